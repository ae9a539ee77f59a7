/*
 * Pairs one user with the names of the fields that marked that user as a duplicate, for JAXB
 * binding and for a text rendering. The user is rendered through UserJSON.append as a nested
 * object, while the reason field names are written raw inside square brackets. The setters store
 * the user reference and copy the reason names into a fresh list.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateUser")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserJSON {

    @XmlElement(name = "user")
    private UserJSON user;
    /**
     * Stays null until setReasonFields is called; while it is null the reasonFields key is not
     * rendered.
     */
    @XmlElement(name = "reasonFields")
    private List<String> reasonFields;


    @Nullable
    public UserJSON getUser() {
        return this.user;
    }

    @Nullable
    public Iterable<String> getReasonFields() {
        return this.reasonFields;
    }

    @XmlTransient
    public void setUser(@Nullable UserJSON user) {
        this.user = user;
    }

    /**
     * Always builds a new ArrayList from the argument, so null becomes an empty list rendered as
     * [] rather than leaving the key out.
     */
    @XmlTransient
    public void setReasonFields(@Nullable Iterable<String> reasonFields) {
        this.reasonFields = new ArrayList<>();
        if (reasonFields != null) {
            for (String it : reasonFields) {
                this.reasonFields.add(it);
            }
        }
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
     * The user is written before reasonFields, and each name is appended as it is, without quotes.
     * Example: user null and reasonFields email, name gives "reasonFields": [email, name], and the
     * method returns false because a property was written.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.user != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("user").append("\": ");
            this.user.append(builder);
        }
        if (this.reasonFields != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("reasonFields").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : this.reasonFields) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append(v);
            }
            builder.append(']');
        }
        return firstProperty;
    }

}
