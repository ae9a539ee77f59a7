/*
 * Holds two text variants, one and other, that JAXB binds through the fields, with getters,
 * setters and a brace-wrapped text form that toString builds through append and appendFields. It
 * has no parent type, so appendFields starts from the flag it is given and writes only these two
 * fields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "pluralFormat")
@XmlAccessorType(XmlAccessType.FIELD)
public class PluralFormatJSON {
    @XmlElement(name = "one")
    private String one;
    @XmlElement(name = "other")
    private String other;

    @Nullable
    public String getOne() {
        return one;
    }

    @Nullable
    public String getOther() {
        return other;
    }

    @XmlTransient
    public void setOne(@Nullable String one) {
        this.one = one;
    }

    @XmlTransient
    public void setOther(@Nullable String other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null variant, with a comma between them. With one "item" and other "items"
     * the result is {"one": item, "other": items}, and with both null it is {}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (one != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("one").append("\": ");
            builder.append(one);
        }
        if (other != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("other").append("\": ");
            builder.append(other);
        }
        return firstProperty;
    }
}
