/*
 * Wraps a list of UserJSON objects, bound by JAXB through its field, and renders it as JSON-like
 * text. setUsers copies any Iterable into a new list. appendFields writes the users as a
 * bracketed, comma-separated array by calling each user's append on the same builder.
 */
package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "userBundle")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class UserBundleJSON {

    @XmlElement(name = "users")
    private List<UserJSON> users;

    @Nullable
    public Iterable<UserJSON> getUsers() {
        return this.users;
    }

    @XmlTransient
    public void setUsers(@Nullable Iterable<UserJSON> value) {
        // A new list is built on every call, so later additions to or removals from the source
        // Iterable do not reach this bundle. Passing null leaves an empty list, so "users": [] is
        // printed rather than the key being left out.
        this.users = new ArrayList<UserJSON>();
        if (value != null) {
            for (UserJSON it : value) {
                this.users.add(it);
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
     * The users key appears only when the field is non-null, which happens after setUsers or after
     * JAXB fills it. Each element must be non-null. Two users give "users": [u1, u2], with ", "
     * only between them.
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (users != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("users").append("\": ");
            result.append('[');
            boolean firstV = true;
            for (UserJSON v : users) {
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
