package unnamed;

/**
  * Mutable list item holding a text label.
  */
public final class ListItem
{
  /**
   * ActivityPage wraps this label as the text of each activity row.
   */
  public String label = "";
}
