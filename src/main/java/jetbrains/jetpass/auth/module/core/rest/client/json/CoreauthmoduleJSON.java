/*
 * Carries the registration and captcha settings of an auth module on top of the AuthmoduleJSON
 * fields, bound by JAXB through its fields. toString calls append, which wraps appendFields in
 * braces. appendFields lets the parent write its fields first and then adds each non-null field of
 * this class, so a null field is left out of the text. The boolean passed along the chain means
 * nothing has been written yet; it decides whether a ", " goes in front of the next field.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.AuthmoduleJSON;

import org.jetbrains.annotations.Nullable;

/**
 * The hub's own login and password module.
 */
@XmlRootElement(name = "coreauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class CoreauthmoduleJSON extends AuthmoduleJSON {
    /**
     * Each element name equals its field name; a null field means the value was not present.
     */
    @XmlElement(name = "registrationEnabled")
    private Boolean registrationEnabled;
    @XmlElement(name = "captchaEnabled")
    private Boolean captchaEnabled;
    @XmlElement(name = "captchaPublicKey")
    private String captchaPublicKey;
    @XmlElement(name = "captchaPrivateKey")
    private String captchaPrivateKey;

    public CoreauthmoduleJSON() {
    }

    @Nullable
    public Boolean isRegistrationEnabled() {
        return registrationEnabled;
    }

    @Nullable
    public Boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    @Nullable
    public String getCaptchaPublicKey() {
        return captchaPublicKey;
    }

    @Nullable
    public String getCaptchaPrivateKey() {
        return captchaPrivateKey;
    }

    /**
     * The setter is excluded from binding, so JAXB reads and writes only the field.
     */
    @XmlTransient
    public void setRegistrationEnabled(@Nullable Boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    @XmlTransient
    public void setCaptchaEnabled(@Nullable Boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    @XmlTransient
    public void setCaptchaPublicKey(@Nullable String captchaPublicKey) {
        this.captchaPublicKey = captchaPublicKey;
    }

    @XmlTransient
    public void setCaptchaPrivateKey(@Nullable String captchaPrivateKey) {
        this.captchaPrivateKey = captchaPrivateKey;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        // True because nothing follows the opening brace yet.
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        // The parent's fields come first, and its return value says whether a comma is needed
        // before this class's first field.
        firstProperty = super.appendFields(builder, firstProperty);
        if (registrationEnabled != null) {
            // With no parent fields, registrationEnabled false and captchaEnabled true, the text
            // becomes {"registrationEnabled": false, "captchaEnabled": true}.
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("registrationEnabled").append("\": ");
            builder.append(registrationEnabled);
        }
        if (captchaEnabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("captchaEnabled").append("\": ");
            builder.append(captchaEnabled);
        }
        if (captchaPublicKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("captchaPublicKey").append("\": ");
            // Strings are appended as they are, with no quotes or escaping, for example
            // "captchaPublicKey": abc.
            builder.append(captchaPublicKey);
        }
        if (captchaPrivateKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("captchaPrivateKey").append("\": ");
            builder.append(captchaPrivateKey);
        }
        // The flag goes back to any subclass so that its fields continue the same comma rule.
        return firstProperty;
    }
}
