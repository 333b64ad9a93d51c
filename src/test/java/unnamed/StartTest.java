package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
  @Test
  public void startReachesMainMenuThenLoginPrompt() throws Exception
  {
    GameDriver.start(-7);
    GameDriver.waitForScreen(17);
    assertEquals(3, GameDriver.staticInt("previousScreen"));
  }
}
