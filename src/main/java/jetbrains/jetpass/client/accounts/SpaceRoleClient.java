/*
 * Reads space roles from the "spaceroles" REST collection. Requests are shaped by apply with an
 * optional partial and filter, passed through prepare and sent with Jersey. A single-role lookup
 * returns null on a 404 and rethrows any other error status. queryAssist sends optional query and
 * caret parameters. Page binds the "spaceroles" list.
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
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A utility class for API communication with spaceroles resource.
 *
 */
public class SpaceRoleClient extends BaseClient {

    public SpaceRoleClient(@NotNull final WebResource rootResource) {
        // Passes a null token holder to the two-argument constructor.
        this(rootResource, null);
    }

    public SpaceRoleClient(@NotNull final WebResource rootResource, final TokenHolder container) {
        // Every request built by this client starts at root/spaceroles.
        super(rootResource.path("spaceroles"), container);
    }

    @NotNull
    public Page getSpaceRolePage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
        // The filter and partial may be null. The response body is unmarshalled into Page, and an
        // error status throws UniformInterfaceException.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    @Nullable
    public SpaceRoleJSON getSpaceRole(@NotNull final String id, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
        // A null byproperty means the helper addresses spaceroles/{id} with no extra segment.
        return get(null, id, partial);
    }

    private SpaceRoleJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
        WebResource resource = apply(partial);
        // The optional segment goes before the key, so the key is always the last path segment.
        if (byproperty != null) resource = resource.path(byproperty);
        resource = resource.path(key);
        try {
            return prepare(resource).get(SpaceRoleJSON.class);
        } catch (final UniformInterfaceException ex) {
            // A 404 yields null so that absence can be told apart from failure. Other statuses are
            // rethrown.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) return null;
            throw ex;
        }
    }

    @NotNull
    public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Null arguments add nothing. Query "x" with caret 1 sends query=x&caret=1.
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
    public static Filter filter() {
        // Returns a new Filter on each call, since the constructor is private.
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<SpaceRoleJSON> {

        @XmlElement(name = "spaceroles")
        private List<SpaceRoleJSON> spaceroles;

        @Override
        @NotNull
        public List<SpaceRoleJSON> getItems() {
            // Never null. When "spaceroles" was absent, an empty list is created on each call and
            // not kept, so changes to it are lost.
            return spaceroles != null ? spaceroles : new ArrayList<SpaceRoleJSON>(0);
        }

        @NotNull
        public List<SpaceRoleJSON> getSpaceroles() {
            return getItems();
        }
    }

    public static class Filter extends BaseFilter<Filter> {

        /**
         * Private, so callers use filter().
         */
        private Filter() {
        }

    }
}
