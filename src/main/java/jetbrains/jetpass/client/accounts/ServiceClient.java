/*
 * Exposes the remote services collection as typed calls on ServiceJSON, built the same way as the
 * other collection clients: a path under services, the optional partial and filter passed through
 * apply, then prepare and the HTTP verb. Lookups by id or name share a helper that maps 404 to
 * null. getRolesClient opens a nested client for the SpaceRoleJSON entries of one service, sharing
 * this client's token holder.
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
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServiceClient extends BaseClient {
  public ServiceClient(@NotNull final WebResource rootResource) {
    this(rootResource, null);
  }

  public ServiceClient(@NotNull final WebResource rootResource, final TokenHolder container) {
    // The base resource is the root plus the services segment.
    super(rootResource.path("services"), container);
  }

  @NotNull
  public Page getServicePage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.Service> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public ServiceJSON createService(@NotNull final ServiceJSON outputModel, @Nullable final FieldPartial<Partial.Service> partial) {
    return prepare(apply(partial)).post(ServiceJSON.class, outputModel);
  }

  @Nullable
  public ServiceJSON getService(@NotNull final String id, @Nullable final FieldPartial<Partial.Service> partial) {
    return get(null, id, partial);
  }

  @Nullable
  public ServiceJSON getServiceByName(@NotNull final String name, @Nullable final FieldPartial<Partial.Service> partial) {
    return get("byname", name, partial);
  }

  /**
   * When byproperty is set it precedes the key, so ("byname", "build") requests
   * services/byname/build and (null, "9") requests services/9. A 404 returns null; every other
   * error status is rethrown.
   */
  private ServiceJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.Service> partial) {
    WebResource resource = apply(partial);

    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(key);

    try {
      return prepare(resource).get(ServiceJSON.class);
    } catch (final UniformInterfaceException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteService(@NotNull final String id) {
    // Delete and update address services/{id} through path(id), without a partial or 404 handling.
    prepare(path(id)).delete();
  }

  public void updateService(@NotNull final String id, @NotNull final ServiceJSON outputModel) {
    // The full ServiceJSON is POSTed to the item path, and the reply body is not read.
    prepare(path(id)).post(outputModel);
  }

  @NotNull
  public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
    WebResource resource = apply(partial);
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // query and caret are added only when non-null, so calling with both null requests plain
    // queryAssist.
    if (query != null) queryParams.add("query", String.valueOf(query));
    if (caret != null) queryParams.add("caret", String.valueOf(caret));
    return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
    });
  }

  @NotNull
  public RoleClient getRolesClient(@NotNull final String id) {
    // Inside this class RoleClient resolves to the nested ServiceClient.RoleClient, not the
    // top-level RoleClient. Its path is services/{id}/roles, and it receives this client's
    // container.
    return new RoleClient(path(id), container);
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<ServiceJSON> {
    @XmlElement(name = "services")
    private List<ServiceJSON> services;

    @Override
    @NotNull
    public List<ServiceJSON> getItems() {
      // Falls back to a new empty list when the services element is missing, so callers never see
      // null.
      return services != null ? services : new ArrayList<ServiceJSON>(0);
    }

    @NotNull
    public List<ServiceJSON> getServices() {
      return getItems();
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    /**
     * Only filter() or code in this class can create an instance.
     */
    private Filter() {
    }
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  /**
   * Manages one service's roles as SpaceRoleJSON. The private constructor limits creation to
   * getRolesClient.
   */
  public static class RoleClient extends BaseClient {
    private RoleClient(final WebResource idResource, final TokenHolder container) {
      super(idResource.path("roles"), container);
    }

    @NotNull
    public Page getRolePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
      // Uses the nested Filter and Page types, so the page reads its entries from the roles
      // element as SpaceRoleJSON.
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public SpaceRoleJSON addRole(@NotNull final SpaceRoleJSON outputModel, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
      return prepare(apply(partial)).post(SpaceRoleJSON.class, outputModel);
    }

    @NotNull
    public SpaceRoleJSON getRole(@NotNull final String id, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
      // No 404 mapping here: a missing role throws UniformInterfaceException instead of returning
      // null.
      return prepare(apply(partial).path(id)).get(SpaceRoleJSON.class);
    }

    public void removeRole(@NotNull final String id) {
      // Removal targets services/{serviceId}/roles/{id}.
      prepare(path(id)).delete();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<SpaceRoleJSON> {
      @XmlElement(name = "roles")
      private List<SpaceRoleJSON> roles;

      @Override
      @NotNull
      public List<SpaceRoleJSON> getItems() {
        // A missing roles element yields a fresh empty list, which the page does not keep.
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
}
