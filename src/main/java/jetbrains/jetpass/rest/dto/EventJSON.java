/*
 * Event record with an id, an optional url, the target id and type, an author, a list of changes,
 * a type and a timestamp. It implements Event so it can be used wherever an Event is expected. The
 * copy constructor builds it from any Event and turns each Change into a ChangeJSON through
 * ChangeJSON.copyOf. The setters store values, and appendFields renders them, passing each change
 * to ChangeJSON.append. url is not part of the Event interface and is set only through setUrl.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.Change;
import jetbrains.jetpass.api.event.Event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "event")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventJSON implements Event {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "targetId")
    private String targetId;
    @XmlElement(name = "targetType")
    private String targetType;
    @XmlElement(name = "author")
    private String author;
    /**
     * Stays null when the source event returned null changes, so the changes key is left out; a
     * source with an empty iterable instead gives an empty list rendered as [].
     */
    @XmlElement(name = "changes")
    private List<ChangeJSON> changes;
    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "timestamp")
    private Calendar timestamp;

    public EventJSON() {
    }

    /**
     * that must not be null, since its getters are called directly. All fields except url are
     * copied, and the copy constructor never sets url.
     */
    public EventJSON(@NotNull Event that) {
        setId(that.getId());
        setTargetId(that.getTargetId());
        setTargetType(that.getTargetType());
        setAuthor(that.getAuthor());

        // getChanges is called twice, once for this check and once for the loop. Skipping
        // setChanges on null is what leaves the field null rather than an empty list.
        if (that.getChanges() != null) {
            // This temporary list is copied once more by setChanges into its own ArrayList, so the
            // field never shares this list.
            final List<ChangeJSON> aggregated = new ArrayList<ChangeJSON>();
            for (Change it : that.getChanges()) {
                // Each Change is copied into the JSON class of its own kind.
                aggregated.add(ChangeJSON.copyOf(it));
            }
            setChanges(aggregated);
        }
        setType(that.getType());
        setTimestamp(that.getTimestamp());
    }

    @Override
    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getUrl() {
        return this.url;
    }

    @Override
    @Nullable
    public String getTargetId() {
        return this.targetId;
    }

    @Override
    @Nullable
    public String getTargetType() {
        return this.targetType;
    }

    @Override
    @Nullable
    public String getAuthor() {
        return this.author;
    }

    /**
     * Returns the stored list itself as an Iterable, not a copy, or null if changes were never
     * set.
     */
    @Override
    @Nullable
    public Iterable<ChangeJSON> getChanges() {
        return this.changes;
    }

    @Override
    @Nullable
    public String getType() {
        return this.type;
    }

    @Override
    @Nullable
    public Calendar getTimestamp() {
        return this.timestamp;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @XmlTransient
    public void setTargetId(@Nullable String targetId) {
        this.targetId = targetId;
    }

    @XmlTransient
    public void setTargetType(@Nullable String targetType) {
        this.targetType = targetType;
    }

    @XmlTransient
    public void setAuthor(@Nullable String author) {
        this.author = author;
    }

    /**
     * Always installs a new ArrayList filled from the argument, so null becomes an empty list
     * rather than null.
     */
    @XmlTransient
    public void setChanges(@Nullable Iterable<ChangeJSON> changes) {
        this.changes = new ArrayList<ChangeJSON>();
        if (changes != null) {
            for (ChangeJSON it : changes) {
                this.changes.add(it);
            }
        }
    }

    @XmlTransient
    public void setType(@Nullable String type) {
        this.type = type;
    }

    /**
     * Stores the Calendar reference it is given. Calendar is mutable, so later changes made to
     * that object show up in this event.
     */
    @XmlTransient
    public void setTimestamp(@Nullable Calendar timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Fields are written in declaration order, which places url between id and targetId. Example:
     * id e1, author a, one change and everything else null gives {"id": e1, "author": a,
     * "changes": [...]}, where the inner text comes from ChangeJSON.append.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append(this.id);
        }
        if (this.url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append(this.url);
        }
        if (this.targetId != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("targetId").append("\": ");
            builder.append(this.targetId);
        }
        if (this.targetType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("targetType").append("\": ");
            builder.append(this.targetType);
        }
        if (this.author != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("author").append("\": ");
            builder.append(this.author);
        }
        if (this.changes != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("changes").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (ChangeJSON v : this.changes) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("type").append("\": ");
            builder.append(this.type);
        }
        if (this.timestamp != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("timestamp").append("\": ");
            // StringBuilder.append(Object) uses Calendar.toString here, so the timestamp appears
            // in that form, not as a formatted date or an epoch number.
            builder.append(this.timestamp);
        }
        return firstProperty;
    }

}
