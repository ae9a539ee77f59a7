/*
 * Access view data source pointing at a parent group; its text form is whatever the source base
 * class writes, then an optional group entry.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representation of a parent group access view data source
 */

@XmlRootElement(name = "accessViewDataParentGroupSource")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessViewDataParentGroupSourceJSON extends AccessViewDataSourceJSON {


  /**
   * The parent group
   */
  @XmlElement(name = "group")
  private UserGroupJSON group;

  @Nullable
  public UserGroupJSON getGroup() {
    return group;
  }

  /**
   * Sets group
   *
   * @param group The parent group
   */
  @XmlTransient
  public void setGroup(@Nullable UserGroupJSON group) {
    this.group = group;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(@NotNull StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    // Running the base first keeps the parent's fields ahead of the group and carries its isFirst
    // result forward for the comma test.
    isFirst = super.appendFields(builder, isFirst);
    if (this.group != null) {
      // If nothing precedes it the group opens right after the brace; a null group leaves the
      // object as {}.
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("group").append("\": ");
      this.group.append(builder);
    }
    // Returned so any further subclass can keep chaining.
    return isFirst;
  }
}
