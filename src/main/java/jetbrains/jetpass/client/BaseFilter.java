package jetbrains.jetpass.client;

/**
 * Narrows a page request: "top" is the most items to answer (-1 asks for all of them), "query"
 * the search the items must match. Each is sent as a request parameter when set.
 */
public abstract class BaseFilter<F extends BaseFilter<F>> {
  Integer top;
  String query;

  @SuppressWarnings("unchecked")
  public F top(final int top) {
    this.top = top;
    return (F) this;
  }

  @SuppressWarnings("unchecked")
  public F query(final String query) {
    this.query = query;
    return (F) this;
  }
}
