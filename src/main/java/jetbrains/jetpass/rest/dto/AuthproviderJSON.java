/*
 * Carries an auth provider's id, links, names, server address and auto-join groups for JAXB
 * binding, and prints them as JSON-like text. JAXB binds the private fields directly, and the
 * setters are marked transient. toString goes through append, which wraps appendFields in braces.
 * appendFields returns whether nothing has been written yet, so an extending class could continue
 * the same object.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.module.AuthProvider;

import org.jetbrains.annotations.Nullable;

/**
 * The provider that user details came from.
 */
@XmlRootElement(name = "authprovider")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthproviderJSON implements AuthProvider {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "serverUrl")
    private String serverUrl;
    @XmlElement(name = "typeName")
    private String typeName;
    /**
     * Null until its setter runs; after that it is a list, possibly empty.
     */
    @XmlElement(name = "autoJoinGroups")
    private List<UserGroupJSON> autoJoinGroups;

    public AuthproviderJSON() {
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
    public String getName() {
        return name;
    }

    @Nullable
    public String getServerUrl() {
        return serverUrl;
    }

    @Nullable
    public String getTypeName() {
        return typeName;
    }

    /**
     * Hands out the stored list itself rather than a copy.
     */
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
    public void setServerUrl(@Nullable String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @XmlTransient
    public void setTypeName(@Nullable String typeName) {
        this.typeName = typeName;
    }

    /**
     * Rebuilds the list from the argument, sharing the group objects but not the collection. A
     * null argument yields an empty list, which toString then prints as [] instead of leaving the
     * field out.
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
     * Appends this provider as {…} to the builder and returns that builder, so a containing object
     * can chain it.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Emits the non-null fields in declaration order as "name": value, with ", " before all but
     * the first one written. With only serverUrl s and typeName t set, the output is "serverUrl":
     * s, "typeName": t, and the returned flag is false. Strings are written without quotes.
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
        if (serverUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("serverUrl").append("\": ");
            builder.append(serverUrl);
        }
        if (typeName != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("typeName").append("\": ");
            builder.append(typeName);
        }
        // Each group renders itself through its own append, inside brackets and separated by ", ".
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
        // Stays true only when it came in true and every field was null.
        return firstProperty;
    }
}
