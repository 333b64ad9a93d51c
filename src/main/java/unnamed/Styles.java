package unnamed;

/**
 * Background colours of widgets; plain draws no background.
 */
public final class Styles
{
  public static final int plain = -1;
}
