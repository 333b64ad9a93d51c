package unnamed;

/**
 * Marks the objects that advance once per frame: the game canvas and its actors.
 */
public interface Tickable
{
}
