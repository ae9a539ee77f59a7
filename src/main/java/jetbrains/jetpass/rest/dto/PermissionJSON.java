/*
 * Carries a permission's identifying and descriptive data as a JAXB-bound object that implements
 * Permission. It can be built empty and filled through setters, or copied from another Permission.
 * toString builds a brace-wrapped text form through append and appendFields. Every non-null field
 * is written in declaration order, with a comma before all but the first. The service is rendered
 * by its own append method into the same builder.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.security.Permission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "permission")
@XmlAccessorType(XmlAccessType.FIELD)
public class PermissionJSON implements Permission {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "service")
    private ServiceJSON service;
    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "global")
    private Boolean global;
    @XmlElement(name = "entityType")
    private String entityType;
    @XmlElement(name = "operation")
    private String operation;

    public PermissionJSON() {
    }

    /**
     * Copies each value the constructor reads from the source; url is not set here, so it stays
     * null until setUrl is called.
     */
    public PermissionJSON(@NotNull final Permission that) {
        this.setId(that.getId());
        this.setKey(that.getKey());
        this.setName(that.getName());
        // The service becomes a new ServiceJSON that holds only the source service's id and none
        // of its other properties; when the source has no service the field stays null.
        if (that.getService() != null) {
            ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getService().getId());
            this.setService(ref);
        }
        this.setDescription(that.getDescription());
        this.setGlobal(that.isGlobal());
        this.setEntityType(that.getEntityType());
        this.setOperation(that.getOperation());
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public String getKey() {
        return key;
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
    public ServiceJSON getService() {
        return service;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public Boolean isGlobal() {
        return global;
    }

    @Override
    @Nullable
    public String getEntityType() {
        return entityType;
    }

    @Override
    @Nullable
    public String getOperation() {
        return operation;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setKey(@Nullable String key) {
        this.key = key;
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
    public void setService(@Nullable ServiceJSON service) {
        this.service = service;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @XmlTransient
    public void setGlobal(@Nullable Boolean global) {
        this.global = global;
    }

    @XmlTransient
    public void setEntityType(@Nullable String entityType) {
        this.entityType = entityType;
    }

    @XmlTransient
    public void setOperation(@Nullable String operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    /**
     * Wraps the properties written by appendFields in braces and returns the same builder, so an
     * enclosing object can render this permission inline.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Starts each property with a comma unless firstProperty is still true, and returns the
     * updated flag so a caller can keep adding properties. Example: id "7", name "read", global
     * true and everything else null give {"id": 7, "name": read, "global": true}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("id").append("\": ");
            builder.append(id);
        }
        if (key != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("key").append("\": ");
            builder.append(key);
        }
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("url").append("\": ");
            builder.append(url);
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("name").append("\": ");
            builder.append(name);
        }
        // The nested service is written through its own append, so it appears as a brace-wrapped
        // object inside this one.
        if (service != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("service").append("\": ");
            service.append(builder);
        }
        if (description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("description").append("\": ");
            builder.append(description);
        }
        // global is a Boolean rather than a boolean, so an unset value is null and is left out
        // instead of printing false.
        if (global != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("global").append("\": ");
            builder.append(global);
        }
        if (entityType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("entityType").append("\": ");
            builder.append(entityType);
        }
        if (operation != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("operation").append("\": ");
            builder.append(operation);
        }
        return firstProperty;
    }
}
