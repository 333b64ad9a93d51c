/*
 * Centres a panel of the given size on the 240x320 screen; for example, a 200x220 panel sits at
 * (20, 50).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed panel centred on the 240x320 screen.
 */
class BasePanel
{
  final int x, y, width, height;

  BasePanel(int width, int height)
  {
    this.width = width;
    this.height = height;
    x = (240 - width) / 2;
    y = (320 - height) / 2;
  }

  /**
   * Draws only a grey outline; fillBackground paints the inside.
   */
  public void paintPanel(Graphics g)
  {
    g.setColor(0x404040);
    g.drawRect(x, y, width - 1, height - 1);
  }

  final void fillBackground(Graphics g, int color)
  {
    g.setColor(color);
    g.fillRect(x, y, width, height);
  }
}
