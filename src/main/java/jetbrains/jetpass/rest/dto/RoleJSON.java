/*
 * Carries a role's id, url, name, description and list of permissions, bound by JAXB under a role
 * root element and implementing Role. The copy constructor fills it from any Role and turns each
 * permission into an id-only PermissionJSON reference. setPermissions always replaces the list
 * with a fresh copy. appendFields renders the non-null fields and prints permissions as a
 * bracketed list in which each element writes itself through its own append.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Role;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "role")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleJSON implements Role {
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "url")
    private String url;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "description")
    private String description;

    /**
     * Null until setPermissions runs or JAXB fills it; setPermissions always assigns a list,
     * possibly empty, never null.
     */
    @XmlElement(name = "permissions")
    private List<PermissionJSON> permissions;

    /**
     * JAXB needs a no-argument constructor; every field starts null.
     */
    public RoleJSON() {
    }

    /**
     * Copies id, name and description; url is left null because getUrl is not an interface
     * override here.
     */
    public RoleJSON(@NotNull final Role that) {
        setId(that.getId());
        setName(that.getName());
        setDescription(that.getDescription());
        // Each permission becomes a new reference holding only its id, in source iteration order.
        // A null permission collection leaves the field null, while an empty one yields an empty
        // list.
        if (that.getPermissions() != null) {
            final List<PermissionJSON> references = new ArrayList<PermissionJSON>();
            for (final Permission it : that.getPermissions()) {
                final PermissionJSON ref = new PermissionJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setPermissions(references);
        }
    }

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
    public Iterable<PermissionJSON> getPermissions() {
        // Returns the internal list itself, not a copy.
        return permissions;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setUrl(@Nullable final String url) {
        this.url = url;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    /**
     * Copies the given elements into a new list, so later changes to the argument's contents do
     * not reach this object. Null gives an empty list, so appendFields will then print
     * "permissions": [] rather than omitting the key.
     */
    @XmlTransient
    public void setPermissions(@Nullable final Iterable<PermissionJSON> permissions) {
        this.permissions = new ArrayList<PermissionJSON>();
        if (permissions != null) {
            for (final PermissionJSON it : permissions) this.permissions.add(it);
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Same separator and return-flag rule as the scalar fields. With id 7 and two permissions set,
     * append writes {"id": 7, "permissions": [A, B]}, where A and B are each element's own append
     * output.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (this.id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append(this.id);
        }
        if (this.url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append(this.url);
        }
        if (this.name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append(this.name);
        }
        if (this.description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append(this.description);
        }
        if (this.permissions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("permissions").append("\": ");
            // An empty list still prints [], since only a null field is skipped.
            builder.append('[');
            boolean firstV = true;
            for (final PermissionJSON v : this.permissions) {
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
