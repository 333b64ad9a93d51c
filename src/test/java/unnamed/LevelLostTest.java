/*
 * Loses a level by steering an enemy missile into the base, goes through the lost-game screens,
 * and checks that a restart sets the score back to 0 and lives to 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class LevelLostTest
{
  @Test
  public void missileOnTheBaseLosesAndTheLostMenuRestartsAtScoreZero() throws Exception
  {
    startAtMenu();
    startLevel();
    set(TankCanvas.class, "score", new Integer(700));
    // Actor slots 7 to 13 hold missiles, and the first free one (type -1) is reused.
    for (int i = 7; i < 14; i++)
    {
      Tank missile = TankCanvas.actors[i];
      if (missile.type == -1)
      {
        // An enemy missile just above the base, heading down.
        missile.spawn(107, 192, 6, i + 15);
        missile.direction = 2;
        set(missile, "speed", new Integer(6));
        break;
      }
    }
    // timerActive turns on once the base is hit, and gameMode 1 marks the loss, where a win leaves
    // 0 as in LevelEndTest.
    waitFor(new Check() { public boolean ok() { return TankCanvas.timerActive; } });
    assertEquals(1, TankCanvas.gameMode);
    // Slot 6 holds the base, which is either marked with mode 99 or already cleared.
    assertTrue(TankCanvas.actors[6].mode == 99 || TankCanvas.actors[6].type == -1);
    waitForScreen(12);
    press(LEFT_SOFT);
    press(LEFT_SOFT);
    waitForScreen(15);
    // A loss leaves the level at 0 rather than advancing it.
    assertEquals(0, ((Integer)get(TankCanvas.class, "level")).intValue());
    press(RIGHT_SOFT);
    waitForScreen(14);
    press(FIRE);
    waitForScreen(16);
    waitForScreen(7);
    // The restart from screen 14 sets the score from 700 back to 0 and lives back to 6.
    assertEquals(0, ((Integer)get(TankCanvas.class, "score")).intValue());
    assertEquals(6, TankCanvas.hero.stats[3]);
  }
}
