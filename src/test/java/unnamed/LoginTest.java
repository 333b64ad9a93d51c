package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class LoginTest
{
  static boolean recorded(String text)
  {
    for (int i = 0; i < OnlineService.records.size(); i++)
    {
      if (((Record)OnlineService.records.elementAt(i)).fourth.startsWith(text))
      {
        return true;
      }
    }
    return false;
  }

  /** From the main menu: login (item 1), yes, and the community opens over the game. */
  static void loginToCommunity() throws Exception
  {
    while (((int[])get(TankCanvas.class, "menuItems"))[1] != 1)
    {
      press(DOWN);
    }
    // After the first sign-in the login screen starts by itself.
    boolean signedIn = TankCanvas.autoLogin;
    press(FIRE);
    waitForScreen(17);
    if (!signedIn)
    {
      press(LEFT_SOFT);
    }
    waitFor(new Check() { public boolean ok() { return current() instanceof ScreenManager; } });
  }

  /** Leaves the community with its left soft key and resumes the paused game. */
  static void backToGame() throws Exception
  {
    press(LEFT_SOFT);
    resumeGame();
  }

  /** Waits for the game to show paused, and resumes it at the main menu. */
  static void resumeGame() throws Exception
  {
    waitFor(new Check() { public boolean ok() { return current() instanceof TankCanvas; } });
    waitFor(new Check() { public boolean ok() { return TankCanvas.paused; } });
    press(LEFT_SOFT);
    waitForScreen(3);
  }

  @Test
  public void loginSignsInOpensTheCommunityExceptAfterTheSplashAndStartsTheUploader()
      throws Exception
  {
    start(RIGHT_SOFT);
    waitForScreen(17);
    press(LEFT_SOFT);
    waitForScreen(3);
    assertTrue(GameFacade.hasAccount());
    assertFalse(GameFacade.hasSession());
    assertTrue(current() instanceof TankCanvas);
    waitFor(new Check() { public boolean ok() { return recorded("\u540c\u6b65\u6210\u5c31"); } });
    loginToCommunity();
    assertTrue(GameFacade.hasSession());
    assertTrue(ScreenManager.currentScreen instanceof ActivityPage);
    backToGame();
    assertTrue(GameFacade.hasSession());
  }
}
