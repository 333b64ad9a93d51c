package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
  @Test
  public void splashAnsweredReachesMainMenuThenLoginPrompt() throws Exception
  {
    GameDriver.start(GameDriver.LEFT_SOFT);
    GameDriver.waitForScreen(17);
    assertEquals(3, ((Integer)GameDriver.get(TankCanvas.class, "previousScreen")).intValue());
    assertEquals(true, TankCanvas.soundOn);
  }
}
