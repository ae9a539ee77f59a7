package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representation of an access grant options
 */

@XmlRootElement(name = "accessGrantOptionList")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessGrantOptionListJSON {


  /**
   * If the grantee has already the same or any wider access right for the given entity
   */
  @XmlElement(name = "hasAlready")
  private Boolean hasAlready;

  /**
   * The list of access grant options
   */
  @XmlElement(name = "options")
  private List<AccessGrantOptionJSON> options;

  @Nullable
  public Boolean isHasAlready() {
    return hasAlready;
  }

  @Nullable
  public Iterable<AccessGrantOptionJSON> getOptions() {
    return options;
  }

  /**
   * Sets isHasAlready
   *
   * @param hasAlready If the grantee has already the same or any wider access right for the given entity
   */
  @XmlTransient
  public void setHasAlready(@Nullable Boolean hasAlready) {
    this.hasAlready = hasAlready;
  }

  /**
   * Sets options
   *
   * @param options The list of access grant options
   */
  @XmlTransient
  public void setOptions(@Nullable Iterable<AccessGrantOptionJSON> options) {
    // A fresh list is always built, so null leaves an empty list rather than null, and later
    // changes to the caller's iterable do not show here. Duplicates are kept.
    this.options = new ArrayList<AccessGrantOptionJSON>();
    if (options != null) {
      for (AccessGrantOptionJSON item : options) {
        this.options.add(item);
      }
    }
  }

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
   * Null fields are skipped, and the returned flag stays true only if nothing was written.
   * Example: hasAlready true and two options with no fields set give {"hasAlready": true,
   * "options": [{}, {}]}.
   */
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    if (this.hasAlready != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("hasAlready").append("\": ");
      builder.append(this.hasAlready);
    }
    if (this.options != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("options").append("\": ");
      builder.append('[');
      // A separate flag restarts the comma rule inside the brackets, so the first item has no
      // leading ", ".
      boolean localFirst = true;
      for (final AccessGrantOptionJSON item : this.options) {
        if (localFirst) {
          localFirst = false;
        }
        else {
          builder.append(", ");
        }
        item.append(builder);
      }
      builder.append(']');
    }
    return isFirst;
  }
}
