package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.client.BaseFilter;
import jetbrains.jetpass.client.BasePage;
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A client for user groups administration: groups, their roles, subgroups and members.
 */
public class UserGroupClient extends BaseClient {

    /**
     * Same as the two-argument form, with a null token holder passed on to BaseClient.
     */
    public UserGroupClient(@NotNull WebResource rootResource) {
        this(rootResource, null);
    }

    public UserGroupClient(@NotNull WebResource rootResource, TokenHolder container) {
        // Every request from this client and its sub-clients is built under the "usergroups"
        // segment of the root resource.
        super(rootResource.path("usergroups"), container);
    }

    /**
     * Returns a list of filtered user groups (partially, according to the provided fields partial).
     */
    @NotNull
    public Page getUserGroupPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.UserGroup> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }

    /**
     * Creates a user group with the specified properties.
     */
    @NotNull
    public UserGroupJSON createUserGroup(@NotNull UserGroupJSON userGroup, @Nullable FieldPartial<Partial.UserGroup> partial) {
        return prepare(apply(partial)).post(UserGroupJSON.class, userGroup);
    }

    /**
     * Returns the user group with the specified ID (partially, according to the provided fields partial).
     */
    @Nullable
    public UserGroupJSON getUserGroup(@NotNull String id, @Nullable FieldPartial<Partial.UserGroup> partial) {
        return get(null, id, partial);
    }

    /**
     * Returns the users group for the specified group name (partially, according to the provided fields partial).
     */
    @Nullable
    public UserGroupJSON getUserGroupByName(@NotNull String name, @Nullable FieldPartial<Partial.UserGroup> partial) {
        // Looks the group up through the "byname" segment, giving usergroups/byname/<name> instead
        // of usergroups/<id>.
        return get("byname", name, partial);
    }

    /**
     * Builds [byproperty/]key on the partial-applied resource. byproperty is null for ID lookups
     * and "byname" for name lookups.
     */
    private UserGroupJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.UserGroup> partial) {
        WebResource resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(key);
        try {
            return prepare(resource).get(UserGroupJSON.class);
        } catch (UniformInterfaceException ex) {
            // Only 404 is turned into null, so a missing group reads as null while any other error
            // status still throws.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    /**
     * Delete the specified user group.
     */
    public void deleteUserGroup(@NotNull String id) {
        prepare(path(id)).delete();
    }

    /**
     * Update the specified user group.
     */
    public void updateUserGroup(@NotNull String id, @NotNull UserGroupJSON userGroup) {
        // Sends the whole group with POST to the group's own path. Nothing is returned, so fetch
        // the group again to see its stored state.
        prepare(path(id)).post(userGroup);
    }

    /**
     * Assists users with the search query string when typing it.
     */
    @NotNull
    public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Null arguments are left out of the query rather than sent empty; a caret of 5 is sent as
        // "caret=5".
        if (query != null) {
            queryParams.add("query", String.valueOf(query));
        }
        if (caret != null) {
            queryParams.add("caret", String.valueOf(caret));
        }
        return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {});
    }

    /**
     * Returns roles client for the specified group so you can manage group roles.
     */
    @NotNull
    public RoleClient getRolesClient(@NotNull String id) {
        // Sub-clients are rooted at usergroups/<id> and reuse this client's token holder rather
        // than taking their own.
        return new RoleClient(path(id), container);
    }

    /**
     * Returns group client for the specified group so you can manage group children groups.
     */
    @NotNull
    public SubgroupClient getSubgroupsClient(@NotNull String id) {
        return new SubgroupClient(path(id), container);
    }

    /**
     * Returns users client for the specified group so you can manage group members.
     */
    @NotNull
    public UserClient getUsersClient(@NotNull String id) {
        return new UserClient(path(id), container);
    }

    /**
     * Manages the roles of one group at usergroups/<id>/roles. Its constructor is private, so
     * instances come only from getRolesClient.
     */
    public static class RoleClient extends BaseClient {

        private RoleClient(WebResource idResource, TokenHolder container) {
            super(idResource.path("roles"), container);
        }

        /**
         * Returns the page with roles assigned to this group (partially, according to the provided fields partial).
         */
        @NotNull
        public Page getRolePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        /**
         * Assign a role to this group.
         */
        @NotNull
        public SpaceRoleJSON addRole(@NotNull SpaceRoleJSON role, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            return prepare(apply(partial)).post(SpaceRoleJSON.class, role);
        }

        /**
         * Returns the specified role (partially, according to the provided fields partial).
         */
        @NotNull
        public SpaceRoleJSON getRole(@NotNull String id, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            // Unlike the top-level get(), a missing role is not mapped to null. Jersey raises
            // UniformInterfaceException for the 404.
            return prepare(apply(partial).path(id)).get(SpaceRoleJSON.class);
        }

        /**
         * Removes the specified role from this group.
         */
        public void removeRole(@NotNull String id) {
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<SpaceRoleJSON> {
            /**
             * This name must match the element the server sends; under any other name the field
             * stays null and the page reads as empty.
             */
            @XmlElement(name = "roles")
            private List<SpaceRoleJSON> roles;

            @NotNull
            public List<SpaceRoleJSON> getRoles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<SpaceRoleJSON> getItems() {
                // A missing list yields a fresh empty list, so callers never see null; adding to
                // that list does not change the page.
                return roles != null ? roles : new ArrayList<SpaceRoleJSON>(0);
            }
        }

        /**
         * The private constructor means only code inside UserGroupClient can create this filter.
         */
        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }

    /**
     * Manages the child groups of one group at usergroups/<id>/subgroups. Instances come only from
     * getSubgroupsClient.
     */
    public static class SubgroupClient extends BaseClient {

        private SubgroupClient(WebResource idResource, TokenHolder container) {
            super(idResource.path("subgroups"), container);
        }

        /**
         * Returns the page with subgroups assigned to this group (partially, according to the provided fields partial).
         */
        @NotNull
        public Page getSubgroupPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        /**
         * Assign a subgroup to this group.
         */
        @NotNull
        public UserGroupJSON addSubgroup(@NotNull UserGroupJSON subgroup, @Nullable FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial)).post(UserGroupJSON.class, subgroup);
        }

        /**
         * Returns the specified subgroup (partially, according to the provided fields partial).
         */
        @NotNull
        public UserGroupJSON getSubgroup(@NotNull String id, @Nullable FieldPartial<Partial.UserGroup> partial) {
            // A missing subgroup is not mapped to null. Jersey raises UniformInterfaceException
            // for the 404.
            return prepare(apply(partial).path(id)).get(UserGroupJSON.class);
        }

        /**
         * Removes the specified subgroup from this group.
         */
        public void removeSubgroup(@NotNull String id) {
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<UserGroupJSON> {
            @XmlElement(name = "subgroups")
            private List<UserGroupJSON> subgroups;

            @NotNull
            public List<UserGroupJSON> getSubgroups() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserGroupJSON> getItems() {
                // A missing list yields a fresh empty list, so callers never see null.
                return subgroups != null ? subgroups : new ArrayList<UserGroupJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }

    /**
     * Manages the members of one group at usergroups/<id>/users. Instances come only from
     * getUsersClient.
     */
    public static class UserClient extends BaseClient {

        private UserClient(WebResource idResource, TokenHolder container) {
            super(idResource.path("users"), container);
        }

        /**
         * Returns a list of group users (partially, according to the provided fields partial).
         */
        @NotNull
        public Page getUserPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.User> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        /**
         * Adds a user to the group.
         */
        @NotNull
        public UserJSON addUser(@NotNull UserJSON user, @Nullable FieldPartial<Partial.User> partial) {
            return prepare(apply(partial)).post(UserJSON.class, user);
        }

        /**
         * Returns the group user by the user ID (partially, according to the provided fields partial).
         */
        @NotNull
        public UserJSON getUser(@NotNull String id, @Nullable FieldPartial<Partial.User> partial) {
            // A user who is not a member is not mapped to null. Jersey raises
            // UniformInterfaceException for the 404.
            return prepare(apply(partial).path(id)).get(UserJSON.class);
        }

        /**
         * Removes a user from the group.
         */
        public void removeUser(@NotNull String id) {
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<UserJSON> {
            @XmlElement(name = "users")
            private List<UserJSON> users;

            @NotNull
            public List<UserJSON> getUsers() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserJSON> getItems() {
                // A missing list yields a fresh empty list, so callers never see null.
                return users != null ? users : new ArrayList<UserJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<UserGroupJSON> {
        /**
         * This name must match the element the server sends; under any other name the field stays
         * null and the page reads as empty.
         */
        @XmlElement(name = "usergroups")
        private List<UserGroupJSON> usergroups;

        @NotNull
        public List<UserGroupJSON> getUsergroups() {
            return getItems();
        }

        @Override
        @NotNull
        public List<UserGroupJSON> getItems() {
            // A missing list yields a fresh empty list, so callers never see null; adding to that
            // list does not change the page.
            return usergroups != null ? usergroups : new ArrayList<UserGroupJSON>(0);
        }
    }

    public static class Filter extends BaseFilter<Filter> {

        /**
         * Private, so outside this file instances are obtained through filter().
         */
        private Filter() {
        }
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }
}
