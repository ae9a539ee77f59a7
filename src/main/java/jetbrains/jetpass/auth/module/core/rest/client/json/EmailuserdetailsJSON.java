/*
 * Has the same fields and the same text form as CoreuserdetailsJSON; only the JAXB root element
 * name differs. Every override here only repeats or delegates to the parent's behaviour.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Core details of a user who signs in with the email; it adds no fields.
 */
@XmlRootElement(name = "emailuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailuserdetailsJSON extends CoreuserdetailsJSON {
    public EmailuserdetailsJSON() {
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
        // Adds nothing and only passes the parent's comma flag on to any subclass.
        firstProperty = super.appendFields(builder, firstProperty);
        return firstProperty;
    }
}
