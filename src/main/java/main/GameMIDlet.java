package main;

import javax.microedition.midlet.MIDlet;

import unnamed.SplashCanvas;
import unnamed.TankCanvas;

/**
 * Start of the game: the splash shows first, then hands the display to the game canvas.
 */
public final class GameMIDlet extends MIDlet
{
  public static GameMIDlet instance;
  private TankCanvas canvas;

  public GameMIDlet()
  {
    instance = this;
  }

  protected void startApp()
  {
    // startApp runs again after a pause; the canvas then shows its own pause text.
    if (canvas == null)
    {
      canvas = new TankCanvas();
      new SplashCanvas(this, canvas);
    }
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  /** Called by SplashCanvas once the display has passed to the game canvas. */
  public void onSplashFinished()
  {
    canvas.startGameLoop();
  }
}
