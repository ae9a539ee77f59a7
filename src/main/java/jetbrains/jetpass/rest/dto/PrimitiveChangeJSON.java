/*
 * Describes a change to a single-valued field as old and new text values, on top of the field name
 * and type held in ChangeJSON. It is JAXB-bound through its fields and can be copied from any
 * PrimitiveChange. It renders a brace-wrapped text form in which the parent's properties come
 * before oldValue and newValue.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.PrimitiveChange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "primitiveChange")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrimitiveChangeJSON extends ChangeJSON implements PrimitiveChange {
    @XmlElement(name = "oldValue")
    private String oldValue;
    @XmlElement(name = "newValue")
    private String newValue;

    public PrimitiveChangeJSON() {
    }

    /**
     * Copies the name, the type and both values from the source as given; null values stay null
     * and are then left out of toString.
     */
    public PrimitiveChangeJSON(@NotNull final PrimitiveChange that) {
        this.setFieldName(that.getFieldName());
        this.setFieldType(that.getFieldType());
        this.setOldValue(that.getOldValue());
        this.setNewValue(that.getNewValue());
    }

    @Override
    @Nullable
    public String getOldValue() {
        return oldValue;
    }

    @Override
    @Nullable
    public String getNewValue() {
        return newValue;
    }

    @XmlTransient
    public void setOldValue(@Nullable String oldValue) {
        this.oldValue = oldValue;
    }

    @XmlTransient
    public void setNewValue(@Nullable String newValue) {
        this.newValue = newValue;
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (oldValue != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("oldValue").append("\": ");
            builder.append(oldValue);
        }
        if (newValue != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("newValue").append("\": ");
            builder.append(newValue);
        }
        return firstProperty;
    }
}
