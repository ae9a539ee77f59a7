/*
 * Has the same fields and the same text form as AuthmoduleJSON; only the JAXB root element name
 * differs. The append and appendFields overrides just wrap the parent's fields in braces and pass
 * the comma flag through.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.rest.dto.AuthmoduleJSON;

/**
 * The module of the guest user; it adds no fields.
 */
@XmlRootElement(name = "guestauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class GuestauthmoduleJSON extends AuthmoduleJSON {
    public GuestauthmoduleJSON() {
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
        firstProperty = super.appendFields(builder, firstProperty);
        // No fields of its own, so the parent's flag is returned unchanged.
        return firstProperty;
    }
}
