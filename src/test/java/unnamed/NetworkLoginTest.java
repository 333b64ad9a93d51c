package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class NetworkLoginTest
{
  @Test
  public void networkLoginSignsInEndsTheSessionAndStartsTheUploader() throws Exception
  {
    startAtMenu();
    LoginTest.loginToCommunity();
    LoginTest.backToGame();
    assertTrue(GameFacade.hasSession());
    final int records = OnlineService.records.size();
    press(DOWN);
    press(FIRE);
    // Signed in before, so the login starts by itself and ends the session.
    waitFor(new Check() { public boolean ok() { return !GameFacade.hasSession(); } });
    waitForScreen(3);
    assertTrue(GameFacade.hasAccount());
    assertTrue(current() instanceof TankCanvas);
    waitFor(new Check() { public boolean ok() { return OnlineService.records.size() > records; } });
    assertEquals("\u540c\u6b65\u6210\u5c31 0 \u4e2a",
        ((Record)OnlineService.records.lastElement()).fourth);
    // Ending the session while the game shows leaves the game running.
    assertFalse(TankCanvas.paused);
  }
}
