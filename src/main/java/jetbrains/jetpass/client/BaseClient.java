package jetbrains.jetpass.client;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.auth.request.Header;
import com.sun.jersey.api.client.WebResource;

import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the REST clients: the resource of one collection and the token holder that signs every
 * request.
 */
public abstract class BaseClient {
  @NotNull protected final WebResource resource;
  @Nullable protected final TokenHolder container;

  protected BaseClient(@NotNull final WebResource resource, @Nullable final TokenHolder container) {
    this.resource = resource;
    this.container = container;
  }

  @NotNull
  protected WebResource path(@NotNull final String path) {
    return resource.path(path);
  }

  /**
   * The collection's resource with the "fields" parameter of the partial; unchanged for null.
   */
  @NotNull
  protected WebResource apply(@Nullable final FieldPartial partial) {
    return partial == null ? resource : resource.queryParam("fields", partial.toString());
  }

  @NotNull
  protected WebResource apply(@Nullable final FieldPartial partial, @Nullable final BaseFilter filter) {
    WebResource result = apply(partial);
    if (filter != null && filter.top != null) {
      result = result.queryParam("top", String.valueOf(filter.top));
    }
    if (filter != null && filter.query != null) {
      result = result.queryParam("query", filter.query);
    }
    return result;
  }

  /**
   * A request that sends and accepts JSON and carries the holder's Authorization header, if there
   * is a holder.
   */
  @NotNull
  protected WebResource.Builder prepare(@NotNull final WebResource resource) {
    WebResource.Builder builder = resource.accept(MediaType.APPLICATION_JSON_TYPE).type(MediaType.APPLICATION_JSON_TYPE);
    if (container != null) {
      Header header = container.getHeader();
      builder = builder.header(header.getName(), header.getValue());
    }
    return builder;
  }
}
