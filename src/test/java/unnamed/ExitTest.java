/*
 * Walks the exit path: UP from the main menu reaches the last ring item, which opens screen 10.
 * Right soft returns to the menu, and fire reopens screen 10. Left soft moves on to screen 11,
 * whose first wrapped line is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMIDlet;

public class ExitTest
{
  @Test
  public void exitConfirmsThenOffersThePlatformPageOrQuits() throws Exception
  {
    TankCanvas canvas = startAtMenu();
    press(UP);
    press(FIRE);
    waitForScreen(10);
    press(RIGHT_SOFT);
    waitForScreen(3);
    press(FIRE);
    waitForScreen(10);
    press(LEFT_SOFT);
    waitForScreen(11);
    assertEquals("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", canvas.wrappedLines[0]);
    press(RIGHT_SOFT);
    // Right soft quits, which is detected when MIDletBridge no longer holds a context for the
    // MIDlet instance.
    waitFor(new Check() {
      public boolean ok() { return MIDletBridge.getMIDletContext(GameMIDlet.instance) == null; }
    });
  }
}
