package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representation of an access projection
 */

@XmlRootElement(name = "accessProjection")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessProjectionJSON {


  /**
   * The text used for displaying the null rows
   */
  @XmlElement(name = "emptyText")
  private String emptyText;

  /**
   * The type of access projection
   */
  @XmlElement(name = "type")
  private String type;

  /**
   * Defines how the group info should be presented to the user
   */
  @XmlElement(name = "header")
  private PluralFormatJSON header;

  @Nullable
  public String getEmptyText() {
    return emptyText;
  }

  @Nullable
  public String getType() {
    return type;
  }

  @Nullable
  public PluralFormatJSON getHeader() {
    return header;
  }

  /**
   * Sets emptyText
   *
   * @param emptyText The text used for displaying the null rows
   */
  @XmlTransient
  public void setEmptyText(@Nullable String emptyText) {
    this.emptyText = emptyText;
  }

  /**
   * Sets type
   *
   * @param type The type of access projection
   */
  @XmlTransient
  public void setType(@Nullable String type) {
    this.type = type;
  }

  /**
   * Sets header
   *
   * @param header Defines how the group info should be presented to the user
   */
  @XmlTransient
  public void setHeader(@Nullable PluralFormatJSON header) {
    this.header = header;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * The braces are always written, so with every field null the result is {}.
   */
  public StringBuilder append(@NotNull StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Fields are written in declaration order, each only when non-null, separated by ", ". Strings
   * go in as they are, so a type of table alone gives {"type": table}. Returns true when nothing
   * was written, so a caller can tell whether its next field needs a separator.
   */
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    if (this.emptyText != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("emptyText").append("\": ");
      builder.append(this.emptyText);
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
    if (this.header != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("header").append("\": ");
      // The header writes itself into the same builder as a nested object.
      this.header.append(builder);
    }
    return isFirst;
  }
}
