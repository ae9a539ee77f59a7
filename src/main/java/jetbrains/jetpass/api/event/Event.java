package jetbrains.jetpass.api.event;

import java.util.Calendar;

/**
 * A change made to one entity: who made it, when, and the changes of its fields.
 */
public interface Event {
    String getId();
    String getTargetId();
    String getTargetType();
    String getAuthor();
    Iterable<? extends Change> getChanges();
    String getType();
    Calendar getTimestamp();
}
