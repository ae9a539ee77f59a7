package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.Service;

/**
 * A permission that a service defines; roles grant it.
 */
public interface Permission {
    String getId();
    String getKey();
    String getName();
    Service getService();
    String getDescription();
    Boolean isGlobal();
    String getEntityType();
    String getOperation();
}
