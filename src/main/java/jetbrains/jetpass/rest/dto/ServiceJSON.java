/*
 * Holds a registered service's identity, links, descriptive strings, verification flag and secret,
 * along with the lists of its resources, roles, permissions, default roles and APIs. JAXB binds
 * these through the private fields. Every list setter copies its argument into a new ArrayList and
 * turns null into an empty list, so after any such setter the matching list is non-null. toString
 * calls append, which wraps appendFields in braces. appendFields walks the fields in declaration
 * order and nests list elements through their own append methods, except the redirect URIs, which
 * are plain strings.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Service;

import org.jetbrains.annotations.Nullable;

/**
 * A service registered in the hub.
 */
@XmlRootElement(name = "service")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceJSON implements Service {
    /**
     * Every field starts null, and appendFields leaves out the null ones, so a fresh instance
     * prints as {}.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "homeUrl")
    private String homeUrl;
    /**
     * Holds plain strings, whereas the other lists hold nested JSON objects.
     */
    @XmlElement(name = "redirectUris")
    private List<String> redirectUris;
    @XmlElement(name = "applicationName")
    private String applicationName;
    @XmlElement(name = "vendor")
    private String vendor;
    @XmlElement(name = "version")
    private String version;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    /**
     * A Boolean has three states: true, false or unset. Only the unset state is left out of
     * toString.
     */
    @XmlElement(name = "verified")
    private Boolean verified;
    /**
     * Written into the toString output like any other non-null string field.
     */
    @XmlElement(name = "secret")
    private String secret;
    /**
     * Null until setResources runs, then a list that may be empty; the same holds for roles,
     * permissions, defaultRoles and apis.
     */
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;
    @XmlElement(name = "roles")
    private List<SpaceRoleJSON> roles;
    @XmlElement(name = "permissions")
    private List<PermissionJSON> permissions;
    @XmlElement(name = "defaultRoles")
    private List<RoleJSON> defaultRoles;
    @XmlElement(name = "apis")
    private List<ServiceAPIJSON> apis;

    public ServiceJSON() {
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
    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Returns the stored list itself, typed as Iterable; the other list getters below do the same.
     */
    @Nullable
    public Iterable<String> getRedirectUris() {
        return redirectUris;
    }

    @Nullable
    public String getApplicationName() {
        return applicationName;
    }

    @Nullable
    public String getVendor() {
        return vendor;
    }

    @Nullable
    public String getVersion() {
        return version;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public Boolean isVerified() {
        return verified;
    }

    @Nullable
    public String getSecret() {
        return secret;
    }

    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
    }

    @Nullable
    public Iterable<SpaceRoleJSON> getRoles() {
        return roles;
    }

    @Nullable
    public Iterable<PermissionJSON> getPermissions() {
        return permissions;
    }

    @Nullable
    public Iterable<RoleJSON> getDefaultRoles() {
        return defaultRoles;
    }

    @Nullable
    public Iterable<ServiceAPIJSON> getApis() {
        return apis;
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
    public void setHomeUrl(@Nullable String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * Copies the URIs into a new list, so the caller's collection is not kept. Passing null stores
     * an empty list, which prints as "redirectUris": [] instead of being skipped.
     */
    @XmlTransient
    public void setRedirectUris(@Nullable Iterable<String> redirectUris) {
        this.redirectUris = new ArrayList<String>();
        if (redirectUris != null) {
            for (final String it : redirectUris) {
                this.redirectUris.add(it);
            }
        }
    }

    @XmlTransient
    public void setApplicationName(@Nullable String applicationName) {
        this.applicationName = applicationName;
    }

    @XmlTransient
    public void setVendor(@Nullable String vendor) {
        this.vendor = vendor;
    }

    @XmlTransient
    public void setVersion(@Nullable String version) {
        this.version = version;
    }

    @XmlTransient
    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @XmlTransient
    public void setVerified(@Nullable Boolean verified) {
        this.verified = verified;
    }

    @XmlTransient
    public void setSecret(@Nullable String secret) {
        this.secret = secret;
    }

    /**
     * Fills a new list from the argument, sharing the resource objects but not the collection;
     * null gives an empty list.
     */
    @XmlTransient
    public void setResources(@Nullable Iterable<ResourceJSON> resources) {
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (final ResourceJSON it : resources) {
                this.resources.add(it);
            }
        }
    }

    /**
     * The roles are held as the space role kind. As with the other list setters, null leaves an
     * empty list rather than null.
     */
    @XmlTransient
    public void setRoles(@Nullable Iterable<SpaceRoleJSON> roles) {
        this.roles = new ArrayList<SpaceRoleJSON>();
        if (roles != null) {
            for (final SpaceRoleJSON it : roles) {
                this.roles.add(it);
            }
        }
    }

    /**
     * Follows the same copy rule: a new list holding the given permission objects, or an empty
     * list for null.
     */
    @XmlTransient
    public void setPermissions(@Nullable Iterable<PermissionJSON> permissions) {
        this.permissions = new ArrayList<PermissionJSON>();
        if (permissions != null) {
            for (final PermissionJSON it : permissions) {
                this.permissions.add(it);
            }
        }
    }

    /**
     * Default roles use the plain role kind, unlike the roles above; null yields an empty list.
     */
    @XmlTransient
    public void setDefaultRoles(@Nullable Iterable<RoleJSON> defaultRoles) {
        this.defaultRoles = new ArrayList<RoleJSON>();
        if (defaultRoles != null) {
            for (final RoleJSON it : defaultRoles) {
                this.defaultRoles.add(it);
            }
        }
    }

    /**
     * Replaces any earlier list with a copy of the given APIs, so calling it twice keeps only the
     * second set.
     */
    @XmlTransient
    public void setApis(@Nullable Iterable<ServiceAPIJSON> apis) {
        this.apis = new ArrayList<ServiceAPIJSON>();
        if (apis != null) {
            for (final ServiceAPIJSON it : apis) {
                this.apis.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Adds this service to the builder as one brace-wrapped object and returns the builder, so the
     * same builder can be passed on.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Emits each non-null field as "name": value in declaration order, with ", " before every
     * field after the first one written. Strings and the Boolean are appended without quotes.
     * firstProperty tells whether anything has been written yet, and the returned flag carries
     * that on to a caller that adds more fields. For example, a service with only name hub and
     * verified true yields "name": hub, "verified": true and returns false.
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
        if (homeUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("homeUrl").append("\": ");
            builder.append(homeUrl);
        }
        // The URIs are appended directly inside brackets, giving [a, b] for two entries and [] for
        // an empty list.
        if (redirectUris != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("redirectUris").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final String v : redirectUris) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append(v);
            }
            builder.append(']');
        }
        if (applicationName != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("applicationName").append("\": ");
            builder.append(applicationName);
        }
        if (vendor != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("vendor").append("\": ");
            builder.append(vendor);
        }
        if (version != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("version").append("\": ");
            builder.append(version);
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
        // TRUE and FALSE print as true and false, and null skips the field.
        if (verified != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("verified").append("\": ");
            builder.append(verified);
        }
        if (secret != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("secret").append("\": ");
            builder.append(secret);
        }
        // Each resource writes itself through its own append. firstV is declared afresh for every
        // list, so each list's separators do not depend on the lists before it.
        if (resources != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resources").append("\": ");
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
        // Roles, permissions, default roles and APIs below follow the same bracket-and-separator
        // pattern, with each element rendering itself.
        if (roles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("roles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final SpaceRoleJSON v : roles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (permissions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("permissions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final PermissionJSON v : permissions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (defaultRoles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("defaultRoles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final RoleJSON v : defaultRoles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (apis != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("apis").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final ServiceAPIJSON v : apis) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // True only if the flag came in true and all sixteen fields were null.
        return firstProperty;
    }
}
