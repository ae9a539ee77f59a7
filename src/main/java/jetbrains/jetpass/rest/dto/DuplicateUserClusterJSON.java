/*
 * Holds one group of duplicate user entries as a list and renders it as text. The setter rebuilds
 * the list from any Iterable. appendFields renders each entry by calling that entry's own append,
 * so the nested text comes from DuplicateUserJSON.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateUserCluster")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserClusterJSON {

    /**
     * Stays null until setUsers is called, and while it is null the users key is left out of the
     * rendered text entirely.
     */
    @XmlElement(name = "users")
    private List<DuplicateUserJSON> users;


    @Nullable
    public Iterable<DuplicateUserJSON> getUsers() {
        return this.users;
    }

    /**
     * Always replaces the field with a new ArrayList filled from the argument, so a null argument
     * yields an empty list, rendered as "users": [], instead of an absent key.
     */
    @XmlTransient
    public void setUsers(@Nullable Iterable<DuplicateUserJSON> users) {
        this.users = new ArrayList<>();
        if (users != null) {
            for (DuplicateUserJSON it : users) {
                this.users.add(it);
            }
        }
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
     * Entries are separated by ", " using the local firstV flag. It is kept apart from
     * firstProperty, so the list separators never change how the surrounding properties are
     * separated.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.users != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("users").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (DuplicateUserJSON v : this.users) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }

}
