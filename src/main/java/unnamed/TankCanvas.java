/*
 * Runs the whole game on one full-screen canvas: a thread repaints about every 50 ms, and each
 * paint finds newly pressed keys, applies any pending screen switch, then updates and draws the
 * current screen. handleState dispatches each numbered screen through four phases: 0 init, 1
 * update, 2 draw and 3 exit. setScreen only requests a switch, which the next paint carries out.
 * startLoading sends that switch through loading screen 2, whose numbered steps allocate or free
 * images, actors and map data before the target opens. Most state is static and shared with the
 * tank, map and network task classes, and progress is kept in two record stores.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import main.GameMIDlet;

// 游戏主画布 - 坦克大战核心逻辑
public final class TankCanvas extends FullCanvas implements Commandable, Sprites, Tickable, Drawable, Constants, Runnable {

   /**
    * Created by startGameLoop; later calls do nothing while this reference is set.
    */
   private Thread thread;
   SoundPlayer engine;                           // 音效引擎
   public static boolean soundOn = false;        // 音效开关
   private static boolean running = true;         // 游戏主循环标志
   public static Graphics graphics;               // 全局Graphics对象

   /**
    * Stays -1 until the first switch completes. paint skips the exit-failure log in that case, and
    * handleState's default branch returns 0 for it.
    */
   private static int screen = -1;                                  // 当前界面
   /**
    * setScreen stores the screen being left here. After a load it is 2, which lets
    * handleLevelSelect tell manual selection apart from the automatic follow-on after screens 13
    * and 14; help and options return to it on their back key.
    */
   private static int previousScreen = -1;  // 前一个界面
   /**
    * Target of the pending switch. While loading screen 2 runs it still holds the load's target,
    * which the last load tick hands back to setScreen.
    */
   private static int nextScreen;                                  // 下一个界面
   /**
    * When set, the next switch enters loading screen 2 instead of nextScreen; it is cleared as
    * screen 2 is entered.
    */
   private static boolean loadRequested;                               // 是否请求加载
   /**
    * Stays true until the new screen's init returns nonzero, so a failed exit or init is retried
    * on every frame.
    */
   private static boolean switchPending;                               // 是否切换界面
   /**
    * Zeroed by setScreen and raised by one at the end of each unpaused paint. Screens use it for
    * animation timing and input delays, and handleGame saves it to savedTimer and restores it.
    */
   public static int frameCounter;                               // 帧计数器
   /**
    * While set, the game screen waits until frameCounter passes 60 and then opens the level result
    * screen 12; the level-end menu clears it on a selection.
    */
   public static boolean timerActive;               // 计时器是否激活

   public String[] wrappedLines;                      // 换行后的文本行
   private String helpText;                      // 界面文本
   /**
    * Index of the first help line shown, kept between 0 and the line count minus
    * ScrollListRenderer.linesPerPage.
    */
   public static int scrollOffset;                         // 滚动偏移
   public static boolean paused;                         // 游戏是否暂停

   /**
    * Counts loading ticks. It indexes loadSteps while below its length, and the load ends when it
    * reaches loadTotal.
    */
   private static int loadStep;                                 // 当前加载步骤
   private static int loadTotal;                                 // 总加载步骤
   private static int[] loadSteps;                               // 加载步骤数组

   /**
    * Set with a 10 percent chance at load step 12; while set, every enemy entering the field goes
    * through reset instead of spawn.
    */
   private static boolean allItemsLevel;                               // 全道具关
   private static int level = 0;                                  // 当前关卡
   private static int bestLevel;                                  // 最高关卡
   private static int score;                                  // 分数
   private static int difficulty;                               // 难度等级
   /**
    * Each bonus adds 500 points on the level result screen.
    */
   public static int bonusCount;                               // 奖励计数

   /**
    * Saved with bestLevel in the "dataTankLevel" store. The result screen raises it while the
    * tally counts up.
    */
   private static int bestScore;                                  // 最高分数
   /**
    * Sum of kind times 100 over the level's kills, worked out at result init and added to score
    * when the result screen exits.
    */
   private static int levelScore;                                  // 关卡分数
   /**
    * Page shown by drawPagedText; paint zeroes it on each completed switch and an unpause zeroes
    * it too.
    */
   public static int menuPage;                               // 当前文本页

   /**
    * Rows that fit in 245 pixels at lineHeight + 5 pixels per row, rounded up; for example a
    * lineHeight of 15 gives (245 + 14) / 20 = 12 rows.
    */
   private static int pageSize = (245 + lineHeight - 1) / (5 + lineHeight);                // 每页显示行数
   public static int gameMode;                               // 游戏模式
   /**
    * Shared modal box. While it is visible, keyPressed offers keys to it first, and its result
    * comes back through onMenuAction with the id passed to show.
    */
   private MessageBox dialog = new MessageBox();         // 对话框
   private int dialogX = 176;                                  // 对话框X坐标
   private int dialogY = 150;                                  // 对话框Y坐标
   public static boolean autoLogin = false;                // 是否自动登录
   /**
    * Gains a dot on each drawn frame of a waiting screen and is emptied when frameCounter is a
    * multiple of 4, so zero to three dots cycle.
    */
   private StringBuffer loadingDots = new StringBuffer("");  // 加载动画点

   /**
    * Highlighted entry in the in-game menu, options and level-end menu; the main menu selects
    * menuItems[1] instead.
    */
   private static int cursor = 0;                                  // 菜单光标位置
   private static int itemCount = 0;                                  // 菜单项数量
   private static int spareA = 0;                                  // 备用字段
   private static int spareB = 0;                                  // 备用字段
   /**
    * Holds the order array itself, so the main menu's rotations change menuOrder and persist
    * across visits.
    */
   private static int[] menuItems;                               // 当前菜单项数组
   /**
    * Slot 0 is filled on main menu exit, slot 1 is read by the in-game menu, and slot 4 is filled
    * on options exit.
    */
   private static int[] savedCursors = new int[5];                 // 各菜单保存的光标位置
   /**
    * Kill counts per enemy kind, kind 1 at index 0 through kind 4 at index 3, filled when the
    * result screen opens.
    */
   private static int[] levelCounts = new int[5];                 // 各类坦克击毁数量
   /**
    * Always put back in actors[0] by load step 6 or 10, after step 9 replaces every slot.
    */
   public static Tank hero;                                         // 主坦克
   /**
    * Twenty slots allocated at step 8. Slot 0 is the hero, 1 to 5 are the enemy slots, 6 holds the
    * base from step 11, and 14 is drawn last as the item.
    */
   public static Tank[] actors;                                       // 所有角色数组
   /**
    * Aliases actors[1] to actors[5], set at step 12, so spawning reuses those slots and the shared
    * update and draw loops reach them.
    */
   public static Tank[] enemies;                                      // 敌方坦克
   /**
    * Counted down once per game frame while positive; steps 9 and 14 zero it.
    */
   public static int respawnTimer;
   public static int pendingCount = 0;
   public static int pendingKey = 0;
   /**
    * Counted down once per game frame while positive; its last 36 frames switch the protection
    * blocks.
    */
   public static int fortifyTimer;                              // 基地加固计时器
   public static int slideLength;                              // 冰面滑行步数
   public static int slideStep;                                // 冰面已滑步数
   public static boolean snapEnabled = true;                   // 转向时对齐网格
   public static boolean initialized = true;
   /**
    * Kinds of the level's 20 tanks in release order; the index of the next one is killedCount +
    * spawnedOnField.
    */
   private static int[] enemyKinds;                                 // 敌方坦克类型
   public static int enemyIndex;                               // 击毁记录数
   /**
    * Kind of each killed tank in its first enemyIndex entries, read when the result screen opens.
    */
   public static int[] killScores;                                 // 击毁坦克类型记录

   /**
    * Only the first five entries are drawn, and the one at index 1 is the selection.
    */
   private static int[] menuOrder = new int[]{7, 0, 1, 2, 3, 4, 5, 6};  // 主菜单项顺序
   private static int[] difficultyOrder = new int[]{0, 1};              // 设置界面项
   private static int[] gameMenuOrder = new int[]{0, 1, 2, 3, 4};          // 游戏中菜单项
   private static int[] gameOverOrder = new int[]{0, 1};                // 过关/失败界面菜单项
   /**
    * Logo log, menu images, string images, then the images used on every screen.
    */
   private static int[] startupOrder = new int[]{0, 1, 17, 16};               // 启动时的加载步骤
   /**
    * Frees all game data with step 14, then reloads the menu images with step 1.
    */
   private static int[] backToMenuOrder = new int[]{14, 1};             // 返回主菜单的加载步骤
   /**
    * Map rows, fresh actor slots, a new hero stats array, the base and the enemy kinds for the
    * selected level.
    */
   private static int[] playOrder = new int[]{5, 9, 10, 11, 12};        // 开始关卡的加载步骤
   /**
    * Same as playOrder except step 6 instead of step 10: the existing hero returns to its start
    * position and keeps its stats array, so values such as stats[3] carry into the next level.
    */
   private static int[] winOrder = new int[]{5, 9, 6, 11, 12};        // 进入下一关的加载步骤
   /**
    * Reads the level record, frees menu images, loads game, UI and actor images, and allocates the
    * actor arrays with step 8, which must run before step 9 of any later level load.
    */
   private static int[] enterGameOrder = new int[]{18, 13, 2, 15, 3, 8};           // 进入游戏的加载步骤

   /**
    * Origin of the play field. drawGameScene translates by this offset before drawing the map and
    * actors, and back afterwards.
    */
   private int offsetX = 10;
   private int offsetY = 39;

   public static Image[] iconImages;
   private static Image[] uiImages;
   private static Image[] menuImages;
   public static Image[] gameImages;
   private static Image[] stringImages;
   public static Image[] actorImages;
   public static Image[] flashImages;

   private Image shadowImage;
   private Image loadingImage;

   private static final String[] pauseStrings = new String[]{"     游戏暂停  ", "   按左软键返回", "  如果您在打电话 ", "   请挂断后返回游戏！ "};

   /**
    * Holds frameCounter when the player leaves the game for the in-game menu while timerActive is
    * set, so the 60-frame count resumes where it stopped.
    */
   private int savedTimer = 0;
   /**
    * Result tally stage: 0 to 3 count the kill rows, 4 rolls up the total, 5 adds the bonus, 6
    * means done.
    */
   private int progress = 0;
   /**
    * Running count during stages 0 to 3 and running level total during stage 4.
    */
   private int phase = 0;
   /**
    * Set when the current row's icon may show; tallyRunning is set later, once its numbers start
    * counting.
    */
   private boolean tallyStarted = false;
   private boolean tallyRunning = false;

   /**
    * Set when a network task starts. The 15 and 30 second timeouts are measured from it, and
    * resumeTimers moves it forward by the time spent hidden.
    */
   private long loginStartTime;  // Login start timestamp
   private long pauseStartTime;  // Time when app was paused

   /**
    * -1 means no result yet; background tasks set it through setNetworkStatus, and the submit
    * screen resets it on exit.
    */
   private byte networkStatus = -1;  // Network status
   private boolean networkBusy = false;

   /**
    * One slot per levelCodes entry, handed to other classes through getPendingNames and replaced
    * with a new array on submit exit.
    */
   private String[] pendingNames = new String[levelCodes.length];
   /**
    * Frames since the last spawn attempt; a tank may enter every 30 frames while autoSpawn is set.
    */
   private int spawnCounter = 0;
   private boolean autoSpawn = true;
   /**
    * spawnedOnField + killedCount is how many of the level's 20 tanks have been released; it picks
    * the next enemyKinds entry and splits the HUD icons.
    */
   public static int spawnedOnField = 0;
   public static int killedCount = 0;
   private long frameStartTime;
   /**
    * Mask acted on this frame. A new press replaces it rather than adding to it, so one key at a
    * time reaches edgeKeys.
    */
   private static int keyState = 0;
   /**
    * While positive, keyPressed and pointerPressed leave keyState unchanged.
    */
   private static int inputLocked = 0;
   /**
    * keyState as copied at the start of the latest unpaused paint; the isXHeld helpers test it as
    * the held state.
    */
   private static int prevKeys = 0;
   public static int heldKeys = 0;                              // 已按住的键（位掩码）
   /**
    * Collects pointer releases of taps not yet seen by a paint, so keyState is cleared only after
    * the frame that sees the tap.
    */
   private static int pendingRelease = 0;
   private static int edgeKeys = 0;        // edge-triggered keys
   /**
    * Keys currently down on the game screen, newest at index 0 and without duplicates; keyReleased
    * falls back to the first entry.
    */
   private static Vector pressedKeys = new Vector();                    // 按压键栈
   private static int spareS = 0;                              // 备用字段

   private RecordStore recordStore;                     // 记录存储
   /**
    * One int per levelCodes entry, with 1 marking a completed achievement; stored in
    * "dataTankAchievement".
    */
   private int[] achievements = new int[levelCodes.length];  // 成就完成标志

   // 构造函数 - 初始化画布
   public TankCanvas() {
      this.setFullScreenMode(true);
      this.engine = new SoundPlayer();

      // Record 1 must be read before the loop, which appends '#' to each levelCodes name whose
      // achievement is 1.
      this.loadRecord(1);
      for(int i = 0; i < levelCodes.length; i++) {
         if (achievements[i] == 1) {
            levelCodes[i] = levelCodes[i] + "#";
         }
      }

      // The first switch goes to loading screen 2, whose draw phase reads this image, so it must
      // be loaded before startLoading runs.
      this.loadingImage = GameUtil.loadImage("/loading.png");
      // Start-up runs startupOrder on the loading screen, then goes to main menu 3.
      startLoading(startupOrder, 3);
   }

   // 启动游戏主线程
   public final void startGameLoop() {
      if (thread == null) {
         thread = new Thread(this);
         thread.start();
      }
   }

   // 绘制方法（由系统调用）
   protected final void paint(Graphics g) {
      // Stored statically so the screen and helper methods draw with it; it is only valid while
      // this paint call runs.
      graphics = g;
      g.setFont(gameFont);
      // While paused, no update or draw runs and frameCounter stays still; keyPressed drops every
      // mask except 32768, which ends the pause.
      if (paused) {
         g.setColor(0);
         g.fillRect(0, 0, 240, 320);
         g.setColor(16777215);
         drawPagedText(pauseStrings);
         g.setColor(16711680);
         drawSoftKeys("返回", null);
      } else {
         // A key counts as new only on the frame it first appears; for example, with prevKeys 0
         // and keyState 32, edgeKeys is 32 on this frame and 0 on later frames while 32 stays in
         // keyState.
         edgeKeys = ~prevKeys & keyState;
         prevKeys = keyState;
         if (switchPending) {
            // The old screen's exit runs first. A failed exit logs and leaves switchPending set so
            // it is retried next frame, except when no screen was active yet (-1).
            if (handleState(3) == 0 && screen != -1) {
               GameUtil.debugLog("游戏状态： ( " + screen + " ) 退出失败", 1);
            } else {
               // On a load, nextScreen is kept so the loading screen can switch to it when its
               // last tick ends.
               if (loadRequested) {
                  screen = 2;
                  loadRequested = false;
               } else {
                  screen = nextScreen;
                  nextScreen = -1;
               }

               // A failed init leaves switchPending set, so the exit and init are tried again next
               // frame.
               if (handleState(0) == 0) {
                  GameUtil.debugLog("游戏状态： ( " + screen + " ) 初始化失败", 1);
               } else {
                  menuPage = 0;
                  switchPending = false;
               }
            }
         }

         // Update runs before draw, so draw shows this frame's state. A setScreen made here only
         // takes effect at the next paint, so this frame still draws the old screen.
         if (handleState(1) != 1) {
            GameUtil.debugLog(screen + " 号界面更新异常。", 1);
         }

         if (handleState(2) != 1) {
            GameUtil.debugLog(screen + " 号界面绘制异常。", 1);
         }

         // If setScreen ran during this frame the counter was zeroed, so a new screen's first
         // update sees 1.
         ++frameCounter;
         // A tap released before any paint saw it stays in keyState for exactly this one frame.
         if (pendingRelease != 0) {
            keyState = 0;
         }

         pendingRelease = 0;
      }
   }

   // 设置菜单项
   private static void setMenuItems(int[] items) {
      // The count is taken from the array's length; the array itself is shared, not copied.
      itemCount = items.length;
      menuItems = items;
   }

   // 处理界面状态（0 初始化、1 更新、2 绘制、3 退出）
   private int handleState(int state) {
      // Screens 2 and 3 are handled inline, and the rest go to per-screen methods that use the
      // same phase numbers. A result of 1 means success and 0 makes paint log or retry.
      switch(screen) {
      case 2:
         switch(state) {
         case 0:
            loadStep = 0;
            loadingDots.setLength(0);
            if (loadSteps != null) {
               // The loading screen runs at least 30 ticks. Lists shorter than that spend the
               // remaining ticks doing nothing; startupOrder has 4 steps and still takes 30
               // frames.
               loadTotal = loadSteps.length < 30 ? 30 : loadSteps.length;
            }

            return 1;
         case 1:
            // Work happens only on the first loadSteps.length ticks, and step numbers without a
            // case do nothing. The remaining ticks up to loadTotal just advance the bar.
            if (loadStep < loadSteps.length) {
               int currentStep = loadSteps[loadStep];
               switch(currentStep) {
               case 0:
                  GameUtil.debugLog("游戏LOGO资源加载", 3);
                  break;
               case 1:
                  menuImages = new Image[5];

                  for(int i = 0; i < 5; ++i) {
                     menuImages[i] = GameUtil.loadImage(ResourcePaths.menuPaths[i]);
                  }

                  GameUtil.debugLog("游戏主菜单图片资源加载", 3);
                  break;
               case 2:
                  gameImages = new Image[7];

                  for(int i = 0; i < 7; ++i) {
                     gameImages[i] = GameUtil.loadImage(ResourcePaths.gamePaths[i]);
                  }

                  GameUtil.debugLog("游戏图片资源加载", 3);
                  break;
               case 3:
                  actorImages = new Image[8];

                  for(int i = 0; i < 8; ++i) {
                     actorImages[i] = GameUtil.loadImage(ResourcePaths.actorPaths[i]);
                  }

                  flashImages = new Image[4];

                  for(int i = 0; i < 4; ++i) {
                     flashImages[i] = GameUtil.loadImage(ResourcePaths.flashPaths[i]);
                  }

                  GameUtil.debugLog("游戏ACTOR资源加载", 3);
                  break;
               case 4:
                  GameUtil.debugLog("游戏UI图片加载", 3);
                  break;
               case 5:
                  TileMap.loadMapRows(level);
                  GameUtil.debugLog("地图数据初始化", 3);
                  break;
               case 6:
                  // Step 6 puts the existing hero back at 66,198 and resets stats[1], stats[2] and
                  // its mode. Its other stats entries are left as they were.
                  hero.spawn(66, 198, 0, 0);
                  hero.direction = 0;
                  hero.addFlag(16);
                  hero.stats[1] = 100;
                  hero.setMode(0);
                  hero.stats[2] = 0;
                  actors[0] = hero;
                  GameUtil.debugLog("初始化主角坐标", 3);
                  break;
               case 8:
                  // Step 8 only allocates the arrays and a bare hero; the actor slots stay empty
                  // until step 9 fills them.
                  actors = new Tank[20];
                  hero = new Tank();
                  enemyKinds = new int[20];
                  enemies = new Tank[5];
                  GameUtil.debugLog("为所有ACTOR分配内存", 3);
                  break;
               case 9:
                  fortifyTimer = 0;
                  respawnTimer = 0;
                  bonusCount = 0;

                  // Every slot gets a new Tank, including slot 0, so step 6 or 10 must run
                  // afterwards to put the hero back.
                  for(int i = 0; i < 20; ++i) {
                     actors[i] = new Tank();
                  }

                  enemyIndex = 0;
                  killScores = new int[20];
                  timerActive = false;
                  GameUtil.debugLog("初始化所有actor", 3);
                  break;
               case 10:
                  // Step 10 gives the hero a fresh six-entry stats array with stats[3] = 6, the
                  // number drawn next to the hero icon in the HUD.
                  hero.stats = new int[6];
                  hero.stats[3] = 6;
                  hero.respawnHero();
                  actors[0] = hero;
                  GameUtil.debugLog("初始化hero", 3);
                  break;
               case 11:
                  // Step 11 places the base in slot 6, which drawGameScene draws before the other
                  // actors.
                  actors[6].spawn(99, 198, 5, 21);
                  actors[6].mode = 1;
                  GameUtil.debugLog("初始化base", 3);
                  break;
               case 12:
                  spawnedOnField = 0;
                  killedCount = 0;

                  for(int i = 0; i < 20; ++i) {
                     // If nextRandom(4) yields 0 to 3, kinds are 1 to 4. Levels below index 4 turn
                     // kind 4 into kind 1.
                     enemyKinds[i] = GameUtil.nextRandom(4) + 1;
                     if (level < 4 && enemyKinds[i] == 4) {
                        enemyKinds[i] = 1;
                     }

                     // The bound is level + 1 while (level + 1) * 5 is below 50, so from level 9
                     // on it is 50. A roll above 25 upgrades the kind by one, and kind 4 is never
                     // raised past 4.
                     if (GameUtil.nextRandom((level + 1) * 5 < 50 ? level + 1 : 50) > 25 && enemyKinds[i] != 4) {
                        ++enemyKinds[i];
                     }
                  }

                  // The enemy slots are actors 1 to 5, so the base in slot 6 and the item in slot
                  // 14 stay out of spawning.
                  for(int i = 0; i < 5; ++i) {
                     enemies[i] = actors[i + 1];
                  }

                  // A roll below 10 out of 100 makes this an all-items level.
                  if (GameUtil.nextRandom(100) < 10) {
                     allItemsLevel = true;
                     GameUtil.debugLog(">>> 当前为全道具关", 3);
                  } else {
                     allItemsLevel = false;
                  }

                  GameUtil.debugLog("初始化enemy", 3);
                  break;
               case 13:
                  menuImages = null;
                  GameUtil.debugLog("释放菜单资源", 3);
                  break;
               case 14:
                  // Step 14 drops the references to all game images and actors, so any later game
                  // load must include step 8 and the image steps again.
                  gameImages = null;
                  actorImages = null;
                  uiImages = null;
                  hero = null;
                  enemies = null;
                  actors = null;
                  flashImages = null;
                  fortifyTimer = 0;
                  respawnTimer = 0;
                  // After step 14 the game arrays stay null until step 8 runs again, as it does in
                  // enterGameOrder.
                  TileMap.unload();
                  System.gc();
                  GameUtil.debugLog("释放游戏资源", 3);
                  break;
               case 15:
                  uiImages = new Image[8];

                  for(int i = 0; i < 8; ++i) {
                     uiImages[i] = GameUtil.loadImage(ResourcePaths.uiPaths[i]);
                  }

                  GameUtil.debugLog("游戏中UI资源加载", 3);
                  break;
               case 16:
                  iconImages = new Image[2];

                  for(int i = 0; i < 2; ++i) {
                     iconImages[i] = GameUtil.loadImage(ResourcePaths.globalPaths[i]);
                  }

                  GameUtil.debugLog("加载整个游戏中都能用到的图片", 3);
                  break;
               case 17:
                  stringImages = new Image[6];

                  for(int i = 0; i < 6; ++i) {
                     stringImages[i] = GameUtil.loadImage(ResourcePaths.stringPaths[i]);
                  }

                  GameUtil.debugLog("加载整个游戏中都能用到字符串图片", 3);
                  break;
               case 18:
                  this.loadRecord(2);
                  GameUtil.debugLog("加载数据库信息", 3);
                  break;
               default:
                  break;
               }
            }

            ++loadStep;
            // loadRequested is already false here, so this switch goes straight to the target and
            // leaves previousScreen at 2.
            if (loadStep >= loadTotal) {
               setScreen(nextScreen);
            }

            return 1;
         case 2: {
            // The bar sits 5 pixels below the image drawn at y 280.
            int logoHeight = this.loadingImage.getHeight();
            Painter.clear(graphics, 0);
            Painter.drawImage(graphics, this.loadingImage, 24, 280);
            Painter.drawRect(graphics, 24, logoHeight + 280 + 5, 192, 5, 16777215);
            // For example, with loadTotal 30 and loadStep 15 the width is 192 * 15 / 30 - 1 = 95.
            // The frame after the last tick draws loadStep 30, giving the full 191.
            int barWidth = 192 * loadStep / loadTotal - 1;
            int barY = logoHeight + 280 + 5 + 1;
            int current = loadStep;
            int total = loadTotal;
            int half = total >> 1;
            int color;
            // The first half fades red toward yellow by raising green, and the second half fades
            // red out over green. With total 30, step 0 is 0xFF0000, step 15 is 0xFFFF00, and step
            // 30 gives pure green.
            if (current < half) {
               color = 255 * current / half;
               color = 16711680 | color << 8;
            } else {
               color = 255 * (total - current) / half;
               color = 65280 | color << 16;
            }

            Painter.fillRect(graphics, 25, barY, barWidth, 4, color);
            return 1;
         }
         case 3:
            return 1;
         default:
            return 0;
         }
      case 3:
         switch(state) {
         case 0:
            // Cursor restore has no effect on selection here, which is read from menuItems[1].
            setMenuItems(menuOrder);
            cursor = savedCursors[0];
            return 1;
         case 1:
            // While the splash canvas reports the intro skipped, the main menu hands over to login
            // screen 17 on every update.
            if (SplashCanvas.introSkipped) {
               setScreen(17);
            }

            int movedItem;
            int index;
            // Masks 1028 or 4 rotate the array right, so the previous item comes into the selected
            // slot. For example, {7,0,1,…,6} becomes {6,7,0,…,5} and the selection changes from 0
            // to 7.
            if (isKeyHeld(1028) || isKeyHeld(4)) {
               movedItem = menuItems[itemCount - 1];
               index = itemCount - 1;

               while(index > 0) {
                  menuItems[index] = menuItems[index - 1];
                  --index;
               }

               menuItems[0] = movedItem;
            }

            // Masks 2304 or 256 rotate the array left, bringing the next item into slot 1.
            if (isKeyHeld(2304) || isKeyHeld(256)) {
               movedItem = menuItems[0];
               index = 1;

               while(index < itemCount) {
                  menuItems[index - 1] = menuItems[index];
                  ++index;
               }

               menuItems[itemCount - 1] = movedItem;
            }

            if (isKeyHeld(16416) || isKeyHeld(32)) {
               // Index 1 is the entry drawn with the highlight image, so it is the one activated.
               // Dialog ids 3 and 4 come back through onMenuAction.
               switch(menuItems[1]) {
               case 0:
                  // Starting a game runs enterGameOrder on the loading screen, then opens level
                  // select, screen 16.
                  loadSteps = enterGameOrder;
                  loadRequested = true;
                  setScreen(16);
                  break;
               case 1:
                  setScreen(17);
                  break;
               case 2:
                  setScreen(18);
                  break;
               case 3:
                  this.dialog.show(3, "进入更多游戏会退出游戏是否继续？", 24, this, this.dialogX, this.dialogY);
                  break;
               case 4:
                  this.dialog.show(1, soundOn ? "是否关闭声音？" : "是否开启声音？", 24, this, this.dialogX, this.dialogY);
                  break;
               case 5:
                  setScreen(5);
                  break;
               case 6:
                  setScreen(4);
                  break;
               case 7:
                  setScreen(10);
                  break;
               default:
                  break;
               }
            }

            return 1;
         case 2:
            // The dialog is drawn over the menu, so it stays visible above the buttons.
            this.drawMenuBackground();
            if (this.dialog != null && this.dialog.isVisible()) {
               this.dialog.paint(graphics);
            }

            return 1;
         case 3:
            savedCursors[0] = cursor;
            return 1;
         default:
            return 0;
         }
      case 4:
      case 5:
         return this.handleHelp(state);
      case 6:
         return this.handleOptions(state);
      case 7:
         return this.handleGame(state);
      case 8:
         return this.handleMenu(state);
      case 10:
      case 11:
         return this.handleConfirm(state);
      case 12:
         return this.handleLevelResult(state);
      case 13:
      case 14:
         return this.handleLevelEndMenu(state);
      case 15:
         return this.handleSubmit(state);
      case 16:
         return this.handleLevelSelect(state);
      case 17:
         return this.handleLogin(state);
      case 18:
         return this.handleNetworkLogin(state);
      default:
         Painter.clear(graphics, 0);
         return 0;
      }
   }

   // 绘制菜单背景
   private void drawMenuBackground() {
      Painter.clear(graphics, 0);
      Painter.drawImage(graphics, menuImages[0], 0, 0);

      int i;
      for(i = 0; i < 5; ++i) {
         // Five button frames stacked 26 pixels apart; row 1 takes its frame from the top of the
         // strip image and the other rows from 25 pixels down.
         Painter.drawImageRegion(graphics, menuImages[1], 0, i == 1 ? 0 : 25, 73, 25, 83, 159 + i * 26, Graphics.TOP | Graphics.LEFT);
      }

      // Each label is a 13-pixel band of a strip image picked by item number. Row 1 uses
      // menuImages[3], the highlighted version.
      for(i = 0; i < 5; ++i) {
         Painter.drawImageRegion(graphics, i == 1 ? menuImages[3] : menuImages[2], 0, menuItems[i] * 13, 47, 13, 95, 165 + i * 26, Graphics.TOP | Graphics.LEFT);
      }

   }

   // 帮助/关于界面处理
   private byte handleHelp(int state) {
      byte result;
      switch(state) {
      case 0:
         // The exit phase frees this icon, so it is loaded again on each entry.
         if (iconImages[1] == null) {
            iconImages[1] = GameUtil.loadImage("/changeButton.png");
         }

         if (screen == 4) {
            this.helpText = "游戏关于#游戏名称：坦克风暴#公司名称：示例游戏工作室#公司网址：www.studio.example#客服电话：#10000000001#10000000002#4000000000#客服E-mail：service@studio.example#版本号：1.0.0#";
         } else {
            this.helpText = "游戏帮助#道具说明#炸弹：炸毁出现的所有敌方坦克，但是炸毁的坦克不计分#秒表：使所有敌方坦克停止移动一段时间#星星：增强主坦克火力#铲子：使基地在一段时间内被铁块包裹，无法被击毁#钢盔：使主坦克在一段时间内处于无敌状态#手枪：使主坦克升级到最高级，拥有最高火力和抵抗1次炮弹的能力#坦克：使主坦克生命数加1#操作说明#菜单中：#方向键上/下或2/8键：选择菜单项/进行翻页#确定键或5键：确定#游戏中：#方向键上/下/左/右或2/4/6/8键：控制主坦克移动#确定键或5键：使主坦克开炮#左软键：对应屏幕左下方功能#右软键：对应屏幕右下方功能#";
         }

         // '#' marks line breaks in helpText, and lines are also wrapped to 210 pixels.
         wrappedLines = Painter.wrapText(helpText, textFont, '#', 210);
         scrollOffset = 0;
         result = 1;
         break;
      case 1:
         if (isKeyHeld(2304)) {
            if (wrappedLines == null) {
               return 1;
            }

            ++scrollOffset;
            // For example, 30 lines with 10 per page allow offsets 0 to 20; a text shorter than
            // one page cannot scroll.
            int maxScroll = wrappedLines.length > ScrollListRenderer.linesPerPage ? wrappedLines.length - ScrollListRenderer.linesPerPage : 0;
            if (scrollOffset > maxScroll) {
               scrollOffset = maxScroll;
            }
         }

         if (isKeyHeld(1028)) {
            if (wrappedLines == null) {
               return 1;
            }
            --scrollOffset;
            if (scrollOffset < 0) {
               scrollOffset = 0;
            }
         }

         // Mask 65536 returns to the screen that opened help or about, which setScreen recorded.
         if (isKeyHeld(65536)) {
            setScreen(previousScreen);
         }

         result = 1;
         break;
      case 2:
         Painter.clear(graphics, 0);
         ScrollListRenderer.drawList(graphics, iconImages[1], wrappedLines, 240, 320, 16777215);
         drawSoftKeys(null, "返回");
         result = 1;
         break;
      case 3:
         // Drops the wrapped text and the icon so their memory is freed while other screens run.
         this.helpText = null;
         this.wrappedLines = null;
         iconImages[1] = null;
         result = 1;
         break;
      default:
         result = 0;
      }

      return result;
   }

   // 选项界面处理
   private byte handleOptions(int state) {
      int i;
      switch(state) {
      case 0:
         // Two rows: row 0 is difficulty and row 1 is sound.
         setMenuItems(difficultyOrder);
         return 1;
      case 1:
         if (isKeyHeld(2304)) {
            ++cursor;
            if (cursor > itemCount - 1) {
               cursor = 0;
            }
         }

         if (isKeyHeld(1028)) {
            --cursor;
            if (cursor < 0) {
               cursor = itemCount - 1;
            }
         }

         // Mask 4112 steps difficulty down with wraparound and mask 8256 steps it up; on row 1
         // either mask flips soundOn.
         if (isKeyHeld(4112)) {
            if (cursor == 0) {
               --difficulty;
               if (difficulty < 0) {
                  difficulty = difficultyNames.length - 1;
               }
            } else if (cursor == 1) {
               soundOn = !soundOn;
            }
         }

         if (isKeyHeld(8256)) {
            if (cursor == 0) {
               ++difficulty;
               if (difficulty > difficultyNames.length - 1) {
                  difficulty = 0;
               }
            } else if (cursor == 1) {
               soundOn = !soundOn;
            }
         }

         if (isKeyHeld(65536)) {
            setScreen(previousScreen);
         }

         return 1;
      case 2:
         Painter.clear(graphics, 0);

         for(i = 0; i < itemCount; ++i) {
            if (i == 0) {
               // Rows are centred one lineHeight above and below the screen middle, and the cursor
               // row is drawn in red.
               Painter.drawString(graphics, "难度： <<  " + difficultyNames[difficulty] + "  >>", 120, 160 - lineHeight, Graphics.TOP | Graphics.HCENTER, cursor == 0 ? 16711680 : 16777215);
            } else if (i == 1) {
               Painter.drawString(graphics, "声音： <<  " + (soundOn ? "  关  " : "  开  ") + "  >>", 120, 160 + lineHeight, Graphics.TOP | Graphics.HCENTER, cursor == 1 ? 16711680 : 16777215);
            }
         }

         drawSoftKeys(null, "返回");
         return 1;
      case 3:
         savedCursors[4] = cursor;
         return 1;
      default:
         return 0;
      }
   }

   // 游戏界面处理
   private byte handleGame(int state) {
      switch(state) {
      case 0:
         // The start sound plays except when coming back from the in-game menu, screen 8.
         if (previousScreen != 8) {
            engine.play(6, 1);
         }

         // setScreen zeroed frameCounter, so the value saved before opening the menu is put back.
         if (timerActive) {
            frameCounter = savedTimer;
         }

         return 1;
      case 1:
         // The result screen opens after 60 timed frames, about 3 seconds at 50 ms per frame.
         if (timerActive && frameCounter > 60) {
            setScreen(12);
         }

         if (respawnTimer > 0) {
            --respawnTimer;
         }

         if (fortifyTimer > 0) {
            --fortifyTimer;
            // In the last 36 frames of fortifyTimer the protection blocks switch every 4 frames: 36
            // gives type 1, 32 gives type 2, and so on. The final switch at 0 leaves type 2.
            if (fortifyTimer < 37 && fortifyTimer % 4 == 0) {
               if (fortifyTimer / 4 % 2 == 1) {
                  setProtectionBlocks((byte)1);
               } else {
                  setProtectionBlocks((byte)2);
               }
            }
         }

         // A new tank may enter only while fewer than 5 are on the field and fewer than 20 have
         // been released. For example, with 18 killed and 2 on the field, no more will come.
         if (spawnedOnField < 5 && killedCount + spawnedOnField < 20) {
            ++this.spawnCounter;
            if (this.spawnCounter >= 30 && this.autoSpawn) {
               this.spawnCounter = 0;

               for(int i = 0; i < enemies.length; ++i) {
                  // id -1 marks a free slot. Only the first free slot whose column is clear is
                  // used, so at most one tank spawns per attempt.
                  if (enemies[i].id == -1) {
                     // If nextRandom(3) yields 0 to 2, the columns are x = 0, 99 and 198, across
                     // the field.
                     int spawnX = GameUtil.nextRandom(3) * 198 / 2;
                     if (!Tank.isAreaOccupied(spawnX)) {
                        if (enemies[i].stats == null) {
                           enemies[i].stats = new int[3];
                        }

                        // A roll below 20 out of 100, or any roll on an all-items level, uses
                        // reset with true instead of spawn. Either way the tank gets the next kind
                        // and an id from 1 to 20.
                        if (GameUtil.nextRandom(100) >= 20 && !allItemsLevel) {
                           enemies[i].spawn(spawnX, 0, enemyKinds[killedCount + spawnedOnField], killedCount + spawnedOnField + 1);
                        } else {
                           enemies[i].reset(spawnX, 0, enemyKinds[killedCount + spawnedOnField], killedCount + spawnedOnField + 1, true);
                        }

                        GameUtil.debugLog(enemyKinds[killedCount + spawnedOnField] + "号坦克进入战场,当前击毁数" + killedCount + ",战场中坦克数" + (spawnedOnField + 1) + ",剩余未出现坦克数" + (20 - killedCount - spawnedOnField - 1) + "   ID" + (killedCount + spawnedOnField + 1), 3);
                        ++spawnedOnField;
                        break;
                     }
                  }
               }
            }
         }

         updateActors();
         // When timerActive is set, the frame count is kept in savedTimer so the timer resumes
         // after the menu.
         boolean exitPressed = isKeyHeld(65536);
         if (exitPressed) {
            if (timerActive) {
               savedTimer = frameCounter;
            }

            setScreen(8);
         }

         return 1;
      case 2:
         drawGameScene();
         if (timerActive && gameMode == 1) {
            // The image slides from y 320 to y 60 over 30 frames; for example frame 15 gives 130,
            // drawn at y 190.
            int slideY = (30 - frameCounter) * 260 / 30;
            if (slideY <= 0) {
               slideY = 0;
            }

            Painter.drawImageAnchored(graphics, gameImages[1], 120, slideY + 60, Graphics.TOP | Graphics.HCENTER);
         }

         return 1;
      case 3:
         // Clears the key stack so a direction still listed from before the switch is not resumed
         // later.
         pressedKeys.removeAllElements();
         return 1;
      default:
         return 0;
      }
   }

   // 游戏中菜单界面处理
   private byte handleMenu(int state) {
      switch(state) {
      case 0:
         setMenuItems(gameMenuOrder);
         cursor = savedCursors[1];
         return 1;
      case 1:
         // Input is ignored for the first 7 frames, while the menu opens and its items slide in.
         if (frameCounter <= 7) {
            return 1;
         }

         // Up and down clamp at the ends instead of wrapping. Dialog ids 0, 1 and 2 are answered
         // in onMenuAction.
         if ((isKeyHeld(1028) || isKeyHeld(4)) && --cursor < 0) {
            cursor = 0;
         }

         if ((isKeyHeld(2304) || isKeyHeld(256)) && ++cursor >= itemCount) {
            cursor = itemCount - 1;
         }

         if (isKeyHeld(16416) || isKeyHeld(32)) {
            switch(menuItems[cursor]) {
            case 0:
               setScreen(7);
               break;
            case 1:
               this.dialog.show(0, "您确定要重新开始游戏吗？", 24, this, this.dialogX, this.dialogY);
               break;
            case 2:
               this.dialog.show(1, soundOn ? "是否关闭声音？" : "是否开启声音？", 24, this, this.dialogX, this.dialogY);
               break;
            case 3:
               setScreen(5);
               break;
            case 4:
               this.dialog.show(2, "您确定要返回主菜单吗？", 24, this, this.dialogX, this.dialogY);
               break;
            default:
               break;
            }
         }

         return 1;
      case 2: {
         drawGameScene();
         int menuHeight = 160;
         // The box is at least 160 pixels tall, or 17 pixels per item if that is more.
         if (160 < 17 * itemCount) {
            menuHeight = 17 * itemCount;
         }

         // 打开动画：前三帧逐渐展开
         if (3 - frameCounter >= 0) {
            menuHeight = menuHeight * frameCounter / 3;
         }

         // Rows are spread evenly: with 5 items and height 160, the gap is 160 / 5 - 13 = 19, and
         // rows start at y 89, 121 and 153, 32 pixels apart.
         int rowGap = menuHeight / itemCount - 13;
         int rowOffset = rowGap >> 1;
         Painter.fillRect(graphics, 80, 80, 80, menuHeight, 11381932);
         Painter.drawRect(graphics, 80, 80, 80, menuHeight, 16777215);
         Painter.drawRect(graphics, 79, 79, 82, menuHeight + 2, 0);
         Painter.drawRect(graphics, 78, 78, 84, menuHeight + 4, 16777215);
         int slide = 0;
         // Items appear from frame 4. slide is 150 * (7 - frame) / 4, giving 112, 75, 37 and then
         // 0 from frame 7, with odd rows coming from the right and even rows from the left.
         if (frameCounter > 3) {
            for(int i = 0; i < itemCount; ++i) {
               if (frameCounter < 7) {
                  slide = 150 * (7 - frameCounter) / 4;
               }

               Image menuImg;
               if (i == cursor) {
                  menuImg = gameImages[3];
               } else {
                  menuImg = gameImages[2];
               }

               Painter.drawImageRegion(graphics, menuImg, 0, menuItems[i] * 13, 47, 13, 96 + (i % 2 == 1 ? slide : -slide), rowOffset + 80 + i * (rowGap + 13), Graphics.TOP | Graphics.LEFT);
            }
         }

         if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.paint(graphics);
         }

         return 1;
      }
      case 3:
         return 1;
      default:
         return 0;
      }
   }

   // 确认对话框界面处理
   private byte handleConfirm(int state) {
      switch(state) {
      case 0:
         switch(screen) {
         case 10:
            this.helpText = "确认退出游戏？";
            break;
         case 11:
            this.helpText = "更多精彩游戏#尽在游戏频道#wap.portal.example";
            break;
         default:
            break;
         }

         // Screen 10 gets a one-line question and screen 11 a three-line text split at '#'.
         this.wrappedLines = Painter.wrapText(helpText, textFont, '#', 210);
         return 1;
      case 1:
         // On screen 11 mask 32768 opens the platform page and exits, and mask 65536 exits
         // directly. On screen 10 they go on to screen 11 or back to the main menu.
         if (isKeyHeld(32768)) {
            switch(screen) {
            case 10:
               setScreen(11);
               break;
            case 11:
               this.openPlatformPage();
               break;
            default:
               break;
            }
         }

         if (isKeyHeld(65536)) {
            switch(screen) {
            case 10:
               setScreen(3);
               break;
            case 11:
               GameMIDlet.instance.notifyDestroyed();
               break;
            default:
               break;
            }
         }

         return 1;
      case 2:
         Painter.clear(graphics, 0);
         if (screen == 11) {
            // Screen 11 draws its text over menuImages[4], so the menu images must still be loaded
            // when it is shown.
            Painter.drawImage(graphics, menuImages[4], 0, 0);
         }

         drawPagedText(wrappedLines);
         if (screen == 11) {
            drawSoftKeys("确定", "退出");
         } else {
            drawSoftKeys("确定", "返回");
         }

         return 1;
      case 3:
         return 1;
      default:
         return 0;
      }
   }

   // 分页显示文本
   private static void drawPagedText(String[] lines) {
      // Null lines draw nothing. An empty array also draws nothing, since the row count comes out
      // 0.
      if (lines != null) {
         int lineCount = lines.length;
         int totalPages = (lineCount + pageSize - 1) / pageSize;
         int displayLines;
         // Only a last page that is part full shows fewer rows. For example, 7 lines with pageSize
         // 5 make 2 pages, and page 1 shows 7 % 5 = 2 rows.
         if ((menuPage + 1) * pageSize > lineCount) {
            displayLines = lineCount % pageSize;
         } else {
            displayLines = pageSize;
         }

         // 以屏幕中线为中心排列各行
         int startRow = -displayLines / 2;

         for(int i = 0; i < displayLines && i + menuPage * pageSize < lineCount; ++i) {
            // Rows are spaced lineHeight + 5 apart around y 160. For 2 rows, startRow is -1, so
            // the baselines sit at 160 - (lineHeight + 5) and 160.
            Painter.drawString(graphics, lines[i + menuPage * pageSize], 120, 160 + (lineHeight + 5) * (i + startRow), Graphics.BASELINE | Graphics.HCENTER, 16777215);
         }

         if (totalPages > 1) {
            Painter.drawString(graphics, (menuPage + 1) + "/" + totalPages, 120, 320, Graphics.BOTTOM | Graphics.HCENTER, 16777215);
            // Page turns are read here, during draw, with wraparound at both ends. This works
            // because edgeKeys stays the same for the whole paint.
            if ((isKeyHeld(256) || isKeyHeld(2304)) && ++menuPage >= totalPages) {
               menuPage = 0;
            }

            if ((isKeyHeld(4) || isKeyHeld(1028)) && --menuPage < 0) {
               menuPage = totalPages - 1;
            }

         }
      }
   }

   // 绘制软键
   private void drawSoftKeys(String leftKey, String rightKey) {
      drawSoftKeysEx(leftKey, rightKey, false, 0, 0);
   }

   // 绘制软键（扩展版本）
   private static void drawSoftKeysEx(String leftKey, String rightKey, boolean drawOutline, int reserved, int color) {
      // Labels are anchored to the bottom-left and bottom-right corners, 2 pixels in and 2 pixels
      // up. The outlined form uses color for its second colour argument.
      if (leftKey != null) {
         if (drawOutline) {
            Painter.drawOutlinedString(graphics, leftKey, 2, 318, Graphics.BOTTOM | Graphics.LEFT, 0, color);
         } else {
            Painter.drawString(graphics, leftKey, 2, 318, Graphics.BOTTOM | Graphics.LEFT, 16777215);
         }
      }

      if (rightKey != null) {
         if (drawOutline) {
            Painter.drawOutlinedString(graphics, rightKey, 238, 318, Graphics.BOTTOM | Graphics.RIGHT, 0, color);
         } else {
            Painter.drawString(graphics, rightKey, 238, 318, Graphics.BOTTOM | Graphics.RIGHT, 16777215);
         }
      }

   }

   // 关卡结果界面处理
   private byte handleLevelResult(int state) {
      switch(state) {
      case 0:
         // Counts and levelScore are rebuilt from killScores each time the screen opens.
         levelCounts[0] = 0;
         levelCounts[1] = 0;
         levelCounts[2] = 0;
         levelCounts[3] = 0;
         levelScore = 0;
         phase = 0;

         // For example, kills of kinds 1, 1 and 3 give counts [2,0,1,0] and a levelScore of 1*100
         // + 1*100 + 3*100 = 500.
         for(int i = 0; i < enemyIndex; ++i) {
            levelCounts[killScores[i] - 1]++;
            levelScore += killScores[i] * 100;
         }

         return 1;
      case 1:
         if (isKeyHeld(32768)) {
            // The press moves on only after the tally is complete and any bonus has been shown for
            // 6 frames; otherwise it skips the tally to its end.
            if (phase == levelScore && progress == 6 && (bonusCount <= 0 || frameCounter >= 6)) {
               if (gameMode == 1) {
                  this.saveRecord(2);
               } else {
                  // Level index 99 wraps to 0. bestLevel follows the highest index reached and is
                  // saved with bestScore.
                  ++level;
                  if (level == 99) {
                     level = 0;
                  }

                  if (level > bestLevel) {
                     bestLevel = level;
                  }

                  this.saveRecord(2);
               }

               setScreen(15);
            } else {
               phase = levelScore;
               // Skipping adds the 500-point-per-bonus award at once, unless stage 5 or an earlier
               // skip has added it, and lifts bestScore to the final total.
               if (progress != 6) {
                  score += bonusCount * 500;
               }
               progress = 6;
               if (phase + score > bestScore) {
                  bestScore = phase + score;
               }
            }
         }

         // The first row starts 7 frames after the screen opens, and frameCounter restarts each
         // time a new row or stage begins.
         if (frameCounter > 6 && !tallyStarted && progress <= 5) {
            frameCounter = 0;
            tallyStarted = true;
         }

         if (progress == 6) {
            return 1;
         } else {
            if (progress == 5) {
               // A bonus is added once it shows, 6 frames into this stage.
               if (bonusCount > 0 && frameCounter >= 6) {
                  score += bonusCount * 500;
                  if (phase + score > bestScore) {
                     bestScore = phase + score;
                  }

                  ++progress;
               } else if (bonusCount <= 0) {
                  ++progress;
               }
            } else if (progress == 4) {
               // The total rises by levelScore / 20, rounded down to hundreds, each frame, and by
               // at least 100. For example, 5000 gives 200 per frame, taking 25 frames, and 500
               // gives 100 per frame.
               int step = levelScore / 20 / 100 * 100;
               if (step < 100) {
                  step = 100;
               }

               phase += step;
               if (phase + score > bestScore) {
                  bestScore += step;
                  // bestScore rises with the shown total but never past the level's final total,
                  // levelScore + score.
                  if (bestScore > levelScore + score) {
                     bestScore = levelScore + score;
                  }
               }

               if (phase >= levelScore) {
                  phase = levelScore;
                  ++progress;
                  frameCounter = 0;
               }
            } else if (tallyRunning) {
               // Each row counts up by one every 5 frames. A row with 2 kills shows 1 and 2, then
               // moves on when phase reaches 3, restarting the delay for the next row.
               if (frameCounter % 5 == 0) {
                  ++phase;
                  if (phase > levelCounts[progress]) {
                     ++progress;
                     phase = 0;
                     tallyRunning = false;
                     tallyStarted = false;
                     frameCounter = 0;
                  }
               }
            } else if (tallyStarted && frameCounter > 6) {
               // Numbers start counting 7 frames after the row's icon first shows.
               tallyRunning = true;
               frameCounter = 0;
            }

            return 1;
         }
      case 2: {
         Painter.drawImage(graphics, gameImages[4], 0, 0);
         Painter.drawImage(graphics, stringImages[3], 45, 90 - stringImages[3].getHeight() - 21);
         // The best score is drawn in six digits next to its caption at the top.
         Painter.drawNumber(graphics, iconImages[0], 7, 9, bestScore, 2, 45 + stringImages[4].getWidth() + 5, 90 - stringImages[3].getHeight() - 21 + (stringImages[3].getHeight() - 9 >> 1), 6, false);
         int increment = 0;

         // Finished rows are stacked 30 pixels apart; after stage 3 the total row takes the next
         // position.
         for(int i = 0; i < this.progress && i < 4; ++i) {
            this.drawScoreRow(true, i, increment);
            increment += 30;
         }

         if (this.progress < 4) {
            this.drawScoreRow(false, this.progress, increment);
         } else {
            Painter.drawImage(graphics, stringImages[4], 45, increment + 90);
            Painter.drawNumber(graphics, iconImages[0], 7, 9, this.phase + score, 2, 45 + stringImages[4].getWidth() + 5, increment + 90 + (stringImages[4].getHeight() - 9 >> 1), 6, false);
            // The bonus row shows 500, a separator image, and bonusCount, from 6 frames into stage
            // 5 onward.
            if (bonusCount > 0 && frameCounter >= 6 && this.progress >= 5) {
               int bonusX = 45 + stringImages[4].getWidth() + 5;
               int rowY = increment + 90 + 30 + (stringImages[4].getHeight() - 9 >> 1);
               Painter.drawNumber(graphics, iconImages[0], 7, 9, 500, 2, bonusX, rowY, 3, false);
               Painter.drawImage(graphics, stringImages[5], bonusX + 33, rowY);
               int stringWidth = 33 + (stringImages[5].getWidth() + 8);
               Painter.drawNumber(graphics, iconImages[0], 7, 9, bonusCount, 2, bonusX + stringWidth, rowY, 2, false);
            }
         }

         Painter.drawOutlinedString(graphics, "跳过", 2, 318, Graphics.BOTTOM | Graphics.LEFT, 0, 16777215);
         return 1;
      }
      case 3:
         // The level score joins score only here; until then the displayed total is phase + score.
         score += levelScore;
         progress = 0;
         tallyStarted = false;
         tallyRunning = false;
         return 1;
      default:
         return 0;
      }
   }

   // 绘制关卡分数行
   private void drawScoreRow(boolean finished, int tankIndex, int rowY) {
      // The row icon is the kind's tank image, actor image tankIndex + 1.
      if (finished || tallyStarted) {
         Painter.drawImageRegion(graphics, actorImages[tankIndex + 1], 0, 0, 22, 22, 45, rowY + 90 - 6, Graphics.TOP | Graphics.LEFT);
      }

      if (finished || tallyRunning) {
         Painter.drawNumber(graphics, iconImages[0], 7, 9, finished ? levelCounts[tankIndex] : phase, 2, 120 - (iconImages[0].getWidth() << 1), rowY + 90, 2, false);
         // Row points are count × kind × 100, matching levelScore; for example, 3 kills of
         // tankIndex 2 show 900.
         Painter.drawNumber(graphics, iconImages[0], 7, 9, (finished ? levelCounts[tankIndex] : phase) * (tankIndex + 1) * 100, 2, 167, rowY + 90, 4, false);
      }

   }

   // 过关/失败菜单界面处理
   private byte handleLevelEndMenu(int state) {
      switch(state) {
      case 0:
         setMenuItems(gameOverOrder);
         return 1;
      case 1:
         // Choice 0 goes to level select, which then loads the next level on its own after 30
         // frames. Choice 1 opens the return-to-menu dialog, id 2.
         if (isKeyHeld(16416) || isKeyHeld(32)) {
            switch(cursor) {
            case 0:
               setScreen(16);
               break;
            case 1:
               this.dialog.show(2, "您确定要返回主菜单吗？", 24, this, this.dialogX, this.dialogY);
               break;
            default:
               break;
            }

            timerActive = false;
         }

         // The two entries wrap around in both directions.
         if (isKeyHeld(1028) || isKeyHeld(4)) {
            --cursor;
            if (cursor < 0) {
               cursor = itemCount - 1;
            }
         }

         if (isKeyHeld(2304) || isKeyHeld(256)) {
            ++cursor;
            if (cursor >= itemCount) {
               cursor = 0;
            }
         }

         return 1;
      case 2: {
         Painter.drawImage(graphics, gameImages[4], 0, 0);
         int totalWidth = stringImages[0].getWidth();
         int menuHeight = stringImages[0].getHeight();
         int menuX = 120 - (totalWidth >> 1);
         // The pointer sits two title heights above the middle when cursor is 0 and at the middle
         // when cursor is 1, in line with the two captions.
         Painter.drawImageAnchored(graphics, uiImages[3], menuX - 10, 160 - (1 - cursor) * (menuHeight << 1), Graphics.TOP | Graphics.RIGHT);
         // Screen 13, reached outside mode 1, and screen 14, reached in mode 1, differ only in the
         // caption image and its x position.
         if (screen == 13) {
            Painter.drawImageAnchored(graphics, stringImages[2], 110, 160 - (menuHeight << 1), Graphics.TOP | Graphics.HCENTER);
         } else {
            Painter.drawImageAnchored(graphics, stringImages[0], 120, 160 - (menuHeight << 1), Graphics.TOP | Graphics.HCENTER);
         }

         Painter.drawImageAnchored(graphics, stringImages[1], 120, 160, Graphics.TOP | Graphics.RIGHT);
         if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.paint(graphics);
         }

         return 1;
      }
      case 3:
         return 1;
      default:
         return 0;
      }
   }

   // 成绩提交界面处理
   private byte handleSubmit(int state) {
      switch(state) {
      case 0:
         loadingDots.setLength(0);
         // The thresholds add up, so a score of 300000 marks all six names from index 5 down to 0.
         if (score >= 300000) {
            markAchievement(5);
         }

         if (score >= 150000) {
            markAchievement(4);
         }

         if (score >= 80000) {
            markAchievement(3);
         }

         if (score >= 30000) {
            markAchievement(2);
         }

         if (score >= 15000) {
            markAchievement(1);
         }

         if (score >= 5000) {
            markAchievement(0);
         }

         // The score message and the question are split into lines at '#' and wrapped to 192
         // pixels.
         this.wrappedLines = Painter.wrapText("你当前的积分为：" + score + "分#" + "是否提交成绩？#选择 是 提交成绩#选择 否 继续游戏？", textFont, '#', 192);
         return 1;
      case 1:
         // While a dialog is shown, this screen's input waits. Dialog id 5 sends the player on
         // through onMenuAction.
         if (this.dialog != null && this.dialog.isVisible()) {
            return 1;
         }

         // Once a task has reported, status 0 shows the failure dialog. Any other status only
         // waits for mask 65536 to leave.
         if (networkStatus != -1) {
            if (networkStatus == 0) {
               this.dialog.show(5, "成绩提交失败", 4, this, this.dialogX, this.dialogY);
            } else if (isKeyHeld(65536)) {
               if (gameMode == 1) {
                  setScreen(14);
               } else {
                  setScreen(13);
               }
            }

            return 1;
         }

         // A submission that has not reported within 30 seconds, counting only time while the
         // canvas was visible, shows the no-response dialog.
         if (this.networkBusy) {
            if (System.currentTimeMillis() - this.loginStartTime > 30000L) {
               this.dialog.show(5, "服务器未响应", 4, this, this.dialogX, this.dialogY);
            }

            return 1;
         }

         // Mask 32768 starts the upload on its own thread, and networkBusy blocks a second start
         // until the screen exits.
         if (isKeyHeld(32768)) {
            this.loginStartTime = System.currentTimeMillis();
            this.networkBusy = true;
            SubmitScoreTask submitTask = new SubmitScoreTask(this, score);
            new Thread(submitTask).start();
         }

         if (isKeyHeld(65536)) {
            if (gameMode == 1) {
               setScreen(14);
            } else {
               setScreen(13);
            }
         }

         return 1;
      case 2:
         Painter.clear(graphics, 0);
         if (this.networkBusy) {
            if (networkStatus == -1) {
               // While waiting, the text gains one dot per frame, cycling through zero to three
               // dots.
               this.loadingDots.append(".");
               if (frameCounter % 4 == 0) {
                  this.loadingDots.setLength(0);
               }

               Painter.drawString(graphics, "上传中" + this.loadingDots, 120 - (loadingTextWidth << 1), 160, Graphics.BASELINE | Graphics.LEFT, 16777215);
            } else {
               drawPagedText(this.wrappedLines);
               this.drawSoftKeys(null, "返回");
            }
         } else {
            drawPagedText(this.wrappedLines);
            this.drawSoftKeys("是", "否");
         }

         if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.paint(graphics);
         }

         return 1;
      case 3:
         // Clears all network state so the next visit starts with no result and no running timer.
         networkStatus = -1;
         this.networkBusy = false;
         this.loginStartTime = 0L;
         this.pendingNames = new String[levelCodes.length];
         return 1;
      default:
         return 0;
      }
   }

   // 关卡选择界面处理
   private byte handleLevelSelect(int state) {
      switch(state) {
      case 0:
         return 1;
      case 1:
         // Coming from a level-end screen, the next load starts by itself after 30 frames. From
         // screen 14 the running score is also reset.
         if (previousScreen == 13) {
            if (frameCounter > 30) {
               this.startLoading(winOrder, 7);
            }
         } else if (previousScreen == 14) {
            if (frameCounter > 30) {
               score = 0;
               this.startLoading(playOrder, 7);
            }
         } else {
            // Left and right pick a level from 0 to bestLevel with wraparound; for example, with
            // bestLevel 3, going left from 0 gives 3.
            if ((isKeyHeld(4112) || isKeyHeld(16)) && --level < 0) {
               level = bestLevel;
            }

            if ((isKeyHeld(8256) || isKeyHeld(64)) && ++level > bestLevel) {
               level = 0;
            }

            if (isKeyHeld(32768)) {
               this.startLoading(playOrder, 7);
            }
         }

         return 1;
      case 2:
         Painter.drawImage(graphics, gameImages[4], 0, 0);
         Painter.drawOutlinedString(graphics, "关卡", 120, 160 - lineHeight, Graphics.BASELINE | Graphics.HCENTER, 16777215, 0);
         Painter.drawOutlinedString(graphics, "<<  " + (level + 1) + "  >>", 120, 160 + lineHeight, Graphics.BASELINE | Graphics.HCENTER, 16777215, 0);
         // The confirm label is shown only for manual selection, not during the automatic
         // follow-on.
         if (previousScreen != 13 && previousScreen != 14 && previousScreen != 16) {
            drawSoftKeysEx("确定", null, true, 0, 16777215);
         }

         return 1;
      case 3:
         return 1;
      default:
         return 0;
      }
   }

   // 登录界面处理
   private byte handleLogin(int state) {
      switch(state) {
      case 0:
         loadingDots.setLength(0);
         wrappedLines = Painter.wrapText("需要联网才能使用互动功能，是否立刻联网？", textFont, '#', 120);
         return 1;
      case 1:
         // A login still busy after 15 visible seconds shows dialog 6, which returns to the main
         // menu.
         if (networkBusy && System.currentTimeMillis() - loginStartTime > 15000L) {
            this.dialog.show(6, "登录失败，请检查网络", 4, this, this.dialogX, this.dialogY);
         }

         if (networkBusy) {
            return 1;
         }

         // With autoLogin set, the task starts without a key press.
         if (isKeyHeld(32768) || autoLogin) {
            this.loginStartTime = System.currentTimeMillis();
            this.networkBusy = true;
            ResumeTask resumeTask = new ResumeTask(this);
            new Thread(resumeTask).start();
         }

         // Clearing introSkipped stops the main menu from sending the player straight back here.
         if (isKeyHeld(65536)) {
            setScreen(3);
            SplashCanvas.introSkipped = false;
         }

         return 1;
      case 2:
         this.drawMenuBackground();
         if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.paint(graphics);
            return 1;
         }

         // Drawn over the menu to darken it behind the prompt, except while a dialog is open.
         this.drawShadow();
         if (this.networkBusy) {
            this.loadingDots.append(".");
            if (frameCounter % 4 == 0) {
               this.loadingDots.setLength(0);
            }

            Painter.drawString(graphics, "登陆中" + this.loadingDots, 120 - (loadingTextWidth << 1), 160, Graphics.BASELINE | Graphics.LEFT, 16777215);
         } else {
            drawPagedText(this.wrappedLines);
            this.drawSoftKeys("是", "否");
         }

         return 1;
      case 3:
         this.loginStartTime = 0L;
         this.networkBusy = false;
         return 1;
      default:
         return 0;
      }
   }

   // 网络登录界面处理
   private byte handleNetworkLogin(int state) {
      switch(state) {
      case 0:
         loadingDots.setLength(0);
         wrappedLines = Painter.wrapText("需要联网才能使用互动功能，是否立刻联网？", textFont, '#', 120);
         return 1;
      case 1:
         // Same flow as the login screen but runs TimedCheckTask, and its back key leaves
         // introSkipped unchanged.
         if (networkBusy && System.currentTimeMillis() - loginStartTime > 15000L) {
            this.dialog.show(6, "登录失败，请检查网络", 4, this, this.dialogX, this.dialogY);
         }

         if (networkBusy) {
            return 1;
         }

         if (isKeyHeld(32768) || autoLogin) {
            this.loginStartTime = System.currentTimeMillis();
            this.networkBusy = true;
            TimedCheckTask checkTask = new TimedCheckTask(this);
            new Thread(checkTask).start();
         }

         if (isKeyHeld(65536)) {
            setScreen(3);
         }

         return 1;
      case 2:
         this.drawMenuBackground();
         if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.paint(graphics);
            return 1;
         }

         this.drawShadow();
         if (this.networkBusy) {
            this.loadingDots.append(".");
            if (frameCounter % 4 == 0) {
               this.loadingDots.setLength(0);
            }

            Painter.drawString(graphics, "登陆中" + this.loadingDots, 120 - (loadingTextWidth << 1), 160, Graphics.BASELINE | Graphics.LEFT, 16777215);
         } else {
            drawPagedText(this.wrappedLines);
            this.drawSoftKeys("是", "否");
         }

         return 1;
      case 3:
         this.loginStartTime = 0L;
         this.networkBusy = false;
         return 1;
      default:
         return 0;
      }
   }

   // 绘制阴影背景
   private void drawShadow() {
      // One 40 by 40 translucent black ARGB image is built on the first call and kept for reuse.
      if (shadowImage == null) {
         int[] colors = new int[1600];

         for(int i = 0; i < colors.length; ++i) {
            colors[i] = -1157627904;
         }

         shadowImage = Image.createRGBImage(colors, 40, 40, true);
      }

      // Tiled 6 by 8 times to cover the 240 by 320 screen.
      for(int row = 0; row < 8; ++row) {
         for(int col = 0; col < 6; ++col) {
            Painter.drawImageAnchored(graphics, shadowImage, col * 40, row * 40, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   // 打开更多游戏页面，随后退出程序
   private void openPlatformPage() {
      try {
         GameMIDlet.instance.platformRequest("http://games.portal.example/gamecms/go/jpgd");
      } catch (Exception e) {
         return;
      } finally {
         // The finally block runs even after the return in the catch block, so sound stops and the
         // application ends whether or not the request succeeded.
         this.engine.stopAll();
         GameMIDlet.instance.notifyDestroyed();
      }

   }

   // 切换界面
   public static void setScreen(int newScreen) {
      // Nothing changes until the next paint. Repeated calls before then keep previousScreen at
      // the current screen, and the last nextScreen wins.
      switchPending = true;
      previousScreen = screen;
      nextScreen = newScreen;
      frameCounter = 0;
   }

   // 开始加载
   private void startLoading(int[] steps, int targetScreen) {
      loadSteps = steps;
      loadRequested = true;
      setScreen(targetScreen);
   }

   // 更新所有角色
   private static void updateActors() {
      // Empty slots and id -1 are skipped. Each handler returns 0 when the default action should
      // run.
      for(int i = 0; i < actors.length; ++i) {
         Tank actor = actors[i];
         if (actor != null && actor.id != -1) {
            // Bounds are refreshed before the move and again after it, so actors later in this
            // loop see this actor where it now stands.
            if (actor.handleEvent(4, 0) == 0) {
               actor.updateBounds();
            }

            if (actor.handleEvent(5, 0) == 0) {
               actor.advance();
            }

            actor.handleEvent(1, 0);
            if (actor.handleEvent(4, 0) == 0) {
               actor.updateBounds();
            }

            ++actor.frame;
         }
      }

   }

   // 绘制游戏场景
   private void drawGameScene() {
      Painter.clear(graphics, 0);
      // Map and actors are drawn in play-field coordinates and translated back before the HUD.
      graphics.translate(this.offsetX, this.offsetY);
      TileMap.drawMap(graphics, 4);
      Tank baseTank;
      // The base is drawn first, before the loop over all actors.
      if ((baseTank = actors[6]) != null && baseTank.id != -1) {
         if (baseTank.handleEvent(2, 0) == 0) {
            GameUtil.debugLog("基地绘制失败", 5);
         }

         baseTank.tick++;
      }

      for(int i = 0; i < actors.length; ++i) {
         Tank tank = actors[i];
         // Types 5 and 7, hidden actors with flag 2, and free slots are skipped. Types 1 to 4 use
         // render, and other types fall back to draw only when handleEvent(2) returns 0.
         if (tank != null && tank.type != 7 && tank.type != 5 && tank.id != -1 && !tank.hasFlag(2)) {
            if (tank.type >= 1 && tank.type <= 4) {
               tank.render();
            } else if (tank.handleEvent(2, 0) == 0) {
               tank.draw();
            }

            tank.tick++;
         }
      }

      // This map layer is drawn after the tanks, so it covers them.
      TileMap.drawMapWithLevel(graphics, 5, 5);
      Tank itemTank;
      // The item in slot 14 is drawn last, on top of the map layer.
      if ((itemTank = actors[14]) != null && itemTank.id != -1) {
         if (!itemTank.hasFlag(2) && itemTank.handleEvent(2, 0) == 0) {
            GameUtil.debugLog("道具绘制失败", 5);
         }

         itemTank.tick++;
      }

      graphics.translate(-this.offsetX, -this.offsetY);
      Painter.flush(graphics);
      int barWidth = uiImages[7].getWidth();
      int barHeight = uiImages[7].getHeight();
      Painter.drawImage(graphics, uiImages[7], 0, 0);
      // The same bar image is drawn at the left and mirrored at the right edge.
      Painter.drawRegion(graphics, uiImages[7], 0, 0, barWidth, barHeight, Sprite.TRANS_MIRROR, 240 - barWidth, 0, Graphics.TOP | Graphics.LEFT);
      Painter.drawImageAnchored(graphics, uiImages[5], 120, 0, Graphics.TOP | Graphics.HCENTER);
      int iconWidth = uiImages[4].getWidth();
      int xPos = 0;

      // One icon per tank, 20 in all: unreleased tanks first, using the lower frame, then released
      // ones. For example, 5 killed and 3 on the field draw 12 icons of the first kind and 8 of
      // the second.
      for(int i = 0; i < 20 - killedCount - spawnedOnField; ++i) {
         Painter.drawImageRegion(graphics, uiImages[4], 0, iconWidth, iconWidth, iconWidth, xPos + 15, 15, Graphics.TOP | Graphics.LEFT);
         xPos += iconWidth + 1;
      }

      for(int i = 0; i < killedCount + spawnedOnField; ++i) {
         Painter.drawImageRegion(graphics, uiImages[4], 0, 0, iconWidth, iconWidth, xPos + 15, 15, Graphics.TOP | Graphics.LEFT);
         xPos += iconWidth + 1;
      }

      int heartWidth = uiImages[2].getWidth();
      int levelWidth = uiImages[1].getWidth();
      Painter.drawImageAnchored(graphics, uiImages[6], 120, 320, Graphics.BOTTOM | Graphics.HCENTER);
      Painter.drawImage(graphics, uiImages[0], 90 - heartWidth - uiImages[0].getWidth() - 10, 270);
      Painter.drawImage(graphics, uiImages[2], 90 - heartWidth, 270);
      // The hero's stats[3] and the level number are drawn as two digits beside their images.
      Painter.drawNumber(graphics, iconImages[0], 7, 9, hero.stats[3], 8, 90 - heartWidth + 5, 275, 2, false);
      Painter.drawImage(graphics, uiImages[1], 150, 270 - (uiImages[1].getHeight() - uiImages[2].getHeight() >> 1));
      Painter.drawImage(graphics, uiImages[2], levelWidth + 150 + 10, 270);
      Painter.drawNumber(graphics, iconImages[0], 7, 9, level + 1, 8, levelWidth + 150 + 10 + 5, 275, 2, false);
      drawSoftKeysEx(null, "菜单", true, 0, 16777215);
   }

   // 设置保护块
   public static void setProtectionBlocks(byte blockType) {
      // Types outside 0 to 4 are only logged.
      if (blockType >= 0 && blockType <= 4) {
         for(int row = 16; row < 20; ++row) {
            for(int col = 7; col < 13; ++col) {
               // The area covers rows 16 to 19 and columns 7 to 12. It leaves out the 2 by 2 block
               // at rows 18 and 19, columns 9 and 10.
               if (row < 18 || col < 9 || col >= 11) {
                  // The outer band is cleared to 0, and the ring next to the hole gets blockType:
                  // row 17 columns 8 to 11, and columns 8 and 11 of rows 18 and 19.
                  if (row == 16 || col == 7 || col == 12) {
                     TileMap.tileGrid[row][col] = 0;
                  } else {
                     TileMap.tileGrid[row][col] = blockType;
                  }
               }
            }
         }

      } else {
         GameUtil.debugLog("不能将保护块改为 " + blockType + " 类型", 3);
      }
   }

   // 游戏主循环（Runnable实现）
   public final void run() {
      try {
         // repaint with serviceRepaints makes each paint finish inside the loop, one frame per
         // pass.
         while(running) {
            this.frameStartTime = System.currentTimeMillis();
            this.repaint();
            this.serviceRepaints();
            long elapsed = System.currentTimeMillis() - this.frameStartTime;
            // Each pass aims at 50 ms; for example a 20 ms frame sleeps 30 ms, and a frame over 50
            // ms does not sleep.
            if (elapsed < 50L) {
               Thread.sleep(50L - elapsed);
            }
         }

      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }

   // 隐藏通知
   public final void hideNotify() {
      // The hide time is only recorded while a network task is running, since only its timeouts
      // need shifting.
      if (networkBusy) {
         pauseStartTime = System.currentTimeMillis();
      }

      paused = true;
   }

   // 显示通知
   public final void showNotify() {
   }

   // 恢复时把暂停时长计入登录计时
   private void resumeTimers() {
      // For example, a login started at time t and hidden for 10 seconds now counts from t + 10 s.
      if (networkBusy) {
         long pausedDuration = System.currentTimeMillis() - pauseStartTime;
         loginStartTime += pausedDuration;
      }

   }

   private synchronized void removePressedKey(int keyMask) {
      // Compares by value and removes matching entries; keyPressed never inserts the same mask
      // twice.
      for(int i = 0; i < pressedKeys.size(); ++i) {
         if (((Integer)pressedKeys.elementAt(i)).intValue() == keyMask) {
            pressedKeys.removeElementAt(i);
         }
      }

   }

   protected final void keyPressed(int keyCode) {
      // While paused, only mask 32768 counts: it unpauses, shifts the timers and clears all key
      // state so nothing stale fires.
      int keyMask = GameUtil.keyToMask(keyCode);
      if (paused) {
         if (keyMask == 32768) {
            paused = false;
            menuPage = 0;
            resumeTimers();
            resetInput(0);
         }

      } else if (!dialog.onKey(keyMask)) {
         // heldKeys records every press that gets past the lock, even ones kept out of keyState
         // below.
         if (inputLocked <= 0) {
            if ((heldKeys & keyMask) == 0) {
               heldKeys |= keyMask;
            }

            // On the game screen, every key except mask 16416 joins the stack so releasing one
            // direction can fall back to another.
            if (16416 != keyMask && screen == 7) {
               boolean isNewKey = true;

               for(int i = 0; i < pressedKeys.size(); ++i) {
                  if (keyMask == ((Integer)pressedKeys.elementAt(i)).intValue()) {
                     isNewKey = false;
                     break;
                  }
               }

               if (isNewKey) {
                  pressedKeys.insertElementAt(new Integer(keyMask), 0);
               }
            }

            // On the game screen, masks 16416 and 32 do not replace keyState, so a held direction
            // keeps working while these are pressed.
            if (screen == 7 && (16416 == keyMask || 32 == keyMask)) {
               return;
            }

            keyState = keyMask;
         }
      }
   }

   protected final void keyReleased(int keyCode) {
      int keyMask = GameUtil.keyToMask(keyCode);
      // Releases are taken whether paused or not, so keys lifted during the pause are not left in
      // heldKeys.
      if ((heldKeys & keyMask) != 0) {
         heldKeys &= ~keyMask;
      }

      this.removePressedKey(keyMask);
      boolean isCurrentKey = (keyState & keyMask) != 0;
      if (isCurrentKey) {
         keyState &= ~keyMask;
         // On the game screen, releasing the active key hands control to the newest key still
         // down.
         if (pressedKeys.size() > 0 && screen == 7) {
            keyState = ((Integer)pressedKeys.elementAt(0)).intValue();
         }
      }
   }

   protected final void pointerDragged(int x, int y) {
   }

   protected final void pointerPressed(int x, int y) {
      // Pointer presses are mapped to key masks and work like presses, except they skip heldKeys
      // and the stack.
      int keyMask = GameUtil.touchToMask(x, y);
      if (paused) {
         if (keyMask == 32768) {
            paused = false;
            menuPage = 0;
            resumeTimers();
            resetInput(0);
         }

      } else {
         if (inputLocked <= 0) {
            if (dialog.isVisible()) {
               dialog.onPointer(x, y);
            } else {
               keyState = keyMask;
            }
         }

      }
   }

   protected final void pointerReleased(int x, int y) {
      if (!dialog.isVisible()) {
         int keyMask = GameUtil.touchToMask(x, y);
         // If the last paint already saw the mask, it is cleared now. Otherwise the tap is kept
         // for one frame through pendingRelease.
         boolean inPrevKeys = (prevKeys & keyMask) != 0;
         if (inPrevKeys) {
            keyState &= ~keyMask;
         } else {
            pendingRelease |= keyMask;
         }

      }
   }

   public final void resetInput(int code) {
      // Clears every layer of key state, so no edge or held key survives into the next frame.
      inputLocked = 0;
      prevKeys = 0;
      edgeKeys = 0;
      keyState = 0;
      heldKeys = 0;
      pressedKeys.removeAllElements();
   }

   // 本帧新按下的键
   private static boolean isKeyHeld(int keyMask) {
      return (edgeKeys & keyMask) != 0;
   }

   static boolean isDownHeld(boolean ignored) {
      // These helpers test the held state copied at the last paint rather than new presses, and
      // none of them reads its boolean argument.
      return (prevKeys & 2304) != 0;
   }

   static boolean isUpHeld(boolean ignored) {
      return (prevKeys & 1028) != 0;
   }

   static boolean isLeftHeld(boolean ignored) {
      return (prevKeys & 4112) != 0;
   }

   static boolean isRightHeld(boolean ignored) {
      return (prevKeys & 8256) != 0;
   }

   static boolean isUpArrowHeld(boolean ignored) {
      return (prevKeys & 4) != 0;
   }

   static boolean isLeftArrowHeld(boolean ignored) {
      return (prevKeys & 16) != 0;
   }

   static boolean isRightArrowHeld(boolean ignored) {
      return (prevKeys & 64) != 0;
   }

   static boolean isDownArrowHeld(boolean ignored) {
      return (prevKeys & 256) != 0;
   }

   // 结束滑行：slideLength 为 -1 时，要等按键把它置 0 才能再次滑行
   static void resetSlide() {
      slideStep = 0;
      slideLength = -1;
   }

   static void clearPending() {
      // pendingKey -1 with count 0 is the cleared state of the pending-key pair.
      pendingKey = -1;
      pendingCount = 0;
   }

   // 对话框结果回调
   public final void onMenuAction(int menuId, int action) {
      // menuId is the id given to dialog.show. Action 8 confirms and 16 returns without change;
      // ids 5 and 6 react to action 4.
      switch(menuId) {
      case 0:
         // Restart reloads the current level through playOrder, the same way startLoading does.
         if (action == 8) {
            loadSteps = playOrder;
            loadRequested = true;
            setScreen(7);
            return;
         } else if (action == 16) {
            return;
         }
         break;
      case 1:
         if (action == 8) {
            soundOn = !soundOn;
            return;
         } else if (action == 16) {
            return;
         }
         break;
      case 2:
         if (action == 8) {
            // Returning to the main menu drops the running score and frees game resources through
            // backToMenuOrder.
            score = 0;
            startLoading(backToMenuOrder, 3);
            return;
         } else if (action == 16) {
            return;
         }
         break;
      case 3:
         if (action == 8) {
            this.openPlatformPage();
            return;
         } else if (action == 16) {
            return;
         }
         break;
      case 5:
         // After a failed or unanswered submission, this goes to the level-end menu for the
         // current mode.
         if (action == 4) {
            if (gameMode == 1) {
               setScreen(14);
            } else {
               setScreen(13);
            }

            return;
         }
         break;
      case 6:
         // After a failed login, this clears introSkipped and returns to the main menu.
         if (action == 4) {
            SplashCanvas.introSkipped = false;
            setScreen(3);
         }
         break;
      default:
         break;
      }

   }

   // 保存记录到RMS
   public final void saveRecord(int recordType) {
      byte[] data;
      ByteArrayOutputStream baos;
      DataOutputStream dos;
      switch(recordType) {
      case 1:
         // A store that cannot be opened is skipped without saving.
         recordStore = openStore("dataTankAchievement");
         if (recordStore == null) {
            return;
         }

         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);

         try {
            for(int i = 0; i < levelCodes.length; ++i) {
               dos.writeInt(achievements[i]);
            }

            dos.close();
            data = baos.toByteArray();
            // Record 1 always exists, because openStore adds one to an empty store.
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
         } catch (Exception e) {
         }
         break;
      case 2:
         recordStore = openStore("dataTankLevel");
         if (recordStore == null) {
            return;
         }

         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);

         try {
            // Layout: bestLevel then bestScore as two 4-byte ints, the order loadRecord reads them
            // in.
            dos.writeInt(bestLevel);
            dos.writeInt(bestScore);
            dos.close();
            data = baos.toByteArray();
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
         } catch (Exception e) {
         }
      default:
      }
   }

   // 从RMS加载记录
   private void loadRecord(int recordType) {
      byte[] data;
      ByteArrayInputStream bais;
      DataInputStream dis;
      switch(recordType) {
      case 1:
         recordStore = openStore("dataTankAchievement");
         if (recordStore == null) {
            return;
         }

         try {
            // Any read failure leaves the fields as they were.
            data = recordStore.getRecord(1);
            // A first byte of -1 ends the read early; the finally block still closes the store.
            if (data[0] == -1) {
               return;
            }

            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            for(int i = 0; i < levelCodes.length; ++i) {
               // A new store holds only the one-byte placeholder, so the first readInt throws
               // EOFException and achievements stay 0.
               achievements[i] = dis.readInt();
            }

            dis.close();
         } catch (Exception e) {
         } finally {
            // Closed however the read ends, as openStore opened it.
            try {
               recordStore.closeRecordStore();
            } catch (Exception e) {
            }
         }
         break;
      case 2:
         recordStore = openStore("dataTankLevel");
         if (recordStore == null) {
            return;
         }

         try {
            data = recordStore.getRecord(1);
            if (data[0] == -1) {
               return;
            }

            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            bestLevel = dis.readInt();
            bestScore = dis.readInt();
            dis.close();
         } catch (Exception e) {
         } finally {
            try {
               recordStore.closeRecordStore();
            } catch (Exception e) {
            }
         }
      }

   }

   // 打开RMS存储
   private static RecordStore openStore(String storeName) {
      RecordStore store = null;
      // Record store names are limited to 32 characters, so longer names fail here without trying.
      if (storeName.length() > 32) {
         return null;
      } else {
         try {
            store = RecordStore.openRecordStore(storeName, true);
            // Opened with create set. An empty store gets a one-byte {0} record so records can be
            // read and written by id 1 straight away.
            if (store.getNumRecords() == 0) {
               byte[] emptyData = new byte[]{0};
               store.addRecord(emptyData, 0, emptyData.length);
            }
         } catch (Exception e) {
            return null;
         }

         return store;
      }
   }

   // 为成就名追加完成标记
   private static void markAchievement(int levelIndex) {
      // A name gains '#' only while shorter than 5 characters, so repeated calls do not keep
      // adding marks once it reaches 5.
      if (levelCodes[levelIndex].length() < 5) {
         levelCodes[levelIndex] = levelCodes[levelIndex] + "#";
      }

   }

   // 获取登录开始时间
   static long getLoginStartTime(TankCanvas canvas) {
      // These static accessors give other classes in the package access to the canvas's private
      // network and record fields.
      return canvas.loginStartTime;
   }

   // 启动上传线程
   static void startUploader(TankCanvas canvas) {
      // Runs DelayedAction for this canvas on a new thread, away from the paint loop.
      DelayedAction uploader = new DelayedAction(canvas);
      new Thread(uploader).start();
   }

   // 获取成就数组
   static int[] getAchievements(TankCanvas canvas) {
      return canvas.achievements;
   }

   // 获取待处理名称数组
   static String[] getPendingNames(TankCanvas canvas) {
      return canvas.pendingNames;
   }

   // 设置网络状态
   static byte setNetworkStatus(TankCanvas canvas, byte status) {
      // The status set here is read by the submit screen's update, where -1 means still waiting
      // and 0 means failure.
      canvas.networkStatus = status;
      return status;
   }
}
