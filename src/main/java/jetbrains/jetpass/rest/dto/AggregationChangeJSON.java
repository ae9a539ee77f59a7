/*
 * Represents a change built from child changes. The copy constructor turns each child of another
 * aggregation change into a ChangeJSON via copyOf; toString writes whatever
 * ChangeJSON.appendFields writes, then a bracketed list of the children, each rendered by its own
 * append.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.AggregationChange;
import jetbrains.jetpass.api.event.Change;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representation of an aggregation change
 */

@XmlRootElement(name = "aggregationChange")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AggregationChangeJSON extends ChangeJSON implements AggregationChange {

  /**
   * List of all changes of the aggregated entity
   */
  @XmlElement(name = "childChanges")
  @Nullable
  private List<ChangeJSON> childChanges;

  /**
   * Explicit no-argument constructor: declaring the copy constructor removes Java's default one,
   * and JAXB and Jackson need a no-argument constructor to build instances.
   */
  public AggregationChangeJSON() {
  }

  /**
   * Copies the field name, field type and child changes from another AggregationChange. Each child
   * is copied into the JSON class of its own kind.
   */
  public AggregationChangeJSON(@NotNull final AggregationChange aggregationChange) {
    setFieldName(aggregationChange.getFieldName());
    setFieldType(aggregationChange.getFieldType());
    // A null child list in the source leaves childChanges null, so the field is omitted from
    // toString; an empty one becomes an empty list printed as [].
    if (aggregationChange.getChildChanges() != null) {
      final List<ChangeJSON> jsons = new ArrayList<ChangeJSON>();
      for (Change item : aggregationChange.getChildChanges()) {
        final ChangeJSON convert = ChangeJSON.copyOf(item);
        jsons.add(convert);
      }
      setChildChanges(jsons);
    }
  }

  @Override
  @Nullable
  public Iterable<ChangeJSON> getChildChanges() {
    return childChanges;
  }

  /**
   * Sets childChanges
   *
   * @param changes List of all changes of the aggregated entity
   */
  @XmlTransient
  public void setChildChanges(@Nullable Iterable<ChangeJSON> changes) {
    // A fresh list is allocated on every call, so passing null yields an empty list rather than
    // null, and later changes to the caller's collection do not reach this object.
    this.childChanges = new ArrayList<ChangeJSON>();
    if (changes != null) {
      for (ChangeJSON item : changes) {
        this.childChanges.add(item);
      }
    }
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
    isFirst = super.appendFields(builder, isFirst);
    if (this.childChanges != null) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        builder.append(", ");
      }
      builder.append('"').append("childChanges").append("\": ");
      builder.append('[');
      // localFirst is separate from isFirst so commas between list items don't depend on fields
      // written before; two children give [{...}, {...}].
      boolean localFirst = true;
      for (final ChangeJSON item : this.childChanges) {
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
