package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bullet at the start of a row.
 */
public final class RowMarker
{
  public static final RowMarker DEFAULT = new RowMarker();
  static final int WIDTH = 10;

  final void paint(Graphics g, int x, int y, int height)
  {
    g.setColor(0x3366cc);
    g.fillRect(x + 2, y + (height >> 1) - 3, 6, 6);
  }
}
