package unnamed;

/**
 * Marks a screen that answers dialog and menu commands.
 */
public interface Commandable
{
}
