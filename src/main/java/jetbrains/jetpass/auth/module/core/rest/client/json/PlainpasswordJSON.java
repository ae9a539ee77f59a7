/*
 * Holds a password as a plain text value and binds it by JAXB through its field. Its text form
 * goes through the parent's empty appendFields, then adds the value when it is not null.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * A password as plain text.
 */
@XmlRootElement(name = "plainpassword")
@XmlAccessorType(XmlAccessType.FIELD)
public class PlainpasswordJSON extends PasswordJSON {
    @XmlElement(name = "value")
    private String value;

    public PlainpasswordJSON() {
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @XmlTransient
    public void setValue(@Nullable String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        // The parent writes nothing, so the flag stays true and the value gets no leading comma.
        firstProperty = super.appendFields(builder, firstProperty);
        if (value != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("value").append("\": ");
            // The value is written unquoted; for the value "s3" the text is {"value": s3}, and a
            // null value gives {}.
            builder.append(value);
        }
        return firstProperty;
    }
}
