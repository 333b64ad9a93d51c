package unnamed;

public final class Scroller
{
  /**
   * Moves current by step, stopping at limit and keeping the view inside the content.
   */
  public static int scroll(int limit, int current, int step, int viewHeight, int contentHeight)
  {
    int next = current + step;
    if (step < 0 ? next < limit : next > limit)
    {
      next = limit;
    }
    int max = contentHeight > viewHeight ? contentHeight - viewHeight : 0;
    return next < 0 ? 0 : next > max ? max : next;
  }
}
