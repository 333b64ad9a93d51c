/*
 * Checks two level rules in one running level. The ring round the base alternates as fortifyTimer
 * runs out and ends on brick. The tally then counts kills by type, and the end of level 98 sends
 * the next level to 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class LevelRulesTest
{
  private static int staticInt(String name) throws Exception
  {
    return ((Integer)get(TankCanvas.class, name)).intValue();
  }

  @Test
  public void fortifiedBaseTurnsBackToBrickTallyCountsKindsAndLevel99WrapsToZero()
      throws Exception
  {
    startAtMenu();
    startLevel();
    // The shovel's last 36 frames switch the ring between steel and brick, ending on brick.
    TankCanvas.fortifyTimer = 40;
    waitFor(new Check() { public boolean ok() { return TankCanvas.fortifyTimer <= 32 && TankCanvas.fortifyTimer > 28; } });
    assertEquals(2, TileMap.tileGrid[17][8]);
    waitFor(new Check() { public boolean ok() { return TankCanvas.fortifyTimer <= 28 && TankCanvas.fortifyTimer > 24; } });
    assertEquals(1, TileMap.tileGrid[17][8]);
    waitFor(new Check() { public boolean ok() { return TankCanvas.fortifyTimer == 0; } });
    assertEquals(2, TileMap.tileGrid[17][8]);
    set(TankCanvas.class, "level", new Integer(98));
    // The kills are types 1, 4, 4 and 2 at 100 per type step: 100 + 400 + 400 + 200 = 1100, with
    // counts 1, 1, 0, 2. enemyIndex 4 is the number of entries, and frameCounter 0 with
    // timerActive ends the level at once.
    TankCanvas.killScores = new int[] { 1, 4, 4, 2 };
    TankCanvas.enemyIndex = 4;
    TankCanvas.bonusCount = 2;
    TankCanvas.frameCounter = 0;
    TankCanvas.timerActive = true;
    waitForScreen(12);
    assertEquals(1100, staticInt("levelScore"));
    int counts[] = (int[])get(TankCanvas.class, "levelCounts");
    assertEquals(1, counts[0]);
    assertEquals(1, counts[1]);
    assertEquals(0, counts[2]);
    assertEquals(2, counts[3]);
    press(LEFT_SOFT);
    // The first press adds the two items at 500 each (1000); the second adds the 1100 level score,
    // giving 2100.
    assertEquals(1000, staticInt("score"));
    press(LEFT_SOFT);
    waitForScreen(15);
    // Ending level 98 sends the next level to 0.
    assertEquals(0, staticInt("level"));
    assertEquals(2100, staticInt("score"));
  }
}
