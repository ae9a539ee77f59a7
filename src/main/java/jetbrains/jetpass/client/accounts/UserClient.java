/*
 * Drives the "users" REST collection. Each request starts at root/users, is shaped by apply with
 * an optional field partial and filter, goes through prepare, and is sent through Jersey. Lookups
 * by id or by name share a helper that maps a 404 to null. invite, me, guest, queryAssist and
 * merge address fixed sub-paths with optional query parameters. For one user id, three nested
 * clients reach that user's userdetails, roles and groups, and they reuse this client's token
 * holder. Each level has its own JAXB Page and Filter type.
 */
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
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A utility class for API communication with user resource.
 *
 */
public class UserClient extends BaseClient {

    public UserClient(@NotNull final WebResource rootResource) {
        // Builds the client with a null token holder.
        this(rootResource, null);
    }

    public UserClient(@NotNull final WebResource rootResource, final TokenHolder container) {
        // Adds "users" once, so every request built here sits under root/users.
        super(rootResource.path("users"), container);
    }

    @NotNull
    public Page getUserPage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.User> partial) {
        // The filter and partial may be null. The result is unmarshalled into Page, whose items
        // come from "users" elements.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public UserJSON createUser(@NotNull final UserJSON entity, @Nullable final FieldPartial<Partial.User> partial) {
        // Posts the new user to the collection and returns the server's copy, limited to the
        // fields chosen by partial.
        return prepare(apply(partial)).post(UserJSON.class, entity);
    }

    @Nullable
    public UserJSON getUser(@NotNull final String id, @Nullable final FieldPartial<Partial.User> partial)  {
        return get(null, id, partial);
    }

    @Nullable
    public UserJSON getUserByName(@NotNull final String name, @Nullable final FieldPartial<Partial.User> partial) {
        // Addresses users/byname/{name} and returns null on 404.
        return get("byname", name, partial);
    }
    
    private UserJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.User> partial) {
        WebResource resource = apply(partial);
        // byproperty precedes key, so "byname" then "bob" gives byname/bob.
        if (byproperty != null) resource = resource.path(byproperty);
        resource = resource.path(key);
        try {
            return prepare(resource).get(UserJSON.class);
        } catch (final UniformInterfaceException ex) {
            // Only a 404 is turned into null. Every other error status reaches the caller.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) return null;
            throw ex;
        }
    }

    public void deleteUser(@NotNull final String id) {
        // No 404 mapping here, unlike get.
        prepare(path(id)).delete();
    }

    public void updateUser(@NotNull final String id, @NotNull final UserJSON entity) {
        // An update is a POST of the whole entity to users/{id}, and no response is read.
        prepare(path(id)).post(entity);
    }

    @NotNull
    public List<UserJSON> invite(@Nullable final List<String> email, @Nullable final String group, @Nullable final FieldPartial<Partial.User> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        if (email != null) {
            // Each address becomes its own email parameter. For example, two addresses with group
            // "devs" send email=a&email=b&group=devs. A null or empty list sends no email
            // parameter.
            for (final String value : email) {
                queryParams.add("email", String.valueOf(value));
            }
        }
        if (group != null) {
            queryParams.add("group", String.valueOf(group));
        }
        // Sent as a POST with no body. The GenericType subclass keeps the List<UserJSON> element
        // type, which a plain Class token could not carry.
        return prepare(resource.path("invite").queryParams(queryParams)).method("POST", new GenericType<List<UserJSON>>() {
        });
    }

    @NotNull
    public UserJSON me(@Nullable final FieldPartial<Partial.User> partial) {
        WebResource resource = apply(partial);
        // This map is always empty, so me sends a bare GET to users/me.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        return prepare(resource.path("me").queryParams(queryParams)).method("GET", new GenericType<UserJSON>() {
        });
    }

    @NotNull
    public UserJSON guest(@Nullable final FieldPartial<Partial.User> partial) {
        WebResource resource = apply(partial);
        // Same pattern as me, against users/guest.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        return prepare(resource.path("guest").queryParams(queryParams)).method("GET", new GenericType<UserJSON>() {
        });
    }

    @NotNull
    public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Null arguments add no parameter. Query "a" with caret 1 sends query=a&caret=1.
        if (query != null) {
            queryParams.add("query", String.valueOf(query));
        }
        if (caret != null) {
            queryParams.add("caret", String.valueOf(caret));
        }
        return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
        });
    }

    @NotNull
    public UserJSON merge(@Nullable final String visibleName, @Nullable final Boolean banned, @NotNull final UserJSON[] entity, @Nullable final FieldPartial<Partial.User> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        if (visibleName != null) {
            queryParams.add("visibleName", String.valueOf(visibleName));
        }
        if (banned != null) {
            // String.valueOf turns a Boolean into "true" or "false", and a null Boolean omits the
            // parameter entirely.
            queryParams.add("banned", String.valueOf(banned));
        }
        // Unlike invite, this POST sends the entity array as the request body, while visibleName
        // and banned travel as query parameters.
        return prepare(resource.path("merge").queryParams(queryParams)).method("POST", new GenericType<UserJSON>() {
        }, entity);
    }

    @NotNull
    public UserDetailClient getUserdetailsClient(@NotNull final String id) {
        // Roots the nested client under path(id), and its constructor appends "userdetails". It
        // shares this client's container.
        return new UserDetailClient(path(id), container);
    }

    @NotNull
    public RoleClient getRolesClient(@NotNull final String id) {
        // Roots the nested client under path(id), and its constructor appends "roles".
        return new RoleClient(path(id), container);
    }

    @NotNull
    public GroupClient getGroupsClient(@NotNull final String id) {
        // Roots the nested client under path(id), and its constructor appends "groups".
        return new GroupClient(path(id), container);
    }

    @NotNull
    public static Filter filter() {
        // Returns a new Filter on each call, because its constructor is private.
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<UserJSON> {

        @XmlElement(name = "users")
        private List<UserJSON> users;

        @Override
        @NotNull
        public List<UserJSON> getItems() {
            // Never null. A missing "users" element yields a fresh empty list that is not stored.
            // Otherwise the live list is returned.
            return users != null ? users : new ArrayList<UserJSON>(0);
        }

        @NotNull
        public List<UserJSON> getUsers() {
            return getItems();
        }
    }

    public static class Filter extends BaseFilter<Filter> {

        /**
         * Private, so callers go through filter().
         */
        private Filter() {
        }
    }

    public static class UserDetailClient extends BaseClient {

        private UserDetailClient(final WebResource idResource, final TokenHolder container) {
            // Roots requests at users/{id}/userdetails.
            super(idResource.path("userdetails"), container);
        }

        @NotNull
        public Page getUserDetailPage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.Details> partial) {
            // Uses the nested Filter and the nested Page, whose items come from "userdetails"
            // elements.
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public DetailsJSON addUserDetail(@NotNull final DetailsJSON entity, @Nullable final FieldPartial<Partial.Details> partial) {
            // Posts the entity to the details collection and returns the server's DetailsJSON.
            return prepare(apply(partial)).post(DetailsJSON.class, entity);
        }

        @NotNull
        public DetailsJSON getUserDetail(@NotNull final String id, @Nullable final FieldPartial<Partial.Details> partial) {
            // There is no 404 handling, so a missing detail throws UniformInterfaceException
            // instead of returning null.
            return prepare(apply(partial).path(id)).get(DetailsJSON.class);
        }

        public void removeUserDetail(@NotNull final String id) {
            // Deletes by id under this user's details.
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<DetailsJSON> {

            @XmlElement(name = "userdetails")
            private List<DetailsJSON> userdetails;

            @Override
            @NotNull
            public List<DetailsJSON> getItems() {
                // Returns an unstored empty list when "userdetails" was absent.
                return userdetails != null ? userdetails : new ArrayList<DetailsJSON>(0);
            }

            @NotNull
            public List<DetailsJSON> getUserdetails() {
                return getItems();
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }

    public static class RoleClient extends BaseClient {

        private RoleClient(final WebResource idResource, final TokenHolder container) {
            // Roots requests at users/{id}/roles. Items are SpaceRoleJSON.
            super(idResource.path("roles"), container);
        }

        @NotNull
        public Page getRolePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public SpaceRoleJSON addRole(@NotNull final SpaceRoleJSON entity, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            // Posts the role entity to this user's roles collection and returns the server's copy.
            return prepare(apply(partial)).post(SpaceRoleJSON.class, entity);
        }

        @NotNull
        public SpaceRoleJSON getRole(@NotNull final String id, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            // A missing role throws rather than returning null.
            return prepare(apply(partial).path(id)).get(SpaceRoleJSON.class);
        }

        public void removeRole(@NotNull final String id) {
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<SpaceRoleJSON> {

            @XmlElement(name = "roles")
            private List<SpaceRoleJSON> roles;

            @Override
            @NotNull
            public List<SpaceRoleJSON> getItems() {
                // Returns a fresh empty list, not kept, when "roles" was absent.
                return roles != null ? roles : new ArrayList<SpaceRoleJSON>(0);
            }

            @NotNull
            public List<SpaceRoleJSON> getRoles() {
                return getItems();
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }

    public static class GroupClient extends BaseClient {

        private GroupClient(final WebResource idResource, final TokenHolder container) {
            // Roots requests at users/{id}/groups.
            super(idResource.path("groups"), container);
        }

        @NotNull
        public Page getGroupPage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public UserGroupJSON addGroup(@NotNull final UserGroupJSON entity, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            // Posts the group entity to this user's groups collection and returns the server's
            // UserGroupJSON.
            return prepare(apply(partial)).post(UserGroupJSON.class, entity);
        }

        @NotNull
        public UserGroupJSON getGroup(@NotNull final String id, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            // A missing group surfaces as UniformInterfaceException.
            return prepare(apply(partial).path(id)).get(UserGroupJSON.class);
        }

        public void removeGroup(@NotNull final String id) {
            // Deletes by id under this user's groups.
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<UserGroupJSON> {

            @XmlElement(name = "groups")
            private List<UserGroupJSON> groups;

            @Override
            @NotNull
            public List<UserGroupJSON> getItems() {
                // Returns an unstored empty list when "groups" was absent.
                return groups != null ? groups : new ArrayList<UserGroupJSON>(0);
            }

            @NotNull
            public List<UserGroupJSON> getGroups() {
                return getItems();
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }
}
