/*
 * Holds one user group as a mutable record that satisfies the UserGroup interface and is mapped to
 * XML or JSON through its annotated fields. The copy constructor turns any UserGroup into this
 * form. It converts roles and subgroups in full, but reduces users and the parent to placeholder
 * objects that carry only an id. Collection setters copy their input into new ArrayLists, so a
 * null argument stores an empty list rather than null. toString, append and appendFields write a
 * JSON-like text: null fields are skipped and nested DTOs write themselves into the same
 * StringBuilder.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.UserGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root element name is "userGroup". Because access is by field, the annotated private fields
 * at the bottom of the class decide what is bound, not the getters and setters.
 */
@XmlRootElement(name = "userGroup")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserGroupJSON implements UserGroup {
    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    @Nullable
    public Boolean isAutoJoin() {
        return autoJoin;
    }

    /**
     * Returns the stored list itself typed as Iterable. It stays null until setRoles runs or the
     * value is unmarshalled.
     */
    @Override
    @Nullable
    public Iterable<SpaceRoleJSON> getRoles() {
        return roles;
    }

    @Override
    @Nullable
    public Iterable<UserJSON> getUsers() {
        return users;
    }

    /**
     * When the object was built by the copy constructor, this is a placeholder holding only the
     * parent's id, with all other fields null.
     */
    @Override
    @Nullable
    public UserGroupJSON getParent() {
        return parent;
    }

    @Override
    @Nullable
    public Iterable<UserGroupJSON> getSubgroups() {
        return subgroups;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @XmlTransient
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @XmlTransient
    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @XmlTransient
    public void setAutoJoin(@Nullable Boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    /**
     * Adds the same element references to a fresh ArrayList, so later changes to the caller's
     * collection do not reach this object. With null the result is an empty list, so toString then
     * prints "roles": [] instead of leaving the key out.
     */
    @XmlTransient
    public void setRoles(@Nullable Iterable<SpaceRoleJSON> roles) {
        this.roles = new java.util.ArrayList<jetbrains.jetpass.rest.dto.SpaceRoleJSON>();
        if (roles != null) {
            for (final jetbrains.jetpass.rest.dto.SpaceRoleJSON it : roles) {
                this.roles.add(it);
            }
        }
    }

    /**
     * Works like setRoles: the elements are kept, the container is new, and null becomes an empty
     * list.
     */
    @XmlTransient
    public void setUsers(@Nullable Iterable<UserJSON> users) {
        this.users = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserJSON>();
        if (users != null) {
            for (final jetbrains.jetpass.rest.dto.UserJSON it : users) {
                this.users.add(it);
            }
        }
    }

    @XmlTransient
    public void setParent(@Nullable UserGroupJSON parent) {
        this.parent = parent;
    }

    /**
     * Works like setRoles: the elements are kept, the container is new, and null becomes an empty
     * list.
     */
    @XmlTransient
    public void setSubgroups(@Nullable Iterable<UserGroupJSON> subgroups) {
        this.subgroups = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserGroupJSON>();
        if (subgroups != null) {
            for (final jetbrains.jetpass.rest.dto.UserGroupJSON it : subgroups) {
                this.subgroups.add(it);
            }
        }
    }

    /**
     * Leaves every field null. A JAXB binding needs this no-argument constructor to create the
     * object before it fills the fields.
     */
    public UserGroupJSON() {

    }

    /**
     * Copies id, name, description, iconUrl and autoJoin as they are. Each collection and the
     * parent is handled only when the source returns non-null, so a missing collection stays null
     * here rather than becoming empty.
     */
    public UserGroupJSON(@NotNull UserGroup that) {
        setId(that.getId());
        setName(that.getName());
        setDescription(that.getDescription());
        setIconUrl(that.getIconUrl());
        setAutoJoin(that.isAutoJoin());
        // Each SpaceRole is wrapped in a new SpaceRoleJSON, so the list holds converted copies,
        // not the source objects.
        if (that.getRoles() != null) {
            java.util.List<jetbrains.jetpass.rest.dto.SpaceRoleJSON> aggregated = new java.util.ArrayList<jetbrains.jetpass.rest.dto.SpaceRoleJSON>();
            for (final jetbrains.jetpass.api.security.SpaceRole it : that.getRoles()) {
                aggregated.add(new jetbrains.jetpass.rest.dto.SpaceRoleJSON(it));
            }
            setRoles(aggregated);
        }
        if (that.getUsers() != null) {
            // A user is kept only as a new UserJSON carrying its id. Its name, roles and other
            // data are not pulled into the group.
            java.util.List<jetbrains.jetpass.rest.dto.UserJSON> references = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserJSON>();
            for (final jetbrains.jetpass.api.authority.User it : that.getUsers()) {
                jetbrains.jetpass.rest.dto.UserJSON ref = new jetbrains.jetpass.rest.dto.UserJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setUsers(references);
        }
        // The parent is reduced to its id, so conversion never climbs up the hierarchy.
        if (that.getParent() != null) {
            jetbrains.jetpass.rest.dto.UserGroupJSON ref = new jetbrains.jetpass.rest.dto.UserGroupJSON();
            ref.setId(that.getParent().getId());
            setParent(ref);
        }
        if (that.getSubgroups() != null) {
            java.util.List<jetbrains.jetpass.rest.dto.UserGroupJSON> aggregated = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserGroupJSON>();
            for (final jetbrains.jetpass.api.authority.UserGroup it : that.getSubgroups()) {
                // Calling this same constructor copies the whole subtree below the group. Each
                // level converts its own subgroups, and each level's parent becomes an id-only
                // placeholder.
                aggregated.add(new jetbrains.jetpass.rest.dto.UserGroupJSON(it));
            }
            setSubgroups(aggregated);
        }
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the same builder. Nested DTOs use this form to write
     * themselves inside a parent's output.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as "key": value, putting ", " before every field except the first
     * one written. For id "g1" and name "Dev" with all else null, the output is "id": g1, "name":
     * Dev. The return value is still true when nothing was written, so a caller can tell whether
     * its next field needs a separator.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            // The key is written inside quotes, while the value is appended as it stands.
            builder.append('\"').append("id").append("\": ");
            builder.append(id);
        }
        if (this.url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("url").append("\": ");
            builder.append(url);
        }
        if (this.name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("name").append("\": ");
            builder.append(name);
        }
        if (this.description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("description").append("\": ");
            builder.append(description);
        }
        if (this.iconUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("iconUrl").append("\": ");
            builder.append(iconUrl);
        }
        if (this.autoJoin != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("autoJoin").append("\": ");
            builder.append(autoJoin);
        }
        // A non-null empty list still writes "roles": []. Only a null list leaves the key out.
        if (this.roles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("roles").append("\": ");
            builder.append('[');
            // firstV does for list items what firstProperty does for keys: it keeps ", " from
            // appearing before the first element.
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.SpaceRoleJSON v : this.roles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.users != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("users").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.UserJSON v : this.users) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.parent != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("parent").append("\": ");
            // For an id-only placeholder this writes {"id": ...}, because all its other fields are
            // null and skipped.
            parent.append(builder);
        }
        if (this.subgroups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("subgroups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.UserGroupJSON v : this.subgroups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // Returns false once any field has been written, and returns the input unchanged
        // otherwise.
        return firstProperty;
    }

    /**
     * Each element name matches its field name, and JAXB reads and writes these fields directly.
     */
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "url")
    private String url;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "description")
    private String description;

    @XmlElement(name = "iconUrl")
    private String iconUrl;

    @XmlElement(name = "autoJoin")
    private Boolean autoJoin;

    @XmlElement(name = "roles")
    private java.util.List<jetbrains.jetpass.rest.dto.SpaceRoleJSON> roles;

    @XmlElement(name = "users")
    private java.util.List<jetbrains.jetpass.rest.dto.UserJSON> users;

    @XmlElement(name = "parent")
    private jetbrains.jetpass.rest.dto.UserGroupJSON parent;

    @XmlElement(name = "subgroups")
    private java.util.List<jetbrains.jetpass.rest.dto.UserGroupJSON> subgroups;
}
