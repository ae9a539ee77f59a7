package jetbrains.jetpass.api;

/**
 * One API that a service offers.
 */
public interface ServiceAPI {
    String getId();
    String getName();
    String getType();
    String getDescription();
}
