/*
 * Forces the last kill of a level and follows the win through the tally (screen 12), the
 * submission screen (15) and into the next level. It waits for a live enemy and presets the
 * counters so that one hit is the twentieth kill. It then checks the level score, the per-type
 * counts, the level and best level, and that score and lives carry over into level 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class LevelEndTest
{
  private static int staticInt(String name) throws Exception
  {
    return ((Integer)get(TankCanvas.class, name)).intValue();
  }

  @Test
  public void twentiethKillWinsTalliesAndGoesOnToTheNextLevel() throws Exception
  {
    final TankCanvas canvas = startAtMenu();
    startLevel();
    final Tank enemy[] = new Tank[1];
    waitFor(new Check() {
      public boolean ok()
      {
        for (int i = 0; i < 5; i++)
        {
          Tank tank = TankCanvas.enemies[i];
          // type > 0 with mode 1 picks an enemy slot that holds a tank in play, and all five slots
          // are scanned on each poll.
          if (tank.type > 0 && tank.mode == 1)
          {
            enemy[0] = tank;
            return true;
          }
        }
        return false;
      }
    });
    int kind = enemy[0].type;
    TankCanvas.bonusCount = 1;
    // Nineteen earlier kills make this hit the twentieth, and bonusCount 1 later adds the item's
    // 500 points.
    TankCanvas.killedCount = 19;
    set(enemy[0], "health", new Integer(1));
    // Health 1 and a 1-damage hit, invoked through reflection, make the kill certain in one call.
    call(enemy[0], "hit", new Class[] { int.class }, new Object[] { new Integer(1) });
    waitForScreen(12);
    assertEquals(0, TankCanvas.gameMode);
    // A kill is worth type times 100, so a type-3 enemy gives 300, counted in levelCounts[2].
    assertEquals(kind * 100, staticInt("levelScore"));
    assertEquals(1, ((int[])get(TankCanvas.class, "levelCounts"))[kind - 1]);
    // The tally runs to its end unskipped, the item's 500 points included, then a press leaves.
    waitFor(new Check() { public boolean ok() throws Exception { return get(canvas, "progress").equals(new Integer(6)); } });
    frames(6);
    press(LEFT_SOFT);
    waitForScreen(15);
    assertEquals(1, staticInt("level"));
    assertEquals(1, staticInt("bestLevel"));
    // The score is the kill points plus the item's 500; for a type-3 enemy that is 300 + 500 =
    // 800.
    assertEquals(kind * 100 + 500, staticInt("score"));
    int lives = TankCanvas.hero.stats[3];
    press(RIGHT_SOFT);
    waitForScreen(13);
    press(FIRE);
    waitForScreen(16);
    waitForScreen(7);
    // Lives in stats[3] and the score are unchanged by starting the next level.
    assertEquals(lives, TankCanvas.hero.stats[3]);
    assertEquals(kind * 100 + 500, staticInt("score"));
  }
}
