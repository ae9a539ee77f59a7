package jetbrains.jetpass.client;

import org.jetbrains.annotations.NotNull;

/**
 * One field name of a partial response, with the sub-fields asked for inside it. Its text form is
 * the name, followed by the sub-fields in parentheses when there are any: "groups(id,name)".
 */
public class BaseField {
  @NotNull private final String name;
  private BaseField[] subFields = new BaseField[0];

  public BaseField(@NotNull final String name) {
    this.name = name;
  }

  @NotNull
  public String getName() {
    return name;
  }

  public void setSubFields(final BaseField... subFields) {
    this.subFields = subFields != null ? subFields : new BaseField[0];
  }

  @Override
  public String toString() {
    return subFields.length == 0 ? name : name + "(" + FieldPartial.join(subFields) + ")";
  }
}
