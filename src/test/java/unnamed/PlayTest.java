package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PlayTest
{
  @Test
  public void heroDrivesUpToTheBrickAndShootsItAway() throws Exception
  {
    TankCanvas canvas = startAtMenu();
    startLevel();
    frames(20);
    canvas.keyPressed(UP);
    frames(30);
    canvas.keyReleased(UP);
    // Rows 14 to 17 above the start are open, row 13 is brick: the hero stops on row 14.
    assertEquals(154, ((Integer)get(TankCanvas.hero, "y")).intValue());
    assertEquals(0, TankCanvas.hero.direction);
    press(FIRE);
    waitFor(new Check() {
      public boolean ok() { return TileMap.tileGrid[13][6] == 0 && TileMap.tileGrid[13][7] == 0; }
    });
    assertEquals(2, TileMap.tileGrid[12][6]);
  }
}
