package unnamed;

public final class ResourcePaths
{
  /** 0 menu background, 1 row strip, 2 item labels, 3 selected labels, 4 exit background. */
  public static final String menuPaths[] = { "/menu/bg.png", "/menu/row.png", "/menu/items.png",
      "/menu/itemsOn.png", "/menu/exit.png" };
  /** 0 explosion, 1 game-over banner, 2 and 3 in-game menu labels, 4 background, 5 appear, 6 shield. */
  public static final String gamePaths[] = { "/game/explode.png", "/game/gameOver.png",
      "/game/menu.png", "/game/menuOn.png", "/game/bg.png", "/game/appear.png", "/game/shield.png" };
  /** One image per tank type 0 to 7. */
  public static final String actorPaths[] = { "/actor/hero.png", "/actor/enemy1.png",
      "/actor/enemy2.png", "/actor/enemy3.png", "/actor/enemy4.png", "/actor/base.png",
      "/actor/missile.png", "/actor/item.png" };
  /** Flash overlay of enemy kinds 1 to 4. */
  public static final String flashPaths[] = { "/actor/flash1.png", "/actor/flash2.png",
      "/actor/flash3.png", "/actor/flash4.png" };
  public static final String uiPaths[] = { "/ui/hero.png", "/ui/level.png", "/ui/x.png",
      "/ui/pointer.png", "/ui/enemy.png", "/ui/title.png", "/ui/bottom.png", "/ui/top.png" };
  /** 0 the digit strip, 1 the scroll arrows. */
  public static final String globalPaths[] = { "/digits.png", "/changeButton.png" };
  public static final String stringPaths[] = { "/string/restart.png", "/string/mainMenu.png",
      "/string/next.png", "/string/best.png", "/string/total.png", "/string/bonus.png" };
}
