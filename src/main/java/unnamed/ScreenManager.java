package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

/**
 * The community shown over the game: the current section page, and a popup form over it.
 */
public final class ScreenManager extends FullCanvas
{
  public static ContainerScreen currentScreen;
  public static FormScreen popup;
  /** The signed-in player: third the name, fourth the signature. */
  public static Record currentRecord;
  private static ScreenManager instance;

  ScreenManager()
  {
    instance = this;
  }

  /** Opens section 1 (activities) or 2 (comments). */
  public final void open(byte id)
  {
    popup = null;
    ContainerScreen screen = id == 2 ? (ContainerScreen)new CommentScreen() : new ActivityPage();
    currentScreen = screen;
    screen.onEnter();
    refresh();
  }

  public static void refresh()
  {
    if (instance != null)
    {
      instance.repaint();
    }
  }

  /** Closes the popup if one is up, else shows the game again; the session stays open. */
  public static void closeScreen()
  {
    if (popup != null)
    {
      popup = null;
      refresh();
    }
    else
    {
      Display.getDisplay(GameMIDlet.instance).setCurrent(OnlineService.gameDisplay);
    }
  }

  protected final void keyPressed(int keyCode)
  {
    Keys.softKey = keyCode == OnlineService.leftSoftKey ? 98
        : keyCode == OnlineService.rightSoftKey ? 99 : 0;
    Keys.action = Keys.softKey != 0 ? 0 : getGameAction(keyCode);
    Keys.repeatAction = Keys.action;
    // A popup takes the key; the page then updates without it, so it can answer the popup.
    if (popup != null)
    {
      popup.handleCommand();
      Keys.action = Keys.repeatAction = Keys.softKey = 0;
    }
    currentScreen.onUpdate();
    Keys.action = Keys.repeatAction = Keys.softKey = 0;
    repaint();
  }

  protected final void paint(Graphics g)
  {
    g.setClip(0, 0, 240, 320);
    g.setColor(0xffffff);
    g.fillRect(0, 0, 240, 320);
    currentScreen.paint(g);
    if (popup != null)
    {
      popup.paint(g);
    }
  }
}
