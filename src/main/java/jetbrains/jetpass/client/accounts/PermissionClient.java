/*
 * Gives access to the permissions collection of the REST root. The constructor appends the
 * "permissions" segment and hands the token holder to BaseClient. Every method then builds a
 * WebResource from that base with apply, passes it to prepare, and issues a GET. Lookups by ID and
 * by name share the private get helper, which differ only in an optional "byname" segment and turn
 * a 404 into null. Paged results are read into the nested Page, whose list falls back to empty
 * when the payload has none.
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
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client access for permissions.
 */
public class PermissionClient extends BaseClient {

    /**
     * Creates a client which will access entities in the specified resource.
     *
     * @param rootResource The root resource
     */
    public PermissionClient(@NotNull WebResource rootResource) {
        // Passes null as the token holder, which is the same value BaseAccountsClient forwards
        // when its own holder is unset.
        this(rootResource, null);
    }

    public PermissionClient(@NotNull WebResource rootResource, TokenHolder tokenHolder) {
        // The segment is added once here, so every later segment sits under it, e.g. a root of
        // .../rest gives .../rest/permissions/{id}.
        super(rootResource.path("permissions"), tokenHolder);
    }

    /**
     * Gets a page of permissions.
     *
     * @return The page of permissions
     */
    @NotNull
    public Page getPermissionPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Permission> partial) {
        // Either argument may be null; the response body is read as the nested Page type.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    /**
     * Gets a permission by an ID.
     *
     * @param id The ID of permission to get
     * @return The permission or {@code null} if not found
     */
    @Nullable
    public PermissionJSON getPermission(@NotNull String id, @Nullable FieldPartial<Partial.Permission> partial) {
        // A null property means the ID goes directly under the permissions path.
        return get(null, id, partial);
    }

    /**
     * Gets a permission by a name.
     *
     * @param name The name of the permission to get
     * @return The permission or {@code null} if not found
     */
    @Nullable
    public PermissionJSON getPermissionByName(@NotNull String name, @Nullable FieldPartial<Partial.Permission> partial) {
        // The name is placed after a "byname" segment, e.g. name "read" gives
        // .../permissions/byname/read.
        return get("byname", name, partial);
    }

    // Utils

    private PermissionJSON get(String byproperty, String key,
                               @Nullable FieldPartial<Partial.Permission> partial) {
        // The partial is applied first, so the property and key segments are added on top of the
        // resource it returns.
        WebResource resource = apply(partial);
        // For example byproperty "byname" with key "x" gives .../byname/x, while null gives .../x.
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(key);
        try {
            return prepare(resource).get(PermissionJSON.class);
        } catch (UniformInterfaceException ex) {
            // Only a 404 becomes null, which is how both lookups report a missing permission; any
            // other status reaches the caller.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    @NotNull
    public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        final MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Each parameter is added only when non-null, so passing both as null sends queryAssist
        // with no query string.
        if (query != null) {
            queryParams.add("query", String.valueOf(query));
        }
        if (caret != null) {
            queryParams.add("caret", String.valueOf(caret));
        }
        // The anonymous subclass, created by the trailing braces, carries QueryAssistJSON as the
        // response type.
        return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
        });
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlRootElement(name = "page")
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<PermissionJSON> {

        /**
         * With field access, JAXB binds the "permissions" element straight to this field.
         */
        @XmlElement(name = "permissions")
        private List<PermissionJSON> permissions;

        @NotNull
        public List<PermissionJSON> getPermissions() {
            return getItems();
        }

        @Override
        @NotNull
        public List<PermissionJSON> getItems() {
            // When the payload has no permissions element the field stays null, so a fresh empty
            // list is returned and changes to it are not kept in the page.
            return (permissions != null) ? permissions : new ArrayList<PermissionJSON>(0);
        }
    }

    /**
     * Filtering criteria for paging operations.
     */
    public static class Filter extends BaseFilter<Filter> {
        /**
         * The private constructor leaves filter() as the only way to get an instance from outside.
         */
        private Filter() {
        }
    }
}
