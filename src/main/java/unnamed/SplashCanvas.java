/*
 * Shows a three-phase startup screen on a fixed 240x320 area, then hands the display to the game
 * canvas. A thread started by the constructor first shows a logo for 20 ticks of 100 ms. It then
 * repaints every 200 ms while a key or touch decides whether sound is on. Finally it steps through
 * animationTable one frame at a time. Static flags shared by the input handlers, the thread and
 * paint decide what paint draws. However the thread ends, its finally block passes the sound
 * player to the game canvas, makes that canvas current, notifies the midlet and drops the images.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
  * Animated splash screen.
  */
public final class SplashCanvas extends FullCanvas implements Constants,  Collidable, Runnable
{

  private int canvasWidth;
  private int canvasHeight;
  private GameMIDlet midlet;
  private TankCanvas nextDisplay;
  private SoundPlayer soundPlayer;
  /**
   * Set true by the accept input and false by the decline input; the opening sound plays only when
   * it is true.
   */
  private static boolean confirmed = false;
  /**
   * Keeps the animation loop running; paint also uses it to choose between drawing a frame and
   * filling the screen black.
   */
  private static boolean frameRunning=true;
  /**
   * Phase one, the plain logo, lasts while this is true.
   */
  private static boolean splashRunning=true;
  public static boolean introSkipped = true;
  /**
   * Phase two, the sound prompt, lasts until an input handler clears this flag.
   */
  private static boolean waitingInput=true;
  private Image soundAskImage;

  private Image logoImage;

  private volatile Thread animThread;
  private long lastFrameTime = 0;
  /**
   * 40 ms, the delay used by most animation frames and the minimum spacing between frames.
   */
  private static int frameDelay = 20 * 2;

  private boolean firstFrame = true;
  private Image logo51Image = null;
  private Image logo52Image = null;
  private Image[] logoImages;
  /**
   * The row of animationTable being shown; it is static and is reset to 0 when the thread ends.
   */
  private static int frameIndex = 0;
  private Image backgroundImage = null;
  /**
   * The x position of each of the three slots, relative to the origin that paint shifts by (32,
   * 56).
   */
  private int[] xPositions = {35, 88, 140};
  private int[] offsets = {16, 14, 5, 1, -3, -2, 2};
  private int[] colorIndices = {18, 15, -2, 0};
  /**
   * Each row is one frame. It holds three (type, value) pairs for slots 0 to 2, and a delay in ms
   * at index 6. Type -1 leaves the slot empty. Type 5 picks a logo variant by matching the value
   * against colorIndices. Any other type draws logoImages[type] at y value+100, with types 3 and 4
   * moved to the first and last x. The first frame holds 500 ms and the last 1000 ms.
   */
  private int[][] animationTable = {
      {2, offsets[6], 0, offsets[6], 1, offsets[6], 500}, 
      {2, offsets[2], 0, offsets[2], 1, offsets[2], frameDelay}, 
      {2, offsets[1], 0, offsets[1],
          1, offsets[1], frameDelay}, 
          {2, offsets[0], 0, offsets[0], 1, offsets[0], frameDelay, 2},
      {-1, colorIndices[0], -1, colorIndices[0], -1, colorIndices[0], frameDelay}, // empty
          {-1, colorIndices[0], 5, colorIndices[0], -1, colorIndices[0], frameDelay}, // show
          {-1, colorIndices[0], 5, colorIndices[1], -1, colorIndices[0], frameDelay}, 
          {-1, colorIndices[0], 5, colorIndices[2], -1, colorIndices[0], frameDelay}, 
          {-1, colorIndices[0], 5, colorIndices[3],-1, colorIndices[0], frameDelay}, 
          {-1, colorIndices[0], 5, colorIndices[0], -1, colorIndices[0], frameDelay},
          {-1, colorIndices[0], 5, colorIndices[1],5, colorIndices[0], frameDelay, 1},
          {-1, colorIndices[0], 5, colorIndices[2],5, colorIndices[1], frameDelay},
          {5, colorIndices[0], 5, colorIndices[3],5, colorIndices[2], frameDelay}, 
          {5, colorIndices[1], 5, colorIndices[0],5, colorIndices[3], frameDelay},
          {5, colorIndices[2], 5, colorIndices[1],5, colorIndices[0], frameDelay},
          {5, colorIndices[3], 5, colorIndices[2],5, colorIndices[1], frameDelay},
          {5, colorIndices[0], 5, colorIndices[3],5, colorIndices[2], frameDelay},
          {5, colorIndices[1], 5, colorIndices[0],5, colorIndices[3], frameDelay},
          {5, colorIndices[2], 2, offsets[0], 5, colorIndices[0], frameDelay},
          {5, colorIndices[3], 2, offsets[1], 5, colorIndices[1], frameDelay},
          {5, colorIndices[0],  2, offsets[2], 5, colorIndices[2], frameDelay},
          {5, colorIndices[1], 2, offsets[3], 5, colorIndices[3], frameDelay},
          {5, colorIndices[2], 2, offsets[4], 5, colorIndices[0], frameDelay},
          {5, colorIndices[3], 2, offsets[5], 5, colorIndices[1], frameDelay},
          {3, offsets[0], 2, offsets[6],5, colorIndices[2], frameDelay}, 
          {3, offsets[1], 2, offsets[6],5, colorIndices[3], frameDelay},
          {3, offsets[2], 2, offsets[6],5, colorIndices[0], frameDelay},
          {3, offsets[3], 2, offsets[6],5, colorIndices[1], frameDelay}, 
          {3, offsets[4], 2, offsets[6],5, colorIndices[2], frameDelay},
          {3, offsets[5], 2, offsets[6],5, colorIndices[3], frameDelay},
          {4, offsets[0], 2, offsets[6],3, offsets[6], frameDelay},
          {4, offsets[1], 2, offsets[6],3, offsets[6], frameDelay}, 
          {4, offsets[2], 2, offsets[6],3, offsets[6], frameDelay},
          {4, offsets[6], 2, offsets[6],3, offsets[6], 1000}
  };

  public SplashCanvas(GameMIDlet midlet, TankCanvas nextDisplay)
  {
    this.setFullScreenMode(true);
    this.soundPlayer = new SoundPlayer();
    this.midlet = midlet;
    this.nextDisplay = nextDisplay;
    canvasWidth = this.getWidth();
    canvasHeight = this.getHeight();
    // The sizes read from the device are replaced, so all clipping and centring assume a 240x320
    // screen.
    canvasWidth = 240;
    canvasHeight = 320;
    loadImages();
    // The canvas becomes current, and then the thread starts driving repaints.
    Display.getDisplay(this.midlet).setCurrent(this);
    animThread = new Thread(this);
    animThread.start();
  }
  
  public void hideNotify()
  {
  }

  public void showNotify()
  {
  }
  
  public void keyPressed(int keyCode)
  {
    // keyToMask turns the key into a mask. 32768 accepts sound and turns on TankCanvas.soundOn,
    // 65536 declines it, and either one ends the wait. Other keys, and any key pressed outside the
    // wait, are ignored.
    int special = GameUtil.keyToMask(keyCode);
    if(waitingInput) {
      if(special== 32768)
       {
          confirmed = true;
          frameRunning=true;
          waitingInput = false;
          TankCanvas.soundOn =true;
       }
       else if(special==65536)
       {
          confirmed = false;
          frameRunning=true;
          waitingInput =false;
       }
    }
  }
  protected void pointerPressed(int x, int y) {
    // Touches use the same two masks as keys, through touchToMask.
    int special = GameUtil.touchToMask(x, y);
    if(waitingInput) {
      if(special== 32768)
       {
          confirmed = true;
          frameRunning=true;
          waitingInput=false;
          TankCanvas.soundOn =true;
       }
       else if(special==65536)
       {
          confirmed = false;
          frameRunning=true;
          waitingInput =false;
       }
    }
  }
  public void keyReleased(int keyCode)
  {
  }
  
  public void paint(Graphics g)
  {
    g.setClip(0, 0, this.canvasWidth, this.canvasHeight);
    g.setColor(0x000000);
    g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
    // Phase one draws only the centred logo. Phase two adds the soundAsk prompt anchored at the
    // bottom-left corner. Phase three draws the current frame, or black once the animation is
    // over.
    if(splashRunning){
      g.drawImage(logoImage, this.canvasWidth>>1, this.canvasHeight>>1, 
          Graphics.HCENTER|Graphics.VCENTER);
    }else{
    if(waitingInput){
      g.drawImage(logoImage, this.canvasWidth>>1, this.canvasHeight>>1, 
          Graphics.HCENTER|Graphics.VCENTER);
      if(soundAskImage !=null){
        g.drawImage(soundAskImage, 0, canvasHeight, Graphics.BOTTOM|Graphics.LEFT);
      }
    }else
    {
    	 if ( frameRunning )
         {
                 g.setClip( 0, 0, g.getClipWidth(),
                         g.getClipHeight());
                 // The shift makes the background and the table positions relative to (32, 56); it
                 // is undone after the slots are drawn.
                 g.translate( 32, 56); 
                 g.drawImage( backgroundImage, 0, 0, 0 );
                 
                 for (int i = 0; i < 3; i++) {
                     
                     // Slot i reads its type at index 2i and its value at 2i+1; for example, slot
                     // 1 uses indices 2 and 3.
                     if ( animationTable[ frameIndex][i << 1] != -1 )
                     {
                         int destX   = xPositions[i];
                         int destY   = animationTable[ frameIndex][(i << 1) + 1];
                         if ( animationTable[ frameIndex][(i << 1)] == 3 )
                         {
                             destX   = xPositions[0];
                         }
                         else if (animationTable[ frameIndex][(i << 1)] == 4) {
                             destX   = xPositions[2];
                         }
                         // For type 5, value 18 draws logo51 at y 73, 15 draws logoImages[5]
                         // centred at y 100, -2 draws logo52 at y 72, and 0 draws nothing.
                         // specialOffset moves slots 1 and 2 one pixel left for the two logo
                         // variants.
                         if ( animationTable[ frameIndex][(i << 1)] == 5 )
                         {
                             int[] specialOffset = {0, -1, -1};
                             if ( animationTable[ frameIndex][(i << 1) + 1] ==  colorIndices[0])  {                             
                                 g.drawImage( logo51Image, destX + specialOffset[i], 73, Graphics.TOP | Graphics.HCENTER );
                             }
                             else if ( animationTable[ frameIndex][(i << 1) + 1] ==  colorIndices[1]) {                                
                                 g.drawImage( logoImages[animationTable[ frameIndex][(i << 1)]], destX, 100, Graphics.HCENTER | Graphics.VCENTER );
                             }
                             else if ( animationTable[ frameIndex][(i << 1) + 1] ==  colorIndices[2]) {
                                 g.drawImage( logo52Image, destX + specialOffset[i], 72, Graphics.TOP | Graphics.HCENTER );
                             }
                         }
                         else {
                             // Example: in the first row, slot 0 is {2, 2}, so logoImages[2] is
                             // centred at (35, 102), which is (67, 158) on screen.
                             destY += 100;
                             g.drawImage( logoImages[ animationTable[ frameIndex][(i << 1)]], destX, destY, Graphics.HCENTER | Graphics.VCENTER );
                         }
                     }
                 }    
                 g.translate( -32, -56); 
         }
         else
         {
           g.setColor( 0x000000);
           g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
         }
    }
    }
  }

  private synchronized void stopThread()
  {
    if (animThread != null)
    {
      animThread = null;
    }
  }
  public void run()
  {
    try 
    {
      // Counts 100 ms ticks; phase one ends when the count reaches 20, roughly two seconds plus
      // painting time.
      int reachTime=0;
      while(splashRunning)
      {
        reachTime+=1;
        repaint();
        serviceRepaints();
        Thread.sleep(100);
        if(reachTime >=20)
        {
          splashRunning=false;
        }
      }
    if ( firstFrame )
    {
        firstFrame = false;
    }
      
    // Polls until an input handler clears waitingInput; this loop has no timeout.
    while(waitingInput)
    {
      repaint();
      serviceRepaints();
      Thread.sleep( 200);
    }
    while ( frameRunning )
    {
        // The sound plays once, on the first frame, and only if the player accepted it.
        if((frameIndex ==0) && confirmed){
          this.soundPlayer.play(0, 1);
        }
        repaint();
        serviceRepaints();
        // Each frame stays on screen for its own table delay before frameIndex moves on.
        Thread.sleep( (long)(animationTable[frameIndex][6]));
        frameIndex+=1;
        // Gives some time to the cpu so that it can process other
        // parts of the system.
        if ( lastFrameTime != 0 )
        {
            long tmpDelta = System.currentTimeMillis() - lastFrameTime;
            if ( tmpDelta < frameDelay)
            {
                Thread.sleep( frameDelay - tmpDelta);
            }
        }
        lastFrameTime = System.currentTimeMillis();
        if ( frameIndex >= animationTable.length )
        {
            frameRunning = false;
       }
    }
  } catch (Exception ex) {
      ex.printStackTrace();
  }
    finally {
      // The finally block runs after a normal end or an exception. The sound player is handed over
      // before the game canvas becomes current. Resetting frameIndex makes a later run start from
      // row 0.
      stopThread();
      nextDisplay.engine = this.soundPlayer;
      
      Display.getDisplay(midlet).setCurrent(nextDisplay);
      this.midlet.onSplashFinished();
      releaseImages();
      frameIndex=0;
    }
  }
  
  private void loadImages()
  {
    try
    {
      this.soundAskImage = Image.createImage("/logo/soundAsk.png");
      this.logoImage = Image.createImage("/logo/GJavaStar.png");
      this.backgroundImage = Image.createImage("/logo/bg.png");
      // Loads six numbered logo images and then the two variants. An exception is printed and
      // leaves every image after the failing one null.
      this.logoImages = new Image[6];
      for(int i=0;i<6;i++)
      {
        logoImages[i]=Image.createImage("/logo/logo"+i+".png");
      }
    logo51Image =  Image.createImage("/logo/logo51.png");
    logo52Image = Image.createImage("/logo/logo52.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Drops the image references once the game canvas has taken over the display.
   */
  private void releaseImages()
  {
    this.logoImage=null;
    if(this.soundAskImage!=null)
    {
      this.soundAskImage = null;
    }
    this.backgroundImage = null;
    this.logoImages = null;
    this.logo51Image=null;
    this.logo52Image = null;
  }
}
