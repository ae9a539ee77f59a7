/*
 * Carries one space, with its resources, between the hub's REST layer and its clients. JAXB reads
 * and writes the private fields directly, and the setters fill the same fields for code that
 * builds a space by hand. toString renders the set fields between braces, leaving out each null
 * field. Rendering runs from append through appendFields, and nested resources use the same path,
 * so one StringBuilder collects the whole tree.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.security.Space;

import org.jetbrains.annotations.Nullable;

/**
 * A space: the resources of services that roles are granted on.
 */
@XmlRootElement(name = "space")
@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceJSON implements Space {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    /**
     * Only setResources copies its input; the getter hands out this list itself.
     */
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;

    public SpaceJSON() {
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

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
    }

    /**
     * The setters are marked transient so that JAXB binds only the annotated fields and not a
     * second property for each setter.
     */
    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @XmlTransient
    public void setKey(@Nullable String key) {
        this.key = key;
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
    public void setResources(@Nullable Iterable<ResourceJSON> resources) {
        // Copies the items into a fresh list, so later changes to the caller's iterable don't
        // reach this space. A null argument yields an empty list rather than null, so toString
        // then shows "resources": [].
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (final ResourceJSON it : resources) {
                this.resources.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes the fields between braces into the given builder and returns that same builder, which
     * lets a parent object render this one in the middle of its own output, as SpaceRoleJSON does
     * for its space.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * firstProperty tells whether any field has been written yet: each non-null field puts ", "
     * before itself unless it comes first. The returned flag is still true only if nothing was
     * written, so a caller appending more fields afterwards keeps the separators right. Example:
     * id "s1" and name "Main", with the rest null, give "id": s1, "name": Main, with the values
     * unquoted.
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
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append(url);
        }
        if (key != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("key").append("\": ");
            builder.append(key);
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append(name);
        }
        if (description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append(description);
        }
        if (iconUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("iconUrl").append("\": ");
            builder.append(iconUrl);
        }
        if (resources != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resources").append("\": ");
            // Each resource renders itself through its own append, and firstV puts ", " between
            // items; an empty list gives [].
            builder.append('[');
            boolean firstV = true;
            for (final ResourceJSON v : resources) {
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
