/*
 * Gives access to the events collection of the REST root. The constructor appends the "events"
 * segment and hands the token holder to BaseClient. Every method then builds a WebResource from
 * that base with apply or path, passes it to prepare, and sends a GET or DELETE. Single lookups go
 * through the private get helper, which turns a 404 into null and rethrows other failures. Paged
 * results are read into the nested Page, whose list falls back to empty.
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
import jetbrains.jetpass.rest.dto.EventJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client access for events.
 */
public class EventClient extends BaseClient {

    /**
     * Creates a client which will access entities in the specified resource.
     *
     * @param rootResource The root resource
     */
    public EventClient(@NotNull WebResource rootResource) {
        // Passes null as the token holder, which is the same value BaseAccountsClient forwards
        // when its own holder is unset.
        this(rootResource, null);
    }

    public EventClient(@NotNull WebResource rootResource, TokenHolder tokenHolder) {
        // The segment is added once here, so later segments such as an ID or "queryAssist" sit
        // under it, e.g. a root of .../rest gives .../rest/events/{id}.
        super(rootResource.path("events"), tokenHolder);
    }

    /**
     * Gets a page of events.
     *
     * @return The page of events
     */
    @NotNull
    public Page getEventPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Event> partial) {
        // Either argument may be null; the response body is read as the nested Page type.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    /**
     * Gets an event by an ID.
     *
     * @param id The ID of event to get
     * @return The event or {@code null} if not found
     */
    @Nullable
    public EventJSON getEvent(@NotNull String id, @Nullable FieldPartial<Partial.Event> partial) {
        // A null property means the ID goes directly under the events path, with no lookup segment
        // in between.
        return get(null, id, partial);
    }

    // Utils

    private EventJSON get(String byproperty, String key,
                          @Nullable FieldPartial<Partial.Event> partial) {
        // The partial is applied first, so the path segments below are added on top of the
        // resource it returns.
        WebResource resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(key);
        try {
            return prepare(resource).get(EventJSON.class);
        } catch (UniformInterfaceException ex) {
            // Only a 404 becomes null, which is what lets getEvent report a missing event as a
            // null result; every other status reaches the caller.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    public void deleteEvent(@NotNull String id) {
        // Unlike get, this uses path without apply and catches nothing, so a missing event
        // surfaces as a UniformInterfaceException.
        prepare(path(id)).delete();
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
    public static class Page extends BasePage<EventJSON> {

        @XmlElement(name = "events")
        private List<EventJSON> events;

        @NotNull
        public List<EventJSON> getEvents() {
            return getItems();
        }

        @Override
        @NotNull
        public List<EventJSON> getItems() {
            // When the payload has no events element the field stays null, so a fresh empty list
            // is returned and changes to it are not kept in the page.
            return (events != null) ? events : new ArrayList<EventJSON>(0);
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
