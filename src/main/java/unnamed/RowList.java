/*
 * Lays rows out in a grid of columns cells per line, each line as tall as its tallest row.
 * Painting scrolls by pixel through scrollPosition so that the selected row stays in view. Keys
 * move only onto focusable rows, step a ChoiceCell's choice with left and right, and report fire
 * to the listener. relayout only reserves scrollbar room, so the inherited measuring and scrollY
 * are not used.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of rows, columns to a line, scrolled so that the selected row shows. Up, down and fire
 * reach only focusable rows; up from the first one gives up the focus.
 */
public final class RowList extends ListWidget
{
  /**
   * rows is the same Vector as items, so the inherited code sees the same rows.
   */
  public final Vector rows = items;
  public boolean showScrollbar;
  public int columns = 1;

  public final void setWidth(int width)
  {
    setBounds(x, y, width, height);
  }

  public final void relayout()
  {
    // Room is kept for the scrollbar on the right.
    contentWidth = width - 6;
  }

  public final void addRow(Row row)
  {
    rows.addElement(row);
  }

  public final ListEntry getSelectedItem()
  {
    return (ListEntry)rows.elementAt(selectedIndex);
  }

  private boolean isFocusable(int index)
  {
    return index >= 0 && index < rows.size() && ((Row)rows.elementAt(index)).focusable;
  }

  public final void handleKey()
  {
    switch (Keys.action)
    {
    case Canvas.UP:
      if (isFocusable(selectedIndex - 1))
      {
        selectedIndex--;
      }
      else
      {
        // Up from the first focusable row clears focused, so the highlight shows only while active
        // is set.
        focused = false;
      }
      break;
    case Canvas.DOWN:
      // Down stops at the last focusable row; a pager without pages stays out of reach.
      if (isFocusable(selectedIndex + 1))
      {
        selectedIndex++;
      }
      break;
    case Canvas.LEFT:
    case Canvas.RIGHT:
      // The choice is clamped by onSelectionChanged, so left on entry 0 stays on 0.
      if (isFocusable(selectedIndex) && rows.elementAt(selectedIndex) instanceof ChoiceCell)
      {
        ListWidget choice = ((ChoiceCell)rows.elementAt(selectedIndex)).choice;
        choice.selectedIndex += Keys.action == Canvas.LEFT ? -1 : 1;
        choice.onSelectionChanged();
      }
      break;
    case Canvas.FIRE:
      if (isFocusable(selectedIndex) && listener != null)
      {
        listener.onSelect(this, selectedIndex);
      }
      break;
    default:
    }
  }

  public final void paint(Graphics g)
  {
    g.setColor(0xffffff);
    g.fillRect(x, y, width, height);
    // Width 240 gives contentWidth 234, so three columns are 78 pixels each.
    int cellWidth = contentWidth / columns;
    int tops[] = new int[rows.size()];
    int lineTop = 0, lineHeight = 0;
    for (int i = 0; i < rows.size(); i++)
    {
      // With three columns and row heights 25, 25, 25, 40, 25, 25, the tops are 0, 0, 0, 25, 25,
      // 25 and total is 65.
      if (i % columns == 0)
      {
        lineTop += lineHeight;
        lineHeight = 0;
      }
      tops[i] = lineTop;
      lineHeight = Math.max(lineHeight, ((Row)rows.elementAt(i)).height);
    }
    int total = lineTop + lineHeight;
    // The view scrolls just enough to show the whole selected row.
    if (selectedIndex >= 0 && selectedIndex < rows.size())
    {
      int top = tops[selectedIndex], bottom = top + ((Row)rows.elementAt(selectedIndex)).height;
      // With height 50 and a selected row spanning 75 to 100, scrollPosition becomes 50.
      if (top < scrollPosition)
      {
        scrollPosition = top;
      }
      if (bottom > scrollPosition + height)
      {
        scrollPosition = bottom - height;
      }
    }
    for (int i = 0; i < rows.size(); i++)
    {
      // Each row is cut at the list's bounds, so rows that are partly scrolled out stay inside it.
      g.setClip(x, y, width, height);
      ((Row)rows.elementAt(i)).paint(g, x + (i % columns) * cellWidth, y + tops[i] - scrollPosition,
          cellWidth, (focused || active) && i == selectedIndex);
    }
    g.setClip(0, 0, 240, 320);
    if (showScrollbar && total > height)
    {
      g.setColor(0x808080);
      // With height 50, total 100 and scrollPosition 50, the thumb is 25 pixels long and starts 25
      // pixels down.
      g.fillRect(x + width - 4, y + scrollPosition * height / total, 3, height * height / total);
    }
  }
}
