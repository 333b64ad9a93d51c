package unnamed;

/**
 * One entry of a list widget.
 */
public class ListEntry
{
  public String text = "";
}
