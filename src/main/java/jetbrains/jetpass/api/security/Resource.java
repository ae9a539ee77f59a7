package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.Service;

/**
 * A resource of a service that belongs to a space.
 */
public interface Resource {
    String getId();
    String getKey();
    String getName();
    String getHomeUrl();
    String getType();
    Service getService();
}
