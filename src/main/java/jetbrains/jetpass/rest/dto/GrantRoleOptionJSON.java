/*
 * Access grant option that adds a space and a role to what AccessGrantOptionJSON carries, with
 * both bound by JAXB as nested elements. The setters store the given objects. The rendering writes
 * the parent's properties first, then the space and the role through their own append methods.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "grantRoleOption")
@XmlAccessorType(XmlAccessType.FIELD)
public class GrantRoleOptionJSON extends AccessGrantOptionJSON {

    @XmlElement(name = "space")
    private SpaceJSON space;

    @XmlElement(name = "role")
    private RoleJSON role;


    @Nullable
    public SpaceJSON getSpace() {
        return this.space;
    }

    @Nullable
    public RoleJSON getRole() {
        return this.role;
    }

    /**
     * Stores the reference as given, so later changes made to that SpaceJSON appear in this
     * option's rendering.
     */
    @XmlTransient
    public void setSpace(@Nullable SpaceJSON space) {
        this.space = space;
    }

    @XmlTransient
    public void setRole(@Nullable RoleJSON role) {
        this.role = role;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * super.appendFields goes first, and its returned flag decides the separator before space.
     * Space and role each render as nested braced objects. Example: if the parent writes nothing
     * and only role is set, the output is {"role": {...}}, with the inner text coming from
     * RoleJSON.append.
     */
    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (this.space != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("space").append("\": ");
            this.space.append(builder);
        }
        if (this.role != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("role").append("\": ");
            this.role.append(builder);
        }
        return firstProperty;
    }

}
