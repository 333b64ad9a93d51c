package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import main.GameMIDlet;

/**
 * Starts the game headless, as GameMIDlet joins it, and plays keys into whatever it shows.
 */
final class GameDriver
{
  static TankCanvas canvas;

  /** Starts the MIDlet once per test JVM and answers the sound prompt with the given key. */
  static synchronized TankCanvas start(int soundKey) throws Exception
  {
    if (canvas == null)
    {
      org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
          "main.GameMIDlet" });
      waitFor(new Check() { public boolean ok() { return current() instanceof SplashCanvas; } }, 15000);
      SplashCanvas splash = (SplashCanvas)current();
      Thread.sleep(2500);
      splash.keyPressed(soundKey);
      waitFor(new Check() { public boolean ok() { return current() instanceof TankCanvas; } }, 15000);
      canvas = (TankCanvas)current();
    }
    return canvas;
  }

  static Displayable current()
  {
    return Display.getDisplay(GameMIDlet.instance).getCurrent();
  }

  interface Check
  {
    boolean ok() throws Exception;
  }

  static void waitFor(Check check, long millis) throws Exception
  {
    long end = System.currentTimeMillis() + millis;
    while (!check.ok())
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
    }
  }

  static int screen() throws Exception
  {
    return staticInt("screen");
  }

  static void waitForScreen(final int screen) throws Exception
  {
    waitFor(new Check() { public boolean ok() throws Exception { return screen() == screen; } }, 10000);
  }

  static int staticInt(String name) throws Exception
  {
    Field field = TankCanvas.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.getInt(null);
  }

  /** Presses and releases a key of the game canvas, holding it over a few frames. */
  static void press(int keyCode) throws Exception
  {
    Canvas target = (Canvas)current();
    if (target instanceof TankCanvas)
    {
      ((TankCanvas)target).keyPressed(keyCode);
      Thread.sleep(160);
      ((TankCanvas)target).keyReleased(keyCode);
      Thread.sleep(60);
    }
    else
    {
      ((ScreenManager)target).keyPressed(keyCode);
    }
  }
}
