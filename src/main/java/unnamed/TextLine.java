package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A line of text in its font and colour.
 */
public final class TextLine extends ListEntry
{
  public Font font = Fonts.NORMAL;
  public int color;
}
