/*
 * Runs Tank's field rules through TankCanvas's private update pass, one frame at a time, on an
 * all-zero 20 by 20 tile grid. The @Before method rebuilds every static TankCanvas and TileMap
 * field the tests touch, because that state outlives each test. Tests then hold key masks, advance
 * frames and read or write private fields through GameDriver's get, set and call. The expected
 * numbers come from the asserts themselves: the hero starts at (66, 198) with six lives in
 * stats[3].
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.call;
import static unnamed.GameDriver.get;
import static unnamed.GameDriver.set;

import org.junit.Before;
import org.junit.Test;

/**
 * Tank's rules on an open field, run frame by frame as TankCanvas updates and draws its actors.
 */
public class TankRulesTest
{
  /**
   * The same object as TankCanvas.hero and actors[0].
   */
  private Tank hero;

  @Before
  public void openField() throws Exception
  {
    // All tiles start at 0, which the hero crosses freely, since the tile tests move it over such
    // cells.
    TileMap.tileGrid = new byte[20][20];
    TankCanvas.actors = new Tank[20];
    for (int i = 0; i < 20; i++)
    {
      TankCanvas.actors[i] = new Tank();
    }
    TankCanvas.enemies = new Tank[5];
    for (int i = 0; i < 5; i++)
    {
      // These are aliases, not copies, so enemy() changing enemies[0] also changes actors[1].
      TankCanvas.enemies[i] = TankCanvas.actors[i + 1];
    }
    hero = TankCanvas.hero = TankCanvas.actors[0];
    // stats[3] holds the life count that the hit tests expect to drop from 6 to 5.
    hero.stats = new int[6];
    hero.stats[3] = 6;
    hero.respawnHero();
    hero.setMode(1);
    TankCanvas.actors[6].spawn(99, 198, 5, 21);
    TankCanvas.actors[6].mode = 1;
    TankCanvas.killScores = new int[20];
    // These counters are static and must be zeroed, or a win or kill from one test would carry
    // into the next.
    TankCanvas.enemyIndex = TankCanvas.killedCount = TankCanvas.spawnedOnField = 0;
    TankCanvas.bonusCount = TankCanvas.respawnTimer = TankCanvas.fortifyTimer = 0;
    TankCanvas.timerActive = false;
    TankCanvas.gameMode = 0;
    keys(0);
  }

  /** Holds keys as TankCanvas's frame start sees them. */
  private static void keys(int mask) throws Exception
  {
    set(TankCanvas.class, "prevKeys", new Integer(mask));
    // prevKeys is private and set by reflection; heldKeys is public.
    TankCanvas.heldKeys = mask;
  }

  /** One game frame: the update pass, then the draw pass's tick. */
  private static void frames(int n) throws Exception
  {
    for (int f = 0; f < n; f++)
    {
      // updateActors is private, so it is looked up and made accessible by reflection.
      java.lang.reflect.Method update = TankCanvas.class.getDeclaredMethod("updateActors");
      update.setAccessible(true);
      update.invoke(null);
      // Only actors with an id other than -1 get a tick, which mirrors what the draw pass does.
      for (int i = 0; i < 20; i++)
      {
        if (TankCanvas.actors[i].id != -1)
        {
          TankCanvas.actors[i].tick++;
        }
      }
    }
  }

  private static int x(Tank tank) throws Exception
  {
    return ((Integer)get(tank, "x")).intValue();
  }

  private static int y(Tank tank) throws Exception
  {
    return ((Integer)get(tank, "y")).intValue();
  }

  private void fire() throws Exception
  {
    // The mask is held for one frame and then released. The 40 following frames give the missile
    // time to travel and resolve its hit.
    keys(0x4020);
    frames(1);
    keys(0);
    frames(40);
  }

  /** An enemy in play, held still: while respawnTimer runs it neither turns nor fires. */
  private static Tank enemy(int x, int y, int kind, boolean flashing) throws Exception
  {
    TankCanvas.respawnTimer = 1000;
    Tank enemy = TankCanvas.enemies[0];
    // Three stats are enough, since the missile cancel test uses stats[2].
    enemy.stats = new int[3];
    enemy.reset(x, y, kind, 1, flashing);
    enemy.updateBounds();
    enemy.setMode(1);
    return enemy;
  }

  /** A missile of no tank's, moving in direction at speed 6. */
  private static Tank missile(int x, int y, int direction) throws Exception
  {
    // Slot 7 serves as the missile; the cancel test expects slots 7 to 13 all to end at type -1.
    Tank missile = TankCanvas.actors[7];
    missile.spawn(x, y, 6, 22);
    missile.direction = direction;
    set(missile, "speed", new Integer(6));
    return missile;
  }

  @Test
  public void brickFallsToAnyShotSteelOnlyToTheTopUpgrade() throws Exception
  {
    // Tile 2 in row 12 and tile 1 in row 10 sit in columns 6 and 7. The first shot clears the
    // tile-2 cells, the second leaves tile 1, and with stats[0] at 3 a third shot clears it.
    TileMap.tileGrid[12][6] = TileMap.tileGrid[12][7] = 2;
    TileMap.tileGrid[10][6] = TileMap.tileGrid[10][7] = 1;
    fire();
    assertEquals(0, TileMap.tileGrid[12][6]);
    assertEquals(0, TileMap.tileGrid[12][7]);
    fire();
    assertEquals(1, TileMap.tileGrid[10][6]);
    hero.stats[0] = 3;
    fire();
    assertEquals(0, TileMap.tileGrid[10][6]);
    assertEquals(0, TileMap.tileGrid[10][7]);
  }

  @Test
  public void waterStopsTheHeroTreesDoNot() throws Exception
  {
    // On tile 3 the hero's y stays at 198 through five frames. After the swap to tile 5 it falls
    // by 10 over five frames, 2 pixels a frame.
    TileMap.tileGrid[17][6] = TileMap.tileGrid[17][7] = 3;
    keys(1028);
    frames(5);
    assertEquals(198, y(hero));
    TileMap.tileGrid[17][6] = TileMap.tileGrid[17][7] = 5;
    frames(5);
    assertEquals(188, y(hero));
  }

  @Test
  public void iceSlidesTheHeroOnAfterTheKeyIsReleased() throws Exception
  {
    // Rows 10 to 17 of the hero's two columns become tile 4, enough for any slide length.
    for (int row = 10; row < 18; row++)
    {
      TileMap.tileGrid[row][6] = TileMap.tileGrid[row][7] = 4;
    }
    keys(1028);
    frames(3);
    assertTrue(TankCanvas.slideLength == 5 || TankCanvas.slideLength == 10
        || TankCanvas.slideLength == 15);
    int length = TankCanvas.slideLength;
    int released = y(hero);
    keys(0);
    frames(20);
    // The slide goes on 2 pixels a frame until it has run its length.
    assertEquals(released - 2 * (length - 1), y(hero));
    // For example, a length of 10 ends the hero 18 pixels above where the key was released, and
    // slideLength then reads -1.
    assertEquals(-1, TankCanvas.slideLength);
    int stopped = y(hero);
    frames(5);
    assertEquals(stopped, y(hero));
  }

  private void pickUp(int item) throws Exception
  {
    // Slot 14 is the item slot; stats[0] selects the item, and spawning it on the hero means the
    // next frame collects it.
    Tank drop = TankCanvas.actors[14];
    drop.stats = new int[] { item };
    drop.spawn(x(hero), y(hero), 7, 29);
    frames(1);
  }

  @Test
  public void eachItemAppliesItsEffectAndCountsAsBonus() throws Exception
  {
    // Item 0 needs an enemy in play, whose mode it sets to 99.
    Tank enemy = enemy(0, 0, 1, false);
    pickUp(0);
    assertEquals(99, enemy.mode);
    pickUp(1);
    assertEquals(200, TankCanvas.respawnTimer);
    pickUp(2);
    assertEquals(300, TankCanvas.fortifyTimer);
    assertEquals(1, TileMap.tileGrid[17][8]);
    pickUp(3);
    assertEquals(1, hero.stats[0]);
    pickUp(4);
    assertTrue(hero.hasFlag(16));
    assertEquals(200, hero.stats[1]);
    // Item 5 sets stats[0] straight to 3, and a later item 3 leaves it at 3 rather than raising it
    // past 3.
    pickUp(5);
    assertEquals(3, hero.stats[0]);
    pickUp(3);
    assertEquals(3, hero.stats[0]);
    pickUp(6);
    pickUp(6);
    assertEquals(7, hero.stats[3]);
    // Nine pickups in all, each adding one to bonusCount.
    assertEquals(9, TankCanvas.bonusCount);
  }

  @Test
  public void shotFlashingEnemyDropsAnItemIsTalliedAndTheTwentiethWins() throws Exception
  {
    // The enemy sits at (66, 88) in the hero's firing line. With killedCount at 19, this kill
    // makes 20, which sets timerActive while gameMode stays 0.
    Tank enemy = enemy(66, 88, 3, true);
    TankCanvas.killedCount = 19;
    TankCanvas.spawnedOnField = 1;
    fire();
    assertEquals(7, TankCanvas.actors[14].type);
    assertEquals(1, TankCanvas.enemyIndex);
    // killScores records the enemy's kind, 3, in the slot given by enemyIndex, which then advances
    // to 1.
    assertEquals(3, TankCanvas.killScores[0]);
    assertEquals(-1, enemy.type);
    assertEquals(20, TankCanvas.killedCount);
    assertEquals(0, TankCanvas.spawnedOnField);
    assertTrue(TankCanvas.timerActive);
    assertEquals(0, TankCanvas.gameMode);
  }

  @Test
  public void heavyTankTakesFourHits() throws Exception
  {
    // Kind 4 keeps mode 1 through three shots and is removed only by the fourth.
    Tank enemy = enemy(66, 88, 4, false);
    for (int i = 0; i < 3; i++)
    {
      fire();
      assertEquals(1, enemy.mode);
    }
    fire();
    assertEquals(-1, enemy.type);
    assertEquals(4, TankCanvas.killScores[0]);
  }

  /** An enemy missile just above the unshielded hero, heading down onto it. */
  private void shootHero() throws Exception
  {
    set(hero, "flags", new Integer(0));
    // The missile starts 8 pixels right of and 12 above the hero, with flags cleared so flag 16
    // cannot protect it.
    missile(x(hero) + 8, y(hero) - 12, 2);
    frames(1);
  }

  @Test
  public void hitHeroLosesALifeExplodesAndComesBackAtItsStart() throws Exception
  {
    keys(1028);
    frames(10);
    keys(0);
    shootHero();
    assertEquals(5, hero.stats[3]);
    assertEquals(99, hero.mode);
    // Seven frames later the hero is back at (66, 198) and carries flag 16 again.
    frames(7);
    assertEquals(66, x(hero));
    assertEquals(198, y(hero));
    assertTrue(hero.hasFlag(16));
  }

  @Test
  public void topUpgradeIsLostInsteadOfTheTank() throws Exception
  {
    // With stats[0] at 3, the hit zeroes it and still costs a life, but mode stays 1, so the hero
    // does not explode.
    hero.stats[0] = 3;
    shootHero();
    assertEquals(0, hero.stats[0]);
    assertEquals(1, hero.mode);
    assertEquals(5, hero.stats[3]);
  }

  @Test
  public void heroWithNoLivesLeftEndsTheLevelLost() throws Exception
  {
    // With no lives left, the hit sets timerActive and gameMode 1, unlike the win's gameMode 0.
    hero.stats[3] = 0;
    shootHero();
    assertTrue(TankCanvas.timerActive);
    assertEquals(1, TankCanvas.gameMode);
  }

  @Test
  public void missilesOfBothSidesCancelEachOther() throws Exception
  {
    Tank enemy = enemy(66, 0, 1, false);
    Tank shot = missile(74, 100, 2);
    set(shot, "owner", enemy);
    // stats[2] is set to 1 so the test can check that the cancel brings it back to 0 and sets
    // extra flag 1 on the owner.
    enemy.stats[2] = 1;
    keys(0x4020);
    frames(1);
    keys(0);
    // At most 20 frames, stopping as soon as the enemy's missile is gone.
    for (int i = 0; i < 20 && shot.type != -1; i++)
    {
      frames(1);
    }
    for (int i = 7; i < 14; i++)
    {
      assertEquals(-1, TankCanvas.actors[i].type);
    }
    assertEquals(1, enemy.mode);
    assertEquals(0, enemy.stats[2]);
    assertTrue(((Boolean)call(enemy, "hasExtraFlag", new Class[] { int.class },
        new Object[] { new Integer(1) })).booleanValue());
  }

  @Test
  public void enemyMissileSpentOnTheHeroLeavesAHeroMissileItTouches() throws Exception
  {
    set(TankCanvas.actors[7], "owner", enemy(0, 0, 1, false));
    Tank heroShot = TankCanvas.actors[8];
    heroShot.spawn(x(hero) + 8, y(hero) - 8, 6, 23);
    // With extra flag 2, the hero missile survives: after the hit, slot 8 still has type 6 while
    // slot 7 is cleared.
    call(heroShot, "addExtraFlag", new Class[] { int.class }, new Object[] { new Integer(2) });
    shootHero();
    assertEquals(5, hero.stats[3]);
    assertEquals(-1, TankCanvas.actors[7].type);
    assertEquals(6, heroShot.type);
  }

  @Test
  public void protectionBlocksRingTheBaseAndLeaveItOpen() throws Exception
  {
    // Argument 1 fills columns 8 and 11 in rows 17 to 19, plus row 17 of column 9, and leaves the
    // inner cells and row 16 open.
    TankCanvas.setProtectionBlocks((byte)1);
    for (int row = 17; row < 20; row++)
    {
      assertEquals(1, TileMap.tileGrid[row][8]);
      assertEquals(1, TileMap.tileGrid[row][11]);
      assertEquals(0, TileMap.tileGrid[row][7]);
    }
    assertEquals(1, TileMap.tileGrid[17][9]);
    assertEquals(0, TileMap.tileGrid[18][9]);
    assertEquals(0, TileMap.tileGrid[19][10]);
    assertEquals(0, TileMap.tileGrid[16][9]);
    // Argument 5 keeps cell (17, 8) at 1 and does not start the level timer.
    TankCanvas.setProtectionBlocks((byte)5);
    assertEquals(1, TileMap.tileGrid[17][8]);
    assertFalse(TankCanvas.timerActive);
  }
}
