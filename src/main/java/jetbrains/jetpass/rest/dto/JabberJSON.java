/*
 * Holds a jabber contact address that JAXB binds through its fields, and renders it as a
 * brace-wrapped text form together with the fields inherited from ContactJSON. The copy
 * constructor takes the verified flag and the address from any JabberContact. toString goes
 * through append, which opens the braces and lets appendFields write the parent's properties first
 * and jabber last.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.JabberContact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jabber")
@XmlAccessorType(XmlAccessType.FIELD)
public class JabberJSON extends ContactJSON implements JabberContact {
    @XmlElement(name = "jabber")
    private String jabber;

    public JabberJSON() {
    }

    public JabberJSON(@Nullable final String jabber) {
        this.setJabber(jabber);
    }

    /**
     * Copies only the verified flag and the address from the source, which must not be null.
     */
    public JabberJSON(@NotNull final JabberContact that) {
        this.setVerified(that.isVerified());
        this.setJabber(that.getJabber());
    }

    @Override
    @Nullable
    public String getJabber() {
        return jabber;
    }

    @XmlTransient
    public void setJabber(@Nullable String jabber) {
        this.jabber = jabber;
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (jabber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("jabber").append("\": ");
            builder.append(jabber);
        }
        return firstProperty;
    }
}
