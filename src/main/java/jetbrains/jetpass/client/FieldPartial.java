package jetbrains.jetpass.client;

import org.jetbrains.annotations.NotNull;

/**
 * The fields that a response should carry. Its text form is the value of the "fields" request
 * parameter: the fields separated by commas, for example "id,name,groups(id,name)".
 */
public class FieldPartial<T extends BaseField> {
  @NotNull private final T[] fields;

  public FieldPartial(@NotNull final T... fields) {
    this.fields = fields;
  }

  @Override
  public String toString() {
    return join(fields);
  }

  static String join(@NotNull final BaseField[] fields) {
    StringBuilder builder = new StringBuilder();
    for (BaseField field : fields) {
      if (builder.length() > 0) {
        builder.append(',');
      }
      builder.append(field);
    }
    return builder.toString();
  }
}
