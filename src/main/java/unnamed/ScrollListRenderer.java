package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
  * Static list renderer with scroll bounds. Draws a vertical slice of lines with
  * optional scrollbar glyphs.
  */
public final class ScrollListRenderer
{
  /** Maximum number of lines visible at once. */
  public static final int linesPerPage = 264 / (Drawable.lineHeight + 2);
  
  /**
    * Draw a list slice with simple scroll arrows.
    *
    * @param g        graphics context
    * @param arrows   arrow sprite
    * @param lines    all lines
    * @param x        ignored
    * @param y        ignored; the top of the list is fixed
    * @param color    text color
    */
  public static void drawList(Graphics g, Image arrows, String[] lines, int x,
      int y, int color)
  {
    // Null lines draw nothing, not even the arrows.
    if (lines == null)
      return;
    
    int maxStart = lines.length > linesPerPage ? (lines.length - linesPerPage)
        : 0;
    // The list area is 264 pixels and lines step by lineHeight + 2. With lineHeight 16, 14 lines
    // fit and the 12 spare pixels are split, giving a top of 34.
    y = (264 % (Drawable.lineHeight + 2) >> 1) + 8 + 20;
    
    // The up arrow shows only once scrolled, and the down arrow only while lines remain below
    // maxStart.
    if (TankCanvas.scrollOffset > 0)
    {
      g.setClip(120 - 6, 0, 13, 320);
      g.drawImage(arrows, 240 / 2 + (arrows.getWidth() >> 2), 10, Graphics.TOP | Graphics.HCENTER);
    }
    
    g.setClip(0, y, 240, (Drawable.lineHeight + 2) * (linesPerPage + 1));
    // The caller must keep scrollOffset between 0 and maxStart, or lines[m] runs past the array.
    int first = TankCanvas.scrollOffset;
    for (int i = 0, m = 0,
        len = lines.length > linesPerPage ? linesPerPage : lines.length; i < len; i++)
    {
      m = first + i;
      g.setColor(color);
      g.drawString(lines[m], 240 / 2, y + (2 + Drawable.lineHeight) * i, Graphics.TOP | Graphics.HCENTER);
    }
    
    g.setClip(0, 0, 240, 320);
    if (TankCanvas.scrollOffset < maxStart)
    {
      g.setClip(240 / 2 - 6, 0, 13, 320);
      g.drawImage(arrows, 240 / 2 - (arrows.getWidth() >> 2),
          310, Graphics.BOTTOM | Graphics.HCENTER);
    }
    
    g.setClip(0, 0, 240, 320);
  }
}
