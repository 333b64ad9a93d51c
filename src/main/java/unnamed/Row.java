package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list row: its cells side by side (markers and widgets), or its text when it has none.
 */
public class Row extends ListEntry
{
  public boolean focusable;
  public int width;
  public int height = 25;
  final Vector cells = new Vector();

  /** Adds a cell, or lays it out again when it is already in the row. */
  public final void add(Object cell)
  {
    if (!cells.contains(cell))
    {
      cells.addElement(cell);
    }
    int cx = 0;
    for (int i = 0; i < cells.size(); i++)
    {
      Object c = cells.elementAt(i);
      if (c instanceof ListWidget)
      {
        ListWidget widget = (ListWidget)c;
        // Measured at the width left, then given the height its lines take.
        widget.setBounds(cx, 0, width - cx, 0);
        widget.setBounds(cx, 0, width - cx, widget.contentHeight);
        height = Math.max(25, widget.height);
        cx = width;
      }
      else
      {
        cx += RowMarker.WIDTH;
      }
    }
  }

  void paint(Graphics g, int x, int y, int cellWidth, boolean selected)
  {
    if (cells.size() == 0)
    {
      g.setColor(0);
      g.setFont(Fonts.NORMAL);
      g.drawString(text, x + (cellWidth >> 1), y + 4, Graphics.TOP | Graphics.HCENTER);
    }
    for (int i = 0; i < cells.size(); i++)
    {
      Object c = cells.elementAt(i);
      if (c instanceof RowMarker)
      {
        ((RowMarker)c).paint(g, x + i * RowMarker.WIDTH, y, height);
      }
      else
      {
        g.translate(x, y);
        ((ListWidget)c).paint(g);
        g.translate(-x, -y);
      }
    }
    if (selected)
    {
      g.setColor(0x3366cc);
      g.drawRect(x, y, cellWidth - 1, height - 1);
    }
  }
}
