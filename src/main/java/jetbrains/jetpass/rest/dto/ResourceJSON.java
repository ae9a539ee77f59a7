/*
 * Carries a resource's id, url, key, name, home URL, type and nested service, bound by JAXB under
 * a resource root element and implementing the Resource interface. The copy constructor fills it
 * from any Resource and reduces the service to an id-only reference. toString, append and
 * appendFields render the non-null fields as brace-wrapped text, handing the nested service to its
 * own append.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.security.Resource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "resource")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceJSON implements Resource {
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "url")
    private String url;

    @XmlElement(name = "key")
    private String key;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "homeUrl")
    private String homeUrl;

    @XmlElement(name = "type")
    private String type;

    /**
     * When filled by the copy constructor, this holds only the service id, not a full copy of the
     * source service.
     */
    @XmlElement(name = "service")
    private ServiceJSON service;

    /**
     * JAXB needs a no-argument constructor to create instances; every field starts null.
     */
    public ResourceJSON() {
    }

    /**
     * Copies the scalar fields from another Resource; url is not copied because getUrl is not an
     * interface override here, so it stays null until setUrl or JAXB sets it.
     */
    public ResourceJSON(@NotNull final Resource that) {
        setId(that.getId());
        setKey(that.getKey());
        setName(that.getName());
        setHomeUrl(that.getHomeUrl());
        setType(that.getType());
        // The source service is read twice; a null service leaves this field null rather than
        // creating an empty reference.
        if (that.getService() != null) {
            final ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getService().getId());
            setService(ref);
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
    public String getKey() {
        return key;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    @Nullable
    public String getType() {
        return type;
    }

    @Override
    @Nullable
    public ServiceJSON getService() {
        return service;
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
    public void setKey(@Nullable final String key) {
        this.key = key;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setHomeUrl(@Nullable final String homeUrl) {
        this.homeUrl = homeUrl;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @XmlTransient
    public void setService(@Nullable final ServiceJSON service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Renders into the caller's builder and returns it; with no fields set the result is {}.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields in declaration order, separated by a comma and a space. It
     * returns true only if the flag came in true and nothing was written. For example, with only
     * id r1 and type t set, append produces {"id": r1, "type": t}.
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
        if (this.key != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("key").append("\": ");
            builder.append(this.key);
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
        if (this.homeUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("homeUrl").append("\": ");
            builder.append(this.homeUrl);
        }
        if (this.type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("type").append("\": ");
            builder.append(this.type);
        }
        if (this.service != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("service").append("\": ");
            // The nested service writes itself into the same builder through its own append, so
            // its text appears inline after the key.
            service.append(builder);
        }
        return firstProperty;
    }
}
