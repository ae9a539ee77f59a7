package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representation of an access view mode
 * Describes how the entity is shown to the user in the UI
 */

@XmlRootElement(name = "accessViewMode")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessViewModeJSON {


  /**
   * ID of the access view model
   */
  @XmlElement(name = "id")
  private String id;

  /**
   * The label text of the custom access view mode
   */
  @XmlElement(name = "label")
  private String label;

  /**
   * The type of the access view mode
   */
  @XmlElement(name = "type")
  private String type;

  /**
   * Defines how the primary (i.e) key header information is presented
   */
  @XmlElement(name = "primary")
  private AccessProjectionJSON primary;

  /**
   * Defines how the expandable (i.e.) sub table info is presented
   */
  @XmlElement(name = "secondary")
  private AccessProjectionJSON secondary;

  @Nullable
  public String getId() {
    return id;
  }

  @Nullable
  public String getLabel() {
    return label;
  }

  @Nullable
  public String getType() {
    return type;
  }

  /**
   * Primary and secondary may hold the same projection instance. Each one is then printed in full.
   */
  @Nullable
  public AccessProjectionJSON getPrimary() {
    return primary;
  }

  @Nullable
  public AccessProjectionJSON getSecondary() {
    return secondary;
  }

  /**
   * Sets id
   *
   * @param id ID of the access view model
   */
  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  /**
   * Sets label
   *
   * @param label The label text of the custom access view mode
   */
  @XmlTransient
  public void setLabel(@Nullable String label) {
    this.label = label;
  }

  /**
   * Sets type
   *
   * @param type The type of the access view mode
   */
  @XmlTransient
  public void setType(@Nullable String type) {
    this.type = type;
  }

  /**
   * Sets primary
   *
   * @param primary Defines how the primary (i.e) key header information is presented
   */
  @XmlTransient
  public void setPrimary(@Nullable AccessProjectionJSON primary) {
    this.primary = primary;
  }

  /**
   * Sets secondary
   *
   * @param secondary Defines how the expandable (i.e.) sub table info is presented
   */
  @XmlTransient
  public void setSecondary(@Nullable AccessProjectionJSON secondary) {
    this.secondary = secondary;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * The braces are always written, so this yields {} when nothing is set.
   */
  public StringBuilder append(@NotNull StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Fields print in declaration order: id, label, type, primary, secondary, each only when
   * non-null. Here type is an ordinary field, not the polymorphic type property used by the source
   * and option classes.
   */
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    if (this.id != null) {
      if (isFirst) {
        // isFirst tracks whether any field has been written yet. Only the first field written
        // omits the ", " prefix.
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("id").append("\": ");
      builder.append(this.id);
    }
    if (this.label != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("label").append("\": ");
      builder.append(this.label);
    }
    if (this.type != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("type").append("\": ");
      builder.append(this.type);
    }
    if (this.primary != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("primary").append("\": ");
      // Primary and secondary are written as nested objects into the same builder, so a
      // projection's own fields sit inside its braces.
      this.primary.append(builder);
    }
    if (this.secondary != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("secondary").append("\": ");
      this.secondary.append(builder);
    }
    // Example: type custom and a primary projection with only emptyText none give {"type": custom,
    // "primary": {"emptyText": none}}.
    return isFirst;
  }
}
