/*
 * Plays one path through the comment screen. After signing in, it seeds the feed with one queried
 * record and a 200-character message, then opens the grid's cell 1. It reads entries in a popup,
 * checking the label, a background pixel and scrolling inside the message bubble. It then opens a
 * detail list beside the comment list at x 120, opens one alone at x 0, and backs out step by step
 * to the activity page. The waitFor calls cover loading and layout changes that finish
 * asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CommentScreenTest
{
  private static String label(FormScreen popup)
  {
    return ((TextLine)((ListWidget)popup.components.elementAt(0)).items.elementAt(0)).text;
  }

  @Test
  public void commentsOpenSpeechThenDetailBesideThenAloneAndBack() throws Exception
  {
    startAtMenu();
    LoginTest.loginToCommunity();
    waitFor(new Check() { public boolean ok() { return LoginTest.recorded("\u540c\u6b65"); } });
    OnlineService.records.removeAllElements();
    GameFacade.queryFlag(300);
    StringBuffer longText = new StringBuffer();
    // Forty copies of a five-character string give 200 characters, which is enough that the bubble
    // must scroll.
    for (int i = 0; i < 40; i++)
    {
      longText.append("\u4e00\u4e8c\u4e09\u56db\u4e94");
    }
    GameFacade.sendMessage(longText.toString(), 0, "", "", "0");
    ((ActivityPage)ScreenManager.currentScreen).menuGrid.select(1);
    press(FIRE);
    final CommentScreen screen = (CommentScreen)ScreenManager.currentScreen;
    waitFor(new Check() { public boolean ok() { return screen.commentList != null && screen.commentList.active; } });
    // There are two rows, one for each call above.
    assertEquals(2, screen.commentList.rows.size());
    // Newest first: the player's own message says 我.
    press(FIRE);
    assertEquals("\u6211\u8bf4:", label(ScreenManager.popup));
    // Paints the controller into an off-screen 240x320 image and samples the pixel at (25, 52),
    // masking off the alpha byte so that only the RGB 0xececec is compared.
    Image image = Image.createImage(240, 320);
    OnlineService.getController().paint(image.getGraphics());
    int pixel[] = new int[1];
    image.getRGB(pixel, 0, 1, 25, 52, 1, 1);
    assertEquals(0xececec, pixel[0] & 0xffffff);
    // The long message scrolls in its bubble.
    WrappedTextList bubble = (WrappedTextList)ScreenManager.popup.components.elementAt(1);
    assertTrue(bubble.scrollable);
    press(DOWN);
    // One DOWN scrolls the bubble by 4, and UP brings it back to 0.
    assertEquals(4, bubble.scrollY);
    press(UP);
    assertEquals(0, bubble.scrollY);
    // Right soft closes the popup, leaving popup null, and the comment screen stays open.
    press(RIGHT_SOFT);
    assertEquals(null, ScreenManager.popup);
    // Down moves to the second, older row, whose popup label differs from the player's own.
    press(DOWN);
    press(FIRE);
    assertEquals("\u73a9\u5bb6\u8bf4:", label(ScreenManager.popup));
    // Left soft in the popup opens a detail list beside the comment list, starting at x 120, half
    // of the 240-pixel width.
    press(LEFT_SOFT);
    waitFor(new Check() { public boolean ok() { return screen.detailList != null && screen.detailList.active; } });
    assertTrue(screen.components.contains(screen.commentList));
    assertEquals(120, screen.detailList.x);
    press(RIGHT_SOFT);
    assertEquals(null, ScreenManager.popup);
    // Fire in the detail list opens a new detail that replaces both lists, leaving two components:
    // the title and the detail, at x 0.
    press(FIRE);
    waitFor(new Check() { public boolean ok() { return !screen.components.contains(screen.commentList); } });
    assertTrue(screen.components.contains(screen.detailList));
    // The title and the new detail: the one beside the list has gone.
    assertEquals(2, screen.components.size());
    assertEquals(0, screen.detailList.x);
    // The first right soft reactivates the comment list and deactivates the detail, and the second
    // leaves for the activity page.
    press(RIGHT_SOFT);
    waitFor(new Check() { public boolean ok() { return screen.commentList.active; } });
    assertFalse(screen.detailList.active);
    press(RIGHT_SOFT);
    assertTrue(ScreenManager.currentScreen instanceof ActivityPage);
  }
}
