/*
 * Holds an id and a description as two optional strings, bound by JAXB to elements of those names,
 * with no checks on either value. toString builds its text through append, which places the result
 * of appendFields between braces.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateUserReliablity")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserReliablityJSON {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "description")
    private String description;


    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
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
     * Writes id before description and returns true only if neither was written. Example: id x1
     * with description null gives {"id": x1}, and with both fields null the text is {}.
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
        if (this.description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append(this.description);
        }
        return firstProperty;
    }

}
