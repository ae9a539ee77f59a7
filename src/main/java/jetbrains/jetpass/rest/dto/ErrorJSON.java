/*
 * Error payload with five optional fields: a short error string, an integer code, a description, a
 * message for developers and a URI. JAXB binds the fields to elements spelled with underscores,
 * and the accessors keep those underscores too, as in getError_code for error_code. The rendering
 * follows the same pattern as the other types here: append wraps the text from appendFields in
 * braces, and appendFields writes the non-null fields in declaration order.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "error")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorJSON {

    @XmlElement(name = "error")
    private String error;
    /**
     * A boxed Integer, so an unset code stays null and is left out of the rendering instead of
     * appearing as 0.
     */
    @XmlElement(name = "error_code")
    private Integer error_code;
    @XmlElement(name = "error_description")
    private String error_description;
    @XmlElement(name = "error_developer_message")
    private String error_developer_message;
    @XmlElement(name = "error_uri")
    private String error_uri;


    @Nullable
    public String getError() {
        return this.error;
    }

    @Nullable
    public Integer getError_code() {
        return this.error_code;
    }

    @Nullable
    public String getError_description() {
        return this.error_description;
    }

    @Nullable
    public String getError_developer_message() {
        return this.error_developer_message;
    }

    @Nullable
    public String getError_uri() {
        return this.error_uri;
    }

    @XmlTransient
    public void setError(@Nullable String error) {
        this.error = error;
    }

    @XmlTransient
    public void setError_code(@Nullable Integer error_code) {
        this.error_code = error_code;
    }

    @XmlTransient
    public void setError_description(@Nullable String error_description) {
        this.error_description = error_description;
    }

    @XmlTransient
    public void setError_developer_message(@Nullable String error_developer_message) {
        this.error_developer_message = error_developer_message;
    }

    @XmlTransient
    public void setError_uri(@Nullable String error_uri) {
        this.error_uri = error_uri;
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
     * Each field is checked on its own, and the separator is written before a field, never after
     * it, so any mix of null fields still gives well-formed separators. Example: error invalid,
     * error_code 400 and the rest null gives {"error": invalid, "error_code": 400}, with the
     * strings unquoted and the code printed as a number.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.error != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("error").append("\": ");
            builder.append(this.error);
        }
        if (this.error_code != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("error_code").append("\": ");
            builder.append(this.error_code);
        }
        if (this.error_description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("error_description").append("\": ");
            builder.append(this.error_description);
        }
        if (this.error_developer_message != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("error_developer_message").append("\": ");
            builder.append(this.error_developer_message);
        }
        if (this.error_uri != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("error_uri").append("\": ");
            builder.append(this.error_uri);
        }
        return firstProperty;
    }

}
