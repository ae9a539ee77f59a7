package jetbrains.jetpass.api.security;

/**
 * A role granted in a space.
 */
public interface SpaceRole {
    String getId();
    Role getRole();
    Space getSpace();
}
