package unnamed;

/**
 * Growable array; count entries of items are in use.
 */
public final class ObjectList
{
  public Object items[] = new Object[8];
  public int count;

  public final void add(Object item)
  {
    if (count == items.length)
    {
      Object grown[] = new Object[count * 2];
      System.arraycopy(items, 0, grown, 0, count);
      items = grown;
    }
    items[count++] = item;
  }
}
