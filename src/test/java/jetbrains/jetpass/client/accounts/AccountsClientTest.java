/*
 * Runs the hub client against a running hub server at StandIn.url(). It covers builder settings
 * and links, service credential checks, not-found versus other errors, paging and partial
 * responses, and which spaces a permission makes accessible. The tests share one server and the
 * ACCOUNTS client, so every name they create goes through unique to keep them from seeing each
 * other's data.
 */
package jetbrains.jetpass.client.accounts;

import com.sun.jersey.api.client.UniformInterfaceException;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hubstandin.StandIn;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.hub.HubURLBuilder;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult.Status;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.RoleJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import static jetbrains.jetpass.client.oauth2.TokenFlowTest.SECRET;
import static jetbrains.jetpass.client.oauth2.TokenFlowTest.SERVICE;
import static org.junit.Assert.*;

/** Building the hub client, checking service credentials, and the rules that every accounts client rests on. */
public class AccountsClientTest {
    /**
     * Authenticated as the service whose id and secret TokenFlowTest defines, and built once when
     * the class loads.
     */
    static final BaseAccountsClient ACCOUNTS = HubClient.builder().baseUrl(StandIn.url()).build().getAccountsClient(SERVICE, SECRET);
    private static int names;

    /** A name no other test uses. */
    static synchronized String unique(String prefix) {
        // A synchronized counter shared by all tests, so names differ even across tests in one
        // run. For example, the first call with "top" yields "top-1".
        return prefix + "-" + (++names);
    }

    @Test
    public void builderBindsTheClientAndItsLinks() {
        // The timeouts are set before the base URL. The builder refuses a second build, so each
        // builder makes exactly one client.
        HubClient.HubClientBuilder builder = HubClient.builder().connectTimeout(1500).readTimeout(2500);
        HubClient hub = builder.baseUrl("http://hub.test/hub").build();
        assertEquals("http://hub.test/hub", hub.getBaseUrl());
        assertEquals(Integer.valueOf(1500), hub.getAccountsClient().getConnectTimeout());
        assertEquals(Integer.valueOf(2500), hub.getAccountsClient().getReadTimeout());
        assertThrows(IllegalStateException.class, builder::build);

        HubURLBuilder links = hub.getURLBuilder();
        // Path segments are percent-encoded, with a space as %20. wikiMessage goes into the query
        // form-encoded, with a space as + and braces as %7B and %7D. A null message drops the
        // query.
        assertEquals("http://hub.test/hub/jpapuser/a%20b", links.getUserProfileURL("a b"));
        assertEquals("http://hub.test/hub/jpapusergroup/g1", links.getGroupURL("g1"));
        assertEquals("http://hub.test/hub/service/s1?wikiMessage=hi", links.getServiceURL("s1", "hi"));
        assertEquals("http://hub.test/hub/service/s1", links.getServiceURL("s1", null));
        assertEquals("http://hub.test/hub/service/s1?wikiMessage=see+%7Bcode%7D", links.getServiceURL("s1", "see {code}"));
        assertEquals("http://hub.test/hub/jpapspace/sp1", links.getSpaceURL("sp1"));
        assertEquals("http://hub.test/hub/jpaprole/r1", links.getRoleURL("r1"));
    }

    @Test
    public void serviceCredentialsAreChecked() throws Exception {
        assertEquals(Status.OK, check(StandIn.url(), SERVICE, SECRET));
        // A client made without service id and secret reports undefined credentials.
        assertEquals(Status.SERVICE_CREDENTIALS_UNDEFINED, HubClient.builder().baseUrl(StandIn.url()).build().getAccountsClient().checkServiceCredentials().getStatus());
        assertEquals(Status.SERVICE_NOT_REGISTERED, check(StandIn.url(), "unknown", SECRET));
        assertEquals(Status.SERVICE_WRONG_SECRET, check(StandIn.url(), SERVICE, "wrong"));
        assertEquals(Status.SERVICE_NOT_VERIFIED, check(StandIn.url(), StandIn.setting("hub.unverified.id"), StandIn.setting("hub.unverified.secret")));
        assertEquals(Status.WRONG_URL, check(StandIn.url().replace("/hub", "/wrong"), null, null));
        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connecting gives CANT_CONNECT.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(Status.CANT_CONNECT, check("http://" + StandIn.setting("hub.host") + ":" + closed + "/hub", null, null));
        assertEquals(Status.MALFORMED_URL, check("foo://hub.test", null, null));
        assertEquals(Status.EMPTY_URL, HubClient.builder().baseUrl(URI.create("")).build().getAccountsClient().checkServiceCredentials().getStatus());
    }

    private static Status check(String url, String service, String secret) {
        return HubClient.builder().baseUrl(url).build().getAccountsClient(service, secret).checkServiceCredentials().getStatus();
    }

    @Test
    public void notFoundGivesNullAndOtherErrorsAreThrown() {
        // An unknown user or space name returns null instead of throwing, but only for not-found.
        // A client without credentials gets the 401 thrown, and deleting a missing event throws
        // too.
        assertNull(ACCOUNTS.getUserClient().getUser("nobody", null));
        assertNull(ACCOUNTS.getSpaceClient().getSpaceByName("nowhere", null));
        UniformInterfaceException e = assertThrows(UniformInterfaceException.class,
                () -> HubClient.builder().baseUrl(StandIn.url()).build().getAccountsClient().getUserClient().getUser("nobody", null));
        assertEquals(401, e.getResponse().getStatus());
        assertThrows(UniformInterfaceException.class, () -> ACCOUNTS.getEventClient().deleteEvent("no-event"));
    }

    @Test
    public void topAndPartialNarrowAPage() {
        UserClient users = ACCOUNTS.getUserClient();
        String prefix = unique("top");
        // The three users share a fresh prefix, so a query on it matches exactly these three.
        for (int i = 0; i < 3; i++) {
            UserJSON user = new UserJSON();
            user.setName(prefix + "-" + i);
            user.setBanned(false);
            users.createUser(user, null);
        }
        assertEquals(3, users.getUserPage(UserClient.filter().query(prefix), null).getUsers().size());
        assertEquals(2, users.getUserPage(UserClient.filter().query(prefix).top(2), null).getUsers().size());
        // A negative top sets no limit and returns all three.
        assertEquals(3, users.getUserPage(UserClient.filter().query(prefix).top(-1), null).getUsers().size());

        // Asking for NAME only leaves the other fields null; get(0) relies on the server returning
        // prefix-0 first.
        UserJSON partial = users.getUserPage(UserClient.filter().query(prefix), Partial.user(Partial.User.NAME)).getUsers().get(0);
        assertEquals(prefix + "-0", partial.getName());
        assertNull(partial.getId());
        assertNull(partial.isBanned());
    }

    @Test
    public void accessibleSpacesAreThoseWhereARoleHasThePermission() {
        RoleJSON role = new RoleJSON();
        role.setName(unique("reader"));
        role = ACCOUNTS.getRoleClient().createRole(role, null);
        PermissionJSON read = new PermissionJSON();
        read.setName(unique("read"));
        read = ACCOUNTS.getRoleClient().getPermissionsClient(role.getId()).addPermission(read, null);
        RoleJSON other = new RoleJSON();
        other.setName(unique("writer"));
        other = ACCOUNTS.getRoleClient().createRole(other, null);
        PermissionJSON write = new PermissionJSON();
        write.setName(unique("write"));
        write = ACCOUNTS.getRoleClient().getPermissionsClient(other.getId()).addPermission(write, null);

        // Four spaces: one gets the reader role directly, one gets it through a group, one gets
        // the writer role, and the last gets no role and must never appear.
        SpaceJSON own = space(), viaGroup = space(), otherRole = space();
        space();
        UserJSON user = new UserJSON();
        user.setName(unique("reader"));
        user = ACCOUNTS.getUserClient().createUser(user, null);
        ACCOUNTS.getUserClient().getRolesClient(user.getId()).addRole(spaceRole(role, own), null);
        ACCOUNTS.getUserClient().getRolesClient(user.getId()).addRole(spaceRole(other, otherRole), null);
        UserGroupJSON group = new UserGroupJSON();
        group.setName(unique("readers"));
        group = ACCOUNTS.getUserGroupClient().createUserGroup(group, null);
        ACCOUNTS.getUserGroupClient().getRolesClient(group.getId()).addRole(spaceRole(role, viaGroup), null);
        ACCOUNTS.getUserGroupClient().getUsersClient(group.getId()).addUser(user, null);

        // read reaches own directly and viaGroup through group membership, in that order.
        // otherRole is left out because its role lacks read. Asking only for ID is enough, since
        // only ids are compared.
        assertEquals(Arrays.asList(own.getId(), viaGroup.getId()), ids(ACCOUNTS.getAccessibleSpaces(user, read, Partial.space(Partial.Space.ID))));
        assertEquals(Arrays.asList(otherRole.getId()), ids(ACCOUNTS.getAccessibleSpaces(user, write, null)));
        PermissionJSON unused = new PermissionJSON();
        unused.setId("no-such-permission");
        // A permission id that no role holds gives an empty result, not an error.
        assertEquals(Arrays.asList(), ids(ACCOUNTS.getAccessibleSpaces(user, unused, null)));
    }

    private static List<String> ids(Iterable<SpaceJSON> spaces) {
        List<String> ids = new ArrayList<>();
        // Collects the ids in the order the iterable yields them, so the comparisons also check
        // order.
        spaces.forEach(space -> ids.add(space.getId()));
        return ids;
    }

    private static SpaceJSON space() {
        SpaceJSON space = new SpaceJSON();
        space.setName(unique("space"));
        return ACCOUNTS.getSpaceClient().createSpace(space, null);
    }

    /**
     * Builds an unsaved grant from the two objects as they are; addRole is what sends it.
     */
    static SpaceRoleJSON spaceRole(RoleJSON role, SpaceJSON space) {
        SpaceRoleJSON spaceRole = new SpaceRoleJSON();
        spaceRole.setRole(role);
        spaceRole.setSpace(space);
        return spaceRole;
    }
}
