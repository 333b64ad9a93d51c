/*
 * Shows one page of player activity entries from OnlineService below a two-row, three-column menu
 * grid, with a pager row for moving between pages. onEnter fetches the current page, then builds
 * one row per entry under a heading. Choosing the pager's previous or next option changes the
 * static page number and starts an ActivityLoader thread. onUpdate moves keyboard focus between
 * the top tabs, the grid and the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Player activity list page. Presents paged activity entries and supports
 * paging via selection action.
 */
public class ActivityPage
  extends PageBase
{
  /**
   * Loads the page data before building rows, because buildItems reads items, pageCount and
   * currentPage.
   */
  public final void onEnter()
  {
    super.onEnter();

    this.loadPageData();

    // The heading is placed directly under the menu grid, using the grid's bounds after
    // super.onEnter, and the list starts 25 pixels below the heading.
    listY = this.menuGrid.y + this.menuGrid.height;
    addLabel("玩家动态", 25, listY, 6);
    listY = listY + 25;
    this.buildItems();
    addComponent(contentList);
  }

  private void buildItems()
  {
    contentList = new RowList();
    contentList.setWidth(width);
    contentList.showScrollbar = true;
    contentList.focused = false;

    int itemH = 25;
    contentList.setBounds(0, listY, width, height + itemH - listY);

    for (int i = 0; i < items.size(); i++)
    {
      ListItem item = (ListItem)items.elementAt(i);
      Row row = new Row();
      row.focusable = true;
      row.width = contentList.contentWidth;

      // Each row is a marker followed by a wrapped-text cell that shows the entry label in black
      // (0x0), wrapped to the cell's content width.
      row.add(RowMarker.DEFAULT);

      WrappedTextList text = new WrappedTextList();
      text.font = Fonts.SMALL;

      row.add(text);

      text.drawBorder = false;
      text.paddingX = 2;
      text.paddingY = 2;
      UiHelper.setWrappedText(text, item.label, text.contentWidth, 0x0);
      row.add(text);

      contentList.addRow(row);
    }

    // The pager is added only when the page has entries; an empty page gets a single placeholder
    // row in its place.
    if (items.size() == 0)
    {
      contentList.addRow(UiHelper.createEmptyRow(contentList.contentWidth, (byte)(width / 40)));
    }
    else
    {
      UiHelper.addPager(contentList, width, pageCount, currentPage);
    }
  }

  /**
   * The service's current page overrides pageIndex.
   */
  private void loadPageData()
  {
    // fetchActivities uses the stored pageIndex and pageSize, and pageCount and currentPage are
    // read from the service only after it returns.
    items = OnlineService.fetchActivities(pageIndex, pageSize);
    pageCount = OnlineService.pageCount;
    // For example, if page 5 is asked for and the service reports page 3, pageIndex becomes 3, so
    // the next "next page" asks for page 4.
    pageIndex = currentPage = OnlineService.currentPage;
  }
  
  private void reloadPage()
  {
    // prepareRequest is called before the loader thread starts.
    OnlineService.prepareRequest();
    (new ActivityLoader(this)).start();
  }

  private int listY;
  private Vector items;
  /**
   * These are static, so the page position is shared by every instance and kept when the page is
   * entered again; paging starts at page 1 with 10 entries.
   */
  private static int pageIndex = 1;
  private static int pageSize = 10;
  private static int pageCount, currentPage;

  public final void onUpdate()
  {
    super.onUpdate();
    // Soft key code 99 clears the tab selection, puts focus on the first grid cell and cancels any
    // pending service request.
    if (Keys.softKey == 99)
    {
      super.topBar.tabs.focused = false;
      super.topBar.tabs.select(-1);
      menuGrid.focused = true;
      menuGrid.select(0);
      OnlineService.cancelRequest();
    }

    if (menuGrid.focused)
    {
      // The grid holds cells 0 to 5 in two rows of three. DOWN on the bottom row moves focus to
      // row 0 of the list, but only if the list has rows. The early return keeps the switch below
      // from also handling the key.
      if ((Keys.action == Canvas.DOWN) && (menuGrid.selectedIndex >= 3)
        && (contentList.rows.size() > 0))
      {
        menuGrid.focused = false;
        contentList.focused = true;
        contentList.select(0);
        return;
      }

      switch (Keys.action)
      {
      // UP on the bottom row moves to the cell above, for example 4 to 1. UP on the top row hands
      // focus to the top tabs and selects tab 0.
      case Canvas.UP:
        {
          if (menuGrid.selectedIndex >= 3)
          {
            menuGrid.select(menuGrid.selectedIndex - 3);
          }
          else
          {
            menuGrid.focused = false;
            topBar.tabs.focused = true;
            topBar.tabs.select(0);
          }
        }
        break;

      case Canvas.LEFT:
        // LEFT stops at the first column (0 and 3) and RIGHT stops at the last column (2 and 5),
        // so the selection never crosses into the other row.
        if ((menuGrid.selectedIndex != 0)
          && (menuGrid.selectedIndex != 3))
        {
          menuGrid.select(menuGrid.selectedIndex - 1);
        }
        break;

      case Canvas.RIGHT:
        if ((menuGrid.selectedIndex != 2)
          && (menuGrid.selectedIndex != 5))
        {
          menuGrid.select(menuGrid.selectedIndex + 1);
        }
        break;

      case Canvas.DOWN:
        if (menuGrid.selectedIndex < 3)
        {
          menuGrid.select(menuGrid.selectedIndex + 3);
        }
        break;
      case Canvas.FIRE:
        menuGrid.handleKey();
        break;
      }
      // While the grid has focus, its key is never passed on to the list or the tabs in the same
      // update.
      return;
    }
    if (contentList.focused)
    {
      contentList.handleKey();
      // If the list gave up focus while handling the key, the grid takes focus back.
      if (!contentList.focused)
      {
        menuGrid.focused = true;
      }
    }
    else
    {
      if (super.topBar.tabs.focused)
      {
        // On the tabs, DOWN returns focus to the grid and FIRE asks the service controller to open
        // (byte)1.
        if (Keys.action == Canvas.DOWN)
        {
          super.topBar.tabs.focused = false;
          menuGrid.focused = true;
        }
        else if (Keys.action == Canvas.FIRE)
          OnlineService.getController().open((byte)1);
      }
    }
  }

  public final void onSelect(Object source, int index)
  {
    super.onSelect(source, index);
    if (source == contentList)
    {
      ListEntry selected = contentList.getSelectedItem();
      // the last row holds the pager
      if (contentList.selectedIndex == (contentList.rows.size() - 1))
      {
        // The pager option is chosen by comparing its text with "上一页"; any other option is treated
        // as the next page. pageIndex is changed before reloadPage so that the loader fetches the
        // new page.
        ChoiceCell cell = (ChoiceCell)selected;
        if (((ListEntry)cell.choice.items.elementAt(cell.choice.selectedIndex)).text.equals("上一页"))
        {
          System.out.println("...prePage");
          pageIndex--;
          reloadPage();
        }
        else
        {
          System.out.println("...nextPage");
          pageIndex++;
          reloadPage();
        }
      }
    }
  }

  /** Reloads the page data; used by the loader thread. */
  static void reload(ActivityPage page)
  {
    page.loadPageData();
  }

  /** Rebuilds the list rows; used by the loader thread. */
  static void rebuild(ActivityPage page)
  {
    page.buildItems();
  }
}
