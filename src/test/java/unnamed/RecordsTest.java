package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class RecordsTest
{
  @Test
  public void bestLevelScoreAndAchievementsAreReadBackFromRms() throws Exception
  {
    TankCanvas canvas = startAtMenu();
    set(TankCanvas.class, "bestLevel", new Integer(4));
    set(TankCanvas.class, "bestScore", new Integer(12300));
    canvas.saveRecord(2);
    TankCanvas.getAchievements(canvas)[2] = 1;
    canvas.saveRecord(1);
    set(TankCanvas.class, "bestLevel", new Integer(0));
    set(TankCanvas.class, "bestScore", new Integer(0));
    // Starting a game reads the level record.
    press(FIRE);
    waitForScreen(16);
    assertEquals(4, ((Integer)get(TankCanvas.class, "bestLevel")).intValue());
    assertEquals(12300, ((Integer)get(TankCanvas.class, "bestScore")).intValue());
    // A new canvas, as at the next start, reads the achievements and marks their codes.
    TankCanvas next = new TankCanvas();
    assertEquals(1, TankCanvas.getAchievements(next)[2]);
    assertEquals(0, TankCanvas.getAchievements(next)[1]);
    assertTrue(Constants.levelCodes[2].endsWith("#"));
  }
}
