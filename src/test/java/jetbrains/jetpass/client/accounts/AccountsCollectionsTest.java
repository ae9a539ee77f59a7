/*
 * Exercises each accounts sub-client against the StandIn hub through the shared ACCOUNTS client:
 * users, groups, roles and permissions, services, spaces and resources, user details, auth
 * modules, events, query assist and import. The helpers at the top create users, groups and roles
 * with names passed through unique(). They return the hub's stored copy, whose id the later calls
 * need. Most tests create an entity, read it back by id or name, update it, and then delete it and
 * check that it reads back as null. Each test therefore depends on the order of its own calls.
 */
package jetbrains.jetpass.client.accounts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hubstandin.StandIn;
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpenidauthmoduleJSON;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.importing.client.ImportClient;
import jetbrains.jetpass.importing.dto.json.ImportReportJSON;
import jetbrains.jetpass.importing.dto.json.ItemJSON;
import jetbrains.jetpass.importing.dto.json.UserBundleJSON;
import jetbrains.jetpass.importing.dto.json.UserGroupBundleJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.ChangeJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.EventJSON;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.PrimitiveChangeJSON;
import jetbrains.jetpass.rest.dto.QuerySuggestItemJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.RoleJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import static jetbrains.jetpass.client.accounts.AccountsClientTest.ACCOUNTS;
import static jetbrains.jetpass.client.accounts.AccountsClientTest.spaceRole;
import static jetbrains.jetpass.client.accounts.AccountsClientTest.unique;
import static jetbrains.jetpass.client.oauth2.TokenFlowTest.*;
import static org.junit.Assert.*;

/** Each accounts client against the hub stand-in. */
public class AccountsCollectionsTest {

    /**
     * Returns the user as the hub stored it, since the local object has no id yet; the groups and
     * roles helpers below work the same way.
     */
    private static UserJSON user(String name) {
        UserJSON user = new UserJSON();
        user.setName(unique(name));
        return ACCOUNTS.getUserClient().createUser(user, null);
    }

    private static UserGroupJSON group(String name) {
        UserGroupJSON group = new UserGroupJSON();
        group.setName(unique(name));
        return ACCOUNTS.getUserGroupClient().createUserGroup(group, null);
    }

    private static RoleJSON role(String name) {
        RoleJSON role = new RoleJSON();
        role.setName(unique(name));
        return ACCOUNTS.getRoleClient().createRole(role, null);
    }

    /**
     * Builds an unsaved reference carrying only an id, so permissions and resources can point at
     * the existing SERVICE without creating a new service.
     */
    private static ServiceJSON service(String id) {
        ServiceJSON service = new ServiceJSON();
        service.setId(id);
        return service;
    }

    /**
     * Copies any Iterable into a list so tests can index it and take its size; an empty Iterable
     * gives an empty list.
     */
    private static <T> List<T> list(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    @Test
    public void users() {
        UserClient users = ACCOUNTS.getUserClient();
        UserJSON bob = user("bob");
        assertEquals(bob.getName(), users.getUser(bob.getId(), null).getName());
        assertEquals(bob.getId(), users.getUserByName(bob.getName(), null).getId());
        // A query by bob's name is expected to match exactly one user.
        assertEquals(1, users.getUserPage(UserClient.filter().query(bob.getName()), null).getUsers().size());
        bob.setBanned(true);
        users.updateUser(bob.getId(), bob);
        assertTrue(users.getUser(bob.getId(), null).isBanned());

        UserGroupJSON group = group("invited");
        List<UserJSON> invited = users.invite(Arrays.asList("x@example.com", "y@example.com"), group.getId(), null);
        assertEquals(Arrays.asList("x@example.com", "y@example.com"), Arrays.asList(invited.get(0).getName(), invited.get(1).getName()));
        assertEquals(2, ACCOUNTS.getUserGroupClient().getUsersClient(group.getId()).getUserPage(null, null).getUsers().size());
        assertEquals(group.getId(), users.getGroupsClient(invited.get(0).getId()).getGroupPage(null, null).getGroups().get(0).getId());

        // Merging keeps the first user's id, renames it to "Merged" and records the second user's
        // id as its only alias; the second user no longer reads back on its own.
        UserJSON merged = users.merge("Merged", false, new UserJSON[]{invited.get(0), invited.get(1)}, null);
        assertEquals(invited.get(0).getId(), merged.getId());
        assertEquals("Merged", merged.getName());
        assertEquals(Arrays.asList(invited.get(1).getId()), list(merged.getAliasIds()));
        assertNull(users.getUser(invited.get(1).getId(), null));

        // spaceRole pairs the new role with the global space, and the result is the user's first
        // listed role.
        SpaceRoleJSON granted = users.getRolesClient(bob.getId()).addRole(spaceRole(role("bobs"), ACCOUNTS.getSpaceClient().global(null)), null);
        assertEquals(granted.getId(), users.getRolesClient(bob.getId()).getRolePage(null, null).getRoles().get(0).getId());
        LdapdetailsJSON ldap = new LdapdetailsJSON();
        ldap.setUserid(bob.getName());
        DetailsJSON details = users.getUserdetailsClient(bob.getId()).addUserDetail(ldap, null);
        // The detail reads back as its concrete LdapdetailsJSON subtype, not as the base
        // DetailsJSON.
        assertEquals(LdapdetailsJSON.class, users.getUserdetailsClient(bob.getId()).getUserDetail(details.getId(), null).getClass());

        assertEquals("guest", users.guest(null).getName());
        OAuth2Client oauth = ACCOUNTS.getHubClient().getOAuthClient();
        // Builds a second accounts client whose token comes from the resource owner flow as USER,
        // so me() answers with that user.
        BaseAccountsClient asAnn = new ImmutableAccountsClient(ACCOUNTS.getHubClient(), SERVICE, oauth.resourceOwnerFlow()
                .clientId(SERVICE).clientSecret(SECRET).username(USER).password(PASSWORD).addScope(oauth.getHubScope()).build());
        assertEquals(USER, asAnn.getUserClient().me(null).getName());

        users.deleteUser(bob.getId());
        assertNull(users.getUser(bob.getId(), null));
    }

    @Test
    public void userGroups() {
        UserGroupClient groups = ACCOUNTS.getUserGroupClient();
        UserGroupJSON parent = group("parent");
        assertEquals(parent.getId(), groups.getUserGroupByName(parent.getName(), null).getId());
        parent.setDescription("the parent");
        groups.updateUserGroup(parent.getId(), parent);
        assertEquals("the parent", groups.getUserGroup(parent.getId(), null).getDescription());

        UserGroupJSON child = groups.getSubgroupsClient(parent.getId()).addSubgroup(group("child"), null);
        assertEquals(child.getId(), groups.getSubgroupsClient(parent.getId()).getSubgroupPage(null, null).getSubgroups().get(0).getId());
        assertEquals(parent.getId(), groups.getUserGroup(child.getId(), null).getParent().getId());
        UserJSON member = groups.getUsersClient(child.getId()).addUser(user("member"), null);
        assertEquals(member.getId(), groups.getUsersClient(child.getId()).getUser(member.getId(), null).getId());
        SpaceRoleJSON role = groups.getRolesClient(child.getId()).addRole(spaceRole(role("members"), ACCOUNTS.getSpaceClient().global(null)), null);
        assertEquals(role.getId(), groups.getRolesClient(child.getId()).getRolePage(null, null).getRoles().get(0).getId());

        // Deleting the child also removes it from the parent's subgroups and from the member's
        // group list, as the next lines check.
        groups.deleteUserGroup(child.getId());
        assertNull(groups.getUserGroup(child.getId(), null));
        assertTrue(groups.getSubgroupsClient(parent.getId()).getSubgroupPage(null, null).getSubgroups().isEmpty());
        assertTrue(ACCOUNTS.getUserClient().getGroupsClient(member.getId()).getGroupPage(null, null).getGroups().isEmpty());
    }

    @Test
    public void rolesAndPermissions() {
        RoleClient roles = ACCOUNTS.getRoleClient();
        RoleJSON role = role("editor");
        assertEquals(role.getId(), roles.getRoleByName(role.getName(), null).getId());
        PermissionJSON edit = new PermissionJSON();
        edit.setName(unique("edit"));
        edit.setService(service(SERVICE));
        // The saved permission replaces the local one, so the later lookups can use its id.
        edit = roles.getPermissionsClient(role.getId()).addPermission(edit, null);
        assertEquals(SERVICE, edit.getService().getId());

        PermissionClient permissions = ACCOUNTS.getPermissionClient();
        assertEquals(edit.getName(), permissions.getPermission(edit.getId(), null).getName());
        assertEquals(edit.getId(), permissions.getPermissionByName(edit.getName(), null).getId());
        assertEquals(1, permissions.getPermissionPage(PermissionClient.filter().query(edit.getName()), null).getPermissions().size());

        // The two boolean flags change what is listed: with false,true nothing comes back for this
        // role, and with true,false the edit permission does.
        assertFalse(roles.servicepermissions(role.getId(), false, true, service(SERVICE), null).getPermissions().iterator().hasNext());
        assertEquals(edit.getId(), roles.servicepermissions(role.getId(), true, false, service(SERVICE), null).getPermissions().iterator().next().getId());
        // After the reset, the role holds no permissions for this service.
        assertFalse(roles.reset(role.getId(), service(SERVICE), null).getPermissions().iterator().hasNext());

        role.setDescription("edits");
        roles.updateRole(role.getId(), role);
        assertEquals("edits", roles.getRole(role.getId(), null).getDescription());
        roles.deleteRole(role.getId());
        assertNull(roles.getRole(role.getId(), null));
    }

    @Test
    public void services() {
        ServiceClient services = ACCOUNTS.getServiceClient();
        ServiceJSON service = new ServiceJSON();
        service.setName(unique("tracker"));
        service.setHomeUrl("http://tracker.test");
        service.setRedirectUris(Arrays.asList("http://tracker.test/back"));
        // The created service replaces the local object so its id is known; the redirect URI list
        // must round-trip intact.
        service = services.createService(service, null);
        assertEquals("http://tracker.test/back", services.getService(service.getId(), null).getRedirectUris().iterator().next());
        assertEquals(service.getId(), services.getServiceByName(service.getName(), null).getId());
        service.setVerified(true);
        services.updateService(service.getId(), service);
        assertTrue(services.getService(service.getId(), null).isVerified());

        SpaceRoleJSON role = services.getRolesClient(service.getId()).addRole(spaceRole(role("tracker"), ACCOUNTS.getSpaceClient().global(null)), null);
        assertEquals(role.getId(), services.getRolesClient(service.getId()).getRolePage(null, null).getRoles().get(0).getId());
        services.deleteService(service.getId());
        assertNull(services.getService(service.getId(), null));
    }

    @Test
    public void spacesResourcesAndSpaceRoles() {
        SpaceClient spaces = ACCOUNTS.getSpaceClient();
        // The global space's name must equal the hub.global.space.name setting.
        assertEquals(StandIn.setting("hub.global.space.name"), spaces.global(null).getName());
        SpaceJSON space = new SpaceJSON();
        space.setName(unique("project"));
        space = spaces.createSpace(space, null);
        assertEquals(space.getId(), spaces.getSpaceByName(space.getName(), null).getId());

        ResourceJSON resource = new ResourceJSON();
        resource.setName(unique("repo"));
        resource.setService(service(SERVICE));
        // The resource is the new space's first and only resource, so get(0) finds it.
        resource = spaces.getResourcesClient(space.getId()).addResource(resource, null);
        assertEquals(resource.getId(), spaces.getResourcesClient(space.getId()).getResourcePage(null, null).getResources().get(0).getId());
        ResourceClient resources = ACCOUNTS.getResourceClient();
        assertEquals(SERVICE, resources.getResourceByName(resource.getName(), null).getService().getId());
        resource.setHomeUrl("http://repo.test");
        resources.updateResource(resource.getId(), resource);
        assertEquals("http://repo.test", resources.getResource(resource.getId(), null).getHomeUrl());

        RoleJSON role = role("developer");
        UserJSON user = user("developer");
        // Granting a role in a space through the user's roles client creates a space role that
        // SpaceRoleClient can also read by its id.
        SpaceRoleJSON granted = ACCOUNTS.getUserClient().getRolesClient(user.getId()).addRole(spaceRole(role, space), null);
        SpaceRoleJSON read = ACCOUNTS.getSpaceRoleClient().getSpaceRole(granted.getId(), null);
        assertEquals(role.getName(), read.getRole().getName());
        assertEquals(space.getId(), read.getSpace().getId());

        // Deleting the resource through ResourceClient also empties the space's resource page.
        resources.deleteResource(resource.getId());
        assertTrue(spaces.getResourcesClient(space.getId()).getResourcePage(null, null).getResources().isEmpty());
        spaces.deleteSpace(space.getId());
        assertNull(spaces.getSpace(space.getId(), null));
    }

    @Test
    public void userDetails() {
        UserDetailClient details = ACCOUNTS.getUserDetailClient();
        LdapdetailsJSON ldap = new LdapdetailsJSON();
        ldap.setUserid(unique("uid"));
        ldap.setEmail(new EmailJSON("ldap@example.com"));
        ldap.setUser(user("ldap"));
        // The detail is created through the top-level client and tied to its user by setUser, not
        // through a user's details sub-client.
        DetailsJSON created = details.createUserDetail(ldap, null);
        assertEquals(ldap.getUserid(), ((LdapdetailsJSON) details.getUserDetail(created.getId(), null)).getUserid());

        // verifyContact returns the detail with its email marked as verified.
        DetailsJSON verified = details.verifyContact(created.getId(), ldap, null);
        assertTrue(verified.getEmail().isVerified());
        ldap.setFullName("Lee Dap");
        details.updateUserDetail(created.getId(), ldap);
        // A page filtered by the unique userid holds just this detail, so get(0) carries the
        // updated full name.
        assertEquals("Lee Dap", ((LdapdetailsJSON) details.getUserDetailPage(UserDetailClient.filter().query(ldap.getUserid()), null)
                .getUserdetails().get(0)).getFullName());
        details.deleteUserDetail(created.getId());
        assertNull(details.getUserDetail(created.getId(), null));
    }

    @Test
    public void authModules() {
        AuthModuleClient modules = ACCOUNTS.getAuthModuleClient();
        CoreauthmoduleJSON core = new CoreauthmoduleJSON();
        core.setName(unique("core"));
        core.setRegistrationEnabled(true);
        LdapauthmoduleJSON ldap = new LdapauthmoduleJSON();
        ldap.setName(unique("ldap"));
        ldap.setFormatDN("uid=%u");
        OpenidauthmoduleJSON openid = new OpenidauthmoduleJSON();
        openid.setName(unique("openid"));
        // Each module subtype must read back as its own class; its id is copied onto the local
        // object so that the update and delete below address it.
        for (AuthmoduleJSON module : Arrays.asList(core, ldap, openid)) {
            AuthmoduleJSON created = modules.createAuthModule(module, null);
            assertEquals(module.getClass(), modules.getAuthModule(created.getId(), null).getClass());
            module.setId(created.getId());
        }
        assertEquals("uid=%u", ((LdapauthmoduleJSON) modules.getAuthModuleByName(ldap.getName(), null)).getFormatDN());
        core.setDisabled(true);
        modules.updateAuthModule(core.getId(), core);
        // The filtered page's first module is the core module, now disabled.
        assertTrue(modules.getAuthModulePage(AuthModuleClient.filter().query(core.getName()), null).getAuthModules().get(0).isDisabled());
        modules.deleteAuthModule(openid.getId());
        assertNull(modules.getAuthModule(openid.getId(), null));
    }

    @Test
    public void eventsRecordTheChanges() {
        UserGroupJSON group = group("watched");
        group.setDescription("changed");
        ACCOUNTS.getUserGroupClient().updateUserGroup(group.getId(), group);

        EventClient events = ACCOUNTS.getEventClient();
        List<EventJSON> recorded = new ArrayList<>();
        // Asks for events with top(-1), then keeps only those whose target is this group, which
        // skips events left by other tests.
        for (EventJSON event : events.getEventPage(EventClient.filter().top(-1), null).getEvents()) {
            if (group.getId().equals(event.getTargetId())) recorded.add(event);
        }
        // Events come in the order they happened, so the group's create comes before its update.
        assertEquals(Arrays.asList("CREATE", "UPDATE"), Arrays.asList(recorded.get(0).getType(), recorded.get(1).getType()));
        assertEquals(SERVICE, recorded.get(1).getAuthor());
        // The update's first change is a primitive change carrying the new description.
        ChangeJSON change = recorded.get(1).getChanges().iterator().next();
        assertEquals("changed", ((PrimitiveChangeJSON) change).getNewValue());
        assertNotNull(recorded.get(1).getTimestamp());

        assertEquals("UPDATE", events.getEvent(recorded.get(1).getId(), null).getType());
        // The event read by id is then deleted and no longer reads back.
        events.deleteEvent(recorded.get(1).getId());
        assertNull(events.getEvent(recorded.get(1).getId(), null));
    }

    @Test
    public void queryAssistSuggestsStoredNames() {
        String name = group("assisted").getName();
        // The "x " prefix puts the stored name at index 2, so the completion covers 2 up to the
        // caret at the query's end; a 20-character name gives 2 to 22.
        String query = "x " + name;
        List<QuerySuggestItemJSON> suggestions = list(ACCOUNTS.getUserGroupClient().queryAssist(query, query.length(), null).getSuggestions());
        QuerySuggestItemJSON suggestion = suggestions.stream().filter(s -> s.getOption().equals(name)).findFirst().get();
        assertEquals(Integer.valueOf(2), suggestion.getCompletionStart());
        assertEquals(Integer.valueOf(query.length()), suggestion.getCompletionEnd());
        // Every option returned must extend the typed name.
        assertTrue(suggestions.stream().allMatch(s -> s.getOption().startsWith(name)));
        // "zzz", with the caret after its three characters, matches no stored user and gives an
        // empty list.
        assertTrue(list(ACCOUNTS.getUserClient().queryAssist("zzz", 3, null).getSuggestions()).isEmpty());
    }

    @Test
    public void importStoresTheBundles() {
        // The import client sends its bundles through the same ACCOUNTS client.
        ImportClient importer = new ImportClient(ACCOUNTS);
        UserJSON first = new UserJSON();
        first.setName(unique("imported"));
        UserJSON second = new UserJSON();
        second.setName(unique("imported"));
        UserBundleJSON users = new UserBundleJSON();
        users.setUsers(Arrays.asList(first, second));
        // The report lists one item per imported user in bundle order, so item 1 is the second
        // user.
        List<ItemJSON> items = list(importer.getUsersImportClient().post(users).getItems());
        assertEquals(2, items.size());
        assertEquals(second.getName(), ACCOUNTS.getUserClient().getUser(items.get(1).getId(), null).getName());

        UserGroupJSON group = new UserGroupJSON();
        group.setName(unique("imported"));
        UserGroupBundleJSON groups = new UserGroupBundleJSON();
        groups.setGroups(Arrays.asList(group));
        ImportReportJSON report = importer.getUsersGroupImportClient().post(groups);
        // The first report item is the imported group, readable by its new id.
        assertEquals(group.getName(), ACCOUNTS.getUserGroupClient().getUserGroup(report.getItems().iterator().next().getId(), null).getName());
    }
}
