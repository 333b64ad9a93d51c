package unnamed;

public interface Collidable
{
  /**
   * One sound per SoundPlayer slot: 0 opens the game, 6 starts a level.
   */
  String soundFiles[] = { "/sound/sound0.wav", "/sound/sound1.wav", "/sound/sound2.wav",
      "/sound/sound3.wav", "/sound/sound4.wav", "/sound/sound5.wav", "/sound/sound6.wav" };
}
