/*
 * Holds one set of user details: an id, a link, an email, and links to the auth module, provider
 * and user. It is bound through its fields for JAXB and typed for Jackson by the "type" property.
 * The copy constructor turns any UserDetails into this form but keeps the linked entities as bare
 * id references. toString goes through append, which wraps appendFields in braces, and
 * appendFields nests the email and each linked object through their own append methods.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.details.UserDetails;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the user details kinds, one for each kind of auth module, named by the "type"
 * property.
 */
@XmlRootElement(name = "details")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = DetailsJSON.class)
public class DetailsJSON implements UserDetails {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "email")
    private EmailJSON email;
    @XmlElement(name = "authModule")
    private AuthmoduleJSON authModule;
    @XmlElement(name = "provider")
    private AuthproviderJSON provider;
    @XmlElement(name = "user")
    private UserJSON user;

    public DetailsJSON() {
    }

    /**
     * The email is wrapped in a new EmailJSON. Module, provider and user become id-only references,
     * and null links are skipped.
     */
    public DetailsJSON(@NotNull UserDetails that) {
        // url is not copied and stays null.
        setId(that.getId());
        // A null email stays null; otherwise a new EmailJSON is built from it.
        if (that.getEmail() != null) {
            setEmail(new EmailJSON(that.getEmail()));
        }
        if (that.getAuthModule() != null) {
            // A fresh module object carrying only the id. Its other fields stay null, so it prints
            // as {"id": …}.
            AuthmoduleJSON ref = new AuthmoduleJSON();
            ref.setId(that.getAuthModule().getId());
            setAuthModule(ref);
        }
        if (that.getProvider() != null) {
            // The provider and the user below are reduced the same way, keeping only the id of
            // each.
            AuthproviderJSON ref = new AuthproviderJSON();
            ref.setId(that.getProvider().getId());
            setProvider(ref);
        }
        if (that.getUser() != null) {
            UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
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
    public EmailJSON getEmail() {
        return email;
    }

    @Override
    @Nullable
    public AuthmoduleJSON getAuthModule() {
        return authModule;
    }

    @Override
    @Nullable
    public AuthproviderJSON getProvider() {
        return provider;
    }

    @Override
    @Nullable
    public UserJSON getUser() {
        return user;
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
    public void setEmail(@Nullable EmailJSON email) {
        this.email = email;
    }

    @XmlTransient
    public void setAuthModule(@Nullable AuthmoduleJSON authModule) {
        this.authModule = authModule;
    }

    @XmlTransient
    public void setProvider(@Nullable AuthproviderJSON provider) {
        this.provider = provider;
    }

    @XmlTransient
    public void setUser(@Nullable UserJSON user) {
        this.user = user;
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
     * Writes each non-null field in declaration order, with ", " before all but the first one
     * written. Nested values print through their own append, so details with id d1 and a module
     * reference m1 print "id": d1, "authModule": {"id": m1}. Returns true only if the flag came in
     * true and no field was written.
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
        if (email != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("email").append("\": ");
            email.append(builder);
        }
        if (authModule != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("authModule").append("\": ");
            authModule.append(builder);
        }
        if (provider != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("provider").append("\": ");
            provider.append(builder);
        }
        if (user != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("user").append("\": ");
            user.append(builder);
        }
        return firstProperty;
    }
}
