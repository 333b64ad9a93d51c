/*
 * Simulates every actor on a 220-pixel square field of 11-pixel tiles: the player's tank (type 0),
 * enemy tanks (types 1 to 4), the type 5 object, missiles (type 6) and pickups (type 7) all share
 * this class. handleEvent dispatches on type and a message code, where 0 initialises, 1 runs one
 * update step and 2 draws. Each update is driven by mode: 0 waits out an appearing delay, 1 acts,
 * and 99 plays a six-tick explosion before resetState frees the slot by setting type to -1. Actors
 * live in fixed slots of TankCanvas.actors: 0 to 6 are scanned as tanks, slot 6 is also the target
 * that ends the level, 7 to 13 hold missiles and 14 the pickup. They read and change
 * TileMap.tileGrid and static TankCanvas fields, and any position change must be followed by
 * updateBounds before another actor's overlap test reads the box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Tank implements Collidable, Sprites, Tickable, Drawable {
	/**
	 * Scratch array shared by all instances: meetsMissile stores a swept box in it,
	 * findOpenDirections stores a 0 or 1 per direction for chooseDirection, and fireMissile stores
	 * the launch point, so each use overwrites the previous one.
	 */
	private static int[] rectBuffer = new int[4];
	/**
	 * Second scratch box, filled only for the other missile in meetsMissile.
	 */
	private static int[] otherRectBuffer = new int[4];
	/**
	 * Actor that fired this missile; releaseOwner lowers its stats[2] in-flight count and clears
	 * this link.
	 */
	private Tank owner;
	/**
	 * Set during the hero's update when a key stepped or turned it, cleared when a tank or wall
	 * blocks it, and forced true while sliding.
	 */
	private boolean moving = false;
	private int x = 0;
	private int y = 0;
	/**
	 * Position before the latest step; blocked moves restore x or y from these, and tryMove uses
	 * prevY or prevX when moving down or right to find the leading row or column.
	 */
	private int prevX = 0;
	private int prevY = 0;
	/**
	 * Slot identifier; -1 marks a freed actor, and the missile draw message draws nothing while it
	 * is -1.
	 */
	public int id = -1;
	/**
	 * 0 while appearing (each type waits on tick), 1 active, 99 exploding; setMode also zeroes
	 * tick and frame.
	 */
	public int mode = 0;
	public int tick = 0;
	public int frame = 0;
	/**
	 * Selects the behaviour branch in handleEvent; -1 marks a free slot that every scan skips and
	 * fireMissile may claim.
	 */
	public int type = -1;
	/**
	 * 0 up, 1 left, 2 down, 3 right, matching how the movement code changes y and x.
	 */
	public int direction = 0;
	/**
	 * Direction at the start of the hero's update or of advance; a change lets the hero snap to
	 * the grid once.
	 */
	private int lastDirection = -1;
	/**
	 * Hits left before an enemy dies; set by the type's init message, 4 for type 4, which also
	 * uses it to pick its sprite column.
	 */
	private int health = 1;
	private int speed = 0;
	/**
	 * Side length in pixels: 22 for tanks and pickups, 6 for missiles; on the 220-pixel field the
	 * far clamp is 220 - size, e.g. 198 for a tank.
	 */
	private int size = 22;
	/**
	 * Box {left, top, right, bottom} refreshed by updateBounds; other actors read it directly in
	 * their overlap tests.
	 */
	private int[] bounds;
	/**
	 * Per-actor counters assigned from outside; for the hero [0] is the upgrade level 0 to 3, [1]
	 * shield ticks, [2] missiles in flight, [3] spare lives, [4] a countdown whose end clears
	 * extra flag 2, and tryMove writes [5]; pickups use [0] as their kind.
	 */
	public int[] stats;
	/**
	 * Bit set: 2 hides the actor in draw, 4 marks a flashing tank that drops a pickup when a hero
	 * missile hits it, 16 shields the hero.
	 */
	private int flags = 0;
	/**
	 * Second bit set: 1 makes a missile clear value-1 tiles, queues a quick return shot for an
	 * enemy and marks a collected pickup; 2 marks hero missiles and lets the hero pass value-3
	 * cells; 4 arms a hero slide and 8 means it is sliding.
	 */
	private int extraFlags = 0;

	public final void addFlag(int flag) {
		if ((this.flags & flag) == 0) {
			this.flags |= flag;
		}
	}

	public final boolean hasFlag(int flag) {
		return (this.flags & flag) != 0;
	}

	private void removeFlag(int flag) {
		if ((this.flags & flag) != 0) {
			this.flags &= ~flag;
		}
	}

	private boolean hasExtraFlag(int flag) {
		return (this.extraFlags & flag) != 0;
	}

	private void addExtraFlag(int flag) {
		if ((this.extraFlags & flag) == 0) {
			this.extraFlags |= flag;
		}
	}

	private void removeExtraFlag(int flag) {
		if ((this.extraFlags & flag) != 0) {
			this.extraFlags &= ~flag;
		}
	}

	/**
	 * Clears both flag sets, places the actor and runs its type's init message; bounds are not
	 * refreshed here, and direction, speed, health and stats keep their old values unless the init
	 * message sets them.
	 */
	public final void reset(int x, int y, int kind, int id, boolean spawnFlash) {
		this.extraFlags = 0;
		this.flags = 0;
		this.x = x;
		this.y = y;
		this.type = kind;
		this.id = id;
		this.mode = 0;
		this.tick = 0;
		if (spawnFlash) {
			addFlag(4);
		}
		handleEvent(0, 0);
	}

	/**
	 * Moves x while keeping the old value in prevX; meetsMissile uses it to pull the other missile
	 * onto the meeting point.
	 */
	private void setX(int x) {
		this.prevX = this.x;
		this.x = x;
	}

	private void setY(int y) {
		this.prevY = this.y;
		this.y = y;
	}

	/**
	 * Entry for every new actor: reset, then a bounds refresh so scans in the same frame see the
	 * new box.
	 */
	public final void spawn(int x, int y, int kind, int id) {
		reset(x, y, kind, id, false);
		updateBounds();
	}

	/**
	 * Returns 1 when the type handles the message and 0 otherwise. Messages 3 and 5 are accepted
	 * with no effect, except that types 1 to 4 answer message 5 with 1 only while
	 * TankCanvas.respawnTimer is positive; types 2, 3, 4, 6 and 7 have their own handlers.
	 */
	public final byte handleEvent(int msg, int param) {
		switch (this.type) {
		case 0: {
			switch (msg) {
			// Hero init only clears the shared slide state; health and size keep their defaults.
			case 0:
				TankCanvas.resetSlide();
				return 1;
			case 1:
				switch (this.mode) {
				case 0: {
					// The hero takes control after 16 ticks in mode 0.
					if (this.tick > 15) {
						setMode(1);
					}
					break;
				}
				case 1: {
					// Snapshot before input so the snap check below can tell that the hero turned.
					this.lastDirection = this.direction;
					this.moving = false;

					// Shield flag 16 lasts stats[1] updates; after respawnHero sets 100 it is
					// removed on the hundredth.
					if (this.hasFlag(16)) {
						this.stats[1]--;
						if (this.stats[1] == 0) {
							this.removeFlag(16);
						}
					}
					// While stats[4] is positive it counts down; only at zero does extra flag 2
					// clear, ending passage through value-3 cells.
					if (this.stats[4] > 0) {
						this.stats[4]--;
					} else {
						this.removeExtraFlag(2);
					}
					// Input is read only while the level timer is off or gameMode is 0.
					if (!TankCanvas.timerActive || TankCanvas.gameMode == 0) {
						// Either key mask fires; fireMissile itself enforces how many hero
						// missiles may be in flight.
						if ((TankCanvas.heldKeys & 0x20) != 0
								|| (TankCanvas.heldKeys & 0x4020) != 0) {
							// The missile speed is 6, or 9 at stats[0] 1 and 7 at stats[0] 2
							// or 3.
							int missileSpeed = 6;
							switch (this.stats[0]) {
							case 1:
								missileSpeed = 9;
								break;
							case 2:
								missileSpeed = 7;
								break;
							case 3:
								missileSpeed = 7;
								break;
							default:
								break;
							}
							fireMissile(true, missileSpeed);
						}
						// The four key blocks work alike and run in the order up, down, left,
						// right, so with several keys held the last one sets direction. A press
						// clears slideLength unless the slide is armed; a press in a new direction
						// while armed or sliding only returns the slide to armed with length 0;
						// otherwise the hero steps 2 pixels, faces the key and is clamped to the
						// field.
						if (TankCanvas.isUpHeld(false) || TankCanvas.isUpArrowHeld(false)) {
							if (!this.hasExtraFlag(4)) {
								TankCanvas.slideLength = 0;
							}
							if (this.direction != 0 && (this.hasExtraFlag(4) || this.hasExtraFlag(8))) {
								this.removeExtraFlag(8);
								this.addExtraFlag(4);
								TankCanvas.slideLength = 0;
							} else {
								this.moving = true;
								// While flag 8 is set, the key only turns the tank; continueSlide
								// supplies the motion.
								if (!this.hasExtraFlag(8)) {
									this.prevY = this.y;
									this.y -= 2;
								}
								this.direction = 0;
								if (this.y < 0) {
									this.y = 0;
								}
							}
						}
						if (TankCanvas.isDownHeld(false) || TankCanvas.isDownArrowHeld(false)) {
							if (!this.hasExtraFlag(4)) {
								TankCanvas.slideLength = 0;
							}
							if (this.direction != 2 && (this.hasExtraFlag(4) || this.hasExtraFlag(8))) {
								this.removeExtraFlag(8);
								this.addExtraFlag(4);
								TankCanvas.slideLength = 0;
							} else {
								this.moving = true;
								if (!this.hasExtraFlag(8)) {
									this.prevY = this.y;
									this.y += 2;
								}
								this.direction = 2;
								// Bottom clamp on the 220-pixel field: a 22-pixel tank stops at y
								// 198.
								if (this.y > (220 - this.size)) {
									this.y = 220 - this.size;
								}
							}
						}
						if (TankCanvas.isLeftHeld(false) || TankCanvas.isLeftArrowHeld(false)) {
							if (!this.hasExtraFlag(4)) {
								TankCanvas.slideLength = 0;
							}
							if (this.direction != 1 && (this.hasExtraFlag(4) || this.hasExtraFlag(8))) {
								this.removeExtraFlag(8);
								this.addExtraFlag(4);
								TankCanvas.slideLength = 0;
							} else {
								this.moving = true;
								if (!this.hasExtraFlag(8)) {
									this.prevX = this.x;
									this.x -= 2;
								}
								this.direction = 1;
								if (this.x < 0) {
									this.x = 0;
								}
							}
						}
						if (TankCanvas.isRightHeld(false) || TankCanvas.isRightArrowHeld(false)) {
							if (!this.hasExtraFlag(4)) {
								TankCanvas.slideLength = 0;
							}
							if (this.direction != 3 && (this.hasExtraFlag(4) || this.hasExtraFlag(8))) {
								this.removeExtraFlag(8);
								this.addExtraFlag(4);
								TankCanvas.slideLength = 0;
							} else {
								this.moving = true;
								if (!this.hasExtraFlag(8)) {
									this.prevX = this.x;
									this.x += 2;
								}
								this.direction = 3;
								if (this.x > (220 - this.size)) {
									this.x = 220 - this.size;
								}
							}
						}
					}

					// Bounds must hold the new position before hasTankAhead reads them through
					// inPath.
					updateBounds();
					// Running into another tank undoes this step on the moving axis, then
					// alignTo(speed) pulls the leading edge back onto a grid line when it is
					// within speed pixels of one.
					if (hasTankAhead(direction) && !hasExtraFlag(8) && this.moving) {
						switch (direction) {
							case 0:
								y = prevY;
								alignTo(speed);
								break;
							case 1:
								x = prevX;
								alignTo(speed);
								break;
							case 2:
								y = prevY;
								alignTo(speed);
								break;
							case 3:
								x = prevX;
								alignTo(speed);
								break;
							default:
								break;
							}
						this.moving = false;
					}
					// tryMove returns true when a wall cell blocks; the hero is then pulled back
					// to the grid line if within 2 pixels. The same call may start or stop a
					// slide.
					if (tryMove(direction, false) && !hasExtraFlag(8)) {
						alignTo(2);
						this.moving = false;
					}
					// With snapping on, the first update after a turn rounds the cross-axis
					// coordinate to the nearest multiple of 11 and ends the update here, skipping
					// the slide handling; e.g. x 15 turning up gives 15 % 11 = 4, so x becomes 11.
					if (TankCanvas.snapEnabled && this.direction != this.lastDirection && snapIfClose()) {
						break;
					}
					// A stopped hero with the slide armed starts sliding: flag 4 becomes flag 8.
					if (!this.moving && hasExtraFlag(4)) {
						this.removeExtraFlag(4);
						this.addExtraFlag(8);
					}
					// While sliding the hero counts as moving and continueSlide supplies a 2-pixel
					// step.
					if (this.hasExtraFlag(8)) {
						this.moving = true;
						continueSlide();
						// If that step meets a tank, a wall or the field edge, it is reversed by 2
						// pixels, aligned to the grid and all slide state is cleared.
						if (hasTankAhead(direction) || tryMove(direction, false) || isOutsideMap()) {
							GameUtil.debugLog("===滑冰时撞墙了===", 3);
							switch (this.direction) {
								case 0:
									this.prevY = this.y;
									this.y += 2;
									alignTo(2);
									this.moving = false;
									this.removeExtraFlag(4);
									this.removeExtraFlag(8);
									TankCanvas.resetSlide();
									break;
								case 1:
									this.prevX = this.x;
									this.x += 2;
									alignTo(2);
									this.moving = false;
									this.removeExtraFlag(4);
									this.removeExtraFlag(8);
									TankCanvas.resetSlide();
									break;
								case 2:
									this.prevY = this.y;
									this.y -= 2;
									alignTo(2);
									this.moving = false;
									this.removeExtraFlag(4);
									this.removeExtraFlag(8);
									TankCanvas.resetSlide();
									break;
								case 3:
									this.prevX = this.x;
									this.x -= 2;
									alignTo(2);
									this.moving = false;
									this.removeExtraFlag(4);
									this.removeExtraFlag(8);
									TankCanvas.resetSlide();
									break;
								default:
									break;
								}
						}
						// When stopped, prev equals current so later prev-based checks see no
						// motion.
						if (!this.moving) {
							this.prevX = this.x;
							this.prevY = this.y;
						}
					}
					break;
				}
				case 99: {
					// After the six explosion ticks the hero respawns instead of freeing its slot.
					if (this.tick >= 6) {
						this.respawnHero();
					}
					break;
				}
				default:
					break;
				}
				return 1;
			case 2:
				// Modes 0 and 99 go to render for the appear animation or explosion; otherwise the
				// sprite column is the upgrade level stats[0] times size, and under the shield one
				// of two overlay frames alternates each tick.
				if (this.mode != 0 && this.mode != 99) {
					Painter.drawRegion(TankCanvas.graphics, TankCanvas.actorImages[this.type],
							this.stats[0] * this.size, 0, this.size, this.size,
							Directions.transforms[this.direction], this.x, this.y, Graphics.TOP | Graphics.LEFT);
					if (hasFlag(16)) {
						if (this.tick % 2 == 0) {
							Painter.drawImageRegion(TankCanvas.graphics, TankCanvas.gameImages[6], 0, 0,
									this.size, this.size, this.x, this.y, Graphics.TOP | Graphics.LEFT);
						} else {
							Painter.drawImageRegion(TankCanvas.graphics, TankCanvas.gameImages[6], 0,
									this.size, this.size, this.size, this.x, this.y,
									Graphics.TOP | Graphics.LEFT);
						}
					}
					return 1;
				}
				render();
				return 1;
			case 3:
				return 1;
			case 5:
				return 1;
			default:
				return 0;
			}
		}
		case 1: {
			switch (msg) {
			case 0:
				this.health = 1;
				return 1;
			case 1:
				switch (this.mode) {
				case 0: {
					// Type 1 waits 41 ticks, then moves at speed 1 in a random direction.
					if (this.tick > 40) {
						setMode(1);
						this.speed = 1;
						this.direction = GameUtil.nextRandom(4);
					}
					break;
				}
				case 1: {
					// Enemies neither steer nor fire while respawnTimer is positive; pickup kind 1
					// sets it to 200.
					if (TankCanvas.respawnTimer <= 0) {
						this.direction = chooseDirection(false, false);
						// Extra flag 1 is set on this tank when one of its missiles was cancelled
						// by a hero missile; it then gets a 60% shot on the next tick divisible by
						// 5, the flag clears whether or not it fired, and no regular shot is tried
						// that tick.
						if (this.hasExtraFlag(1)) {
							if (this.tick % 5 == 0) {
								tryFire(5, 60);
								this.removeExtraFlag(1);
							}
							break;
						}
						// Otherwise a 70% shot every 30 ticks at missile speed 5.
						if (this.tick % 30 == 0) {
							tryFire(5, 70);
						}
					}
					break;
				}
				case 99: {
					if (this.tick >= 6) {
						this.resetState();
					}
					break;
				}
				default:
					break;
				}
				return 1;
			case 3:
				return 1;
			case 5:
				if (TankCanvas.respawnTimer > 0) {
					return 1;
				}
				return 0;
			default:
				return 0;
			}
		}
		case 2:
			return handleScoutEvent(msg);
		case 3:
			return handleFighterEvent(msg);
		case 4:
			return handleHeavyEvent(msg);
		case 5:
			switch (msg) {
			case 0:
				// Type 5 has no update step; its draw shows column 0 normally and column size in
				// mode 99 once the explosion frames are over.
				this.size = 22;
				return 1;
			case 1:
				return 1;
			case 2:
				if (this.mode == 99 && this.tick < 6) {
					drawExplosion();
					return 1;
				}
				Painter.drawRegion(TankCanvas.graphics, TankCanvas.actorImages[this.type],
						(this.mode == 99) ? this.size : 0, 0, this.size,
						this.size, Sprite.TRANS_NONE, this.x, this.y, Graphics.TOP | Graphics.LEFT);
				return 1;
			case 3:
				return 1;
			case 5:
				return 1;
			default:
				return 0;
			}
		case 6:
			return handleMissileEvent(msg);
		case 7:
			return handleItemEvent(msg);
		default:
			return 0;
		}
	}

	/**
	 * Missile behaviour: each update tests the tiles between its position and where it will be,
	 * moves it, then tests enemy or hero tanks, slot 6 and opposing missiles, stopping at the
	 * first hit.
	 */
	private byte handleMissileEvent(int msg) {
		switch (msg) {
		case 0:
			// Missiles are 6 pixels square.
			this.size = 6;
			return 1;
		case 1:
			switch (this.mode) {
			case 0: {
				// rows and cols hold the tile lines along and across the flight path; blockedBack
				// and blockedFront record whether the near or far cross line held the wall, only
				// to end the scan.
				int[] rows = { -1, -1 };
				int[] cols = { -1, -1 };
				boolean blocked = false;
				boolean blockedFront = false;
				boolean blockedBack = false;

				switch (this.direction) {
				case 0: {
					// Upward: test the row under the nose now and the row it reaches after speed
					// pixels, clamped at row 0; e.g. y 30 with speed 5 gives rows 2 and 2.
					rows[0] = this.y / 11;
					rows[1] = (this.y - this.speed) / 11;
					if (rows[1] < 0) {
						rows[1] = 0;
					}

					cols[0] = this.x / 11;
					cols[1] = this.x / 11 + 1;
					// One column when the missile lies inside a single tile column, else two; e.g.
					// x 19 spans 19 to 25, so columns 1 and 2.
					int colCount = this.x / 11 == (this.x + this.size)
							/ 11 ? 1 : 2;
					for (int r = 0; r < 2; r++) {
						for (int c = 0; c < colCount; c++) {
							int col = cols[c];
							// Low nibble 1 or 2 stops the missile; 2 is always cleared, 1 only by
							// a missile with extra flag 1.
							if ((TileMap.tileGrid[rows[r]][col] & 0xf) == 1
									|| (TileMap.tileGrid[rows[r]][col] & 0xf) == 2) {
								if (c == 0) {
									blockedBack = true;
								} else {
									blockedFront = true;
								}
								if ((TileMap.tileGrid[rows[r]][col] & 0xf) == 2) {
									TileMap.tileGrid[rows[r]][col] = 0;
								} else if (this.hasExtraFlag(1)) {
									TileMap.tileGrid[rows[r]][col] = 0;
								}
								// Upward hit: y moves to the lower edge of the hit row, (row + 1)
								// * 11.
								this.snapToCell(rows[r] + 1);
							}
						}
						// The current row is tested before the next one, and the scan ends after
						// the first row with a hit.
						if (blockedBack || blockedFront) {
							blocked = true;
							break;
						}
					}
					break;
				}
				case 1: {
					cols[0] = this.x / 11;
					cols[1] = (this.x - this.speed) / 11;
					if (cols[1] < 0) {
						cols[1] = 0;
					}

					rows[0] = this.y / 11;
					rows[1] = this.y / 11 + 1;
					int rowCount = this.y / 11 == (this.y + this.size) / 11 ? 1 : 2;
					for (int c = 0; c < 2; c++) {
						for (int r = 0; r < rowCount; r++) {
							int row = rows[r];
							if ((TileMap.tileGrid[row][cols[c]] & 0xf) == 1
									|| (TileMap.tileGrid[row][cols[c]] & 0xf) == 2) {
								if (r == 0) {
									blockedBack = true;
								} else {
									blockedFront = true;
								}
								if ((TileMap.tileGrid[row][cols[c]] & 0xf) == 2) {
									TileMap.tileGrid[row][cols[c]] = 0;
								} else if (this.hasExtraFlag(1)) {
									TileMap.tileGrid[row][cols[c]] = 0;
								}
								this.snapToCell(cols[c] + 1);
							}
						}
						if (blockedBack || blockedFront) {
							blocked = true;
							break;
						}
					}
					break;
				}
				case 2: {
					rows[0] = (this.y + this.size) / 11;
					rows[1] = (this.y + this.size + this.speed) / 11;
					// Downward: the grid is 20 tiles of 11 pixels, so a nose at row 20 or beyond
					// counts as blocked and the far row is clamped to 19.
					if (rows[0] >= 20) {
						blocked = true;
						break;
					}
					if (rows[1] >= 20) {
						rows[1] = 19;
					}

					cols[0] = this.x / 11;
					cols[1] = this.x / 11 + 1;
					int colCount = this.x / 11 == (this.x + this.size) / 11 ? 1 : 2;
					for (int r = 0; r < 2; r++) {
						for (int c = 0; c < colCount; c++) {
							int col = cols[c];
							if ((TileMap.tileGrid[rows[r]][col] & 0xf) == 1
									|| (TileMap.tileGrid[rows[r]][col] & 0xf) == 2) {
								if (c == 0) {
									blockedBack = true;
								} else {
									blockedFront = true;
								}
								if ((TileMap.tileGrid[rows[r]][col] & 0xf) == 2) {
									TileMap.tileGrid[rows[r]][col] = 0;
								} else if (this.hasExtraFlag(1)) {
									TileMap.tileGrid[rows[r]][col] = 0;
								}
								// Downward hit: y is set to the hit row times 11.
								this.snapToCell(rows[r]);
							}
						}
						if (blockedBack || blockedFront) {
							blocked = true;
							break;
						}
					}
					break;
				}
				case 3: {
					cols[0] = (this.x + this.size) / 11;
					cols[1] = (this.x + this.size + this.speed) / 11;
					if (cols[0] >= 20) {
						blocked = true;
						break;
					}
					if (cols[1] >= 20) {
						cols[1] = 19;
					}

					rows[0] = this.y / 11;
					rows[1] = this.y / 11 + 1;
					int rowCount = this.y / 11 == (this.y + this.size) / 11 ? 1 : 2;
					for (int c = 0; c < 2; c++) {
						for (int r = 0; r < rowCount; r++) {
							int row = rows[r];
							if ((TileMap.tileGrid[row][cols[c]] & 0xf) == 1
									|| (TileMap.tileGrid[row][cols[c]] & 0xf) == 2) {
								if (r == 0) {
									blockedBack = true;
								} else {
									blockedFront = true;
								}
								if ((TileMap.tileGrid[row][cols[c]] & 0xf) == 2) {
									TileMap.tileGrid[row][cols[c]] = 0;
								} else if (this.hasExtraFlag(1)) {
									TileMap.tileGrid[row][cols[c]] = 0;
								}
								this.snapToCell(cols[c]);
							}
						}
						if (blockedBack || blockedFront) {
							blocked = true;
							break;
						}
					}
					break;
				}
				default:
					break;
				}
				// 导弹撞墙后停止
				if (blocked || wouldExitMap()) {
					clampToBounds();
					alignTo(this.speed);
					setMode(99);
				}
				// 碰撞检测
				boolean isHero = this.hasExtraFlag(2);
				// Hero missiles test slots 1 to 5; any other missile tests slot 0 only.
				int startTankIndex = isHero ? 1 : 0;
				int endTankIndex = isHero ? 6 : 1;

				this.updateBounds();
				for (int t = startTankIndex; t < endTankIndex; t++) {
					Tank target = TankCanvas.actors[t];
					// Skips free slots, tanks still appearing in mode 0 and exploding ones.
					if (target.type == -1
							|| target.mode == 0
							|| target.mode == 99
							|| !this.collidesWith(target.bounds)) {
						continue;
					}
					// 打掉闪烁的坦克，触发生成奖励道具
					if (isHero && target.hasFlag(4)) {
						// The pickup goes in slot 14 on a random tile-aligned cell with a random
						// kind in stats[0], and the flashing flag is cleared so each flashing tank
						// yields one pickup.
						Tank rewardTank = TankCanvas.actors[14];
						rewardTank.stats = new int[1];
						rewardTank.stats[0] = GameUtil.nextRandom(7);
						rewardTank.updateBounds();
						rewardTank.spawn(GameUtil.nextRandom(19) * 11,
								GameUtil.nextRandom(19) * 11, 7, 29);
						GameUtil.debugLog("生成道具： "
								+ TankCanvas.actors[14].stats[0] + "位置： x: "
								+ this.x + " y: " + this.y, 3);
						target.removeFlag(4);
					}
					// Puts the missile against the facing edge of the target before it is freed.
					switch (this.direction) {
					case 0:
						this.y = target.getY() + target.size;
						break;
					case 1:
						this.x = target.getX() + target.size;
						break;
					case 2:
						this.y = target.getY() - this.size;
						break;
					case 3:
						this.x = target.getX() - this.size;
						break;
					default:
						break;
					}
					// Flag 16 shields the target. For the hero, stats[3] drops on every unshielded
					// hit; going below zero ends the level with gameMode 1 and stops this update.
					if (!target.hasFlag(16)) {
						target.hit(1);
						if (target.equals(TankCanvas.hero) && --target.stats[3] < 0) {
							TankCanvas.timerActive = true;
							TankCanvas.frameCounter = 0;
							TankCanvas.gameMode = 1;
							return 1;
						}
					}
					// A spent missile hits nothing more.
					this.explode(false);
					return 1;
				}
				this.updateBounds();
				// A missile from either side that touches actors[6] ends the level with gameMode
				// 1.
				Tank base = TankCanvas.actors[6];
				if (base.type != -1
						&& base.mode != 0
						&& base.mode != 99
						&& this.collidesWith(base.bounds)) {
					TankCanvas.timerActive = true;
					TankCanvas.gameMode = 1;
					TankCanvas.frameCounter = 0;
					// setMode(99) switches slot 6 to its mode 99 update and drawing.
					base.setMode(99);
					this.explode(false);
					return 1;
				}
				this.updateBounds();
				// Missiles from opposite sides whose swept boxes meet cancel: the other is freed
				// at once, this one explodes, and the non-hero owner gets extra flag 1 for a quick
				// return shot; the owner is flagged before releaseOwner clears the link.
				for (int t = 7; t < 14; t++) {
					Tank other = TankCanvas.actors[t];
					if (other.type != -1
							&& other != this
							&& other.mode != 99
							&& (isHero ? !other.hasExtraFlag(2) : other.hasExtraFlag(2))
							&& this.meetsMissile(other)) {
						other.speed = 0;
						if (isHero) {
							other.owner.addExtraFlag(1);
						} else {
							this.owner.addExtraFlag(1);
						}
						other.releaseOwner();
						other.resetState();
						this.explode(false);
						return 1;
					}
				}
				break;
			}
			case 99: {
				// The owner is released at tick 5, one tick before the slot is freed at tick 6;
				// the second release does nothing because owner is then null.
				if (this.tick == 5) {
					this.releaseOwner();
				}
				if (this.tick >= 6) {
					this.resetState();
					this.releaseOwner();
				}
				break;
			}
			default:
				break;
			}
			return 1;
		case 2:
			if (this.id != -1) {
				if (this.mode == 99) {
					drawExplosion();
				} else {
					Painter.drawRegion(TankCanvas.graphics, TankCanvas.actorImages[this.type], 0, 0,
							this.size, this.size, Directions.transforms[this.direction],
							this.x, this.y, Graphics.TOP | Graphics.LEFT);
				}
			}
			return 1;
		case 3:
			return 1;
		case 5:
			return 1;
		default:
			return 0;
		}
	}

	// Draws one frame of the six-frame explosion centred on the tank.
	private void drawExplosion() {
		if (this.tick >= 6) {
			return;
		}
		// Frames rise 0, 1, 2 and fall back; explosionFrames holds four ints per frame, the source
		// region's x, y, width and height, so index 2 reads entries 8 to 11, and the region is
		// centred on the actor.
		int[] frames = { 0, 1, 2, 2, 1, 0 };
		int index = frames[this.tick];
		Painter.drawRegion(TankCanvas.graphics, TankCanvas.gameImages[0],
				Sprites.explosionFrames[index << 2], Sprites.explosionFrames[(index << 2) + 1],
				Sprites.explosionFrames[(index << 2) + 2], Sprites.explosionFrames[(index << 2) + 3], Sprite.TRANS_NONE,
				this.x + (this.size >> 1) - (Sprites.explosionFrames[(index << 2) + 2] >> 1),
				this.y + (this.size >> 1) - (Sprites.explosionFrames[(index << 2) + 3] >> 1), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Frees the missile immediately without mode 99, first returning the owner's in-flight count.
	 */
	private void explode(boolean exploding) {
		// 导弹命中目标时触发的爆炸
		this.speed = 0;
		if (this.owner != null) {
			this.releaseOwner();
		}
		this.resetState();
	}

	/**
	 * Lowers the owner's stats[2], never below 0, and drops the link so a second call does
	 * nothing.
	 */
	private void releaseOwner() {
		if (this.owner != null) {
			this.owner.stats[2]--;
			if (this.owner.stats[2] < 0) {
				this.owner.stats[2] = 0;
			}
			this.owner = null;
		}
	}

	/**
	 * Moves a non-hero tank speed pixels and resolves the result: with snapping on, an off-grid
	 * cross coordinate is rounded and the step undone; at a field edge it is clamped and turns to
	 * an open direction; a tank ahead undoes the step and reverses it; a wall aligns it and turns
	 * it to an open direction.
	 */
	public final void advance() {
		this.lastDirection = this.direction;
		switch (this.direction) {
		case 0: {
			this.prevY = this.y;
			this.y -= this.speed;

			if (TankCanvas.snapEnabled && this.snapIfClose()) {
				this.updateBounds();
			} else {
				this.updateBounds();
				if (this.y < 0) {
					this.y = 0;
					// At the edge, rectBuffer is filled with the directions tryMove reports as
					// passable and chooseDirection picks one.
					this.findOpenDirections(true);
					this.direction = this.chooseDirection(false, true);
					this.updateBounds();
				} else {
					// A tank ahead undoes the step and reverses the direction; the wall check then
					// runs for the reversed direction.
					if (this.hasTankAhead(this.direction)) {
						this.y = this.prevY;
						this.direction = 2;
					}
					if (this.tryMove(this.direction, false)) {
						this.alignTo(this.speed);
						this.findOpenDirections(true);
						this.direction = this.chooseDirection(false, true);
					}
				}
			}
			break;
		}
		case 1: {
			this.prevX = this.x;
			this.x -= this.speed;

			if (TankCanvas.snapEnabled && this.snapIfClose()) {
				this.updateBounds();
			} else {
				this.updateBounds();
				if (this.x < 0) {
					this.x = 0;
					this.findOpenDirections(true);
					this.direction = this.chooseDirection(false, true);
					this.updateBounds();
				} else {
					if (this.hasTankAhead(1)) {
						this.x = this.prevX;
						this.direction = 3;
					}
					if (this.tryMove(this.direction, false)) {
						this.alignTo(this.speed);
						this.findOpenDirections(true);
						this.direction = this.chooseDirection(false, true);
					}
				}
			}
			break;
		}
		case 2: {
			this.prevY = this.y;
			this.y += this.speed;

			if (TankCanvas.snapEnabled && this.snapIfClose()) {
				this.updateBounds();
			} else {
				this.updateBounds();
				if (this.y > 220 - this.size) {
					this.y = 220 - this.size;
					this.findOpenDirections(true);
					this.direction = this.chooseDirection(false, true);
					this.updateBounds();
				} else {
					if (this.hasTankAhead(this.direction)) {
						this.y = this.prevY;
						this.direction = 0;
					}
					if (this.tryMove(this.direction, false)) {
						this.alignTo(this.speed);
						this.findOpenDirections(true);
						this.direction = this.chooseDirection(false, true);
					}
				}
			}
			break;
		}
		case 3: {
			this.prevX = this.x;
			this.x += this.speed;

			if (TankCanvas.snapEnabled && this.snapIfClose()) {
				this.updateBounds();
			} else {
				this.updateBounds();
				if (this.x > 220 - this.size) {
					this.x = 220 - this.size;
					this.findOpenDirections(true);
					this.direction = this.chooseDirection(false, true);
					this.updateBounds();
				} else {
					if (this.hasTankAhead(this.direction)) {
						this.x = this.prevX;
						this.direction = 1;
					}
					if (this.tryMove(this.direction, false)) {
						this.alignTo(this.speed);
						this.findOpenDirections(true);
						this.direction = this.chooseDirection(false, true);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Advances the actor speed pixels along its direction, saving prev, and returns true when that
	 * passes a field edge; the missile update relies on it as its movement step. E.g. moving up
	 * from y 3 at speed 5 gives y -2 and true.
	 */
	private boolean wouldExitMap() {
		switch (this.direction) {
		case 0: {
			this.prevY = this.y;
			this.y -= this.speed;

			if (this.y < 0) {
				return true;
			}
			break;
		}
		case 1: {
			this.prevX = this.x;
			this.x -= this.speed;
			if (this.x < 0) {
				return true;
			}
			break;
		}
		case 2: {
			this.prevY = this.y;
			this.y += this.speed;

			if (this.y > 220 - this.size) {
				return true;
			}
			break;
		}
		case 3: {
			this.prevX = this.x;
			this.x += this.speed;
			if (this.x > 220 - this.size) {
				return true;
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * True when any edge of the box lies outside 0 to 220.
	 */
	private boolean isOutsideMap() {
		if (this.x >= 0 && this.x + this.size <= 220 && this.y >= 0
				&& this.y + this.size <= 220) {
			return false;
		}
		return true;
	}

	/**
	 * The hero at stats[0] 3 drops to 0 instead of dying. Other types lose one health; at zero
	 * they enter mode 99 and are recorded in killScores.
	 */
	private void hit(int damage) {
		switch (this.type) {
		case 0: {
			if (this.stats[0] == 3) {
				this.stats[0] = 0;
				break;
			}
			this.speed = 0;
			this.setMode(99);
			break;
		}
		default: {
			// Type 4 starts at health 4, so it takes four hits, and draw changes its sprite column
			// with each one.
			this.health--;
			if (this.health < 1) {
				this.speed = 0;
				this.setMode(99);
				TankCanvas.killScores[TankCanvas.enemyIndex] = this.type;
				TankCanvas.enemyIndex++;
			}
			break;
		}
		}
	}

	/**
	 * Inclusive overlap against {left, top, right, bottom}, so boxes that share only an edge count
	 * as touching.
	 */
	private boolean collidesWith(int[] other) {
		return this.bounds[2] >= other[0] && this.bounds[0] <= other[2]
				&& this.bounds[3] >= other[1] && this.bounds[1] <= other[3];
	}

	/**
	 * Strict overlap: boxes that only share an edge do not count.
	 */
	private static boolean overlaps(int[] first, int[] second) {
		return first[2] > second[0] && first[0] < second[2] && first[3] > second[1]
				&& first[1] < second[3];
	}

	/**
	 * Tests whether two missiles' swept boxes overlap and, if so, moves both to a shared point so
	 * they cancel where they met. A pair on the same axis meets at the midpoint, e.g. y 40 and 60
	 * gives (40 + 60) >> 1 = 50; crossing pairs meet at the crossing.
	 */
	private boolean meetsMissile(Tank other) {
		this.fillSweptRect(rectBuffer);
		other.fillSweptRect(otherRectBuffer);
		if (overlaps(rectBuffer, otherRectBuffer)) {
			switch (this.direction) {
			case 0:
			case 2: {
				if (other.direction == 0
						|| other.direction == 2) {
					this.y = this.y + other.getY() >> 1;
					other.setY(this.y);
					break;
				}
				this.y = other.getY();
				other.setX(this.x);
				break;
			}
			case 1:
			case 3: {
				if (other.direction == 0
						|| other.direction == 2) {
					this.x = other.getX();
					other.setY(this.y);
					break;
				}
				this.x = this.x + other.getX() >> 1;
				other.setX(this.x);
				break;
			}
			default:
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Must follow every position change before any other actor tests this box.
	 */
	public final void updateBounds() {
		this.bounds[0] = this.x;
		this.bounds[1] = this.y;
		this.bounds[2] = this.x + this.size;
		this.bounds[3] = this.y + this.size;
	}

	/**
	 * Extends the box by speed pixels opposite to travel, covering where the missile was before
	 * this tick's move; e.g. moving up at y 50 with speed 5 gives top 50 and bottom 50 + 5 + 6 =
	 * 61.
	 */
	private void fillSweptRect(int[] rect) {
		switch (this.direction) {
		case 0: {
			rect[0] = this.x;
			rect[1] = this.y;
			rect[2] = this.x + this.size;
			rect[3] = this.y + this.speed + this.size;
			break;
		}
		case 1: {
			rect[0] = this.x;
			rect[1] = this.y;
			rect[2] = this.x + this.speed + this.size;
			rect[3] = this.y + this.size;
			break;
		}
		case 2: {
			rect[0] = this.x;
			rect[1] = this.y - this.speed;
			rect[2] = this.x + this.size;
			rect[3] = this.y + this.size;
			break;
		}
		case 3: {
			rect[0] = this.x - this.speed;
			rect[1] = this.y;
			rect[2] = this.x + this.size;
			rect[3] = this.y + this.size;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Restarting tick makes each mode's timers, such as the spawn delay and the six explosion
	 * ticks, count from zero.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		this.tick = 0;
		this.frame = 0;
	}

	/**
	 * Flag 2 hides the actor, which is how pickups blink. Type 4 uses column (health - 1) * size,
	 * e.g. health 3 gives 44, unless flashing; the flash overlay from flashImages[type - 1] shows
	 * while bit 2 of tick is clear, four ticks on and four off.
	 */
	public final void draw() {
		if (hasFlag(2)) {
			return;
		}
		int frameX = 0;
		if (this.type == 4 && !hasFlag(4)) {
			frameX = (this.health - 1) * this.size;
		}

		Painter.drawRegion(TankCanvas.graphics, TankCanvas.actorImages[this.type], frameX, 0, this.size,
				this.size, Directions.transforms[this.direction], this.x, this.y,
				Graphics.TOP | Graphics.LEFT);

		if ((this.mode > 0) && (TankCanvas.flashImages[this.type - 1] != null)
				&& hasFlag(4) && (this.tick & 4) == 0) {
			Painter.drawRegion(TankCanvas.graphics, TankCanvas.flashImages[this.type - 1], 0,
					0, this.size, this.size,
					Directions.transforms[this.direction], this.x,
					this.y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Mode 99 shows the explosion, mode 0 a looping eight-step appear animation cut from
	 * gameImages[5] in rows 18 pixels tall, any other mode the normal sprite.
	 */
	public final void render() {
		if (this.mode == 99 && this.tick <= 6) {
			drawExplosion();
		} else if (this.mode == 0) {
			final int[] frames = { 0, 0, 1, 1, 2, 2, 1, 1 };
			Painter.drawImageRegion(TankCanvas.graphics, TankCanvas.gameImages[5], 0,
					frames[this.tick % frames.length] * 18, 20, 18, this.x, this.y,
					Graphics.TOP | Graphics.LEFT);
		} else {
			this.draw();
		}
	}

	/**
	 * Checks the map cells at the leading edge for direction dir. It returns whether a wall blocks
	 * when justCheck is false, or whether the tank can still go that way when true. Unless
	 * justCheck, a tank stopped by a cell corner is nudged up to 4 pixels sideways onto the grid
	 * line; for the hero it also starts or ends ice slides.
	 */
	private boolean tryMove(int dir, boolean justCheck) {
		// Out-of-field coordinates are only logged, not corrected.
		if (this.x < 0 || this.x > 220 || this.y < 0 || this.y > 220) {
			GameUtil.debugLog("【坦克坐标异常】 --- " + this.type + "号坦克,当前坐标X: "
					+ this.x + ",Y: " + this.y, 1);
		}

		boolean blocked = false;
		boolean canMoveCenter = true;
		int colCount = 0;
		// A 22-pixel tank spans two 11-pixel cells when aligned and three otherwise; e.g. x 15
		// covers 15 to 37, columns 1, 2 and 3.
		int[] rows = { -1, -1, -1 };
		int[] cols = { -1, -1, -1 };

		switch (dir) {
		// NOTE:只有墙，不用考虑坦克相交
		case 0: {
			// Up: only the row holding the top edge is tested for walls; rows[1] and rows[2]
			// extend downward for the ice test.
			rows[0] = this.y / 11;
			if (rows[0] >= 20) {
				rows[0] = 19;
			}
			rows[1] = rows[0] + 1;
			rows[2] = rows[1] + 1;
			if (rows[2] >= 20) {
				rows[2] = 19;
			}
			if (this.x % 11 != 0 && (this.type != 6 || this.mode == 99)) {
				if (this.type != 6) {
					cols[0] = this.x / 11;
					cols[1] = cols[0] + 1;
					cols[2] = cols[1] + 1 >= 20 ? 19 : cols[1] + 1;
					colCount = 3;
				}
			} else {
				cols[0] = this.x / 11;
				cols[1] = cols[0] + 1;
				colCount = 2;
			}
			for (int k = 0; k < colCount; k++) {
				if (!isFreeCell(rows[0], cols[k])) {
					blocked = true;
					canMoveCenter = false;

					this.removeExtraFlag(4);
					this.removeExtraFlag(8);

					break;
				}
			}

			if (blocked == false) {
				if (this.type == 0) {
					// An unblocked hero over any cell with low nibble 4 arms a slide the first
					// time, with slideLength (nextRandom(3) + 1) * 5; leaving such cells ends any
					// slide.
					if (touchesIce(rows, 3, cols, colCount)) {
						if (!this.hasExtraFlag(8)) {
							if (!this.hasExtraFlag(4) && TankCanvas.slideLength >= 0) {
								TankCanvas.slideLength = (GameUtil.nextRandom(3) + 1) * 5;
								TankCanvas.slideStep = 0;
								this.addExtraFlag(4);
							}
							this.continueSlide();
						}
					} else {
						this.removeExtraFlag(4);
						this.removeExtraFlag(8);
						TankCanvas.resetSlide();
					}
				}
			}

			// Corner help: when the wall is in an end column and the tank is within 4 pixels of
			// clearing it, x moves to the grid line; e.g. x 19 with column 1 blocked gives 11 - 8
			// = 3, so x becomes 22, and x 14 with column 3 blocked becomes 11.
			if (blocked && this.type != 6 && colCount == 3) {
				if (((isFreeCell(rows[0], cols[1]) && isFreeCell(rows[0], cols[2])) || (isFreeCell(
						rows[0], cols[1]) && isFreeCell(rows[0], cols[0])))) {
					if (isFreeCell(rows[0], cols[0]) == false
							&& 11 - this.x % 11 <= 4) {
						if (!justCheck) {
							this.x += 11 - this.x % 11;
							this.prevX = this.x - this.speed;
						}
						canMoveCenter = true;
					}
					if (isFreeCell(rows[0], cols[2]) == false && this.x % 11 <= 4) {
						if (!justCheck) {
							this.x -= this.x % 11;
							this.prevX = this.x + this.speed;
						}
						canMoveCenter = true;
					}
				}
			}
			// A hard block ends any hero slide.
			if (canMoveCenter == false && this.type == 0) {
				this.removeExtraFlag(4);
				this.removeExtraFlag(8);

				TankCanvas.resetSlide();
			}

			break;
		}
		case 1: {
			// Left mirrors up on the other axis: the column of the left edge is tested and
			// colCount here holds the number of rows.
			cols[0] = this.x / 11;
			if (cols[0] >= 20) {
				cols[0] = 19;
			}
			cols[1] = cols[0] + 1;
			cols[2] = cols[1] + 1;
			if (cols[2] >= 20) {
				cols[2] = 19;
			}
			if (this.y % 11 == 0) {
				rows[0] = this.y / 11;
				rows[1] = rows[0] + 1;
				colCount = 2;
			} else {
				rows[0] = this.y / 11;
				rows[1] = rows[0] + 1;
				rows[2] = rows[1] + 1 >= 20 ? 19 : rows[1] + 1;
				colCount = 3;
			}
			for (int k = 0; k < colCount; k++) {
				if (!isFreeCell(rows[k], cols[0])) {
					blocked = true;
					canMoveCenter = false;

					this.removeExtraFlag(4);
					this.removeExtraFlag(8);

					break;
				}
			}

			if (blocked == false) {
				if (this.type == 0) {
					if (touchesIce(rows, colCount, cols, 3)) {
						if (!this.hasExtraFlag(8)) {
							if (!this.hasExtraFlag(4) && TankCanvas.slideLength >= 0) {
								TankCanvas.slideLength = (GameUtil.nextRandom(3) + 1) * 5;
								TankCanvas.slideStep = 0;
								this.addExtraFlag(4);
							}
							this.stats[5] = 0x1010;
							this.continueSlide();
						}
					} else {
						this.removeExtraFlag(4);
						this.removeExtraFlag(8);
						TankCanvas.resetSlide();
					}
				}
			}

			if (blocked && colCount == 3) {
				if (((isFreeCell(rows[1], cols[0]) && isFreeCell(rows[2], cols[0])) || (isFreeCell(
						rows[1], cols[0]) && isFreeCell(rows[0], cols[0])))) {
					if (isFreeCell(rows[0], cols[0]) == false
							&& 11 - this.y % 11 <= 4) {
						if (!justCheck) {
							this.y += 11 - this.y % 11;
							this.prevY = this.y - this.speed;
						}
						canMoveCenter = true;
					}
					if (isFreeCell(rows[2], cols[0]) == false && this.y % 11 <= 4) {
						if (!justCheck) {
							this.y -= this.y % 11;
							this.prevY = this.y + this.speed;
						}
						canMoveCenter = true;
					}
				}
			}

			if (canMoveCenter == false && this.type == 0) {
				this.removeExtraFlag(4);
				this.removeExtraFlag(8);
				TankCanvas.resetSlide();
			}

			break;
		}
		case 2: {
			// Down: the leading row comes from the bottom edge at prevY, plus one when this step
			// crossed into a new row off the grid; e.g. prevY 20, y 23, size 22 gives 23 / 11 = 2
			// > 1 and 23 % 11 = 1, so row 42 / 11 + 1 = 4.
			if (this.y / 11 > this.prevY / 11 && this.y % 11 != 0) {
				rows[0] = (this.prevY + this.size) / 11 + 1;
			} else {
				rows[0] = (this.prevY + this.size) / 11;
			}
			if (rows[0] >= 20) {
				rows[0] = 19;
			}
			// rows[1] and rows[2] step back upward for the ice test.
			rows[1] = rows[0] - 1;
			rows[2] = rows[1] - 1;
			if (this.x % 11 == 0) {
				cols[0] = this.x / 11;
				cols[1] = cols[0] + 1;
				colCount = 2;
			} else {
				cols[0] = this.x / 11;
				cols[1] = cols[0] + 1;
				cols[2] = cols[1] + 1 >= 20 ? 19 : cols[1] + 1;
				colCount = 3;
			}
			for (int k = 0; k < colCount; k++) {
				if (!isFreeCell(rows[0], cols[k])) {
					blocked = true;
					canMoveCenter = false;

					this.removeExtraFlag(4);
					this.removeExtraFlag(8);

					break;
				}
			}

			if (blocked == false) {
				if (this.type == 0) {
					if (touchesIce(rows, 3, cols, colCount)) {
						if (!this.hasExtraFlag(8)) {
							if (!this.hasExtraFlag(4) && TankCanvas.slideLength >= 0) {
								TankCanvas.slideLength = (GameUtil.nextRandom(3) + 1) * 5;
								TankCanvas.slideStep = 0;
								this.addExtraFlag(4);
							}
							this.stats[5] = 0x900;
							this.continueSlide();
						}
					} else {
						this.removeExtraFlag(4);
						this.removeExtraFlag(8);
						TankCanvas.resetSlide();
					}
				}
			}

			if (blocked && colCount == 3) {
				if (((isFreeCell(rows[0], cols[1]) && isFreeCell(rows[0], cols[2])) || (isFreeCell(
						rows[0], cols[1]) && isFreeCell(rows[0], cols[0])))) {
					if (isFreeCell(rows[0], cols[0]) == false
							&& 11 - this.x % 11 <= 4) {
						if (!justCheck) {
							this.x += 11 - this.x % 11;
							this.prevX = this.x - this.speed;
						}
						canMoveCenter = true;
					}
					if (isFreeCell(rows[0], cols[2]) == false && this.x % 11 <= 4) {
						if (!justCheck) {
							this.x -= this.x % 11;
							this.prevX = this.x + this.speed;
						}
						canMoveCenter = true;
					}
				}
			}

			if (canMoveCenter == false && this.type == 0) {
				this.removeExtraFlag(4);
				this.removeExtraFlag(8);

				TankCanvas.resetSlide();
			}

			break;
		}
		case 3: {
			// Right mirrors down, using the right edge and prevX.
			if (this.x / 11 > this.prevX / 11 && this.x % 11 != 0) {
				cols[0] = (this.prevX + this.size) / 11 + 1;
			} else {
				cols[0] = (this.prevX + this.size) / 11;
			}

			cols[1] = cols[0] - 1;
			cols[2] = cols[1] - 1;
			if (cols[0] >= 20) {
				cols[0] = 19;
			}
			if (this.y % 11 == 0) {
				rows[0] = this.y / 11;
				rows[1] = rows[0] + 1;
				colCount = 2;
			} else {
				rows[0] = this.y / 11;
				rows[1] = rows[0] + 1;
				rows[2] = rows[1] + 1 >= 20 ? 19 : rows[1] + 1;
				colCount = 3;
			}
			for (int k = 0; k < colCount; k++) {
				if (!isFreeCell(rows[k], cols[0])) {
					blocked = true;
					canMoveCenter = false;

					this.removeExtraFlag(4);
					this.removeExtraFlag(8);

					break;
				}
			}

			if (blocked == false) {
				if (this.type == 0) {
					if (touchesIce(rows, colCount, cols, 3)) {
						if (!this.hasExtraFlag(8)) {
							if (!this.hasExtraFlag(4) && TankCanvas.slideLength >= 0) {
								TankCanvas.slideLength = (GameUtil.nextRandom(3) + 1) * 5;
								TankCanvas.slideStep = 0;
								this.addExtraFlag(4);
							}
							this.stats[5] = 0x2040;
							this.continueSlide();
						}
					} else {
						this.removeExtraFlag(4);
						this.removeExtraFlag(8);
						TankCanvas.resetSlide();
					}
				}
			}

			if (blocked && colCount == 3) {
				if (((isFreeCell(rows[1], cols[0]) && isFreeCell(rows[2], cols[0])) || (isFreeCell(
						rows[1], cols[0]) && isFreeCell(rows[0], cols[0])))) {
					if (isFreeCell(rows[0], cols[0]) == false
							&& 11 - this.y % 11 <= 4) {
						if (!justCheck) {
							this.y += 11 - this.y % 11;
							this.prevY = this.y - this.speed;
						}
						canMoveCenter = true;
					}
					if (isFreeCell(rows[2], cols[0]) == false && this.y % 11 <= 4) {
						if (!justCheck) {
							this.y -= this.y % 11;
							this.prevY = this.y + this.speed;
						}
						canMoveCenter = true;
					}
				}
			}

			if (canMoveCenter == false && this.type == 0) {
				this.removeExtraFlag(4);
				this.removeExtraFlag(8);

				TankCanvas.resetSlide();
			}
			break;
		}
		default:
			break;
		}
		// justCheck callers want whether the way is still passable; movers want whether a wall was
		// hit.
		if (justCheck) {
			return canMoveCenter;
		}
		return blocked;
	}

	/**
	 * Low nibble 0 or above 3 is passable; 1 and 2 always block; 3 blocks unless the actor has
	 * extra flag 2.
	 */
	private boolean isFreeCell(int row, int col) {
		return ((TileMap.tileGrid[row][col] & 0xf) < 1
				|| (TileMap.tileGrid[row][col] & 0xf) > 3 || ((TileMap.tileGrid[row][col] & 0xf) == 3 && this
				.hasExtraFlag(2)));
	}

	/**
	 * Scans actors 0 to 6 for one ahead and within reach as judged by inPath, ignoring empty slots
	 * and mode 99. The strict coordinate comparison keeps a tank from matching itself. For any
	 * tank but the hero, a hit also refills rectBuffer through findOpenDirections.
	 */
	private boolean hasTankAhead(int direction) {
		boolean blocked = false;
		switch (direction) {
		case 0: {
			for (int i = 0; i < 7; i++) {
				if (TankCanvas.actors[i].type != -1
						&& TankCanvas.actors[i].mode != 99
						&& this.y > TankCanvas.actors[i].y
						&& this.inPath(TankCanvas.actors[i].bounds)) {
					blocked = true;
				}
			}
			break;
		}

		case 1: {
			for (int i = 0; i < 7; i++) {
				if (TankCanvas.actors[i].type != -1
						&& TankCanvas.actors[i].mode != 99
						&& this.x > TankCanvas.actors[i].x
						&& this.inPath(TankCanvas.actors[i].bounds)) {
					blocked = true;
				}
			}
			break;
		}

		case 2: {
			for (int i = 0; i < 7; i++) {
				if (TankCanvas.actors[i].type != -1
						&& TankCanvas.actors[i].mode != 99
						&& this.y < TankCanvas.actors[i].y
						&& this.inPath(TankCanvas.actors[i].bounds)) {
					blocked = true;
				}
			}
			break;
		}

		case 3: {
			for (int i = 0; i < 7; i++) {
				if (TankCanvas.actors[i].type != -1
						&& TankCanvas.actors[i].mode != 99
						&& this.x < TankCanvas.actors[i].x
						&& this.inPath(TankCanvas.actors[i].bounds)) {
					blocked = true;
				}
			}
			break;
		}

		default:
			break;
		}
		if (blocked && this.type != 0) {
			this.findOpenDirections(true);
		}
		return blocked;
	}

	/**
	 * Reads this tank's own direction and compares top-left corners: true when the target is
	 * within one size ahead and less than one size across. E.g. moving up at y 50 against a target
	 * at y 30 whose x differs by 10: 50 - 30 = 20 ≤ 22 and 10 < 22.
	 */
	private boolean inPath(int targetBounds[]) {
		boolean result = false;
		switch (this.direction) {
		case 0: {
			if (this.bounds[1] - targetBounds[1] <= this.size
					&& Math.abs(this.bounds[0] - targetBounds[0]) < this.size) {
				result = true;
			}
			break;
		}

		case 1: {
			if (this.bounds[0] - targetBounds[0] <= this.size
					&& Math.abs(this.bounds[1] - targetBounds[1]) < this.size) {
				result = true;
			}
			break;
		}

		case 2: {
			if (targetBounds[1] - this.bounds[1] <= this.size
					&& Math.abs(this.bounds[0] - targetBounds[0]) < this.size) {
				result = true;
			}
			break;
		}

		case 3: {
			if (targetBounds[0] - this.bounds[0] <= this.size
					&& Math.abs(this.bounds[1] - targetBounds[1]) < this.size) {
				result = true;
			}
			break;
		}

		default:
			break;
		}
		return result;
	}

	// Records in rectBuffer which other directions are free to move in.
	private void findOpenDirections(boolean calculateDirections) {
		rectBuffer[0] = 0;
		rectBuffer[1] = 0;
		rectBuffer[2] = 0;
		rectBuffer[3] = 0;
		for (int i = 0; i < 4; i++) {
			// The current direction stays 0, so chooseDirection with hasObstacle never picks it.
			if (i != this.direction) {
				rectBuffer[i] = this.tryMove(i, true) ? 1 : 0;
			}
		}
	}

	/**
	 * With hasObstacle it walks the four entries of rectBuffer, taking each open direction and
	 * stopping early when nextRandom(3) returns 1; with none open the direction is unchanged.
	 * Without it a new direction is drawn only on ticks divisible by 20.
	 */
	private int chooseDirection(boolean isSlip, boolean hasObstacle) {
		int selectedDir = this.direction;
		if (hasObstacle) {
			for (int i = 0; i < 4; i++) {
				if (rectBuffer[i] == 1) {
					selectedDir = i;
					if (GameUtil.nextRandom(3) == 1) {
						break;
					}
				}
			}
		} else if (this.tick % 20 == 0) {
			// A roll of 0 to 3 is used as is, 4 to 7 keeps the current direction (re-rolled from 4
			// when it is up), 8 to 10 means down, and 11 or more means right while x < 220, else
			// left.
			int nd = (selectedDir != -1) ? GameUtil.nextRandom(13) : GameUtil
					.nextRandom(4);
			if (nd >= 4 && nd <= 7) {
				nd = this.direction;
				if (nd == 0) {
					nd = GameUtil.nextRandom(4);
				}
			} else if (nd >= 8 && nd <= 10) {
				nd = 2;
			} else if (nd >= 11) {
				nd = (this.x < 220) ? 3 : 1;
			}

			// The turn is taken only when the perpendicular coordinate's remainder mod 11 is 9 or
			// 10, so that |r - 11| ≤ 2; any other remainder, including an aligned 0 which gives
			// 11, keeps the current direction.
			switch (nd) {
			case 0:
			case 2:
				if (Math.abs(this.x % 11 - 11) > 2) {
					return this.direction;
				}
				break;
			case 1:
			case 3:
				if (Math.abs(this.y % 11 - 11) > 2) {
					return this.direction;
				}
				break;
			default:
				break;
			}
			selectedDir = nd;
		}
		return selectedDir;
	}

	/**
	 * Pickup behaviour: it is shown on ticks divisible by 4 and hidden otherwise, applies its
	 * effect when its box strictly overlaps the hero's, and expires after 150 ticks.
	 */
	private byte handleItemEvent(int msg) {
		switch (msg) {
			case 0:
				this.size = 22;
				break;
			case 1:
				switch (this.mode) {
				case 0: {
					if (this.tick % 4 == 0) {
						if (this.hasFlag(2)) {
							this.removeFlag(2);
						}
					} else {
						if (!this.hasFlag(2)) {
							this.addFlag(2);
						}
					}
					final int[] heroBounds = TankCanvas.hero.bounds;
					boolean touched = this.bounds[2] > heroBounds[0] && this.bounds[0] < heroBounds[2]
							&& this.bounds[3] > heroBounds[1] && this.bounds[1] < heroBounds[3];
					if (touched) {
						// stats[0] picks the effect: 0 destroys live enemies, 1 sets respawnTimer
						// to 200, 2 sets fortifyTimer to 300 and calls setProtectionBlocks(1), 3
						// raises the hero's level to at most 3, 4 shields for 200 ticks, 5 sets
						// level 3, 6 adds a spare life up to 7.
						switch (this.stats[0]) {
							case 0:
								// This path skips hit, so killScores is not updated, but
								// resetState still counts these tanks.
								for (int i = 0; i < 5; ++i) {
									final Tank tank;
									if ((tank = TankCanvas.enemies[i]).id != -1 && tank.mode != 0 && tank.mode != 99) {
										tank.speed = 0;
										tank.setMode(99);
									}
								}
								break;
							case 1:
								TankCanvas.respawnTimer = 200;
								break;
							case 2:
								TankCanvas.fortifyTimer = 300;
								TankCanvas.setProtectionBlocks((byte) 1);
								break;
							case 3:
								if (++TankCanvas.hero.stats[0] > 3) {
									TankCanvas.hero.stats[0] = 3;
								}
								GameUtil.debugLog("主角类型为： " + TankCanvas.hero.stats[0], 5);
								break;
							case 4:
								TankCanvas.hero.addFlag(16);
								TankCanvas.hero.stats[1] = 200;
								GameUtil.debugLog("主角无敌了~~~~~~~", 5);
								break;
							case 5:
								TankCanvas.hero.stats[0] = 3;
								GameUtil.debugLog("主角类型为： " + TankCanvas.hero.stats[0], 5);
								break;
							case 6:
								if (++TankCanvas.hero.stats[3] > 7) {
									TankCanvas.hero.stats[3] = 7;
								}
								GameUtil.debugLog("生命加1------------", 5);
								break;
							default:
								break;
						}
						// Extra flag 1 marks the pickup as collected so mode 99 draws 500 with
						// drawNumber instead of vanishing at once.
						TankCanvas.bonusCount++;
						this.addExtraFlag(1);
						this.setMode(99);
					} else if (this.tick > 150) {
						this.setMode(99);
					}
					break;
				}
				// Mode 99: a timed-out pickup is freed on its next update, a collected one after
				// 16 ticks of the score display.
				case 99:
					if (this.hasFlag(2)) {
						this.removeFlag(2);
					}
					if (this.tick > 15 || !this.hasExtraFlag(1)) {
						this.resetState();
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				if (this.mode == 99 && this.hasExtraFlag(1)) {
					Painter.drawNumber(TankCanvas.graphics, TankCanvas.iconImages[0],
							7, 9, 500, 1,
							this.x, this.y, 3, false);
				} else {
					Painter.drawRegion(TankCanvas.graphics, TankCanvas.actorImages[this.type],
							this.stats[0] * this.size, 0, this.size,
							this.size, Sprite.TRANS_NONE, this.x, this.y, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 3:
				break;
			case 5:
				break;
			default:
				return 0;
		}
		return 1;
	}

	/**
	 * Type 4: health 4, speed 1 and missile speed 5, an 80% shot every 26 ticks and a 60% return
	 * shot after extra flag 1; otherwise the same mode flow as type 1.
	 */
	private byte handleHeavyEvent(int msg) {
		switch (msg) {
			case 0:
				this.health = 4;
				break;
			case 1:
				switch (this.mode) {
				case 0: {
					if (this.tick > 40) {
						this.setMode(1);
						this.speed = 1;
						this.direction = GameUtil.nextRandom(4);
					}
					break;
				}
				case 1: {
					if (TankCanvas.respawnTimer <= 0) {
						this.direction = this.chooseDirection(false, false);
					} else {
						break;
					}
					if (this.hasExtraFlag(1)) {
						if (this.tick % 5 == 0) {
							this.tryFire(5, 60);
							this.removeExtraFlag(1);
						}
						break;
					}
					if (this.tick % 26 == 0) {
						this.tryFire(5, 80);
						break;
					}
					break;
				}
				case 99: {
					if (this.tick >= 6) {
						this.resetState();
						break;
					}
					break;
				}
				default:
					break;
				}
				break;
			case 3:
				break;
			case 5:
				if (TankCanvas.respawnTimer > 0) {
					break;
				}
				return 0;
			default:
				return 0;
		}
		return 1;
	}

	/**
	 * Type 3: health 1, speed 3 and missile speed 5, a 60% shot every 14 ticks and a 100% return
	 * shot after extra flag 1.
	 */
	private byte handleFighterEvent(int msg) {
		switch (msg) {
			case 0:
				this.health = 1;
				break;
			case 1:
				switch (this.mode) {
				case 0: {
					if (this.tick > 40) {
						this.setMode(1);
						this.speed = 3;
						this.direction = GameUtil.nextRandom(4);
					}
					break;
				}
				case 1: {
					if (TankCanvas.respawnTimer <= 0) {
						this.direction = this.chooseDirection(false, false);
					} else {
						break;
					}
					if (this.hasExtraFlag(1)) {
						if (this.tick % 5 == 0) {
							this.tryFire(5, 100);
							this.removeExtraFlag(1);
						}
						break;
					}
					if (this.tick % 14 == 0) {
						this.tryFire(5, 60);
						break;
					}
					break;
				}
				case 99: {
					if (this.tick >= 6) {
						this.resetState();
						break;
					}
					break;
				}
				default:
					break;
				}
				break;
			case 3:
				break;
			case 5:
				if (TankCanvas.respawnTimer > 0) {
					break;
				}
				return 0;
			default:
				return 0;
		}
		return 1;
	}

	/**
	 * Type 2: health 1, speed 1 and missile speed 7, a 70% shot every 25 ticks and a 60% return
	 * shot after extra flag 1.
	 */
	private byte handleScoutEvent(int msg) {
		switch (msg) {
			case 0:
				this.health = 1;
				break;
			case 1:
				switch (this.mode) {
				case 0: {
					if (this.tick > 40) {
						this.setMode(1);
						this.speed = 1;
						this.direction = GameUtil.nextRandom(4);
					}
					break;
				}
				case 1: {
					if (TankCanvas.respawnTimer <= 0) {
						this.direction = this.chooseDirection(false, false);
					} else {
						break;
					}
					if (this.hasExtraFlag(1)) {
						if (this.tick % 5 == 0) {
							this.tryFire(7, 60);
							this.removeExtraFlag(1);
						}
						break;
					}
					if (this.tick % 25 == 0) {
						this.tryFire(7, 70);
						break;
					}
					break;
				}
				case 99: {
					if (this.tick >= 6) {
						this.resetState();
						break;
					}
					break;
				}
				default:
					break;
				}
				break;
			case 3:
				break;
			case 5:
				if (TankCanvas.respawnTimer > 0) {
					break;
				}
				return 0;
			default:
				return 0;
		}
		return 1;
	}

	private int getX() {
		return this.x;
	}

	private int getY() {
		return this.y;
	}

	/**
	 * type -1 is what fireMissile and every scan treat as a free slot. Removing types 1 to 4 counts
	 * toward killedCount, and the 20th ends the level with gameMode 0. owner and stats are
	 * kept.
	 */
	private void resetState() {
		// 重置坦克状态
		if (this.type > 0 && this.type < 5) {
			TankCanvas.killedCount++;
			TankCanvas.spawnedOnField--;
			GameUtil.debugLog("销毁了" + this.type + "号坦克, ID: " + this.id, 5);
			if (TankCanvas.killedCount == 20) {
				TankCanvas.timerActive = true;
				TankCanvas.frameCounter = 0;
				TankCanvas.gameMode = 0;
			}
		}
		// Clears mode, motion and flags so the slot reads as free; x, y and bounds keep their last
		// values, which scans ignore once type is -1.
		this.mode = 0;
		this.speed = 0;
		this.id = -1;
		this.type = -1;
		this.direction = 0;
		this.tick = 0;
		this.extraFlags = 0;
		this.flags = 0;
	}

	/**
	 * Places the hero at (66, 198), the bottom edge for a 22-pixel tank, facing up at level 0 with
	 * a 100-tick shield; spawn's reset clears the flags, so the shield flag is added afterwards.
	 */
	public final void respawnHero() {
		this.spawn(66, 198, 0, 0);
		this.direction = 0;
		this.addFlag(16);
		this.stats[0] = 0;
		this.stats[1] = 100;
	}

	/**
	 * Only bounds is allocated here; stats is assigned by whoever takes the slot.
	 */
	public Tank() {
		this.bounds = new int[4];
		this.id = -1;
	}

	/**
	 * True when a live tank in slots 0 to 6 strictly overlaps the 22-pixel square at x on the top
	 * edge, y 0 to 22.
	 */
	public static boolean isAreaOccupied(int x) {
		final int[] area = { x, 0, x + 22, 22 };
		for (int i = 0; i < 7; ++i) {
			if (TankCanvas.actors[i].type != -1 && TankCanvas.actors[i].mode != 99 && overlaps(area, TankCanvas.actors[i].bounds)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With chancePercent out of 100, calls fireMissile(false, missileSpeed).
	 */
	private byte tryFire(int missileSpeed, int chancePercent) {
		if (GameUtil.nextRandom(100) < chancePercent) {
			return this.fireMissile(false, missileSpeed);
		}
		return 0;
	}

	/**
	 * Launches a type 6 missile into the first free slot of actors 7 to 13 and returns 1. It
	 * returns 0 when the in-flight count stats[2] is at its limit or every slot is taken. Hero
	 * shots allow two in flight once stats[0] is 2 or more, otherwise one; other shots allow one.
	 */
	private byte fireMissile(boolean fromHero, int missileSpeed) {
		if (fromHero && this.stats != null) {
			if (this.stats[0] >= 2) {
				if (this.stats[2] >= 2) {
					return 0;
				}
			} else if (this.stats[2] > 0) {
				return 0;
			}
		}
		if (!fromHero && this.stats[2] >= 1) {
			return 0;
		}
		// Claims the first free missile slot and counts it in stats[2] before spawning.
		for (int i = 7; i < 14; ++i) {
			if (TankCanvas.actors[i].type == -1) {
				++this.stats[2];
				final Tank tank = TankCanvas.actors[i];
				switch (this.direction) {
				case 0: {
					// The launch point sits at the middle of the leading edge: 11 is half a tank
					// and 3 half a missile, so a tank at x 44 fires from x 52, centring the
					// missile on 55.
					rectBuffer[0] = this.x + 11 - 3;
					rectBuffer[1] = this.y;
					rectBuffer[2] = this.x + 11 - 3;
					rectBuffer[3] = this.y + 3;
					break;
				}

				case 1: {
					rectBuffer[0] = this.x;
					rectBuffer[1] = this.y + 11 - 3;
					rectBuffer[2] = this.x + 3;
					rectBuffer[3] = this.y + 11 - 3;
					break;
				}

				case 2: {
					rectBuffer[0] = this.x + 11 - 3;
					rectBuffer[1] = this.y + this.size;
					rectBuffer[2] = this.x + 11 - 3;
					rectBuffer[3] = this.y + this.size - 3;
					break;
				}
				case 3: {
					rectBuffer[0] = this.x + this.size;
					rectBuffer[1] = this.y + 11 - 3;
					rectBuffer[2] = this.x + this.size - 3;
					rectBuffer[3] = this.y + 11 - 3;
					break;
				}
				default:
					break;
				}

				// Missile ids run 22 to 28 for slots 7 to 13.
				tank.spawn(rectBuffer[0], rectBuffer[1], 6, i + 22 - 7);

				// Direction, owner and speed are set after spawn because reset leaves them as they
				// were.
				tank.direction = this.direction;
				tank.owner = this;
				tank.speed = missileSpeed;
				// Hero missiles get extra flag 2, which selects their targets in the hit tests,
				// and at level 3 also flag 1 so they clear value-1 tiles.
				if (fromHero) {
					tank.addExtraFlag(2);
					if (this.stats[0] == 3) {
						tank.addExtraFlag(1);
					}
				}
				return 1;
			}
		}
		return 0;
	}

	/**
	 * When the coordinate across the travel direction is off the 11-pixel grid, rounds it to the
	 * nearest line (remainder below 5 down, else up) and undoes this step along the travel axis;
	 * returns whether it did. E.g. x 18 moving up: 18 % 11 = 7, so x becomes 22.
	 */
	private boolean snapIfClose() {
		boolean forceTurn = false;

		switch (this.direction) {
		case 0:
		case 2: {
			if (this.x % 11 == 0) {
				break;
			}
			if (this.x % 11 < 5) {
				this.x -= this.x % 11;
				this.y = this.prevY;
				forceTurn = true;
			} else {
				this.x += 11 - this.x % 11;
				this.y = this.prevY;
				forceTurn = true;
			}
			break;
		}

		case 1:
		case 3: {
			if (this.y % 11 == 0) {
				break;
			}
			if (this.y % 11 < 5) {
				this.y -= this.y % 11;
				this.x = this.prevX;
				forceTurn = true;
			} else {
				this.y += 11 - this.y % 11;
				this.x = this.prevX;
				forceTurn = true;
			}
			break;
		}

		default:
			break;
		}
		return forceTurn;
	}

	/**
	 * Sets the travel-axis coordinate to cell * 11; missiles moving up or left pass row or column
	 * + 1 so they land on the far edge of the wall cell.
	 */
	private void snapToCell(int cell) {
		switch (this.direction) {
		case 0:
			this.y = cell * 11;
			break;
		case 1:
			this.x = cell * 11;
			break;
		case 2:
			this.y = cell * 11;
			break;
		case 3:
			this.x = cell * 11;
			break;
		default:
			break;
		}
	}

	/**
	 * Pulls the leading edge back onto the grid line behind it when it is past that line by at
	 * most n pixels: the top or left edge rounds up to the next multiple of 11, the bottom or
	 * right edge down. E.g. moving up at y 31 with n 2: 11 - 9 = 2, so y becomes 33; moving down
	 * at y 23, size 22: 45 % 11 = 1, so y becomes 22.
	 */
	private void alignTo(int n) {
		switch (this.direction) {
		case 0:
			if (11 - this.y % 11 <= n) {
				this.y += 11 - this.y % 11;
				return;
			}
			break;

		case 1:
			if (11 - this.x % 11 <= n) {
				this.x += 11 - this.x % 11;
				return;
			}
			break;

		case 2:
			if ((this.y + this.size) % 11 <= n) {
				this.y -= (this.y + this.size) % 11;
				return;
			}
			break;

		case 3:
			if ((this.x + this.size) % 11 <= n) {
				this.x -= (this.x + this.size) % 11;
				return;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clamps only the coordinate along the current direction to the range 0 to 220 - size.
	 */
	private void clampToBounds() {
		switch (this.direction) {
		case 0:
			if (this.y <= 0) {
				this.y = 0;
			}
			break;

		case 1:
			if (this.x <= 0) {
				this.x = 0;
			}
			break;

		case 2:
			if (this.y >= 220 - this.size) {
				this.y = 220 - this.size;
			}
			break;

		case 3:
			if (this.x >= 220 - this.size) {
				this.x = 220 - this.size;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * True when any of the first rowCount rows and colCount columns names a cell whose low nibble
	 * is 4.
	 */
	private static boolean touchesIce(int[] rows, int rowCount, int[] cols, int colCount) {
		int[] row = new int[3];
		int[] col = new int[3];
		for (int i = 0; i < 3; i++) {
			row[i] = rows[i];
			col[i] = cols[i];
		}
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				if ((TileMap.tileGrid[row[i]][col[j]] & 0xF) == 4) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs one slide step: off the field it ends the slide and clamps; with flag 8 it moves 2
	 * pixels per call until slideStep reaches slideLength, e.g. length 10 from step 0 gives 9
	 * moves, then clears the slide flags. With only flag 4 it does nothing.
	 */
	private void continueSlide() {
		if (this.isOutsideMap()) {
			this.removeExtraFlag(4);
			this.removeExtraFlag(8);
			TankCanvas.resetSlide();
			this.clampToBounds();
		} else if (hasExtraFlag(8)) {
			++TankCanvas.slideStep;
			if (TankCanvas.slideStep < TankCanvas.slideLength) {
				switch (this.direction) {
				case 0:
					this.prevY = this.y;
					this.y -= 2;
					return;

				case 1:
					this.prevX = this.x;
					this.x -= 2;
					return;

				case 2:
					this.prevY = this.y;
					this.y += 2;
					return;

				case 3:
					this.prevX = this.x;
					this.x += 2;
					return;

				default:
					break;
				}
			} else {
				TankCanvas.resetSlide();
				this.removeExtraFlag(4);
				this.removeExtraFlag(8);
			}
		}
	}
}
