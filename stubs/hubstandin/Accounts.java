/*
 * Serves the accounts REST collections from JSON trees held in memory, one map per collection
 * keyed by id. The handle method checks the Authorization token and its hub scope, then routes by
 * method and path to a whole collection, one entity, a sub-collection or a special action. Answers
 * go through render, which expands linked ids into entities as far as the "fields" parameter asks.
 * Links are stored as ids, and connect keeps both sides of a link in step through the inverse
 * field named in LINKS. Create, update and delete append an event to the events collection.
 * Sub-collection and role edits record their link changes the same way. The author of each event
 * comes from the field that handle sets for every request. The constructor seeds three services, a
 * guest user, the global space and one user with login details.
 */
package hubstandin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hubstandin.HubStandIn.Request;

/**
 * Part of the hub stand-in (see HubStandIn): the accounts collections under rest/, kept in memory
 * as JSON trees, one store per collection. Links between entities are kept as ids and answered as
 * the linked entities, as far as the "fields" parameter asks; each change is recorded as an event.
 */
class Accounts {
    private static final String[] COLLECTIONS = {"users", "usergroups", "roles", "permissions", "services", "spaces",
            "resources", "spaceroles", "userdetails", "authmodules", "events"};
    /** Collections whose "type" is the polymorphic marker of the JSON class, not a data field. */
    private static final Set<String> TYPED = Set.of("userdetails", "authmodules");
    private static final Pattern ACCESSIBLE = Pattern.compile("accessible\\(for: \\{(.*)}, with: \\{(.*)}\\)");

    /** A field that links to entities of another collection, and the field of theirs that links back. */
    private static class Link {
        final String target;
        final boolean many;
        final String inverse;

        Link(String target, boolean many, String inverse) {
            this.target = target;
            this.many = many;
            this.inverse = inverse;
        }
    }

    private static final Map<String, Link> LINKS = new LinkedHashMap<>();
    /** Sub-collections such as users/{id}/groups, with the field that holds them. */
    private static final Map<String, String> SUBS = new LinkedHashMap<>();

    static {
        link("users.groups", "usergroups", true, "users");
        link("users.roles", "spaceroles", true, null);
        link("users.details", "userdetails", true, "user");
        link("usergroups.users", "users", true, "groups");
        link("usergroups.roles", "spaceroles", true, null);
        link("usergroups.parent", "usergroups", false, "subgroups");
        link("usergroups.subgroups", "usergroups", true, "parent");
        link("roles.permissions", "permissions", true, null);
        link("permissions.service", "services", false, "permissions");
        link("services.permissions", "permissions", true, "service");
        link("services.resources", "resources", true, "service");
        link("services.roles", "spaceroles", true, null);
        link("services.defaultRoles", "roles", true, null);
        link("resources.service", "services", false, "resources");
        link("spaces.resources", "resources", true, null);
        link("spaceroles.role", "roles", false, null);
        link("spaceroles.space", "spaces", false, null);
        link("userdetails.user", "users", false, "details");
        link("userdetails.authModule", "authmodules", false, null);
        link("authmodules.autoJoinGroups", "usergroups", true, null);
        SUBS.put("users/userdetails", "details");
        SUBS.put("users/roles", "roles");
        SUBS.put("users/groups", "groups");
        SUBS.put("usergroups/roles", "roles");
        SUBS.put("usergroups/subgroups", "subgroups");
        SUBS.put("usergroups/users", "users");
        SUBS.put("roles/permissions", "permissions");
        SUBS.put("services/roles", "roles");
        SUBS.put("spaces/resources", "resources");
    }

    private static void link(String field, String target, boolean many, String inverse) {
        LINKS.put(field, new Link(target, many, inverse));
    }

    private final HubStandIn hub;
    private final Map<String, Map<String, ObjectNode>> store = new LinkedHashMap<>();
    private int lastId;
    private final String guestId;
    private final String globalSpaceId;
    private String author;

    Accounts(HubStandIn hub) {
        this.hub = hub;
        for (String collection : COLLECTIONS) {
            store.put(collection, new LinkedHashMap<>());
        }
        Properties settings = hub.settings;
        put("services", hub.scope, object("name", "Hub", "verified", true));
        put("services", settings.getProperty("hub.service.id"), object("name", settings.getProperty("hub.service.name"),
                "secret", settings.getProperty("hub.service.secret"), "verified", true));
        put("services", settings.getProperty("hub.unverified.id"), object("name", settings.getProperty("hub.unverified.name"),
                "secret", settings.getProperty("hub.unverified.secret"), "verified", false));
        guestId = put("users", null, object("name", settings.getProperty("hub.guest.name"))).path("id").asText();
        globalSpaceId = put("spaces", null, object("name", settings.getProperty("hub.global.space.name"), "key", "global")).path("id").asText();
        ObjectNode details = object("type", "LoginuserdetailsJSON", "login", settings.getProperty("hub.user.name"),
                "email", object("type", "EmailJSON", "email", settings.getProperty("hub.user.email"), "verified", true),
                "password", object("type", "PlainpasswordJSON", "value", settings.getProperty("hub.user.password")));
        ObjectNode user = object("name", settings.getProperty("hub.user.name"));
        user.putArray("details").add(details);
        put("users", null, user);
    }

    static ObjectNode object(Object... namesAndValues) {
        ObjectNode node = HubStandIn.JSON.createObjectNode();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            node.set((String) namesAndValues[i], HubStandIn.JSON.valueToTree(namesAndValues[i + 1]));
        }
        return node;
    }

    ObjectNode find(String collection, String id) {
        return id == null ? null : store.get(collection).get(id);
    }

    /** The user with that login whose stored password matches, or null. */
    synchronized ObjectNode signIn(String login, String password) {
        for (ObjectNode user : store.get("users").values()) {
            if (user.path("banned").asBoolean()) continue;
            boolean named = user.path("name").asText().equals(login);
            for (String detailsId : ids(user, "details")) {
                ObjectNode details = find("userdetails", detailsId);
                if (details != null && (named || details.path("login").asText().equals(login))
                        && details.path("password").path("type").asText().equals("PlainpasswordJSON")
                        && details.path("password").path("value").asText().equals(password)) {
                    return user;
                }
            }
        }
        return null;
    }

    synchronized void handle(Request r) throws Exception {
        String collection = r.path.get(1);
        List<String> rest = r.rest(2);
        boolean guest = collection.equals("users") && rest.equals(List.of("guest"));
        AccessToken token = hub.verifiedToken(r.header("Authorization"));
        if (token == null && !guest) {
            r.error(401, "invalid_grant", "A valid access token is required");
            return;
        }
        if (token != null && !Arrays.asList(token.getScope()).contains(hub.scope)) {
            r.error(403, "invalid_scope", "The token is not granted for the hub");
            return;
        }
        author = token == null ? null : token.getUser() != null ? token.getUser() : token.getClient();
        Map<String, Object> fields = parseFields(r.param("fields"));
        if (collection.equals("import") && rest.size() == 1 && r.method.equals("POST")) {
            importBundle(r, rest.get(0).equals("users") ? "users" : "usergroups", rest.get(0));
            return;
        }
        if (!store.containsKey(collection)) {
            r.error(404, "not_found", "No such collection");
            return;
        }
        String route = r.method + " " + collection + (rest.isEmpty() ? "" : "/" + rest.get(0));
        switch (route) {
            case "GET users/me": answer(r, collection, author, fields); return;
            case "GET users/guest": answer(r, collection, guestId, fields); return;
            case "POST users/invite": invite(r, fields); return;
            case "POST users/merge": merge(r, fields); return;
            case "GET spaces/global": answer(r, collection, globalSpaceId, fields); return;
            default:
        }
        if (rest.isEmpty()) {
            if (r.method.equals("GET")) {
                page(r, collection, store.get(collection).keySet(), collection, fields);
            } else {
                r.json(200, render(collection, create(collection, r.json()), fields, 0));
            }
        } else if (rest.get(0).equals("queryAssist")) {
            queryAssist(r, collection, fields);
        } else if (rest.get(0).equals("byname") && rest.size() == 2) {
            ObjectNode named = null;
            for (ObjectNode node : store.get(collection).values()) {
                if (node.path("name").asText().equals(rest.get(1))) named = node;
            }
            answer(r, collection, named == null ? null : named.path("id").asText(), fields);
        } else if (find(collection, rest.get(0)) == null) {
            r.error(404, "not_found", "No " + collection + " with id " + rest.get(0));
        } else if (rest.size() == 1) {
            entity(r, collection, rest.get(0), fields);
        } else if (SUBS.containsKey(collection + "/" + rest.get(1))) {
            sub(r, collection, rest.get(0), SUBS.get(collection + "/" + rest.get(1)), rest.get(1), rest.size() > 2 ? rest.get(2) : null, fields);
        } else {
            special(r, collection + "/" + rest.get(1), find(collection, rest.get(0)), fields);
        }
    }

    private void answer(Request r, String collection, String id, Map<String, Object> fields) throws Exception {
        ObjectNode node = find(collection, id);
        if (node == null) {
            r.error(404, "not_found", "No such " + collection);
        } else {
            r.json(200, render(collection, node, fields, 0));
        }
    }

    private void entity(Request r, String collection, String id, Map<String, Object> fields) throws Exception {
        switch (r.method) {
            case "GET": answer(r, collection, id, fields); break;
            case "POST": update(collection, id, (ObjectNode) r.json()); answer(r, collection, id, fields); break;
            case "DELETE": delete(collection, id); r.send(204, null, new byte[0]); break;
            default: r.error(405, "invalid_request", "Method not allowed");
        }
    }

    /** A sub-collection: the entities that one field of the parent links to. */
    private void sub(Request r, String collection, String id, String field, String element, String subId, Map<String, Object> fields) throws Exception {
        Link link = LINKS.get(collection + "." + field);
        ObjectNode parent = find(collection, id);
        if (subId == null && r.method.equals("GET")) {
            page(r, link.target, ids(parent, field), element, fields);
        } else if (subId == null && r.method.equals("POST")) {
            String target = resolve(link.target, r.json());
            List<String> before = ids(parent, field);
            connect(collection, id, field, target, true);
            record("UPDATE", collection, id, linkChange(field, before, ids(parent, field)));
            r.json(200, render(link.target, find(link.target, target), fields, 0));
        } else if (subId == null || !ids(parent, field).contains(subId)) {
            r.error(404, "not_found", "No " + element + " with id " + subId);
        } else if (r.method.equals("GET")) {
            answer(r, link.target, subId, fields);
        } else {
            List<String> before = ids(parent, field);
            connect(collection, id, field, subId, false);
            record("UPDATE", collection, id, linkChange(field, before, ids(parent, field)));
            if (link.target.equals("spaceroles") || link.target.equals("userdetails")) {
                delete(link.target, subId);
            }
            r.send(204, null, new byte[0]);
        }
    }

    private void special(Request r, String route, ObjectNode node, Map<String, Object> fields) throws Exception {
        String id = node.path("id").asText();
        switch (route) {
            case "roles/reset":
            case "roles/servicepermissions": {
                String service = r.json().path("id").asText();
                boolean add = route.equals("roles/servicepermissions") && "true".equals(r.param("add"));
                boolean remove = route.equals("roles/reset") || "true".equals(r.param("remove"));
                List<String> before = ids(node, "permissions");
                for (ObjectNode permission : new ArrayList<>(store.get("permissions").values())) {
                    if (permission.path("service").asText().equals(service)) {
                        if (remove) connect("roles", id, "permissions", permission.path("id").asText(), false);
                        if (add) connect("roles", id, "permissions", permission.path("id").asText(), true);
                    }
                }
                record("UPDATE", "roles", id, linkChange("permissions", before, ids(node, "permissions")));
                r.json(200, render("roles", node, fields, 0));
                return;
            }
            case "userdetails/verifyContact": {
                JsonNode posted = r.json();
                ArrayNode changes = HubStandIn.JSON.createArrayNode();
                for (String contact : new String[]{"email", "jabber"}) {
                    JsonNode stored = node.path(contact);
                    if (stored.isObject() && stored.path(contact).asText().equals(posted.path(contact).path(contact).asText(null))) {
                        changes.add(primitiveChange(contact + ".verified", stored.get("verified"), "true"));
                        ((ObjectNode) stored).put("verified", true);
                    }
                }
                record("UPDATE", "userdetails", id, changes);
                r.json(200, render("userdetails", node, fields, 0));
                return;
            }
            default:
                r.error(404, "not_found", "No such resource");
        }
    }

    /** users/invite: one new user for each email, each put in the group if one is given. */
    private void invite(Request r, Map<String, Object> fields) throws Exception {
        String group = r.param("group");
        if (group != null && find("usergroups", group) == null) {
            r.error(404, "not_found", "No usergroups with id " + group);
            return;
        }
        ArrayNode answer = HubStandIn.JSON.createArrayNode();
        for (String email : r.params("email")) {
            ObjectNode user = object("name", email);
            user.putArray("contacts").add(object("type", "EmailJSON", "email", email, "verified", false));
            if (group != null) user.putArray("groups").add(object("id", group));
            answer.add(render("users", create("users", user), fields, 0));
        }
        r.json(200, answer);
    }

    /** users/merge: the first user stays, the others' ids become its alias ids. */
    private void merge(Request r, Map<String, Object> fields) throws Exception {
        List<ObjectNode> users = new ArrayList<>();
        for (JsonNode posted : r.json()) {
            ObjectNode user = find("users", posted.path("id").asText(null));
            if (user == null) {
                r.error(404, "not_found", "No users with id " + posted.path("id").asText(null));
                return;
            }
            users.add(user);
        }
        if (users.isEmpty()) {
            r.error(400, "invalid_request", "No users to merge");
            return;
        }
        ObjectNode kept = users.get(0);
        ObjectNode update = HubStandIn.JSON.createObjectNode();
        ArrayNode aliases = update.putArray("aliasIds");
        kept.path("aliasIds").forEach(aliases::add);
        for (ObjectNode other : users.subList(1, users.size())) {
            aliases.add(other.path("id").asText());
            other.path("aliasIds").forEach(aliases::add);
            delete("users", other.path("id").asText());
        }
        if (r.param("visibleName") != null) update.put("name", r.param("visibleName"));
        if (r.param("banned") != null) update.put("banned", Boolean.parseBoolean(r.param("banned")));
        update("users", kept.path("id").asText(), update);
        r.json(200, render("users", kept, fields, 0));
    }

    private void importBundle(Request r, String collection, String element) throws Exception {
        ArrayNode items = HubStandIn.JSON.createArrayNode();
        for (JsonNode entity : r.json().path(element)) {
            ObjectNode created = create(collection, entity);
            items.add(object("id", created.path("id").asText(),
                    "message", object("type", "info", "value", "Imported " + created.path("name").asText())));
        }
        r.json(200, object("items", items));
    }

    /** Suggests the stored names that start with the word at the caret. */
    private void queryAssist(Request r, String collection, Map<String, Object> fields) throws Exception {
        String query = r.param("query") == null ? "" : r.param("query");
        int caret = r.param("caret") == null ? query.length() : Math.min(Integer.parseInt(r.param("caret")), query.length());
        int start = query.lastIndexOf(' ', caret - 1) + 1;
        String word = query.substring(start, caret).toLowerCase();
        ArrayNode suggestions = HubStandIn.JSON.createArrayNode();
        for (ObjectNode node : store.get(collection).values()) {
            String name = node.path("name").asText();
            if (!name.isEmpty() && name.toLowerCase().startsWith(word)) {
                suggestions.add(object("option", name, "description", collection, "matchingStart", 0, "matchingEnd", word.length(),
                        "caret", start + name.length(), "completionStart", start, "completionEnd", caret));
            }
        }
        r.json(200, filter(object("query", query, "caret", caret, "suggestions", suggestions), fields));
    }

    private void page(Request r, String collection, Iterable<String> ids, String element, Map<String, Object> fields) throws Exception {
        String query = r.param("query");
        Matcher accessible = query == null ? null : ACCESSIBLE.matcher(query);
        Set<String> spaces = accessible != null && accessible.matches() ? accessibleSpaces(accessible.group(1), accessible.group(2)) : null;
        int top = r.param("top") == null ? -1 : Integer.parseInt(r.param("top"));
        ArrayNode items = HubStandIn.JSON.createArrayNode();
        for (String id : ids) {
            ObjectNode node = find(collection, id);
            if (node == null || (top >= 0 && items.size() >= top)) continue;
            if (spaces != null ? spaces.contains(id) : query == null || named(node).toLowerCase().contains(query.toLowerCase())) {
                items.add(render(collection, node, fields, 0));
            }
        }
        r.json(200, object(element, items));
    }

    /** The names of an entity that a query matches: its name, or the login of details. */
    private static String named(ObjectNode node) {
        StringBuilder names = new StringBuilder();
        for (String field : new String[]{"name", "login", "key", "userid", "username"}) {
            names.append(node.path(field).asText()).append(' ');
        }
        return names.toString();
    }

    /** The spaces where the user, or a group the user is in, holds a role that has the permission. */
    private Set<String> accessibleSpaces(String user, String permission) {
        Set<String> spaceRoles = new LinkedHashSet<>();
        ObjectNode node = find("users", user);
        if (node != null) {
            spaceRoles.addAll(ids(node, "roles"));
            for (String group : ids(node, "groups")) {
                spaceRoles.addAll(ids(find("usergroups", group), "roles"));
            }
        }
        Set<String> spaces = new LinkedHashSet<>();
        for (String id : spaceRoles) {
            ObjectNode spaceRole = find("spaceroles", id);
            ObjectNode role = spaceRole == null ? null : find("roles", spaceRole.path("role").asText(null));
            if (role != null && ids(role, "permissions").contains(permission) && spaceRole.hasNonNull("space")) {
                spaces.add(spaceRole.path("space").asText());
            }
        }
        return spaces;
    }

    // ---- the store ----

    private ObjectNode put(String collection, String id, ObjectNode input) {
        ObjectNode node = HubStandIn.JSON.createObjectNode();
        node.put("id", id != null ? id : collection + "-" + (++lastId));
        store.get(collection).put(node.path("id").asText(), node);
        assign(collection, node, input);
        return node;
    }

    private ObjectNode create(String collection, JsonNode input) {
        ObjectNode node = put(collection, null, (ObjectNode) input);
        record("CREATE", collection, node.path("id").asText(), HubStandIn.JSON.createArrayNode());
        return node;
    }

    private void update(String collection, String id, ObjectNode input) {
        if (TYPED.contains(collection)) input.remove("type");
        record("UPDATE", collection, id, assign(collection, find(collection, id), input));
    }

    private void delete(String collection, String id) {
        if (store.get(collection).remove(id) == null) return;
        for (Map.Entry<String, Link> entry : LINKS.entrySet()) {
            if (!entry.getValue().target.equals(collection)) continue;
            String[] owner = entry.getKey().split("\\.");
            for (ObjectNode node : store.get(owner[0]).values()) {
                remove(node, owner[1], id);
            }
        }
        if (!collection.equals("events")) record("DELETE", collection, id, HubStandIn.JSON.createArrayNode());
    }

    /** Sets the given fields; links are resolved to ids, creating linked entities that have none. */
    private ArrayNode assign(String collection, ObjectNode node, ObjectNode input) {
        ArrayNode changes = HubStandIn.JSON.createArrayNode();
        Iterator<Map.Entry<String, JsonNode>> fields = input.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String name = field.getKey();
            JsonNode value = withoutNulls(field.getValue());
            Link link = LINKS.get(collection + "." + name);
            if (name.equals("id") || value.isNull()) continue;
            if (link == null) {
                if (!value.equals(node.get(name))) changes.add(primitiveChange(name, node.get(name), value.isValueNode() ? value.asText() : value.toString()));
                node.set(name, value);
                continue;
            }
            List<String> before = ids(node, name);
            List<String> after = new ArrayList<>();
            for (JsonNode item : link.many ? value : HubStandIn.JSON.createArrayNode().add(value)) {
                after.add(resolve(link.target, item));
            }
            for (String old : before) {
                if (!after.contains(old)) connect(collection, node.path("id").asText(), name, old, false);
            }
            for (String added : after) {
                if (!before.contains(added)) connect(collection, node.path("id").asText(), name, added, true);
            }
            if (!before.equals(ids(node, name))) changes.add(linkChange(name, before, ids(node, name)));
        }
        return changes;
    }

    /** The id of a linked entity: an existing one by its id, else one made from the given fields. */
    private String resolve(String collection, JsonNode value) {
        String id = value.isTextual() ? value.asText() : value.path("id").asText(null);
        if (find(collection, id) != null) return id;
        return create(collection, value.isObject() ? value : HubStandIn.JSON.createObjectNode()).path("id").asText();
    }

    /** Links or unlinks one entity in a field, and the field of the other side that links back. */
    private void connect(String collection, String id, String field, String target, boolean add) {
        Link link = LINKS.get(collection + "." + field);
        ObjectNode node = find(collection, id);
        ObjectNode other = find(link.target, target);
        if (add) {
            if (link.many && !ids(node, field).contains(target)) {
                (node.has(field) ? (ArrayNode) node.get(field) : node.putArray(field)).add(target);
            } else if (!link.many) {
                if (node.hasNonNull(field) && !node.get(field).asText().equals(target)) connect(collection, id, field, node.get(field).asText(), false);
                node.put(field, target);
            }
        } else {
            remove(node, field, target);
        }
        if (link.inverse != null && other != null && add != ids(other, link.inverse).contains(id)) {
            connect(link.target, target, link.inverse, id, add);
        }
    }

    private static void remove(ObjectNode node, String field, String id) {
        JsonNode value = node.get(field);
        if (value == null) return;
        if (value.isArray()) {
            for (int i = value.size() - 1; i >= 0; i--) {
                if (value.get(i).asText().equals(id)) ((ArrayNode) value).remove(i);
            }
        } else if (value.asText().equals(id)) {
            node.remove(field);
        }
    }

    private static List<String> ids(ObjectNode node, String field) {
        List<String> ids = new ArrayList<>();
        JsonNode value = node == null ? null : node.get(field);
        if (value != null && value.isArray()) value.forEach(id -> ids.add(id.asText()));
        else if (value != null && !value.isNull()) ids.add(value.asText());
        return ids;
    }

    private static JsonNode withoutNulls(JsonNode value) {
        if (value.isObject()) {
            ObjectNode copy = HubStandIn.JSON.createObjectNode();
            value.fields().forEachRemaining(f -> {
                if (!f.getValue().isNull()) copy.set(f.getKey(), withoutNulls(f.getValue()));
            });
            return copy;
        }
        if (value.isArray()) {
            ArrayNode copy = HubStandIn.JSON.createArrayNode();
            value.forEach(item -> copy.add(withoutNulls(item)));
            return copy;
        }
        return value;
    }

    // ---- events ----

    /** Records an event with its changes: an array of them, or one. */
    private void record(String type, String collection, String id, JsonNode changes) {
        ObjectNode event = object("type", type, "targetId", id, "targetType", collection, "author", author,
                "timestamp", System.currentTimeMillis());
        event.set("changes", changes.isArray() ? changes : HubStandIn.JSON.createArrayNode().add(changes));
        put("events", null, event);
    }

    private static ObjectNode primitiveChange(String field, JsonNode before, String after) {
        return object("type", "PrimitiveChangeJSON", "fieldName", field, "fieldType", "primitive",
                "oldValue", before == null ? null : before.isValueNode() ? before.asText() : before.toString(), "newValue", after);
    }

    private static ObjectNode linkChange(String field, List<String> before, List<String> after) {
        List<String> removed = new ArrayList<>(before);
        removed.removeAll(after);
        List<String> added = new ArrayList<>(after);
        added.removeAll(before);
        return object("type", "LinkChangeJSON", "fieldName", field, "fieldType", "link", "removedItems", removed, "addedItems", added);
    }

    // ---- answers and the fields parameter ----

    /** "id,groups(id,name)" as {id: null, groups: {id: null, name: null}}; null asks for every field. */
    static Map<String, Object> parseFields(String text) {
        return text == null || text.isEmpty() ? null : parseFields(text, new int[1]);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseFields(String text, int[] at) {
        Map<String, Object> fields = new LinkedHashMap<>();
        while (at[0] < text.length() && text.charAt(at[0]) != ')') {
            int start = at[0];
            while (at[0] < text.length() && ",()".indexOf(text.charAt(at[0])) < 0) at[0]++;
            String name = text.substring(start, at[0]).trim();
            Object sub = null;
            if (at[0] < text.length() && text.charAt(at[0]) == '(') {
                at[0]++;
                sub = parseFields(text, at);
                at[0]++;
            }
            fields.put(name, sub);
            if (at[0] < text.length() && text.charAt(at[0]) == ',') at[0]++;
        }
        return fields;
    }

    /**
     * The entity with the asked fields, and its "type" marker if it has one. Without a field list,
     * linked entities are given in full at the top level and as ids below it.
     */
    @SuppressWarnings("unchecked")
    private ObjectNode render(String collection, ObjectNode node, Map<String, Object> fields, int depth) {
        ObjectNode out = HubStandIn.JSON.createObjectNode();
        boolean typed = TYPED.contains(collection);
        if (typed && node.has("type")) out.set("type", node.get("type"));
        Iterator<Map.Entry<String, JsonNode>> all = node.fields();
        while (all.hasNext()) {
            Map.Entry<String, JsonNode> field = all.next();
            String name = field.getKey();
            if ((typed && name.equals("type")) || (fields != null && !fields.containsKey(name))) continue;
            Map<String, Object> sub = fields == null ? null : (Map<String, Object>) fields.get(name);
            Link link = LINKS.get(collection + "." + name);
            if (link == null) {
                out.set(name, filter(field.getValue(), sub));
                continue;
            }
            ArrayNode linked = HubStandIn.JSON.createArrayNode();
            for (String id : ids(node, name)) {
                ObjectNode target = find(link.target, id);
                if (target == null || (sub == null && depth > 0)) {
                    ObjectNode ref = object("id", id);
                    if (target != null && TYPED.contains(link.target) && target.has("type")) ref.set("type", target.get("type"));
                    linked.add(ref);
                } else {
                    linked.add(render(link.target, target, sub, depth + 1));
                }
            }
            out.set(name, link.many ? linked : linked.get(0));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static JsonNode filter(JsonNode value, Map<String, Object> fields) {
        if (fields == null) return value;
        if (value.isArray()) {
            ArrayNode out = HubStandIn.JSON.createArrayNode();
            value.forEach(item -> out.add(filter(item, fields)));
            return out;
        }
        if (!value.isObject()) return value;
        ObjectNode out = HubStandIn.JSON.createObjectNode();
        if (value.has("type")) out.set("type", value.get("type"));
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (value.has(field.getKey())) out.set(field.getKey(), filter(value.get(field.getKey()), (Map<String, Object>) field.getValue()));
        }
        return out;
    }
}
