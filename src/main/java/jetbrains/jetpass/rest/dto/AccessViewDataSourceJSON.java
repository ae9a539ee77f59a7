/*
 * Base for access view data sources: Jackson chooses the concrete subclass from a "type" property
 * naming it, and uses this class when the type id is absent.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * Object representation of an access view data source
 */


@XmlRootElement(name = "accessViewDataSource")
@XmlAccessorType(value = XmlAccessType.FIELD)
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type",
  defaultImpl = AccessViewDataSourceJSON.class
)
public class AccessViewDataSourceJSON {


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

  /**
   * Writes no fields and hands isFirst back untouched, so subclass output starts without a comma.
   */
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    return isFirst;
  }
}
