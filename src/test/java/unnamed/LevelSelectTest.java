/*
 * On the level-select screen, RIGHT and LEFT step the level between 0 and bestLevel and wrap at
 * both ends, and left soft loads the chosen level. The test then checks the map tiles, the base,
 * and the hero's start position, shield and lives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class LevelSelectTest
{
  private static int level() throws Exception
  {
    return ((Integer)get(TankCanvas.class, "level")).intValue();
  }

  @Test
  public void leftRightPickUpToBestLevelAndLeftSoftLoadsIt() throws Exception
  {
    startAtMenu();
    press(FIRE);
    waitForScreen(16);
    set(TankCanvas.class, "bestLevel", new Integer(2));
    press(RIGHT);
    press(RIGHT);
    assertEquals(2, level());
    // Right past bestLevel 2 wraps to 0, and two lefts from 0 go to 2 and then 1.
    press(RIGHT);
    assertEquals(0, level());
    press(LEFT);
    press(LEFT);
    assertEquals(1, level());
    press(LEFT_SOFT);
    waitForScreen(7);
    // The map, the brick ring round the base, the base, and the hero shielded at its start.
    assertEquals(2, TileMap.tileGrid[17][8]);
    assertEquals(0, TileMap.tileGrid[18][9]);
    assertEquals(5, TankCanvas.actors[6].type);
    assertEquals(1, TankCanvas.actors[6].mode);
    // The hero starts at (66, 198) with flag 16 set and six lives in stats[3].
    assertEquals(66, ((Integer)get(TankCanvas.hero, "x")).intValue());
    assertEquals(198, ((Integer)get(TankCanvas.hero, "y")).intValue());
    assertTrue(TankCanvas.hero.hasFlag(16));
    assertEquals(6, TankCanvas.hero.stats[3]);
  }
}
