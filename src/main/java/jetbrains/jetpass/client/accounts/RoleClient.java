/*
 * Exposes the remote roles collection as typed calls on RoleJSON: a path under roles, the optional
 * partial and filter passed through apply, then prepare and the HTTP verb. Lookups by id or name
 * share a helper that maps 404 to null. Besides create, list, update and delete, it POSTs a
 * ServiceJSON to the per-role reset and servicepermissions endpoints. getPermissionsClient opens a
 * nested client for one role's permissions that reuses this client's token holder.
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
import jetbrains.jetpass.rest.dto.RoleJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoleClient extends BaseClient {
  public RoleClient(@NotNull final WebResource rootResource) {
    this(rootResource, null);
  }

  public RoleClient(@NotNull final WebResource rootResource, final TokenHolder container) {
    // The base resource handed to BaseClient is the root plus the roles segment; nested clients
    // extend paths from it through path(id).
    super(rootResource.path("roles"), container);
  }

  @NotNull
  public Page getRolePage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.Role> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public RoleJSON createRole(@NotNull final RoleJSON outputModel, @Nullable final FieldPartial<Partial.Role> partial) {
    return prepare(apply(partial)).post(RoleJSON.class, outputModel);
  }

  @Nullable
  public RoleJSON getRole(@NotNull final String id, @Nullable final FieldPartial<Partial.Role> partial) {
    return get(null, id, partial);
  }

  /**
   * The role is looked up under the byname segment, and a name that is not found yields null.
   */
  @Nullable
  public RoleJSON getRoleByName(@NotNull final String name, @Nullable final FieldPartial<Partial.Role> partial) {
    return get("byname", name, partial);
  }

  /**
   * A non-null byproperty is inserted before the key, so (null, "7") requests roles/7 and
   * ("byname", "admin") requests roles/byname/admin. Only a 404 is turned into null; other error
   * statuses propagate as the caught exception.
   */
  private RoleJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.Role> partial) {
    WebResource resource = apply(partial);

    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(key);

    try {
      return prepare(resource).get(RoleJSON.class);
    } catch (final UniformInterfaceException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteRole(@NotNull final String id) {
    // Deletion uses path(id) without a partial, and a 404 here is not caught.
    prepare(path(id)).delete();
  }

  public void updateRole(@NotNull final String id, @NotNull final RoleJSON outputModel) {
    // Updates POST the whole RoleJSON to roles/{id} and ignore any reply body.
    prepare(path(id)).post(outputModel);
  }

  @NotNull
  public RoleJSON reset(@NotNull final String id, @NotNull final ServiceJSON outputModel, @Nullable final FieldPartial<Partial.Role> partial) {
    WebResource resource = apply(partial);
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // Posts the ServiceJSON body to roles/{id}/reset and reads a RoleJSON back. The query map is
    // empty, so no parameters are sent.
    return prepare(resource.path(id).path("reset").queryParams(queryParams)).method("POST", new GenericType<RoleJSON>() {
    }, outputModel);
  }

  @NotNull
  public RoleJSON servicepermissions(@NotNull final String id, @Nullable final Boolean add, @Nullable final Boolean remove, @NotNull final ServiceJSON outputModel, @Nullable final FieldPartial<Partial.Role> partial) {
    WebResource resource = apply(partial);
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // add and remove are each sent only when non-null, as the text true or false. add=true with
    // remove=null sends just add=true.
    if (add != null) queryParams.add("add", String.valueOf(add));
    if (remove != null) queryParams.add("remove", String.valueOf(remove));
    return prepare(resource.path(id).path("servicepermissions").queryParams(queryParams)).method("POST", new GenericType<RoleJSON>() {
    }, outputModel);
  }

  @NotNull
  public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
    WebResource resource = apply(partial);
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // Null query or caret values are left out of the request entirely.
    if (query != null) queryParams.add("query", String.valueOf(query));
    if (caret != null) queryParams.add("caret", String.valueOf(caret));
    return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
    });
  }

  @NotNull
  public PermissionClient getPermissionsClient(@NotNull final String id) {
    // The nested client's path is roles/{id}/permissions, and it is given this client's container,
    // so its requests use the same token holder.
    return new PermissionClient(path(id), container);
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<RoleJSON> {
    @XmlElement(name = "roles")
    private List<RoleJSON> roles;

    @Override
    @NotNull
    public List<RoleJSON> getItems() {
      // Returns the deserialized list, or a fresh empty list when the roles element was absent.
      // Changes to that empty list are not kept by the page.
      return roles != null ? roles : new ArrayList<RoleJSON>(0);
    }

    @NotNull
    public List<RoleJSON> getRoles() {
      return getItems();
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    /**
     * Instances come only from the static filter() factory or code inside this class.
     */
    private Filter() {
    }
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  /**
   * Client for the permissions of one role, created through getPermissionsClient because its
   * constructor is private.
   */
  public static class PermissionClient extends BaseClient {
    private PermissionClient(final WebResource idResource, final TokenHolder container) {
      super(idResource.path("permissions"), container);
    }

    @NotNull
    public Page getPermissionPage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.Permission> partial) {
      // Takes the nested Filter rather than BaseFilter and returns the nested Page, whose list
      // element is permissions.
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public PermissionJSON addPermission(@NotNull final PermissionJSON outputModel, @Nullable final FieldPartial<Partial.Permission> partial) {
      return prepare(apply(partial)).post(PermissionJSON.class, outputModel);
    }

    @NotNull
    public PermissionJSON getPermission(@NotNull final String id, @Nullable final FieldPartial<Partial.Permission> partial) {
      // Unlike the role lookups, a missing permission is not mapped to null: a 404 surfaces as
      // Jersey's UniformInterfaceException.
      return prepare(apply(partial).path(id)).get(PermissionJSON.class);
    }

    public void removePermission(@NotNull final String id) {
      // path(id) here yields roles/{roleId}/permissions/{id}.
      prepare(path(id)).delete();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<PermissionJSON> {
      @XmlElement(name = "permissions")
      private List<PermissionJSON> permissions;

      @Override
      @NotNull
      public List<PermissionJSON> getItems() {
        // Never null. An absent permissions element gives a new empty list on each call.
        return permissions != null ? permissions : new ArrayList<PermissionJSON>(0);
      }

      @NotNull
      public List<PermissionJSON> getPermissions() {
        return getItems();
      }
    }

    public static class Filter extends BaseFilter<Filter> {
      private Filter() {
      }
    }
  }
}
