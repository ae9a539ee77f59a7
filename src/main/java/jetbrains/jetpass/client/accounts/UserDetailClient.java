/*
 * Wraps the userdetails REST resource as a Jersey client. Each call starts from the resource given
 * to the superclass and adds the fields partial through apply (for pages, the filter too). It then
 * hands the WebResource to prepare before the GET, POST or DELETE. A lookup by ID goes through the
 * private get helper, which turns a 404 into null, while the other methods let
 * UniformInterfaceException propagate. Page maps the paged response, and Filter instances come
 * from the static filter() factory.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A client for user details (user profiles) administration.
 */
public class UserDetailClient extends BaseClient {

    public UserDetailClient(@NotNull WebResource rootResource) {
        this(rootResource, null);
    }

    public UserDetailClient(@NotNull WebResource rootResource, TokenHolder container) {
        // Every request from this client is rooted at rootResource/userdetails; for example, a
        // root of .../rest gives .../rest/userdetails.
        super(rootResource.path("userdetails"), container);
    }

    /**
     * Returns a list of filtered user details (user profile) (partially, according to the provided fields partial).
     */
    @NotNull
    public Page getUserDetailPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Details> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }

    /**
     * Creates user details (user profile) with the specified properties.
     */
    @NotNull
    public DetailsJSON createUserDetail(@NotNull DetailsJSON userDetail, @Nullable FieldPartial<Partial.Details> partial) {
        return prepare(apply(partial)).post(DetailsJSON.class, userDetail);
    }

    /**
     * Returns the details (user profile) of user with the specified ID (partially, according to the provided fields partial).
     */
    @Nullable
    public DetailsJSON getUserDetail(@NotNull String id, @Nullable FieldPartial<Partial.Details> partial) {
        return get(null, id, partial);
    }

    /**
     * byproperty is an optional path segment placed before key: null gives userdetails/{key},
     * while "byname" would give userdetails/byname/{key}; getUserDetail passes null.
     */
    private DetailsJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Details> partial) {
        WebResource resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(key);
        try {
            return prepare(resource).get(DetailsJSON.class);
        } catch (UniformInterfaceException ex) {
            // Only a 404 becomes null; any other status, such as 403 or 500, is rethrown unchanged
            // to the caller.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    /**
     * Delete details of the specified user.
     */
    public void deleteUserDetail(@NotNull String usersId) {
        // Unlike the reads, no fields partial is involved; the request targets the sub-resource
        // named by usersId.
        prepare(path(usersId)).delete();
    }

    /**
     * Update the specified details of the specified user.
     */
    public void updateUserDetail(@NotNull String usersId, @NotNull DetailsJSON details) {
        // The post has no response type, so any body the server returns is discarded.
        prepare(path(usersId)).post(details);
    }

    /**
     * Verifies the contact of the specified user.
     */
    @NotNull
    public DetailsJSON verifyContact(@NotNull String usersId, @NotNull DetailsJSON details, @Nullable FieldPartial<Partial.Details> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Posts details to {usersId}/verifyContact under the partial-applied resource and reads
        // back a DetailsJSON; the anonymous GenericType subclass carries the response type.
        return prepare(resource.path(usersId).path("verifyContact").queryParams(queryParams)).method("POST", new GenericType<DetailsJSON>() {}, details);
    }

    /**
     * Assists users with the search query string when typing it.
     */
    @NotNull
    public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
        WebResource resource = apply(partial);
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        // Each parameter is sent only when non-null; query "name" with caret 4 gives
        // query=name&caret=4, and a null caret leaves caret out entirely.
        if (query != null) {
            queryParams.add("query", String.valueOf(query));
        }
        if (caret != null) {
            queryParams.add("caret", String.valueOf(caret));
        }
        return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {});
    }

    /**
     * JAXB reads the items from userdetails elements inside a page root, binding through the
     * fields rather than the getters.
     */
    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<DetailsJSON> {
        @XmlElement(name = "userdetails")
        private List<DetailsJSON> userdetails;

        @NotNull
        public List<DetailsJSON> getUserdetails() {
            return getItems();
        }

        @Override
        @NotNull
        public List<DetailsJSON> getItems() {
            // Never returns null: when the response had no userdetails, a new empty list is
            // returned, so adding to it does not change the page.
            return userdetails != null ? userdetails : new ArrayList<DetailsJSON>(0);
        }
    }

    public static class Filter extends BaseFilter<Filter> {

        /**
         * The private constructor means callers obtain filters only through
         * UserDetailClient.filter().
         */
        private Filter() {
        }
    }

    @NotNull
    public static Filter filter() {
        // Each call returns a new, independent Filter, so filters built for separate queries share
        // no state.
        return new Filter();
    }
}
