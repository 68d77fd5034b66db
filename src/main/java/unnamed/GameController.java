/*
 * Runs the whole game on one MIDP canvas. paint draws whichever screen screenState selects,
 * keyPressed and keyReleased route keys by the same state, and tick advances the clock, jumps,
 * walking, climbing and speed decay. Progress that outlives a level lives in static fields that
 * SaveManager reaches through the accessors: level, stageStates, lives, item counts, and the score
 * held as base-encodeBase digits in scoreBuffer. To start a level, resetGame runs, then paint
 * calls loadAssets once per frame until loadStep reaches 50 and gameRunning turns on. A lost try
 * calls resetLevel, which rebuilds the map, time column and player state in one pass.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MainMIDlet;

public final class GameController extends Canvas {
    /**
     * Screen state to return to when the exit prompt (state 100) is cancelled with code 18. Every
     * path that opens the prompt stores the current screenState here first.
     */
    private static byte exitReturnState;
    /**
     * Set after the first TitleScreen is built, so every later rebuild of the title screen passes
     * code 10 to handleTitleMenuKey straight away.
     */
    private boolean titleShownBefore = false;
    /**
     * While set, paint overlays the no-save band and keyReleased ignores every key. The next
     * keyPressed only clears it.
     */
    private boolean noSaveNotice;
    /**
     * Selects the screen for paint and keyPressed: 0 splash and sound prompt, 1 title, 2 level, 3
     * level select, 4 options, 5 help, 6 credits, 8 game over, 10 name entry and ranking, 12 and
     * 13 village, 15 story, 100 exit prompt.
     */
    public byte screenState = 0;
    /**
     * Cleared by hideNotify and set again by showNotify. tick does nothing while it is false, so
     * the clock and all movement stop while the canvas is hidden.
     */
    public static boolean canvasShown = true;
    /**
     * Turned on by loadAssets once loadStep reaches 50; until then screen 2 shows the loading
     * page. Leaving to the title or starting another level turns it off again.
     */
    public static boolean gameRunning = false;
    /**
     * Current level number. A new game starts at 0, and the level select keeps it within 1 to
     * levelCount - 1. Play code indexes pieceIcons and stageStates with level - 1, and
     * drawLevelClear marks stageStates[level].
     */
    public static int level = 0;
    /**
     * Sizes stageStates and pieceIcons and feeds the time-column spawn threshold levelCount + 3 -
     * level.
     */
    public static int levelCount = 30;
    /**
     * 0 until needItemInit gives its single true answer, then 1. It is carried in the save through
     * the getter and setter.
     */
    private static int itemsSeeded;
    /**
     * Only stored here and passed to ItemShopView together with itemsSeeded.
     */
    private static int counterB;
    /**
     * One byte per level, 3 for a cleared entry and 0 for the rest. When a level is cleared,
     * updateGame marks index level - 1 and drawLevelClear marks index level. endingDone is set
     * once the whole array holds 3.
     */
    public static byte[] stageStates;
    /**
     * True once every stageStates entry is 3. A cleared level then ends on the ranking screen, and
     * loading a save opens the level select instead of the village.
     */
    private static boolean endingDone;
    /**
     * Blocks of the time column. A null entry is a free slot. drawTimeColumn creates entries when
     * it spawns and nulls them when their explosion ends.
     */
    public ExplosionEffect[] timeBlocks;
    /**
     * One flag per resting place in the time column. Even indices belong to the high column and
     * odd ones to the other, and index i rests at floorY - i / 2 * 16. So indices 4 and 5 both sit
     * 32 pixels above floorY.
     */
    public boolean[] columnSlotTaken;
    /**
     * One flag per block colour 0 to 6, set when a landed block claims that colour. When all seven
     * are set, the claimed blocks explode together.
     */
    public boolean[] colorUsed;
    /**
     * True from the start of a time-column clear until the stack has settled again. No new block
     * spawns meanwhile.
     */
    public boolean columnClearing;
    /**
     * False while blocks left above a clear drop into the gaps. drawTimeColumn sets it true again
     * once no block in play is moving.
     */
    public boolean columnSettled;
    /**
     * Night-sky sprites, built only when daytime is false.
     */
    public StarSprite[] stars;
    /**
     * One goon per map cell holding 39. loadAssets builds them, and resetLevel puts each back at
     * its spawn cell.
     */
    public SpriteState[] monsters;
    public NameInputScreen nameInput;
    /**
     * Per-cell state of the map, indexed row * columns + col. Entries are created lazily for
     * non-empty cells that come into view, lie next to a goon or are caught in a blast. null means
     * empty or not created yet.
     */
    public Ripple[] tiles;
    /**
     * One entry per level. quadrantVisible records which quarters of that level's piece show, and
     * the level counts as cleared when all four quarters of pieceIcons[level - 1] are visible.
     */
    public QuadTile[] pieceIcons;
    public Obstacle[] clouds;
    public ItemEffects itemEffects;
    public ItemShopView itemShop;
    public GameOverScreen gameOverScreen;
    public ScorePanel scorePanel;
    public TitleScreen titleScreen;
    public Random random;
    /**
     * Goon strips of three frames each: index 0 is used while walking left and index 1 while
     * walking right.
     */
    public Image[] creatureFrames;
    public Image pickedTileImage;
    public Image getItemImage;
    public Image winImage;
    /**
     * Two arrow images, one per direction. The level select, help, options, item menu and game
     * over screens share them, and resetGame clears them so the next screen reloads them.
     */
    public static Image[] arrowImages;
    public Image walkLeftImage;
    public Image walkRightImage;
    public Image rightWallUpImage;
    public Image leftWallUpImage;
    public Image rightWallDownImage;
    public Image leftWallDownImage;
    public Image ceilingLeftImage;
    public Image ceilingRightImage;
    public Image jumpLeftImage;
    public Image jumpRightImage;
    public Image hudPanelImage;
    public Image barImage;
    public Image speakerImage;
    public Image mutedImage;
    public Image moonImage;
    /**
     * Strip of 10-pixel glyph cells in the order of digitKeys. drawDigits loads it on first use.
     */
    public static Image digitImage;
    public Image ballImage;
    public Image boomImage;
    public Image waitLeftImage;
    public Image waitRightImage;
    public Image dieImage;
    public Image[] cloudImages;
    public Image backImage;
    private Image okImage;
    /**
     * Eight-frame strip for dust and shot trails. Frame k is drawn by shifting the image k * width
     * / 8 to the left inside a one-frame clip.
     */
    public static Image fogImage;
    /**
     * Strip of seven item icons; selectedItem picks the cell.
     */
    public static Image itemIconsImage;
    /**
     * Characters drawDigits can draw. Character j sits in the j-th 10-pixel cell of digitImage.
     */
    private static char[] digitKeys;
    /**
     * Counts of the three fruit types (tile types 15, 16 and 17) eaten in the current try, handed
     * to ScorePanel at the level clear.
     */
    public int[] fruitCounts;
    /**
     * Bottom line of the time column, ScreenSize.height - 22. Resting places are counted upward
     * from it in 16-pixel rows.
     */
    public static int floorY;
    /**
     * Frames counted towards the next time-column block while spawning is allowed.
     */
    public int spawnCounter;
    /**
     * Recomputed every frame as levelCount + 3 - level, so blocks spawn faster on later levels.
     */
    public int spawnThreshold;
    /**
     * True from a spawn until no block is in flight and no clear is pending. While it is true, no
     * new block spawns.
     */
    public boolean blockFalling;
    /**
     * A player whose feet reach this y dies. It is also the bottom edge for goon visibility and
     * for the vertical scroll limit.
     */
    public static final int groundY;
    /**
     * Upper edge of the band that playerY is kept in while the view scrolls vertically.
     */
    public static final int riseLimit;
    /**
     * Lower edge of that band. Together with riseLimit it leaves 16 pixels of free vertical
     * movement.
     */
    public static final int dropLimit;
    /**
     * Green and blue boost of the highlighted ranking row; it pulses between 0 and 155.
     */
    public int glowOffset;
    public boolean glowUp;
    /**
     * Ten best scores, highest first. topNames holds the matching names at the same indices.
     */
    public static int[] topScores;
    public static String[] topNames;
    /**
     * First map row and column of the drawn window, recomputed by drawTiles from the camera
     * offsets.
     */
    public int firstRow;
    public int firstCol;
    /**
     * Width and height of grid, in cells.
     */
    public int columns;
    public int mapRows;
    /**
     * Copies of the camera offsets taken at the start of drawTiles.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Horizontal camera offset, added to map x to get screen x. It starts at 38, the same left
     * margin that clamps playerX, and updateScrolling clamps it between -(columns * 16 -
     * ScreenSize.width) and 38.
     */
    public int cameraOffsetX;
    /**
     * Vertical camera offset, between -(mapRows * tileHeight - groundY) and 0, added to map y to
     * get screen y.
     */
    public int cameraOffsetY;
    /**
     * Player position in screen pixels. playerY is the feet line, because every player sprite is
     * drawn with a bottom anchor.
     */
    public int playerX;
    public int playerY;
    /**
     * Where the death sprite is drawn. The death arc moves dieY while dieX stays put.
     */
    public int dieX;
    public int dieY;
    /**
     * dieY at the moment the death arc starts. The sprite rises until it is 50 pixels above this.
     */
    public int dropY;
    /**
     * Frames since the jump started. It counts down again once rising ends.
     */
    public int jumpTick;
    /**
     * Rising frames of the current jump, 8, 10 or 12, chosen from jumpBoost.
     */
    public int jumpDuration;
    /**
     * Vertical pixels moved this frame by updatePhysics, capped at 6. updateScrolling moves the
     * view by the same amount during a jump.
     */
    public int moveStep;
    /**
     * Map cells from LevelTables after a right shift by level % 5. 0 is empty, 39 a goon spawn, 1
     * to 7 blocks, 8 to 14 items, 15 to 17 fruit, and 18 upward pieces of the level goal.
     */
    public int[][] grid;
    /**
     * Seconds shown on the HUD. It starts at 99, and reaching 0 starts a death.
     */
    public static int timeLeft;
    /**
     * Ticks since the last clock step. The clock steps when this reaches timeStepTicks, so 33
     * gives one second per 34 ticks.
     */
    public int elapsed;
    public int timeStepTicks;
    /**
     * Only stored and returned here.
     */
    private static int slotIndex;
    /**
     * Count per item, indexed by item number 0 to 6. Pickups in a level cap each count at 9, while
     * the shop adds and removes without a cap here.
     */
    private static int[] itemCounts;
    public static int itemCount = 7;
    /**
     * Tries left. A finished death arc takes one, and at 0 the game goes to the game-over screen.
     */
    private static byte livesLeft;
    /**
     * Frame 0 to 4 of the jump strips.
     */
    public byte jumpFrame;
    /**
     * Item chosen in the in-level item menu, 0 to 6.
     */
    public byte selectedItem;
    /**
     * level capped at 7 by drawPieceIcons. It decides how many piece icons appear and which ones
     * start full.
     */
    public byte levelTotal;
    /**
     * Loading progress. loadAssets adds 2 for most groups and starts play at 50, and the loading
     * page shows loadStep * 2 percent.
     */
    public byte loadStep;
    /**
     * Tile size in pixels. Many map and goon formulas also use a literal 16, so both must agree.
     */
    public byte tileHeight;
    public byte tileWidth;
    /**
     * Pixels fallen per frame. It grows by 1 up to maxFallSpeed, and gaining any hold resets it to
     * 2.
     */
    public byte fallSpeed;
    public byte maxFallSpeed;
    /**
     * Set by the last block touched: 2 from type 1, 1 from type 2 and 0 from the other block
     * types. It picks jumpDuration.
     */
    public byte jumpBoost;
    /**
     * Sideways pixels per frame. It is copied from baseSpeed while walking and set to 0 when the
     * player stops.
     */
    public byte walkStep;
    /**
     * Walking speed: 4 normally, 5 after a type-6 block, then decaying back to 4.
     */
    public byte baseSpeed;
    /**
     * Frame 0 to 4 of the walking and climbing strips, stepped whenever moveFrameTimer passes
     * moveFrameDelay.
     */
    public byte moveFrame;
    public byte moveFrameTimer;
    public byte moveFrameDelay;
    public byte jumpFrameTimer;
    public byte jumpFrameDelay;
    /**
     * Ticks since the last speed step during a boost.
     */
    public byte speedDecayTimer;
    public byte speedDecayDelay;
    /**
     * Pixels per step for climbing and for the view's catch-up moves.
     */
    public byte climbStep;
    public byte idleFrame;
    public byte dieFrame;
    public byte dieFrameTimer;
    public byte dieFrameDelay;
    public byte idleFrameTimer;
    public byte idleFrameDelay;
    /**
     * Counts the frames of the pickup pose after the player takes a piece.
     */
    public byte holdTimer;
    public byte holdDelay;
    /**
     * Win animation timer. winFrame is the shown frame, and winTurnCount counts the turns at
     * either end.
     */
    public byte winFrameTimer;
    public byte winFrameDelay;
    public byte winFrame;
    public byte winTurnCount;
    public boolean jumping;
    public static boolean facingLeft;
    public static boolean facingRight;
    public boolean speedBoost;
    public boolean falling;
    public boolean walking;
    public boolean movingLeft;
    public boolean movingRight;
    public boolean jumpRising;
    public boolean cameraMoving;
    public boolean cameraMovingY;
    public boolean outOfTries;
    public boolean levelCleared;
    /**
     * Direction of a sideways jump; both are false for a straight-up jump.
     */
    public boolean jumpingLeft;
    public boolean jumpingRight;
    /**
     * True while the player holds a surface. It turns off gravity in paint and sends direction
     * keys to handleDirectionKey.
     */
    public boolean clinging;
    /**
     * Which surface the player holds. drawTiles keeps clinging true while any of the four is set.
     */
    public static boolean clingLeftWall;
    public static boolean clingRightWall;
    public static boolean clingCeiling;
    public static boolean clingFloor;
    /**
     * The player stands still on the ground. tick sets it, and it drives the idle animation.
     */
    public boolean standingIdle;
    /**
     * A death is in progress. It stops movement, goon updates and further death triggers.
     */
    public boolean dying;
    public boolean deathArcStarted;
    public boolean deathArcFalling;
    /**
     * True outside play, both at start and after a level clear. It blocks play keys and stops the
     * clock.
     */
    public boolean outsideLevel;
    /**
     * Set when a piece tile is taken. tick stops, and updateGame holds the pickup pose until the
     * clear check.
     */
    public static boolean paused;
    /**
     * The in-level item picker is shown. Left and right then change selectedItem.
     */
    public static boolean itemMenuOpen;
    public boolean climbUpLeft;
    public boolean climbDownLeft;
    public boolean climbUpRight;
    public boolean climbDownRight;
    public boolean facingUp;
    public boolean facingDown;
    /**
     * Set when the player lets go of a hold on purpose. Type-5 blocks do not grab again until a
     * walk key or a landing clears it.
     */
    public boolean letGo;
    /**
     * Set when an item is used. updateGame keeps drawing the item effects from then on.
     */
    public boolean itemUsed;
    /**
     * An item effect is running. It blocks play keys and stops the clock.
     */
    public static boolean itemInUse;
    public boolean scorePanelShown;
    /**
     * Direction of the win animation, forward while true.
     */
    public boolean animDir;
    /**
     * Turns on console traces in the physics and collision code.
     */
    public boolean debugLog;
    public boolean debugLog2;
    /**
     * Whether music plays. The first-key sound prompt and the option screens set it.
     */
    public static boolean musicEnabled;
    /**
     * The in-level pause popup is open, and paint draws the popup instead of the level.
     */
    public static boolean dialogOpen;
    /**
     * The map, grid and tiles of the current level are built.
     */
    public boolean assetsReady;
    /**
     * True until the player first lands on a tile in this try. Until then the clock waits,
     * time-column blocks do not move and sticky blocks do not grab.
     */
    public boolean awaitingStart;
    /**
     * Set at the end of the first paint in state 2, so that frame shows only the loading page
     * before any work starts.
     */
    public boolean introPainted;
    /**
     * The hurry banner is sliding across. tick forces it on at 20 seconds or less.
     */
    public boolean hurryShown;
    /**
     * Some time-column block rests in the upper half, so the warning sign blinks.
     */
    public boolean showWarning;
    public boolean daytime;
    /**
     * Blink counter of the warning sign, which is drawn for 10 of every 21 frames.
     */
    public byte warningBlink;
    /**
     * x of the hurry banner. It slides 2 pixels left per frame, starting from the screen width.
     */
    public int hurryX;
    public Image hurryImage;
    public Image warningImage;
    /**
     * Owning MIDlet, used to quit from the exit prompt.
     */
    public MainMIDlet midlet;
    /**
     * Pause popup of the level.
     */
    public SelectScreen popup;
    /**
     * Volume step; music plays at volumeLevel * 12.
     */
    public static int volumeLevel = 8;
    /**
     * Shows the no-items message above the player for 11 frames.
     */
    private boolean showNoItemText;
    public byte noItemTextTimer;
    private Image tempImage1;
    /**
     * Set by resolveTileCollision when a tile blocks the player on the right this frame.
     * updateScrolling then does not scroll for a rightward move (pendingA) or a leftward jump
     * (pendingB).
     */
    private boolean pendingA;
    private boolean pendingB;
    /**
     * Full-screen background shared by several menu screens. A screen that needs a different
     * picture clears it first.
     */
    private Image backgroundImage2;
    /**
     * Blink counter of the exit hint on the ranking screen.
     */
    private int blinkTimer;
    /**
     * Player position when the level was cleared; the win animation is drawn there.
     */
    private int winX;
    private int winY;
    /**
     * Seven strips of six frames each, used for blocks that are turning (negative type).
     */
    private Image[] frameImages;
    /**
     * Seven shine strips for animated blocks.
     */
    private Image[] blockFrames;
    /**
     * Strip of 16-pixel cells. Cell type - 1 is the picture of a map tile of that type, and cell
     * color is the picture of a time-column block.
     */
    private Image blockImage;
    private SplashScreen splashScreen;
    private VillageMap villageMap;
    /**
     * Set by keyPressed while the score panel shows, and cleared whenever a new panel is built.
     */
    public static boolean skipTally;
    /**
     * Seven counters advanced by tick. Counter i wraps to 0 after passing frameDurations[i].
     */
    public static int[] animFrames;
    public static int[] frameDurations;
    public static boolean animate;
    /**
     * Score digits in base encodeBase, lowest first from scoreOffset. The other bytes of the 20
     * stay 0.
     */
    private static byte[] scoreBuffer;
    public static Random sharedRandom;
    /**
     * Index of the lowest score digit, 0 to 4, chosen in the constructor.
     */
    private static int scoreOffset;
    /**
     * Base of the score digits, 2 to 8, chosen in the constructor.
     */
    private static int encodeBase;
    /**
     * Four lines shown on the loading page, picked by (level - 1) % 4.
     */
    public String[] storyLines;
    public StoryDialog storyDialog;
    /**
     * The save confirmation picture is shown over the village, and the next key hides it.
     */
    private boolean saveNoticeShown;
    private Image saveImage;
    private Image storyBackground;
    /**
     * False after a new game until the village tutorial has been dismissed.
     */
    private boolean villageTipSeen;
    /**
     * False after a new game until both level tutorial pictures have been dismissed.
     */
    private boolean levelTipSeen;
    private Image teachImage;
    /**
     * Frames the current tutorial picture has shown, capped at 10. Keys dismiss it only once it
     * reaches 10.
     */
    private int teachTimer;
    private int levelTipPresses;
    /**
     * Built on the first prompt paint. keyPressed answers the prompt only after that.
     */
    private ConfirmScreen soundPrompt;
    private boolean soundPromptAnswered;
    /**
     * Next byte encodeNumber writes. It equals scoreOffset between writes.
     */
    private static int scoreWriteIndex;

    /**
     * Draws a black strip from 20 pixels above mid-height, 50 pixels tall, with the white message
     * anchored TOP | HCENTER (17) at mid-height.
     */
    private static void drawNoSaveNotice(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, (ScreenSize.height >> 1) - 20, ScreenSize.width, 50);
        graphics.setColor(16777215);
        graphics.drawString("没有存档", ScreenSize.width >> 1, ScreenSize.height >> 1, 17);
    }

    /**
     * Draws the message near the top of a 60-pixel black band, yes at the bottom left (BOTTOM |
     * LEFT, 36) and no at the bottom right (BOTTOM | RIGHT, 40), matching codes 17 and 18 in
     * keyPressed.
     */
    private static void drawQuitConfirm(Graphics graphics) {
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.setColor(0);
        graphics.fillRect(0, (ScreenSize.height >> 1) - 30, ScreenSize.width, 60);
        graphics.setColor(16777215);
        graphics.drawString("是否退出", ScreenSize.width >> 1, (ScreenSize.height >> 1) - 20, 17);
        graphics.drawString("是", 0, ScreenSize.height, 36);
        graphics.drawString("否", ScreenSize.width, ScreenSize.height, 40);
    }

    /**
     * Sets every per-game field to its start value, picks the score encoding, then restores the
     * save or writes a fresh one. sharedRandom comes from the static block, which runs before
     * this.
     */
    public GameController(MainMIDlet midlet) {
        this.noSaveNotice = false;
        this.spawnCounter = 0;
        this.blockFalling = false;
        this.glowOffset = 0;
        this.glowUp = true;
        this.firstRow = 0;
        this.firstCol = 0;
        this.columns = 0;
        this.mapRows = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        this.cameraOffsetX = 38;
        this.cameraOffsetY = 0;
        this.playerX = 38;
        this.playerY = 0;
        this.jumpTick = 0;
        this.jumpDuration = 0;
        this.moveStep = 0;
        this.grid = new int[0][];
        this.elapsed = 0;
        this.timeStepTicks = 33;
        this.jumpFrame = 0;
        this.selectedItem = 0;
        this.levelTotal = 1;
        this.loadStep = 0;
        this.tileHeight = 16;
        this.tileWidth = 16;
        this.fallSpeed = 2;
        this.maxFallSpeed = 4;
        this.jumpBoost = 0;
        this.walkStep = 4;
        this.baseSpeed = 4;
        this.moveFrame = 0;
        this.moveFrameTimer = 0;
        this.moveFrameDelay = 0;
        this.jumpFrameTimer = 0;
        this.jumpFrameDelay = 2;
        this.speedDecayTimer = 0;
        this.speedDecayDelay = 10;
        this.climbStep = 2;
        this.idleFrame = 0;
        this.dieFrame = 0;
        this.dieFrameTimer = 0;
        this.dieFrameDelay = 3;
        this.idleFrameTimer = 0;
        this.idleFrameDelay = 3;
        this.holdTimer = 0;
        this.holdDelay = 33;
        this.winFrameTimer = 0;
        this.winFrameDelay = 1;
        this.winFrame = 0;
        this.winTurnCount = 0;
        this.jumping = false;
        this.speedBoost = false;
        this.falling = true;
        this.walking = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.jumpRising = false;
        this.cameraMoving = false;
        this.cameraMovingY = false;
        this.levelCleared = false;
        this.jumpingLeft = false;
        this.jumpingRight = false;
        this.clinging = false;
        this.standingIdle = false;
        this.dying = false;
        this.deathArcStarted = false;
        this.deathArcFalling = false;
        this.outsideLevel = true;
        this.paused = false;
        this.climbUpLeft = false;
        this.climbDownLeft = false;
        this.climbUpRight = false;
        this.climbDownRight = false;
        this.facingUp = false;
        this.facingDown = false;
        this.letGo = false;
        this.itemUsed = false;
        this.scorePanelShown = false;
        this.animDir = true;
        this.debugLog = false;
        this.debugLog2 = false;
        this.assetsReady = false;
        this.awaitingStart = true;
        this.introPainted = false;
        this.hurryShown = false;
        this.showWarning = false;
        this.daytime = false;
        this.warningBlink = 0;
        this.hurryX = ScreenSize.width;
        this.showNoItemText = false;
        this.noItemTextTimer = 0;
        this.storyLines = new String[]{"    真想回家，好好得泡个澡啊。",
                "    不知道变回来的时候，会不会没穿衣服哦。",
                "    这里的路也太难走了，改叫晕之国算了。",
                "    只要通过29个关卡就可以回家了，出发喽。"};
        this.saveImage = null;
        this.storyBackground = null;
        this.villageTipSeen = true;
        this.levelTipSeen = true;
        this.teachImage = null;
        this.soundPrompt = null;
        this.soundPromptAnswered = false;
        this.colorUsed = new boolean[7];
        this.columnClearing = false;
        this.columnSettled = true;
        this.titleScreen = null;
        this.pickedTileImage = null;
        this.getItemImage = null;
        this.winImage = null;
        this.walkLeftImage = null;
        this.walkRightImage = null;
        this.rightWallUpImage = null;
        this.leftWallUpImage = null;
        this.rightWallDownImage = null;
        this.leftWallDownImage = null;
        this.ceilingLeftImage = null;
        this.ceilingRightImage = null;
        this.jumpLeftImage = null;
        this.jumpRightImage = null;
        this.hudPanelImage = null;
        this.barImage = null;
        this.speakerImage = null;
        this.mutedImage = null;
        this.moonImage = null;
        this.ballImage = null;
        this.boomImage = null;
        this.waitLeftImage = null;
        this.waitRightImage = null;
        this.dieImage = null;
        this.backImage = null;
        this.screenState = 0;
        // The save encoding starts at a random offset and uses a random base.
        scoreOffset = Math.abs(sharedRandom.nextInt() % 5);
        // scoreWriteIndex must equal scoreOffset before the first encodeNumber, so that call
        // clears the buffer.
        scoreWriteIndex = scoreOffset;
        // Math.abs(nextInt() % 7) lies in 0..6, so the base is 2 to 8. The offset from % 5 lies in
        // 0 to 4.
        encodeBase = Math.abs(sharedRandom.nextInt() % 7) + 2;
        // The splash is made once. paint releases it and sets it to null when state 0 ends.
        if (splashScreen == null) {
            splashScreen = new SplashScreen();
        }
        this.random = new Random();
        this.midlet = midlet;
        // Fresh ten-entry tables; loadRecord below may fill them.
        topScores = new int[10];
        topNames = new String[10];
        stageStates = new byte[levelCount];
        // When loadRecord(0) reports no record, the progress of a new game is set up here and
        // written with saveProgress.
        if (!SaveManager.loadRecord(0)) {
            // 0 is below any base, so this clears the buffer and stores a single 0 digit.
            encodeNumber(scoreBuffer, 0);
            level = 0;
            volumeLevel = 8;
            itemsSeeded = 0;
            counterB = 0;
            slotIndex = 0;
            endingDone = false;
            livesLeft = 3;
            for (int i = 0; i < itemCounts.length; i++) {
                itemCounts[i] = 0;
            }
            // Entry 0 starts at 3 and the rest at 0, the same layout a new game from the title
            // uses.
            for (int i = 0; i < stageStates.length; i++) {
                if (i >= 1) {
                    stageStates[i] = 0;
                } else {
                    stageStates[i] = 3;
                }
            }
            topNames[0] = "LILY";
            topNames[1] = "CLARK";
            topNames[2] = "TOM";
            topNames[3] = "LEO";
            topNames[4] = "LILY";
            topNames[5] = "SAM";
            topNames[6] = "NANA";
            topNames[7] = "MAY";
            topNames[8] = "IKE";
            topNames[9] = "ATONY";
            // Default scores run 10000, 9900 and down to 9100, highest first, as the ranking
            // insert expects.
            for (int i = 0; i < topNames.length; i++) {
                topScores[i] = (100 - i) * 100;
            }
            SaveManager.saveProgress();
        }
    }

    public static void setSlotIndex(int slot) {
        slotIndex = slot;
    }

    public static int getSlotIndex() {
        return slotIndex;
    }

    /**
     * Returns the live array, so writes by the caller change the game's stage states directly.
     */
    public static byte[] getStageStates() {
        return stageStates;
    }

    public static boolean isEndingDone() {
        return endingDone;
    }

    /**
     * The array is kept, not copied, so later changes by the caller show in stageStates.
     */
    public static void setStageStates(byte[] data) {
        stageStates = data;
    }

    public static void setEndingDone(boolean done) {
        endingDone = done;
    }

    // Reads the digits stored from index on, lowest digit first, in base encodeBase.
    private static int decodeNumber(byte[] bytes, int index) {
        // Each level of recursion adds one digit times the base and reads to the end of the array,
        // so every byte after the last digit must be 0. With base 3 and bytes 2, 1, 1, 0 from the
        // offset, the result is 2 + 3 * (1 + 3 * (1 + 3 * 0)) = 14.
        if (index < bytes.length) {
            return bytes[index] + decodeNumber(bytes, index + 1) * encodeBase;
        }
        return 0;
    }

    // Writes value into scoreBuffer as base-encodeBase digits, lowest digit first, from scoreOffset on.
    private static void encodeNumber(byte[] bytes, int value) {
        // The buffer is cleared only on the first call of a write, while scoreWriteIndex still
        // equals scoreOffset. The recursive calls have already moved it on, so they must not wipe
        // the digits written so far.
        if (scoreWriteIndex == scoreOffset) {
            for (int i = 0; i < scoreBuffer.length; i++) {
                scoreBuffer[i] = 0;
            }
        }
        // Each call stores one digit and recurses on the quotient. With base 3 and offset 2, the
        // value 14 becomes 2, 1, 1 in bytes 2 to 4. A value may use at most 20 - scoreOffset
        // digits, so with base 2 and offset 4 it must stay below 65536.
        if (value >= encodeBase) {
            scoreBuffer[scoreWriteIndex++] = (byte) (value % encodeBase);
            encodeNumber(bytes, value / encodeBase);
        } else {
            // The highest digit lands here. A value already below the base ends here after one
            // call.
            scoreBuffer[scoreWriteIndex] = (byte) value;
            // Rewinding the write position lets the next write start again at scoreOffset and clear
            // the buffer first.
            scoreWriteIndex = scoreOffset;
        }
    }

    public static int[] getItemCounts() {
        return itemCounts;
    }

    // The item shop seeds a fresh game's items once; itemsSeeded, reset with a new game and kept in
    // the save, records that it has.
    public static boolean needItemInit() {
        if (itemsSeeded != 0) {
            return false;
        }
        itemsSeeded = 1;
        return true;
    }

    /**
     * Copies items.length counts, so items may hold at most seven entries. A shorter array leaves
     * the remaining counts unchanged.
     */
    public static void setItems(byte[] items) {
        for (int i = 0; i < items.length; i++) {
            itemCounts[i] = items[i];
        }
    }

    public static byte getLives() {
        return livesLeft;
    }

    public static int getScore() {
        // The score is decoded on every call and never kept as a plain int.
        return decodeNumber(scoreBuffer, scoreOffset);
    }

    public static int getItemsSeeded() {
        return itemsSeeded;
    }

    public static int getCounterB() {
        return counterB;
    }

    public static void setItemsSeeded(int value) {
        itemsSeeded = value;
    }

    public static void setCounterB(int value) {
        counterB = value;
    }

    public static void setLives(byte count) {
        livesLeft = count;
    }

    /**
     * Rewrites the whole buffer, because encodeNumber clears it first.
     */
    public static void setScore(int value) {
        encodeNumber(scoreBuffer, value);
    }

    /**
     * Screens 12 and 13. A story dialog left over from screen 15 is released first. Until
     * villageTipSeen is set, the first tutorial picture covers the village. After that the village
     * map is built on demand, and a shop left open from a closed menu is freed.
     */
    private void drawVillageOrTeach(Graphics graphics) {
        if (storyDialog != null) {
            storyDialog.release();
            storyDialog = null;
        }
        if (!villageTipSeen) { // Draw the tutorial screen.
            if (teachImage == null) {
                try {
                    teachImage = Image.createImage("/gametip/0.png");
                } catch (IOException ex) {
                    System.out.println("img_teach is not found");
                }
            }
            // Counts the frames the picture has shown, stopping at 10, the value keyPressed waits
            // for.
            teachTimer++;
            if (teachTimer > 10) {
                teachTimer = 10;
            }
            graphics.drawImage(teachImage, 0, 0, 20);
        } else {
            if (villageMap == null) {
                villageMap = new VillageMap();
            }
            villageMap.render(graphics);
            if (!villageMap.menuOpen && itemShop != null) {
                itemShop.releaseImages();
                itemShop = null;
            }
        }
    }

    /**
     * Shown on screen 2 in place of loading until levelTipSeen is set. keyPressed swaps teachImage
     * for the next picture on the first key and clears it after the second.
     */
    private void drawSecondTeach(Graphics graphics) {
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (teachImage == null) { // Draw the second tutorial screen.
            try {
                teachImage = Image.createImage("/gametip/1.png");
            } catch (IOException ex) {
                System.out.println("img_teach is not found");
            }
        }
        teachTimer++;
        if (teachTimer > 10) {
            teachTimer = 10;
        }
        graphics.drawImage(teachImage, 0, 0, 20);
    }

    /**
     * Builds the prompt object once. keyPressed answers the prompt only after soundPrompt is
     * non-null, so keys pressed during the splash are ignored.
     */
    private void drawSoundPrompt(Graphics graphics) {
        if (soundPrompt == null) {
            soundPrompt = new ConfirmScreen();
        }
        ConfirmScreen.paint(graphics);
    }

    /**
     * Redraws the whole frame. It clears to black, draws the screen for screenState and, last, the
     * no-save band if it is up.
     */
    public final void paint(Graphics graphics) {
        // Small plain system font (face 0, style 0, size 8) for all text drawn this frame.
        graphics.setFont(Font.getFont(0, 0, 8));
        // drawSaveOverlay reloads saveImage, and its background, whenever the overlay shows again.
        if (!saveNoticeShown && saveImage != null) { // Release the save image when its overlay is inactive.
            saveImage = null;
            backgroundImage2 = null;
        }
        graphics.setColor(0, 0, 0);
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        switch (screenState) { // Draw the screen selected by the game state machine.
            case 0:
                // The splash shows first, then the sound prompt until soundPromptAnswered is set. After
                // that the splash is released and state 1 takes over.
                if (!splashScreen.finished) {
                    splashScreen.paint(graphics);
                } else if (!soundPromptAnswered) {
                    drawSoundPrompt(graphics);
                } else {
                    splashScreen.release();
                    splashScreen = null;
                    screenState = 1;
                }
                break;
            case 1:
                drawTitle(graphics);
                break;
            case 2:
                // Screen 2, loading and play. Until gameRunning is set, the loading page shows the
                // percentage, the level number and a story line.
                graphics.setColor(0, 0, 0);
                if (!gameRunning) {
                    if (storyBackground == null) {
                        try {
                            storyBackground = Image.createImage("/village/juqingbg.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
                    graphics.drawImage(storyBackground, 0, 0, 20);
                    // loadStep ends at 50, so loadStep * 100 / 50 runs from 0 to 100. At loadStep
                    // 24 the page reads 48%.
                    graphics.drawString(new StringBuffer("读取中...").append(loadStep * 100 / 50).append("%").toString(), ScreenSize.width / 2, ScreenSize.height / 2 - 20, 17);
                    drawOutlinedString(graphics, new StringBuffer("第 ").append(level).append(" 关").toString(), ScreenSize.width / 2, 30, 17, 16754432, 16777215);
                    TextWrap.drawWrapped(graphics, storyLines[(level - 1) % 4], ScreenSize.width - FontUtil.chineseCharWidth, 0, ScreenSize.height / 2 + 20, FontUtil.fontHeight, 597638, 16777215, (byte) 20);
                }
                // introPainted is false on the first call after resetGame, so that frame shows
                // only the loading page. The flag is set at the end of this case.
                if (introPainted) {
                    if (!gameRunning) { // Release menu resources, then show the second tutorial or load the level.
                        // The menu screens' images are dropped before the level's images load,
                        // which frees memory for them.
                        if (titleScreen != null) {
                            titleScreen.releaseImages();
                            titleScreen = null;
                            System.gc();
                        }
                        if (villageMap != null) {
                            villageMap.releaseImages();
                            villageMap = null;
                        }
                        // While levelTipSeen is false, the second tutorial is shown in place of
                        // loading.
                        if (!levelTipSeen) {
                            drawSecondTeach(graphics);
                        } else {
                            // One group of resources is loaded per frame, so the percentage moves
                            // between frames.
                            loadAssets();
                        }
                    }
                    if (gameRunning) {
                        if (!outOfTries) {
                            if (!dialogOpen) {
                                if (storyBackground != null) { // The story background is no longer needed once play starts.
                                    storyBackground = null;
                                }
                                // The drawing order matters: sky, clouds, tiles, goons, the fall
                                // step, HUD, time column, piece icons and finally the player on
                                // top.
                                drawSkyGradient(graphics);
                                drawBackground(graphics);
                                // The camera does not follow while the alarm has sounded, the game
                                // is paused or levelCleared is set.
                                if (!dying && !paused && !dying && !levelCleared) {
                                    updateScrolling();
                                }
                                drawTiles(graphics);
                                // A goon is drawn while it lies between the left margin and the
                                // screen's right edge, and between 0 and groundY on screen.
                                for (int i = 0; i < monsters.length; i++) {
                                    if (monsters[i].active && monsters[i].walkX + monsters[i].posX + cameraOffsetX >= 38 - creatureFrames[0].getWidth() / 3 && monsters[i].walkX + monsters[i].posX + cameraOffsetX <= ScreenSize.width && monsters[i].fallY + monsters[i].posY + monsters[i].bobY + cameraOffsetY >= 0 && monsters[i].fallY + monsters[i].posY + monsters[i].bobY + cameraOffsetY <= groundY) {
                                        drawGoons(graphics);
                                    }
                                    // Goons move only during normal play, not during a death or
                                    // the win animation.
                                    if (monsters[i].active && !dying && !levelCleared) {
                                        monsters[i].update();
                                        // Tile cell under the goon's map position at 16 pixels per
                                        // cell, passed on to updateGoonDirection.
                                        monsters[i].tileCol = (monsters[i].posX + monsters[i].walkX) / 16;
                                        monsters[i].tileRow = (monsters[i].posY + monsters[i].fallY) / 16;
                                        updateGoonDirection(i, monsters[i].tileRow, monsters[i].tileCol);
                                        // The map edges turn the goon around: x 0 on the left, and
                                        // on the right columns * tileHeight minus one frame width.
                                        if (monsters[i].walkX + monsters[i].posX <= 0) {
                                            monsters[i].walkingLeft = false;
                                        }
                                        if (monsters[i].walkX + monsters[i].posX + creatureFrames[0].getWidth() / 3 >= columns * tileHeight) {
                                            monsters[i].walkingLeft = true;
                                        }
                                        // Within one row of the map bottom, the goon is set
                                        // falling.
                                        if (monsters[i].fallY + monsters[i].posY >= mapRows * tileHeight - 16) {
                                            monsters[i].falling = true;
                                        }
                                        // A goon is switched off once it falls past the map
                                        // bottom, or past the screen bottom on maps shorter than
                                        // the screen.
                                        if (mapRows * tileHeight >= ScreenSize.height ? monsters[i].fallY + monsters[i].posY >= mapRows * tileHeight : monsters[i].fallY + monsters[i].posY >= ScreenSize.height) {
                                            monsters[i].active = false;
                                        }
                                    }
                                }
                                // Gravity applies only while falling, not while jumping and not
                                // after a clear.
                                if (falling && !jumping && !levelCleared) {
                                    // Fall speed grows by one pixel each frame and is capped at
                                    // maxFallSpeed. From the start value 2 it moves 2, 3, 4, 4 and so
                                    // on.
                                    if (fallSpeed > maxFallSpeed) {
                                        fallSpeed = maxFallSpeed;
                                    }
                                    if (!clinging) {
                                        playerY += fallSpeed;
                                        // A step that canMoveVertically rejects is undone, so the
                                        // player keeps its height for that frame.
                                        if (!canMoveVertically()) {
                                            playerY -= fallSpeed;
                                        }
                                        fallSpeed++;
                                        if (debugLog) {
                                            System.out.println(" 14 ");
                                        }
                                    }
                                }
                                drawHud(graphics);
                                drawTimeColumn(graphics);
                                drawPieceIcons(graphics);
                                // After a clear, the win animation replaces the player. Otherwise
                                // updateGame runs effects, death and pickup logic, and the player
                                // sprite is drawn at its screen position.
                                if (levelCleared) {
                                    drawLevelClear(graphics);
                                } else {
                                    updateGame(graphics);
                                    drawPlayerEffects(graphics, playerX, playerY, false);
                                }
                            } else if (popup == null) {
                                popup = new SelectScreen();
                            } else {
                                popup.paint(graphics);
                            }
                        } else {
                            // No tries are left, so the game-over screen takes over on the next
                            // paint.
                            screenState = 8;
                        }
                        // The hurry banner is drawn over whatever this case has drawn.
                        if (hurryShown) {
                            drawHurry(graphics);
                        }
                    }
                }
                introPainted = true;
                break;
            case 3:
                drawLevelSelect(graphics);
                break;
            case 4:
                drawOptionMenu(graphics);
                break;
            case 5:
                drawHelpPages(graphics);
                break;
            case 6:
                drawCredits(graphics);
                break;
            case 8:
                drawGameOver(graphics);
                break;
            case 10:
                drawRankScreen(graphics);
                break;
            case 12:
            case 13:
                drawVillageOrTeach(graphics);
                if (villageMap != null && villageMap.menuOpen) {
                    drawMenu(graphics);
                }
                if (saveNoticeShown) {
                    drawSaveOverlay(graphics);
                }
                break;
            case 15:
                drawStoryDialog(graphics);
                break;
            case 100:
                drawQuitConfirm(graphics);
                break;
            default:
                // Unknown state is currently ignored.
                break;
        }
        // Drawn last, so the band covers every screen.
        if (noSaveNotice) {
            graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            drawNoSaveNotice(graphics);
        }
    }

    /**
     * Loads the save picture and its background on demand. paint drops both again once
     * saveNoticeShown is cleared.
     */
    private void drawSaveOverlay(Graphics graphics) {
        if (saveImage == null) {
            // The shared background may still hold another screen's picture.
            backgroundImage2 = null;
            try {
                saveImage = Image.createImage("/village/save.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/village/toum.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } // Draw the overlay background, then the save image.
        graphics.drawImage(backgroundImage2, 0, 0, 20);
        graphics.setColor(0);
        // The save picture is centred horizontally with its top at mid-height (TOP | HCENTER, 17).
        graphics.drawImage(saveImage, ScreenSize.width / 2, ScreenSize.height / 2, 17);
    }

    /**
     * Screen 15, the story shown after a new game is chosen. When the dialog reports finished, the
     * game moves to the village (13).
     */
    private void drawStoryDialog(Graphics graphics) {
        if (storyDialog == null) {
            storyDialog = new StoryDialog();
        }
        storyDialog.render(graphics);
        if (storyDialog.finished) {
            screenState = 13;
        }
    }

    /**
     * Screen 10. While the name is entered, NameInputScreen draws the entry. Afterwards the top
     * three rows of the table show, the new entry's line is printed near the bottom and an exit
     * hint blinks.
     */
    private void drawRankScreen(Graphics graphics) {
        int rank;
        int index;
        // On the first frame of the screen, the input object and background are made. They are
        // kept until resetGame clears nameInput.
        if (nameInput == null) {
            nameInput = new NameInputScreen();
            // The shared background may still hold another screen's picture.
            backgroundImage2 = null;
            if (backgroundImage2 == null) {
                try {
                    backgroundImage2 = Image.createImage("/GameImg/gamebeijing.png");
                } catch (IOException ex) {
                    System.out.println("bgimg is null");
                }
            }
        }
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.drawImage(backgroundImage2, 0, 0, 20);
        if (!nameInput.complete) {
            nameInput.drawScreen(graphics, decodeNumber(scoreBuffer, scoreOffset));
            return;
        }
        // rank is the first table index whose score equals the player's, or 11 when none does. 11
        // prints the line with -- in place of a rank.
        rank = 11;
        for (index = 0; index < 10; index++) {
            if (decodeNumber(scoreBuffer, scoreOffset) == topScores[index]) {
                rank = index;
                break;
            }
        }
        graphics.setColor(255, 255, 255);
        if (rank == 11) {
            graphics.drawString(new StringBuffer("--.").append(nameInput.nameText).append("  ").append(decodeNumber(scoreBuffer, scoreOffset)).toString(), 30, ScreenSize.height - 20 - 30, 36);
        } else {
            graphics.drawString(new StringBuffer(String.valueOf(rank + 1)).append(".  ").append(nameInput.nameText).append("  ").append(decodeNumber(scoreBuffer, scoreOffset)).toString(), 30, ScreenSize.height - 20 - 30, 36);
        }
        graphics.drawString("昵称", 45, ScreenSize.height / 2 - 40 - 30, 36);
        graphics.drawString("得分", 30 + Font.getDefaultFont().charWidth('M') * 5 + 5, ScreenSize.height / 2 - 40 - 30, 36);
        // The hint shows while blinkTimer is 0 to 9 of its 0 to 20 cycle, about half the time.
        if (blinkTimer < 10) {
            graphics.drawString("任意键退出", ScreenSize.width / 2, ScreenSize.height - 5, 33);
        }
        blinkTimer++;
        if (blinkTimer > 20) {
            blinkTimer = 0;
        }
        index = 0;
        // Only rows 0 to 2 are drawn.
        while (true) {
            if (index >= 3) {
                break;
            }
            if (decodeNumber(scoreBuffer, scoreOffset) == topScores[index] && rank == index) {
                // The name is compared by reference. It matches when handleNameInputKey stored
                // this very nameText string in the table.
                if (decodeNumber(scoreBuffer, scoreOffset) == topScores[index] && rank == index && topNames[index] == nameInput.nameText) {
                    graphics.setColor(100 + glowOffset, 255, 100 + glowOffset);
                }
                graphics.drawString(new StringBuffer(String.valueOf(index + 1)).append(".  ").append(topNames[index]).toString(), 30, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                graphics.drawString(String.valueOf(topScores[index]), 30 + (Font.getDefaultFont().charWidth('M') * 5) + 5, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                // Pulse the highlight of the player's own entry.
                if (glowUp) {
                    // From 0 the offset climbs 24, 48 and on up to 168, where 268 passes 255 and
                    // it is set to 155. It then falls by 24 through 11 to -13, which is set to 0.
                    glowOffset += 24;
                    if (glowOffset + 100 >= 255) {
                        glowUp = false;
                        glowOffset = 155;
                    }
                } else {
                    glowOffset -= 24;
                    if (glowOffset <= 0) {
                        glowUp = true;
                        glowOffset = 0;
                    }
                }
            } else {
                graphics.setColor(255, 255, 255);
                graphics.drawString(new StringBuffer(String.valueOf(index + 1)).append(".  ").append(topNames[index]).toString(), 30, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                graphics.drawString(String.valueOf(topScores[index]), 30 + Font.getDefaultFont().charWidth('M') * 5 + 5, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
            }
            index++;
        }
    }
    /**
     * Draws the banner at half of groundY (LEFT | VCENTER) and slides it 2 pixels left each frame
     * until it is fully off screen. tick hides it and puts hurryX back at the screen width once
     * hurryX is past -114 and more than 20 seconds remain.
     */
    private void drawHurry(Graphics g) {
        if (hurryImage == null) {
            try {
                hurryImage = Image.createImage("/GameImg/hurry.png");
            } catch (IOException e) {
                System.out.println("hurryup is not found");
            }
        }
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(hurryImage, hurryX, groundY / 2, Graphics.LEFT | Graphics.VCENTER);
        if (hurryX > -hurryImage.getWidth()) {
            hurryX -= 2;
        }
    }

    /**
     * Screen 3. Shows level with an arrow on each side that can still change, plus confirm and
     * back buttons. keyPressed changes level within 1 to levelCount - 1.
     */
    private void drawLevelSelect(Graphics g) {
        int cx = ScreenSize.width / 2;
        int cy = ScreenSize.height / 2;

        // Both buttons are loaded together whenever either one is missing.
        if (backImage == null || okImage == null) {
            try {
                okImage = Image.createImage("/GameImg/qd.png");
                backImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("confirm img is not found");
            }
        }

        if (arrowImages == null) {
            arrowImages = new Image[2];
            try {
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage("/GameImg/jiantou1.png");
            } catch (IOException e) {
                System.out.println("continue img is not found");
            }
        }

        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);

        // The arrows hide at the ends, so the shown range is 1 to levelCount - 1, the last level
        // (levels 1 to 29; 0 is the village). Each arrow is pushed
        // out by the width of the number's digits: two digits at 6 pixels each give 12, plus the
        // margin.
        if (level != 1) {
            g.drawImage(arrowImages[1],
                    cx - Font.getDefaultFont().charWidth('8') * String.valueOf(level).length() - 7,
                    cy, Graphics.HCENTER | Graphics.TOP);
        }

        drawOutlinedString(g, "选择关卡", cx, cy - 19,
                Graphics.HCENTER | Graphics.TOP, 16754432, 16777215);
        drawOutlinedString(g, String.valueOf(level), cx, cy - 1,
                Graphics.HCENTER | Graphics.TOP, 16754432, 16777215);

        if (level != levelCount - 1) {
            g.drawImage(arrowImages[0],
                    cx + Font.getDefaultFont().charWidth('8') * String.valueOf(level).length() + 8,
                    cy, Graphics.HCENTER | Graphics.TOP);
        }

        // Confirm sits at the bottom left and back at the bottom right, where codes 17 and 18 act.
        g.drawImage(okImage, 0, ScreenSize.height, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(backImage, ScreenSize.width, ScreenSize.height, Graphics.RIGHT | Graphics.BOTTOM);
    }


    /**
     * Per-frame play logic drawn over the map: item effect 5, the item menu, ground death, shot
     * and dust animators, the piece-pickup hold, idle and death animations, and the remaining item
     * effects.
     */
    private void updateGame(Graphics g) {

        // Effect 5 is drawn before the rest. While it is the running item, itemInUse follows its
        // active flag and clears when the effect ends.
        if (itemEffects.fired[5]) {
            if (itemInUse && itemEffects.active[5]) {
                itemEffects.drawItem(g, playerX, playerY, 5);
                itemInUse = itemEffects.active[5];
            }
            if (!itemInUse) {
                itemEffects.drawItem(g, playerX, playerY, 5);
            }
        }
        // The menu sits 3 pixels left of the player.
        if (itemMenuOpen && !dying) {
            drawItemMenu(g, playerX - 3, playerY);
        }


        // Reaching the ground kills only outside a level clear. dying makes the death start
        // once and freezes shot movement from then on.
        if (playerY >= groundY && !dying) {
            // playerY is clamped to groundY first, so the death sprite starts on the ground line.
            playerY = groundY;
            if (!levelCleared) {
                MidiPlayer.trackName = "/mid/8.mid";
                if (musicEnabled) {
                    // With volumeLevel at 8 this is volume 96.
                    MidiPlayer.setVolume(volumeLevel * 12);
                    MidiPlayer.playMidi("/mid/8.mid", 1);
                    MidiPlayer.resume();
                }
                dying = true;
                dieX = playerX;
                dieY = playerY;
            }
        }


        // During a speed boost, idle animators start one after another at the player's trailing
        // side. The last animator is left out of this loop.
        if (speedBoost) {
            for (int i = 0; i < itemEffects.animators.length - 1; i++) {
                if (!itemEffects.animators[i].running && !itemEffects.fired[0]) {
                    // A new shot starts only in slot 0 or once the previous shot has passed
                    // frame 2, so shots leave one after another instead of together.
                    if ((i == 0 && !itemEffects.animators[i].running)
                            || (i != 0 && itemEffects.animators[i - 1].frameIndex > 2 && !itemEffects.animators[i].running)) {
                        itemEffects.animators[i].running = true;
                        if (facingRight) {
                            itemEffects.animators[i].x = playerX;
                        }
                        if (facingLeft) {
                            // Facing left, the start is the sprite's far edge minus 6. With a
                            // 100-pixel walk strip that is playerX + 20 - 6 = playerX + 14.
                            itemEffects.animators[i].x = playerX + walkRightImage.getWidth() / 5 - 6;
                        }
                    }
                }
            }
        }


        // Running dust moves one pixel per frame against the facing, away from the player, and
        // advances its frame.
        if (!itemEffects.fired[0] && !dying) {
            for (int i = 0; i < itemEffects.animators.length - 1; i++) {
                if (itemEffects.animators[i].running) {
                    if (facingRight) {
                        itemEffects.animators[i].x--;
                    }
                    if (facingLeft) {
                        itemEffects.animators[i].x++;
                    }
                    itemEffects.animators[i].advance();
                }
            }
        }


        // Rocket trail facing right. Puffs start at playerX + shotImage width + shiftX and drift
        // left, and the movement loop below covers every animator, the last one included.
        if (facingRight && !dying) {
            for (int i = 0; i < itemEffects.animators.length - 1; i++) {
                if (!itemEffects.animators[i].running && itemEffects.fired[0] && itemEffects.rocketFlying) {
                    if ((i == 0 && !itemEffects.animators[i].running)
                            || (i != 0 && itemEffects.animators[i - 1].frameIndex > 2 && !itemEffects.animators[i].running)) {
                        itemEffects.animators[i].running = true;
                        itemEffects.animators[i].x = playerX + itemEffects.shotImage.getWidth() + itemEffects.shiftX;
                    }
                }
            }
            for (int i = 0; i < itemEffects.animators.length; i++) {
                if (itemEffects.animators[i].running) {
                    itemEffects.animators[i].x--;
                    itemEffects.animators[i].advance();
                }
            }
        }


        // Same trail facing left. Puffs start 5 pixels left of playerX plus shiftX and drift
        // right.
        if (facingLeft && !dying) {
            for (int i = 0; i < itemEffects.animators.length - 1; i++) {
                if (!itemEffects.animators[i].running && itemEffects.fired[0]) {
                    if ((i == 0 && !itemEffects.animators[i].running)
                            || (i != 0 && itemEffects.animators[i - 1].frameIndex > 2 && !itemEffects.animators[i].running)) {
                        itemEffects.animators[i].running = true;
                        itemEffects.animators[i].x = playerX - 5 + itemEffects.shiftX;
                    }
                }
            }
            for (int i = 0; i < itemEffects.animators.length; i++) {
                if (itemEffects.animators[i].running) {
                    itemEffects.animators[i].x++;
                    itemEffects.animators[i].advance();
                }
            }
        }

        // The pickup hold runs only while paused. With only itemInUse set, the branch is taken but
        // does nothing, so the idle and death branches stay out while an item works.
        if (!dying && (paused || itemInUse)) {
            if (paused) {
                holdTimer++;
                // The hold lasts holdDelay + 1 frames (34 by default) before the quadrant check
                // runs.
                if (holdTimer > holdDelay) {
                    holdTimer = 0;
                    paused = false;
                    // The level counts as cleared only if every quadrant of this level is visible.
                    // The first hidden one breaks out. The clear is entered once, guarded by
                    // levelCleared.
                    for (int i = 0; i < pieceIcons[level - 1].quadrantVisible.length; i++) {
                        if (pieceIcons[level - 1].quadrantVisible[i]) {
                            if (i == pieceIcons[level - 1].quadrantVisible.length - 1
                                    && !(levelCleared || dying)) {
                                levelCleared = true;
                                // stageStates[level - 1] is marked cleared here, and
                                // drawLevelClear later marks stageStates[level].
                                stageStates[level - 1] = 3;
                                // The clear position is kept for the win animation in
                                // drawLevelClear.
                                winX = playerX;
                                winY = playerY;

                                // The win track plays once, with loop count 1.
                                MidiPlayer.trackName = "/mid/9.mid";
                                if (musicEnabled) {
                                    MidiPlayer.setVolume(volumeLevel * 12);
                                    MidiPlayer.playMidi("/mid/9.mid", 1);
                                    MidiPlayer.resume();
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        else if (standingIdle && !dying) {
            if (facingRight) {
                // idleFrame cycles 0 to 2, forward when facing right and backward when facing
                // left. With idleFrameDelay 3 it steps once every five calls.
                if (idleFrameTimer > idleFrameDelay) {
                    idleFrame++;
                    if (idleFrame > 2) {
                        idleFrame = 0;
                    }
                    idleFrameTimer = 0;
                } else {
                    idleFrameTimer++;
                }
            } else if (facingLeft) {
                if (idleFrameTimer > idleFrameDelay) {
                    idleFrame--;
                    if (idleFrame < 0) {
                        idleFrame = 2;
                    }
                    idleFrameTimer = 0;
                } else {
                    idleFrameTimer++;
                }
            }
        }

        else if (dying) {
            // Death arc: while the final frame shows, the sprite rises by fallSpeed (2 after a
            // reset) per frame. After 50 pixels above dropY, about 25 frames, it starts falling.
            if (deathArcStarted && !deathArcFalling && dieFrame == 2) {
                dieY -= fallSpeed;
                if (dropY - dieY >= 50) {
                    deathArcFalling = true;
                }
            }
            if (deathArcFalling) {
                // The fall speeds up each frame up to 8; the post-increment adds the old value
                // first.
                dieY += fallSpeed++;
                if (fallSpeed > 8) {
                    fallSpeed = 8;
                }
                // Once the sprite is fully below the screen, one try is used. A reset follows
                // unless none remain, in which case outOfTries is set instead.
                if (dieY > ScreenSize.height + dieImage.getHeight()) {
                    livesLeft--;
                    if (livesLeft <= 0) {
                        outOfTries = true;
                    } else {
                        // resetLevel clears dying and rebuilds the level, so this branch stops on
                        // the next frame.
                        resetLevel();
                    }
                }
            }
            // The death frame advances on every fifth call with dieFrameDelay 3. Frames 0 and 1 play
            // once, then the fall starts and frames 0 and 1 play again. After that the frame holds
            // at 2.
            if (dieFrameTimer > dieFrameDelay) {
                dieFrame++;
                if (dieFrame > 1) {
                    if (!deathArcStarted) {
                        dropY = dieY;
                        dieFrame = 0;
                        deathArcStarted = true;
                    } else {
                        dieFrame = 2;
                    }
                }
                dieFrameTimer = 0;
            } else {
                dieFrameTimer++;
            }
        }

        // Every effect except 5 is handled. While an item is in use, only active effects are
        // drawn, and each one sets itemInUse from its own flag. Once itemInUse is false, drawItem
        // is called for every effect.
        if (itemUsed) {
            for (int i = 0; i < itemEffects.active.length; i++) {
                if (i != 5) {
                    if (itemInUse) {
                        if (itemEffects.active[i]) {
                            itemEffects.drawItem(g, playerX, playerY, i);
                            itemInUse = itemEffects.active[i];
                        } else {
                            continue;
                        }
                    }
                    if (!itemInUse) {
                        itemEffects.drawItem(g, playerX, playerY, i);
                    }
                }
            }
        }
    }



    /**
     * Restarts the current level after a lost try. Goons return to their spawn cells, and the time
     * column, clock and every player flag go back to their start values. The map is reloaded from
     * LevelTables, and the level track is set and, with music on, restarted. Lives, score and
     * items stay as they are.
     */
    private void resetLevel() {
        for (int idx = 0; idx < monsters.length; idx++) {
            monsters[idx].walkX = 0;
            monsters[idx].fallY = 0;
            monsters[idx].bobY = 0;
            monsters[idx].walkingLeft = true;
            monsters[idx].active = true;
            monsters[idx].exploding = false;
            monsters[idx].falling = false;
            // Spawn cell from the map position, at 16 pixels per cell.
            monsters[idx].tileCol = monsters[idx].posX / 16;
            monsters[idx].tileRow = monsters[idx].posY / 16;
        }

        // The time column is dropped and rebuilt empty, with every place and colour free.
        timeBlocks = null;
        columnSlotTaken = null;

        if (timeBlocks == null) {
            // Two columns of floorY / tileHeight + 2 places each; loadAssets gives a worked size.
            int totalSlots = (floorY / tileHeight + 2) * 2;
            timeBlocks = new ExplosionEffect[totalSlots];
            columnSlotTaken = new boolean[timeBlocks.length];
            for (int idx = 0; idx < columnSlotTaken.length; idx++) {
                columnSlotTaken[idx] = false;
            }
            for (int idx = 0; idx < colorUsed.length; idx++) {
                colorUsed[idx] = false;
            }
            loadStep = (byte)(loadStep + 2);
        }

        hurryX = ScreenSize.width;
        scrollX = 0;
        scrollY = 0;
        cameraOffsetX = 38;
        cameraOffsetY = 0;
        playerX = 38;
        playerY = 0;
        dieX = 0;
        dieY = 0;
        dropY = 0;
        jumpTick = 0;
        jumpDuration = 0;
        moveStep = 0;
        winTurnCount = 0;
        // A new try gets the full 99 seconds.
        timeLeft = 99;
        elapsed = 0;
        timeStepTicks = 33;
        selectedItem = 0;
        jumpFrame = 0;
        levelTotal = (byte)level;
        loadStep = 0;
        fallSpeed = 2;
        maxFallSpeed = 4;
        jumpBoost = 0;
        walkStep = 4;
        baseSpeed = 4;
        moveFrame = 0;
        moveFrameTimer = 0;
        moveFrameDelay = 0;
        jumpFrameTimer = 0;
        jumpFrameDelay = 2;
        winFrameTimer = 0;
        winFrame = 0;
        speedDecayTimer = 0;
        speedDecayDelay = 10;
        climbStep = 2;
        idleFrame = 0;
        dieFrame = 0;
        dieFrameTimer = 0;
        dieFrameDelay = 3;
        idleFrameTimer = 0;
        idleFrameDelay = 3;
        holdTimer = 0;
        holdDelay = 33;
        animDir = true;

        jumping = false;
        facingLeft = false;
        facingRight = true;
        speedBoost = false;
        falling = true;
        walking = false;
        movingLeft = false;
        movingRight = false;
        jumpRising = false;
        jumpingRight = false;
        clinging = false;
        outOfTries = false;
        levelCleared = false;
        jumpingLeft = false;
        cameraMoving = false;
        cameraMovingY = false;
        scorePanelShown = false;
        animDir = true;
        letGo = false;
        clingLeftWall = false;
        clingRightWall = false;
        clingCeiling = false;
        clingFloor = false;
        standingIdle = false;
        dying = false;
        deathArcStarted = false;
        deathArcFalling = false;
        // Play resumes at once, because outsideLevel false lets play keys through again.
        outsideLevel = false;
        paused = false;
        itemMenuOpen = false;

        climbUpLeft = false;
        climbDownLeft = false;
        climbUpRight = false;
        climbDownRight = false;
        facingUp = false;
        facingDown = false;
        itemUsed = false;
        itemInUse = false;
        cameraMoving = false;
        cameraMovingY = false;
        scorePanelShown = false;
        animDir = true;

        // Reloads the level data the same way loadAssets does when assetsReady is false.
        assetsReady = false;
        awaitingStart = true;
        hurryShown = false;
        showWarning = false;
        if (!assetsReady) {
            levelTotal = (byte)level;
            daytime = true;
            if (!daytime) {
                if (moonImage == null) {
                    try {
                        moonImage = Image.createImage("/GameImg/moon.png");
                    } catch (IOException e) {
                        System.out.println("moonimg is not found");
                    }
                }
                if (stars == null) {
                    stars = new StarSprite[5];
                    for (int idx = 0; idx < stars.length; idx++) {
                        stars[idx] = new StarSprite();
                    }
                }
            }

            // Beyond level 7, the first seven icons show full and all later ones empty. Otherwise
            // icons for earlier levels show full and the current one empty.
            if (levelTotal > 7) {
                for (int idx = 0; idx < 7; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        pieceIcons[idx].quadrantVisible[inner] = true;
                    }
                }
                for (int idx = 7; idx < levelCount; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        pieceIcons[idx].quadrantVisible[inner] = false;
                    }
                }
            } else {
                for (int idx = 0; idx < levelTotal; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        if (idx == levelTotal - 1) {
                            pieceIcons[idx].quadrantVisible[inner] = false;
                        } else {
                            pieceIcons[idx].quadrantVisible[inner] = true;
                        }
                    }
                }
            }

            fruitCounts = null;
            if (fruitCounts == null) {
                fruitCounts = new int[3];
                for (int idx = 0; idx < fruitCounts.length; idx++) {
                    fruitCounts[idx] = 0;
                }
            }

            // Reads the grid from LevelTables and takes the map size from it.
            grid = new LevelTables().selectTable(level);
            columns = grid[0].length;
            mapRows = grid.length;

            for (int rowIdx = 0; rowIdx < mapRows; rowIdx++) {
                for (int colIdx = 0; colIdx < columns; colIdx++) {
                    // Every cell is shifted right by level % 5 bits. On level 7 that is 2 bits, so
                    // a stored 20 becomes 5. On levels 5, 10 and so on nothing changes.
                    grid[rowIdx][colIdx] = grid[rowIdx][colIdx] >> level % 5;
                }
            }

            tiles = null;
            if (tiles == null) {
                tiles = new Ripple[mapRows * columns];
                // Only the cells of the first screen window get tile states here. drawTiles
                // creates the rest as they come into view.
                for (int rowIdx = 0; rowIdx < ScreenSize.height / tileHeight + 2 + firstRow; rowIdx++) {
                    for (int colIdx = 0; colIdx < ScreenSize.width / tileWidth + 2 + firstCol; colIdx++) {
                        if (rowIdx >= 0 && colIdx >= 0 && rowIdx < mapRows && colIdx < columns
                                && grid[rowIdx][colIdx] != 0
                                && tiles[rowIdx * columns + colIdx] == null) {
                            tiles[rowIdx * columns + colIdx] = new Ripple();
                            tiles[rowIdx * columns + colIdx].type = (byte)grid[rowIdx][colIdx];
                            if (tiles[rowIdx * columns + colIdx].type != 0) {
                                tiles[rowIdx * columns + colIdx].alive = true;
                            }
                            tiles[rowIdx * columns + colIdx].mapX = (short)(colIdx * 16);
                        }
                    }
                }
                loadStep = (byte)(loadStep + 2);
            }

            assetsReady = true;
            // The level music is file level % 7 + 1, so levels 1 and 8 both use 2.mid. Loop count
            // -1 repeats it.
            MidiPlayer.trackName = new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString();
            if (musicEnabled) {
                MidiPlayer.setVolume(volumeLevel * 12);
                MidiPlayer.playMidi(new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString(), -1);
                MidiPlayer.resume();
            }
        }

        // Item flags are cleared last, so no effect carries into the new try.
        screenState = 2;
        for (int idx = 0; idx < itemEffects.fired.length; idx++) {
            itemEffects.fired[idx] = false;
            itemEffects.active[idx] = false;
        }
        itemEffects.rocketFlying = false;
    }

    private void drawMenu(Graphics g) {
        // Built once, so itemsSeeded and counterB are read only on the first call.
        if (itemShop == null) {
            itemShop = new ItemShopView(itemsSeeded, counterB);
        }
        itemShop.paint(g);
    }

    /**
     * Win sequence. The win animation plays at the clear position, then the score panel tallies.
     * When the panel is done, the total is stored, stages are marked, and the game moves on to
     * ranking or to the village.
     */
    private void drawLevelClear(Graphics g) {
        if (scorePanel == null) {
            // The three 16x16 cells at x 224, 240 and 256 of blockImage feed the score panel. The
            // panel is built once per level clear and keeps the score decoded from scoreBuffer at that
            // time.
            Image[] fruitImages = new Image[3];
            fruitImages[0] = Image.createImage(blockImage, 224, 0, 16, 16, 0);
            fruitImages[1] = Image.createImage(blockImage, 240, 0, 16, 16, 0);
            fruitImages[2] = Image.createImage(blockImage, 256, 0, 16, 16, 0);

            scorePanel = new ScorePanel(fruitImages[0], fruitImages[1], fruitImages[2], timeLeft,
                    fruitCounts, decodeNumber(scoreBuffer, scoreOffset));
            skipTally = false;
        }

        // Setting fired[6] closes the spawn gate in drawTimeColumn and sends blocks into the
        // branch that no longer moves them, so the column freezes during the win.
        itemEffects.fired[6] = true;

        int clipY = winY - (winImage.getHeight());
        int clipX = winX;
        // winImage holds five frames side by side. The clip shows one frame and winFrame selects
        // it, so frame 3 of a 200-pixel sheet draws the image 120 pixels left of winX.
        g.setClip(clipX, clipY, winImage.getWidth() / 5, winImage.getHeight());

        int imgX = winX - winFrame * winImage.getWidth() / 5;
        g.drawImage(winImage, imgX, winY, Graphics.BOTTOM | Graphics.LEFT);

        // Frames step on every third call with winFrameDelay 1. winFrame bounces 0 to 4 and back, and
        // winTurnCount counts each turn. The score panel starts once winTurnCount passes 3 on a return
        // to frame 0.
        if (winFrameTimer > winFrameDelay) {
            if (animDir) {
                winFrame++;
                if (winFrame > 4) {
                    winTurnCount++;
                    winFrame = 4;
                    animDir = false;
                }
            } else {
                winFrame--;
                if (winFrame < 0) {
                    winTurnCount++;
                    winFrame = 0;
                    animDir = true;
                    if (winTurnCount > 3) {
                        scorePanelShown = true;
                    }
                }
            }
            winFrameTimer = 0;
        } else {
            winFrameTimer++;
        }

        // The panel is drawn only after the bounce has turned four times.
        if (scorePanelShown) {
            scorePanel.render(g);
            if (scorePanel.isDone) {
                // The panel's own state goes back to its start for any later run.
                scorePanel.isDone = false;
                scorePanel.tickCounter = 0;
                scorePanel.stage = 0;

                encodeNumber(scoreBuffer, scorePanel.totalScore);

                // Once the game is finished, no more stages are marked. The loop walks stageStates
                // from 0 and sets endingDone only if it reaches the last entry without meeting one
                // that is not 3.
                if (!endingDone) {
                    stageStates[level] = 3;
                    for (int idx = 0; idx < stageStates.length; idx++) {
                        if (stageStates[idx] == 3) {
                            if (idx == stageStates.length - 1) {
                                endingDone = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }

                // A finished game goes to name entry and ranking. Otherwise the panel is released
                // and the village opens with the title track.
                if (endingDone) {
                    screenState = 10;
                } else {
                    if (scorePanel != null) {
                        scorePanel.releaseImages();
                    }
                    outsideLevel = true;
                    screenState = 13;
                    levelCleared = false;
                    MidiPlayer.trackName = "/mid/title.mid";
                    MidiPlayer.playMidi("/mid/title.mid", -1);
                    MidiPlayer.resume();
                }
            }
        }
    }

    /**
     * By day, each of the three clouds is drawn and then moved by its own update. By night, stars
     * get a random place the first time, then shift with the camera at a fraction of its offset,
     * and the moon is drawn on top.
     */
    private void drawBackground(Graphics g) {
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (daytime) {
            for (int idx = 0; idx < clouds.length; idx++) {
                g.drawImage(cloudImages[clouds[idx].frame], clouds[idx].xPos,
                        clouds[idx].yOffset, Graphics.LEFT | Graphics.TOP);
                clouds[idx].update(random, idx);
            }
        } else {
            for (int idx = 0; idx < stars.length; idx++) {
                if (!stars[idx].visible) {
                    stars[idx].visible = true;
                    stars[idx].type = (byte)(idx % 3);
                    stars[idx].posX = random.nextInt() % ScreenSize.width;
                    stars[idx].posY = Math.abs(random.nextInt() % ScreenSize.height - 16);
                }
                if (stars[idx].visible) {
                    // Stars and moon shift with cameraOffsetX and cameraOffsetY at reduced rates for a
                    // parallax effect.
                    stars[idx].draw(g, idx, stars[idx].posX + cameraOffsetX / 8, stars[idx].posY + cameraOffsetY / 10);
                }
            }
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            g.drawImage(moonImage, (ScreenSize.width + 38) / 2 + cameraOffsetX / 8, 10 + cameraOffsetY / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Screen 6. Draws the credit lines on the menu background, with one heading strip of the bar
     * image and the back button.
     */
    private void drawCredits(Graphics g) {
        String[] creditLines = {
                "运营商:",
                "蓝海数码独家发行",
                "publisher.example",
                "客服E-MAIL:",
                "support@publisher.example",
                "客服电话：",
                "010-00000000 ",
                "$游戏开发商:",
                "青石工作室"
        };
        
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (barImage == null) {
            try {
                barImage = Image.createImage("/GameBegin/xuandan.png");
                backImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/GameImg/itembg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        // The bar image stacks six headings. Clipping to one sixth and shifting the image up by
        // segHeight * 4 shows heading index 4.
        int segHeight = barImage.getHeight() / 6;
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 10,
                  barImage.getWidth(), barImage.getHeight() / 6);
        g.drawImage(barImage, ScreenSize.width / 2, 10 - segHeight * 4, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(backImage, ScreenSize.width, ScreenSize.height, Graphics.RIGHT | Graphics.BOTTOM);
        g.setColor(156239);
        // Lines are 30 pixels apart, starting at y 30.
        for (int idx = 0; idx < creditLines.length; idx++) {
            g.drawString(creditLines[idx], ScreenSize.width / 2, idx * 30 + 30,
                         Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Loads the arrow, bar, button and background images on first draw. Reads HelpPages's page
     * state for the page number and arrows.
     */
    private void drawHelpPages(Graphics g) {
        // 绘制游戏帮助页的内容
        String helpContent = "游戏简介:$   一个恬静的夏夜，奥莉薇在自家的庭院里捡到一枚神奇星星戒指。每当她戴上戒指之时，就会变成一颗自由飞翔在 天际中的星星。但是有一次，她却不慎误入了云之国。好心的彩云告诉她，只有架起彩虹之桥，才能离开云之国……"
                + "$操作方法:$数字键“2.4.6.8”在游戏中进行移动、菜单移动。$数字键“5”在游戏中向上跳跃。$数字键“1，3”在游戏中左右跳跃。"
                + "$数字键“7”在游戏中选择道具。$数字键“9”在游戏中非选择道具状态时使用道具。$左软键:调出菜单/确认/购买$右软键:返回$#键：购买/出售"
                + "道具7种彩虹力量：$每种彩块都有自己的彩虹力量。玩家要通过利用这些彩虹力量在关卡中寻找彩虹碎片。$赤色彩块:$爆炸，会炸死人的哦。"
                + "$橙色彩块:$瞬间增加星星的跳跃力。(大)$黄色彩块:$瞬间增加星星的跳跃力。(小)$绿色彩块:$吸附星星使其不会自由落体。$青色彩块:$瞬间增加星星移动速度。"
                + "$蓝色彩块:$1秒后将会消失。$紫色彩块:$自由变换成另一种颜色的彩块。$左边时间栏说明：$每过一段时间会随机掉下一个彩块，当满足有7种不同颜色的砖块时会消除并增加游戏剩余时间。当时间栏里的砖块堆卖时则游戏失败。每消除一块砖加一定分数"
                + "$分数统计:$每关结束后时间，水果都会转成分数进行统计，保存游戏关卡。这些分数可以用来购买道具，当然你也可以保留到最后挑战最高的得分。" + "$道具说明:$在游戏中站立状态下使用。"
                + "$火箭:炸碎前方3*3的砖头(包括左边时间槽的砖头)。" + "$时间停止装置:停止时间20秒。" + "$时间转换器:增加时间15秒。"
                + "$仙女的祈祷:使用后消除时间区域内所有累积的砖头。" + "$仙女的祝福:使用后主角无敌，不受到爆炸效果的影响，但是依然会摔死，持续10秒。" + "$爱的力量:增加一条命，命的最大上限是9条。"
                + "$恶魔的伪装:跳跃最大化，无视所有砖头触发，时间槽计时停止。持续10秒。" + "$水果类:只能在关卡吃到，每吃到一个+5分，累计到关卡结算中。"
                + "$选择关卡时绿色的表示此关已过，灰色的表示需要解锁后才能开始，橙色的表示可以游戏，游戏通关后可以自由选关。$";
        // 设置剪切区域
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0xf5d556);// 绘制背景
        g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0, 0, 0);// 黑色
        if (arrowImages == null) {//初始化箭头
            arrowImages = new Image[2]; // 原图及其镜像
            try {
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(),
                        arrowImages[0].getHeight(), Sprite.TRANS_MIRROR);
            } catch (IOException e) {
                System.out.println("help img is not found");
            }
        }

        // backImage is loaded in the same block, so it is only loaded while barImage is still
        // null.
        if (barImage == null) {
            try {
                barImage = Image.createImage("/GameBegin/xuandan.png");
                backImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/GameImg/itembg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 绘制背景框
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 10, barImage.getWidth(), barImage.getHeight() / 6);
        // Same bar image as the credits, here showing heading index 2.
        g.drawImage(barImage, ScreenSize.width / 2, 10 - barImage.getHeight() / 6 * 2, Graphics.TOP | Graphics.HCENTER);

        // 绘制页码与左右箭头
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        // The page counter reads page + 1 over pageCount, and each arrow appears only where
        // another page exists on that side.
        drawOutlinedString(g, (HelpPages.page + 1) + "/" + HelpPages.pageCount, ScreenSize.width / 2,
                ScreenSize.height, Graphics.BOTTOM | Graphics.HCENTER, 0xffa700, 0xffffff);

        if (HelpPages.page + 1 != HelpPages.pageCount) {
            g.drawImage(arrowImages[0], ScreenSize.width / 2 + 30, ScreenSize.height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (HelpPages.page != 0) {
            g.drawImage(arrowImages[1], ScreenSize.width / 2 - 30, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // 右下角按钮
        g.drawImage(backImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        // 绘制正文
        g.setColor(0x2624f);
        // HelpPages lays helpContent out from x 5, y 30 within the given limits.
        HelpPages.drawWrappedText(g, 5, 30, ScreenSize.width - 5, ScreenSize.height - 50, helpContent);
    }

    /**
     * Screen 4, the music toggle. The speaker is crossed out while music is off, and either arrow
     * key flips it in keyPressed.
     */
    private void drawOptionMenu(Graphics g) {
        // 设置剪切区域
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/GameImg/itembg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 绘制背景框
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        if (arrowImages == null) {
            arrowImages = new Image[2]; // 原图及其镜像
            try {
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(),
                        arrowImages[0].getHeight(), Sprite.TRANS_MIRROR);
            } catch (IOException e) {
                System.out.println("option img is not found");
            }
        }

        if (barImage == null) {
            try {
                barImage = Image.createImage("/GameBegin/xuandan.png");
                backImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }

        if (speakerImage == null) {
            try {
                speakerImage = Image.createImage("/GameImg/dalaba.png");
                mutedImage = Image.createImage("/GameImg/xx.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 20, barImage.getWidth(), barImage.getHeight() / 6);
        // Bar heading index 3.
        g.drawImage(barImage, ScreenSize.width / 2, 20 - barImage.getHeight() / 6 * 3, Graphics.TOP | Graphics.HCENTER);

        // 绘制按钮
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        g.drawImage(speakerImage, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        if (!musicEnabled) {
            g.drawImage(mutedImage, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        }
        // 绘制左右箭头
        g.drawImage(arrowImages[1], ScreenSize.width / 2 - 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(arrowImages[0], ScreenSize.width / 2 + 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        // 右下角按钮
        g.drawImage(backImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawPieceIcons(Graphics g) {
        // Recomputed every frame from level, capped at seven icons.
        levelTotal = (byte) level;
        if (levelTotal > 7) {
            levelTotal = 7;
        }
        // Tiles 0–3 sit at height-33 and tiles 4–6 at height-17. Each row starts at x=85 and steps
        // 16, so i=5 gives x=101. pieceIcons needs at least levelTotal entries.
        for (int i = 0; i < levelTotal; i++) {
            if (i == 0 || i == 4) {
                pieceIcons[i].posX = 85;
            }
            if (i > 0 && i != 4) {
                pieceIcons[i].posX = pieceIcons[i - 1].posX + 16;
            }
            if ((i >= 0) && (i <= 3)) {
                pieceIcons[i].posY = ScreenSize.height - 33;
            } else {
                pieceIcons[i].posY = ScreenSize.height - 17;
            }
            pieceIcons[i].offset = i;
            pieceIcons[i].draw(g, ballImage);
        }
    }

    /**
     * Runs the time column on the left. It spawns coloured blocks into two stacks and lands them
     * on free places. A set of all seven colours explodes for points, and the blocks above then
     * drop. The alarm sounds when a stack reaches the top, and a warning blinks when a block rests
     * past half height. The state lives in timeBlocks, columnSlotTaken, colorUsed, blockFalling,
     * columnClearing and columnSettled.
     */
    private void drawTimeColumn(Graphics graphics) {
        this.spawnThreshold = levelCount + 3 - level;
        // Spawning waits while a block falls, a clear runs, effect 4 is active, an item is in use,
        // a rocket flies or fired[6] is set.
        if (!this.blockFalling && !this.columnClearing && !this.itemEffects.active[4] && !itemInUse && !this.itemEffects.rocketFlying && !this.itemEffects.fired[6]) {
            // Spawn cadence: with levelCount 30 and level 5 the threshold is 28, so the counter
            // runs 0..29 and one sprite spawns every 30 open frames. The counter does not advance
            // while the gate above is closed.
            if (this.spawnCounter > this.spawnThreshold) {
                for (int inner = 0; inner < this.timeBlocks.length; inner++) {
                    if (this.timeBlocks[inner] == null) {
                        this.timeBlocks[inner] = new ExplosionEffect();
                        this.timeBlocks[inner].inUse = false;
                        this.timeBlocks[inner].moving = false;
                        this.timeBlocks[inner].exploding = false;
                    }

                    // Reuse the first slot whose sprite is not falling. blockFalling blocks any further
                    // spawn until nothing is moving, so only one sprite is in flight at a time.
                    if (!this.timeBlocks[inner].inUse) {
                        this.timeBlocks[inner].inUse = true;
                        this.timeBlocks[inner].moving = true;
                        // Colour 0 to 6, picked at random.
                        this.timeBlocks[inner].color = Math.abs(this.random.nextInt() % 7);
                        this.blockFalling = true;
                        this.timeBlocks[inner].pendingReset = true;

                        // The new block takes the column of the first free place but does not
                        // claim that place yet. The claim loop below takes a place in its column.
                        for (int slot = 0; slot < this.columnSlotTaken.length; slot++) {
                            if (!this.columnSlotTaken[slot]) {
                                this.timeBlocks[inner].highColumn = slot % 2 == 0;
                                this.timeBlocks[inner].limitY = floorY - slot / 2 * 16;
                                this.timeBlocks[inner].slotClaimed = false;
                                break;
                            }
                        }
                        break;
                    }
                }

                this.spawnCounter = 0;
            } else {
                this.spawnCounter++;
            }
        }

        // During a clear, the loop reaches the last index only when no block is still exploding.
        // The colours are then freed and columnSettled goes false, so the blocks left behind drop.
        if (this.columnClearing) {
            for (int idx = 0; idx < this.timeBlocks.length && (this.timeBlocks[idx] == null || !this.timeBlocks[idx].exploding); idx++) {
                if (idx == this.timeBlocks.length - 1) {
                    for (int inner = 0; inner < this.colorUsed.length; inner++) {
                        this.colorUsed[inner] = false;
                    }

                    this.columnSettled = false;
                }
            }
        }

        for (int idx = 0; idx < this.timeBlocks.length; idx++) {
            // Only blocks in play and not exploding are drawn and moved here.
            if (this.timeBlocks[idx] != null && this.timeBlocks[idx].inUse && !this.timeBlocks[idx].exploding) {
                // blockImage is a strip of 7 tile-wide frames. Clipping to one tile and shifting
                // the image left by color * tileWidth shows only that colour; color 3 with 16
                // px tiles shifts by 48.
                graphics.setClip(this.timeBlocks[idx].columnX, this.timeBlocks[idx].offsetY, this.tileWidth, this.tileHeight);
                graphics.drawImage(this.blockImage, this.timeBlocks[idx].columnX - this.timeBlocks[idx].color * this.tileWidth, this.timeBlocks[idx].offsetY, 20);
                // While effect 4 is active, fired[6] is set or any item is in use, blocks do not
                // move. Only effect 4 can blow them up.
                if (this.itemEffects.active[4] || this.itemEffects.fired[6] || itemInUse) {
                    // While effect 4 is on and has hit, every resting sprite at or above playerY +
                    // offsetY[4] - 24 - pray image height explodes. Every slot row at or
                    // below that line is freed.
                    if (this.itemEffects.active[4] && this.itemEffects.moveDown[4] && !this.timeBlocks[idx].exploding && playerY + this.itemEffects.offsetY[4] - 24 - this.itemEffects.prayImage.getHeight() >= this.timeBlocks[idx].offsetY) {
                        this.columnClearing = true;
                        this.timeBlocks[idx].exploding = true;

                        for (int inner = 0; inner < this.columnSlotTaken.length; inner++) {
                            if (playerY + this.itemEffects.offsetY[4] - 24 - this.itemEffects.prayImage.getHeight() >= floorY - inner / 2 * 16) {
                                this.columnSlotTaken[inner] = false;
                            }
                        }
                    }
                } else {
                    // Same as columnSettled || !pendingReset. During a reset, sprites spawned since
                    // then (pendingReset still set) are frozen until it ends.
                    if (!this.itemEffects.rocketFlying && !this.awaitingStart && !this.paused && (!this.columnSettled && !this.timeBlocks[idx].pendingReset || this.columnSettled)) {
                        this.timeBlocks[idx].update();
                    }

                    // Claims the first free place in the block's own column, even indices for the
                    // high column and odd for the other. Each block claims only once.
                    for (int inner = 0; inner < this.columnSlotTaken.length; inner++) {
                        if (!this.columnSlotTaken[inner] && !this.timeBlocks[idx].slotClaimed && ((this.timeBlocks[idx].highColumn && inner % 2 == 0) || (!this.timeBlocks[idx].highColumn && inner % 2 == 1))) {
                            this.columnSlotTaken[inner] = true;
                            this.timeBlocks[idx].slotClaimed = true;
                            this.timeBlocks[idx].limitY = floorY - inner / 2 * 16;
                            break;
                        }
                    }

                    // offsetY equal to limitY means the block is at rest; otherwise it keeps
                    // moving.
                    if (this.timeBlocks[idx].offsetY == this.timeBlocks[idx].limitY) {
                        this.timeBlocks[idx].moving = false;
                        this.timeBlocks[idx].pendingReset = false;
                        // A low-column sprite landing at or above the top edge sounds the alarm
                        // once per run. dying guards repeats, and the player's position is
                        // recorded at that moment.
                        if (this.timeBlocks[idx].offsetY <= 0 && !this.timeBlocks[idx].highColumn && !this.dying && !this.levelCleared) {
                            MidiPlayer.trackName = "/mid/8.mid";
                            if (musicEnabled) {
                                // With the default volumeLevel of 8 the volume is 96.
                                MidiPlayer.setVolume(volumeLevel * 12);
                                MidiPlayer.playMidi("/mid/8.mid", 1);
                                MidiPlayer.resume();
                            }

                            this.dying = true;
                            this.dieX = this.playerX;
                            this.dieY = this.playerY;
                        }
                    } else {
                        this.timeBlocks[idx].moving = true;
                    }

                    // The first landed sprite of each colour (color 0..6) claims that colour and
                    // is marked finished. A second sprite of the same colour stays unmatched until
                    // the first is released.
                    for (int inner = 0; inner < this.colorUsed.length; inner++) {
                        if (!this.colorUsed[inner] && this.timeBlocks[idx].color == inner && !this.timeBlocks[idx].moving) {
                            this.timeBlocks[idx].colorClaimed = true;
                            this.colorUsed[inner] = true;
                            break;
                        }
                    }
                }
            }
        }

        for (int idx = 0; idx < this.timeBlocks.length; idx++) {
            if (this.timeBlocks[idx] != null) {
                // Only a rocket fired left flies towards the time column.
                if (this.itemEffects.fired[0] && this.itemEffects.rocketFlying && facingLeft) {
                    // The hit point is the rocket's front at playerX - shotAltImage width +
                    // shiftX, at height shiftY.
                    this.checkBoomHit(this.timeBlocks[idx].columnX, this.timeBlocks[idx].offsetY, idx, this.playerX - this.itemEffects.shotAltImage.getWidth() + this.itemEffects.shiftX, this.itemEffects.shiftY);
                }

                // Exploding blocks show an 8-frame blast placed half a tile up and left, with a +1
                // drawn on it.
                if (this.timeBlocks[idx].inUse && (this.timeBlocks[idx].exploding || this.timeBlocks[idx].caughtInBlast)) {
                    graphics.setClip(this.timeBlocks[idx].columnX - this.tileWidth / 2, this.timeBlocks[idx].offsetY - this.tileHeight / 2, this.boomImage.getWidth() / 8, this.boomImage.getHeight());
                    graphics.drawImage(this.boomImage, this.timeBlocks[idx].columnX - this.tileWidth / 2 - this.timeBlocks[idx].explodeFrame * this.boomImage.getWidth() / 8, this.timeBlocks[idx].offsetY - this.tileHeight / 2, 20);
                    graphics.setColor(255, 255, 255);
                    this.drawDigits(graphics, this.timeBlocks[idx].columnX - 2, this.timeBlocks[idx].offsetY, "+1");
                    // The blast advances while no item is in use, or while effect 4 is the active
                    // one.
                    if (!itemInUse || (itemInUse && this.itemEffects.active[4])) {
                        this.timeBlocks[idx].animate();
                        // falling turning false marks the end of the explosion. The score
                        // goes up by one, the sprite's slot and colour claims are released, and
                        // the array entry is cleared for reuse.
                        if (!this.timeBlocks[idx].inUse) {
                            // One point per exploded block: the score is decoded, increased and
                            // encoded again.
                            encodeNumber(scoreBuffer, decodeNumber(scoreBuffer, scoreOffset) + 1);

                            for (int inner = 0; inner < this.columnSlotTaken.length; inner++) {
                                // Frees only the place in the block's own column at its limitY.
                                if (this.columnSlotTaken[inner] && ((this.timeBlocks[idx].highColumn && inner % 2 == 0) || (!this.timeBlocks[idx].highColumn && inner % 2 == 1)) && this.timeBlocks[idx].limitY == floorY - inner / 2 * 16) {
                                    this.columnSlotTaken[inner] = false;
                                }
                            }

                            for (int inner = 0; inner < this.colorUsed.length; inner++) {
                                if (this.colorUsed[inner] && this.timeBlocks[idx].color == inner) {
                                    this.colorUsed[inner] = false;
                                    break;
                                }
                            }

                            this.timeBlocks[idx] = null;
                        }
                    }
                }
            }
        }

        // Drop step. A resting block whose place is exactly 16 pixels above a free place in its
        // column moves down into it. The place it leaves, two indices up, is freed and the lower
        // one taken. For example, a block at index 6 above a free index 4 moves to index 4 and
        // frees 6.
        for (int idx = 0; idx < this.columnSlotTaken.length; idx++) {
            for (int inner = 0; inner < this.timeBlocks.length; inner++) {
                if (this.timeBlocks[inner] != null && this.timeBlocks[inner].inUse && !this.columnSlotTaken[idx] && !this.timeBlocks[inner].moving && ((this.timeBlocks[inner].highColumn && idx % 2 == 0) || (!this.timeBlocks[inner].highColumn && idx % 2 == 1)) && floorY - idx / 2 * 16 - this.timeBlocks[inner].limitY == 16) {
                    if (idx + 2 < this.columnSlotTaken.length) {
                        this.columnSlotTaken[idx + 2] = false;
                    }

                    this.timeBlocks[inner].moving = true;
                    this.timeBlocks[inner].limitY += 16;
                    this.columnSlotTaken[idx] = true;
                }
            }
        }

        // After a clear, the column counts as settled once no block in play is moving, which also
        // ends columnClearing.
        if (!this.columnSettled) {
            for (int idx = 0; idx < this.timeBlocks.length && (this.timeBlocks[idx] == null || !this.timeBlocks[idx].moving || !this.timeBlocks[idx].inUse); idx++) {
                if (idx == this.timeBlocks.length - 1) {
                    this.columnSettled = true;
                    this.columnClearing = false;
                }
            }
        }

        if (!this.columnClearing) {
            // The loop only reaches the last index when all seven colours are claimed. Then every
            // finished sprite is set active, which starts its explosion, and columnClearing holds off
            // spawning until the stack settles again.
            for (int idx = 0; idx < this.colorUsed.length && this.colorUsed[idx]; idx++) {
                if (idx == this.colorUsed.length - 1) {
                    this.columnClearing = true;

                    for (int inner = 0; inner < this.timeBlocks.length; inner++) {
                        if (this.timeBlocks[inner] != null && this.timeBlocks[inner].colorClaimed) {
                            this.timeBlocks[inner].exploding = true;
                        }
                    }
                }
            }

            // blockFalling is cleared, allowing the next spawn, only when nothing is in flight and no
            // match is pending.
            for (int idx = 0; idx < this.timeBlocks.length && (this.timeBlocks[idx] == null || !this.timeBlocks[idx].moving || !this.timeBlocks[idx].inUse); idx++) {
                if (idx == this.timeBlocks.length - 1 && !this.columnClearing && this.blockFalling) {
                    this.blockFalling = false;
                }
            }
        }

        for (int idx = 0; idx < this.timeBlocks.length; idx++) {
            // Warns when any block's place is at or above floorY / 2 - 16. With floorY 186 that is
            // y 77 or higher.
            if (this.timeBlocks[idx] != null && this.timeBlocks[idx].inUse && this.timeBlocks[idx].limitY <= floorY / 2 - 16) {
                this.showWarning = true;
                break;
            }

            if (idx == this.timeBlocks.length - 1) {
                this.showWarning = false;
                this.warningBlink = 0;
            }
        }

        if (this.showWarning) {
            if (this.warningImage == null) {
                try {
                    this.warningImage = Image.createImage("/GameImg/jinggao.png");
                } catch (IOException ex) {
                    System.out.println("warning is not found");
                }
            }

            graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            if (this.warningBlink < 10) {
                // Centred (HCENTER | VCENTER, 3) at x 19 and half of floorY, for 10 of every 21
                // frames.
                graphics.drawImage(this.warningImage, 19, floorY / 2, 3);
            }

            ++this.warningBlink;
            if (this.warningBlink > 20) {
                this.warningBlink = 0;
            }
        }

    }

    /**
     * Draws the bottom panel: its background, the shot or dust of the current item, a small copy
     * of the player (or the win or death frame), the tries left and the seconds left.
     */
    private void drawHud(Graphics graphics) {
        int panelY = ScreenSize.height - 30;
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // The panel is anchored BOTTOM | LEFT (36) at the screen's bottom edge.
        graphics.drawImage(hudPanelImage, 0, ScreenSize.height, 36);
        if (itemEffects.fired[0]) {
            if (facingRight) {
                graphics.setClip(40, panelY + 7, itemEffects.shotImage.getWidth(), itemEffects.shotImage.getHeight());
                graphics.drawImage(itemEffects.shotImage, 40, panelY + 7 + itemEffects.shotImage.getHeight(), 36);
            }

            if (facingLeft) {
                graphics.setClip(45, panelY + 7, itemEffects.shotAltImage.getWidth(), itemEffects.shotAltImage.getHeight());
                graphics.drawImage(itemEffects.shotAltImage, 45, panelY + 7 + itemEffects.shotAltImage.getHeight(), 36);
            }
        }

        if (!itemEffects.fired[0] && !dying && speedBoost) {
            for (int dropIndex = 0; dropIndex < itemEffects.animators.length - 1; dropIndex++) {
                if (itemEffects.animators[dropIndex].running) {
                    if (facingRight) {
                        graphics.setClip(35, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 35 - itemEffects.animators[dropIndex].frameIndex * fogImage.getWidth() / 8, panelY + 10, 20);
                    }

                    if (facingLeft) {
                        graphics.setClip(55, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 55 - itemEffects.animators[dropIndex].frameIndex * fogImage.getWidth() / 8, panelY + 10, 20);
                    }
                }
            }
        }

        if (!levelCleared) {
            // The small player uses drawPlayerEffects with inHud true, which skips the parts that
            // belong to the world.
            drawPlayerEffects(graphics, 40, panelY + 23, true);
        } else {
            graphics.setClip(40, panelY, winImage.getWidth() / 5, winImage.getHeight());
            // winImage has 5 frames selected by winFrame; dieImage below has 3 frames selected by
            // dieFrame.
            graphics.drawImage(winImage, 40 - winFrame * winImage.getWidth() / 5, panelY + winImage.getHeight(), 36);
        }

        if (dying) {
            graphics.setClip(40, panelY, dieImage.getWidth() / 3, dieImage.getHeight());
            graphics.drawImage(dieImage, 40 - dieFrame * dieImage.getWidth() / 3, panelY + dieImage.getHeight(), 36);
        }

        // Tries left near the middle and seconds at the right, both in the digit font.
        this.drawDigits(graphics, ScreenSize.width / 2 - 16 - 40, ScreenSize.height - 22, String.valueOf(livesLeft));
        this.drawDigits(graphics, ScreenSize.width - 25 - 20, ScreenSize.height - 25 + 1, String.valueOf(timeLeft));
    }

    /**
     * Paints the sky in 4-pixel bands, one more band than height / 4 so the bottom is covered. By
     * day each band is lighter than the one above: band 10 gets red 125 and green 212.
     */
    private void drawSkyGradient(Graphics graphics) {
        int bandCount = ScreenSize.height / 4;
        if (daytime) {
            for (int band = 0; band <= bandCount; band++) {
                graphics.setColor(Math.min(255, 95 + 3 * band), Math.min(255, 192 + 2 * band), 248);
                graphics.fillRect(0, band * 4, ScreenSize.width, 4);
            }
        } else {
            for (int band = 0; band <= bandCount; band++) {
                graphics.setColor(50529027 + band * 3);
                graphics.fillRect(0, band * 4, ScreenSize.width, 4);
            }
        }
    }

    // Loads one group of resources per call; loadStep tracks the progress.
    private void loadAssets() {
        // The else-if chain loads only the first missing group on each call, in this order: win,
        // death, item pictures, effects, piece icons, level data, goons, fog, clouds, player
        // strips, blast, ball, tile strips, then HUD and time column. Most groups add 2 to
        // loadStep, and the last branch adds 2 on every call, so loading reaches 50 even when
        // earlier groups were already loaded.
        if (this.winImage == null) {
            try {
                this.winImage = Image.createImage("/GameWin/win.png");
            } catch (IOException ex) {
                System.out.println("img_win is not found");
            }
        } else if (this.dieImage == null) {
            try {
                this.dieImage = Image.createImage("/GameImg/zhujue/die.png");
            } catch (IOException ex) {
                System.out.println("img_die is not found");
            }
        } else if (this.getItemImage == null) {
            try {
                itemIconsImage = Image.createImage("/GameImg/item.png");
                this.getItemImage = Image.createImage("/GameImg/zhujue/getitem.png");
            } catch (IOException ex) {
                System.out.println("img_getitem is not found");
            }

            this.loadStep += 2;
        } else if (this.itemEffects == null) {
            this.itemEffects = new ItemEffects();
            this.loadStep += 2;
        } else if (this.pieceIcons == null) {
            this.pieceIcons = new QuadTile[levelCount];

            for (int idx = 0; idx < this.pieceIcons.length; idx++) {
                this.pieceIcons[idx] = new QuadTile();
            }

            this.loadStep += 2;
        } else if (!this.assetsReady) {
            MidiPlayer.trackName = new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString();
            if (musicEnabled) {
                MidiPlayer.playMidi(new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString(), -1);
                MidiPlayer.resume();
            }

            this.scrollX = 0;
            this.scrollY = 0;
            this.cameraOffsetX = 38;
            this.cameraOffsetY = 0;
            this.playerX = 38;
            this.playerY = 0;
            this.levelTotal = (byte) level;
            this.daytime = true;

            if (!this.daytime) {
                if (this.moonImage == null) {
                    try {
                        this.moonImage = Image.createImage("/GameImg/moon.png");
                    } catch (IOException ex) {
                        System.out.println("moonimg is not found");
                    }
                }

                if (this.stars == null) {
                    this.stars = new StarSprite[5];

                    for (int idx = 0; idx < this.stars.length; idx++) {
                        this.stars[idx] = new StarSprite();
                    }
                }
            }

            if (this.levelTotal > 7) {
                for (int idx = 0; idx < 7; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        this.pieceIcons[idx].quadrantVisible[inner] = true;
                    }
                }

                for (int idx = 7; idx < levelCount; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        this.pieceIcons[idx].quadrantVisible[inner] = false;
                    }
                }
            } else {
                for (int idx = 0; idx < this.levelTotal; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        if (idx == this.levelTotal - 1) {
                            this.pieceIcons[idx].quadrantVisible[inner] = false;
                        } else {
                            this.pieceIcons[idx].quadrantVisible[inner] = true;
                        }
                    }
                }
            }

            this.fruitCounts = null;
            if (this.fruitCounts == null) {
                this.fruitCounts = new int[3];

                for (int idx = 0; idx < this.fruitCounts.length; idx++) {
                    this.fruitCounts[idx] = 0;
                }
            }

            this.hurryX = ScreenSize.width;
            this.grid = (new LevelTables()).selectTable(level);
            this.columns = this.grid[0].length;
            this.mapRows = this.grid.length;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    // Same right shift by level % 5 as in resetLevel.
                    this.grid[row][col] = this.grid[row][col] >> level % 5;
                }
            }

            // Tile states are made only for the first screen window; drawTiles fills in the rest.
            if (this.tiles == null) {
                this.tiles = new Ripple[this.mapRows * this.columns];

                for (int row = 0; row < ScreenSize.height / this.tileHeight + 2 + this.firstRow; row++) {
                    for (int col = 0; col < ScreenSize.width / this.tileWidth + 2 + this.firstCol; col++) {
                        if (row >= 0 && col >= 0 && row < this.mapRows && col < this.columns && this.grid[row][col] != 0 && this.tiles[row * this.columns + col] == null) {
                            this.tiles[row * this.columns + col] = new Ripple();
                            this.tiles[row * this.columns + col].type = (byte) this.grid[row][col];
                            if (this.tiles[row * this.columns + col].type != 0) {
                                this.tiles[row * this.columns + col].alive = true;
                            }

                            this.tiles[row * this.columns + col].mapX = (short) (col * 16);
                        }
                    }
                }
            }

            this.assetsReady = true;
            this.loadStep += 2;
        } else if (this.monsters == null) {
            // Counts the cells holding 39, sizes the array, then fills it in row order with each
            // goon at its cell's pixel position.
            int count = 0;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    if (this.grid[row][col] == 39) {
                        ++count;
                    }
                }
            }

            this.monsters = new SpriteState[count];
            int fill = 0;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    if (this.grid[row][col] == 39) {
                        this.monsters[fill] = new SpriteState(col * 16, row * 16);
                        ++fill;
                    }
                }
            }

            if (this.creatureFrames == null) {
                this.creatureFrames = new Image[2];

                try {
                    this.creatureFrames[0] = Image.createImage("/GameImg/monster.png");
                    this.creatureFrames[1] = Image.createImage("/GameImg/monster1.png");
                } catch (IOException ex) {
                    System.out.println("mon is not found");
                }
            }
        } else if (fogImage == null) {
            try {
                fogImage = Image.createImage("/GameImg/zhujue/yanwu.png");
            } catch (IOException ex) {
                System.out.println("img_fog is not found");
            }

            this.loadStep += 2;
        } else if (this.clouds == null) {
            this.clouds = new Obstacle[3];

            for (int idx = 0; idx < this.clouds.length; idx++) {
                this.clouds[idx] = new Obstacle();
            }

            this.loadStep += 2;
        } else if (this.walkRightImage == null) {
            try {
                this.walkRightImage = Image.createImage("/GameImg/zhujue/walk.png");
                this.walkLeftImage = Image.createImage("/GameImg/zhujue/walk1.png");
                this.rightWallUpImage = Image.createImage("/GameImg/zhujue/walk3.png");
                this.rightWallDownImage = Image.createImage("/GameImg/zhujue/walk6.png");
                this.leftWallUpImage = Image.createImage("/GameImg/zhujue/walk7.png");
                this.leftWallDownImage = Image.createImage("/GameImg/zhujue/walk2.png");
                this.ceilingLeftImage = Image.createImage("/GameImg/zhujue/walk4.png");
                this.ceilingRightImage = Image.createImage("/GameImg/zhujue/walk5.png");
                this.waitRightImage = Image.createImage("/GameImg/zhujue/wait.png");
                this.waitLeftImage = Image.createImage(this.waitRightImage, 0, 0, this.waitRightImage.getWidth(), this.waitRightImage.getHeight(), Sprite.TRANS_MIRROR);
                this.cloudImages = new Image[3];

                for (int idx = 0; idx < this.cloudImages.length; idx++) {
                    this.cloudImages[idx] = Image.createImage(new StringBuffer("/GameImg/cloud").append(idx + 1).append(".png").toString());
                }

                arrowImages = new Image[2];
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(), arrowImages[0].getHeight(), Sprite.TRANS_MIRROR);
            } catch (IOException ex) {
                System.out.println("starimg is not found");
            }

            try {
                this.jumpRightImage = Image.createImage("/GameImg/zhujue/jump.png");
                this.jumpLeftImage = Image.createImage("/GameImg/zhujue/jump1.png");
            } catch (IOException ex) {
                System.out.println("jumpimg is not found");
            }

            this.loadStep += 2;
        } else if (this.boomImage == null) {
            try {
                this.boomImage = Image.createImage("/tile/effect/BOOM.png");
            } catch (IOException ex) {
                System.out.println("boomimg is not found");
            }

            this.loadStep += 2;
        } else if (this.ballImage == null) {
            try {
                this.ballImage = Image.createImage("/GameImg/qiu.png");
            } catch (IOException ex) {
                System.out.println("img_Ball is not found");
            }

            this.loadStep += 2;
        } else if (this.frameImages == null) {
            this.frameImages = new Image[7];

            for (int idx = 0; idx < this.frameImages.length; idx++) {
                try {
                    this.frameImages[idx] = Image.createImage(new StringBuffer("/tile/rotary/").append(idx + 1).append(".png").toString());
                } catch (IOException ex) {
                    System.out.println("rotary is not found");
                }
            }

            this.blockFrames = new Image[7];

            for (int idx = 0; idx < this.blockFrames.length; idx++) {
                try {
                    this.blockFrames[idx] = Image.createImage(new StringBuffer("/tile/tile/s").append(idx + 1).append(".png").toString());
                } catch (IOException ex) {
                    System.out.println("tileshine is not found");
                }
            }

            try {
                this.blockImage = Image.createImage("/tile/tile/tile.png");
            } catch (IOException ex) {
                System.out.println("tile img is not found");
            }

            this.loadStep += 2;
        } else {
            if (this.hudPanelImage == null) {
                try {
                    this.hudPanelImage = Image.createImage("/GameImg/jiemian.png");
                } catch (IOException ex) {
                    System.out.println("img_GameBG is not found");
                }
            } else {
                if (this.timeBlocks == null) {
                    // Two stacking columns of floorY / tileHeight + 2 rows each. With a 208 px
                    // screen, floorY is 186, giving (11 + 2) * 2 = 26 sprites. columnSlotTaken has one
                    // slot per index, even for one column and odd for the other.
                    this.timeBlocks = new ExplosionEffect[(floorY / this.tileHeight + 2) * 2];
                    this.columnSlotTaken = new boolean[this.timeBlocks.length];

                    for (int idx = 0; idx < this.timeBlocks.length; idx++) {
                        this.columnSlotTaken[idx] = false;
                    }

                    for (int idx = 0; idx < this.colorUsed.length; idx++) {
                        this.colorUsed[idx] = false;
                    }
                }
            }

            this.loadStep += 2;
        }

        // Play starts with a full clock.
        if (this.loadStep >= 50) {
            timeLeft = 99;
            gameRunning = true;
            this.loadStep = 0;
        }

    }

    /**
     * Draws the visible window of the map and resolves the player against each solid tile in it.
     * It then ticks every live tile state on the whole map, spreads type-3 explosions and drops
     * idle states off screen. Last, it sets clinging from the four hold flags.
     */
    private void drawTiles(Graphics g) {
        pendingA = false;
        pendingB = false;
        // cameraOffsetX is the horizontal scroll and cameraOffsetY the vertical one. drawGoons uses them
        // the same way.
        scrollY = cameraOffsetY;
        scrollX = cameraOffsetX;
        // Java division truncates toward zero. With tileHeight 16 and cameraOffsetY 0 this
        // gives (-16 - 0) / 16 = -1, one row above the screen. With cameraOffsetY -40 it gives 24 /
        // 16 = 1.
        this.firstRow = (-tileHeight - scrollY) / tileHeight;
        this.firstCol = (-tileWidth - scrollX) / tileWidth;
        // The window is height / tileHeight + 2 rows by width / tileWidth + 2 columns, so partly
        // visible cells on the edges are drawn too.
        for (int row = this.firstRow; row < ScreenSize.height / tileHeight + 2 + this.firstRow; row++) {
            for (int col = this.firstCol; col < ScreenSize.width / tileWidth + 2 + this.firstCol; col++) {
                int screenX = scrollX + col * tileWidth;
                int screenY = scrollY + row * tileHeight;
                // create the tile state lazily for map cells that come into view
                if (row >= 0 && col >= 0 && row < mapRows && col < columns && grid[row][col] != 0
                        && tiles[row * columns + col] == null) {
                    tiles[row * columns + col] = new Ripple();
                    tiles[row * columns + col].type = (byte) grid[row][col];
                    tiles[row * columns + col].alive = true;
                    tiles[row * columns + col].mapX = (short) (col * 16);
                }
                // Solid path: the cell is non-empty, not a goon spawn (39), not showing a score
                // and not an item already taken.
                if (row >= 0 && col >= 0 && row < mapRows && col < columns && grid[row][col] != 0
                        && grid[row][col] != 39
                        && (tiles[row * columns + col] == null || !tiles[row * columns + col].scoreRising)
                        && (tiles[row * columns + col] == null || !tiles[row * columns + col].itemTaken)) {
                    // Only live tiles collide, get landing checks and can be hit by the rocket.
                    if (tiles[row * columns + col].alive) {
                        if (!dying && !tiles[row * columns + col].itemTaken) {
                            resolveTileCollision(screenX, screenY, row, col);
                        }
                        // Types 8 and above (items, fruit and pieces) also run the landing check.
                        if (Math.abs(tiles[row * columns + col].type) >= 8 && !dying
                                && !tiles[row * columns + col].itemTaken) {
                            checkLanding(row, col, screenX, screenY);
                        }
                        // The rocket tip, at the rocket's front edge plus its beam length, is
                        // tested against each visible tile.
                        if (itemEffects.fired[0] && itemEffects.rocketFlying) {
                            if (facingRight) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerX + itemEffects.shotImage.getWidth() + itemEffects.shiftX + itemEffects.beamLength
                                                + itemEffects.bombImage.getWidth(),
                                        -itemEffects.shotImage.getHeight() / 2 + itemEffects.shiftY);
                            }
                            if (facingLeft) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerX - itemEffects.shotAltImage.getWidth() + itemEffects.shiftX + itemEffects.beamLength,
                                        -itemEffects.shotAltImage.getHeight() / 2 + itemEffects.shiftY);
                            }
                        }
                        if (!tiles[row * columns + col].exploding
                                && !tiles[row * columns + col].caughtInBlast) {
                            // Clipped to the tile's cell. A blinking tile shows only on 3 of every
                            // 5 blink ticks, when ticks % 5 is 2, 3 or 4.
                            g.setClip(screenX, screenY, tileWidth, tileHeight);
                            // blinking tiles are only drawn on part of the blink cycle
                            if (tiles[row * columns + col].blinking
                                    && tiles[row * columns + col].blinkTicks % 5 > 1
                                    || !tiles[row * columns + col].blinking
                                            && !tiles[row * columns + col].itemTaken) {
                                if (tiles[row * columns + col].type > 0) {
                                    if (!tiles[row * columns + col].animated) {
                                        // blockImage is a strip of tile frames, and the clip shows
                                        // one cell. For type 3 with tileWidth 16 the strip is
                                        // shifted 32 px left, so the third frame falls in the
                                        // clip.
                                        g.drawImage(blockImage,
                                                screenX - (tiles[row * columns + col].type - 1) * tileWidth,
                                                screenY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        // Animated blocks draw from blockFrames[type - 1], whose
                                        // cells step by tileWidth and are picked by shineFrame.
                                        g.drawImage(blockFrames[tiles[row * columns + col].type - 1],
                                                screenX - tiles[row * columns + col].shineFrame * tileWidth,
                                                screenY, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else {
                                    // A negative type picks strip frameImages[-type - 1], which is six
                                    // frames wide. spinFrame selects the frame, and the image is drawn
                                    // one pixel higher.
                                    g.drawImage(frameImages[-tiles[row * columns + col].type - 1],
                                            screenX - tiles[row * columns + col].spinFrame
                                                    * frameImages[0].getWidth() / 6,
                                            screenY - 1, Graphics.TOP | Graphics.LEFT);
                                    if (tiles[row * columns + col].spinning) {
                                        tiles[row * columns + col].advance();
                                        if (Math.abs(tiles[row * columns + col].type) == 7
                                                && !tiles[row * columns + col].keepColor) {
                                            // Math.abs(random.nextInt() % 6) lies in 0..5, so the new
                                            // type is 1..6.
                                            tiles[row * columns + col].type = (byte) (Math.abs(random.nextInt() % 6) + 1);
                                        }
                                        // Once movement ends, the sign of the type is flipped.
                                        // That moves the cell between the frameImages branch
                                        // (negative) and the blockImage branch (positive) above.
                                        if (Math.abs(tiles[row * columns + col].type) <= 7
                                                && !tiles[row * columns + col].spinning) {
                                            tiles[row * columns + col].type = (byte) -tiles[row * columns + col].type;
                                        }
                                    }
                                }
                            }
                        } else {
                            // exploding tile
                            g.setClip(screenX - tileWidth / 2, screenY - tileHeight / 2, boomImage.getWidth() / 8,
                                    boomImage.getHeight());
                            // The blast strip has 8 frames and is placed half a tile up and left
                            // of the cell.
                            g.drawImage(boomImage,
                                    screenX - tileWidth / 2
                                            - tiles[row * columns + col].deathFrame * boomImage.getWidth() / 8,
                                    screenY - tileHeight / 2, Graphics.TOP | Graphics.LEFT);
                        }
                        // A taken item draws its own pickup picture.
                        if (tiles[row * columns + col] != null && tiles[row * columns + col].itemTaken) {
                            tiles[row * columns + col].draw(g, screenX, screenY);
                        }
                    }
                } else if (row >= 0 && col >= 0 && row < mapRows && col < columns
                        && (grid[row][col] == 0 || tiles[row * columns + col] != null
                                && tiles[row * columns + col].scoreRising)) {
                    // The score text is drawn before raiseScore, so the last step is still shown.
                    // When scoreRising drops, the cell becomes empty on the map as well.
                    if (tiles[row * columns + col] != null && tiles[row * columns + col].scoreRising) {
                        // rising score text of a cleared tile
                        drawDigits(g, screenX, screenY + tiles[row * columns + col].offsetY,
                                new StringBuffer("+").append(tiles[row * columns + col].points).toString());
                        tiles[row * columns + col].raiseScore();
                        if (!tiles[row * columns + col].scoreRising) {
                            grid[row][col] = 0;
                            tiles[row * columns + col] = null;
                        }
                    }
                    // Empty cells still end holds, so walking off a ledge makes the player fall.
                    checkLanding(row, col, screenX, screenY);
                }
            }
        }
        // This second pass covers the whole map, not just the drawn window, so tiles keep ticking
        // off screen. Everything is frozen while dying or levelCleared.
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < columns; col++) {
                if (tiles[row * columns + col] != null && tiles[row * columns + col].alive && !dying
                        && !levelCleared) {
                    // Only block types 1 to 7 tick. A blinking block that stops being alive
                    // vanishes from the map.
                    if (Math.abs(tiles[row * columns + col].type) <= 7) {
                        tiles[row * columns + col].tick();
                        if (tiles[row * columns + col].blinking && !tiles[row * columns + col].alive) {
                            tiles[row * columns + col] = null;
                            grid[row][col] = 0;
                        }
                    }
                    // Exploding or caught tiles animate. When the animation leaves a tile dead, a
                    // type-3 tile sets off its eight neighbours, which chains through other type-3
                    // tiles, and the cell is cleared.
                    if (tiles[row * columns + col] != null && (tiles[row * columns + col].exploding
                            || tiles[row * columns + col].caughtInBlast)) {
                        tiles[row * columns + col].animate();
                        if (!tiles[row * columns + col].alive && !dying && !levelCleared) {
                            // type 3 tiles set off the tiles around them
                            if (Math.abs(tiles[row * columns + col].type) == 3) {
                                for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                                    for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                                        if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                                                && grid[nearRow][nearCol] != 0) {
                                            if (tiles[nearRow * columns + nearCol] == null) {
                                                tiles[nearRow * columns + nearCol] = new Ripple();
                                                tiles[nearRow * columns + nearCol].type = (byte) grid[nearRow][nearCol];
                                                tiles[nearRow * columns + nearCol].alive = true;
                                                tiles[nearRow * columns + nearCol].mapX = (short) (nearCol * 16);
                                            }
                                            if (Math.abs(tiles[nearRow * columns + nearCol].type) != 3) {
                                                if (!tiles[nearRow * columns + nearCol].caughtInBlast
                                                        && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                                                    tiles[nearRow * columns + nearCol].caughtInBlast = true;
                                                }
                                            } else if (Math.abs(tiles[nearRow * columns + nearCol].type) == 3
                                                    && !tiles[nearRow * columns + nearCol].exploding
                                                    && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                                                tiles[nearRow * columns + nearCol].exploding = true;
                                            }
                                        }
                                    }
                                }
                            }
                            tiles[row * columns + col] = null;
                            grid[row][col] = 0;
                        }
                    }
                }
                // drop idle tile states that are out of view
                if ((row < this.firstRow || row >= ScreenSize.height / tileHeight + 2 + this.firstRow)
                        && col >= ScreenSize.width / tileWidth + 2 + this.firstCol && grid[row][col] != 0
                        && tiles[row * columns + col] != null && !tiles[row * columns + col].exploding
                        && !tiles[row * columns + col].caughtInBlast && !tiles[row * columns + col].blinking
                        && !tiles[row * columns + col].spinning && !tiles[row * columns + col].keepColor
                        && !tiles[row * columns + col].scoreRising && !tiles[row * columns + col].hitByShot
                        && !tiles[row * columns + col].itemTaken) {
                    tiles[row * columns + col] = null;
                }
            }
        }
        // clinging stays true while any of the four static move flags is set. checkLanding only
        // ends those moves while it is true.
        if (!clingLeftWall && !clingRightWall && !clingCeiling && !clingFloor) {
            clinging = false;
            return;
        }
        clinging = true;
        fallSpeed = 2;
    }

    /**
     * Turns a goon around at walls and starts its fall at ledges, using the tile states next to
     * it. Missing tile states on its path are created first so the tests can read them.
     */
    private void updateGoonDirection(int goon, int row, int col) {
        // start falling when both tiles below are empty
        if (col + 1 < columns && row + 1 < mapRows && grid[row + 1][col + 1] == 0
                && grid[row + 1][col] == 0 && !monsters[goon].falling
                && monsters[goon].posX + monsters[goon].walkX == col * tileWidth) {
            monsters[goon].falling = true;
        }
        if (monsters[goon].walkingLeft) {
            if (col - 1 >= 0 && row < mapRows && grid[row][col - 1] != 0
                    && tiles[row * columns + (col - 1)] == null
                    && tiles[row * columns + (col - 1)] == null) {
                tiles[row * columns + (col - 1)] = new Ripple();
                tiles[row * columns + (col - 1)].type = (byte) grid[row][col - 1];
                if (tiles[row * columns + (col - 1)].type != 0) {
                    tiles[row * columns + (col - 1)].alive = true;
                }
                tiles[row * columns + (col - 1)].mapX = (short) ((col - 1) * 16);
            }
            // turn around at a solid tile on the left
            if (col - 1 < 0 || row >= mapRows || tiles[row * columns + (col - 1)] == null
                    || Math.abs(tiles[row * columns + (col - 1)].type) > 7
                    || !tiles[row * columns + (col - 1)].alive
                    || monsters[goon].posX + monsters[goon].walkX > tiles[row * columns + (col - 1)].mapX + 16) {
                return;
            }
            monsters[goon].walkingLeft = false;
        } else {
            // Moving right looks two cells ahead. creatureFrames[0].getWidth() / 3 is one goon frame,
            // so the goon turns one frame width before the tile's left edge.
            if (col + 2 < columns && row < mapRows && grid[row][col + 2] != 0
                    && tiles[row * columns + (col + 2)] == null
                    && tiles[row * columns + (col + 2)] == null) {
                tiles[row * columns + (col + 2)] = new Ripple();
                tiles[row * columns + (col + 2)].type = (byte) grid[row][col + 2];
                if (tiles[row * columns + (col + 2)].type != 0) {
                    tiles[row * columns + (col + 2)].alive = true;
                }
                tiles[row * columns + (col + 2)].mapX = (short) ((col + 2) * 16);
            }
            if (col + 1 < columns && row < mapRows && grid[row][col + 1] != 0
                    && tiles[row * columns + (col + 1)] == null
                    && tiles[row * columns + (col + 1)] == null) {
                tiles[row * columns + (col + 1)] = new Ripple();
                tiles[row * columns + (col + 1)].type = (byte) grid[row][col + 1];
                if (tiles[row * columns + (col + 1)].type != 0) {
                    tiles[row * columns + (col + 1)].alive = true;
                }
                tiles[row * columns + (col + 1)].mapX = (short) ((col + 1) * 16);
            }
            if (col + 2 < columns && row < mapRows && tiles[row * columns + (col + 2)] != null
                    && Math.abs(tiles[row * columns + (col + 2)].type) <= 7
                    && tiles[row * columns + (col + 2)].alive
                    && monsters[goon].posX + monsters[goon].walkX >= tiles[row * columns + (col + 2)].mapX
                            - creatureFrames[0].getWidth() / 3) {
                // The col + 2 test may already set moving. The return below then keeps it,
                // even when col + 1 gives no reason to turn.
                monsters[goon].walkingLeft = true;
            }
            // turn around at a solid tile on the right
            if (col + 1 >= columns || row >= mapRows || tiles[row * columns + (col + 1)] == null
                    || Math.abs(tiles[row * columns + (col + 1)].type) > 7
                    || !tiles[row * columns + (col + 1)].alive
                    || monsters[goon].posX + monsters[goon].walkX < tiles[row * columns + (col + 1)].mapX
                            - creatureFrames[0].getWidth() / 3) {
                return;
            }
            monsters[goon].walkingLeft = true;
        }
    }

    /**
     * Draws every active goon, either as a two-part blast or as its walking frame, and tests it
     * against the player and, while a rocket flies, against the rocket.
     */
    private void drawGoons(Graphics g) {
        for (int i = 0; i < monsters.length; i++) {
            if (monsters[i].active) {
                if (monsters[i].exploding) {
                    // The blast uses two 8-frame cells placed half a frame apart.
                    for (int part = 0; part < 2; part++) {
                        g.setClip(monsters[i].posX + monsters[i].walkX + part * boomImage.getWidth() / 16 + cameraOffsetX,
                                monsters[i].posY + monsters[i].fallY + cameraOffsetY - 10, boomImage.getWidth() / 8,
                                boomImage.getHeight());
                        g.drawImage(boomImage,
                                monsters[i].posX + monsters[i].walkX + part * boomImage.getWidth() / 16 + cameraOffsetX
                                        - monsters[i].explodeFrame * boomImage.getWidth() / 8,
                                monsters[i].posY + monsters[i].fallY + cameraOffsetY - 10, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(monsters[i].posX + monsters[i].walkX + cameraOffsetX,
                            monsters[i].posY + monsters[i].fallY + monsters[i].bobY + cameraOffsetY,
                            creatureFrames[0].getWidth() / 3, creatureFrames[0].getHeight());
                    if (monsters[i].walkingLeft) {
                        // Both strips are stepped by the frame width of creatureFrames[0], so
                        // creatureFrames[1] must have the same frame width.
                        g.drawImage(creatureFrames[0],
                                monsters[i].posX + monsters[i].walkX + cameraOffsetX
                                        - monsters[i].frame * creatureFrames[0].getWidth() / 3,
                                monsters[i].posY + monsters[i].fallY + monsters[i].bobY + cameraOffsetY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (!monsters[i].walkingLeft) {
                        g.drawImage(creatureFrames[1],
                                monsters[i].posX + monsters[i].walkX + cameraOffsetX
                                        - monsters[i].frame * creatureFrames[0].getWidth() / 3,
                                monsters[i].posY + monsters[i].fallY + monsters[i].bobY + cameraOffsetY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    // Each drawn goon is tested against the player's probes.
                    checkPlayerHit(playerX, playerY, monsters[i].posX + monsters[i].walkX + cameraOffsetX,
                            monsters[i].posY + monsters[i].fallY + monsters[i].bobY + cameraOffsetY, i, false);
                }
                // While the rocket flies, its front point is also tested. A hit makes the goon
                // explode instead of harming the player.
                if (itemEffects.fired[0] && itemEffects.rocketFlying) {
                    if (facingRight) {
                        checkPlayerHit(playerX + itemEffects.shotAltImage.getWidth() + itemEffects.shiftX,
                                -itemEffects.shotAltImage.getHeight() / 2 + itemEffects.shiftY,
                                monsters[i].posX + monsters[i].walkX + cameraOffsetX,
                                monsters[i].posY + monsters[i].fallY + cameraOffsetY, i, true);
                    }
                    if (facingLeft) {
                        checkPlayerHit(playerX - itemEffects.shotAltImage.getWidth() + itemEffects.shiftX,
                                -itemEffects.shotAltImage.getHeight() / 2 + itemEffects.shiftY,
                                monsters[i].posX + monsters[i].walkX + cameraOffsetX,
                                monsters[i].posY + monsters[i].fallY + cameraOffsetY, i, true);
                    }
                }
            }
        }
    }

    /**
     * Rocket test for one time-column block. A hit on a resting block makes it explode and stops
     * the rocket. Once the rocket has stopped, resting blocks within 16 pixels of the hit block's
     * height are caught in the blast too.
     */
    private void checkBoomHit(int boxX, int boxY, int index, int pointX, int pointY) {
        // Only a resting sprite can be hit, one whose offsetY equals limitY. The point must lie inside
        // one tile-sized box.
        if (pointX >= boxX && pointX <= boxX + tileWidth && pointY >= boxY && pointY <= boxY + tileHeight
                && !timeBlocks[index].exploding && !timeBlocks[index].caughtInBlast
                && timeBlocks[index].limitY == timeBlocks[index].offsetY) {
            timeBlocks[index].exploding = true;
            itemEffects.rocketFlying = false;
        }
        if (!itemEffects.rocketFlying) {
            // set off the resting neighbours on about the same height
            for (int other = 0; other < timeBlocks.length; other++) {
                if (timeBlocks[other] != null && timeBlocks[other].inUse && !timeBlocks[other].caughtInBlast
                        && !timeBlocks[other].exploding && timeBlocks[other].offsetY == timeBlocks[other].limitY
                        && timeBlocks[other].offsetY >= timeBlocks[index].offsetY - 16
                        && timeBlocks[other].offsetY <= timeBlocks[index].offsetY + 16) {
                    timeBlocks[other].caughtInBlast = true;
                }
            }
            return;
        }
    }

    /**
     * Rocket test for one map tile. A hit sets the tile exploding, marks it as hit by the shot and
     * stops the rocket, and the blast then spreads over the 3 x 3 cells around it.
     */
    private void checkBlockHit(int tileX, int tileY, int row, int col, int shotX, int shotY) {
        // The two tests differ only in whether the top edge counts. A tile counts unless both
        // exploding and caughtInBlast are already set, and tiles of type 18 or more cannot be hit.
        if (shotX <= tileX + tileWidth && shotX >= tileX && shotY > tileY && shotY <= tileY + tileHeight
                && (!tiles[row * columns + col].exploding || !tiles[row * columns + col].caughtInBlast)
                && Math.abs(tiles[row * columns + col].type) < 18) {
            tiles[row * columns + col].exploding = true;
            tiles[row * columns + col].hitByShot = true;
            itemEffects.rocketFlying = false;
        }
        if (shotX >= tileX && shotX <= tileX + tileWidth && shotY >= tileY && shotY <= tileY + tileHeight
                && (!tiles[row * columns + col].exploding || !tiles[row * columns + col].caughtInBlast)
                && Math.abs(tiles[row * columns + col].type) < 18) {
            tiles[row * columns + col].hitByShot = true;
            tiles[row * columns + col].exploding = true;
            itemEffects.rocketFlying = false;
        }
        // drawTiles calls this only while rocketFlying is true, so the spread follows a hit in
        // this call. The 3 x 3 loop includes the hit cell itself.
        if (!itemEffects.rocketFlying) {
            // spread the hit to the surrounding tiles
            for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                    // Neighbour states are created on demand, so the spread also reaches cells not
                    // yet in view.
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                            && grid[nearRow][nearCol] != 0 && tiles[nearRow * columns + nearCol] == null) {
                        tiles[nearRow * columns + nearCol] = new Ripple();
                        tiles[nearRow * columns + nearCol].type = (byte) grid[nearRow][nearCol];
                        tiles[nearRow * columns + nearCol].alive = true;
                        tiles[nearRow * columns + nearCol].mapX = (short) (nearCol * 16);
                    }
                    // A red (type 3) neighbour gets no caughtInBlast here, and neither does a rainbow
                    // piece (18 and up).
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                            && tiles[nearRow * columns + nearCol] != null
                            && tiles[nearRow * columns + nearCol].alive
                            && Math.abs(tiles[nearRow * columns + nearCol].type) != 3
                            && !tiles[nearRow * columns + nearCol].caughtInBlast) {
                        if (Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                            tiles[nearRow * columns + nearCol].caughtInBlast = true;
                        } else if (Math.abs(tiles[nearRow * columns + nearCol].type) == 3
                                && !tiles[nearRow * columns + nearCol].exploding
                                && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                            tiles[nearRow * columns + nearCol].exploding = true;
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Ends holds and grabs ledges as the player passes the tile at (drawX, drawY). Last, it makes
     * the player fall when the feet point is inside the cell and no wall or ceiling hold is on.
     */
    private void checkLanding(int row, int col, int drawX, int drawY) {
        // These endings apply only while a move flag is set and the player is neither in facingUp nor
        // jumping. The edge grabs further down apply regardless.
        if (clinging && !facingUp && !jumping) {
            // walkRightImage.getWidth() / 5 serves as the player's width and / 10 as half of it. For a
            // 100 px image that is 20 and 10.
            if (clingFloor && climbDownRight && this.playerX + walkRightImage.getWidth() / 5 >= drawX + 8
                    && this.playerX <= drawX + tileWidth - walkRightImage.getWidth() / 10 && playerY > drawY - tileHeight
                    && playerY <= drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 2 ").append(col).toString());
                }
                clingFloor = false;
            }
            if (clingLeftWall && climbDownLeft && this.playerX == drawX + tileWidth && playerY > drawY
                    && playerY <= drawY + tileHeight) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 5 ").append(col).toString());
                }
                clingLeftWall = false;
            }
            if (walking && this.playerX >= drawX - walkRightImage.getWidth() / 10
                    && this.playerX <= drawX + tileWidth - walkRightImage.getWidth() / 10 && playerY == drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 6 ").append(col).toString());
                }
                clingFloor = false;
            }
            // A ceiling hold ends only when y equals the tile bottom plus the hanging strip's height. This
            // test covers the cell to the left, and the next test covers this cell.
            if (clingCeiling && this.playerX <= drawX && this.playerX >= drawX - tileWidth
                    && playerY == drawY + tileHeight + ceilingRightImage.getHeight()) {
                clingCeiling = false;
                falling = true;
            }
            if (clingCeiling && this.playerX < drawX + tileWidth - 5 && this.playerX >= drawX
                    && playerY == drawY + tileHeight + ceilingRightImage.getHeight()) {
                clingCeiling = false;
                falling = true;
            }
            if (clingRightWall && climbDownRight && this.playerX + rightWallUpImage.getWidth() / 5 == drawX
                    && playerY <= drawY + tileHeight && playerY >= drawY + 3) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 13 ").append(col).toString());
                }
                clingRightWall = false;
            }
        }
        // grab the edge on the right side of the tile
        if (climbUpRight && clingRightWall && this.playerX <= drawX - tileWidth
                && this.playerX + walkRightImage.getWidth() / 5 >= drawX && playerY > drawY + tileHeight / 2 - 2
                && playerY <= drawY + tileHeight + 8) {
            falling = false;
            // The player is snapped just past the tile's left edge and 5 px below its bottom,
            // facing east. The hold is kept by clearing falling.
            this.playerX = drawX - walkRightImage.getWidth() / 10 + 2;
            playerY = drawY + tileHeight + 5;
            facingRight = true;
            facingLeft = false;
            clingFloor = true;
            clingRightWall = false;
            facingUp = false;
            climbUpRight = false;
        }
        // grab the edge on the left side of the tile
        if (clingLeftWall && climbUpLeft && this.playerX == drawX + tileWidth && playerY > drawY + tileHeight / 2 - 2
                && playerY <= drawY + tileHeight + 8) {
            // The player takes x = drawX with the feet on the tile's lower edge, holds the floor
            // and faces left.
            this.playerX = drawX;
            playerY = drawY + tileHeight;
            clingFloor = true;
            clingLeftWall = false;
            facingDown = false;
            facingLeft = true;
            climbUpLeft = false;
            facingRight = false;
        }
        // With the feet point inside this cell, no rise and no wall or ceiling hold, the player
        // falls and any floor hold ends.
        if (this.playerX + walkRightImage.getWidth() / 10 >= drawX
                && this.playerX + walkRightImage.getWidth() / 10 <= drawX + tileWidth && playerY >= drawY
                && playerY < drawY + tileHeight && !jumpRising && !clingCeiling && !clingLeftWall && !clingRightWall) {
            falling = true;
            if (!clingCeiling && !clingLeftWall && !clingRightWall) {
                clingFloor = false;
            }
        }
    }

   // Tests the given point against the goon at (goonX, goonY); when byShot is set, a hit sets the
   // goon exploding instead of killing the player.
   private void checkPlayerHit(int x, int y, int goonX, int goonY, int goon, boolean byShot) {
      // Insets of the left and right probes, and raises of the head probe and of the side probes.
      // The defaults apply while the player falls through the air.
      int leftOffset = 4;
      int rightOffset = -4;
      int headOffset = 0;
      int yOffset = 0;
      if (!byShot) {
         if (!this.standingIdle && this.falling && !clingFloor) {
            if (this.jumping) {
               headOffset = -4;
            }
         } else {
            // All insets are zeroed here. For a shot this whole section is skipped, so the
            // defaults of 4 and -4 stay in force.
            leftOffset = 0;
            rightOffset = 0;
            headOffset = 0;
            yOffset = 0;
         }

         // clingCeiling raises the probes. The attack checks below run after it and reset yOffset
         // to 0, so an attack overrides it.
         if (clingCeiling) {
            headOffset = -8;
            yOffset = -9;
         }

         if (clingLeftWall) {
            leftOffset = 0;
            yOffset = 0;
         }

         if (clingRightWall) {
            rightOffset = 0;
            yOffset = 0;
         }
      }

      // There are four probes: the feet, the right side at half height, the left side at half
      // height and the head. A hit kills only when no death is pending, levelCleared is off and
      // fired[5] is off. Setting dying makes later hits do nothing.
      if (x + this.walkRightImage.getWidth() / 10 >= goonX && x + this.walkRightImage.getWidth() / 10 <= goonX + this.tileWidth && y + yOffset >= goonY && y + yOffset < goonY + this.tileHeight && !this.dying && !this.levelCleared && !this.itemEffects.fired[5] && !byShot) {
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            // With the default volumeLevel of 8, this gives a volume of 96.
            MidiPlayer.setVolume(volumeLevel * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.dying = true;
         this.dieX = x;
         this.dieY = y;
      }

      if (x + this.walkRightImage.getWidth() / 10 + rightOffset <= goonX + this.tileWidth && x + this.walkRightImage.getWidth() / 10 + rightOffset >= goonX && y - this.walkRightImage.getHeight() / 2 + yOffset > goonY && y - this.walkRightImage.getHeight() / 2 + yOffset <= goonY + this.tileHeight) {
         if (!this.dying && !this.levelCleared && !this.itemEffects.fired[5] && !byShot) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(volumeLevel * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.dying = true;
            this.dieX = x;
            this.dieY = y;
         }

         // Only the two side probes act when byShot is set. The feet and head probes include
         // !byShot, so they never fire for a shot.
         if (byShot) {
            this.monsters[goon].exploding = true;
            this.itemEffects.rocketFlying = false;
         }
      }

      if (x + leftOffset >= goonX && x + leftOffset <= goonX + this.tileWidth && y - this.walkRightImage.getHeight() / 2 + yOffset >= goonY && y - this.walkRightImage.getHeight() / 2 + yOffset <= goonY + this.tileHeight) {
         if (!this.dying && !this.levelCleared && !this.itemEffects.fired[5] && !byShot) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(volumeLevel * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.dying = true;
            this.dieX = x;
            this.dieY = y;
         }

         if (byShot) {
            this.monsters[goon].exploding = true;
            this.itemEffects.rocketFlying = false;
         }
      }

      if (x + 12 >= goonX && x + 12 <= goonX + this.tileWidth && y - 24 + headOffset >= goonY && y - 24 + headOffset <= goonY + this.tileHeight && !this.dying && !this.levelCleared && !this.itemEffects.fired[5] && !byShot) {
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            MidiPlayer.setVolume(volumeLevel * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.dying = true;
         this.dieX = x;
         this.dieY = y;
      }

   }

   // Resolves the player's contact with the tile at (row, col): floor, right wall, left wall and ceiling.
   private void resolveTileCollision(int tileX, int tileY, int row, int col) {
      // Both per-tile flags are recomputed by this call: blocksRight for the right-wall test, and
      // touched for any contact, which applyTileEffect acts on at the end.
      this.tiles[row * this.columns + col].blocksRight = false;
      this.tiles[row * this.columns + col].touched = false;
      // How far the side probes reach past the sprite's edges in the air, and how far the ceiling
      // and side probes are raised.
      int leftReach = 8;
      int rightReach = -8;
      int topOffset = 0;
      int sideOffset = 0;
      // The side reaches and offsets drop to 0 when standingIdle is on, when falling is off, or
      // while clingFloor is held.
      if (!this.standingIdle && this.falling && !clingFloor) {
         if (this.jumping) {
            topOffset = -4;
         }
      } else {
         leftReach = 0;
         rightReach = 0;
         topOffset = 0;
         sideOffset = 0;
      }

      if (clingCeiling) {
         topOffset = -9;
         sideOffset = -9;
      }

      if (clingLeftWall) {
         leftReach = 0;
         sideOffset = 0;
      }

      if (clingRightWall) {
         rightReach = 0;
         sideOffset = 0;
      }

      // Floor contact uses the feet point playerX + width / 10 at playerY. The test is skipped while
      // clingCeiling is set.
      if (this.playerX + this.walkRightImage.getWidth() / 10 >= tileX && this.playerX + this.walkRightImage.getWidth() / 10 <= tileX + this.tileWidth && this.playerY >= tileY && this.playerY < tileY + this.tileHeight && !clingCeiling) {
         this.tiles[row * this.columns + col].touched = true;
         // The first landing of a try starts the clock and the time column.
         if (this.awaitingStart) {
            this.awaitingStart = false;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!clingLeftWall && !clingRightWall) {
               this.facingUp = false;
               this.facingDown = false;
            }

            // With no attack or action held, landing on type 5 sets clingFloor. An attack in
            // progress instead snaps the player onto the tile and ends the attack.
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !clingFloor && !this.itemEffects.fired[6]) {
               if (!clingFloor && !clingCeiling && !clingLeftWall && !clingRightWall) {
                  clingFloor = true;
               }

               if (clingLeftWall || clingRightWall) {
                  if (clingLeftWall && this.climbDownLeft) {
                     this.playerX = tileX + 1;
                     this.playerY = tileY;
                     facingRight = true;
                     facingLeft = false;
                     clingCeiling = false;
                     clingFloor = true;
                     clingLeftWall = false;
                     clingRightWall = false;
                     this.climbDownLeft = false;
                  }

                  if (clingRightWall && this.climbDownRight) {
                     this.playerX = tileX;
                     this.playerY = tileY;
                     facingRight = false;
                     facingLeft = true;
                     clingCeiling = false;
                     clingFloor = true;
                     clingLeftWall = false;
                     clingRightWall = false;
                     this.climbDownRight = false;
                  }
               }

               // Landing on type 5 from a descending jump or a fall turns into a floor hold and
               // ends the jump.
               if (this.jumping && !this.jumpRising || this.falling) {
                  clingCeiling = false;
                  clingFloor = true;
                  clingLeftWall = false;
                  clingRightWall = false;
                  this.jumping = false;
                  this.jumpRising = false;
               }

               this.clinging = true;
               this.falling = false;
            } else {
               if (clingLeftWall || clingRightWall) {
                  if (clingLeftWall && this.climbDownLeft) {
                     this.playerX = tileX + 1;
                     this.playerY = tileY;
                     facingRight = true;
                     facingLeft = false;
                     clingCeiling = false;
                     clingFloor = false;
                     clingLeftWall = false;
                     clingRightWall = false;
                     this.climbDownLeft = false;
                  }

                  if (clingRightWall && this.climbDownRight) {
                     this.playerX = tileX;
                     this.playerY = tileY;
                     facingRight = false;
                     facingLeft = true;
                     clingCeiling = false;
                     clingFloor = false;
                     clingLeftWall = false;
                     clingRightWall = false;
                     this.climbDownRight = false;
                  }
               }

               // Landing on anything but type 5 drops a floor hold; a type-5 tile already held
               // keeps it.
               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  clingFloor = false;
               }
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].spinning) {
               this.tiles[row * this.columns + col].spinning = true;
               // Negating the type records first contact without changing its class, because every
               // check reads Math.abs(type). The spinning flag stops a second contact from flipping
               // it back.
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            // A descending jump lands here, and walkStep 0 stops the sideways speed it carried.
            if (this.jumping && !this.jumpRising) {
               this.jumpingLeft = false;
               this.jumpingRight = false;
               this.walkStep = 0;
               this.jumping = false;
               this.jumpRising = false;
               this.jumpTick = 0;
            }

            // Snapping playerY to the tile top keeps the player standing on it.
            this.playerY = tileY;
            this.falling = false;
            this.letGo = false;
         }
      }

      // The right-wall test holds when the player's right edge, playerX + width / 5 + rightReach,
      // falls within the tile's span. The side probe sits half a tile above playerY, measured with
      // tileWidth.
      if (tileX + this.tileWidth - (this.playerX + this.walkRightImage.getWidth() / 5 + rightReach) <= this.tileWidth && tileX + this.tileWidth - (this.playerX + this.walkRightImage.getWidth() / 5 + rightReach) >= 0 && this.playerY - this.tileWidth / 2 + sideOffset >= tileY && this.playerY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!clingLeftWall && this.jumping && this.jumpingRight || this.movingRight || clingRightWall)) {
         // Types 1 and 2 do not count as touched from this side, and no tile does before the first
         // landing.
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && !this.awaitingStart && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].touched = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            this.tiles[row * this.columns + col].blocksRight = true;
            // A type-5 block grabs a player jumping or falling into it. The pose looks up while
            // still rising and down otherwise, and the feet go 12 pixels below the tile top.
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.letGo && !clingRightWall && !this.itemEffects.fired[6]) {
               if (this.jumping && this.jumpingRight || this.jumping && !this.jumpingLeft && !this.jumpingRight || this.falling) {
                  if (this.jumpRising) {
                     this.facingUp = true;
                     this.facingDown = false;
                  } else {
                     this.facingUp = false;
                     this.facingDown = true;
                  }

                  this.jumping = false;
                  this.jumpRising = false;
                  clingCeiling = false;
                  clingFloor = false;
                  clingLeftWall = false;
                  clingRightWall = true;
                  this.playerY = tileY + 12;
               }

               if (this.movingRight && !this.jumping && !this.falling) {
                  this.facingUp = true;
                  this.facingDown = false;
                  if (clingCeiling) {
                     this.facingUp = false;
                     this.facingDown = true;
                  }

                  clingCeiling = false;
                  clingFloor = false;
                  clingLeftWall = false;
                  clingRightWall = true;
               }

               this.clinging = true;
               this.falling = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5 && clingRightWall) {
               clingRightWall = false;
               if (!clingCeiling) {
                  this.falling = true;
               }
            }

            // Pushes the player out so the sprite's right edge, playerX + width / 5, meets the
            // tile's left edge.
            if (this.movingRight || this.jumping && this.jumpingRight || this.falling && !this.awaitingStart || clingRightWall) {
               this.playerX = tileX - this.walkRightImage.getWidth() / 5;
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].spinning) {
               this.tiles[row * this.columns + col].spinning = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }
         }
      }

      // Left-wall test, the mirror of the right one. Types 1 and 2 are not marked touched from
      // this side either.
      if (this.playerX + leftReach - tileX <= this.tileWidth && this.playerX + leftReach - tileX >= 0 && this.playerY - this.tileWidth / 2 + sideOffset >= tileY && this.playerY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!clingRightWall && this.jumping && this.jumpingLeft || this.movingLeft || clingLeftWall)) {
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].touched = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].spinning) {
               this.tiles[row * this.columns + col].spinning = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.letGo && !clingLeftWall && !this.itemEffects.fired[6]) {
               if (this.jumping && this.jumpingLeft || this.jumping && !this.jumpingLeft && !this.jumpingRight || this.falling) {
                  if (this.jumpRising) {
                     this.facingUp = true;
                     this.facingDown = false;
                  } else {
                     this.facingUp = false;
                     this.facingDown = true;
                  }

                  this.jumping = false;
                  this.jumpRising = false;
                  clingCeiling = false;
                  clingFloor = false;
                  clingLeftWall = true;
                  clingRightWall = false;
                  this.clinging = true;
               }

               if (this.movingLeft && !this.jumping && !this.falling) {
                  if (this.jumping && !this.jumpRising) {
                     this.jumpingLeft = false;
                     this.jumpingRight = false;
                     this.walkStep = 0;
                     this.jumping = false;
                     this.jumpRising = false;
                     this.jumpTick = 0;
                  }

                  // Walking into the tile on the ground puts the feet one sprite height below the
                  // tile top and starts a left-wall hold.
                  this.playerY = tileY + this.walkRightImage.getHeight();
                  if (clingCeiling) {
                     this.facingDown = true;
                     this.facingUp = false;
                  } else {
                     this.facingUp = true;
                     this.facingDown = false;
                  }

                  this.movingLeft = false;
                  clingCeiling = false;
                  clingFloor = false;
                  clingLeftWall = true;
                  clingRightWall = false;
                  this.clinging = true;
               }

               this.falling = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
               clingLeftWall = false;
               if (!clingCeiling) {
                  this.falling = true;
               }
            }

            // Pushes the player out to the tile's right edge.
            this.playerX = tileX + this.tileWidth;
         }
      }

      // Horizontally, the player's center point must lie within half a tile of the tile's center.
      // Vertically, with 16-pixel tiles and topOffset 0, playerY - 16 - tileY must fall in [4, 16).
      if (Math.abs(this.playerX + this.walkRightImage.getWidth() / 10 - (tileX + this.tileWidth / 2)) <= this.tileWidth / 2 && this.playerY - this.tileHeight + topOffset - tileY < this.tileHeight && this.playerY - this.tileHeight + topOffset - tileY >= this.tileHeight / 2 - 4 && (!clingFloor || this.jumping || this.facingUp || clingCeiling)) {
         this.tiles[row * this.columns + col].touched = true;
         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!clingLeftWall && !clingRightWall) {
               this.facingUp = false;
               this.facingDown = false;
            }

            // Jumping into the underside of a type-5 block turns into a ceiling hold facing the
            // jump's direction. From a wall hold while climbing up, the player moves onto the
            // ceiling.
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.letGo && !clingCeiling && !this.itemEffects.fired[6]) {
               if (this.jumping) {
                  clingCeiling = true;
                  clingLeftWall = false;
                  clingRightWall = false;
                  clingFloor = false;
                  this.jumping = false;
                  this.jumpRising = false;
                  if (this.jumpingLeft) {
                     facingLeft = true;
                     facingRight = false;
                  }

                  if (this.jumpingRight) {
                     facingLeft = false;
                     facingRight = true;
                  }
               }

               this.playerY = tileY + this.tileHeight + this.walkRightImage.getHeight();
               if (clingRightWall && this.climbUpRight) {
                  this.playerX = tileX - 3;
                  this.playerY = tileY + this.ceilingRightImage.getHeight();
                  facingLeft = true;
                  facingRight = false;
                  this.facingUp = false;
                  this.facingDown = false;
                  clingCeiling = true;
                  clingLeftWall = false;
                  clingRightWall = false;
                  clingFloor = false;
                  this.climbUpRight = false;
               }

               if (clingLeftWall && this.climbUpLeft) {
                  this.playerX = tileX + 1;
                  this.playerY = tileY + this.ceilingRightImage.getHeight();
                  facingRight = true;
                  facingLeft = false;
                  this.facingUp = false;
                  this.facingDown = false;
                  clingCeiling = true;
                  clingLeftWall = false;
                  clingRightWall = false;
                  clingFloor = false;
               }

               this.falling = false;
            } else {
               // The underside of any other block ends holds, starts a fall and stops the jump.
               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  clingCeiling = false;
                  clingLeftWall = false;
                  clingRightWall = false;
                  this.falling = true;
               }

               if (this.jumping) {
                  this.jumpingLeft = false;
                  this.jumpingRight = false;
                  this.jumping = false;
                  this.jumpRising = false;
               }
            }

            // Under the tile, the feet go one sprite height below the tile's bottom.
            if (!clingRightWall && !clingLeftWall || clingCeiling) {
               this.playerY = tileY + this.tileHeight + this.walkRightImage.getHeight();
            }
         } else {
            // A non-solid tile touched from below puts playerY at tileY + 2 * tileHeight - 2, which
            // is 30 pixels below tileY with 16-pixel tiles.
            this.playerY = tileY + 2 * this.tileHeight - 2;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].spinning) {
            this.tiles[row * this.columns + col].spinning = true;
            this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
         }
      }

      // Moving or jumping left makes a turning tile reverse, and a tile still at step 0 is also
      // marked wrapped. Moving right clears reversing.
      if (this.tiles[row * this.columns + col].spinning && this.tiles[row * this.columns + col].touched && (this.movingLeft || this.jumpingLeft)) {
         this.tiles[row * this.columns + col].reversing = true;
         if (this.tiles[row * this.columns + col].spinStep == 0) {
            this.tiles[row * this.columns + col].wrapped = true;
         }
      }

      if (this.tiles[row * this.columns + col].spinning && this.tiles[row * this.columns + col].touched && (this.movingRight || this.jumpingRight)) {
         this.tiles[row * this.columns + col].reversing = false;
      }

      // While fired[6] is set, only tiles above type 7 apply their effect; the solid types 1
      // to 7 are skipped.
      if (this.tiles[row * this.columns + col].touched && !this.itemEffects.fired[6] || this.tiles[row * this.columns + col].touched && this.itemEffects.fired[6] && Math.abs(this.tiles[row * this.columns + col].type) > 7) {
         this.applyTileEffect(row, col);
         // A fading tile that has run five or more cycles kills the player, unless a death is
         // already pending, levelCleared is on or fired[5] is set.
         if ((this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].fuseBurnt || this.tiles[row * this.columns + col].fuseLit) && this.tiles[row * this.columns + col].fuseCycles >= 5 && !this.dying && !this.levelCleared && !this.itemEffects.fired[5]) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(volumeLevel * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.dying = true;
            this.dieX = this.playerX;
            this.dieY = this.playerY;
         }
      }

      // Both flags feed updateScrolling for this frame. drawTiles clears them before the tiles are
      // checked.
      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].blocksRight) {
         this.pendingA = true;
      }

      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].blocksRight) {
         this.pendingB = true;
      }

   }

   /**
    * Applies a touched tile's effect by its type, ignoring the sign: jump boosts, fuses,
    * vanishing, stickiness, speed, the colour-shifting block, items, fruit and the level's piece.
    */
   private void applyTileEffect(int row, int col) {
      switch(Math.abs(this.tiles[row * this.columns + col].type)) {
      // Types 1 and 2 lengthen the next jump to 12 and 10 rising frames; types 3 to 7 reset it to
      // 8.
      case 1:
         this.jumpBoost = 2;
         return;
      case 2:
         this.jumpBoost = 1;
         return;
      case 3:
         // Type 3 lights its fuse, and resolveTileCollision kills the player after five fuse
         // cycles.
         this.tiles[row * this.columns + col].fuseLit = true;
         this.jumpBoost = 0;
         return;
      case 4:
         this.jumpBoost = 0;
         // Type 4 starts blinking, and drawTiles removes it once it stops being alive.
         this.tiles[row * this.columns + col].blinking = true;
         return;
      case 5:
         // Type 5 restores the base speed of 4 and ends the speed boost. Type 6 sets speed 5 and
         // starts the speed boost.
         this.speedBoost = false;
         this.baseSpeed = 4;
         this.speedDecayTimer = 0;
         this.jumpBoost = 0;
         return;
      case 6:
         this.speedDecayTimer = 0;
         this.jumpBoost = 0;
         this.baseSpeed = 5;
         this.speedBoost = true;
         return;
      case 7:
         this.jumpBoost = 0;
         if (!this.itemEffects.fired[6]) {
            // Type 7 is marked finished unless fired[6] is set.
            this.tiles[row * this.columns + col].finished = true;
         }

         return;
      // Types 8 to 14 and 18 upward. Cell type - 1 of blockImage is cut out as the picked picture,
      // shown above the player while the pickup runs. Nothing happens while paused.
      default:
         if (!this.paused) {
            this.pickedTileImage = Image.createImage(this.blockImage, (Math.abs(this.tiles[row * this.columns + col].type) - 1) * 16, 0, 16, 16, 0);
            if (this.tiles[row * this.columns + col].type > 17) {
               // A piece pauses play, and updateGame checks after the hold whether all four
               // quarters are visible.
               this.paused = true;
               // pieceIcons is indexed by level - 1, so this path needs level to be at least 1.
               this.pieceIcons[level - 1].offset = level - 1;
               int quadrant;
               // Quarters by type: 18 shows all four, 19 and 21 the first two, 20 and 22 the last
               // two. Any other type shows quarter (type - 3) % 4, so 25 shows quarter 2.
               if (this.tiles[row * this.columns + col].type == 18) {
                  for(quadrant = 0; quadrant < this.pieceIcons[level - 1].quadrantVisible.length; ++quadrant) {
                     this.pieceIcons[level - 1].quadrantVisible[quadrant] = true;
                  }
               } else if (this.tiles[row * this.columns + col].type != 19 && this.tiles[row * this.columns + col].type != 21) {
                  if (this.tiles[row * this.columns + col].type != 20 && this.tiles[row * this.columns + col].type != 22) {
                     this.pieceIcons[level - 1].quadrantVisible[(this.tiles[row * this.columns + col].type - 3) % 4] = true;
                  } else {
                     for(quadrant = 2; quadrant < this.pieceIcons[level - 1].quadrantVisible.length; ++quadrant) {
                        this.pieceIcons[level - 1].quadrantVisible[quadrant] = true;
                     }
                  }
               } else {
                  for(quadrant = 0; quadrant < 2; ++quadrant) {
                     this.pieceIcons[level - 1].quadrantVisible[quadrant] = true;
                  }
               }

               this.tiles[row * this.columns + col].alive = false;
            }

            // Types 8 to 14 map to itemCounts slots 0 to 6, and each count is capped at 9.
            if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].type >= 8 && this.tiles[row * this.columns + col].type <= 14) {
               ++itemCounts[this.tiles[row * this.columns + col].type - 8];
               if (itemCounts[this.tiles[row * this.columns + col].type - 8] > 9) {
                  itemCounts[this.tiles[row * this.columns + col].type - 8] = 9;
               }

               this.tiles[row * this.columns + col].itemTaken = true;
            }

            // The grid cell is emptied at once.
            this.grid[row][col] = 0;
            return;
         }

         return;
      case 15:
         // The scoreRising flag makes each counter rise only once per tile, even across repeated
         // contact calls.
         if (!this.tiles[row * this.columns + col].scoreRising) {
            this.tiles[row * this.columns + col].scoreRising = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.fruitCounts[0];
         }

         return;
      case 16:
         if (!this.tiles[row * this.columns + col].scoreRising) {
            this.tiles[row * this.columns + col].scoreRising = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.fruitCounts[1];
         }

         return;
      case 17:
         if (!this.tiles[row * this.columns + col].scoreRising) {
            this.tiles[row * this.columns + col].scoreRising = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.fruitCounts[2];
         }

      }
   }

   /**
    * Moves the player through one jump frame: sideways by walkStep, or climbStep while clinging,
    * then up while rising or down afterwards. Each step is undone when the view must scroll
    * instead.
    */
   private void updatePhysics() {
      if(this.facingUp || this.facingDown) {
         this.facingUp = false;
         this.facingDown = false;
      }

      // The value of jumpBoost sets how long a jump rises: 0, 1 and 2 give 8, 10 and 12 frames.
      // Any other value keeps the previous jumpDuration.
      switch(this.jumpBoost) {
      case 0:
         this.jumpDuration = 8;
         break;
      case 1:
         this.jumpDuration = 10;
         break;
      case 2:
         this.jumpDuration = 12;
      }

      // fired[6] always gives the longest jump.
      if(this.itemEffects.fired[6]) {
         this.jumpDuration = 12;
      }

      // A walkStep below 2 is raised to 2, so a sideways step is never 0 or 1 pixel.
      if(this.walkStep < 2) {
         this.walkStep = 2;
      }

      // Each sideways step is tried first and then checked, so canMoveHorizontally() sees the new playerX.
      // The step stays only when canMoveHorizontally() returns true. Otherwise it is undone, and
      // cameraMoving has been set to true.
      if(this.jumpingLeft) {
         if(!this.clinging) {
            this.playerX -= this.walkStep;
            if(!this.canMoveHorizontally()) {
               this.playerX += this.walkStep;
            }
         } else {
            this.playerX -= this.climbStep;
            if(!this.canMoveHorizontally()) {
               this.playerX += this.climbStep;
            }
         }
      }

      if(this.jumpingRight) {
         if(!this.clinging) {
            this.playerX += this.walkStep;
            if(!this.canMoveHorizontally()) {
               this.playerX -= this.walkStep;
            }
         } else {
            this.playerX += this.climbStep;
            if(!this.canMoveHorizontally()) {
               this.playerX -= this.climbStep;
            }
         }
      }

      if(this.jumpTick >= this.jumpDuration) {
         this.jumpRising = false;
         this.jumpTick = this.jumpDuration;
      }

      if(this.jumpRising) {
         // The post-increment reads jumpTick before adding one. With jumpDuration 8 and jumpTick
         // 0, moveStep is 8, capped to 6. At jumpTick 3 it is 5, so the rise slows until
         // jumpTick reaches jumpDuration and jumpRising ends.
         this.moveStep = this.jumpDuration - this.jumpTick++;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         // There is no vertical move while clingCeiling or either attack flag is set. The vertical
         // step is kept only when canMoveVertically() returns true.
         if(!clingCeiling && !clingRightWall && !clingLeftWall) {
            this.playerY -= this.moveStep;
            if(!this.canMoveVertically()) {
               this.playerY += this.moveStep;
            }
         }
      } else {
         // When not rising, jumpTick counts down and can go negative, so moveStep keeps
         // growing. The cap of 6 keeps the fall at no more than 6 pixels per call.
         this.moveStep = this.jumpDuration - this.jumpTick--;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         if(!clingCeiling && !clingLeftWall && !clingRightWall) {
            this.playerY += this.moveStep;
            if(!this.canMoveVertically()) {
               this.playerY -= this.moveStep;
            }
         }
      }

   }

   /**
    * Decides whether a sideways step may move the player on screen. A false result also sets
    * cameraMoving, and updateScrolling then moves the map by the step. The player therefore stays
    * between x 70 and 86 while the map scrolls.
    */
   private boolean canMoveHorizontally() {
      // This is true at the map edges or inside the band of playerX from 70 to 86. With columns 40
      // and a 176-pixel-wide screen, the right edge is cameraOffsetX <= -(640 - 176) = -464.
      if((this.movingLeft || this.jumpingLeft && this.jumping) && this.cameraOffsetX >= 38 || (this.movingRight || this.jumpingRight && this.jumping) && this.cameraOffsetX <= -(this.columns * 16 - ScreenSize.width) || (this.movingLeft || this.jumpingLeft && this.jumping) && this.playerX > 70 || (this.movingRight || this.jumpingRight && this.jumping) && this.playerX < 86) {
         this.cameraMoving = false;
         return true;
      } else {
         this.cameraMoving = true;
         return false;
      }
   }

   /**
    * Vertical counterpart. Rising or climbing up may move the player while playerY >= riseLimit or
    * the view is at its top (offset 0). Falling or climbing down may move the player while playerY
    * <= dropLimit or the view is at its bottom. Otherwise cameraMovingY is set and updateScrolling
    * moves the view.
    */
   private boolean canMoveVertically() {
      if((this.climbUpLeft || this.climbUpRight || this.jumping && this.jumpRising) && (this.playerY >= riseLimit || this.cameraOffsetY >= 0) || (this.jumping && !this.jumpRising || this.falling || this.climbDownLeft || this.climbDownRight) && (this.playerY <= dropLimit || this.cameraOffsetY <= -(this.mapRows * this.tileHeight - groundY))) {
         this.cameraMovingY = false;
         return true;
      } else {
         this.cameraMovingY = true;
         return false;
      }
   }

   /**
    * Screen 1. Builds the title screen when none exists, and frees the village, the shop and the
    * shared background left from other screens before drawing.
    */
   private void drawTitle(Graphics g) {
      if(this.storyDialog != null) {
         this.storyDialog = null;
      }

      // The title screen is built once and kept until titleScreen is cleared. handleTitleMenuKey(10) runs
      // only when it is built a second or later time, never on the first.
      if(titleScreen == null) {
         titleScreen = new TitleScreen();
         if(this.titleShownBefore) {
            handleTitleMenuKey(10);
         }

         this.titleShownBefore = true;
      }

      if(this.villageMap != null) {
         this.villageMap.releaseImages();
         this.villageMap = null;
      }

      if(this.itemShop != null) {
         this.itemShop.releaseImages();
         this.itemShop = null;
      }

      if(this.backgroundImage2 != null) {
         this.backgroundImage2 = null;
      }

      titleScreen.paint(g);
   }

   /**
    * Screen 8. The game-over screen is built on first draw with the first arrow image.
    */
   private void drawGameOver(Graphics g) {
      if(this.gameOverScreen == null) {
         this.gameOverScreen = new GameOverScreen(arrowImages[0]);
      }

      this.gameOverScreen.draw(g);
   }

   /**
    * Draws the player and the effects around it at (x, y), feet at y. With inHud true it draws
    * only the small HUD copy: the pose, without dust, message or death sprite.
    */
   private void drawPlayerEffects(Graphics g, int x, int y, boolean inHud) {
      // The message shows for 11 calls: noItemTextTimer counts up and is reset once it passes 10.
      // Near the top of the screen (y <= 24) it is drawn below the sprite instead of above.
      if(showNoItemText && !inHud) {
         if(y <= 24) {
            g.setClip(x - 4, y, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y, 20, 16754432, 16777215);
         } else {
            g.setClip(x - 4, y - 44, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y - 24, 36, 16754432, 16777215);
         }

         ++noItemTextTimer;
         if(noItemTextTimer > 10) {
            showNoItemText = false;
            noItemTextTimer = 0;
         }
      }

      int i;
      if(!itemEffects.fired[0] && !dying && !inHud) {
         for(i = 0; i < this.itemEffects.animators.length - 1; ++i) {
            if(this.itemEffects.animators[i].running) {
               // fogImage is an 8-frame strip and frameIndex picks the frame. With a 160-pixel-wide
               // strip, frames are 20 wide, and frameIndex 2 shifts the image left by 40 inside the
               // clip.
               g.setClip(-5 + this.itemEffects.animators[i].x, y - 10, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + this.itemEffects.animators[i].x - this.itemEffects.animators[i].frameIndex * fogImage.getWidth() / 8, y - 10, 20);
            }
         }
      }

      // Facing right, the last animator's puff is drawn first, then the others, all 20 pixels
      // above the feet.
      if(facingRight && !dying && !inHud) {
         if(itemEffects.animators[3].running) {
            g.setClip(-5 + itemEffects.animators[3].x, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + itemEffects.animators[3].x - itemEffects.animators[3].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < itemEffects.animators.length - 1; ++i) {
            if(itemEffects.animators[i].running) {
               g.setClip(-5 + itemEffects.animators[i].x, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + itemEffects.animators[i].x - itemEffects.animators[i].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      if(facingLeft && !dying && !inHud) {
         if(itemEffects.animators[3].running) {
            g.setClip(-5 + itemEffects.animators[3].x, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + itemEffects.animators[3].x - itemEffects.animators[3].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < itemEffects.animators.length - 1; ++i) {
            if(itemEffects.animators[i].running) {
               g.setClip(-5 + itemEffects.animators[i].x, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + itemEffects.animators[i].x - itemEffects.animators[i].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      // Picks the pose by state: pickup (piece picture above the get-item frame), hanging,
      // walking, jumping or idle. During a death the death strip is drawn at the death position
      // instead.
      if(!dying) {
         if(paused || itemInUse) {
            if(!itemInUse) {
               g.setClip(x + 2, y - getItemImage.getHeight() - pickedTileImage.getHeight(), pickedTileImage.getWidth(), pickedTileImage.getHeight());
               g.drawImage(pickedTileImage, x + 2, y - getItemImage.getHeight(), 36);
            }

            // When itemEffects.active[0] is false, only this frame is drawn and the method returns, so
            // no other sprite is drawn on top of it.
            if(!itemEffects.active[0]) {
               g.setClip(x, y - getItemImage.getHeight(), getItemImage.getWidth(), getItemImage.getHeight());
               g.drawImage(getItemImage, x, y, 36);
               return;
            }
         } else if(!this.standingIdle && !dying) {
            if(!this.jumping) {
               // When clinging is set, drawing passes to drawPlayerSprite and the method returns.
               if(this.clinging) {
                  this.drawPlayerSprite(g, x, y);
                  return;
               }

               if(this.facingLeft) {
                  g.setClip(x, y - this.walkLeftImage.getHeight(), this.walkLeftImage.getWidth() / 5, this.walkLeftImage.getHeight());
                  g.drawImage(this.walkLeftImage, x - this.moveFrame * this.walkLeftImage.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.walkRightImage.getHeight(), this.walkRightImage.getWidth() / 5, this.walkRightImage.getHeight());
                  g.drawImage(this.walkRightImage, x - this.moveFrame * this.walkRightImage.getWidth() / 5, y, 36);
               }
            } else if(this.jumping) {
               if(this.facingLeft) {
                  g.setClip(x, y - this.jumpLeftImage.getHeight(), this.jumpLeftImage.getWidth() / 5, this.jumpLeftImage.getHeight());
                  g.drawImage(this.jumpLeftImage, x - this.jumpFrame * this.jumpLeftImage.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.jumpRightImage.getHeight(), this.jumpRightImage.getWidth() / 5, this.jumpRightImage.getHeight());
                  g.drawImage(this.jumpRightImage, x - this.jumpFrame * this.jumpRightImage.getWidth() / 5, y, 36);
               }
            }
         } else if(this.standingIdle && !dying) {
            if(this.facingRight) {
               g.setClip(x, y - this.waitRightImage.getHeight(), this.waitRightImage.getWidth() / 3, this.waitRightImage.getHeight());
               g.drawImage(this.waitRightImage, x - this.idleFrame * this.waitRightImage.getWidth() / 3, y, 36);
            } else if(this.facingLeft) {
               g.setClip(x, y - this.waitLeftImage.getHeight(), this.waitLeftImage.getWidth() / 3, this.waitLeftImage.getHeight());
               g.drawImage(this.waitLeftImage, x - this.idleFrame * this.waitLeftImage.getWidth() / 3, y, 36);
            }
         }
      } else if(dying && !inHud) {
         // The image is loaded and the death music started only while dieImage is null, so both
         // happen once and not on every frame. The volume is volumeLevel * 12, which is 96 at the
         // default of 8.
         if(this.dieImage == null) {
            MidiPlayer.trackName = "/mid/8.mid";
            if(musicEnabled) {
               MidiPlayer.setVolume(volumeLevel * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            try {
               this.dieImage = Image.createImage("/GameImg/zhujue/die.png");
            } catch (IOException e) {
               System.out.println("img_die is not found");
            }
         }

         g.setClip(this.dieX, this.dieY - this.dieImage.getHeight(), this.dieImage.getWidth() / 3, this.dieImage.getHeight());
         g.drawImage(this.dieImage, this.dieX - this.dieFrame * this.dieImage.getWidth() / 3, this.dieY, 36);
      }

   }

   /**
    * Hanging poses. Floor holds reuse the walk strips, the ceiling and each wall have their own
    * five-frame strips, and on walls facingUp or facingDown picks the strip.
    */
   private void drawPlayerSprite(Graphics g, int x, int y) {
      if(clingFloor) {
         if(this.facingLeft) {
            g.setClip(x, y - this.walkLeftImage.getHeight(), this.walkLeftImage.getWidth() / 5, this.walkLeftImage.getHeight());
            g.drawImage(this.walkLeftImage, x - this.moveFrame * this.walkLeftImage.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.walkRightImage.getHeight(), this.walkRightImage.getWidth() / 5, this.walkRightImage.getHeight());
            g.drawImage(this.walkRightImage, x - this.moveFrame * this.walkRightImage.getWidth() / 5, y, 36);
         }
      }

      if(clingCeiling) {
         if(this.facingLeft) {
            g.setClip(x, y - this.ceilingLeftImage.getHeight(), this.ceilingLeftImage.getWidth() / 5, this.ceilingLeftImage.getHeight());
            g.drawImage(this.ceilingLeftImage, x - this.moveFrame * this.ceilingLeftImage.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.ceilingRightImage.getHeight(), this.ceilingRightImage.getWidth() / 5, this.ceilingRightImage.getHeight());
            g.drawImage(this.ceilingRightImage, x - this.moveFrame * this.ceilingRightImage.getWidth() / 5, y, 36);
         }
      }

      if(clingRightWall) {
         if(this.facingUp) {
            g.setClip(x, y - this.rightWallUpImage.getHeight(), this.rightWallUpImage.getWidth() / 5, this.rightWallUpImage.getHeight());
            g.drawImage(this.rightWallUpImage, x - this.moveFrame * this.rightWallUpImage.getWidth() / 5, y, 36);
         }

         if(this.facingDown) {
            g.setClip(x, y - this.rightWallDownImage.getHeight(), this.rightWallDownImage.getWidth() / 5, this.rightWallDownImage.getHeight());
            g.drawImage(this.rightWallDownImage, x - this.moveFrame * this.rightWallDownImage.getWidth() / 5, y, 36);
         }
      }

      if(clingLeftWall) {
         if(this.facingDown) {
            g.setClip(x, y - this.leftWallDownImage.getHeight(), this.leftWallDownImage.getWidth() / 5, this.leftWallDownImage.getHeight());
            g.drawImage(this.leftWallDownImage, x - this.moveFrame * this.leftWallDownImage.getWidth() / 5, y, 36);
         }

         if(this.facingUp) {
            g.setClip(x, y - this.leftWallUpImage.getHeight(), this.leftWallUpImage.getWidth() / 5, this.leftWallUpImage.getHeight());
            g.drawImage(this.leftWallUpImage, x - this.moveFrame * this.leftWallUpImage.getWidth() / 5, y, 36);
         }
      }

   }

   /**
    * Draws the item picker above the player when there is room (two icon heights above y),
    * otherwise below: the count, two arrows and the selected icon.
    */
   private void drawItemMenu(Graphics g, int x, int y) {
      if(y + 3 - 2 * this.itemIconsImage.getHeight() >= 0) {
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         // selectedItem picks both the count and the frame of the 7-frame item strip. It must stay in
         // 0..6 to fit itemCounts.
         drawOutlinedString(g, (new StringBuffer("X")).append(itemCounts[this.selectedItem]).toString(), x + this.walkRightImage.getWidth() / 10 + 2, y - 14 - 2 * this.itemIconsImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 3 - 2 * this.itemIconsImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 3 - 2 * this.itemIconsImage.getHeight(), 20);
         g.setClip(x + 2 + this.itemIconsImage.getWidth() / 7, y + 3 - 2 * this.itemIconsImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.itemIconsImage.getWidth() / 7, y + 3 - 2 * this.itemIconsImage.getHeight(), 20);
         g.setClip(x + 2, y - 2 * this.itemIconsImage.getHeight(), this.itemIconsImage.getWidth() / 7, this.itemIconsImage.getHeight());
         g.drawImage(this.itemIconsImage, x + 2 - this.selectedItem * this.itemIconsImage.getWidth() / 7, y - this.itemIconsImage.getHeight(), 36);
      } else {
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         drawOutlinedString(g, (new StringBuffer("X")).append(itemCounts[this.selectedItem]).toString(), x + this.walkRightImage.getWidth() / 10 + 2, y + this.itemIconsImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 5, 20);
         g.setClip(x + 2 + this.itemIconsImage.getWidth() / 7, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.itemIconsImage.getWidth() / 7, y + 5, 20);
         g.setClip(x + 2, y + 2, this.itemIconsImage.getWidth() / 7, this.itemIconsImage.getHeight());
         g.drawImage(this.itemIconsImage, x + 2 - this.selectedItem * this.itemIconsImage.getWidth() / 7, y + 2, 20);
      }

   }

   /**
    * Draws str in the digit font, 10 pixels per character. A character missing from digitKeys
    * draws nothing but still takes its 10 pixels.
    */
   public static void drawDigits(Graphics g, int x, int y, String str) {
      if(digitImage == null) {
         try {
            digitImage = Image.createImage("/GameImg/shuzi.png");
         } catch (IOException e) {
         }
      }

      for(int i = 0; i < str.length(); ++i) {
         for(int j = 0; j < digitKeys.length; ++j) {
            if(str.charAt(i) == digitKeys[j]) {
               // Clipped to one 10 x 10 cell. The strip is shifted left by j * 10 so glyph j fills
               // the cell.
               g.setClip(x + i * 10, y, 10, 10);
               g.drawImage(digitImage, x + i * 10 - j * 10, y, 20);
               break;
            }
         }
      }

   }

	/**
	 * Routes a key by what is on screen. The no-save band, the sound prompt and the tutorials take
	 * keys first, then the save notice, then the handler for screenState. While a tutorial shows,
	 * keys are swallowed until it has shown 10 frames. Code 18 acts as back on most screens, and
	 * 5, 10 and 17 as confirm.
	 */
	public final void keyPressed(int keyCode) {
		if (noSaveNotice) {
			noSaveNotice = false;
			return;
		}
		if (!soundPromptAnswered) {
			// the first key answers the sound prompt
			if (soundPrompt != null) {
				boolean enableMusic;
				// Any confirm key turns music on and 18 turns it off. Other keys return without
				// setting soundPromptAnswered, so the prompt stays open.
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
				musicEnabled = enableMusic;
				soundPromptAnswered = true;
				return;
			}
		} else if (!villageTipSeen && screenState == 13) {
			// The tutorial closes only after it has shown 10 frames.
			if (teachTimer >= 10) {
				villageTipSeen = true;
				teachTimer = 0;
				teachImage = null;
				return;
			}
		} else if (!levelTipSeen && screenState == 2) {
			// The first key after the timer swaps in the second tip image and the second key
			// clears the tip. levelTipPresses counts these presses; a new game resets it.
			if (teachTimer >= 10) {
				levelTipPresses++;
				try {
					teachImage = Image.createImage("/gametip/2.png");
				} catch (IOException e) {
					System.out.println("img_teach is not found");
				}
				if (levelTipPresses > 1) {
					levelTipSeen = true;
					teachImage = null;
				}
				teachTimer = 0;
				return;
			}
		} else {
			if (saveNoticeShown) {
				saveNoticeShown = false;
				return;
			}
			switch (screenState) {
			case 0:
				return;
			case 1:
				handleTitleMenuKey(keyCode);
				return;
			case 2:
				if (gameRunning) {
					// Play keys go through only during normal play.
					if (!outsideLevel && !paused && !levelCleared && !awaitingStart && !itemInUse) {
						handleKeyAction(keyCode);
					}
					// A key during the tally sets skipTally.
					if (levelCleared && scorePanelShown) {
						skipTally = true;
						return;
					}
				}
				return;
			case 3:
				// level selection, clamped to 1..levelCount - 1
				switch (keyCode) {
				case 4:
				case 13:
					level--;
					// Level stays within 1..levelCount - 1. The confirm key starts that level through
					// resetGame, which leaves screenState at 2.
					if (level <= 1) {
						level = 1;
					}
					return;
				case 5:
				case 10:
				case 17:
					// Confirm starts the chosen level. resetGame clears the last game and sets
					// screenState 2, and loading begins on the next paint.
					gameRunning = false;
					assetsReady = false;
					resetGame();
					return;
				case 6:
				case 14:
					level++;
					if (level >= levelCount - 1) {
						level = levelCount - 1;
					}
					return;
				case 18:
					screenState = 1;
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
					// MidiPlayer.trackName replays with -1 as the loop count.
					if (musicEnabled) {
						musicEnabled = false;
						MidiPlayer.setVolume(0);
						MidiPlayer.release();
						return;
					}
					musicEnabled = true;
					MidiPlayer.playMidi(MidiPlayer.trackName, -1);
					MidiPlayer.resume();
					MidiPlayer.setVolume(100);
					return;
				case 6:
				case 14:
					if (musicEnabled) {
						musicEnabled = false;
						MidiPlayer.setVolume(0);
						MidiPlayer.release();
						return;
					}
					musicEnabled = true;
					MidiPlayer.playMidi(MidiPlayer.trackName, -1);
					MidiPlayer.resume();
					MidiPlayer.setVolume(100);
					return;
				// Back returns to the village menu, the title or the paused level, depending on
				// where options were opened from.
				case 18:
					if (villageMap != null && villageMap.menuOpen) {
						screenState = 13;
					} else if (!dialogOpen) {
						screenState = 1;
					} else {
						screenState = 2;
					}
					return;
				default:
					return;
				}
			// Help paging works only once HelpPages is ready, and back rewinds to page 0.
			case 5:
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
						if (!dialogOpen) {
							screenState = 1;
						} else {
							screenState = 2;
						}
						return;
					default:
						return;
					}
				}
				return;
			case 6:
				if (keyCode == 18) {
					screenState = 1;
				}
				return;
			case 7:
				return;
			case 8:
				if (gameOverScreen != null && gameOverScreen.active) {
					switch (keyCode) {
					case 2:
					case 11:
						gameOverScreen.selection = 0;
						return;
					case 5:
					case 10:
					case 17:
						// Selection 0 continues from save slot 0 into the village (screenState 13).
						// Any other selection resets and goes to the title. resetGame sets
						// screenState to 2, so the assignment must come after it.
						if (gameOverScreen.selection == 0) {
							if (!SaveManager.hasJudgeStore()) {
								noSaveNotice = true;
								return;
							}
							gameOverScreen.releaseImages();
							SaveManager.loadRecord(0);
							MidiPlayer.trackName = "/mid/title.mid";
							if (musicEnabled) {
								MidiPlayer.playMidi("/mid/title.mid", -1);
								MidiPlayer.resume();
							}
							screenState = 13;
						} else {
							gameOverScreen.releaseImages();
							resetGame();
							gameRunning = false;
							MidiPlayer.trackName = "/mid/title.mid";
							if (musicEnabled) {
								MidiPlayer.playMidi("/mid/title.mid", -1);
								MidiPlayer.resume();
							}
							screenState = 1;
						}
						return;
					case 8:
					case 12:
						gameOverScreen.selection = 1;
						return;
					default:
						return;
					}
				}
				return;
			case 9:
				return;
			case 10:
				if (nameInput != null) {
					handleNameInputKey(keyCode);
				}
				return;
			case 12:
				return;
			// Village: keys go to the map while its menu is closed and to the shop menu while it
			// is open.
			case 13:
				if (villageMap != null) {
					if (!villageMap.menuOpen) {
						forwardKeyToPanel(keyCode);
						return;
					}
					if (itemShop != null && villageMap.menuOpen) {
						handleVillageMenuKey(keyCode);
						return;
					}
				}
				return;
			case 15:
				if (storyDialog != null) {
					storyDialog.onKey(keyCode);
				}
				return;
			case 100:
				// Code 17 quits: the music stops and the MIDlet is destroyed.
				if (keyCode == 17) {
					MidiPlayer.stop();
					midlet.notifyDestroyed();
					midlet.destroyApp(false);
					return;
				}
				if (keyCode == 18) {
					// Cancelling the exit prompt restores the screen recorded in exitReturnState when the
					// prompt was opened.
					screenState = exitReturnState;
				}
				return;
			default:
				return;
			}
		}
	}

	/**
	 * enterRequested is checked even when the key was not forwarded. Setting screenState before
	 * resetGame is redundant, because resetGame also sets 2.
	 */
	private void forwardKeyToPanel(int keyCode) {
		if (villageMap != null) {
			if (!villageMap.menuOpen) {
				villageMap.onKey(keyCode);
			}
			if (villageMap.enterRequested) {
				screenState = 2;
				resetGame();
			}
		}
	}

	/**
	 * Name entry keys. Up and down change the current letter (26 letters, wrapping), and left and
	 * right move among five letters. Confirm enters the score into the table and saves, and a
	 * later confirm returns to the title.
	 */
	private void handleNameInputKey(int keyCode) {
		switch (keyCode) {
		case 2:
		case 11:
			if (!nameInput.complete) {
				nameInput.letterOffsets[nameInput.currentChar]--;
				if (nameInput.letterOffsets[nameInput.currentChar] < 0) {
					nameInput.letterOffsets[nameInput.currentChar] = 25;
				}
			}
			return;
		case 4:
		case 13:
			if (!nameInput.complete) {
				nameInput.currentChar--;
				if (nameInput.currentChar <= 0) {
					nameInput.currentChar = 0;
				}
			}
			return;
		case 5:
		case 10:
		case 17:
			if (!nameInput.complete) {
				nameInput.complete = true;
				int insertAt = 11;
				int score = decodeNumber(scoreBuffer, scoreOffset);
				// The new entry goes before the first lower score, so it ranks below any equal
				// score. With the default table and a score of 9550, insertAt is 5, in front of
				// 9500.
				for (int i = 0; i < topScores.length; i++) {
					if (score > topScores[i]) {
						insertAt = i;
						break;
					}
				}
				encodeNumber(scoreBuffer, score);
				if (insertAt < 11) {
					// shift lower entries down and put the new score in its place
					for (int shift = topScores.length - 1; shift >= insertAt; shift--) {
						if (shift != insertAt) {
							topScores[shift] = topScores[shift - 1];
							topNames[shift] = topNames[shift - 1];
						} else {
							topScores[shift] = score;
							topNames[shift] = nameInput.nameText;
						}
					}
				}
				encodeNumber(scoreBuffer, score);
				// The updated table and score are saved to slot 0.
				SaveManager.saveRecord(0);
				return;
			}
			MidiPlayer.trackName = "/mid/title.mid";
			if (musicEnabled) {
				MidiPlayer.playMidi("/mid/title.mid", -1);
				MidiPlayer.resume();
			}
			screenState = 1;
			return;
		case 6:
		case 14:
			if (!nameInput.complete) {
				nameInput.currentChar++;
				if (nameInput.currentChar >= 4) {
					nameInput.currentChar = 4;
				}
			}
			return;
		case 8:
		case 12:
			if (!nameInput.complete) {
				nameInput.letterOffsets[nameInput.currentChar]++;
				if (nameInput.letterOffsets[nameInput.currentChar] > 25) {
					nameInput.letterOffsets[nameInput.currentChar] = 0;
				}
			}
			return;
		case 18:
			if (!nameInput.complete) {
				nameInput.currentChar--;
				// Back moves the cursor one letter left and sets backPressed, but does not leave the
				// screen.
				nameInput.backPressed = true;
				if (nameInput.currentChar <= 0) {
					nameInput.currentChar = 0;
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
	 * always ends with screenState 2.
	 */
	private void resetGame() {
		stars = null;
		monsters = null;
		nameInput = null;
		popup = null;
		awaitingStart = true;
		hurryImage = null;
		warningImage = null;
		backImage = null;
		speakerImage = null;
		mutedImage = null;
		pickedTileImage = null;
		getItemImage = null;
		winImage = null;
		arrowImages = null;
		walkLeftImage = null;
		walkRightImage = null;
		rightWallUpImage = null;
		leftWallUpImage = null;
		rightWallDownImage = null;
		leftWallDownImage = null;
		ceilingLeftImage = null;
		ceilingRightImage = null;
		jumpLeftImage = null;
		jumpRightImage = null;
		hudPanelImage = null;
		barImage = null;
		// digitImage is static, so the next drawDigits call reloads it.
		digitImage = null;
		ballImage = null;
		boomImage = null;
		waitLeftImage = null;
		waitRightImage = null;
		dieImage = null;
		cloudImages = null;
		timeBlocks = null;
		columnSlotTaken = null;
		for (int i = 0; i < colorUsed.length; i++) {
			colorUsed[i] = false;
		}
		columnClearing = false;
		columnSettled = true;
		scorePanelShown = false;
		gameRunning = false;
		tiles = null;
		pieceIcons = null;
		clouds = null;
		itemEffects = null;
		itemShop = null;
		gameOverScreen = null;
		scorePanel = null;
		titleScreen = null;
		scrollX = 0;
		scrollY = 0;
		cameraOffsetX = 38;
		cameraOffsetY = 0;
		playerX = 38;
		playerY = 0;
		dieX = 0;
		dieY = 0;
		dropY = 0;
		jumpTick = 0;
		jumpDuration = 0;
		moveStep = 0;
		winTurnCount = 0;
		timeLeft = 99;
		elapsed = 0;
		timeStepTicks = 33;
		selectedItem = 0;
		jumpFrame = 0;
		// level is at most levelCount (30), so the byte cast does not wrap.
		levelTotal = (byte) level;
		loadStep = 0;
		fallSpeed = 2;
		maxFallSpeed = 4;
		jumpBoost = 0;
		walkStep = 4;
		baseSpeed = 4;
		moveFrame = 0;
		moveFrameTimer = 0;
		moveFrameDelay = 0;
		jumpFrameTimer = 0;
		jumpFrameDelay = 2;
		winFrameTimer = 0;
		winFrame = 0;
		speedDecayTimer = 0;
		speedDecayDelay = 10;
		climbStep = 2;
		idleFrame = 0;
		dieFrame = 0;
		dieFrameTimer = 0;
		dieFrameDelay = 3;
		idleFrameTimer = 0;
		idleFrameDelay = 3;
		holdTimer = 0;
		holdDelay = 33;
		animDir = true;
		jumping = false;
		facingLeft = false;
		facingRight = true;
		speedBoost = false;
		falling = true;
		walking = false;
		movingLeft = false;
		movingRight = false;
		jumpRising = false;
		cameraMovingY = false;
		outOfTries = false;
		levelCleared = false;
		jumpingLeft = false;
		jumpingRight = false;
		clinging = false;
		letGo = false;
		clingLeftWall = false;
		clingRightWall = false;
		clingCeiling = false;
		clingFloor = false;
		standingIdle = false;
		dying = false;
		deathArcStarted = false;
		deathArcFalling = false;
		outsideLevel = false;
		paused = false;
		itemMenuOpen = false;
		climbUpLeft = false;
		climbDownLeft = false;
		climbUpRight = false;
		climbDownRight = false;
		facingUp = false;
		facingDown = false;
		// With introPainted false, the loading page shows for one frame before loading starts.
		introPainted = false;
		hurryShown = false;
		itemUsed = false;
		itemInUse = false;
		cameraMoving = false;
		cameraMovingY = false;
		scorePanelShown = false;
		animDir = true;
		dialogOpen = false;
		assetsReady = false;
		screenState = 2;
		System.gc();
	}

	/**
	 * This is the village menu. soundDialogOpen is the music dialog, menuIndex picks among four main
	 * rows (0..3, wrapping), and selectedItem picks among seven shop items (0..6, wrapping).
	 * Seven matches the length of itemCounts.
	 */
	private void handleVillageMenuKey(int keyCode) {
		// While the music dialog is open, left and right toggle music and back closes the dialog.
		if (itemShop.soundDialogOpen) {
			switch (keyCode) {
			case 4:
			case 13:
				if (musicEnabled) {
					musicEnabled = false;
					MidiPlayer.setVolume(0);
					MidiPlayer.release();
					return;
				}
				musicEnabled = true;
				MidiPlayer.playMidi(MidiPlayer.trackName, -1);
				MidiPlayer.resume();
				MidiPlayer.setVolume(100);
				return;
			case 6:
			case 14:
				if (musicEnabled) {
					musicEnabled = false;
					MidiPlayer.setVolume(0);
					MidiPlayer.release();
					return;
				}
				musicEnabled = true;
				MidiPlayer.playMidi(MidiPlayer.trackName, -1);
				MidiPlayer.resume();
				MidiPlayer.setVolume(100);
				return;
			case 18:
				itemShop.soundDialogOpen = false;
				return;
			default:
				return;
			}
		}
		switch (keyCode) {
		case 2:
		case 11:
			if (itemShop.main) {
				itemShop.menuIndex--;
				if (itemShop.menuIndex < 0) {
					itemShop.menuIndex = 3;
				}
			}
			return;
		case 4:
		case 13:
			if (!itemShop.buying && !itemShop.selling) {
				if (itemShop.shopping) {
					itemShop.selectedItem--;
					if (itemShop.selectedItem < 0) {
						itemShop.selectedItem = 6;
					}
					itemShop.scrollX = 0;
				}
				return;
			}
			// During a buy or sell confirmation, left moves the choice to x -45, the accept side
			// that confirm checks, and right moves it to 16.
			itemShop.choiceX = -45;
			return;
		case 5:
		case 10:
		case 17:
			if (itemShop.shopping) {
				// A purchase takes two presses. The first sets buying and the second applies
				// the trade. The price is column 2 of itemInfo and is subtracted from the encoded
				// score in scoreBuffer. The item's count in itemCounts is then raised.
				if (itemShop.buyTab) {
					if (itemShop.buying) {
						if (itemShop.choiceX == -45 && !itemShop.buyRefused) {
							int score = decodeNumber(scoreBuffer, scoreOffset);
							System.out.println("原来的a=" + score);
							System.out.println("价格=" + Integer.parseInt(itemShop.itemInfo[itemShop.selectedItem][2]));
							int newScore = score - Integer.parseInt(itemShop.itemInfo[itemShop.selectedItem][2]);
							System.out.println("a=" + newScore);
							encodeNumber(scoreBuffer, newScore);
							System.out.println("" + scoreOffset);
							for (int i = 0; i < scoreBuffer.length; i++) {
								System.out.println("b_score=" + scoreBuffer[i]);
							}
							itemCounts[itemShop.selectedItem]++;
						}
						itemShop.buying = false;
						return;
					}
					if (itemShop.shopping && !itemShop.buying) {
						itemShop.choiceX = -45;
						itemShop.buying = true;
						return;
					}
					return;
				}
				// Selling uses selling as its pending flag. Column 3 of itemInfo is added back to
				// the score and the item's count is lowered.
				if (itemShop.selling) {
					if (itemShop.choiceX == -45 && !itemShop.sellRefused) {
						int score = decodeNumber(scoreBuffer, scoreOffset);
						System.out.println("价格=" + Integer.parseInt(itemShop.itemInfo[itemShop.selectedItem][3]));
						int newScore = score + Integer.parseInt(itemShop.itemInfo[itemShop.selectedItem][3]);
						System.out.println("a =" + newScore);
						encodeNumber(scoreBuffer, newScore);
						itemCounts[itemShop.selectedItem]--;
					}
					itemShop.selling = false;
					return;
				}
				if (itemShop.shopping && !itemShop.selling) {
					itemShop.choiceX = -45;
					itemShop.selling = true;
					return;
				}
				return;
			}
			if (itemShop.menuIndex == 0 && !itemShop.shopping) {
				itemShop.shopping = true;
				itemShop.main = false;
				itemShop.selectedItem = 0;
				return;
			}
			if (itemShop.menuIndex == 1 && !itemShop.shopping) {
				itemShop.soundDialogOpen = true;
				return;
			}
			// Row 2 saves to slot 0 and shows the save picture until the next key.
			if (itemShop.menuIndex == 2 && !itemShop.shopping) {
				SaveManager.saveRecord(0);
				saveNoticeShown = true;
				return;
			}
			if (itemShop.menuIndex == 3 && !itemShop.shopping) {
				exitReturnState = screenState;
				screenState = 100;
			}
			return;
		case 6:
		case 14:
			if (!itemShop.buying && !itemShop.selling) {
				if (itemShop.shopping) {
					itemShop.selectedItem++;
					if (itemShop.selectedItem > 6) {
						itemShop.selectedItem = 0;
					}
					itemShop.scrollX = 0;
				}
				return;
			}
			itemShop.choiceX = 16;
			return;
		case 8:
		case 12:
			if (itemShop.main) {
				itemShop.menuIndex++;
				if (itemShop.menuIndex > 3) {
					itemShop.menuIndex = 0;
				}
			}
			return;
		// Code 16 switches between the buy and sell tabs while shopping.
		case 16:
			if (itemShop.shopping) {
				if (!itemShop.buyTab) {
					itemShop.buyTab = true;
					return;
				}
				itemShop.buyTab = false;
			}
			return;
		case 18:
			// Back first cancels a pending buy or sell confirmation. Otherwise it returns to the main panel
			// and, during a game, frees the shop and resumes play. Outside the shop it also closes
			// the village menu.
			if (!itemShop.shopping) {
				villageMap.menuOpen = false;
			}
			if (itemShop.buying || itemShop.selling) {
				itemShop.buying = false;
				itemShop.selling = false;
				return;
			}
			itemShop.main = true;
			itemShop.shopping = false;
			itemShop.buyTab = true;
			if (dialogOpen) {
				outsideLevel = false;
				itemShop.releaseImages();
				itemShop = null;
				screenState = 2;
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Title keys. The first key opens the menu panel with four rows visible and sparkles on, and a
	 * key while the figure shows hides it. After that, up and down move the cursor, wrapping over
	 * maxRows, and confirm acts on the row.
	 */
	private void handleTitleMenuKey(int keyCode) {
		if (titleScreen != null) {
			if (!titleScreen.showCursor && !titleScreen.figureVisible) {
				titleScreen.panelOpen = true;
				titleScreen.showCursor = true;
				titleScreen.visibleRows = 4;
				for (int i = 0; i < titleScreen.rowOffsets.length; i++) {
					titleScreen.rowOffsets[i] = 16;
				}

				titleScreen.sparklesActive = true;
				titleScreen.panelHeight = 0x5f;
				titleScreen.countdown = 0;
				titleScreen.figureVisible = false;
			} else if (titleScreen.figureVisible) {
				titleScreen.panelOpen = true;
				titleScreen.figureVisible = false;
			} else {
				if (titleScreen.panelOpen && titleScreen.showCursor) {
					switch (keyCode) {
						case 2:
						case 11:
							titleScreen.cursorRow--;
							if (titleScreen.cursorRow < 0) {
								titleScreen.cursorRow = (byte) (titleScreen.maxRows - 1);
							}
							break;
						case 5:
						case 10:
						case 17:
							switch (titleScreen.cursorRow) {
								case 0:
									// 新游戏：清空进度
									villageTipSeen = false;
									levelTipSeen = false;
									teachTimer = 0;
									levelTipPresses = 0;
									level = 0;
									livesLeft = 3;
									encodeNumber(scoreBuffer, 0);
									itemsSeeded = 0;
									counterB = 0;
									endingDone = false;
									// A new game marks stage 0 cleared (3) and every other stage locked (0).
									for (int i = 0; i < stageStates.length; i++) {
										if (i >= 1) {
											stageStates[i] = 0;
										} else {
											stageStates[i] = 3;
										}
									}

									for (int i = 0; i < itemCounts.length; i++) {
										itemCounts[i] = 0;
									}

									introPainted = false;
									screenState = 15;
									break;
								case 1:
									if (SaveManager.hasJudgeStore()) {
										gameRunning = false;
										assetsReady = false;
										introPainted = false;
										SaveManager.loadRecord(0);
										// Once the game is cleared, levels may be chosen freely, from
										// level 1 on.
										if (endingDone && level < 1) {
											level = 1;
										}
										screenState = (byte) (endingDone ? 3 : 13);
									} else {
										// With no saved store, noSaveNotice is set. keyReleased then
										// ignores every key, and nothing shown here clears it.
										noSaveNotice = true;
										return;
									}
									break;
								case 2:
									// Rows 2, 3 and 4 open help, options and credits; row 5 opens
									// the exit prompt.
									screenState = 5;
									break;
								case 3:
									screenState = 4;
									break;
								case 4:
									screenState = 6;
									break;
								case 5:
									// exitReturnState records the screen active before screen 100.
									exitReturnState = screenState;
									screenState = 100;
									break;
							}
							break;
						case 8:
						case 12:
							titleScreen.cursorRow++;
							if (titleScreen.cursorRow > titleScreen.maxRows - 1) {
								titleScreen.cursorRow = 0;
								return;
							}
							break;
					}
				}
				return;
			}
		}

	}

	/**
	 * Play keys: 1 and 3 jump left and right, 4 and 6 (13 and 14) walk, 5 and 10 jump up or
	 * confirm the popup, 2 and 8 (11 and 12) move the popup cursor. 7 toggles the item menu, 9
	 * uses the selected item, 17 opens or confirms the popup and 18 closes it. While the item menu
	 * is open, left and right also change selectedItem.
	 */
	private void handleKeyAction(int keyCode) {
		handled:
		{
			// While hanging, direction keys go to handleDirectionKey, and jumping is blocked
			// unless clingFloor is set. Keys 10, 5, 1, 3 and 18, an open popup, or a jump in
			// progress fall through to the normal key switch.
			if (clinging && !dialogOpen && !clingFloor && keyCode != 10 && keyCode != 5 && keyCode != 1 && keyCode != 3 && keyCode != 18 && !jumping) {
				if (!itemMenuOpen) {
					handleDirectionKey(keyCode);
				}
			} else if (!clinging || jumping || (clinging && clingFloor) || dialogOpen || keyCode == 10 || keyCode == 5 || keyCode == 1 || keyCode == 3 || keyCode == 18) {
				switch (keyCode) {
					case 1:
						// Key 1 has no code of its own here: it leaves only the switch, not
						// handled, so it falls through to the jump-left block after the switch.
						// Every other case leaves handled and skips that block.
						break;
					case 3:
						if (!dialogOpen) {
							// Jumping right off a left-wall hold first drops every hold.
							if (clingLeftWall && !itemMenuOpen && !itemInUse) {
								clingRightWall = false;
								clingLeftWall = false;
								clingCeiling = false;
								clingFloor = false;
								clinging = false;
								climbUpRight = false;
								climbDownRight = false;
								climbUpLeft = false;
								climbDownLeft = false;
							}
							// A jump needs the player on the ground or on a floor hold, not
							// falling or jumping, with no item menu and no item in use. The player
							// must also be standing still or walking right.
							if (((clinging && clingFloor) || !clinging) && !falling && !jumping && !itemInUse && !itemMenuOpen
									&& (walkStep != 0 && movingRight || walkStep == 0)) {
								jumpFrame = 0;
								jumpFrameTimer = 0;
								jumpTick = 0;
								facingLeft = false;
								facingRight = true;
								jumping = true;
								jumpingLeft = false;
								jumpingRight = true;
								jumpRising = true;
								falling = false;
							}
						}
						break handled;
					case 4:
					case 13:
						if (!dialogOpen) {
							walking = true;
							if (!itemMenuOpen && !itemInUse) {
								facingLeft = true;
								facingRight = false;
								movingLeft = true;
								movingRight = false;
							}
							if (letGo) {
								letGo = false;
							}
						}
						break handled;
					case 2:
					case 11:
						if (dialogOpen && popup != null) {
							popup.selectIndex--;
							if (popup.selectIndex < 0) {
								// Moving up from the first popup row wraps to lastRow, the last
								// row reachable here.
								popup.selectIndex = popup.lastRow;
							}
						}
						break handled;
					case 5:
					case 10:
						if (dialogOpen && popup != null) {
							switch (popup.selectIndex) {
								case 0:
									popup.releaseImages();
									dialogOpen = false;

									MidiPlayer.trackName = "/mid/" + (level % 7 + 1) + ".mid";
									if (musicEnabled) {
										MidiPlayer.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
										MidiPlayer.resume();
									}
									break;
								case 1:
									screenState = 5;
									break;
								case 2:
									screenState = 4;
									break;
								case 3:
									MidiPlayer.trackName = "/mid/title.mid";
									if (musicEnabled) {
										MidiPlayer.playMidi("/mid/title.mid", -1);
										MidiPlayer.resume();
									}
									screenState = 1;
									dialogOpen = false;
									gameRunning = false;
									break;
								case 4:
									exitReturnState = screenState;
									screenState = 100;
									break;
							}
							popup.selectIndex = 0;
						} else if (!dialogOpen) {
							// An up-jump from a hold lets go first, and letGo keeps type-5 blocks
							// from grabbing again at once.
							if (clinging) {
								clingFloor = false;
								clingCeiling = false;
								clingRightWall = false;
								clingLeftWall = false;
								if (!clingFloor) {
									letGo = true;
								}
								if (clingCeiling) {
									falling = true;
								}
								clinging = false;
							}
							// Facing left, the jump strip starts at frame 4 and counts down;
							// facing right, it starts at 0 and counts up.
							if (!falling && !jumping && !itemMenuOpen && !itemInUse) {
								if (facingLeft) {
									jumpFrame = 4;
								}
								if (facingRight) {
									jumpFrame = 0;
								}
								jumpRising = true;
								jumping = true;
								falling = false;
								jumpingLeft = false;
								jumpingRight = false;
								jumpTick = 0;
							}
						}
						break handled;
					case 18:
						if (dialogOpen) {
							popup.releaseImages();
							dialogOpen = false;
							MidiPlayer.trackName = "/mid/" + (level % 7 + 1) + ".mid";
							if (musicEnabled) {
								MidiPlayer.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
								MidiPlayer.resume();
							}
						}
						break handled;
					case 6:
					case 14:
						if (!dialogOpen) {
							walking = true;
							if (!itemMenuOpen && !itemInUse) {
								facingLeft = false;
								facingRight = true;
								movingLeft = false;
								movingRight = true;
							}
							if (letGo) {
								letGo = false;
							}
						}
						break handled;
					case 7:
						if ((!itemMenuOpen && !jumping && !falling && !clingCeiling && !clingLeftWall && !itemInUse && !clingRightWall) || itemMenuOpen) {
							if (!itemMenuOpen) {
								// The menu opens only if some item count is above 0. With all
								// seven at 0, the no-items message shows instead.
								for (int i = 0; i < itemCounts.length; i++) {
									if (itemCounts[i] != 0) {
										itemMenuOpen = true;
										showNoItemText = false;
										walking = false;
										break;
									}
									if (i == itemCounts.length - 1) {
										itemMenuOpen = false;
										showNoItemText = true;
										noItemTextTimer = 0;
									}
								}
							} else {
								itemMenuOpen = false;
							}
						}
						break handled;
					case 8:
					case 12:
						if (dialogOpen && popup != null) {
							popup.selectIndex++;
							if (popup.selectIndex > popup.lastRow) {
								popup.selectIndex = 0;
							}
						}
						break handled;
					case 9:
						// An item can be used only while standing still with walkStep 0, or
						// from the open item menu, and only if the selected slot has a count left,
						// never under the pause popup or while dying.
						if (!dialogOpen && !dying && ((!jumping && !falling && !clingCeiling && !clingLeftWall && !itemInUse && !clingRightWall && walkStep == 0) || itemMenuOpen)
								&& itemCounts[selectedItem] != 0) {
							// Each use resets the effect sprite pools, starts the chosen effect
							// and takes one from that item's count.
							for (int i = 0; i < itemEffects.spritePools.length; i++) {
								itemEffects.spritePools[i].reset();
							}

							switch (selectedItem) {
								case 0:
									itemEffects.active[0] = true;
									itemEffects.active[0] = true;
									itemEffects.fired[0] = true;
									itemEffects.reverse[0] = false;
									itemEffects.animFrame[0] = 0;
									itemEffects.finished[0] = false;
									itemEffects.shiftY = playerY;
									itemEffects.rocketFlying = true;
									itemCounts[0]--;
									break;
								case 1:
									itemEffects.active[1] = true;
									itemEffects.fired[1] = true;
									itemEffects.timeStopCount = 20;
									itemEffects.active[1] = true;
									itemEffects.reverse[1] = false;
									itemEffects.animFrame[1] = 0;
									itemCounts[1]--;
									break;
								case 2:
									itemEffects.active[2] = true;
									itemEffects.fired[2] = true;
									itemEffects.reverse[2] = false;
									itemEffects.animFrame[2] = 0;
									itemEffects.finished[2] = false;
									itemEffects.offsetY[2] = 0;
									itemEffects.moveUp[2] = true;
									itemEffects.moveDown[2] = false;
									itemCounts[2]--;
									break;
								case 3:
									itemEffects.active[3] = true;
									itemEffects.fired[3] = true;
									itemEffects.reverse[3] = false;
									itemEffects.animFrame[3] = 0;
									itemEffects.finished[3] = false;
									itemEffects.offsetY[3] = 0;
									itemEffects.moveUp[3] = true;
									itemEffects.moveDown[3] = false;
									itemCounts[3]--;
									break;
								case 4:
									itemEffects.active[4] = true;
									itemEffects.fired[4] = true;
									itemEffects.reverse[4] = false;
									itemEffects.animFrame[4] = 0;
									itemEffects.finished[4] = false;
									itemEffects.offsetY[4] = 0;
									itemEffects.moveUp[4] = true;
									itemEffects.moveDown[4] = false;
									itemCounts[4]--;
									break;
								case 5:
									itemEffects.active[5] = true;
									itemEffects.fired[5] = true;
									itemEffects.hyperCount = 10;
									itemEffects.reverse[5] = false;
									itemEffects.animFrame[5] = 0;
									itemCounts[5]--;
									break;
								case 6:
									itemEffects.active[6] = true;
									itemEffects.fired[6] = true;
									itemEffects.reverse[6] = false;
									itemEffects.finished[6] = false;
									itemEffects.offsetY[6] = 0;
									itemEffects.demonRise = 0;
									itemEffects.demonBaseY = playerY;
									itemEffects.waitTicks = 0;
									itemEffects.moveUp[6] = true;
									itemEffects.moveDown[6] = false;
									itemCounts[6]--;
									break;
							}

							// Using an item closes the item menu and sets itemInUse. itemInUse blocks
							// movement input and stops the time penalty in tick.
							itemMenuOpen = false;
							itemUsed = true;
							itemInUse = true;
						}
						break handled;
					case 17:
						if (!dialogOpen) {
							if (popup != null) {
								popup.selectIndex = 0;
							}
							// The popup does not open in the middle of a jump.
							if (!jumpRising && !jumping && !jumpingLeft && !jumpingRight) {
								dialogOpen = true;
							}
						} else if (dialogOpen && popup != null) {
							switch (popup.selectIndex) {
								case 0:
									popup.releaseImages();
									dialogOpen = false;

									MidiPlayer.trackName = "/mid/" + (level % 7 + 1) + ".mid";
									if (musicEnabled) {
										MidiPlayer.playMidi("/mid/" + (level % 7 + 1) + ".mid", -1);
										MidiPlayer.resume();
									}
									break;
								case 1:
									screenState = 5;
									break;
								case 2:
									screenState = 4;
									break;
								case 3:
									MidiPlayer.trackName = "/mid/title.mid";
									if (musicEnabled) {
										MidiPlayer.playMidi("/mid/title.mid", -1);
										MidiPlayer.resume();
									}
									screenState = 1;
									dialogOpen = false;
									gameRunning = false;
									break;
								case 4:
									exitReturnState = screenState;
									screenState = 100;
									break;
							}
							popup.selectIndex = 0;
						}
						break handled;
					default:
						break handled;
				}
				// key 1: jump to the left
				if (!dialogOpen) {
					if (clingRightWall && !itemMenuOpen && !itemInUse) {
						climbUpRight = false;
						climbDownRight = false;
						climbUpLeft = false;
						climbDownLeft = false;
						clingRightWall = false;
						clingLeftWall = false;
						clingCeiling = false;
						clingFloor = false;
						clinging = false;
					}
					// Same grounded test as the right jump, except that walking left is allowed.
					if (((clinging && clingFloor) || !clinging) && !falling && !jumping && !itemInUse && !itemMenuOpen
							&& (walkStep != 0 && movingLeft || walkStep == 0)) {
						jumpFrame = 4;
						jumpTick = 0;
						jumpFrameTimer = 0;
						facingLeft = true;
						facingRight = false;
						jumpingLeft = true;
						jumpingRight = false;
						jumping = true;
						jumpRising = true;
						falling = false;
					}
				}
			}
		}

		// item selection while the item menu is open
		if (!dialogOpen && itemMenuOpen) {
			switch (keyCode) {
				case 4:
				case 13:
					if (!itemMenuOpen) {
						return;
					}
					// selectedItem wraps over the seven items, 0 to 6.
					selectedItem--;
					if (selectedItem < 0) {
						selectedItem = 6;
						return;
					}
					break;
				case 6:
				case 14:
					if (!itemMenuOpen) {
						return;
					}
					selectedItem++;
					if (selectedItem > 6) {
						selectedItem = 0;
						return;
					}
					break;
			}
		}

	}

	/**
	 * Direction keys while hanging. Up and down climb a wall. Left and right move along a floor or
	 * ceiling hold, or let go of the wall on the other side. Down drops from a ceiling.
	 */
	private void handleDirectionKey(int keyCode) {
		switch (keyCode) {
			case 2:
			case 11:
				if (clingLeftWall || clingRightWall) {
					facingUp = true;
					facingDown = false;
					if (clingLeftWall) {
						climbUpLeft = true;
						climbDownLeft = false;
					}
					if (clingRightWall) {
						climbUpRight = true;
						climbDownRight = false;
					}
				}
				return;
			case 4:
			case 13:
				if (clingCeiling || clingFloor) {
					movingLeft = true;
					movingRight = false;
					facingLeft = true;
					facingRight = false;
				}
				// Pressing left while hanging on the right side lets go, unless clingCeiling is
				// set. Pressing right does the same for the left side.
				if (clingRightWall && !clingCeiling) {
					clingRightWall = false;
					letGo = true;
					falling = true;
					facingLeft = true;
					facingRight = false;
				}
				walking = true;
				return;
			case 6:
			case 14:
				if (clingCeiling || clingFloor) {
					movingRight = true;
					movingLeft = false;
					facingLeft = false;
					facingRight = true;
				}
				if (clingLeftWall && !clingCeiling) {
					clingLeftWall = false;
					letGo = true;
					falling = true;
					facingLeft = false;
					facingRight = true;
				}
				walking = true;
				return;
			case 8:
			case 12:
				if (clingLeftWall || clingRightWall) {
					facingUp = false;
					facingDown = true;
					if (clingLeftWall) {
						climbUpLeft = false;
						climbDownLeft = true;
					}
					if (clingRightWall) {
						climbUpRight = false;
						climbDownRight = true;
					}
				}
				// Pressing down while clingCeiling is set drops every hold and lets the player move
				// again.
				if (clingCeiling) {
					clingRightWall = false;
					clingLeftWall = false;
					clingCeiling = false;
					clingFloor = false;
					letGo = true;
					falling = true;
				}
				break;
		}

	}

	public final void keyReleased(int keyCode) {
		if (noSaveNotice) {
			return;
		}
		// On screen 15 all key releases go to storyDialog instead of player movement.
		if (screenState == 15) {
			if (storyDialog != null) {
				storyDialog.keyReleased(keyCode);
			}
		} else {
			switch (keyCode) {
				// Releasing a walk key stops walking only if the other direction is not held.
				case 6:
				case 14:
					if (!movingLeft) {
						walking = false;
						walkStep = 0;
					}
					movingRight = false;
					break;
				case 2:
				case 11:
					climbUpLeft = false;
					climbUpRight = false;
					break;
				case 8:
				case 12:
					climbDownLeft = false;
					climbDownRight = false;
					break;
				case 4:
				case 13:
					if (!movingRight) {
						walking = false;
						walkStep = 0;
					}
					movingLeft = false;
					break;
				case 5:
				case 10:
				case 1:
				case 3:
					break;
			}
		}

	}

	/**
	 * Per-tick update: steps the clock, the shared animation counters, jump physics, walking, the
	 * running and climbing animations, the idle state and the speed-boost decay.
	 */
	public final void tick() {
		// canvasShown gates the whole update. Nothing advances while it is false,
		// while the game is not running, or while paused is set.
		if (canvasShown && gameRunning && !paused) {
			// The clock stops while an item is in use or while effect 6 or effect 1 is fired.
			if (!itemInUse && !itemEffects.fired[6] && !itemEffects.fired[1]) {
				// elapsed counts 0 to timeStepTicks, so with 33 one second passes every 34 ticks.
				if (elapsed >= timeStepTicks) {
					elapsed = 0;
					if (!levelCleared && !outsideLevel && !dialogOpen && !awaitingStart) {
						timeLeft--;
					}
					// Above 20, a shown hurry banner is only hidden once hurryX has slid past -114;
					// then hurryX goes back to the screen width. At 20 or below the banner is
					// forced on.
					if (timeLeft > 20) {
						if (hurryX < -114) {
							hurryShown = false;
							hurryX = ScreenSize.width;
						}
					} else {
						hurryShown = true;
					}
					if (timeLeft <= 0) {
						timeLeft = 0;
						// dying makes the death track and death position fire only once,
						// even though timeLeft stays clamped at 0 on later ticks.
						if (!dying && !levelCleared) {
							MidiPlayer.trackName = "/mid/8.mid";
							if (musicEnabled) {
								// With the default volumeLevel of 8, this sets the volume to 96.
								MidiPlayer.setVolume(volumeLevel * 12);
								MidiPlayer.playMidi("/mid/8.mid", 1);
								MidiPlayer.resume();
							}

							dying = true;
							dieX = playerX;
							dieY = playerY;
						}
					}
				} else {
					elapsed++;
				}
			}

			// animFrames[i] runs from 0 to frameDurations[i], so counter 0 wraps after 43 ticks.
			if (animate) {
				for (int i = 0; i < animFrames.length; i++) {
					animFrames[i]++;
					if (animFrames[i] > frameDurations[i]) {
						animFrames[i] = 0;
					}
				}
			}

			// Physics comes first, then the jump frame.
			if (jumping) {
				updatePhysics();
				updateJumpAnimation();
			}

			if (walking) {
				updateHorizontalMovement();
			}

			if ((!clinging && walking) || falling) {
				updateRunAnimation();
			}

			if (clinging && !itemMenuOpen && !itemInUse) {
				updateClimbing();
			}

			if (!walking && !jumping) {
				if (!clinging) {
					moveFrame = 0;
				}

				walkStep = 0;
				if (!clinging && !dying && !falling) {
					standingIdle = true;
				}
			}

			// This runs after the idle check, so any motion, hanging or death overrides the
			// standingIdle set just above.
			if (falling || clinging || dying || walking || jumping) {
				standingIdle = false;
			}

			if (speedBoost) {
				// speedDecayTimer counts up to speedDecayDelay + 1 before baseSpeed drops by one. With
				// speedDecayDelay 10, that is one step every 12 ticks. Reaching the floor of 4 ends
				// the speed boost.
				if (speedDecayTimer > speedDecayDelay) {
					baseSpeed--;
					if (baseSpeed <= 4) {
						baseSpeed = 4;
						speedBoost = false;
					}
					speedDecayTimer = 0;
				} else {
					speedDecayTimer++;
				}
			}
		}

	}

    /**
     * Moves the player along the held surface by climbStep per tick, undoing each step when the
     * view must scroll instead.
     */
    private void updateClimbing() {
        // Each direction moves tentatively and reverts when the move is rejected. The animation
        // still advances while itemMenuOpen holds the position still.
        if (facingUp && (climbUpLeft || climbUpRight)) {
            if (!itemMenuOpen) {
                playerY -= climbStep;
                if (!canMoveVertically()) {
                    playerY += climbStep;
                }
            }
            // Climbing up runs the five frames 0 to 4 backwards and climbing down runs them
            // forwards. With bombs 0 a frame changes every second call, and in general every
            // bombs + 2 calls.
            if (moveFrameTimer > moveFrameDelay) {
                moveFrame--;
                if (moveFrame < 0) {
                    moveFrame = 4;
                }
                moveFrameTimer = 0;
            } else {
                moveFrameTimer = (byte) (moveFrameTimer + 1);
            }
        }
        if (facingDown && (climbDownLeft || climbDownRight)) {
            if (!itemMenuOpen) {
                playerY += climbStep;
                if (!canMoveVertically()) {
                    playerY -= climbStep;
                }
            }
            if (moveFrameTimer > moveFrameDelay) {
                moveFrame++;
                if (moveFrame > 4) {
                    moveFrame = 0;
                }
                moveFrameTimer = 0;
            } else {
                moveFrameTimer = (byte) (moveFrameTimer + 1);
            }
        }
        // Side climbing can happen alongside vertical climbing, and all of them share frame and
        // moveFrameTimer.
        if (clingCeiling || clingFloor) {
            if (movingLeft) {
                playerX -= climbStep;
                if (!canMoveHorizontally()) {
                    playerX += climbStep;
                }
                if (moveFrameTimer > moveFrameDelay) {
                    moveFrame--;
                    if (moveFrame < 0) {
                        moveFrame = 4;
                    }
                    moveFrameTimer = 0;
                } else {
                    moveFrameTimer = (byte) (moveFrameTimer + 1);
                }
            }
            if (movingRight) {
                playerX += climbStep;
                if (!canMoveHorizontally()) {
                    playerX -= climbStep;
                }
                if (moveFrameTimer > moveFrameDelay) {
                    moveFrame++;
                    if (moveFrame > 4) {
                        moveFrame = 0;
                    }
                    moveFrameTimer = 0;
                } else {
                    moveFrameTimer = (byte) (moveFrameTimer + 1);
                }
            }
        }
    }

    /**
     * Steps the walk frame while walking or falling: down, wrapping to 4, when moving left, and
     * up, wrapping to 0, when moving right. With moveFrameDelay 0 the frame changes every second
     * tick.
     */
    private void updateRunAnimation() {
        if (walking || falling) {
            if (moveFrameTimer > moveFrameDelay) {
                if (!clinging && movingLeft) {
                    moveFrame--;
                    if (moveFrame < 0) {
                        moveFrame = 4;
                    }
                }
                if (!clinging && movingRight) {
                    moveFrame++;
                    if (moveFrame > 4) {
                        moveFrame = 0;
                    }
                }
                moveFrameTimer = 0;
            } else {
                moveFrameTimer = (byte) (moveFrameTimer + 1);
            }
            // Stop running once no direction is held and the cycle is back at its first frame
            if (!movingLeft && !movingRight && moveFrame == 0 && !jumping) {
                walking = false;
                walkStep = 0;
            }
        }
    }

    private void updateJumpAnimation() {
        // With jumpFrameDelay 2, jumpFrame changes every 4th call. It is clamped to 0..4 instead of
        // wrapping like frame, and with both flags set a step down and a step up cancel out.
        if (jumpFrameTimer > jumpFrameDelay) {
            if (facingLeft) {
                jumpFrame--;
                if (jumpFrame < 0) {
                    jumpFrame = 0;
                }
            }
            if (facingRight) {
                jumpFrame++;
                if (jumpFrame > 4) {
                    jumpFrame = 4;
                }
            }
            jumpFrameTimer = 0;
        } else {
            jumpFrameTimer = (byte) (jumpFrameTimer + 1);
        }
    }

    private void updateHorizontalMovement() {
        // Resets walkStep each call, undoing the 0 set when running stops.
        walkStep = baseSpeed;
        // A straight-up jump (neither jumpingLeft nor jumpingRight) with the menu closed takes the
        // normal branch, so walking keeps moving the player by walkStep in the air.
        if (movingLeft && !clinging) {
            // While jumping sideways or blocked, the player only moves one pixel per step
            if (jumping && (!jumping || jumpingLeft || jumpingRight || itemMenuOpen)) {
                if (!itemInUse && !itemMenuOpen && !jumpingLeft && !jumpingRight) {
                    if (!itemInUse) {
                        playerX--;
                    }
                    if (!canMoveHorizontally()) {
                        playerX = playerX + 1;
                    }
                }
            } else if (!itemInUse) {
                // Moves first, then undoes the same amount if canMoveHorizontally rejects the new
                // position. The undo must use the same walkStep as the move.
                playerX -= walkStep;
                if (!canMoveHorizontally()) {
                    playerX = playerX + walkStep;
                }
            }
        }
        if (movingRight && !clinging) {
            if (jumping && (!jumping || jumpingLeft || jumpingRight || itemMenuOpen)) {
                if (!itemInUse && !itemMenuOpen && !jumpingLeft && !jumpingRight) {
                    playerX++;
                    if (!canMoveHorizontally()) {
                        playerX = playerX - 1;
                    }
                }
            } else if (!itemInUse) {
                playerX += walkStep;
                if (!canMoveHorizontally()) {
                    playerX = playerX - walkStep;
                }
            }
        }
    }

    /**
     * Moves the view instead of the player once the player reaches the scroll band, and pulls the
     * player back into the band when idle or hanging. Last, it clamps the player and both offsets.
     */
    private void updateScrolling() {
        if (cameraMoving) {
            if (movingLeft && !facingUp && !facingDown && (!jumpingRight && jumping || !jumping)
                    || jumpingLeft && jumping && !clingLeftWall && !clingRightWall && !pendingB) {
                if (!clinging && !jumping) {
                    // The map moves right by the step the player was refused, so the player seems
                    // to keep walking.
                    cameraOffsetX += walkStep;
                }
                if (clinging || jumping) {
                    if (clinging) {
                        cameraOffsetX += climbStep;
                    }
                    if (jumping) {
                        // Running can leave walkStep at 0, so a jump forces at least 2 to keep the
                        // view following the jump.
                        if (walkStep < 2) {
                            walkStep = 2;
                        }
                        cameraOffsetX += walkStep;
                    }
                }
            }
            if ((movingRight && !facingUp && !facingDown && (!jumpingLeft && jumping || !jumping) || jumpingRight && jumping)
                    && !pendingA && !clingLeftWall && !clingRightWall) {
                if (!clinging && !jumping) {
                    cameraOffsetX -= walkStep;
                }
                if (clinging || jumping) {
                    if (clinging) {
                        cameraOffsetX -= climbStep;
                    }
                    if (jumping) {
                        if (walkStep < 2) {
                            walkStep = 2;
                        }
                        cameraOffsetX -= walkStep;
                    }
                }
            }
            // While hanging on a wall and the view has room, the view recentres the player into
            // the 70 to 86 band by climbStep per tick.
            if (!movingRight && !movingLeft && (clingLeftWall || clingRightWall)
                    && cameraOffsetX > -(columns * 16 - ScreenSize.width) && cameraOffsetX < 38) {
                if (playerX > 86) {
                    cameraOffsetX -= climbStep;
                    playerX -= climbStep;
                }
                if (playerX < 70) {
                    cameraOffsetX += climbStep;
                    playerX += climbStep;
                }
            }
        } else if (!movingRight && !movingLeft && (clingLeftWall || clingRightWall || standingIdle)
                && cameraOffsetX > -(columns * 16 - ScreenSize.width) && cameraOffsetX < 38) {
            if (playerX > 86) {
                cameraOffsetX -= climbStep;
                playerX -= climbStep;
            }
            if (playerX < 70) {
                cameraOffsetX += climbStep;
                playerX += climbStep;
            }
        }
        // Vertical following: falls move the view by fallSpeed, climbing by climbStep and jumps by
        // moveStep.
        if (cameraMovingY) {
            if (falling) {
                cameraOffsetY -= fallSpeed;
                if (debugLog) {
                    System.out.println("movey");
                }
            }
            if ((climbUpLeft || climbUpRight) && playerY <= dropLimit) {
                cameraOffsetY += climbStep;
                if (debugLog) {
                    System.out.println("movey1");
                }
            }
            if ((climbDownLeft || climbDownRight) && playerY >= riseLimit) {
                cameraOffsetY -= climbStep;
                if (debugLog) {
                    System.out.println("movey2");
                }
            }
            // Rising adds moveStep to the offset and falling subtracts it. Side climbing is
            // excluded so climbing alone drives the view.
            if (jumping && jumpRising && !clingCeiling) {
                cameraOffsetY += moveStep;
                if (debugLog) {
                    System.out.println("movey4");
                }
            } else if (jumping && !jumpRising && !clingCeiling) {
                cameraOffsetY -= moveStep;
                if (debugLog) {
                    System.out.println("movey3");
                }
            }
            if (!clingLeftWall && !clingRightWall && !jumping) {
                // Keeps playerY inside the 16-pixel band from riseLimit (groundY - 80) to
                // dropLimit (groundY - 64) by moving view and player together.
                if (playerY > dropLimit && !jumping) {
                    cameraOffsetY -= climbStep;
                    playerY -= climbStep;
                    if (debugLog) {
                        System.out.println("okokoko11");
                    }
                }
                if (playerY < riseLimit && !jumping) {
                    cameraOffsetY += climbStep;
                    playerY += climbStep;
                    if (debugLog) {
                        System.out.println("okokoko");
                    }
                }
                if ((clingLeftWall || clingRightWall) && cameraOffsetY > -(mapRows * tileHeight - groundY) && cameraOffsetY < 0) {
                    if (playerY <= riseLimit) {
                        cameraOffsetY += climbStep;
                        playerY += climbStep;
                    }
                    if (playerY > dropLimit) {
                        cameraOffsetY -= climbStep;
                        playerY = playerY - climbStep;
                    }
                }
            }
        } else if ((playerY < riseLimit || playerY > dropLimit)
                && (!jumping && !climbUpLeft && !climbUpRight && !climbDownLeft && !climbDownRight || standingIdle)
                && cameraOffsetY > -(mapRows * tileHeight - groundY)
                && cameraOffsetY < 0) {
            // Pull the view back so the player returns inside the vertical scroll band
            if (playerY < riseLimit) {
                // Outside the band when idle, the view catches up by climbStep + 4 per tick, which
                // is 6 pixels with the default climbStep.
                cameraOffsetY += climbStep + 4;
                playerY += climbStep + 4;
            }
            if (playerY > dropLimit) {
                cameraOffsetY -= climbStep + 4;
                playerY = playerY - (climbStep + 4);
            }
        }
        // playerX never goes left of the 38-pixel margin unless the player holds a right wall.
        if (playerX < 38 && !clingRightWall) {
            playerX = 38;
        }
        // Requires walkRightImage to be set before this runs; it starts null. A fifth of the image
        // width is kept on screen, so a 100-pixel-wide image stops playerX at ScreenSize.width -
        // 20 unless the player is leaving to the right.
        if (playerX > ScreenSize.width - walkRightImage.getWidth() / 5 && !clingLeftWall) {
            playerX = ScreenSize.width - walkRightImage.getWidth() / 5;
        }
        // At the top edge, y is held at 0 and wall holds end.
        if (playerY < 0) {
            playerY = 0;
            clingRightWall = false;
            clingLeftWall = false;
        }
        // The horizontal offset is clamped to the range 38 down to -(columns * 16 -
        // ScreenSize.width). Hitting either limit stops horizontal camera motion.
        if (cameraOffsetX > 38) {
            cameraOffsetX = 38;
            cameraMoving = false;
        }
        if (cameraOffsetX < -(columns * 16 - ScreenSize.width)) {
            cameraOffsetX = -(columns * 16 - ScreenSize.width);
            cameraMoving = false;
        }
        // cameraOffsetY stays between -(mapRows * tileHeight - groundY) and 0. For example, 30
        // rows of 16 give 480, so with groundY 200 the range is -280 to 0. Hitting either end
        // stops vertical scrolling.
        if (cameraOffsetY <= -(mapRows * tileHeight - groundY) || cameraOffsetY >= 0) {
            if (cameraOffsetY <= -(mapRows * tileHeight - groundY)) {
                cameraOffsetY = -(mapRows * tileHeight - groundY);
            }
            if (cameraOffsetY >= 0) {
                cameraOffsetY = 0;
            }
            cameraMovingY = false;
        }
    }

    /**
     * Draws text with a one-pixel outline: four copies shifted left, right, up and down in
     * outlineColor, then the text itself on top in color.
     */
    public static void drawOutlinedString(Graphics graphics, String text, int x, int y, int anchor, int outlineColor, int color) {
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Canvas hidden: the MIDlet's running flag and canvasShown are cleared, which stops tick, and
     * the music pauses.
     */
    public final void hideNotify() {
        midlet.running = false;
        canvasShown = false;
        MidiPlayer.pause();
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    /**
     * Canvas shown again: tick resumes and the music continues.
     */
    public final void showNotify() {
        canvasShown = true;
        MidiPlayer.resume();
    }

    static {
        // Static defaults for progress, tables and the screen-derived limits.
        exitReturnState = 0;
        itemsSeeded = 0;
        counterB = 0;
        endingDone = false;
        digitKeys = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+', '-', '=', '*'};
        // These values are fixed once when the class loads, so ScreenSize.height must already hold
        // the real height by then. With a height of 320, groundY is 284, riseLimit 204 and
        // dropLimit 220.
        GameController.floorY = ScreenSize.height - 22;
        groundY = ScreenSize.height - 36;
        riseLimit = groundY - 80;
        dropLimit = groundY - 64;
        timeLeft = 99;
        itemCounts = new int[itemCount];
        livesLeft = 3;
        facingRight = true;
        clingCeiling = false;
        clingFloor = false;
        musicEnabled = true;
        animFrames = new int[7];
        frameDurations = new int[]{42, 64, 86, 108, 120, 142, 164};
        animate = true;
        scoreBuffer = new byte[20];
        sharedRandom = new Random();
        // scoreOffset is still 0 when the class loads; the constructor sets both values again
        // after choosing a random offset.
        scoreWriteIndex = scoreOffset;
    }
}
