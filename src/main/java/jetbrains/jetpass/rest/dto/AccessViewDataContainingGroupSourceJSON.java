/*
 * Access view data source that names one group; its text form is the source base class's fields
 * followed by an optional group entry.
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
 * Object representation of a containing group access view data source
 */

@XmlRootElement(name = "accessViewDataContainingGroupSource")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessViewDataContainingGroupSourceJSON extends AccessViewDataSourceJSON {


  @XmlElement(name = "group")
  private UserGroupJSON group;

  @Nullable
  public UserGroupJSON getGroup() {
    return group;
  }

  /**
   * Sets group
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
    // The base writes first and returns whether nothing has been written yet; that flag decides
    // below whether a comma is needed.
    isFirst = super.appendFields(builder, isFirst);
    if (this.group != null) {
      // No group gives {}; a group with no earlier field gives {"group": ...} with no leading
      // comma.
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("group").append("\": ");
      // The group renders itself into the same builder, so nested output stays in one buffer.
      this.group.append(builder);
    }
    return isFirst;
  }
}
