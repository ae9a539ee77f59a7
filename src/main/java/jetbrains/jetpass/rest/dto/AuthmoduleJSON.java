/*
 * Holds the fields of an auth module for JAXB and Jackson binding, and renders them as JSON-like
 * text for toString. JAXB reads and writes the private fields directly because of field access,
 * and the setters are marked transient so they add no second binding. Jackson names the concrete
 * kind in a "type" property and falls back to this class when that property is absent. toString
 * calls append, which wraps appendFields in braces; a subclass can extend appendFields and reuse
 * the comma flag it returns.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.module.AuthModule;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the auth modules. Jackson writes the subtype name in a "type" property; input without
 * that property deserializes as this class.
 */
@XmlRootElement(name = "authmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = AuthmoduleJSON.class)
public class AuthmoduleJSON implements AuthModule {
    /**
     * Every field may be null; appendFields skips null ones, so an object with no field set prints
     * as {}.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "ordinal")
    private Integer ordinal;
    @XmlElement(name = "accountsSize")
    private Integer accountsSize;
    @XmlElement(name = "disabled")
    private Boolean disabled;
    /**
     * Null until setAutoJoinGroups runs; after that it is never null, though it may be empty.
     */
    @XmlElement(name = "autoJoinGroups")
    private List<UserGroupJSON> autoJoinGroups;

    public AuthmoduleJSON() {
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
    public Integer getOrdinal() {
        return ordinal;
    }

    @Override
    @Nullable
    public Integer getAccountsSize() {
        return accountsSize;
    }

    @Override
    @Nullable
    public Boolean isDisabled() {
        return disabled;
    }

    /**
     * Returns the stored list itself, typed as Iterable, rather than a copy.
     */
    @Override
    @Nullable
    public Iterable<UserGroupJSON> getAutoJoinGroups() {
        return autoJoinGroups;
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
    public void setOrdinal(@Nullable Integer ordinal) {
        this.ordinal = ordinal;
    }

    @XmlTransient
    public void setAccountsSize(@Nullable Integer accountsSize) {
        this.accountsSize = accountsSize;
    }

    @XmlTransient
    public void setDisabled(@Nullable Boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Copies the groups into a fresh list, so later additions to the caller's collection do not
     * reach this object, though the group objects themselves are shared. A null argument leaves an
     * empty list, which then prints as "autoJoinGroups": [] instead of being skipped.
     */
    @XmlTransient
    public void setAutoJoinGroups(@Nullable Iterable<UserGroupJSON> autoJoinGroups) {
        this.autoJoinGroups = new ArrayList<UserGroupJSON>();
        if (autoJoinGroups != null) {
            for (final UserGroupJSON it : autoJoinGroups) {
                this.autoJoinGroups.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes this module as one brace-wrapped object into the given builder and returns the same
     * builder, so a containing object can append it in place.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as "name": value in declaration order, with ", " before every
     * field except the first one written. firstProperty says whether nothing has been written yet,
     * and the updated flag is returned, so a subclass can call this and then add its own fields
     * with the right separator. Values are appended as they are, without quotes; for example, id
     * a1 and ordinal 2 give "id": a1, "ordinal": 2.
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
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append(name);
        }
        if (ordinal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("ordinal").append("\": ");
            builder.append(ordinal);
        }
        if (accountsSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("accountsSize").append("\": ");
            builder.append(accountsSize);
        }
        if (disabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("disabled").append("\": ");
            builder.append(disabled);
        }
        // Each group writes itself through its own append, inside brackets with ", " between
        // items; an empty list gives [].
        if (autoJoinGroups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("autoJoinGroups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final UserGroupJSON v : autoJoinGroups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // True only if the flag came in true and no field was written.
        return firstProperty;
    }
}
