package unnamed;

/**
 * A command of a screen; mode says which action execute carries out.
 */
abstract class CommandHandler
{
  public int mode;

  public abstract void execute();
}
