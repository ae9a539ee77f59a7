/*
 * Pairs an id with an optional MessageJSON, both bound by JAXB through their fields, and writes
 * them as JSON-like text. append adds the braces, and appendFields writes id and then message,
 * passing the shared builder into the message's own append so it nests inside this object.
 */
package jetbrains.jetpass.importing.dto.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "item")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class ItemJSON {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "message")
    private MessageJSON message;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public MessageJSON getMessage() {
        return this.message;
    }

    @XmlTransient
    public void setId(@Nullable String value) {
        this.id = value;
    }

    @XmlTransient
    public void setMessage(@Nullable MessageJSON value) {
        this.message = value;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder result) {
        result.append('{');
        appendFields(result, true);
        result.append('}');
        return result;
    }

    /**
     * Null fields are skipped entirely, and the first flag decides whether ", " goes before a key,
     * so with only a message set the output is {"message": {...}} with no leading comma. The
     * returned flag lets a caller add more fields.
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (id != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("id").append("\": ");
            // The id is appended as it stands, with no quotes added, so an id of x7 yields "id":
            // x7.
            result.append(id);
        }

        if (message != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("message").append("\": ");
            message.append(result);
        }

        return first;
    }
}
