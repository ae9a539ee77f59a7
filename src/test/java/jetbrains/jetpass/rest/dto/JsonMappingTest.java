/*
 * Checks two things: that data types keep their concrete subclasses through a write and a read
 * with the JSON mapper HubClient configures, and that the accounts client turns a Partial into a
 * query string. The mapping tests serialize, read back and then cast each list element to its
 * expected subclass, so a lost type marker fails as a ClassCastException rather than as a wrong
 * value. The client test installs a Jersey filter that records every outgoing URI and answers it
 * at once, so no server is contacted.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.sun.jersey.core.header.InBoundHeaders;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.core.MediaType;

import jetbrains.jetpass.auth.module.core.rest.client.json.CoreauthmoduleJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.PlainpasswordJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpenidauthmoduleJSON;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.client.hub.HubClient;

import org.junit.Test;

import static org.junit.Assert.*;

/** The data types through HubClient's own JSON provider, and the fields parameter. */
public class JsonMappingTest {
    /**
     * Taken from HubClient's own provider rather than a plain ObjectMapper, so the tests run with
     * the same modules and typing settings the client uses on the wire.
     */
    private final ObjectMapper mapper = new HubClient.HubClientBuilder.JacksonProvider()
            .locateMapper(Object.class, MediaType.APPLICATION_JSON_TYPE);

    /**
     * Element order matters: the checks below walk the lists with iterators and expect the
     * subclasses in the order they were added.
     */
    @Test
    public void polymorphicUserKeepsItsKinds() throws Exception {
        LdapdetailsJSON ldap = new LdapdetailsJSON();
        ldap.setUserid("ann");
        ldap.setEmail(new EmailJSON("ann@example.com"));
        CoreuserdetailsJSON core = new CoreuserdetailsJSON();
        PlainpasswordJSON password = new PlainpasswordJSON();
        password.setValue("secret");
        core.setPassword(password);
        JabberJSON jabber = new JabberJSON("ann@jabber");
        jabber.setVerified(true);
        UserJSON user = new UserJSON();
        user.setName("Ann");
        // The explicit type argument makes the list a List<DetailsJSON> even though both elements
        // are concrete subclasses.
        user.setDetails(Arrays.<DetailsJSON>asList(ldap, core));
        user.setContacts(Arrays.asList(new EmailJSON("ann@example.com"), jabber));

        // A full round trip; if the polymorphic type information were not written, Jackson could
        // not rebuild LdapdetailsJSON and CoreuserdetailsJSON here.
        UserJSON back = mapper.readValue(mapper.writeValueAsString(user), UserJSON.class);

        assertEquals("Ann", back.getName());
        Iterator<DetailsJSON> details = back.getDetails().iterator();
        LdapdetailsJSON ldapBack = (LdapdetailsJSON) details.next();
        assertEquals("ann", ldapBack.getUserid());
        assertEquals("ann@example.com", ldapBack.getEmail().getEmail());
        CoreuserdetailsJSON coreBack = (CoreuserdetailsJSON) details.next();
        // The password is itself polymorphic, nested inside a polymorphic details entry, so this
        // also covers typing one level down.
        assertEquals("secret", ((PlainpasswordJSON) coreBack.getPassword()).getValue());
        Iterator<ContactJSON> contacts = back.getContacts().iterator();
        assertEquals("ann@example.com", ((EmailJSON) contacts.next()).getEmail());
        JabberJSON jabberBack = (JabberJSON) contacts.next();
        assertEquals("ann@jabber", jabberBack.getJabber());
        assertTrue(jabberBack.isVerified());

        // Reads hand-written JSON whose "type" markers are simple class names, proving that form
        // is accepted. The expected text is UserJSON's toString as asserted, with unquoted values
        // and no type markers.
        assertEquals("{\"name\": Ann, \"details\": [{\"userid\": ann}, {\"password\": {\"value\": secret}}]}",
                mapper.readValue("{\"name\":\"Ann\",\"details\":[{\"type\":\"LdapdetailsJSON\",\"userid\":\"ann\"},"
                        + "{\"type\":\"CoreuserdetailsJSON\",\"password\":{\"type\":\"PlainpasswordJSON\",\"value\":\"secret\"}}]}",
                        UserJSON.class).toString());
    }

    @Test
    public void modulesChangesAndOptionsKeepTheirKinds() throws Exception {
        CoreauthmoduleJSON core = new CoreauthmoduleJSON();
        core.setRegistrationEnabled(true);
        LdapauthmoduleJSON ldap = new LdapauthmoduleJSON();
        ldap.setFilter("(uid=%u)");
        OpenidauthmoduleJSON openid = new OpenidauthmoduleJSON();
        openid.setUrlPattern("https://id/%s");
        // A plain AuthmoduleJSON is included to check that the base class is read back as the base
        // class and not forced into a subclass.
        List<AuthmoduleJSON> modules = Arrays.asList(core, ldap, openid, new AuthmoduleJSON());

        // A root-level List loses its element type to erasure, so writerFor gives Jackson the
        // declared element type. That type is what makes it write the type markers that let the
        // elements be read back as subclasses.
        TypeReference<List<AuthmoduleJSON>> type = new TypeReference<List<AuthmoduleJSON>>() {};
        List<AuthmoduleJSON> back = mapper.readValue(mapper.writerFor(type).writeValueAsString(modules), type);

        assertTrue(((CoreauthmoduleJSON) back.get(0)).isRegistrationEnabled());
        assertEquals("(uid=%u)", ((LdapauthmoduleJSON) back.get(1)).getFilter());
        assertEquals("https://id/%s", ((OpenidauthmoduleJSON) back.get(2)).getUrlPattern());
        // An exact class comparison, because an instanceof check would also pass for any subclass.
        assertEquals(AuthmoduleJSON.class, back.get(3).getClass());

        LinkChangeJSON link = new LinkChangeJSON();
        link.setAddedItems(Arrays.asList("g1"));
        EventJSON event = new EventJSON();
        event.setChanges(Arrays.asList(new AggregationChangeJSON(), link, new PrimitiveChangeJSON()));
        Iterator<ChangeJSON> changes = mapper.readValue(mapper.writeValueAsString(event), EventJSON.class).getChanges().iterator();
        assertEquals(AggregationChangeJSON.class, changes.next().getClass());
        assertEquals("g1", ((LinkChangeJSON) changes.next()).getAddedItems().iterator().next());
        assertEquals(PrimitiveChangeJSON.class, changes.next().getClass());
        // A second event with a change nested inside an aggregation, used to test the copy
        // constructor rather than JSON.
        PrimitiveChangeJSON rename = new PrimitiveChangeJSON();
        rename.setNewValue("devs");
        AggregationChangeJSON nested = new AggregationChangeJSON();
        nested.setChildChanges(Arrays.<ChangeJSON>asList(rename));
        event.setChanges(Arrays.asList(nested, link));
        // The copy must keep each change's subclass, including the child changes held by the
        // aggregation, or the casts below throw.
        Iterator<ChangeJSON> copied = new EventJSON(event).getChanges().iterator();
        assertEquals("devs", ((PrimitiveChangeJSON) ((AggregationChangeJSON) copied.next()).getChildChanges().iterator().next()).getNewValue());
        assertEquals("g1", ((LinkChangeJSON) copied.next()).getAddedItems().iterator().next());

        AddNewGroupOptionJSON newGroup = new AddNewGroupOptionJSON();
        newGroup.setGroupName("devs");
        AccessGrantOptionListJSON options = new AccessGrantOptionListJSON();
        // One subclass carries data and one is empty, so both the fields and the type alone are
        // checked after the round trip.
        options.setOptions(Arrays.asList(newGroup, new GrantRoleOptionJSON()));
        Iterator<AccessGrantOptionJSON> optionsBack = mapper.readValue(mapper.writeValueAsString(options), AccessGrantOptionListJSON.class).getOptions().iterator();
        assertEquals("devs", ((AddNewGroupOptionJSON) optionsBack.next()).getGroupName());
        assertEquals(GrantRoleOptionJSON.class, optionsBack.next().getClass());
    }

    @Test
    public void clientSendsTheFieldsOfItsPartial() {
        // The base URL carries a path prefix ("/hub") so the test can see that request paths are
        // built under it.
        BaseAccountsClient accounts = HubClient.builder().baseUrl("http://hub.test/hub").build().getAccountsClient();
        // Final so the anonymous filter can add to it; entries arrive in request order, so index 0
        // is the call with a Partial and index 1 the call without.
        final List<URI> sent = new ArrayList<URI>();
        accounts.getClient().addFilter(new ClientFilter() {
            @Override
            public ClientResponse handle(ClientRequest request) {
                sent.add(request.getURI());
                // Every request gets a 404 with an empty body and is never sent on; the assertNull
                // checks below show the client maps that 404 to null.
                return new ClientResponse(404, new InBoundHeaders(), new ByteArrayInputStream(new byte[0]), null);
            }
        });

        UserClient users = accounts.getUserClient();
        assertNull(users.getUser("7", Partial.user(Partial.User.ID, Partial.User.GROUPS(Partial.UserGroup.NAME))));
        assertNull(users.getUser("7", null));

        assertEquals("/hub/rest/users/7", sent.get(0).getPath());
        assertEquals("fields=id,groups(name)", sent.get(0).getQuery());
        assertNull(sent.get(1).getQuery());
    }
}
