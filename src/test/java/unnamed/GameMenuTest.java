/*
 * Opens the in-game menu (screen 8) from a running level and fires its items in turn. It checks
 * the return to play, dialogs 1, 0 and 2, a trip to screen 5 and back, a restart through screen 2
 * that keeps the same hero, and an exit to the main menu that leaves no actors.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class GameMenuTest
{
  private static void openMenu() throws Exception
  {
    press(RIGHT_SOFT);
    waitForScreen(8);
    // The menu ignores keys while it opens.
    frames(10);
  }

  @Test
  public void rightSoftOpensTheMenuAndEachItemActs() throws Exception
  {
    startAtMenu();
    startLevel();
    openMenu();
    press(FIRE);
    waitForScreen(7);
    openMenu();
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(1, dialog());
    press(RIGHT_SOFT);
    press(DOWN);
    press(FIRE);
    waitForScreen(5);
    press(RIGHT_SOFT);
    waitForScreen(8);
    frames(10);
    press(DOWN);
    press(FIRE);
    assertEquals(0, dialog());
    Tank hero = TankCanvas.hero;
    press(LEFT_SOFT);
    waitForScreen(2);
    waitForScreen(7);
    // The hero reference is unchanged across the restart through screen 2.
    assertEquals(hero, TankCanvas.hero);
    openMenu();
    for (int i = 0; i < 4; i++)
    {
      press(DOWN);
    }
    press(FIRE);
    assertEquals(2, dialog());
    press(LEFT_SOFT);
    waitForScreen(2);
    waitForScreen(3);
    // actors being null shows that the level's objects were dropped on the way back to the main
    // menu.
    assertEquals(null, TankCanvas.actors);
  }
}
