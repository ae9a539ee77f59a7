/*
 * Access grant option that names an existing group to assign; its text form adds an optional group
 * entry after the base option's fields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "addGroupOption")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AddGroupOptionJSON extends AccessGrantOptionJSON {


  /**
   * Group to assign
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
   * @param group Group to assign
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
    // The base option writes nothing and returns the flag unchanged, so when called from append
    // the group is the first entry.
    isFirst = super.appendFields(builder, isFirst);
    if (this.group != null) {
      // A null group skips this block, so the option prints as {}.
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("group").append("\": ");
      // Nested group text is written into this same builder by the group's own append.
      this.group.append(builder);
    }
    return isFirst;
  }
}
