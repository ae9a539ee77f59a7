package jetbrains.jetpass.api.event;

/**
 * The changes inside a field that holds an entity of its own.
 */
public interface AggregationChange extends Change {
    Iterable<? extends Change> getChildChanges();
}
