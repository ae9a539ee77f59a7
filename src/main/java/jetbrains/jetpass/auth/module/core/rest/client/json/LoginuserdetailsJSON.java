/*
 * Adds a login to the core user details and binds it by JAXB through its field. In the text form
 * the login comes last, after jabber, password and originService, because appendFields calls the
 * parent first. A null login is left out.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * Core details of a user who signs in with a login.
 */
@XmlRootElement(name = "loginuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoginuserdetailsJSON extends CoreuserdetailsJSON {
    @XmlElement(name = "login")
    private String login;

    public LoginuserdetailsJSON() {
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    @XmlTransient
    public void setLogin(@Nullable String login) {
        this.login = login;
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
        // Parent fields first, so the comma flag is correct when the login is written.
        firstProperty = super.appendFields(builder, firstProperty);
        if (login != null) {
            // With only the login "x" set, the text is {"login": x}; with a password also set, ",
            // " goes in front of the login.
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("login").append("\": ");
            builder.append(login);
        }
        return firstProperty;
    }
}
