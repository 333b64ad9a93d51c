package unnamed;

import javax.microedition.lcdui.game.Sprite;

public interface Directions
{
  /**
   * Sprite transforms for directions 0 up, 1 left, 2 down and 3 right of art drawn facing up.
   */
  int transforms[] = { Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180,
      Sprite.TRANS_ROT90 };
}
