/*
 * Forwards MIDlet lifecycle, session, flag and messaging calls straight to OnlineService's static
 * methods and fields. Each method only delegates, apart from the fixed arguments noted below.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
  * Static facade delegating to the OnlineService implementations.
  */
public final class GameFacade
{
  public static void initMidlet(MIDlet midlet)
  {
    OnlineService.init(midlet);
  }
  
  public static void disposeMidlet(MIDlet midlet)
  {
    OnlineService.release(midlet);
  }
  
  public static boolean queryFlag(int flagCode)
  {
    return OnlineService.queryFlag(flagCode);
  }
  
  public static boolean queryStringFlag(String text, int flags)
  {
    return OnlineService.queryStringFlag(text, flags);
  }
  
  public static boolean hasSession()
  {
    return OnlineService.hasSession();
  }
  
  public static void flush()
  {
    OnlineService.flush();
  }
  
  public static String getSessionKey()
  {
    return OnlineService.getSessionKey();
  }
  
  public static boolean checkName(String name)
  {
    return OnlineService.checkName(name);
  }
  
  public static void reset()
  {
    OnlineService.reset();
  }
  
  public static void sendMessage(String text, int id, String gameFeint,
      String signature, String rank)
  {
    // The fixed code 10280 is passed in place of the id argument.
    OnlineService.sendMessage(text, 10280, gameFeint, signature, rank);
  }
  
  public static void sendAction(int leftSoftKey, int rightSoftKey)
  {
    // The fixed values -6 and -7 are passed whatever soft keys are given.
    OnlineService.sendAction(-6, -7);
  }
  
  public static boolean hasAccount()
  {
    // An account exists when OnlineService.account is set.
    return OnlineService.account != null;
  }
  
  public static void sync()
  {
    OnlineService.sync();
  }
}
