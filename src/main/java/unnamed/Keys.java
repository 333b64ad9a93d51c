package unnamed;

/**
 * The key of the current community event: game actions 1 up, 2 left, 5 right, 6 down, 8 fire;
 * softKey 98 for the left and 99 for the right soft key, else 0.
 */
public final class Keys
{
  public static int action;
  public static int repeatAction;
  public static int softKey;
}
