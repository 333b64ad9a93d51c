package unnamed;

/**
 * Loads the requested activity page and swaps its rebuilt list into the page.
 */
final class ActivityLoader extends Thread
{
  private final ActivityPage page;

  ActivityLoader(ActivityPage page)
  {
    this.page = page;
  }

  public final void run()
  {
    ActivityPage.reload(page);
    page.components.removeElement(page.contentList);
    ActivityPage.rebuild(page);
    page.addComponent(page.contentList);
    page.contentList.focused = true;
    page.contentList.select(0);
    ScreenManager.refresh();
  }
}
