package unnamed;

/**
  * Mutable row of text values.
  */
public final class Entry
{
  /**
   * key and text start null, while value, hint and tag start empty.
   */
  public String key, value = "", text, hint = "", tag = "";
}
