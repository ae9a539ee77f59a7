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
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client for the "authmodules" collection under the given root. Each call builds its request from
 * that base, so one instance can serve many calls.
 */
public class AuthModuleClient extends BaseClient {
  public AuthModuleClient(@NotNull final WebResource rootResource) {
    this(rootResource, null);
  }

  /**
   * The token holder may be null; the one-argument constructor passes null.
   */
  public AuthModuleClient(@NotNull final WebResource rootResource, final TokenHolder container) {
    super(rootResource.path("authmodules"), container);
  }

  @NotNull
  public Page getAuthModulePage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.Authmodule> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public AuthmoduleJSON createAuthModule(@NotNull final AuthmoduleJSON outputModel, @Nullable final FieldPartial<Partial.Authmodule> partial) {
    return prepare(apply(partial)).post(AuthmoduleJSON.class, outputModel);
  }

  @Nullable
  public AuthmoduleJSON getAuthModule(@NotNull final String id, @Nullable final FieldPartial<Partial.Authmodule> partial) {
    return get(null, id, partial);
  }

  @Nullable
  public AuthmoduleJSON getAuthModuleByName(@NotNull final String name, @Nullable final FieldPartial<Partial.Authmodule> partial) {
    return get("byname", name, partial);
  }

  /**
   * Builds the lookup path from a key, with an optional property segment in front of it. For
   * example, ("byname", "x") gives authmodules/byname/x, and (null, "x") gives authmodules/x. The
   * property segment must be appended before the key.
   */
  private AuthmoduleJSON get(final String byproperty, final String key, @Nullable final FieldPartial<Partial.Authmodule> partial) {
    WebResource resource = apply(partial);

    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(key);

    try {
      return prepare(resource).get(AuthmoduleJSON.class);
    } catch (final UniformInterfaceException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteAuthModule(@NotNull final String id) {
    prepare(path(id)).delete();
  }

  public void updateAuthModule(@NotNull final String id, @NotNull final AuthmoduleJSON outputModel) {
    prepare(path(id)).post(outputModel);
  }

  @NotNull
  public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
    WebResource resource = apply(partial);
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // A null query or caret is left out of the query string instead of being sent as the text
    // "null".
    if (query != null) queryParams.add("query", String.valueOf(query));
    if (caret != null) queryParams.add("caret", String.valueOf(caret));
    return prepare(resource.path("queryAssist").queryParams(queryParams)).method("GET", new GenericType<QueryAssistJSON>() {
    });
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }
    
  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<AuthmoduleJSON> {
    @XmlElement(name = "authmodules")
    private List<AuthmoduleJSON> authmodules;

    @Override
    @NotNull
    public List<AuthmoduleJSON> getItems() {
      // A response without a "authmodules" element leaves the field null. An empty list is returned
      // so callers never need a null check. Adding to that list does not change the page.
      return authmodules != null ? authmodules : new ArrayList<AuthmoduleJSON>(0);
    }

    @NotNull
    public List<AuthmoduleJSON> getAuthModules() {
      return getItems();
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    private Filter() {
    }
  }
}
