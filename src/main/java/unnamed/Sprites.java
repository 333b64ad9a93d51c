package unnamed;

public interface Sprites
{
  /**
   * x, y, width and height of explosion frames 0 to 2 in gameImages[0].
   */
  int explosionFrames[] = { 0, 0, 14, 14, 14, 0, 22, 22, 36, 0, 30, 30 };
}
