package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A popup form on a tinted panel; contentY is its title row, 25 pixels above the content area.
 */
public class FormScreen extends ContainerScreen
{
  private final TintedPanel panel = new TintedPanel(200, 220);
  protected final int contentX = panel.x + 8;
  protected final int contentY = panel.y + 8;
  protected final int contentWidth = panel.width - 16;
  protected final int contentHeight = panel.height - 16 - 25;

  public void handleCommand()
  {
    onUpdate();
  }

  public void paint(Graphics g)
  {
    panel.paintPanel(g);
    super.paint(g);
  }
}
