package jetbrains.jetpass.api;

/**
 * A service registered in the hub, as other entities refer to it.
 */
public interface Service {
    String getId();
}
