package jetbrains.jetpass.api.security;

/**
 * A named set of permissions.
 */
public interface Role {
    String getId();
    String getName();
    String getDescription();
    Iterable<? extends Permission> getPermissions();
}
