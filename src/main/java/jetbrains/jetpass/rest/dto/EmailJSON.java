/*
 * Email contact that adds an address to the properties kept by ContactJSON, and implements
 * EmailContact so it can be passed wherever such a contact is expected. The copy constructor takes
 * the verified flag and the address from another EmailContact. The rendering writes the
 * ContactJSON properties first and the email after them.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.EmailContact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "email")
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailJSON extends ContactJSON implements EmailContact {

    @XmlElement(name = "email")
    private String email;

    public EmailJSON() {
    }

    public EmailJSON(@Nullable String email) {
        setEmail(email);
    }

    /**
     * that must not be null, because its isVerified and getEmail are called directly; the verified
     * flag is stored through the inherited setVerified.
     */
    public EmailJSON(@NotNull EmailContact that) {
        setVerified(that.isVerified());
        setEmail(that.getEmail());
    }

    @Override
    @Nullable
    public String getEmail() {
        return this.email;
    }

    @XmlTransient
    public void setEmail(@Nullable String email) {
        this.email = email;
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

    /**
     * super.appendFields runs first, and its returned flag decides whether email needs a leading
     * ", ", so the email always follows whatever ContactJSON wrote. The flag is passed back up for
     * any further subclass.
     */
    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (this.email != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("email").append("\": ");
            builder.append(this.email);
        }
        return firstProperty;
    }

}
