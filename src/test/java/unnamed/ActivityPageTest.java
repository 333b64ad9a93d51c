/*
 * Drives the community's activity page with key presses after the one-time sign-in in
 * signedInCommunity, which every test here relies on. Each test gets a fresh page from
 * refreshWith, which empties OnlineService.records, adds new ones through GameFacade.queryFlag and
 * reopens the page from the grid. The tests check feed paging, focus moves among the tabs, grid
 * and list, and the grid cell that ends the session. Tests that leave the community sign in again
 * before they end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActivityPageTest
{
  @BeforeClass
  public static void signedInCommunity() throws Exception
  {
    startAtMenu();
    LoginTest.loginToCommunity();
    // The uploader's sync record comes a second after signing in.
    waitFor(new Check() { public boolean ok() { return LoginTest.recorded("\u540c\u6b65"); } });
  }

  /** Leaves records in the feed, then 刷新 (grid cell 4) opens the activities again. */
  private static ActivityPage refreshWith(int records) throws Exception
  {
    // Clearing first means the feed holds only the records added below, so the row counts asserted
    // later are exact.
    OnlineService.records.removeAllElements();
    for (int i = 0; i < records; i++)
    {
      GameFacade.queryFlag(i);
    }
    // Right soft puts focus back on the grid's first cell, as the first test asserts, so select(4)
    // acts on the grid.
    press(RIGHT_SOFT);
    ActivityPage page = (ActivityPage)ScreenManager.currentScreen;
    page.menuGrid.select(4);
    press(FIRE);
    // Refreshing replaces the page with a new ActivityPage instance, and the cast on the next line
    // depends on that.
    assertTrue(ScreenManager.currentScreen != page);
    return (ActivityPage)ScreenManager.currentScreen;
  }

  private static String choice(Object row, int i)
  {
    // Reads the text of item i in a pager row and throws ClassCastException if the row is not a
    // ChoiceCell.
    return ((ListEntry)((ChoiceCell)row).choice.items.elementAt(i)).text;
  }

  @Test
  public void feedPagesTenAtATimeThroughThePagerAndLeftSoftLeaves() throws Exception
  {
    // With no records, the list holds one row and it is not a pager.
    ActivityPage page = refreshWith(0);
    assertEquals(1, page.contentList.rows.size());
    assertFalse(page.contentList.rows.elementAt(0) instanceof ChoiceCell);
    // With 25 records, page 1 shows 10 rows plus the pager, giving 11, and the pager has a single
    // item because page 1 only leads onward.
    page = refreshWith(25);
    assertEquals(11, page.contentList.rows.size());
    Object pager = page.contentList.rows.lastElement();
    assertEquals(1, ((ChoiceCell)pager).choice.items.size());
    assertEquals("\u4e0b\u4e00\u9875", choice(pager, 0));
    // Two presses carry focus down out of the grid into the list.
    press(DOWN);
    press(DOWN);
    assertTrue(page.contentList.focused);
    // Twelve presses overshoot the 11 rows, and selectedIndex stops on the last row, index 10,
    // which is the pager.
    for (int i = 0; i < 12; i++)
    {
      press(DOWN);
    }
    assertEquals(10, page.contentList.selectedIndex);
    press(FIRE);
    final ActivityPage shown = page;
    // Paging loads asynchronously, so this waits for page 2: 11 rows and a pager with two items,
    // one for each direction.
    waitFor(new Check() { public boolean ok() { return shown.contentList.rows.size() == 11
        && ((ChoiceCell)shown.contentList.rows.lastElement()).choice.items.size() == 2; } });
    assertEquals(2, OnlineService.currentPage);
    assertEquals("\u4e0a\u4e00\u9875", choice(page.contentList.rows.lastElement(), 0));
    assertTrue(page.contentList.rows.elementAt(0) instanceof Row);
    // Right soft: focus back on the first grid cell.
    press(RIGHT_SOFT);
    assertTrue(page.menuGrid.focused);
    assertEquals(0, page.menuGrid.selectedIndex);
    // backToGame keeps the session open, and loginToCommunity restores the state that
    // signedInCommunity set up.
    LoginTest.backToGame();
    assertTrue(GameFacade.hasSession());
    LoginTest.loginToCommunity();
  }

  @Test
  public void focusMovesInsideTheGridToTheTabsAndIntoTheList() throws Exception
  {
    ActivityPage page = refreshWith(3);
    press(LEFT);
    // Left on the first cell does not wrap, so the index stays 0.
    assertEquals(0, page.menuGrid.selectedIndex);
    press(RIGHT);
    press(RIGHT);
    press(RIGHT);
    // Three rights from 0 stop at 2, so the top row has three cells.
    assertEquals(2, page.menuGrid.selectedIndex);
    press(DOWN);
    // Down from cell 2 lands on 5, three cells on, and right from 5 moves nowhere.
    assertEquals(5, page.menuGrid.selectedIndex);
    press(RIGHT);
    assertEquals(5, page.menuGrid.selectedIndex);
    press(DOWN);
    // Down from the bottom row hands focus from the grid to the list.
    assertTrue(page.contentList.focused);
    assertFalse(page.menuGrid.focused);
    press(UP);
    assertTrue(page.menuGrid.focused);
    // Up twice more leaves the grid upward, to the top bar's tabs.
    press(UP);
    press(UP);
    assertTrue(page.topBar.tabs.focused);
    press(DOWN);
    assertTrue(page.menuGrid.focused);
    press(UP);
    press(FIRE);
    // Fire on the focused control opens another screen, so the current screen is no longer this
    // page.
    assertTrue(ScreenManager.currentScreen != page);
  }

  @Test
  public void backCellEndsTheSessionAndShowsTheGamePaused() throws Exception
  {
    ActivityPage page = refreshWith(0);
    press(RIGHT_SOFT);
    // Cell 5 ends the session, after which the game shows paused and resumeGame takes it back to
    // the main menu.
    page.menuGrid.select(5);
    press(FIRE);
    LoginTest.resumeGame();
    assertFalse(GameFacade.hasSession());
    // Signs in again so that the other tests in the class find the community open.
    LoginTest.loginToCommunity();
  }
}
