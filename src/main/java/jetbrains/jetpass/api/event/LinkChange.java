package jetbrains.jetpass.api.event;

/**
 * Items removed from and added to a field that links to other entities.
 */
public interface LinkChange extends Change {
    Iterable<String> getRemovedItems();
    Iterable<String> getAddedItems();
}
