/*
 * Opens screen 5 from the sixth main-menu item and checks that its wrapped text is longer than one
 * page. scrollOffset is clamped to 0 at the top and to lines minus linesPerPage at the bottom. The
 * test then opens screen 4 from the next item and checks its first line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class HelpTest
{
  @Test
  public void helpAndAboutWrapScrollAndGoBack() throws Exception
  {
    TankCanvas canvas = startAtMenu();
    for (int i = 0; i < 5; i++)
    {
      press(DOWN);
    }
    press(FIRE);
    waitForScreen(5);
    int lines = canvas.wrappedLines.length;
    assertTrue(lines > ScrollListRenderer.linesPerPage);
    press(UP);
    assertEquals(0, TankCanvas.scrollOffset);
    press(DOWN);
    assertEquals(1, TankCanvas.scrollOffset);
    // Pressing DOWN lines times is always enough to reach the bottom clamp; with 30 lines and 8
    // per page, for example, the offset stops at 22.
    for (int i = 0; i < lines; i++)
    {
      press(DOWN);
    }
    assertEquals(lines - ScrollListRenderer.linesPerPage, TankCanvas.scrollOffset);
    press(RIGHT_SOFT);
    waitForScreen(3);
    press(DOWN);
    press(FIRE);
    waitForScreen(4);
    assertTrue(canvas.wrappedLines[0].startsWith("\u6e38\u620f\u5173\u4e8e"));
    press(RIGHT_SOFT);
    waitForScreen(3);
  }
}
