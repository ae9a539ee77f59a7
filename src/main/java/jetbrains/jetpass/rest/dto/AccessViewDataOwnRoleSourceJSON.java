package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A source carrying the auto-join role, with a global flag and the space it applies in.
 */
@XmlRootElement(name = "accessViewDataOwnRoleSource")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessViewDataOwnRoleSourceJSON extends AccessViewDataSourceJSON {


  /**
   * The flag which indicates whether the subject has the global-wide auto-join role
   */
  @XmlElement(name = "global")
  private Boolean global;

  /**
   * The space which the subject has the auto-join role in
   */
  @XmlElement(name = "space")
  private SpaceJSON space;

  /**
   * The auto-join role the subject has
   */
  @XmlElement(name = "role")
  private RoleJSON role;

  /**
   * Returns the wrapper, so null means not set, which is distinct from false.
   */
  @Nullable
  public Boolean isGlobal() {
    return global;
  }

  @Nullable
  public SpaceJSON getSpace() {
    return space;
  }

  @Nullable
  public RoleJSON getRole() {
    return role;
  }

  /**
   * Sets isGlobal
   *
   * @param global The flag which indicates whether the subject has the global-wide auto-join role
   */
  @XmlTransient
  public void setGlobal(@Nullable Boolean global) {
    this.global = global;
  }

  /**
   * Sets space
   *
   * @param space The space which the subject has the auto-join role in
   */
  @XmlTransient
  public void setSpace(@Nullable SpaceJSON space) {
    this.space = space;
  }

  /**
   * Sets role
   *
   * @param role The auto-join role the subject has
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
    // The base source writes nothing, so global, when set, opens the field list without a
    // separator.
    isFirst = super.appendFields(builder, isFirst);
    if (this.global != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("global").append("\": ");
      // The Boolean is appended as true or false. Null never reaches here because of the check
      // above.
      builder.append(this.global);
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
    // Example: global false with a role and no space gives {"global": false, "role": {...}}. The
    // space key is absent, not null.
    return isFirst;
  }
}
