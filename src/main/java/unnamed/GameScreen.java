package unnamed;

/**
 * A community page with a state that its popups can set.
 */
public class GameScreen extends ContainerScreen
{
  public int state;
}
