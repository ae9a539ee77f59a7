package jetbrains.jetpass.api.event;

/**
 * The change of one field of an entity.
 */
public interface Change {
    String getFieldName();
    String getFieldType();
}
