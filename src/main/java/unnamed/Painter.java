package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers for the fixed 240x320 screen.
 */
public final class Painter
{
  /**
   * Splits text at each separator, then breaks each part so that no line is wider than width.
   * A separator at the very end adds no empty line.
   */
  public static String[] wrapText(String text, Font font, char separator, int width)
  {
    ObjectList lines = new ObjectList();
    int start = 0;
    while (start < text.length())
    {
      int end = text.indexOf(separator, start);
      if (end < 0)
      {
        end = text.length();
      }
      int lineStart = start;
      for (int i = start + 1; i <= end; i++)
      {
        if (font.substringWidth(text, lineStart, i - lineStart) > width && i - 1 > lineStart)
        {
          lines.add(text.substring(lineStart, i - 1));
          lineStart = i - 1;
        }
      }
      lines.add(text.substring(lineStart, end));
      start = end + 1;
    }
    String result[] = new String[lines.count];
    System.arraycopy(lines.items, 0, result, 0, lines.count);
    return result;
  }

  public static void clear(Graphics g, int color)
  {
    fillRect(g, 0, 0, 240, 320, color);
  }

  public static void drawImage(Graphics g, Image img, int x, int y)
  {
    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawImageAnchored(Graphics g, Image img, int x, int y, int anchor)
  {
    g.drawImage(img, x, y, anchor);
  }

  public static void drawRect(Graphics g, int x, int y, int w, int h, int color)
  {
    g.setColor(color);
    g.drawRect(x, y, w, h);
  }

  public static void fillRect(Graphics g, int x, int y, int w, int h, int color)
  {
    g.setColor(color);
    g.fillRect(x, y, w, h);
  }

  public static void drawString(Graphics g, String s, int x, int y, int anchor, int color)
  {
    g.setColor(color);
    g.drawString(s, x, y, anchor);
  }

  /** Draws s in outline colour at the four 1-px offsets, then in color on top. */
  public static void drawOutlinedString(Graphics g, String s, int x, int y, int anchor,
      int outline, int color)
  {
    g.setColor(outline);
    g.drawString(s, x - 1, y, anchor);
    g.drawString(s, x + 1, y, anchor);
    g.drawString(s, x, y - 1, anchor);
    g.drawString(s, x, y + 1, anchor);
    g.setColor(color);
    g.drawString(s, x, y, anchor);
  }

  public static void drawImageRegion(Graphics g, Image img, int sx, int sy, int w, int h, int x,
      int y, int anchor)
  {
    g.drawRegion(img, sx, sy, w, h, 0, x, y, anchor);
  }

  public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h,
      int transform, int x, int y, int anchor)
  {
    g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
  }

  /**
   * Draws value with digits from a vertical strip of digit cells 0 to 9, gap pixels apart, left
   * to right from (x, y). With zeroPad the value fills all the given digits, else only its own.
   */
  public static void drawNumber(Graphics g, Image digitStrip, int digitW, int digitH, int value,
      int gap, int x, int y, int digits, boolean zeroPad)
  {
    String text = String.valueOf(value);
    while (zeroPad && text.length() < digits)
    {
      text = "0" + text;
    }
    for (int i = 0; i < text.length(); i++)
    {
      drawImageRegion(g, digitStrip, 0, (text.charAt(i) - '0') * digitH, digitW, digitH,
          x + i * (digitW + gap), y, Graphics.TOP | Graphics.LEFT);
    }
  }

  /** Restores the full-screen clip after drawing in map space. */
  public static void flush(Graphics g)
  {
    g.setClip(0, 0, 240, 320);
  }
}
