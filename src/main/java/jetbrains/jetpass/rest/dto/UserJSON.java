/*
 * Holds one user as a mutable record that satisfies the User interface and is mapped to XML or
 * JSON through its annotated fields. The copy constructor converts an existing User. The avatar,
 * roles and details become new DTOs, while groups shrink to UserGroupJSON placeholders that hold
 * only an id. UserGroupJSON likewise shrinks its users to id-only UserJSON objects, so links
 * between the two types carry ids in both directions. Collection setters copy into new ArrayLists,
 * with null becoming empty. toString, append and appendFields write a JSON-like text that skips
 * null fields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root element name is "user". Because access is by field, the annotated private fields at the
 * bottom decide the bound content.
 */
@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserJSON implements User {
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
    public Boolean isBanned() {
        return banned;
    }

    @Override
    @Nullable
    public AvatarJSON getAvatar() {
        return avatar;
    }

    @Nullable
    public Iterable<ContactJSON> getContacts() {
        return contacts;
    }

    @Override
    @Nullable
    public Iterable<SpaceRoleJSON> getRoles() {
        return roles;
    }

    /**
     * After copy construction, each entry is an id-only UserGroupJSON, not a full group.
     */
    @Override
    @Nullable
    public Iterable<UserGroupJSON> getGroups() {
        return groups;
    }

    @Override
    @Nullable
    public Iterable<DetailsJSON> getDetails() {
        return details;
    }

    @Override
    @Nullable
    public Iterable<String> getAliasIds() {
        return aliasIds;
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
    public void setBanned(@Nullable Boolean banned) {
        this.banned = banned;
    }

    @XmlTransient
    public void setAvatar(@Nullable AvatarJSON avatar) {
        this.avatar = avatar;
    }

    /**
     * Keeps the same ContactJSON references inside a new ArrayList, so the caller's collection is
     * not shared. With null the result is an empty list, which toString prints as "contacts": [].
     */
    @XmlTransient
    public void setContacts(@Nullable Iterable<ContactJSON> contacts) {
        this.contacts = new java.util.ArrayList<jetbrains.jetpass.rest.dto.ContactJSON>();
        if (contacts != null) {
            for (final jetbrains.jetpass.rest.dto.ContactJSON it : contacts) {
                this.contacts.add(it);
            }
        }
    }

    /**
     * Works like setContacts: the elements are kept, the container is new, and null becomes an
     * empty list.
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

    @XmlTransient
    public void setGroups(@Nullable Iterable<UserGroupJSON> groups) {
        this.groups = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserGroupJSON>();
        if (groups != null) {
            for (final jetbrains.jetpass.rest.dto.UserGroupJSON it : groups) {
                this.groups.add(it);
            }
        }
    }

    @XmlTransient
    public void setDetails(@Nullable Iterable<DetailsJSON> details) {
        this.details = new java.util.ArrayList<jetbrains.jetpass.rest.dto.DetailsJSON>();
        if (details != null) {
            for (final jetbrains.jetpass.rest.dto.DetailsJSON it : details) {
                this.details.add(it);
            }
        }
    }

    /**
     * Works like setContacts for plain strings. Because the copy constructor always calls this,
     * the field ends up non-null even when the source returns null.
     */
    @XmlTransient
    public void setAliasIds(@Nullable Iterable<String> aliasIds) {
        this.aliasIds = new java.util.ArrayList<String>();
        if (aliasIds != null) {
            for (final String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    /**
     * Leaves every field null. A JAXB binding needs this no-argument constructor to create the
     * object before it fills the fields.
     */
    public UserJSON() {

    }

    /**
     * Copies id, name and the banned flag as they are. Roles, groups and details are converted
     * only when the source returns non-null; otherwise the field stays null.
     */
    public UserJSON(@NotNull User that) {
        setId(that.getId());
        setName(that.getName());
        setBanned(that.isBanned());
        // getAvatar is called twice, once for the check and once for the conversion into a new
        // AvatarJSON.
        if (that.getAvatar() != null) {
            setAvatar(new AvatarJSON(that.getAvatar()));
        }
        if (that.getRoles() != null) {
            java.util.List<jetbrains.jetpass.rest.dto.SpaceRoleJSON> aggregated = new java.util.ArrayList<jetbrains.jetpass.rest.dto.SpaceRoleJSON>();
            for (final jetbrains.jetpass.api.security.SpaceRole it : that.getRoles()) {
                aggregated.add(new jetbrains.jetpass.rest.dto.SpaceRoleJSON(it));
            }
            setRoles(aggregated);
        }
        // Only the group id is kept. Going through UserGroupJSON's copy constructor would instead
        // convert the group's subgroups and its users.
        if (that.getGroups() != null) {
            java.util.List<jetbrains.jetpass.rest.dto.UserGroupJSON> references = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserGroupJSON>();
            for (final jetbrains.jetpass.api.authority.UserGroup it : that.getGroups()) {
                jetbrains.jetpass.rest.dto.UserGroupJSON ref = new jetbrains.jetpass.rest.dto.UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setGroups(references);
        }
        // Each UserDetails is wrapped in a new DetailsJSON, in source order.
        if (that.getDetails() != null) {
            java.util.List<jetbrains.jetpass.rest.dto.DetailsJSON> aggregated = new java.util.ArrayList<jetbrains.jetpass.rest.dto.DetailsJSON>();
            for (final jetbrains.jetpass.api.authority.details.UserDetails it : that.getDetails()) {
                aggregated.add(new jetbrains.jetpass.rest.dto.DetailsJSON(it));
            }
            setDetails(aggregated);
        }
        // Unlike the blocks above, this runs with no null check. For a source with null roles and
        // null aliasIds, toString prints "aliasIds": [] but no roles key.
        setAliasIds(that.getAliasIds());
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the same builder. UserGroupJSON calls this for each
     * entry in its users list.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as "key": value, putting ", " before every field except the first
     * one written. Nested objects and list items are written through their own append. Returns
     * true only when nothing was written.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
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
        if (this.banned != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("banned").append("\": ");
            builder.append(banned);
        }
        if (this.avatar != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("avatar").append("\": ");
            // The avatar writes itself through AvatarJSON.append into the same builder.
            avatar.append(builder);
        }
        if (this.contacts != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("contacts").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.ContactJSON v : this.contacts) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.roles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("roles").append("\": ");
            builder.append('[');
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
        if (this.groups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("groups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.UserGroupJSON v : this.groups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each group placeholder from the copy constructor prints as {"id": ...}.
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.details != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("details").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final jetbrains.jetpass.rest.dto.DetailsJSON v : this.details) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (this.aliasIds != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("aliasIds").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // Alias ids are plain strings, so each one is appended directly rather than through an
            // append method.
            for (final String v : this.aliasIds) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append(v);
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

    @XmlElement(name = "banned")
    private Boolean banned;

    @XmlElement(name = "avatar")
    private AvatarJSON avatar;

    @XmlElement(name = "contacts")
    private java.util.List<jetbrains.jetpass.rest.dto.ContactJSON> contacts;

    @XmlElement(name = "roles")
    private java.util.List<jetbrains.jetpass.rest.dto.SpaceRoleJSON> roles;

    @XmlElement(name = "groups")
    private java.util.List<jetbrains.jetpass.rest.dto.UserGroupJSON> groups;

    @XmlElement(name = "details")
    private java.util.List<jetbrains.jetpass.rest.dto.DetailsJSON> details;

    @XmlElement(name = "aliasIds")
    private java.util.List<String> aliasIds;
}
