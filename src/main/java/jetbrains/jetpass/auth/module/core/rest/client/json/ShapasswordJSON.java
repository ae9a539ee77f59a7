/*
 * Carries one nullable hashed password value on top of the PasswordJSON data, bound to the
 * "shapassword" XML root through its fields. It renders itself as brace-wrapped "name": value text
 * by chaining appendFields down from the parent.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "shapassword")
@XmlAccessorType(XmlAccessType.FIELD)
public class ShapasswordJSON extends PasswordJSON {
  @XmlElement(name = "hashedValue")
  private String hashedValue;

  public ShapasswordJSON() {
    super();
  }

  @Nullable
  public String getHashedValue() {
    return hashedValue;
  }

  @XmlTransient
  public void setHashedValue(@Nullable String hashedValue) {
    this.hashedValue = hashedValue;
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
    if (hashedValue != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("hashedValue").append("\": ");
      builder.append(hashedValue);
    }
    return firstProperty;
  }

}
