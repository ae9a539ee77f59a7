/*
 * Root of the password DTOs. Jackson picks the concrete class from the "type" property and builds
 * a plain PasswordJSON when that property is missing. Its text form is just "{}", and it starts
 * the appendFields chain that subclasses extend.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base of the password kinds (plain, hashed), named by the "type" property; it holds no fields
 * of its own.
 */
@XmlRootElement(name = "password")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = PasswordJSON.class)
public class PasswordJSON {
    public PasswordJSON() {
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
     * The base of the chain writes nothing, so it returns the flag it got; subclasses call it
     * first.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        return firstProperty;
    }
}
