/*
 * Holds one access view label: an id, its text, a description and the source the label comes from.
 * toString and append build a brace-wrapped, comma-separated list of the non-null fields in
 * declaration order. The source is written by its own append, which for a subclass of the source
 * type also writes that subclass's fields.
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
 * Object representation of an access view data
 */

@XmlRootElement(name = "accessViewData")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessViewDataJSON {


  /**
   * Identifier of this label; like every field here it may be null and is then left out of the
   * text form.
   */
  @XmlElement(name = "id")
  private String id;

  /**
   * The text of the resulting label
   */
  @XmlElement(name = "text")
  private String text;

  /**
   * The description of the resulting label
   */
  @XmlElement(name = "description")
  private String description;

  /**
   * The source of the resulting label
   */
  @XmlElement(name = "source")
  private AccessViewDataSourceJSON source;

  @Nullable
  public String getId() {
    return id;
  }

  @Nullable
  public String getText() {
    return text;
  }

  @Nullable
  public String getDescription() {
    return description;
  }

  @Nullable
  public AccessViewDataSourceJSON getSource() {
    return source;
  }

  /**
   * Sets id
   */
  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  /**
   * Sets text
   *
   * @param text The text of the resulting label
   */
  @XmlTransient
  public void setText(@Nullable String text) {
    this.text = text;
  }

  /**
   * Sets description
   *
   * @param description The description of the resulting label
   */
  @XmlTransient
  public void setDescription(@Nullable String description) {
    this.description = description;
  }

  /**
   * Sets source
   *
   * @param source The source of the resulting label
   */
  @XmlTransient
  public void setSource(@Nullable AccessViewDataSourceJSON source) {
    this.source = source;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * Returns the same builder it was given, so a parent object can embed this one inline while
   * writing its own text.
   */
  public StringBuilder append(@NotNull StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Starts from the caller's isFirst and clears it once any field is written; the returned flag
   * tells a caller whether anything was added.
   */
  protected boolean appendFields(@NotNull StringBuilder builder, boolean isFirst) {
    if (this.id != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        // The separator goes before every field but the first one written, so with only text and
        // source set the output is {"text": ..., "source": {...}}.
        builder.append(", ");
      }
      builder.append('"').append("id").append("\": ");
      builder.append(this.id);
    }
    if (this.text != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("text").append("\": ");
      builder.append(this.text);
    }
    if (this.description != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("description").append("\": ");
      builder.append(this.description);
    }
    if (this.source != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("source").append("\": ");
      this.source.append(builder);
    }
    return isFirst;
  }
}
