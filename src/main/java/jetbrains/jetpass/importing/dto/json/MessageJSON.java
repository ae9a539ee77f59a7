/*
 * Carries a type and a value string, both bound by JAXB through their fields, and writes them as
 * JSON-like text. toString, append and appendFields share one StringBuilder, and the same append
 * is what ItemJSON calls to nest a message inside its own output.
 */
package jetbrains.jetpass.importing.dto.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "message")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class MessageJSON {

    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "value")
    private String value;

    @Nullable
    public String getType() {
        return this.type;
    }

    @Nullable
    public String getValue() {
        return this.value;
    }

    @XmlTransient
    public void setType(@Nullable String value) {
        this.type = value;
    }

    @XmlTransient
    public void setValue(@Nullable String value) {
        this.value = value;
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
     * Writes type and then value, each only when non-null, and returns the first flag. The flag
     * stays true when both are null, which tells a caller that no separator is needed yet. For a
     * type of warning and a null value the result is {"type": warning}.
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (type != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("type").append("\": ");
            result.append(type);
        }

        if (value != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("value").append("\": ");
            // Like type, this is appended with no quotes added around it.
            result.append(value);
        }

        return first;
    }
}
