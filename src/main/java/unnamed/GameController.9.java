package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameController extends Canvas {
	/**
	 * 进入画面100之前的画面
	 */
	private static byte saveSlotCount = 0;
	private boolean busy = false;

	/**
	 * 当前的游戏画面
	 */
	public byte screenState = 0;

	public static boolean musicOn = true;

	/**
	 * 游戏是否正在运行
	 */
	public static boolean gameRunning = false;

	/**
	 * 当前关卡
	 */
	public static int level = 0;
	private static int counterA = 0, counterB = 0;

	public static byte[] saveData;
	private static boolean endingDone = false;
	public ExplosionEffect[] sprites;

	public boolean[] colorUsed = new boolean[7];

	public boolean paused2 = false;

	public StarSprite[] items;

	public Ripple[] tiles;

	public QuadTile[] columns2;

	public Obstacle[] items2;

	public NoodlesSprite noodles;

	public ItemShopView effects;

	public GameOverScreen hud;

	public ScorePanel overlay;

	public TitleScreen dialog = null;

	public Random random;

	public Image attackRightAltImage = null;

	public Image guardLeftImage = null;

	public Image backgroundImage = null;

	public Image highlightImage = null;

	public Image imgCursor = null;

	public Image moonImage = null;

	public static Image cachedImage = null;

	public Image ballImage = null;

	public Image boomImage = null;

	public Image flagImage = null;

	public int playerX = 38, ballY = 0, dieX, dieY, dropY, frameCount = 0;

	public static int lives = 99;

	public int elapsed = 0, countdown = 33;
	private static int coinCounts[] = new int[7];
	private static byte lives2 = 3;

	public byte coinIndex = 0, walkFrame = 0, gravityStep = 4, baseSpeed = 4, bounceA = 0, animCounter = 0,
			ammoType = 0, jumpStep = 10;

	public boolean jumping = false;

	public static boolean facingLeft = false, facingRight = true;

	public boolean invulnerable = false, canMove = true, walking = false, leftHeld = false, rightHeld = false,
			jumpStarted = false, confirmMode = false, jumpLeft = false, jumpRight = false, hanging = false;

	public static boolean attackingLeft = false, attackingRight = false, actionHeldA = false, actionHeldB = false;

	public boolean forceCamera = false, alarmSounded = false, inputReady = true, paused = false;

	public static boolean pausedCollision = false;
	public boolean leftUpHeld = false, leftDownHeld = false, rightUpHeld = false, rightDownHeld = false,
			climbingUp = false, climbingDown = false, releasing = false;

	public boolean pendingDraw = false;

	public static boolean acting = false;

	public static boolean musicEnabled = true;

	public static boolean dialogOpen = false;

	public boolean assetsReady = false;

	public boolean awaitingStart = true, gameOver = false;

	public boolean blinkOn = false;

	public int blinkPhase = ScreenSize.width;

	public SelectScreen popup;

	public static int maxSlots = 8;

	private boolean showNoItemText = false;

	public byte menuSubIndex = 0;

	public static int animFrames[] = new int[7];

	public static int frameDurations[] = {42, 64, 86, 108, 120, 142, 164};

	public static boolean animate = true;

	private static byte saveBuffer[] = new byte[20];

	public StoryDialog keyHandler;

	private boolean introPending = true;

	private boolean hintPending = true;

	private int introTimer;

	private void handleMenuKey2(int arg0) {
		if (dialog != null) {
			// The first key press on the title screen only opens the menu panel and does not act
			// on the key.
			if (!dialog.showCursor && !dialog.figureVisible) {
				dialog.panelOpen = true;
				dialog.showCursor = true;
				dialog.visibleRows = 4;
				for (int i = 0; i < dialog.rowOffsets.length; i++) {
					dialog.rowOffsets[i] = 16;
				}

				dialog.sparklesActive = true;
				dialog.panelHeight = 0x5f;
				dialog.countdown = 0;
				dialog.figureVisible = false;
			} else if (dialog.figureVisible) {
				dialog.panelOpen = true;
				dialog.figureVisible = false;
			} else {
				if (dialog.panelOpen && dialog.showCursor) {
					switch (arg0) {
						case 2:
						case 11:
							dialog.cursorRow--;
							if (dialog.cursorRow < 0) {
								dialog.cursorRow = (byte) (dialog.maxRows - 1);
							}
							break;
						case 5:
						case 10:
						case 17:
							switch (dialog.cursorRow) {
								case 0:
									// 新游戏：清空进度
									introPending = false;
									hintPending = false;
									introTimer = 0;
									level = 0;
									lives2 = 3;
									encodeNumber(saveBuffer, 0);
									counterA = 0;
									counterB = 0;
									endingDone = false;
									// A new game sets saveData[0] to 3 and every other byte to 0,
									// matching the lives2 value of 3 set above.
									for (int i = 0; i < saveData.length; i++) {
										if (i >= 1) {
											saveData[i] = 0;
										} else {
											saveData[i] = 3;
										}
									}

									for (int i = 0; i < coinCounts.length; i++) {
										coinCounts[i] = 0;
									}

									gameOver = false;
									screenState = 15;
									break;
								case 1:
									if (SaveManager.hasJudgeStore()) {
										gameRunning = false;
										assetsReady = false;
										gameOver = false;
										SaveManager.loadRecord(0);
										screenState = 13;
									} else {
										// With no saved store, busy is set. keyReleased then
										// ignores every key, and nothing shown here clears it.
										busy = true;
										return;
									}
									break;
								case 2:
									screenState = 5;
									break;
								case 3:
									screenState = 4;
									break;
								case 4:
									screenState = 6;
									break;
								case 5:
									// saveSlotCount records the screen active before screen 100.
									saveSlotCount = screenState;
									screenState = 100;
									break;
							}
							break;
						case 8:
						case 12:
							dialog.cursorRow++;
							// The cursor wraps from the last row back to row 0, and from row 0 up
							// to maxRows - 1.
							if (dialog.cursorRow > dialog.maxRows - 1) {
								dialog.cursorRow = 0;
								return;
							}
							break;
					}
				}
				return;
			}
		}

	}

	private void handleKeyAction(int arg0) {
		label79:
		{
			// While hanging, direction keys go to handleDirectionKey, and jumping is blocked
			// unless actionHeldB is set. Keys 10, 5, 1, 3 and 18, an open popup, or a jump in
			// progress fall through to the normal key switch.
			if (hanging && !dialogOpen && !actionHeldB && arg0 != 10 && arg0 != 5 && arg0 != 1 && arg0 != 3 && arg0 != 18 && !jumping) {
				if (!pausedCollision) {
					handleDirectionKey(arg0);
				}
			} else if (!hanging || jumping || (hanging && actionHeldB) || dialogOpen || arg0 == 10 || arg0 == 5 || arg0 == 1 || arg0 == 3 || arg0 == 18) {
				switch (arg0) {
					case 1:
						// Key 1 has no code of its own here: it leaves only the switch, not
						// label79, so it falls through to the jump-left block after the switch.
						// Every other case leaves label79 and skips that block.
						break;
					case 3:
						if (!dialogOpen) {
							if (attackingLeft && !pausedCollision && !acting) {
								attackingRight = false;
								attackingLeft = false;
								actionHeldA = false;
								actionHeldB = false;
								hanging = false;
								rightUpHeld = false;
								rightDownHeld = false;
								leftUpHeld = false;
								leftDownHeld = false;
							}
							if (((hanging && actionHeldB) || !hanging) && !canMove && !jumping && !acting && !pausedCollision
									&& (gravityStep != 0 && rightHeld || gravityStep == 0)) {
								walkFrame = 0;
								animCounter = 0;
								frameCount = 0;
								facingLeft = false;
								facingRight = true;
								jumping = true;
								jumpLeft = false;
								jumpRight = true;
								jumpStarted = true;
								canMove = false;
							}
						}
						break label79;
					case 4:
					case 13:
						if (!dialogOpen) {
							walking = true;
							if (!pausedCollision && !acting) {
								facingLeft = true;
								facingRight = false;
								leftHeld = true;
								rightHeld = false;
							}
							if (releasing) {
								releasing = false;
							}
						}
						break label79;
					case 2:
					case 11:
						if (dialogOpen && popup != null) {
							popup.selectIndex--;
							if (popup.selectIndex < 0) {
								// Moving up from the first popup row wraps to initialRow, the last
								// row reachable here.
								popup.selectIndex = popup.initialRow;
							}
						}
						break label79;
					case 5:
					case 10:
						if (dialogOpen && popup != null) {
							switch (popup.selectIndex) {
								case 0:
									popup.releaseImages();
									dialogOpen = false;

									// The level track cycles through seven files: for example,
									// level 9 plays "/mid/3.mid".
									Sound.trackName = "/mid/" + (level % 7 + 1) + ".mid";
									if (musicEnabled) {
										Sound.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
										Sound.resume();
									}
									break;
								case 1:
									screenState = 5;
									break;
								case 2:
									screenState = 4;
									break;
								case 3:
									Sound.trackName = "/mid/title.mid";
									if (musicEnabled) {
										Sound.playMidi("/mid/title.mid", -1);
										Sound.resume();
									}
									screenState = 1;
									dialogOpen = false;
									gameRunning = false;
									break;
								case 4:
									saveSlotCount = screenState;
									screenState = 100;
									break;
							}
							// The popup cursor always returns to the first row after a choice, so
							// the next open starts at the top.
							popup.selectIndex = 0;
						} else if (!dialogOpen) {
							if (hanging) {
								actionHeldB = false;
								actionHeldA = false;
								attackingRight = false;
								attackingLeft = false;
								if (!actionHeldB) {
									releasing = true;
								}
								if (actionHeldA) {
									canMove = true;
								}
								hanging = false;
							}
							if (!canMove && !jumping && !pausedCollision && !acting) {
								if (facingLeft) {
									walkFrame = 4;
								}
								if (facingRight) {
									walkFrame = 0;
								}
								jumpStarted = true;
								jumping = true;
								canMove = false;
								jumpLeft = false;
								jumpRight = false;
								frameCount = 0;
							}
						}
						break label79;
					case 18:
						if (dialogOpen) {
							popup.releaseImages();
							dialogOpen = false;
							Sound.trackName = "/mid/" + (level % 7 + 1) + ".mid";
							if (musicEnabled) {
								Sound.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
								Sound.resume();
							}
						}
						break label79;
					case 6:
					case 14:
						if (!dialogOpen) {
							walking = true;
							if (!pausedCollision && !acting) {
								facingLeft = false;
								facingRight = true;
								leftHeld = false;
								rightHeld = true;
							}
							if (releasing) {
								releasing = false;
							}
						}
						break label79;
					case 7:
						if ((!pausedCollision && !jumping && !canMove && !actionHeldA && !attackingLeft && !acting && !attackingRight) || pausedCollision) {
							if (!pausedCollision) {
								// The item menu opens only if some slot has a count. If every
								// count is zero, the loop reaches the last index and shows the
								// no-items text instead.
								for (int i = 0; i < coinCounts.length; i++) {
									if (coinCounts[i] != 0) {
										pausedCollision = true;
										showNoItemText = false;
										walking = false;
										break;
									}
									if (i == coinCounts.length - 1) {
										pausedCollision = false;
										showNoItemText = true;
										menuSubIndex = 0;
									}
								}
							} else {
								pausedCollision = false;
							}
						}
						break label79;
					case 8:
					case 12:
						if (dialogOpen && popup != null) {
							popup.selectIndex++;
							if (popup.selectIndex > popup.initialRow) {
								popup.selectIndex = 0;
							}
						}
						break label79;
					case 9:
						// An item can be used only while standing still with gravityStep 0, or
						// from the open item menu, and only if the selected slot has a count left.
						if (((!jumping && !canMove && !actionHeldA && !attackingLeft && !acting && !attackingRight && gravityStep == 0) || pausedCollision)
								&& coinCounts[coinIndex] != 0) {
							for (int i = 0; i < noodles.actors.length; i++) {
								noodles.actors[i].reset();
							}

							switch (coinIndex) {
								case 0:
									noodles.active[0] = true;
									noodles.active[0] = true;
									noodles.ready[0] = true;
									noodles.reversing[0] = false;
									noodles.frameIndices[0] = 0;
									noodles.finished[0] = false;
									noodles.shiftY = ballY;
									noodles.bombActive = true;
									coinCounts[0]--;
									break;
								case 1:
									noodles.active[1] = true;
									noodles.ready[1] = true;
									noodles.hyperCharges = 20;
									noodles.active[1] = true;
									noodles.reversing[1] = false;
									noodles.frameIndices[1] = 0;
									coinCounts[1]--;
									break;
								case 2:
									noodles.active[2] = true;
									noodles.ready[2] = true;
									noodles.reversing[2] = false;
									noodles.frameIndices[2] = 0;
									noodles.finished[2] = false;
									noodles.itemOffsets[2] = 0;
									noodles.moveUp[2] = true;
									noodles.moveDown[2] = false;
									coinCounts[2]--;
									break;
								case 3:
									noodles.active[3] = true;
									noodles.ready[3] = true;
									noodles.reversing[3] = false;
									noodles.frameIndices[3] = 0;
									noodles.finished[3] = false;
									noodles.itemOffsets[3] = 0;
									noodles.moveUp[3] = true;
									noodles.moveDown[3] = false;
									coinCounts[3]--;
									break;
								case 4:
									noodles.active[4] = true;
									noodles.ready[4] = true;
									noodles.reversing[4] = false;
									noodles.frameIndices[4] = 0;
									noodles.finished[4] = false;
									noodles.itemOffsets[4] = 0;
									noodles.moveUp[4] = true;
									noodles.moveDown[4] = false;
									coinCounts[4]--;
									break;
								case 5:
									noodles.active[5] = true;
									noodles.ready[5] = true;
									noodles.demonCharges = 10;
									noodles.reversing[5] = false;
									noodles.frameIndices[5] = 0;
									coinCounts[5]--;
									break;
								case 6:
									noodles.active[6] = true;
									noodles.ready[6] = true;
									noodles.reversing[6] = false;
									noodles.finished[6] = false;
									noodles.itemOffsets[6] = 0;
									noodles.demonRise = 0;
									noodles.demonBaseY = ballY;
									noodles.waitTimer = 0;
									noodles.moveUp[6] = true;
									noodles.moveDown[6] = false;
									coinCounts[6]--;
									break;
							}

							// Using an item closes the item menu and sets acting. acting blocks
							// movement input and stops the time penalty in tick.
							pausedCollision = false;
							pendingDraw = true;
							acting = true;
						}
						break label79;
					case 17:
						if (!dialogOpen) {
							if (popup != null) {
								popup.selectIndex = 0;
							}
							// The pause popup cannot open during any phase of a jump.
							if (!jumpStarted && !jumping && !jumpLeft && !jumpRight) {
								dialogOpen = true;
							}
						} else if (dialogOpen && popup != null) {
							switch (popup.selectIndex) {
								case 0:
									popup.releaseImages();
									dialogOpen = false;

									Sound.trackName = "/mid/" + (level % 7 + 1) + ".mid";
									if (musicEnabled) {
										Sound.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
										Sound.resume();
									}
									break;
								case 1:
									screenState = 5;
									break;
								case 2:
									screenState = 4;
									break;
								case 3:
									Sound.trackName = "/mid/title.mid";
									if (musicEnabled) {
										Sound.playMidi("/mid/title.mid", -1);
										Sound.resume();
									}
									screenState = 1;
									dialogOpen = false;
									gameRunning = false;
									break;
								case 4:
									saveSlotCount = screenState;
									screenState = 100;
									break;
							}
							popup.selectIndex = 0;
						}
						break label79;
					default:
						break label79;
				}
				// key 1: jump to the left
				if (!dialogOpen) {
					if (attackingRight && !pausedCollision && !acting) {
						rightUpHeld = false;
						rightDownHeld = false;
						leftUpHeld = false;
						leftDownHeld = false;
						attackingRight = false;
						attackingLeft = false;
						actionHeldA = false;
						actionHeldB = false;
						hanging = false;
					}
					if (((hanging && actionHeldB) || !hanging) && !canMove && !jumping && !acting && !pausedCollision
							&& (gravityStep != 0 && leftHeld || gravityStep == 0)) {
						walkFrame = 4;
						frameCount = 0;
						animCounter = 0;
						facingLeft = true;
						facingRight = false;
						jumpLeft = true;
						jumpRight = false;
						jumping = true;
						jumpStarted = true;
						canMove = false;
					}
				}
			}
		}

		// item selection while the item menu is open
		if (!dialogOpen && pausedCollision) {
			switch (arg0) {
				case 4:
				case 13:
					if (!pausedCollision) {
						return;
					}
					coinIndex--;
					if (coinIndex < 0) {
						coinIndex = 6;
						return;
					}
					break;
				case 6:
				case 14:
					if (!pausedCollision) {
						return;
					}
					coinIndex++;
					if (coinIndex > 6) {
						coinIndex = 0;
						return;
					}
					break;
			}
		}

	}

	private void handleDirectionKey(int arg0) {
		switch (arg0) {
			case 2:
			case 11:
				if (attackingLeft || attackingRight) {
					climbingUp = true;
					climbingDown = false;
					if (attackingLeft) {
						leftUpHeld = true;
						leftDownHeld = false;
					}
					if (attackingRight) {
						rightUpHeld = true;
						rightDownHeld = false;
					}
				}
				return;
			case 4:
			case 13:
				if (actionHeldA || actionHeldB) {
					leftHeld = true;
					rightHeld = false;
					facingLeft = true;
					facingRight = false;
				}
				// Pressing left while hanging on the right side lets go, unless actionHeldA is
				// set. Pressing right does the same for the left side.
				if (attackingRight && !actionHeldA) {
					attackingRight = false;
					releasing = true;
					canMove = true;
					facingLeft = true;
					facingRight = false;
				}
				walking = true;
				return;
			case 6:
			case 14:
				if (actionHeldA || actionHeldB) {
					rightHeld = true;
					leftHeld = false;
					facingLeft = false;
					facingRight = true;
				}
				if (attackingLeft && !actionHeldA) {
					attackingLeft = false;
					releasing = true;
					canMove = true;
					facingLeft = false;
					facingRight = true;
				}
				walking = true;
				return;
			case 8:
			case 12:
				if (attackingLeft || attackingRight) {
					climbingUp = false;
					climbingDown = true;
					if (attackingLeft) {
						leftUpHeld = false;
						leftDownHeld = true;
					}
					if (attackingRight) {
						rightUpHeld = false;
						rightDownHeld = true;
					}
				}
				// Pressing down while actionHeldA is set drops every hold and lets the player move
				// again.
				if (actionHeldA) {
					attackingRight = false;
					attackingLeft = false;
					actionHeldA = false;
					actionHeldB = false;
					releasing = true;
					canMove = true;
				}
				break;
		}

	}

	public final void keyReleased(int arg0) {
		if (busy) {
			return;
		}
		// On screen 15 all key releases go to keyHandler instead of player movement.
		if (screenState == 15) {
			if (keyHandler != null) {
				keyHandler.keyReleased(arg0);
			}
		} else {
			switch (arg0) {
				case 6:
				case 14:
					// Walking only stops if the opposite direction is not still held, so rolling
					// from one key to the other keeps the player moving.
					if (!leftHeld) {
						walking = false;
						gravityStep = 0;
					}
					rightHeld = false;
					break;
				case 2:
				case 11:
					leftUpHeld = false;
					rightUpHeld = false;
					break;
				case 8:
				case 12:
					leftDownHeld = false;
					rightDownHeld = false;
					break;
				case 4:
				case 13:
					if (!rightHeld) {
						walking = false;
						gravityStep = 0;
					}
					leftHeld = false;
					break;
				case 5:
				case 10:
				case 1:
				case 3:
					break;
			}
		}

	}

	public final void tick() {
		// musicOn gates the whole update as well as the sound. Nothing advances while it is false,
		// while the game is not running, or while paused is set.
		if (musicOn && gameRunning && !paused) {
			// The timer stops while an item is in use and while item slots 6 or 1 are ready.
			if (!acting && !noodles.ready[6] && !noodles.ready[1]) {
				// The time penalty fires once every countdown + 1 ticks, because elapsed counts up
				// to countdown before it is reset. With countdown 33, lives drops by one every 34
				// ticks.
				if (elapsed >= countdown) {
					elapsed = 0;
					if (!confirmMode && !inputReady && !dialogOpen && !awaitingStart) {
						lives--;
					}
					// Above 20, an active blink only ends once blinkPhase has scrolled past -114;
					// then blinkPhase goes back to the screen width. At 20 or below the blink is
					// forced on.
					if (lives > 20) {
						if (blinkPhase < -114) {
							blinkOn = false;
							blinkPhase = ScreenSize.width;
						}
					} else {
						blinkOn = true;
					}
					if (lives <= 0) {
						lives = 0;
						// alarmSounded makes the death track and death position fire only once,
						// even though lives stays clamped at 0 on later ticks.
						if (!alarmSounded && !confirmMode) {
							Sound.trackName = "/mid/8.mid";
							if (musicEnabled) {
								// With the default maxSlots of 8, this sets the volume to 96.
								Sound.setVolume(maxSlots * 12);
								Sound.playMidi("/mid/8.mid", 1);
								Sound.resume();
							}

							alarmSounded = true;
							dieX = playerX;
							dieY = ballY;
						}
					}
				} else {
					elapsed++;
				}
			}

			if (animate) {
				for (int i = 0; i < animFrames.length; i++) {
					animFrames[i]++;
					// Each counter runs from 0 through frameDurations[i] inclusive, so slot 0
					// repeats every 43 ticks.
					if (animFrames[i] > frameDurations[i]) {
						animFrames[i] = 0;
					}
				}
			}

			if (jumping) {
				updatePhysics();
				advanceWalkAnimation();
			}

			if (walking) {
				applyMovement();
			}

			if ((!hanging && walking) || canMove) {
				decayIdleAnimation();
			}

			if (hanging && !pausedCollision && !acting) {
				handleMovement();
			}

			// When standing still, the bounce is cleared unless hanging, and the camera is forced
			// only when on the ground, alive and not in free movement.
			if (!walking && !jumping) {
				if (!hanging) {
					bounceA = 0;
				}

				gravityStep = 0;
				if (!hanging && !alarmSounded && !canMove) {
					forceCamera = true;
				}
			}

			// This runs after the idle check, so any motion, hanging or death overrides the
			// forceCamera set just above.
			if (canMove || hanging || alarmSounded || walking || jumping) {
				forceCamera = false;
			}

			if (invulnerable) {
				// ammoType counts up to jumpStep + 1 before baseSpeed drops by one. With jumpStep
				// 10, that is one step every 12 ticks. Reaching the floor of 4 ends
				// invulnerability.
				if (ammoType > jumpStep) {
					baseSpeed--;
					if (baseSpeed <= 4) {
						baseSpeed = 4;
						invulnerable = false;
					}
					ammoType = 0;
				} else {
					ammoType++;
				}
			}
		}

	}
}
