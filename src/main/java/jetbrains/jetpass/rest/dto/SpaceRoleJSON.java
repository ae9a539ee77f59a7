/*
 * Carries one role grant in a space: an id, the granted role and the space, each optional. The
 * copy constructor builds it from any SpaceRole. toString renders it with the role and the space
 * nested through their own append methods into one builder.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.security.SpaceRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A role granted in a space.
 */
@XmlRootElement(name = "spaceRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceRoleJSON implements SpaceRole {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "role")
    private RoleJSON role;
    @XmlElement(name = "space")
    private SpaceJSON space;

    public SpaceRoleJSON() {
    }

    /**
     * The role is converted in full, while the space shrinks to an id-only reference.
     */
    public SpaceRoleJSON(@NotNull SpaceRole that) {
        // The id is copied as is, null included. The role and the space are copied only when
        // present, otherwise the matching field stays null.
        setId(that.getId());
        if (that.getRole() != null) {
            setRole(new RoleJSON(that.getRole()));
        }
        if (that.getSpace() != null) {
            // The reference keeps only the source space's id. Its name, resources and other fields
            // stay null, so toString leaves them out.
            SpaceJSON ref = new SpaceJSON();
            ref.setId(that.getSpace().getId());
            setSpace(ref);
        }
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public RoleJSON getRole() {
        return role;
    }

    @Override
    @Nullable
    public SpaceJSON getSpace() {
        return space;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setRole(@Nullable RoleJSON role) {
        this.role = role;
    }

    @XmlTransient
    public void setSpace(@Nullable SpaceJSON space) {
        this.space = space;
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
     * Uses the same separator rule as SpaceJSON and returns true only if none of the three fields
     * was written. Example: id "sr1" and a space with id "s1" render as "id": sr1, "space": {"id":
     * s1}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append(id);
        }
        if (role != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("role").append("\": ");
            role.append(builder);
        }
        if (space != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("space").append("\": ");
            space.append(builder);
        }
        return firstProperty;
    }
}
