package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grant option describing a group to be created, with a name and an optional space and role.
 */
@XmlRootElement(name = "addNewGroupOption")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AddNewGroupOptionJSON extends AccessGrantOptionJSON {


  /**
   * Name for the new group
   */
  @XmlElement(name = "groupName")
  private String groupName;

  /**
   * Optional parameter to specify which space the group should be created in
   */
  @XmlElement(name = "space")
  private SpaceJSON space;

  /**
   * Optional parameter to specify which permission the created group should has for the space
   */
  @XmlElement(name = "role")
  private RoleJSON role;

  /**
   * Null when no name was set. No emptiness check is made here.
   */
  @Nullable
  public String getGroupName() {
    return groupName;
  }

  @Nullable
  public SpaceJSON getSpace() {
    return space;
  }

  /**
   * Nothing here ties role to space, so either may be set without the other.
   */
  @Nullable
  public RoleJSON getRole() {
    return role;
  }

  /**
   * Sets groupName
   *
   * @param groupName Name for the new group
   */
  @XmlTransient
  public void setGroupName(@Nullable String groupName) {
    this.groupName = groupName;
  }

  /**
   * Sets space
   *
   * @param space Optional parameter to specify which space the group should be created in
   */
  @XmlTransient
  public void setSpace(@Nullable SpaceJSON space) {
    this.space = space;
  }

  /**
   * Sets role
   *
   * @param role Optional parameter to specify which permission the created group should has for the space
   */
  @XmlTransient
  public void setRole(@Nullable RoleJSON role) {
    this.role = role;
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
    // Base option fields come first. The base writes none, so whichever set field comes first gets
    // no separator.
    isFirst = super.appendFields(builder, isFirst);
    if (this.groupName != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("groupName").append("\": ");
      builder.append(this.groupName);
    }
    if (this.space != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("space").append("\": ");
      this.space.append(builder);
    }
    if (this.role != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("role").append("\": ");
      this.role.append(builder);
    }
    // Example: groupName qa and a role only give {"groupName": qa, "role": {...}}. The unset space
    // is left out.
    return isFirst;
  }
}
