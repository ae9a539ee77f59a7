/*
 * Adds a jabber contact, a password and an origin service to the DetailsJSON fields, each bound by
 * JAXB through its field. Its text form uses the same append and appendFields chain as the other
 * DTOs, with the parent's fields first. Each non-null nested object writes itself into the same
 * builder, so it appears as a nested value. A null field is left out.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.Nullable;

/**
 * Details of a user of the hub's own module: jabber, password and the service the user came from.
 */
@XmlRootElement(name = "coreuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class CoreuserdetailsJSON extends DetailsJSON {
    /**
     * Nested DTOs; a null field means the value is absent and is skipped in the text.
     */
    @XmlElement(name = "jabber")
    private JabberJSON jabber;
    @XmlElement(name = "password")
    private PasswordJSON password;
    @XmlElement(name = "originService")
    private ServiceJSON originService;

    public CoreuserdetailsJSON() {
    }

    @Nullable
    public JabberJSON getJabber() {
        return jabber;
    }

    @Nullable
    public PasswordJSON getPassword() {
        return password;
    }

    @Nullable
    public ServiceJSON getOriginService() {
        return originService;
    }

    @XmlTransient
    public void setJabber(@Nullable JabberJSON jabber) {
        this.jabber = jabber;
    }

    @XmlTransient
    public void setPassword(@Nullable PasswordJSON password) {
        this.password = password;
    }

    @XmlTransient
    public void setOriginService(@Nullable ServiceJSON originService) {
        this.originService = originService;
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

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        // The parent's fields come first; the returned flag says whether a comma is due.
        firstProperty = super.appendFields(builder, firstProperty);
        if (jabber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("jabber").append("\": ");
            // The nested object appends its own text straight into this builder rather than
            // through toString.
            jabber.append(builder);
        }
        if (password != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("password").append("\": ");
            // A PlainpasswordJSON stored here renders through its own override, so a value "x"
            // gives "password": {"value": x}.
            password.append(builder);
        }
        if (originService != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("originService").append("\": ");
            originService.append(builder);
        }
        // Subclasses such as the login details continue from this flag.
        return firstProperty;
    }
}
