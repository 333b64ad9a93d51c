/*
 * hideNotify pauses a running level. While paused, right soft neither changes the screen nor lets
 * hero.tick advance, and left soft resumes play so that tick grows again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PauseTest
{
  @Test
  public void hiddenCanvasPausesAndOnlyLeftSoftResumes() throws Exception
  {
    TankCanvas canvas = startAtMenu();
    startLevel();
    canvas.hideNotify();
    assertTrue(TankCanvas.paused);
    // hero.tick only grows while the game loop updates, so an unchanged value shows the loop is
    // halted.
    int tick = TankCanvas.hero.tick;
    press(RIGHT_SOFT);
    frames(5);
    assertEquals(7, screen());
    assertEquals(tick, TankCanvas.hero.tick);
    press(LEFT_SOFT);
    assertFalse(TankCanvas.paused);
    frames(5);
    assertEquals(7, screen());
    assertTrue(TankCanvas.hero.tick > tick);
  }
}
