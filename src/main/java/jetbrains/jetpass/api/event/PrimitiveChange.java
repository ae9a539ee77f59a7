package jetbrains.jetpass.api.event;

/**
 * The old and the new value of a plain field.
 */
public interface PrimitiveChange extends Change {
    String getOldValue();
    String getNewValue();
}
