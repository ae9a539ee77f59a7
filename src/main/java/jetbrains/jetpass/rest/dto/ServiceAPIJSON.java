/*
 * Carries four nullable strings (id, name, type and description), bound by JAXB under a serviceAPI
 * root element and implementing ServiceAPI. The copy constructor takes all four from any
 * ServiceAPI. toString, append and appendFields render the non-null values as brace-wrapped key
 * and value pairs.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.ServiceAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "serviceAPI")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceAPIJSON implements ServiceAPI {
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "type")
    private String type;

    @XmlElement(name = "description")
    private String description;

    /**
     * JAXB needs a no-argument constructor; every field starts null.
     */
    public ServiceAPIJSON() {
    }

    /**
     * Copies every field this class holds from the interface, each taken as is, null included.
     */
    public ServiceAPIJSON(@NotNull final ServiceAPI that) {
        setId(that.getId());
        setName(that.getName());
        setType(that.getType());
        setDescription(that.getDescription());
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public String getType() {
        return type;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @XmlTransient
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes into the caller's builder and returns it; with every field null the output is {}.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Appends the non-null fields in declaration order, each after a comma and a space except the
     * first. It returns true only if the flag came in true and nothing was written. With only name
     * n and type t set, append writes {"name": n, "type": t}.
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
        if (this.name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append(this.name);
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
        if (this.description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append(this.description);
        }
        return firstProperty;
    }
}
