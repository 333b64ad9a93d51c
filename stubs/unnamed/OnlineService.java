package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the game platform's online service (sign-in, scores, achievements, activity
 * feed), whose server can't be had. It keeps its state in memory: every call leaves a Record
 * that the activity feed and the comment screen show.
 */
public final class OnlineService
{
  public static UserInfo account;
  public static int pageCount = 1;
  public static int currentPage = 1;
  /** Soft-key codes that the community pages answer. */
  static int leftSoftKey = -6, rightSoftKey = -7;
  /** Every call's record, oldest first. */
  static final Vector records = new Vector();
  private static final Vector queuedScores = new Vector();
  private static final Vector unlockedCodes = new Vector();
  private static String sessionKey;
  private static boolean requestPrepared;
  /** What the display showed before the community opened. */
  static Displayable gameDisplay;
  private static ScreenManager controller;

  /** Signs the local player in. */
  public static void reset()
  {
    account = new UserInfo();
    account.userId = "local";
    account.userName = account.displayName = "\u73a9\u5bb6";
  }

  /** Opens a platform session and shows the community pages over the game. */
  public static void init(MIDlet midlet)
  {
    sessionKey = String.valueOf(System.currentTimeMillis());
    Display display = Display.getDisplay(midlet);
    if (!(display.getCurrent() instanceof ScreenManager))
    {
      gameDisplay = display.getCurrent();
    }
    ScreenManager.currentRecord = new Record();
    ScreenManager.currentRecord.third = account == null ? null : account.userName;
    ScreenManager.currentRecord.fourth = account == null ? "" : account.signature;
    getController().open((byte)1);
    display.setCurrent(controller);
  }

  /** Ends the session and, when the community pages show, hands the display back to the game. */
  public static void release(MIDlet midlet)
  {
    sessionKey = null;
    Display display = Display.getDisplay(midlet);
    if (gameDisplay != null && display.getCurrent() instanceof ScreenManager)
    {
      display.setCurrent(gameDisplay);
    }
  }

  public static boolean hasSession()
  {
    return sessionKey != null;
  }

  public static String getSessionKey()
  {
    return sessionKey;
  }

  /** Records a score for the signed-in player; false when nobody is signed in. */
  public static boolean queryFlag(int score)
  {
    if (account == null)
    {
      return false;
    }
    if (score > account.score)
    {
      account.score = score;
    }
    log(null, "\u6210\u7ee9 " + score);
    return true;
  }

  /** Queues a score under the open session; false when key is not that session's. */
  public static boolean queryStringFlag(String key, int score)
  {
    if (key == null || !key.equals(sessionKey))
    {
      return false;
    }
    queuedScores.addElement(new Integer(score));
    log(null, "\u6392\u961f\u6210\u7ee9 " + score);
    return true;
  }

  /** Delivers the queued scores. */
  public static void flush()
  {
    for (int i = 0; i < queuedScores.size(); i++)
    {
      int score = ((Integer)queuedScores.elementAt(i)).intValue();
      if (account != null && score > account.score)
      {
        account.score = score;
      }
      log(null, "\u4e0a\u4f20\u6210\u7ee9 " + score);
    }
    queuedScores.removeAllElements();
  }

  /** Unlocks an achievement code; false when it was unlocked before. */
  public static boolean checkName(String code)
  {
    if (unlockedCodes.contains(code))
    {
      return false;
    }
    unlockedCodes.addElement(code);
    log(null, "\u89e3\u9501\u6210\u5c31 " + code);
    return true;
  }

  /** Uploads the achievements unlocked since the last sync. */
  public static void sync()
  {
    log(null, "\u540c\u6b65\u6210\u5c31 " + unlockedCodes.size() + " \u4e2a");
    unlockedCodes.removeAllElements();
  }

  public static void sendMessage(String text, int gameId, String gameFeint, String signature,
      String rank)
  {
    if (account == null)
    {
      return;
    }
    account.gameFeint = gameFeint;
    account.signature = signature;
    try
    {
      account.rank = Integer.parseInt(rank);
    }
    catch (NumberFormatException e)
    {
    }
    log(account.userName, text);
  }

  public static void sendAction(int left, int right)
  {
    leftSoftKey = left;
    rightSoftKey = right;
    log(null, "\u8f6f\u952e " + left + " " + right);
  }

  public static void prepareRequest()
  {
    requestPrepared = true;
  }

  public static void cancelRequest()
  {
    requestPrepared = false;
  }

  /**
   * One page of the feed, newest first. Only a prepared request moves to page (clamped to 1 ..
   * pageCount); otherwise the current page is fetched again.
   */
  public static Vector fetchActivities(int page, int size)
  {
    pageCount = records.size() == 0 ? 1 : (records.size() + size - 1) / size;
    if (requestPrepared)
    {
      currentPage = page;
      requestPrepared = false;
    }
    currentPage = currentPage < 1 ? 1 : currentPage > pageCount ? pageCount : currentPage;
    Vector items = new Vector();
    for (int i = (currentPage - 1) * size; i < currentPage * size && i < records.size(); i++)
    {
      Record record = (Record)records.elementAt(records.size() - 1 - i);
      ListItem item = new ListItem();
      item.label = record.third == null ? record.fourth : record.third + "\u8bf4:" + record.fourth;
      items.addElement(item);
    }
    return items;
  }

  public static ScreenManager getController()
  {
    if (controller == null)
    {
      controller = new ScreenManager();
    }
    return controller;
  }

  private static void log(String author, String text)
  {
    Record record = new Record();
    record.third = author;
    record.fourth = text;
    records.addElement(record);
  }
}
