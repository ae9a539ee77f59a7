/*
 * Holds a list of items, bound by JAXB through its field, and renders the report as JSON-like text
 * for toString. append writes the outer braces and hands the same StringBuilder to appendFields,
 * which in turn passes it to each ItemJSON's own append, so one builder runs through the whole
 * nested tree.
 */
package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "importReport")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class ImportReportJSON {

    @XmlElement(name = "items")
    private List<ItemJSON> items;

    /**
     * Returns the stored list itself, not a copy, or null if the field was never filled.
     */
    @Nullable
    public Iterable<ItemJSON> getItems() {
        return this.items;
    }

    @XmlTransient
    public void setItems(@Nullable Iterable<ItemJSON> value) {
        this.items = new ArrayList<ItemJSON>();
        if (value != null) {
            for (ItemJSON it : value) {
                this.items.add(it);
            }
        }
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
     * Returns the first flag, still true if nothing was written; every element must be non-null
     * because its append is called directly. Two items with ids a and b give "items": [{"id": a},
     * {"id": b}].
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (items != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("items").append("\": ");
            result.append('[');
            boolean firstV = true;
            for (ItemJSON v : items) {
                if (firstV) {
                    firstV = false;
                } else {
                    result.append(", ");
                }
                v.append(result);
            }
            result.append(']');

        }

        return first;
    }
}
