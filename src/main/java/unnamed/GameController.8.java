package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import main.MainMIDlet;

public final class GameController extends Canvas {

	// screen to return to when the exit prompt (status 100) is cancelled
	private static byte saveSlot = 0;
	private boolean ignoreNextKey = false;
	public byte status = 0;

	public static boolean startupFlag = true;
	public static boolean gameStarted = false;

	public static int level = 0;
	public static int blockCount = 30;
	public static byte[] saveData;
	public ExplosionEffect[] sprites;
	public boolean[] menuFlags;
	public boolean[] colorUsed = new boolean[7];
	public boolean paused2 = false;
	public boolean resetFlag = true;

	public StarSprite[] items;

	public SpriteState[] blocks;

	public NameInputScreen effectTimer;

	public Ripple[] tiles;

	public QuadTile[] columns2;

	public Obstacle[] items2;

	public ItemEffects player;
	public ItemShopView effects;
	public GameOverScreen hud;
	public ScorePanel overlay;
	public TitleScreen dialog = null;
	public Image current_animation = null;
	public Image pkb1 = null;
	public Image background_1 = null;
	public static Image[] frog_body;
	public Image attack = null;
	public Image img_hurt = null;
	public Image img_die1 = null;
	public Image img_die2 = null;
	public Image img_crouch1 = null;
	public Image img_crouch2 = null;
	public Image background = null;
	public Image dialog_bg = null;
	public Image ef_select = null;
	public Image ef_weapon = null;
	public Image img_coin = null;
	public Image img_flying = null;
	public Image gravity = null;
	public Image scissors = null;
	public static Image img_rock = null;
	public Image closeEyes = null;
	public Image img_begin = null;
	public Image wind = null;
	public Image stone = null;
	public Image played = null;
	public Image[] Leaf;
	public Image img_trans_s = null;
	public static int[] topScores;
	public static String[] topNames;

	public int imgH = 0;
	public int box_x = 0;
	public int Start_x = 38;
	public int rotation = 0;
	public int clipY = 38;
	public int left_move = 0;
	public int bossDirection;
	public int rolling;
	public int menuState;
	public int attackTick = 0;
	public int jlap = 0;
	public int imgBaseX = 0;
	public static int notphoto = 99;
	public int show_x2 = 0;
	public int img_width = 33;
	private static int[] coinCounts = new int[7];

	public byte imgPhase = 0;
	public byte boomIndex = 0;
	public byte currentLevel = 1;
	public byte direction = 0;
	public byte fullRows = 2;
	public byte numCols = 4;
	public byte fade = 0;
	public byte ball = 4;
	public byte ballLimit = 4;
	public byte imgIndex = 0;
	public byte glowIndex = 0;
	public byte jumped = 0;
	public byte ballX = 0;
	public byte velocity = 2;
	public byte shopItemIndex = 0;
	public byte hitTimer = 10;
	public byte mapScrollSpeed = 2;
	public byte ballFrame = 0;
	public byte flameFrame = 0;
	public byte drumPhase = 0;
	public byte flameIndex2 = 3;
	public byte interval = 0;
	public byte spinT = 3;
	public byte glowIndex2 = 0;
	public byte flameIndex = 33;
	public byte flash = 0;
	public byte boomFrame = 0;
	public byte ballSpin = 0;

	public boolean flag = false;
	public static boolean paused_burn = false;
	public static boolean onGround = true;
	public boolean projectile2 = false;
	public boolean hideCursor = true;
	public boolean burnStarted = false;
	public boolean shopOn = false;
	public boolean eburning = false;
	public boolean faded = false;
	public boolean locked = false;
	public boolean animationPaused = false;
	public boolean hintsHidden = false;
	public boolean isAnimating = false;
	public boolean projectile = false;
	public boolean comboActive = false;
	public boolean isMoving = false;
	public static boolean img_mask2 = false;
	public static boolean root = false;
	public static boolean act = false;
	public static boolean act2 = false;
	public boolean bossIntro = false;
	public boolean hideUI = false;
	public boolean isBurning = false;
	public boolean paused = false;
	public boolean busy = true;
	public boolean hurtFlag2 = false;
	public static boolean act3 = false;
	public boolean showHint = false;
	public boolean ammowEffect = false;
	public boolean armorActive = false;
	public boolean projectileHit = false;
	public boolean animLocked = false;
	public boolean showScreen = false;
	public boolean unlockState = false;
	public boolean raining = false;
	public static boolean isMoving2 = false;
	public boolean galleryVisible = false;
	public boolean initialized = true;
	public static boolean musicOn = true;
	// true while a game is in progress, so leaving a menu returns to it
	public static boolean gameInProgress = false;
	public boolean continueMode = false;
	public boolean loading = true;
	public boolean starFalling = false;
	public boolean starFell = false;
	public Image left_imgs;
	public Image background_4;
	public MainMIDlet midlet;
	public SelectScreen popup;
	private VillageMap activePanel;
	public static boolean endingSeen;

	private static byte[] saveBuffer = new byte[20];
	private static int saveOffset;
	public StoryDialog keyHandler;
	private boolean skipKeyFlag;

	private boolean soundPending = true;
	private boolean musicPending = true;

	private Image teachImage;
	private int teachTimer;
	private int lastKey2;
	private ConfirmScreen helpScreen;
	private boolean dialogOpen2;

	/**
	 * Key codes are shared across screens: 4/13 and 6/14 move left and right, 2/11 and 8/12 move
	 * up and down, 5/10/17 confirm, and 18 goes back. Any key that the branches below do not
	 * handle is dropped.
	 */
	public final void keyPressed(int keyCode) {
		// Set when "continue" is chosen without a saved record, so the next key is swallowed
		// instead of acting on the game-over prompt.
		if (ignoreNextKey) {
			ignoreNextKey = false;
			return;
		}
		if (!dialogOpen2) {
			// the first key answers the sound prompt
			if (helpScreen != null) {
				boolean enableMusic;
				// Any confirm key turns music on and 18 turns it off. Other keys return without
				// setting dialogOpen2, so the prompt stays open.
				switch (keyCode) {
				case 5:
				case 10:
				case 17:
					enableMusic = true;
					break;
				case 18:
					enableMusic = false;
					break;
				default:
					return;
				}
				musicOn = enableMusic;
				dialogOpen2 = true;
				return;
			}
		} else if (!soundPending && status == 13) {
			if (teachTimer >= 10) {
				soundPending = true;
				teachTimer = 0;
				teachImage = null;
				return;
			}
		} else if (!musicPending && status == 2) {
			// The first key after the timer swaps in the second tip image and the second key
			// clears the tip. lastKey2 counts these presses and is never reset here.
			if (teachTimer >= 10) {
				lastKey2++;
				try {
					teachImage = Image.createImage("/gametip/2.png");
				} catch (IOException e) {
					System.out.println("img_teach is not found");
				}
				if (lastKey2 > 1) {
					musicPending = true;
					teachImage = null;
				}
				teachTimer = 0;
				return;
			}
		} else {
			// Set after saving from the village menu so the key that follows the save is
			// swallowed.
			if (skipKeyFlag) {
				skipKeyFlag = false;
				return;
			}
			switch (status) {
			case 0:
				return;
			case 1:
				handleMenuKey2(keyCode);
				return;
			case 2:
				if (gameStarted) {
					// Game keys are ignored while any of these transitional states is set, but the
					// ending check below still runs.
					if (!busy && !hurtFlag2 && !isAnimating && !loading && !isMoving2) {
						handleGameKey(keyCode);
					}
					if (isAnimating && galleryVisible) {
						endingSeen = true;
						return;
					}
				}
				return;
			case 3:
				// level selection, clamped to 1..blockCount
				switch (keyCode) {
				case 4:
				case 13:
					level--;
					// Level stays within 1..blockCount. The confirm key starts that level through
					// resetGame, which leaves status at 2.
					if (level <= 1) {
						level = 1;
					}
					return;
				case 5:
				case 10:
				case 17:
					gameStarted = false;
					continueMode = false;
					resetGame();
					return;
				case 6:
				case 14:
					level++;
					if (level >= blockCount) {
						level = blockCount;
					}
					return;
				case 18:
					status = 1;
					return;
				default:
					return;
				}
			case 4:
				switch (keyCode) {
				case 4:
				case 13:
					// Left and right both toggle music. When it is turned off the volume is zeroed
					// before the player is released. When it is turned on, the current
					// MidiPlayer.name replays with -1 as the loop count.
					if (musicOn) {
						musicOn = false;
						MidiPlayer.setVolume(0);
						MidiPlayer.release();
						return;
					}
					musicOn = true;
					MidiPlayer.playMidi(MidiPlayer.name, -1);
					MidiPlayer.resume();
					MidiPlayer.setVolume(100);
					return;
				case 6:
				case 14:
					if (musicOn) {
						musicOn = false;
						MidiPlayer.setVolume(0);
						MidiPlayer.release();
						return;
					}
					musicOn = true;
					MidiPlayer.playMidi(MidiPlayer.name, -1);
					MidiPlayer.resume();
					MidiPlayer.setVolume(100);
					return;
				case 18:
					// Back goes to the village if its menu is open, otherwise to the game if one
					// is running, otherwise to the title menu.
					if (activePanel != null && activePanel.menuOpen) {
						status = 13;
					} else if (!gameInProgress) {
						status = 1;
					} else {
						status = 2;
					}
					return;
				default:
					return;
				}
			case 5:
				// Pages are clamped to 0..pageCount-1. Leaving the help screen resets the page to
				// 0 so it reopens at the first page.
				if (HelpPages.ready) {
					switch (keyCode) {
					case 4:
					case 13:
						HelpPages.page--;
						if (HelpPages.page < 0) {
							HelpPages.page = 0;
						}
						return;
					case 6:
					case 14:
						HelpPages.page++;
						if (HelpPages.page > HelpPages.pageCount - 1) {
							HelpPages.page = HelpPages.pageCount - 1;
						}
						return;
					case 18:
						HelpPages.page = 0;
						if (!gameInProgress) {
							status = 1;
						} else {
							status = 2;
						}
						return;
					default:
						return;
					}
				}
				return;
			case 6:
				if (keyCode == 18) {
					status = 1;
				}
				return;
			case 7:
				return;
			case 8:
				if (hud != null && hud.active) {
					switch (keyCode) {
					case 2:
					case 11:
						hud.selection = 0;
						return;
					case 5:
					case 10:
					case 17:
						// Selection 0 continues from save slot 0 into the village (status 13). Any
						// other selection resets and goes to the title. resetGame sets status to
						// 2, so the status assignment must come after it.
						if (hud.selection == 0) {
							if (!SaveManager.hasRecord()) {
								ignoreNextKey = true;
								return;
							}
							hud.releaseImages();
							SaveManager.loadRecord(0);
							MidiPlayer.name = "/mid/title.mid";
							if (musicOn) {
								MidiPlayer.playMidi("/mid/title.mid", -1);
								MidiPlayer.resume();
							}
							status = 13;
						} else {
							hud.releaseImages();
							resetGame();
							gameStarted = false;
							MidiPlayer.name = "/mid/title.mid";
							if (musicOn) {
								MidiPlayer.playMidi("/mid/title.mid", -1);
								MidiPlayer.resume();
							}
							status = 1;
						}
						return;
					case 8:
					case 12:
						hud.selection = 1;
						return;
					default:
						return;
					}
				}
				return;
			case 9:
				return;
			case 10:
				if (effectTimer != null) {
					handleSaveMenuKey(keyCode);
				}
				return;
			case 12:
				return;
			case 13:
				if (activePanel != null) {
					if (!activePanel.menuOpen) {
						forwardKeyToPanel(keyCode);
						return;
					}
					if (effects != null && activePanel.menuOpen) {
						handleMenuKey(keyCode);
						return;
					}
				}
				return;
			case 15:
				if (keyHandler != null) {
					keyHandler.onKey(keyCode);
				}
				return;
			case 100:
				if (keyCode == 17) {
					MidiPlayer.stop();
					midlet.notifyDestroyed();
					midlet.destroyApp(false);
					return;
				}
				if (keyCode == 18) {
					// Cancelling the exit prompt restores the screen recorded in saveSlot when the
					// prompt was opened.
					status = saveSlot;
				}
				return;
			default:
				return;
			}
		}
	}

	/**
	 * enterRequested is checked even when the key was not forwarded. Setting status before
	 * resetGame is redundant, because resetGame also sets 2.
	 */
	private void forwardKeyToPanel(int keyCode) {
		if (activePanel != null) {
			if (!activePanel.menuOpen) {
				activePanel.onKey(keyCode);
			}
			if (activePanel.enterRequested) {
				status = 2;
				resetGame();
			}
		}
	}

	/**
	 * Name entry for the high-score table. There are five letter slots (currentChar 0..4), each
	 * cycling through 0..25 and wrapping at both ends.
	 */
	private void handleSaveMenuKey(int keyCode) {
		switch (keyCode) {
		case 2:
		case 11:
			if (!effectTimer.complete) {
				effectTimer.letterOffsets[effectTimer.currentChar]--;
				if (effectTimer.letterOffsets[effectTimer.currentChar] < 0) {
					effectTimer.letterOffsets[effectTimer.currentChar] = 25;
				}
			}
			return;
		case 4:
		case 13:
			if (!effectTimer.complete) {
				effectTimer.currentChar--;
				if (effectTimer.currentChar <= 0) {
					effectTimer.currentChar = 0;
				}
			}
			return;
		case 5:
		case 10:
		case 17:
			if (!effectTimer.complete) {
				effectTimer.complete = true;
				// 11 means "no place in the table". The new score takes the first slot it strictly
				// beats, so ties rank below existing entries.
				int insertAt = 11;
				int score = decodeNumber(saveBuffer, saveOffset);
				for (int i = 0; i < topScores.length; i++) {
					if (score > topScores[i]) {
						insertAt = i;
						break;
					}
				}
				encodeNumber(saveBuffer, score);
				if (insertAt < 11) {
					// shift lower entries down and put the new score in its place
					for (int shift = topScores.length - 1; shift >= insertAt; shift--) {
						if (shift != insertAt) {
							topScores[shift] = topScores[shift - 1];
							topNames[shift] = topNames[shift - 1];
						} else {
							topScores[shift] = score;
							topNames[shift] = effectTimer.result;
						}
					}
				}
				encodeNumber(saveBuffer, score);
				SaveManager.saveRecord(0);
				return;
			}
			// A confirm key after the name is saved goes back to the title menu with its music.
			MidiPlayer.name = "/mid/title.mid";
			if (musicOn) {
				MidiPlayer.playMidi("/mid/title.mid", -1);
				MidiPlayer.resume();
			}
			status = 1;
			return;
		case 6:
		case 14:
			if (!effectTimer.complete) {
				effectTimer.currentChar++;
				if (effectTimer.currentChar >= 4) {
					effectTimer.currentChar = 4;
				}
			}
			return;
		case 8:
		case 12:
			if (!effectTimer.complete) {
				effectTimer.letterOffsets[effectTimer.currentChar]++;
				if (effectTimer.letterOffsets[effectTimer.currentChar] > 25) {
					effectTimer.letterOffsets[effectTimer.currentChar] = 0;
				}
			}
			return;
		case 18:
			if (!effectTimer.complete) {
				effectTimer.currentChar--;
				// Back moves the cursor one letter left and sets fadeOut, but does not leave the
				// screen.
				effectTimer.fadeOut = true;
				if (effectTimer.currentChar <= 0) {
					effectTimer.currentChar = 0;
				}
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Clears every per-game field back to its declared default and drops image references.
	 * System.gc then has a chance to reclaim them before the next stage loads its images. This
	 * always ends with status 2.
	 */
	private void resetGame() {
		items = null;
		blocks = null;
		effectTimer = null;
		popup = null;
		loading = true;
		left_imgs = null;
		background_4 = null;
		img_trans_s = null;
		gravity = null;
		scissors = null;
		current_animation = null;
		pkb1 = null;
		background_1 = null;
		frog_body = null;
		attack = null;
		img_hurt = null;
		img_die1 = null;
		img_die2 = null;
		img_crouch1 = null;
		img_crouch2 = null;
		background = null;
		dialog_bg = null;
		ef_select = null;
		ef_weapon = null;
		img_coin = null;
		img_flying = null;
		img_rock = null;
		closeEyes = null;
		img_begin = null;
		wind = null;
		stone = null;
		played = null;
		Leaf = null;
		sprites = null;
		menuFlags = null;
		for (int i = 0; i < colorUsed.length; i++) {
			colorUsed[i] = false;
		}
		paused2 = false;
		resetFlag = true;
		galleryVisible = false;
		gameStarted = false;
		tiles = null;
		columns2 = null;
		items2 = null;
		player = null;
		effects = null;
		hud = null;
		overlay = null;
		dialog = null;
		imgH = 0;
		box_x = 0;
		Start_x = 38;
		rotation = 0;
		clipY = 38;
		left_move = 0;
		bossDirection = 0;
		rolling = 0;
		menuState = 0;
		attackTick = 0;
		jlap = 0;
		imgBaseX = 0;
		ballSpin = 0;
		notphoto = 99;
		show_x2 = 0;
		img_width = 33;
		imgPhase = 0;
		boomIndex = 0;
		// level is at most blockCount (30), so the byte cast does not wrap.
		currentLevel = (byte) level;
		direction = 0;
		fullRows = 2;
		numCols = 4;
		fade = 0;
		ball = 4;
		ballLimit = 4;
		imgIndex = 0;
		glowIndex = 0;
		jumped = 0;
		ballX = 0;
		velocity = 2;
		flash = 0;
		boomFrame = 0;
		shopItemIndex = 0;
		hitTimer = 10;
		mapScrollSpeed = 2;
		ballFrame = 0;
		flameFrame = 0;
		drumPhase = 0;
		flameIndex2 = 3;
		interval = 0;
		spinT = 3;
		glowIndex2 = 0;
		flameIndex = 33;
		initialized = true;
		flag = false;
		paused_burn = false;
		onGround = true;
		projectile2 = false;
		hideCursor = true;
		burnStarted = false;
		shopOn = false;
		eburning = false;
		faded = false;
		animationPaused = false;
		hintsHidden = false;
		isAnimating = false;
		projectile = false;
		comboActive = false;
		isMoving = false;
		unlockState = false;
		img_mask2 = false;
		root = false;
		act = false;
		act2 = false;
		bossIntro = false;
		hideUI = false;
		isBurning = false;
		paused = false;
		busy = false;
		hurtFlag2 = false;
		act3 = false;
		showHint = false;
		ammowEffect = false;
		armorActive = false;
		projectileHit = false;
		animLocked = false;
		showScreen = false;
		starFalling = false;
		starFell = false;
		raining = false;
		isMoving2 = false;
		locked = false;
		animationPaused = false;
		galleryVisible = false;
		initialized = true;
		gameInProgress = false;
		continueMode = false;
		status = 2;
		System.gc();
	}

	/**
	 * This is the village menu. showDialog is the music dialog, selectedRow picks among four main
	 * rows (0..3, wrapping), and selectedIndex picks among seven shop items (0..6, wrapping).
	 * Seven matches the length of coinCounts.
	 */
	private void handleMenuKey(int keyCode) {
		if (effects.showDialog) {
			switch (keyCode) {
			case 4:
			case 13:
				if (musicOn) {
					musicOn = false;
					MidiPlayer.setVolume(0);
					MidiPlayer.release();
					return;
				}
				musicOn = true;
				MidiPlayer.playMidi(MidiPlayer.name, -1);
				MidiPlayer.resume();
				MidiPlayer.setVolume(100);
				return;
			case 6:
			case 14:
				if (musicOn) {
					musicOn = false;
					MidiPlayer.setVolume(0);
					MidiPlayer.release();
					return;
				}
				musicOn = true;
				MidiPlayer.playMidi(MidiPlayer.name, -1);
				MidiPlayer.resume();
				MidiPlayer.setVolume(100);
				return;
			case 18:
				effects.showDialog = false;
				return;
			default:
				return;
			}
		}
		switch (keyCode) {
		case 2:
		case 11:
			if (effects.mainPanelVisible) {
				effects.selectedRow--;
				if (effects.selectedRow < 0) {
					effects.selectedRow = 3;
				}
			}
			return;
		case 4:
		case 13:
			if (!effects.buyPending && !effects.sellMode) {
				if (effects.shopVisible) {
					effects.selectedIndex--;
					if (effects.selectedIndex < 0) {
						effects.selectedIndex = 6;
					}
					effects.textScrollOffset = 0;
				}
				return;
			}
			// While a buy or sell confirmation is open, left and right move the button highlight
			// instead of the item. Only the -45 position carries out the trade.
			effects.buttonOffset = -45;
			return;
		case 5:
		case 10:
		case 17:
			if (effects.shopVisible) {
				// A purchase takes two presses. The first sets buyPending and the second applies
				// the trade. The price is column 2 of itemData and is subtracted from the encoded
				// score in saveBuffer. The item's count in coinCounts is then raised.
				if (effects.buyMode) {
					if (effects.buyPending) {
						if (effects.buttonOffset == -45 && !effects.buyBlocked) {
							int score = decodeNumber(saveBuffer, saveOffset);
							System.out.println("原来的a=" + score);
							System.out.println("价格=" + Integer.parseInt(effects.itemData[effects.selectedIndex][2]));
							int a = score - Integer.parseInt(effects.itemData[effects.selectedIndex][2]);
							System.out.println("a=" + a);
							encodeNumber(saveBuffer, a);
							System.out.println("" + saveOffset);
							for (int i = 0; i < saveBuffer.length; i++) {
								System.out.println("b_score=" + saveBuffer[i]);
							}
							coinCounts[effects.selectedIndex]++;
						}
						effects.buyPending = false;
						return;
					}
					if (effects.shopVisible && !effects.buyPending) {
						effects.buttonOffset = -45;
						effects.buyPending = true;
						return;
					}
					return;
				}
				// Selling uses sellMode as its pending flag. Column 3 of itemData is added back to
				// the score and the item's count is lowered.
				if (effects.sellMode) {
					if (effects.buttonOffset == -45 && !effects.sellBlocked) {
						int score = decodeNumber(saveBuffer, saveOffset);
						System.out.println("价格=" + Integer.parseInt(effects.itemData[effects.selectedIndex][3]));
						int a = score + Integer.parseInt(effects.itemData[effects.selectedIndex][3]);
						System.out.println("a =" + a);
						encodeNumber(saveBuffer, a);
						coinCounts[effects.selectedIndex]--;
					}
					effects.sellMode = false;
					return;
				}
				if (effects.shopVisible && !effects.sellMode) {
					effects.buttonOffset = -45;
					effects.sellMode = true;
					return;
				}
				return;
			}
			if (effects.selectedRow == 0 && !effects.shopVisible) {
				effects.shopVisible = true;
				effects.mainPanelVisible = false;
				effects.selectedIndex = 0;
				return;
			}
			if (effects.selectedRow == 1 && !effects.shopVisible) {
				effects.showDialog = true;
				return;
			}
			if (effects.selectedRow == 2 && !effects.shopVisible) {
				SaveManager.saveRecord(0);
				skipKeyFlag = true;
				return;
			}
			if (effects.selectedRow == 3 && !effects.shopVisible) {
				// The current screen is stored so that cancelling the exit prompt returns to the
				// village.
				saveSlot = status;
				status = 100;
			}
			return;
		case 6:
		case 14:
			if (!effects.buyPending && !effects.sellMode) {
				if (effects.shopVisible) {
					effects.selectedIndex++;
					if (effects.selectedIndex > 6) {
						effects.selectedIndex = 0;
					}
					effects.textScrollOffset = 0;
				}
				return;
			}
			effects.buttonOffset = 16;
			return;
		case 8:
		case 12:
			if (effects.mainPanelVisible) {
				effects.selectedRow++;
				if (effects.selectedRow > 3) {
					effects.selectedRow = 0;
				}
			}
			return;
		case 16:
			// Key 16 switches the shop between buying and selling.
			if (effects.shopVisible) {
				if (!effects.buyMode) {
					effects.buyMode = true;
					return;
				}
				effects.buyMode = false;
			}
			return;
		case 18:
			// Back first cancels a pending confirmation. Otherwise it returns to the main panel
			// and, during a game, frees the shop and resumes play. Outside the shop it also closes
			// the village menu.
			if (!effects.shopVisible) {
				activePanel.menuOpen = false;
			}
			if (effects.buyPending) {
				effects.buyPending = false;
				effects.sellMode = false;
				return;
			}
			effects.mainPanelVisible = true;
			effects.shopVisible = false;
			effects.buyMode = true;
			if (gameInProgress) {
				busy = false;
				effects.releaseImages();
				effects = null;
				status = 2;
			}
			return;
		default:
			return;
		}
	}

}
