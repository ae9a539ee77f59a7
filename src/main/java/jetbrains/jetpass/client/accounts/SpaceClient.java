/*
 * Wraps the spaces REST collection. Every request is built beneath the root resource plus
 * "spaces", shaped by apply with an optional field partial and filter, passed through prepare, and
 * then sent with a Jersey get, post, delete or method call. Lookups by id or by name share one
 * private helper that turns a 404 response into null, while the other calls let Jersey errors
 * propagate. getResourcesClient hands out a nested client for one space's resources that reuses
 * this client's token holder. The nested Page classes are the JAXB-bound list results for each
 * level.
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
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpaceClient extends BaseClient {

    /**
     * Builds a client with no token holder by passing null to the two-argument constructor.
     */
    public SpaceClient(@NotNull final WebResource rootResource) {
        this(rootResource, null);
    }

    public SpaceClient(@NotNull final WebResource rootResource, final TokenHolder container) {
        // Appends the "spaces" segment once here, so every request this client builds starts at
        // root/spaces.
        super(rootResource.path("spaces"), container);
    }

    @NotNull
    public Page getSpacePage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.Space> partial) {
        // Both arguments may be null. The typed get unmarshals the response body into Page and
        // throws UniformInterfaceException on an error status.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public SpaceJSON createSpace(@NotNull final SpaceJSON entity, @Nullable final FieldPartial<Partial.Space> partial) {
        // Posts to the collection itself and returns the created space as the server sends it
        // back, limited to the fields that partial selects.
        return prepare(apply(partial)).post(SpaceJSON.class, entity);
    }

    @Nullable
    public SpaceJSON getSpace(@NotNull final String id, @Nullable final FieldPartial<Partial.Space> partial)  {
        // A null byproperty makes the helper address spaces/{id} directly.
        return get(null, id, partial);
    }

    @Nullable
    public SpaceJSON getSpaceByName(@NotNull final String name, @Nullable final FieldPartial<Partial.Space> partial) {
        // Resolves to spaces/byname/{name}. It returns null when the server answers 404 for that
        // name.
        return get("byname", name, partial);
    }
    
    private SpaceJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.Space> partial) {
        WebResource resource = apply(partial);
        // The optional segment must come before the key: "byname" and then "alpha" gives
        // byname/alpha, while the reverse order would give alpha/byname.
        if (byproperty != null) resource = resource.path(byproperty);
        resource = resource.path(key);
        try {
            return prepare(resource).get(SpaceJSON.class);
        } catch (final UniformInterfaceException ex) {
            // Only a 404 becomes null. Other error statuses are rethrown, so callers can tell an
            // absent space apart from a failed request.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) return null;
            throw ex;
        }
    }

    public void deleteSpace(@NotNull final String id) {
        // No 404-to-null mapping here, unlike get.
        prepare(path(id)).delete();
    }

    public void updateSpace(@NotNull final String id, @NotNull final SpaceJSON entity) {
        // An update is a POST of the whole entity to spaces/{id}, and no response body is read.
        prepare(path(id)).post(entity);
    }

    @NotNull
    public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Parameters are added only when non-null. For example, query "abc" with caret 2 sends
        // query=abc&caret=2, and two nulls send a bare GET to queryAssist.
        if (query != null) {
            queryParams.add("query", String.valueOf(query));
        }
        if (caret != null) {
            queryParams.add("caret", String.valueOf(caret));
        }
        // The anonymous GenericType subclass carries the response type that Jersey unmarshals
        // into.
        return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
        });
    }

    @NotNull
    public SpaceJSON global(@Nullable final FieldPartial<Partial.Space> partial) {
        WebResource resource = apply(partial);
        // This map is always empty, so the global request carries no extra query parameters.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        return prepare(resource.path("global").queryParams(queryParams)).method("GET", new GenericType<SpaceJSON>() {
        });
    }

    @NotNull
    public ResourceClient getResourcesClient(@NotNull final String id) {
        // The nested client is rooted under path(id), and its constructor then appends
        // "resources". Passing container lets its requests use the same token holder.
        return new ResourceClient(path(id), container);
    }

    @NotNull
    public static Filter filter() {
        // Returns a new Filter on each call. Because the constructor is private, this is the way
        // callers outside the class obtain one.
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<SpaceJSON> {

        // With field access, JAXB fills this list from the "spaces" elements of the "page" root.
        @XmlElement(name = "spaces")
        private List<SpaceJSON> spaces;

        @Override
        @NotNull
        public List<SpaceJSON> getItems() {
            // Never returns null. When the element was absent, a new empty list is returned on
            // each call and is not stored, so adding to it leaves the page unchanged. Otherwise
            // the live list is returned.
            return spaces != null ? spaces : new ArrayList<SpaceJSON>(0);
        }

        @NotNull
        public List<SpaceJSON> getSpaces() {
            return getItems();
        }
    }

    public static class Filter extends BaseFilter<Filter> {

        /**
         * Private, so construction goes through filter().
         */
        private Filter() {
        }
    }

    public static class ResourceClient extends BaseClient {

        private ResourceClient(final WebResource idResource, final TokenHolder container) {
            // Roots the nested client at spaces/{id}/resources.
            super(idResource.path("resources"), container);
        }

        @NotNull
        public Page getResourcePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.Resource> partial) {
            // Takes the nested Filter type and unmarshals into the nested Page, whose items come
            // from "resources" elements.
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public ResourceJSON addResource(@NotNull final ResourceJSON entity, @Nullable final FieldPartial<Partial.Resource> partial) {
            return prepare(apply(partial)).post(ResourceJSON.class, entity);
        }

        @NotNull
        public ResourceJSON getResource(@NotNull final String id, @Nullable final FieldPartial<Partial.Resource> partial) {
            // A missing resource surfaces as a UniformInterfaceException rather than null, because
            // there is no 404 handling here.
            return prepare(apply(partial).path(id)).get(ResourceJSON.class);
        }

        public void removeResource(@NotNull final String id) {
            prepare(path(id)).delete();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<ResourceJSON> {

            @XmlElement(name = "resources")
            private List<ResourceJSON> resources;

            @Override
            @NotNull
            public List<ResourceJSON> getItems() {
                // Like the outer Page, this returns an unstored empty list when "resources" was
                // absent.
                return resources != null ? resources : new ArrayList<ResourceJSON>(0);
            }

            @NotNull
            public List<ResourceJSON> getResources() {
                return getItems();
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }
}
