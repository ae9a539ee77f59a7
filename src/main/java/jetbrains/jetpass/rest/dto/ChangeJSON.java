/*
 * Represents the change of one entity field by its name and type, for JAXB and Jackson binding. It
 * is the base of the change kinds, which Jackson tells apart by the "type" property. copyOf picks
 * the matching JSON kind for any Change, while the constructor copies only the two base fields.
 * toString uses append, which frames appendFields in braces, and appendFields returns the comma
 * flag so an extending kind can add its fields to the same object.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.AggregationChange;
import jetbrains.jetpass.api.event.Change;
import jetbrains.jetpass.api.event.LinkChange;
import jetbrains.jetpass.api.event.PrimitiveChange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The change of one field of an entity; base of the change kinds, named by the "type" property.
 */
@XmlRootElement(name = "change")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ChangeJSON.class)
public class ChangeJSON implements Change {
    @XmlElement(name = "fieldName")
    private String fieldName;
    @XmlElement(name = "fieldType")
    private String fieldType;

    public ChangeJSON() {
    }

    /**
     * Copies the field name and type only, whatever the kind of the source change.
     */
    public ChangeJSON(@NotNull Change that) {
        setFieldName(that.getFieldName());
        setFieldType(that.getFieldType());
    }

    /**
     * Copies a change into the JSON class of its own kind, so that the fields of that kind are kept.
     */
    @NotNull
    public static ChangeJSON copyOf(@NotNull Change that) {
        // The checks run in this order and the first match wins. A change that implements more
        // than one of these interfaces is copied as an aggregation change before a primitive one,
        // and as a primitive one before a link change.
        if (that instanceof AggregationChange) {
            return new AggregationChangeJSON((AggregationChange) that);
        }
        if (that instanceof PrimitiveChange) {
            return new PrimitiveChangeJSON((PrimitiveChange) that);
        }
        if (that instanceof LinkChange) {
            return new LinkChangeJSON((LinkChange) that);
        }
        // Any other Change keeps only its field name and type.
        return new ChangeJSON(that);
    }

    @Override
    @Nullable
    public String getFieldName() {
        return fieldName;
    }

    @Override
    @Nullable
    public String getFieldType() {
        return fieldType;
    }

    @XmlTransient
    public void setFieldName(@Nullable String fieldName) {
        this.fieldName = fieldName;
    }

    @XmlTransient
    public void setFieldType(@Nullable String fieldType) {
        this.fieldType = fieldType;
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
     * Writes fieldName and fieldType when they are non-null, separated by ", ". For example, name
     * title and type STRING give "fieldName": title, "fieldType": STRING. Returns true if the flag
     * came in true and nothing was written.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (fieldName != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("fieldName").append("\": ");
            builder.append(fieldName);
        }
        if (fieldType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("fieldType").append("\": ");
            builder.append(fieldType);
        }
        return firstProperty;
    }
}
