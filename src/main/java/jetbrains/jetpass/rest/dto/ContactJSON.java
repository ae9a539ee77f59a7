/*
 * Holds the verified flag shared by the contact kinds and binds it for JAXB through the field.
 * Jackson names the concrete kind in a "type" property and uses this class when that property is
 * missing. toString and append print the flag as {"verified": true}, or as {} when it is unset.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.Contact;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the contact kinds (email, jabber), named by the "type" property. Holds the verified
 * flag.
 */
@XmlRootElement(name = "contact")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ContactJSON.class)
public class ContactJSON implements Contact {
    @XmlElement(name = "verified")
    private Boolean verified;

    public ContactJSON() {
    }

    @Override
    @Nullable
    public Boolean isVerified() {
        return verified;
    }

    @XmlTransient
    public void setVerified(@Nullable Boolean verified) {
        this.verified = verified;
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
     * Returns true when the flag came in true and verified is null, so an extending contact can
     * tell whether its own first field needs a ", " in front.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (verified != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("verified").append("\": ");
            builder.append(verified);
        }
        return firstProperty;
    }
}
