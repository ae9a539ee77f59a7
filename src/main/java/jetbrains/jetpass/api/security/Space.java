package jetbrains.jetpass.api.security;

/**
 * A space, as the roles granted in it refer to it.
 */
public interface Space {
    String getId();
}
