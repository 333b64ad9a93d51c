/*
 * Covers startup: answering the splash with left soft turns sound on and reaches the login prompt
 * opened from the main menu. The sound engine makes a new player for a slot whose player another
 * sound has closed. A Proxy implements Player, records any close call, and reports STARTED before
 * close and CLOSED after.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest
{
  @Test
  public void splashAnsweredReachesMainMenuThenLoginPrompt() throws Exception
  {
    // start runs the MIDlet only once per JVM, so if another test started it first, the key given
    // here is not used.
    GameDriver.start(GameDriver.LEFT_SOFT);
    GameDriver.waitForScreen(17);
    // previousScreen 3 shows the prompt was opened from the main menu.
    assertEquals(3, ((Integer)GameDriver.get(TankCanvas.class, "previousScreen")).intValue());
    assertEquals(true, TankCanvas.soundOn);
  }

  /** The host has no audio line here, so a player that only keeps its state stands in the slot. */
  @Test
  public void aSoundCutOffByAnotherIsMadeAgainForItsNextPlay() throws Exception
  {
    SoundPlayer sounds = GameDriver.start(GameDriver.LEFT_SOFT).engine;
    final boolean closed[] = new boolean[1];
    Player playing = (Player)Proxy.newProxyInstance(Player.class.getClassLoader(),
        new Class[] { Player.class }, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args)
          {
            // Methods other than getState return null, which the void Player calls ignore.
            closed[0] |= method.getName().equals("close");
            return method.getName().equals("getState")
                ? new Integer(closed[0] ? Player.CLOSED : Player.STARTED) : null;
          }
        });
    Player players[] = (Player[])GameDriver.get(sounds, "players");
    players[0] = playing;
    // Playing with slot 0 holding a started player closes it and puts a different player in the
    // slot.
    sounds.play(1, 1);
    assertTrue(closed[0]);
    assertNotSame(playing, players[0]);
  }
}
