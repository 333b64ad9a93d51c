package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A community screen made of widgets, painted in the order they were added.
 */
public class ContainerScreen
{
  public final Vector components = new Vector();
  public int width = 240, height = 320;

  /** Adds a widget, which then reports its chosen entries to this screen. */
  public final void addComponent(ListWidget component)
  {
    component.listener = this;
    components.addElement(component);
  }

  /** Adds a one-line label of the given height at (x, y). */
  public final void addLabel(String text, int height, int y, int x)
  {
    ListWidget label = new ListWidget();
    label.selectable = label.drawBorder = false;
    label.style = Styles.plain;
    label.addLine(text);
    label.setBounds(x, y, width - x, height);
    addComponent(label);
  }

  public void onEnter()
  {
  }

  /** Hands the current key to the active widgets. */
  public void onUpdate()
  {
    ListWidget all[] = widgets();
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].active)
      {
        all[i].handleKey();
      }
    }
  }

  /** Called by a widget whose entry was chosen with fire. */
  public void onSelect(Object source, int index)
  {
  }

  public void paint(Graphics g)
  {
    ListWidget all[] = widgets();
    for (int i = 0; i < all.length; i++)
    {
      all[i].paint(g);
    }
  }

  /** A copy, since the loader threads change components while keys and paints go on. */
  private ListWidget[] widgets()
  {
    synchronized (components)
    {
      ListWidget all[] = new ListWidget[components.size()];
      components.copyInto(all);
      return all;
    }
  }
}
