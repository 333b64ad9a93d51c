/*
 * Ends a level at a chosen score and checks submission without a session: the summary text, the
 * list of unlocked achievements, one record per unlock, the account score, and that unlocks are
 * read back from RMS. endLevelWithScore and text are shared with SubmitSessionTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class SubmitTest
{
  /** Ends the running level at once with the given score and goes on to submission (15). */
  static void endLevelWithScore(int score) throws Exception
  {
    set(TankCanvas.class, "score", new Integer(score));
    // frameCounter 0 with timerActive ends the level on the next update, which reaches the tally
    // (12).
    TankCanvas.frameCounter = 0;
    TankCanvas.timerActive = true;
    waitForScreen(12);
    // Two left soft presses pass the tally and reach submission.
    press(LEFT_SOFT);
    press(LEFT_SOFT);
    waitForScreen(15);
  }

  static String text(TankCanvas canvas)
  {
    // Appends '#' after each wrapped line so a whole screen compares as one string.
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < canvas.wrappedLines.length; i++)
    {
      text.append(canvas.wrappedLines[i]).append('#');
    }
    return text.toString();
  }

  @Test
  public void withoutSessionTheScoreIsRecordedAndReachedAchievementsUnlockedAndSaved()
      throws Exception
  {
    final TankCanvas canvas = startAtMenu();
    startLevel();
    // 300000 points unlocks all six achievements checked below.
    endLevelWithScore(300000);
    assertTrue(text(canvas).startsWith("\u4f60\u5f53\u524d\u7684\u79ef\u5206\u4e3a\uff1a300000\u5206#"));
    press(LEFT_SOFT);
    waitFor(new Check() { public boolean ok() { return text(canvas).startsWith("\u6210\u7ee9"); } });
    StringBuffer titles = new StringBuffer("\u6210\u7ee9\u5df2\u7ecf\u63d0\u4ea4#\u60a8\u5df2\u83b7\u5f97\u6210\u5c31#");
    for (int i = 0; i < 6; i++)
    {
      titles.append(Constants.titleNames[i]).append('#');
      assertEquals(1, TankCanvas.getAchievements(canvas)[i]);
      // Each unlock adds a record ending in 154 followed by the index, 0 to 5.
      assertTrue(LoginTest.recorded("\u89e3\u9501\u6210\u5c31 154" + i));
    }
    assertEquals(titles.toString(), text(canvas));
    // Even without a session, the score reaches the account.
    assertEquals(300000, OnlineService.account.score);
    press(RIGHT_SOFT);
    waitForScreen(13);
    // Saved in RMS: the next start reads them back.
    assertEquals(1, TankCanvas.getAchievements(new TankCanvas())[5]);
  }
}
