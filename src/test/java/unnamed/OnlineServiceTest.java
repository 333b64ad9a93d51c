package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * GameFacade reaching the platform stand-in, and the feed paging that ActivityPage rests on.
 */
public class OnlineServiceTest
{
  @Before
  public void signedIn()
  {
    OnlineService.records.removeAllElements();
    OnlineService.currentPage = 1;
    GameFacade.reset();
  }

  private static String label(Vector items, int i)
  {
    return ((ListItem)items.elementAt(i)).label;
  }

  @Test
  public void sentMessageShowsInTheFeedWithTheProfileKept()
  {
    GameFacade.sendMessage("\u4f60\u597d", 1, "feint", "\u7b7e\u540d", "12");
    assertEquals("\u73a9\u5bb6\u8bf4:\u4f60\u597d", label(OnlineService.fetchActivities(1, 10), 0));
    assertEquals("\u7b7e\u540d", OnlineService.account.signature);
    assertEquals(12, OnlineService.account.rank);
  }

  @Test
  public void sentActionSetsTheSoftKeysThePagesAnswer()
  {
    OnlineService.leftSoftKey = 1;
    GameFacade.sendAction(0, 0);
    assertEquals(-6, OnlineService.leftSoftKey);
    assertEquals(-7, OnlineService.rightSoftKey);
  }

  @Test
  public void feedPagesNewestFirstClampsAndKeepsThePageWhenCancelled()
  {
    for (int i = 0; i < 25; i++)
    {
      GameFacade.queryFlag(i);
    }
    Vector first = OnlineService.fetchActivities(1, 10);
    assertEquals(3, OnlineService.pageCount);
    assertEquals(10, first.size());
    assertEquals("\u6210\u7ee9 24", label(first, 0));
    // Without a prepared request the current page is fetched again.
    OnlineService.fetchActivities(2, 10);
    assertEquals(1, OnlineService.currentPage);
    OnlineService.prepareRequest();
    Vector last = OnlineService.fetchActivities(9, 10);
    assertEquals(3, OnlineService.currentPage);
    assertEquals(5, last.size());
    assertEquals("\u6210\u7ee9 0", label(last, 4));
    OnlineService.prepareRequest();
    OnlineService.fetchActivities(0, 10);
    assertEquals(1, OnlineService.currentPage);
    OnlineService.prepareRequest();
    OnlineService.cancelRequest();
    OnlineService.fetchActivities(2, 10);
    assertEquals(1, OnlineService.currentPage);
  }
}
