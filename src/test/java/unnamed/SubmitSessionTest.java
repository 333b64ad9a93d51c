/*
 * With a session open, ending a level at 6000 points and submitting adds two records that carry
 * the score. The screen then shows the submitted text, achievement 0 stays locked, and right soft
 * moves on to screen 13.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class SubmitSessionTest
{
  @Test
  public void withSessionTheScoreIsSentUnderTheSessionKeyAndFlushed() throws Exception
  {
    final TankCanvas canvas = startAtMenu();
    LoginTest.loginToCommunity();
    LoginTest.backToGame();
    // UP moves the ring from the login item back to item 0, so startLevel starts a game.
    press(UP);
    assertEquals(0, ((int[])get(TankCanvas.class, "menuItems"))[1]);
    startLevel();
    SubmitTest.endLevelWithScore(6000);
    press(LEFT_SOFT);
    waitFor(new Check() { public boolean ok() { return LoginTest.recorded("\u4e0a\u4f20\u6210\u7ee9 6000"); } });
    assertTrue(LoginTest.recorded("\u6392\u961f\u6210\u7ee9 6000"));
    waitFor(new Check() { public boolean ok() { return SubmitTest.text(canvas).startsWith("\u6210\u7ee9"); } });
    // Achievement 0 stays locked at 6000 points.
    assertEquals(0, TankCanvas.getAchievements(canvas)[0]);
    press(RIGHT_SOFT);
    waitForScreen(13);
  }
}
