package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row offering one of its choice's entries at a time; left and right step through them.
 */
public final class ChoiceCell extends Row
{
  public final ListWidget choice = new ListWidget();

  void paint(Graphics g, int x, int y, int cellWidth, boolean selected)
  {
    text = choice.items.size() == 0 ? ""
        : "< " + ((ListEntry)choice.items.elementAt(choice.selectedIndex)).text + " >";
    super.paint(g, x, y, cellWidth, selected);
  }
}
