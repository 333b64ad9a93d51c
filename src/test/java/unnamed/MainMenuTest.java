/*
 * Walks the main menu's eight-item ring. UP from item 0 wraps to 7, then each DOWN and FIRE opens
 * the next item and checks the screen or dialog it shows before returning. Item 0 finally starts a
 * game through screen 2 and on to level select (16).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class MainMenuTest
{
  private static int selected() throws Exception
  {
    // menuItems[1] holds the selected ring index.
    return ((int[])get(TankCanvas.class, "menuItems"))[1];
  }

  /** Fire on the selected item, check where it leads, then back to the menu. */
  private static void fireExpectScreen(int screen) throws Exception
  {
    press(FIRE);
    waitForScreen(screen);
    press(RIGHT_SOFT);
    waitForScreen(3);
  }

  @Test
  public void upAndDownRotateTheRingAndFireOpensEachItem() throws Exception
  {
    startAtMenu();
    assertEquals(0, selected());
    press(UP);
    assertEquals(7, selected());
    press(DOWN);
    press(DOWN);
    assertEquals(1, selected());
    fireExpectScreen(17);
    press(DOWN);
    fireExpectScreen(18);
    press(DOWN);
    press(FIRE);
    // Item 3 raises dialog 3, and right soft closes it, so dialog() returns -1.
    assertEquals(3, dialog());
    press(RIGHT_SOFT);
    assertEquals(-1, dialog());
    press(DOWN);
    press(FIRE);
    // Item 4 raises dialog 1, and left soft answers it, leaving soundOn true.
    assertEquals(1, dialog());
    press(LEFT_SOFT);
    assertTrue(TankCanvas.soundOn);
    press(DOWN);
    fireExpectScreen(5);
    press(DOWN);
    fireExpectScreen(4);
    press(DOWN);
    fireExpectScreen(10);
    press(DOWN);
    // Eight DOWNs in total bring the ring back to item 0.
    assertEquals(0, selected());
    press(FIRE);
    waitForScreen(2);
    waitForScreen(16);
  }
}
