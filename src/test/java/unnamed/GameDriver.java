package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import main.GameMIDlet;

/**
 * Starts the game headless, as GameMIDlet joins it, and plays keys into whatever it shows.
 */
final class GameDriver
{
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
      RIGHT_SOFT = -7;
  static TankCanvas canvas;

  /** Starts the MIDlet once per test JVM and answers the sound prompt with the given key. */
  static synchronized TankCanvas start(int soundKey) throws Exception
  {
    if (canvas == null)
    {
      org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
          "main.GameMIDlet" });
      waitFor(new Check() { public boolean ok() { return current() instanceof SplashCanvas; } });
      Thread.sleep(2500);
      ((SplashCanvas)current()).keyPressed(soundKey);
      waitFor(new Check() { public boolean ok() { return current() instanceof TankCanvas; } });
      canvas = (TankCanvas)current();
    }
    return canvas;
  }

  /** Starts the game and declines the first login prompt, which leaves the main menu. */
  static TankCanvas startAtMenu() throws Exception
  {
    start(RIGHT_SOFT);
    waitForScreen(17);
    press(RIGHT_SOFT);
    waitForScreen(3);
    return canvas;
  }

  /** From the main menu: start game, level select, first level. */
  static void startLevel() throws Exception
  {
    press(FIRE);
    waitForScreen(16);
    press(LEFT_SOFT);
    waitForScreen(7);
  }

  static Displayable current()
  {
    return Display.getDisplay(GameMIDlet.instance).getCurrent();
  }

  interface Check
  {
    boolean ok() throws Exception;
  }

  static void waitFor(Check check) throws Exception
  {
    long end = System.currentTimeMillis() + 15000;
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
    return ((Integer)get(TankCanvas.class, "screen")).intValue();
  }

  static void waitForScreen(final int screen) throws Exception
  {
    waitFor(new Check() { public boolean ok() throws Exception { return screen() == screen; } });
  }

  /** Waits about n frames of the game loop. */
  static void frames(int n) throws Exception
  {
    Thread.sleep(n * 60L);
  }

  /** Presses and releases a key, holding it over a few frames on the game canvas. */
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

  /** The id of the dialog on the game canvas, or -1 when none is up. */
  static int dialog() throws Exception
  {
    MessageBox box = (MessageBox)get(canvas, "dialog");
    return box.isVisible() ? ((Integer)get(box, "dialogId")).intValue() : -1;
  }

  private static Field field(Object target, String name) throws Exception
  {
    Class type = target instanceof Class ? (Class)target : target.getClass();
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /** A field, static when target is a Class, even where it is private. */
  static Object get(Object target, String name) throws Exception
  {
    return field(target, name).get(target instanceof Class ? null : target);
  }

  static void set(Object target, String name, Object value) throws Exception
  {
    field(target, name).set(target instanceof Class ? null : target, value);
  }

  static Object call(Object target, String name, Class[] types, Object[] args) throws Exception
  {
    Method method = target.getClass().getDeclaredMethod(name, types);
    method.setAccessible(true);
    return method.invoke(target, args);
  }
}
