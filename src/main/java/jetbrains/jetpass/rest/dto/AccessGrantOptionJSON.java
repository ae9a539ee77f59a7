/*
 * Base type for access grant options: Jackson reads a logical type name from a "type" property to
 * pick the subclass, and falls back to this class when none is given. Its toString writes braces
 * around appendFields, which adds nothing here and returns isFirst unchanged so subclasses can
 * chain.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * Object representation of an access grant option
 */


@XmlRootElement(name = "accessGrantOption")
@XmlAccessorType(value = XmlAccessType.FIELD)
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type",
  defaultImpl = AccessGrantOptionJSON.class
)
public class AccessGrantOptionJSON {


  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(@NotNull StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    return isFirst;
  }
}
