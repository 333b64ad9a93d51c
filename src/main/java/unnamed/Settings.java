/*
 * Plain holder for settings strings, a volume and a flag.
 */
package unnamed;

/**
  * Mutable settings container.
  */
public final class Settings
{
  public String serverAddress = "", theme = "", language = "";
  public int volume;
  public boolean enabled;
}
