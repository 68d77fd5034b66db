package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game canvas. This file holds the hurry-up banner, the level-select, menu, ending, credits
// and background drawing, the per-frame player update and the level reset.
public final class GameController extends Canvas {

    public byte screenState = 0;
    public static boolean musicOn = true;
    public static boolean gameRunning = false;
    public static int level = 0;
    public static int blockCount = 30;
    private static int counterA = 0;
    private static int counterB = 0;
    public static byte[] saveData;
    private static boolean endingDone = false;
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
    public Random random;

    // Images
    public Image bigImage = null;
    /**
     * Static, so the loaded arrows are shared by every instance.
     */
    public static Image[] arrowImages;
    public Image fieldImage = null;
    public Image barImage = null;
    public Image moonImage = null;
    public static Image sharedImage = null;
    public Image flagImage = null;
    public Image dieImage = null;
    public Image[] cloudImages;
    public Image confirmImage = null;

    // Counters & flags
    public int[] counters;
    /**
     * These are computed once when the class loads, from whatever ScreenSize.height holds then.
     * For a height of 208: floorY 186, groundY 172, dropLimit 108.
     */
    public static int floorY = ScreenSize.height - 22;
    public static final int groundY = ScreenSize.height - 36;
    public static final int dropLimit = groundY - 64;
    public int firstCol = 0;
    public int firstRow = 0;
    public int columns = 0;
    public int mapRows = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int baseY = 38;
    public int cameraOffsetY = 0;
    public int playerX = 38;
    public int ballY = 0;
    public int dieX;
    public int dieY;
    public int dropY;
    public int frameCount = 0;
    public int animTick = 0;
    public int moveStep = 0;
    public int[][] grid = new int[0][];
    public static int lives = 99;
    public int elapsed = 0;
    public int countdown = 33;
    /**
     * Static and not touched by resetLevel, so the count of remaining tries carries across level
     * restarts.
     */
    private static byte lives2 = 3;
    public byte coinIndex = 0;
    public byte walkFrame = 0;
    public byte levelTotal = 1;
    public byte loadStep = 0;
    public byte tileHeight = 16;
    public byte tileWidth = 16;
    public byte rowCount = 2;
    public byte colCount = 4;
    public byte comboCount = 0;
    public byte gravityStep = 4;
    public byte baseSpeed = 4;
    public byte bounceA = 0;
    public byte bounceB = 0;
    public byte bombs = 0;
    public byte animCounter = 0;
    public byte ammo = 2;
    public byte ammoType = 0;
    public byte jumpStep = 10;
    public byte frameDelay = 2;
    public byte attackFrame = 0;
    public byte dieFrame = 0;
    public byte dropTimer = 0;
    public byte dropDelay = 3;
    public byte animTick2 = 0;
    public byte animDelay = 3;
    public byte holdTimer = 0;
    public byte fontSize = 33;
    public byte swayTimer = 0;
    public byte moveDir = 1;
    public byte lastKey = 0;
    public byte lastAction = 0;
    public boolean facingLeft = false;
    public static boolean facingLeft2 = false;
    public static boolean facingRight = true;
    public boolean invulnerable = false;
    public boolean canMove = true;
    public boolean flagC = false;
    public boolean blockLeft = false;
    public boolean blockRight = false;
    public boolean dashing = false;
    public boolean cameraMoving = false;
    public boolean animating = false;
    public boolean blinking = false;
    public boolean confirmMode = false;
    public boolean fading = false;
    public boolean flagK = false;
    public boolean flagL = false;
    public static boolean attackingLeft = false;
    public static boolean attackingRight = false;
    public static boolean actionHeldA = false;
    public static boolean actionHeldB = false;
    public boolean forceCamera = false;
    public boolean alarmSounded = false;
    public boolean ballFalling = false;
    public boolean ballBounced = false;
    public boolean inputReady = true;
    public boolean paused = false;
    public static boolean pausedCollision = false;
    public boolean blockAhead = false;
    public boolean bossAlive = false;
    public boolean blockBelow = false;
    public boolean airborne = false;
    public boolean animA = false;
    public boolean animB = false;
    public boolean flagY = false;
    public boolean pendingDraw = false;
    public static boolean acting = false;
    public boolean flagZ = false;
    public boolean animDir = true;
    public static boolean musicEnabled = true;
    public boolean assetsReady = false;
    public boolean awaitingStart = true;
    public boolean blinkOn = false;
    public boolean flagCg = false;
    public boolean initialized = false;
    public int blinkPhase = ScreenSize.width;
    public Image hurryImage;
    public static int maxSlots = 8;
    private Image okImage;
    private Image backgroundImage2;
    private int ballDropX;
    private int ballDropY;
    private Image blockImage;

    public static boolean endingSeen;
    private static byte[] saveBuffer = new byte[20];
    private static int saveOffset;

    private void drawHurry(Graphics g) {
        if (hurryImage == null) {
            try {
                hurryImage = Image.createImage("/GameImg/hurry.png");
            } catch (IOException e) {
                System.out.println("hurryup is not found");
            }
        }
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(hurryImage, blinkPhase, groundY / 2, Graphics.LEFT | Graphics.VCENTER);
        // The banner slides left 2 pixels a frame from the right edge and stops once it is wholly
        // off the left side. resetLevel puts it back at the screen width.
        if (blinkPhase > -hurryImage.getWidth()) {
            blinkPhase -= 2;
        }
    }

    private void drawLevelSelect(Graphics g) {
        int cx = ScreenSize.width / 2;
        int cy = ScreenSize.height / 2;

        // Both images are reloaded if either is missing.
        if (confirmImage == null || okImage == null) {
            try {
                okImage = Image.createImage("/GameImg/qd.png");
                confirmImage = Image.createImage("/GameImg/fh.png");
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

        // The arrows hide at the ends, so the shown range is 1 to blockCount. Each arrow is pushed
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

        if (level != blockCount) {
            g.drawImage(arrowImages[0],
                    cx + Font.getDefaultFont().charWidth('8') * String.valueOf(level).length() + 8,
                    cy, Graphics.HCENTER | Graphics.TOP);
        }

        g.drawImage(okImage, 0, ScreenSize.height, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.RIGHT | Graphics.BOTTOM);
    }


    private void updateGame(Graphics g) {

        if (player.flags[5]) {
            // While acting, item 5 is drawn only if it is active, and acting then follows that
            // state. Once not acting, it is drawn every frame.
            if (acting && player.active[5]) {
                player.drawItem(g, playerX, ballY, 5);
                acting = player.active[5];
            }
            if (!acting) {
                player.drawItem(g, playerX, ballY, 5);
            }
        }
        if (pausedCollision && !alarmSounded) {
            drawCoinCounter(g, playerX - 3, ballY);
        }


        // Reaching the ground kills only outside a level clear. alarmSounded makes the death start
        // once and freezes shot movement from then on.
        if (ballY >= groundY && !alarmSounded) {
            ballY = groundY;
            if (!confirmMode) {
                MidiPlayer.trackName = "/mid/8.mid";
                if (musicEnabled) {
                    // With maxSlots at 8 this is volume 96.
                    MidiPlayer.setVolume(maxSlots * 12);
                    MidiPlayer.playMidi("/mid/8.mid", 1);
                    MidiPlayer.resume();
                }
                alarmSounded = true;
                dieX = playerX;
                dieY = ballY;
            }
        }


        if (invulnerable) {
            // Spawn loops stop before the last slot, so it is never started here. The move loops
            // under each facing still update every slot.
            for (int i = 0; i < player.shots.length - 1; i++) {
                if (!player.shots[i].marker && !player.flags[0]) {
                    // A new shot starts only in slot 0 or once the previous shot has moved past
                    // posY 2, so shots leave one after another instead of together.
                    if ((i == 0 && !player.shots[i].marker)
                            || (i != 0 && player.shots[i - 1].posY > 2 && !player.shots[i].marker)) {
                        player.shots[i].marker = true;
                        if (facingRight) {
                            player.shots[i].posX = playerX;
                        }
                        if (facingLeft2) {
                            player.shots[i].posX = playerX + fieldImage.getWidth() / 5 - 6;
                        }
                    }
                }
            }
        }


        if (!player.flags[0] && !alarmSounded) {
            for (int i = 0; i < player.shots.length - 1; i++) {
                if (player.shots[i].marker) {
                    if (facingRight) {
                        // Shots drift against the facing direction: right-facing decrements x.
                        player.shots[i].posX--;
                    }
                    if (facingLeft2) {
                        player.shots[i].posX++;
                    }
                    player.shots[i].update();
                }
            }
        }


        if (facingRight && !alarmSounded) {
            for (int i = 0; i < player.shots.length - 1; i++) {
                if (!player.shots[i].marker && player.flags[0] && player.bombActive) {
                    if ((i == 0 && !player.shots[i].marker)
                            || (i != 0 && player.shots[i - 1].posY > 2 && !player.shots[i].marker)) {
                        player.shots[i].marker = true;
                        player.shots[i].posX = playerX + player.shotImage.getWidth() + player.shiftX;
                    }
                }
            }
            for (int i = 0; i < player.shots.length; i++) {
                if (player.shots[i].marker) {
                    player.shots[i].posX--;
                    player.shots[i].update();
                }
            }
        }


        if (facingLeft2 && !alarmSounded) {
            for (int i = 0; i < player.shots.length - 1; i++) {
                if (!player.shots[i].marker && player.flags[0]) {
                    if ((i == 0 && !player.shots[i].marker)
                            || (i != 0 && player.shots[i - 1].posY > 2 && !player.shots[i].marker)) {
                        player.shots[i].marker = true;
                        player.shots[i].posX = playerX - 5 + player.shiftX;
                    }
                }
            }
            for (int i = 0; i < player.shots.length; i++) {
                if (player.shots[i].marker) {
                    player.shots[i].posX++;
                    player.shots[i].update();
                }
            }
        }

        if (!alarmSounded && (paused || acting)) {
            if (paused) {
                holdTimer++;
                // The hold lasts fontSize + 1 frames (34 by default) before the quadrant check
                // runs.
                if (holdTimer > fontSize) {
                    holdTimer = 0;
                    paused = false;
                    // The level counts as cleared only if every quadrant of this level is visible.
                    // The first hidden one breaks out. The clear is entered once, guarded by
                    // confirmMode.
                    for (int i = 0; i < columns2[level - 1].quadrantVisible.length; i++) {
                        if (columns2[level - 1].quadrantVisible[i]) {
                            if (i == columns2[level - 1].quadrantVisible.length - 1
                                    && !(confirmMode || alarmSounded)) {
                                confirmMode = true;
                                // Levels are 1-based here, so the entry for this level sits at
                                // level - 1.
                                saveData[level - 1] = 3;
                                // The clear position is kept for the ending animation in
                                // drawEnding.
                                ballDropX = playerX;
                                ballDropY = ballY;

                                MidiPlayer.trackName = "/mid/9.mid";
                                if (musicEnabled) {
                                    MidiPlayer.setVolume(maxSlots * 12);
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

        else if (forceCamera && !alarmSounded) {
            if (facingRight) {
                // attackFrame cycles 0 to 2, forward when facing right and backward when facing
                // left. With animDelay 3 it steps once every five calls.
                if (animTick2 > animDelay) {
                    attackFrame++;
                    if (attackFrame > 2) {
                        attackFrame = 0;
                    }
                    animTick2 = 0;
                } else {
                    animTick2++;
                }
            } else if (facingLeft2) {
                if (animTick2 > animDelay) {
                    attackFrame--;
                    if (attackFrame < 0) {
                        attackFrame = 2;
                    }
                    animTick2 = 0;
                } else {
                    animTick2++;
                }
            }
        }

        else if (alarmSounded) {
            // Death arc: while the final frame shows, the sprite rises by rowCount (2 after a
            // reset) per frame. After 50 pixels above dropY, about 25 frames, it starts falling.
            if (ballFalling && !ballBounced && dieFrame == 2) {
                dieY -= rowCount;
                if (dropY - dieY >= 50) {
                    ballBounced = true;
                }
            }
            if (ballBounced) {
                // Adds the current speed, then speeds up by one. The fall goes 2, 3, 4 … and
                // sticks at 8 pixels per frame after the cap.
                dieY += rowCount++;
                if (rowCount > 8) {
                    rowCount = 8;
                }
                // Once the sprite is fully below the screen, one try is used. A reset follows
                // unless none remain, in which case blinking is set instead.
                if (dieY > ScreenSize.height + dieImage.getHeight()) {
                    lives2--;
                    if (lives2 <= 0) {
                        blinking = true;
                    } else {
                        resetLevel();
                    }
                }
            }
            // The death frame advances on every fifth call with dropDelay 3. Frames 0 and 1 play
            // once, then the fall starts and frames 0 and 1 play again. After that the frame holds
            // at 2.
            if (dropTimer > dropDelay) {
                dieFrame++;
                if (dieFrame > 1) {
                    if (!ballFalling) {
                        dropY = dieY;
                        dieFrame = 0;
                        ballFalling = true;
                    } else {
                        dieFrame = 2;
                    }
                }
                dropTimer = 0;
            } else {
                dropTimer++;
            }
        }

        // All items but 5, which is drawn at the top of the method, using the same acting rule.
        if (pendingDraw) {
            for (int i = 0; i < player.active.length; i++) {
                if (i != 5) {
                    if (acting) {
                        if (player.active[i]) {
                            player.drawItem(g, playerX, ballY, i);
                            acting = player.active[i];
                        } else {
                            continue;
                        }
                    }
                    if (!acting) {
                        player.drawItem(g, playerX, ballY, i);
                    }
                }
            }
        }
    }



    private void resetLevel() {
        for (int idx = 0; idx < blocks.length; idx++) {
            blocks[idx].bobOffset = 0;
            blocks[idx].frameOffset = 0;
            blocks[idx].stepCounter = 0;
            blocks[idx].moving = true;
            blocks[idx].active = true;
            blocks[idx].ending = false;
            blocks[idx].turning = false;
            // Stored tile coordinates are rebuilt from pixel position, for example posX 40 gives
            // 2.
            blocks[idx].marker = blocks[idx].posX / 16;
            blocks[idx].pending = blocks[idx].posY / 16;
        }

        // Cleared first so the block below always rebuilds both arrays.
        sprites = null;
        menuFlags = null;

        if (sprites == null) {
            // Two slots per visible tile row plus two spare rows. With floorY 186 and 16-pixel
            // tiles: (11 + 2) * 2 = 26.
            int totalSlots = (floorY / tileHeight + 2) * 2;
            sprites = new ExplosionEffect[totalSlots];
            menuFlags = new boolean[sprites.length];
            for (int idx = 0; idx < menuFlags.length; idx++) {
                menuFlags[idx] = false;
            }
            for (int idx = 0; idx < colorUsed.length; idx++) {
                colorUsed[idx] = false;
            }
            loadStep = (byte)(loadStep + 2);
        }

        blinkPhase = ScreenSize.width;
        scrollX = 0;
        scrollY = 0;
        baseY = 38;
        cameraOffsetY = 0;
        playerX = 38;
        ballY = 0;
        dieX = 0;
        dieY = 0;
        dropY = 0;
        frameCount = 0;
        animTick = 0;
        moveStep = 0;
        lastAction = 0;
        lives = 99;
        elapsed = 0;
        countdown = 33;
        coinIndex = 0;
        walkFrame = 0;
        levelTotal = (byte)level;
        loadStep = 0;
        rowCount = 2;
        colCount = 4;
        comboCount = 0;
        gravityStep = 4;
        baseSpeed = 4;
        bounceA = 0;
        bounceB = 0;
        bombs = 0;
        animCounter = 0;
        ammo = 2;
        swayTimer = 0;
        lastKey = 0;
        ammoType = 0;
        jumpStep = 10;
        frameDelay = 2;
        attackFrame = 0;
        dieFrame = 0;
        dropTimer = 0;
        dropDelay = 3;
        animTick2 = 0;
        animDelay = 3;
        holdTimer = 0;
        fontSize = 33;
        animDir = true;

        facingLeft = false;
        facingLeft2 = false;
        facingRight = true;
        invulnerable = false;
        canMove = true;
        flagC = false;
        blockLeft = false;
        blockRight = false;
        dashing = false;
        flagK = false;
        flagL = false;
        blinking = false;
        confirmMode = false;
        fading = false;
        cameraMoving = false;
        animating = false;
        flagZ = false;
        animDir = true;
        flagY = false;
        attackingLeft = false;
        attackingRight = false;
        actionHeldA = false;
        actionHeldB = false;
        forceCamera = false;
        alarmSounded = false;
        ballFalling = false;
        ballBounced = false;
        // Input stays off after a restart.
        inputReady = false;
        paused = false;
        pausedCollision = false;

        blockAhead = false;
        bossAlive = false;
        blockBelow = false;
        airborne = false;
        animA = false;
        animB = false;
        pendingDraw = false;
        acting = false;
        cameraMoving = false;
        animating = false;
        flagZ = false;
        animDir = true;

        assetsReady = false;
        awaitingStart = true;
        blinkOn = false;
        flagCg = false;
        if (!assetsReady) {
            levelTotal = (byte)level;
            initialized = true;
            if (!initialized) {
                if (moonImage == null) {
                    try {
                        moonImage = Image.createImage("/GameImg/moon.png");
                    } catch (IOException e) {
                        System.out.println("moonimg is not found");
                    }
                }
                if (items == null) {
                    items = new StarSprite[5];
                    for (int idx = 0; idx < items.length; idx++) {
                        items[idx] = new StarSprite();
                    }
                }
            }

            // Past level 7, the first seven levels are fully visible and the rest are hidden.
            // Otherwise every earlier level is visible and only the current one is hidden.
            if (levelTotal > 7) {
                for (int idx = 0; idx < 7; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        columns2[idx].quadrantVisible[inner] = true;
                    }
                }
                for (int idx = 7; idx < blockCount; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        columns2[idx].quadrantVisible[inner] = false;
                    }
                }
            } else {
                for (int idx = 0; idx < levelTotal; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        if (idx == levelTotal - 1) {
                            columns2[idx].quadrantVisible[inner] = false;
                        } else {
                            columns2[idx].quadrantVisible[inner] = true;
                        }
                    }
                }
            }

            counters = null;
            if (counters == null) {
                counters = new int[3];
                for (int idx = 0; idx < counters.length; idx++) {
                    counters[idx] = 0;
                }
            }

            grid = new LevelTables().selectTable(level);
            // Width is taken from row 0, so the table must have at least one row, and every row is
            // treated as that long.
            columns = grid[0].length;
            mapRows = grid.length;

            for (int rowIdx = 0; rowIdx < mapRows; rowIdx++) {
                for (int colIdx = 0; colIdx < columns; colIdx++) {
                    // The shift binds after the remainder, so each cell is shifted right by level
                    // % 5. At level 7 the shift is 2, and a cell of 12 becomes 3. Levels that are
                    // multiples of 5 keep their raw values.
                    grid[rowIdx][colIdx] = grid[rowIdx][colIdx] >> level % 5;
                }
            }

            tiles = null;
            if (tiles == null) {
                // Sized for the whole map, but only the first screen's worth of cells, plus a
                // two-tile margin, gets filled here. Cells that are out of the map or zero in the
                // grid stay null. On a 176x208 screen with 16-pixel tiles that is 15 rows by 13
                // columns.
                tiles = new Ripple[mapRows * columns];
                for (int rowIdx = 0; rowIdx < ScreenSize.height / tileHeight + 2 + firstCol; rowIdx++) {
                    for (int colIdx = 0; colIdx < ScreenSize.width / tileWidth + 2 + firstRow; colIdx++) {
                        if (rowIdx >= 0 && colIdx >= 0 && rowIdx < mapRows && colIdx < columns
                                && grid[rowIdx][colIdx] != 0
                                && tiles[rowIdx * columns + colIdx] == null) {
                            tiles[rowIdx * columns + colIdx] = new Ripple();
                            tiles[rowIdx * columns + colIdx].type = (byte)grid[rowIdx][colIdx];
                            if (tiles[rowIdx * columns + colIdx].type != 0) {
                                tiles[rowIdx * columns + colIdx].active = true;
                            }
                            // Pixel x of the tile's column, for example column 3 at 48.
                            tiles[rowIdx * columns + colIdx].spareSize = (short)(colIdx * 16);
                        }
                    }
                }
                loadStep = (byte)(loadStep + 2);
            }

            assetsReady = true;
            // Cycles through tracks 1 to 7: level 7 uses 1.mid and level 8 uses 2.mid. It loops
            // (-1), while the death and clear tracks play once.
            MidiPlayer.trackName = new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString();
            if (musicEnabled) {
                MidiPlayer.setVolume(maxSlots * 12);
                MidiPlayer.playMidi(new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString(), -1);
                MidiPlayer.resume();
            }
        }

        // State 2 is entered after every reset, and all item flags start off.
        screenState = 2;
        for (int idx = 0; idx < player.flags.length; idx++) {
            player.flags[idx] = false;
        }
    }

    private void drawMenu(Graphics g) {
        // Built once, so counterA and counterB are read only on the first call.
        if (effects == null) {
            effects = new ItemShopView(counterA, counterB);
        }
        effects.paint(g);
    }

    private void drawEnding(Graphics g) {
        if (overlay == null) {
            // The three 16x16 cells at x 224, 240 and 256 of blockImage feed the score panel. The
            // panel is built once per ending and keeps the score decoded from saveBuffer at that
            // time.
            Image[] digitImages = new Image[3];
            digitImages[0] = Image.createImage(blockImage, 224, 0, 16, 16, 0);
            digitImages[1] = Image.createImage(blockImage, 240, 0, 16, 16, 0);
            digitImages[2] = Image.createImage(blockImage, 256, 0, 16, 16, 0);

            overlay = new ScorePanel(digitImages[0], digitImages[1], digitImages[2], lives,
                    counters, decodeNumber(saveBuffer, saveOffset));
            endingSeen = false;
        }

        player.flags[6] = true;

        int clipY = ballDropY - (bigImage.getHeight());
        int clipX = ballDropX;
        // bigImage holds five frames side by side. The clip shows one frame and lastKey selects
        // it, so frame 3 of a 200-pixel sheet draws the image 120 pixels left of ballDropX.
        g.setClip(clipX, clipY, bigImage.getWidth() / 5, bigImage.getHeight());

        int imgX = ballDropX - lastKey * bigImage.getWidth() / 5;
        g.drawImage(bigImage, imgX, ballDropY, Graphics.BOTTOM | Graphics.LEFT);

        // Frames step on every third call with moveDir 1. lastKey bounces 0 to 4 and back, and
        // lastAction counts each turn. The score panel starts once lastAction passes 3 on a return
        // to frame 0.
        if (swayTimer > moveDir) {
            if (animDir) {
                lastKey++;
                if (lastKey > 4) {
                    lastAction++;
                    lastKey = 4;
                    animDir = false;
                }
            } else {
                lastKey--;
                if (lastKey < 0) {
                    lastAction++;
                    lastKey = 0;
                    animDir = true;
                    if (lastAction > 3) {
                        flagZ = true;
                    }
                }
            }
            swayTimer = 0;
        } else {
            swayTimer++;
        }

        if (flagZ) {
            overlay.render(g);
            if (overlay.finished) {
                overlay.finished = false;
                overlay.tickCounter = 0;
                overlay.stage = 0;

                encodeNumber(saveBuffer, overlay.totalScore);

                if (!endingDone) {
                    // This marks index level, one past the entry set on clear. The scan sets
                    // endingDone only when every save entry is 3.
                    saveData[level] = 3;
                    for (int idx = 0; idx < saveData.length; idx++) {
                        if (saveData[idx] == 3) {
                            if (idx == saveData.length - 1) {
                                endingDone = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }

                // When every entry is done the game goes to state 10. Otherwise it goes to state
                // 13 with the title music looping.
                if (endingDone) {
                    screenState = 10;
                } else {
                    if (overlay != null) {
                        overlay.releaseImages();
                    }
                    inputReady = true;
                    screenState = 13;
                    confirmMode = false;
                    MidiPlayer.trackName = "/mid/title.mid";
                    MidiPlayer.playMidi("/mid/title.mid", -1);
                    MidiPlayer.resume();
                }
            }
        }
    }

    private void drawBackground(Graphics g) {
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (initialized) {
            for (int idx = 0; idx < items2.length; idx++) {
                g.drawImage(cloudImages[items2[idx].frame], items2[idx].xPos,
                        items2[idx].yOffset, Graphics.LEFT | Graphics.TOP);
                items2[idx].update(random, idx);
            }
        } else {
            for (int idx = 0; idx < items.length; idx++) {
                if (!items[idx].visible) {
                    items[idx].visible = true;
                    items[idx].type = (byte)(idx % 3);
                    // nextInt() % width can be negative, so stars start anywhere from one screen
                    // width left of the edge to one width right. The y value is folded positive
                    // after shifting up 16.
                    items[idx].posX = random.nextInt() % ScreenSize.width;
                    items[idx].posY = Math.abs(random.nextInt() % ScreenSize.height - 16);
                }
                if (items[idx].visible) {
                    // Stars and moon shift with baseY and cameraOffsetY at reduced rates for a
                    // parallax effect.
                    items[idx].draw(g, idx, items[idx].posX + baseY / 8, items[idx].posY + cameraOffsetY / 10);
                }
            }
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            g.drawImage(moonImage, (ScreenSize.width + 38) / 2 + baseY / 8, 10 + cameraOffsetY / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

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
                confirmImage = Image.createImage("/GameImg/fh.png");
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
        // The bar image is six equal strips stacked vertically. The clip shows one strip at y 10,
        // and the offset of four strips selects strip index 4.
        int segHeight = barImage.getHeight() / 6;
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 10,
                  barImage.getWidth(), barImage.getHeight() / 6);
        g.drawImage(barImage, ScreenSize.width / 2, 10 - segHeight * 4, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.RIGHT | Graphics.BOTTOM);
        g.setColor(156239);
        // The lines are spaced 30 pixels apart, starting at y 30.
        for (int idx = 0; idx < creditLines.length; idx++) {
            g.drawString(creditLines[idx], ScreenSize.width / 2, idx * 30 + 30,
                         Graphics.HCENTER | Graphics.TOP);
        }
    }
}
