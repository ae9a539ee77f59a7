/*
 * Describes a change to a multi-valued field as two string lists, items removed and items added,
 * on top of the field name and type kept by ChangeJSON. The copy constructor and both setters copy
 * any Iterable into a fresh ArrayList held by this object, and JAXB binds the list fields
 * directly. toString builds the braces through append. appendFields writes the parent's properties
 * first and then each list as a bracketed, comma-separated sequence.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.LinkChange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "linkChange")
@XmlAccessorType(XmlAccessType.FIELD)
public class LinkChangeJSON extends ChangeJSON implements LinkChange {
    @XmlElement(name = "removedItems")
    private List<String> removedItems;
    @XmlElement(name = "addedItems")
    private List<String> addedItems;

    public LinkChangeJSON() {
    }

    /**
     * Copies the field name and type, then takes a snapshot of both item sequences through the
     * setters; a null sequence in the source becomes an empty list here.
     */
    public LinkChangeJSON(@NotNull final LinkChange that) {
        this.setFieldName(that.getFieldName());
        this.setFieldType(that.getFieldType());
        this.setRemovedItems(that.getRemovedItems());
        this.setAddedItems(that.getAddedItems());
    }

    @Override
    @Nullable
    public Iterable<String> getRemovedItems() {
        return removedItems;
    }

    @Override
    @Nullable
    public Iterable<String> getAddedItems() {
        return addedItems;
    }

    /**
     * Always replaces the stored list with a new ArrayList, so passing null leaves an empty list
     * rather than null, and later additions to the passed Iterable do not reach this object.
     */
    @XmlTransient
    public void setRemovedItems(@Nullable Iterable<String> removedItems) {
        this.removedItems = new ArrayList<String>();
        if (removedItems != null) {
            for (String it : removedItems) {
                this.removedItems.add(it);
            }
        }
    }

    /**
     * Follows the same copying rule as setRemovedItems, so null yields an empty list.
     */
    @XmlTransient
    public void setAddedItems(@Nullable Iterable<String> addedItems) {
        this.addedItems = new ArrayList<String>();
        if (addedItems != null) {
            for (String it : addedItems) {
                this.addedItems.add(it);
            }
        }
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
        // A list is written whenever it is non-null, even when it is empty, so after
        // setRemovedItems(null) the output contains "removedItems": []. Items are appended as they
        // are, for example [a, b].
        if (removedItems != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("removedItems").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : removedItems) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append(v);
            }
            builder.append(']');
        }
        if (addedItems != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("addedItems").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : addedItems) {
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
