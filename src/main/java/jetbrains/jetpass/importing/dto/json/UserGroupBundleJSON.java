/*
 * Wraps a list of UserGroupJSON objects, bound by JAXB through its field, and renders it as
 * JSON-like text. setGroups replaces the field with a copy of its argument. append and
 * appendFields then write the groups as an array, each group writing itself through its own append
 * into the one shared StringBuilder.
 */
package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "userGroupBundle")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class UserGroupBundleJSON {

    @XmlElement(name = "groups")
    private List<UserGroupJSON> groups;

    /**
     * Returns the internal list rather than a copy, so it is null until setGroups runs or JAXB
     * fills the field.
     */
    @Nullable
    public Iterable<UserGroupJSON> getGroups() {
        return this.groups;
    }

    @XmlTransient
    public void setGroups(@Nullable Iterable<UserGroupJSON> value) {
        // Each call discards the previous list. A null argument still installs an empty list, so
        // afterwards the output contains "groups": [] and getGroups no longer returns null.
        this.groups = new ArrayList<UserGroupJSON>();
        if (value != null) {
            for (UserGroupJSON it : value) {
                this.groups.add(it);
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
     * The firstV flag puts ", " only between elements, so one group prints as "groups": [g] and
     * three as "groups": [g1, g2, g3]. A null element would fail when its append is called.
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (groups != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("groups").append("\": ");
            result.append('[');
            boolean firstV = true;
            for (UserGroupJSON v : groups) {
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
