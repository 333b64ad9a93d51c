/*
 * Checks GameFacade against OnlineService directly, without starting the game. A sent message
 * comes first in the fetched feed, and its profile fields are stored on the account. A sent action
 * resets both soft-key codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * GameFacade reaching the platform stand-in.
 */
public class OnlineServiceTest
{
  @Before
  public void signedIn()
  {
    // Runs before each test so that records and facade state do not carry over from one test to
    // the next.
    OnlineService.records.removeAllElements();
    GameFacade.reset();
  }

  private static String label(Vector items, int i)
  {
    return ((ListItem)items.elementAt(i)).label;
  }

  @Test
  public void sentMessageShowsInTheFeedWithTheProfileKept()
  {
    // The last two arguments become account.signature and account.rank, with rank parsed from
    // "12".
    GameFacade.sendMessage("\u4f60\u597d", 1, "feint", "\u7b7e\u540d", "12");
    // fetchActivities(1, 10) reads the first page of ten, where the message leads with a prefix
    // added to its text.
    assertEquals("\u73a9\u5bb6\u8bf4:\u4f60\u597d", label(OnlineService.fetchActivities(1, 10), 0));
    assertEquals("\u7b7e\u540d", OnlineService.account.signature);
    assertEquals(12, OnlineService.account.rank);
  }

  @Test
  public void sentActionSetsTheSoftKeysThePagesAnswer()
  {
    // leftSoftKey starts at 1 so that the asserts prove sendAction wrote -6 and -7, the soft-key
    // codes GameDriver uses.
    OnlineService.leftSoftKey = 1;
    GameFacade.sendAction(0, 0);
    assertEquals(-6, OnlineService.leftSoftKey);
    assertEquals(-7, OnlineService.rightSoftKey);
  }
}
