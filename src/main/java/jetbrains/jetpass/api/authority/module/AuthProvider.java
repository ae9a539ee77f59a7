package jetbrains.jetpass.api.authority.module;

/**
 * The provider that user details came from, as the details refer to it.
 */
public interface AuthProvider {
    String getId();
}
