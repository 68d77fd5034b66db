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
    private static byte saveSlotCount;
    private boolean initialized2 = false;
    private boolean busy;
    public byte screenState = 0;
    public static boolean musicOn = true;
    public static boolean gameRunning = false;
    public static int level = 0;
    public static int blockCount = 30;
    private static int counterA;
    private static int counterB;
    public static byte[] saveData;
    private static boolean endingDone;
    public ExplosionEffect[] sprites;
    public boolean[] menuFlags;
    public boolean[] colorUsed;
    public boolean paused2;
    public boolean resetFlag;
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
    public TitleScreen dialog;
    public Random random;
    public Image[] creatureFrames;
    public Image bubbleTopImage;
    public Image backgroundImage3;
    public Image bigImage;
    public static Image[] arrowImages;
    public Image background;
    public Image fieldImage;
    public Image bodyImage;
    public Image arrowImage;
    public Image attackRightImage;
    public Image attackRightAltImage;
    public Image guardLeftImage;
    public Image guardRightImage;
    public Image crouchLeftImage;
    public Image crouchRightImage;
    public Image backgroundImage;
    public Image barImage;
    public Image highlightImage;
    public Image imgCursor;
    public Image moonImage;
    public static Image digitImage;
    public Image ballImage;
    public Image boomImage;
    public Image slideRightImage;
    public Image flagImage;
    public Image dieImage;
    public Image[] cloudImages;
    public Image confirmImage;
    private Image okImage;
    public static Image fogImage;
    public static Image coinImage;
    private static char[] digitKeys;
    public int[] counters;
    public static int floorY;
    public int frameCounter;
    public int spawnThreshold;
    public boolean dirty;
    public static final int groundY;
    public static final int leftLimitX;
    public static final int dropLimit;
    public int glowOffset;
    public boolean glowUp;
    public static int[] topScores;
    public static String[] topNames;
    public int firstCol;
    public int firstRow;
    public int columns;
    public int mapRows;
    public int scrollX;
    public int scrollY;
    public int baseY;
    public int cameraOffsetY;
    public int playerX;
    public int ballY;
    public int dieX;
    public int dieY;
    public int dropY;
    public int frameCount;
    public int animTick;
    public int moveStep;
    public int[][] grid;
    public static int lives;
    public int elapsed;
    public int countdown;
    private static int slotIndex;
    private static int[] coinCounts;
    public static int itemCount = 7;
    private static byte lives2;
    public byte walkFrame;
    public byte coinIndex;
    public byte levelTotal;
    public byte loadStep;
    public byte tileHeight;
    public byte tileWidth;
    public byte rowCount;
    public byte colCount;
    public byte comboCount;
    public byte gravityStep;
    public byte baseSpeed;
    public byte bounceA;
    public byte bounceB;
    public byte bombs;
    public byte animCounter;
    public byte ammo;
    public byte ammoType;
    public byte jumpStep;
    public byte frameDelay;
    public byte attackFrame;
    public byte dieFrame;
    public byte dropTimer;
    public byte dropDelay;
    public byte animTick2;
    public byte animDelay;
    public byte holdTimer;
    public byte fontSize;
    public byte swayTimer;
    public byte moveDir;
    public byte lastKey;
    public byte lastAction;
    public boolean facingLeft;
    public static boolean facingLeft2;
    public static boolean facingRight;
    public boolean invulnerable;
    public boolean canMove;
    public boolean flagC;
    public boolean blockLeft;
    public boolean blockRight;
    public boolean dashing;
    public boolean cameraMoving;
    public boolean animating;
    public boolean blinking;
    public boolean confirmMode;
    public boolean fading;
    public boolean flagK;
    public boolean flagL;
    public static boolean attackingLeft;
    public static boolean attackingRight;
    public static boolean actionHeldA;
    public static boolean actionHeldB;
    public boolean forceCamera;
    public boolean alarmSounded;
    public boolean ballFalling;
    public boolean ballBounced;
    public boolean inputReady;
    public static boolean paused;
    public static boolean pausedCollision;
    public boolean blockAhead;
    public boolean bossAlive;
    public boolean blockBelow;
    public boolean airborne;
    public boolean animA;
    public boolean animB;
    public boolean flagY;
    public boolean pendingDraw;
    public static boolean acting;
    public boolean flagZ;
    public boolean animDir;
    public boolean debugLog;
    public boolean debugLog2;
    public static boolean musicEnabled;
    public static boolean dialogOpen;
    public boolean assetsReady;
    public boolean awaitingStart;
    public boolean gameOver;
    public boolean blinkOn;
    public boolean flagCg;
    public boolean initialized;
    public byte warningBlink;
    public int blinkPhase;
    public Image hurryImage;
    public Image tempImage2;
    public MainMIDlet midlet;
    public SelectScreen popup;
    public static int maxSlots = 8;
    private boolean showNoItemText;
    public byte menuSubIndex;
    private Image tempImage1;
    private boolean pendingA;
    private boolean pendingB;
    private Image backgroundImage2;
    private int blinkTimer;
    private int ballDropX;
    private int ballDropY;
    private Image[] frameImages;
    private Image[] blockFrames;
    private Image blockImage;
    private SplashScreen loadScreen;
    private VillageMap activePanel;
    public static boolean endingSeen;
    public static int[] animFrames;
    public static int[] frameDurations;
    public static boolean animate;
    private static byte[] saveBuffer;
    public static Random sharedRandom;
    private static int saveOffset;
    private static int encodeBase;
    public String[] storyLines;
    public StoryDialog keyHandler;
    private boolean skipKeyFlag;
    private Image saveImage;
    private Image storyBackground;
    private boolean soundPending;
    private boolean musicPending;
    private Image teachImage;
    private int teachTimer;
    private int lastKey2;
    private ConfirmScreen helpScreen;
    private boolean dialogOpen2;
    private static int saveOffsetStart;

    private static void drawNoSaveNotice(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, (ScreenSize.height >> 1) - 20, ScreenSize.width, 50);
        graphics.setColor(16777215);
        graphics.drawString("没有存档", ScreenSize.width >> 1, ScreenSize.height >> 1, 17);
    }

    private static void drawQuitConfirm(Graphics graphics) {
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.setColor(0);
        graphics.fillRect(0, (ScreenSize.height >> 1) - 30, ScreenSize.width, 60);
        graphics.setColor(16777215);
        graphics.drawString("是否退出", ScreenSize.width >> 1, (ScreenSize.height >> 1) - 20, 17);
        // Anchor 36 is bottom-left and 40 is bottom-right, placing the two answers in the lower
        // screen corners.
        graphics.drawString("是", 0, ScreenSize.height, 36);
        graphics.drawString("否", ScreenSize.width, ScreenSize.height, 40);
    }

    public GameController(MainMIDlet midlet) {
        this.busy = false;
        this.frameCounter = 0;
        this.dirty = false;
        this.glowOffset = 0;
        this.glowUp = true;
        this.firstCol = 0;
        this.firstRow = 0;
        this.columns = 0;
        this.mapRows = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        this.baseY = 38;
        this.cameraOffsetY = 0;
        this.playerX = 38;
        this.ballY = 0;
        this.frameCount = 0;
        this.animTick = 0;
        this.moveStep = 0;
        this.grid = new int[0][];
        this.elapsed = 0;
        this.countdown = 33;
        this.walkFrame = 0;
        this.coinIndex = 0;
        this.levelTotal = 1;
        this.loadStep = 0;
        this.tileHeight = 16;
        this.tileWidth = 16;
        this.rowCount = 2;
        this.colCount = 4;
        this.comboCount = 0;
        this.gravityStep = 4;
        this.baseSpeed = 4;
        this.bounceA = 0;
        this.bounceB = 0;
        this.bombs = 0;
        this.animCounter = 0;
        this.ammo = 2;
        this.ammoType = 0;
        this.jumpStep = 10;
        this.frameDelay = 2;
        this.attackFrame = 0;
        this.dieFrame = 0;
        this.dropTimer = 0;
        this.dropDelay = 3;
        this.animTick2 = 0;
        this.animDelay = 3;
        this.holdTimer = 0;
        this.fontSize = 33;
        this.swayTimer = 0;
        this.moveDir = 1;
        this.lastKey = 0;
        this.lastAction = 0;
        this.facingLeft = false;
        this.invulnerable = false;
        this.canMove = true;
        this.flagC = false;
        this.blockLeft = false;
        this.blockRight = false;
        this.dashing = false;
        this.cameraMoving = false;
        this.animating = false;
        this.confirmMode = false;
        this.fading = false;
        this.flagK = false;
        this.flagL = false;
        this.forceCamera = false;
        this.alarmSounded = false;
        this.ballFalling = false;
        this.ballBounced = false;
        this.inputReady = true;
        this.paused = false;
        this.blockAhead = false;
        this.bossAlive = false;
        this.blockBelow = false;
        this.airborne = false;
        this.animA = false;
        this.animB = false;
        this.flagY = false;
        this.pendingDraw = false;
        this.flagZ = false;
        this.animDir = true;
        this.debugLog = false;
        this.debugLog2 = false;
        this.assetsReady = false;
        this.awaitingStart = true;
        this.gameOver = false;
        this.blinkOn = false;
        this.flagCg = false;
        this.initialized = false;
        this.warningBlink = 0;
        this.blinkPhase = ScreenSize.width;
        this.showNoItemText = false;
        this.menuSubIndex = 0;
        this.storyLines = new String[]{"    真想回家，好好得泡个澡啊。",
                "    不知道变回来的时候，会不会没穿衣服哦。",
                "    这里的路也太难走了，改叫晕之国算了。",
                "    只要通过29个关卡就可以回家了，出发喽。"};
        this.saveImage = null;
        this.storyBackground = null;
        this.soundPending = true;
        this.musicPending = true;
        this.teachImage = null;
        this.helpScreen = null;
        this.dialogOpen2 = false;
        this.colorUsed = new boolean[7];
        this.paused2 = false;
        this.resetFlag = true;
        this.dialog = null;
        this.bubbleTopImage = null;
        this.backgroundImage3 = null;
        this.bigImage = null;
        this.background = null;
        this.fieldImage = null;
        this.bodyImage = null;
        this.arrowImage = null;
        this.attackRightImage = null;
        this.attackRightAltImage = null;
        this.guardLeftImage = null;
        this.guardRightImage = null;
        this.crouchLeftImage = null;
        this.crouchRightImage = null;
        this.backgroundImage = null;
        this.barImage = null;
        this.highlightImage = null;
        this.imgCursor = null;
        this.moonImage = null;
        this.ballImage = null;
        this.boomImage = null;
        this.slideRightImage = null;
        this.flagImage = null;
        this.dieImage = null;
        this.confirmImage = null;
        this.screenState = 0;
        // The save encoding starts at a random offset and uses a random base.
        saveOffset = Math.abs(sharedRandom.nextInt() % 5);
        // The write position must start at the new offset. Otherwise the first encodeNumber would
        // neither clear the buffer nor write its digits in the right place.
        saveOffsetStart = saveOffset;
        encodeBase = Math.abs(sharedRandom.nextInt() % 7) + 2;
        if (loadScreen == null) {
            loadScreen = new SplashScreen();
        }
        this.random = new Random();
        this.midlet = midlet;
        topScores = new int[10];
        topNames = new String[10];
        saveData = new byte[blockCount];
        if (!SaveManager.loadRecord(0)) {
            // With no stored record, the encoded value starts at zero, and this first write also
            // clears the whole buffer.
            encodeNumber(saveBuffer, 0);
            level = 0;
            maxSlots = 8;
            counterA = 0;
            counterB = 0;
            slotIndex = 0;
            endingDone = false;
            lives2 = 3;
            for (int i = 0; i < coinCounts.length; i++) {
                coinCounts[i] = 0;
            }
            for (int i = 0; i < saveData.length; i++) {
                byte[] data;
                int target;
                byte fill;
                // For fresh progress the first byte is 3 and every other byte is 0.
                if (i >= 1) {
                    data = saveData;
                    target = i;
                    fill = 0;
                } else {
                    data = saveData;
                    target = i;
                    fill = 3;
                }
                data[target] = fill;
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
            for (int i = 0; i < topNames.length; i++) {
                // Default scores fall by 100 per rank, from 10000 for the first entry to 9100 for
                // the tenth.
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

    public static byte[] getSaveData() {
        return saveData;
    }

    public static boolean isSaveLocked() {
        return endingDone;
    }

    /**
     * The array is kept, not copied, so later changes by the caller show in saveData.
     */
    public static void setSaveData(byte[] data) {
        saveData = data;
    }

    public static void setSaveLocked(boolean locked) {
        endingDone = locked;
    }

    // Reads the digits stored from index on, lowest digit first, in base encodeBase.
    private static int decodeNumber(byte[] bytes, int index) {
        if (index < bytes.length) {
            // Bytes past the last digit are zero after a clearing write, so they add nothing. The
            // bytes 2, 1, 1 read in base 3 give 2 + 3 * (1 + 3 * 1) = 14.
            return bytes[index] + decodeNumber(bytes, index + 1) * encodeBase;
        }
        return 0;
    }

    // Writes value into saveBuffer as base-encodeBase digits, lowest digit first, from saveOffset on.
    private static void encodeNumber(byte[] bytes, int value) {
        // The buffer is cleared only on the first call of a write, while saveOffsetStart still
        // equals saveOffset. The recursive calls have already moved it on, so they must not wipe
        // the digits written so far.
        if (saveOffsetStart == saveOffset) {
            for (int i = 0; i < saveBuffer.length; i++) {
                saveBuffer[i] = 0;
            }
        }
        // Each call stores one digit and recurses on the quotient. With base 3 and offset 2, the
        // value 14 becomes 2, 1, 1 in bytes 2 to 4. A value may use at most 20 - saveOffset
        // digits, so with base 2 and offset 4 it must stay below 65536.
        if (value >= encodeBase) {
            saveBuffer[saveOffsetStart++] = (byte) (value % encodeBase);
            encodeNumber(bytes, value / encodeBase);
        } else {
            saveBuffer[saveOffsetStart] = (byte) value;
            // Rewinding the write position lets the next write start again at saveOffset and clear
            // the buffer first.
            saveOffsetStart = saveOffset;
        }
    }

    public static int[] getCounters() {
        return coinCounts;
    }

    // The item shop seeds a fresh game's items once; counterA, reset with a new game and kept in
    // the save, records that it has.
    public static boolean needItemInit() {
        if (counterA != 0) {
            return false;
        }
        counterA = 1;
        return true;
    }

    public static void setItems(byte[] items) {
        for (int i = 0; i < items.length; i++) {
            coinCounts[i] = items[i];
        }
    }

    public static byte getSaveFlag() {
        return lives2;
    }

    public static int readEncodedValue() {
        return decodeNumber(saveBuffer, saveOffset);
    }

    public static int getCounterA() {
        return counterA;
    }

    public static int getCounterB() {
        return counterB;
    }

    public static void setCounterA(int value) {
        counterA = value;
    }

    public static void setCounterB(int value) {
        counterB = value;
    }

    public static void setSaveFlag(byte flag) {
        lives2 = flag;
    }

    public static void writeEncodedValue(int value) {
        encodeNumber(saveBuffer, value);
    }

    private void drawTitleOrTeach(Graphics graphics) {
        if (keyHandler != null) {
            // Dropping the story dialog here makes state 15 start a fresh one next time.
            keyHandler.release();
            keyHandler = null;
        }
        if (!soundPending) { // Draw the tutorial screen.
            if (teachImage == null) {
                try {
                    teachImage = Image.createImage("/gametip/0.png");
                } catch (IOException ex) {
                    System.out.println("img_teach is not found");
                }
            }
            teachTimer++;
            // teachTimer stops at 10.
            if (teachTimer > 10) {
                teachTimer = 10;
            }
            graphics.drawImage(teachImage, 0, 0, 20);
        } else {
            if (activePanel == null) {
                activePanel = new VillageMap();
            }
            activePanel.render(graphics);
            // The shop view is released once the village menu closes.
            if (!activePanel.menuOpen && effects != null) {
                effects.releaseImages();
                effects = null;
            }
        }
    }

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

    private void drawHelpScreen(Graphics graphics) {
        if (helpScreen == null) {
            helpScreen = new ConfirmScreen();
        }
        ConfirmScreen.paint(graphics);
    }

    public final void paint(Graphics graphics) {
        // Face 0, style 0 and size 8 are the system face, plain style and small size.
        graphics.setFont(Font.getFont(0, 0, 8));
        // drawSaveOverlay reloads saveImage, and its background, whenever the overlay shows again.
        if (!skipKeyFlag && saveImage != null) { // Release the save image when its overlay is inactive.
            saveImage = null;
            backgroundImage2 = null;
        }
        graphics.setColor(0, 0, 0);
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        switch (screenState) { // Draw the screen selected by the game state machine.
            case 0:
                // The splash shows first, then the help screen until dialogOpen2 is set. After
                // that the splash is released and state 1 takes over.
                if (!loadScreen.finished) {
                    loadScreen.paint(graphics);
                } else if (!dialogOpen2) {
                    drawHelpScreen(graphics);
                } else {
                    loadScreen.release();
                    loadScreen = null;
                    screenState = 1;
                }
                break;
            case 1:
                drawTitle(graphics);
                break;
            case 2:
                graphics.setColor(0, 0, 0);
                if (!gameRunning) {
                    if (storyBackground == null) {
                        try {
                            storyBackground = Image.createImage("/village/juqingbg.png");
                        } catch (IOException ex) {
                            IOException ex2 = ex;
                            ex.printStackTrace();
                        }
                    }
                    graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
                    graphics.drawImage(storyBackground, 0, 0, 20);
                    // The percentage assumes 50 load steps, so a loadStep of 25 shows 50%.
                    graphics.drawString(new StringBuffer("读取中...").append(loadStep * 100 / 50).append("%").toString(), ScreenSize.width / 2, ScreenSize.height / 2 - 20, 17);
                    drawOutlinedString(graphics, new StringBuffer("第 ").append(level).append(" 关").toString(), ScreenSize.width / 2, 30, 17, 16754432, 16777215);
                    // level must be at least 1 here, or the index is negative. The four story
                    // lines repeat every four levels, so level 5 shows the first line again.
                    TextWrap.drawWrapped(graphics, storyLines[(level - 1) % 4], ScreenSize.width - FontUtil.chineseCharWidth, 0, ScreenSize.height / 2 + 20, FontUtil.fontHeight, 597638, 16777215, (byte) 20);
                }
                if (gameOver) {
                    if (!gameRunning) { // Release menu resources, then show the second tutorial or load the level.
                        if (dialog != null) {
                            dialog.releaseImages();
                            dialog = null;
                            System.gc();
                        }
                        if (activePanel != null) {
                            activePanel.releaseImages();
                            activePanel = null;
                        }
                        // While musicPending is false, the second tutorial is shown in place of
                        // loading.
                        if (!musicPending) {
                            drawSecondTeach(graphics);
                        } else {
                            loadAssets();
                        }
                    }
                    if (gameRunning) {
                        if (!blinking) {
                            if (!dialogOpen) {
                                if (storyBackground != null) { // The story background is no longer needed once play starts.
                                    storyBackground = null;
                                }
                                drawBackground2(graphics);
                                drawBackground(graphics);
                                // The camera does not follow while the alarm has sounded, the game
                                // is paused or confirmMode is set.
                                if (!alarmSounded && !paused && !alarmSounded && !confirmMode) {
                                    updateScrolling();
                                }
                                drawTiles(graphics);
                                for (int i = 0; i < blocks.length; i++) {
                                    // A creature is drawn only while it lies between 38 minus a
                                    // third of a frame width and the screen width, and between the
                                    // top and groundY.
                                    if (blocks[i].active && blocks[i].bobOffset + blocks[i].posX + baseY >= 38 - creatureFrames[0].getWidth() / 3 && blocks[i].bobOffset + blocks[i].posX + baseY <= ScreenSize.width && blocks[i].frameOffset + blocks[i].posY + blocks[i].stepCounter + cameraOffsetY >= 0 && blocks[i].frameOffset + blocks[i].posY + blocks[i].stepCounter + cameraOffsetY <= groundY) {
                                        drawGoons(graphics);
                                    }
                                    if (blocks[i].active && !alarmSounded && !confirmMode) {
                                        blocks[i].update();
                                        // These are the creature's tile column and row, with
                                        // 16-pixel tiles.
                                        blocks[i].marker = (blocks[i].posX + blocks[i].bobOffset) / 16;
                                        blocks[i].pending = (blocks[i].posY + blocks[i].frameOffset) / 16;
                                        updateGoonDirection(i, blocks[i].pending, blocks[i].marker);
                                        // Reaching the left edge of the map sets moving false.
                                        // Reaching the right edge sets it true, with the map width
                                        // taken as columns times tileHeight, which equals
                                        // tileWidth at 16.
                                        if (blocks[i].bobOffset + blocks[i].posX <= 0) {
                                            blocks[i].moving = false;
                                        }
                                        if (blocks[i].bobOffset + blocks[i].posX + creatureFrames[0].getWidth() / 3 >= columns * tileHeight) {
                                            blocks[i].moving = true;
                                        }
                                        if (blocks[i].frameOffset + blocks[i].posY >= mapRows * tileHeight - 16) {
                                            blocks[i].turning = true;
                                        }
                                        // A creature is deactivated once it passes below the map
                                        // or, on maps shorter than the screen, below the screen.
                                        if (mapRows * tileHeight >= ScreenSize.height ? blocks[i].frameOffset + blocks[i].posY >= mapRows * tileHeight : blocks[i].frameOffset + blocks[i].posY >= ScreenSize.height) {
                                            blocks[i].active = false;
                                        }
                                    }
                                }
                                if (canMove && !facingLeft && !confirmMode) {
                                    // Fall speed grows by one pixel each frame and is capped at
                                    // colCount. From the start value 2 it moves 2, 3, 4, 4 and so
                                    // on.
                                    if (rowCount > colCount) {
                                        rowCount = colCount;
                                    }
                                    if (!flagL) {
                                        ballY += rowCount;
                                        // A step that updatePhysicsStep rejects is undone, so the
                                        // ball keeps its height for that frame.
                                        if (!isBlockedX()) {
                                            ballY -= rowCount;
                                        }
                                        rowCount++;
                                        if (debugLog) {
                                            System.out.println(" 14 ");
                                        }
                                    }
                                }
                                drawHud(graphics);
                                drawEnemies(graphics);
                                drawItemBar(graphics);
                                if (confirmMode) {
                                    drawEnding(graphics);
                                } else {
                                    updateGame(graphics);
                                    drawPlayerEffects(graphics, playerX, ballY, false);
                                }
                            } else if (popup == null) {
                                popup = new SelectScreen();
                            } else {
                                popup.paint(graphics);
                            }
                        } else {
                            // While blinking, play hands over to state 8.
                            screenState = 8;
                        }
                        if (blinkOn) {
                            drawHurry(graphics);
                        }
                    }
                }
                // This is set only after the checks above. So the first pass through state 2
                // paints just the story and loading text, and loading and play begin on the next
                // repaint.
                gameOver = true;
                break;
            case 3:
                drawLevelSelect(graphics);
                break;
            case 4:
                drawOptionMenu(graphics);
                break;
            case 5:
                drawIntroPage(graphics);
                break;
            case 6:
                drawCredits(graphics);
                break;
            case 8:
                drawHud2(graphics);
                break;
            case 10:
                drawRankScreen(graphics);
                break;
            case 12:
            case 13:
                drawTitleOrTeach(graphics);
                if (activePanel != null && activePanel.menuOpen) {
                    drawMenu(graphics);
                }
                if (skipKeyFlag) {
                    drawSaveOverlay(graphics);
                }
                break;
            case 15:
                drawLoadScreen(graphics);
                break;
            case 100:
                drawQuitConfirm(graphics);
                break;
            default:
                // Unknown state is currently ignored.
                break;
        }
        // This is drawn after the current screen so the notice sits on top of it.
        if (busy) {
            graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            drawNoSaveNotice(graphics);
        }
    }

    private void drawSaveOverlay(Graphics graphics) {
        if (saveImage == null) {
            // The shared background may still hold another screen's picture.
            backgroundImage2 = null;
            try {
                saveImage = Image.createImage("/village/save.png");
            } catch (IOException ex) {
                IOException ex2 = ex;
                ex.printStackTrace();
            }
        }
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/village/toum.png");
            } catch (IOException ex) {
                IOException ex2 = ex;
                ex.printStackTrace();
            }
        } // Draw the overlay background, then the save image.
        graphics.drawImage(backgroundImage2, 0, 0, 20);
        graphics.setColor(0);
        graphics.drawImage(saveImage, ScreenSize.width / 2, ScreenSize.height / 2, 17);
    }

    private void drawLoadScreen(Graphics graphics) {
        if (keyHandler == null) {
            keyHandler = new StoryDialog();
        }
        keyHandler.render(graphics);
        if (keyHandler.finished) {
            screenState = 13;
        }
    }

    private void drawRankScreen(Graphics graphics) {
        int rank;
        int index;
        if (effectTimer == null) {
            effectTimer = new NameInputScreen();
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
        if (!effectTimer.complete) {
            // Until a name is confirmed, only the name input is drawn.
            effectTimer.drawScreen(graphics, decodeNumber(saveBuffer, saveOffset));
            return;
        }
        // 11 marks a score that is not in the table. With equal scores, the first matching entry
        // gets the rank.
        rank = 11;
        for (index = 0; index < 10; index++) {
            if (decodeNumber(saveBuffer, saveOffset) == topScores[index]) {
                rank = index;
                break;
            }
        }
        graphics.setColor(255, 255, 255);
        if (rank == 11) {
            graphics.drawString(new StringBuffer("--.").append(effectTimer.nameText).append("  ").append(decodeNumber(saveBuffer, saveOffset)).toString(), 30, ScreenSize.height - 20 - 30, 36);
        } else {
            graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(rank + 1))).append(".  ").append(effectTimer.nameText).append("  ").append(decodeNumber(saveBuffer, saveOffset)).toString(), 30, ScreenSize.height - 20 - 30, 36);
        }
        graphics.drawString("昵称", 45, ScreenSize.height / 2 - 40 - 30, 36);
        graphics.drawString("得分", 30 + Font.getDefaultFont().charWidth('M') * 5 + 5, ScreenSize.height / 2 - 40 - 30, 36);
        // The exit hint shows for 10 of every 21 frames.
        if (blinkTimer < 10) {
            graphics.drawString("任意键退出", ScreenSize.width / 2, ScreenSize.height - 5, 33);
        }
        blinkTimer++;
        if (blinkTimer > 20) {
            blinkTimer = 0;
        }
        index = 0;
        // Only the first three table entries are listed.
        while (true) {
            if (index >= 3) {
                break;
            }
            if (decodeNumber(saveBuffer, saveOffset) == topScores[index] && rank == index) {
                if (decodeNumber(saveBuffer, saveOffset) == topScores[index] && rank == index && topNames[index] == effectTimer.nameText) {
                    graphics.setColor(100 + glowOffset, 255, 100 + glowOffset);
                }
                graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(index + 1))).append(".  ").append(topNames[index]).toString(), 30, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                graphics.drawString(String.valueOf(topScores[index]), 30 + (Font.getDefaultFont().charWidth('M') * 5) + 5, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                // Pulse the highlight of the player's own entry.
                if (glowUp) {
                    // Red and blue move by 24 per frame between 100 and 255 while green stays 255.
                    // The offset climbs 0, 24, up to 144, then 168 is clamped to 155, and it falls
                    // back to 0 the same way.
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
                graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(index + 1))).append(".  ").append(topNames[index]).toString(), 30, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
                graphics.drawString(String.valueOf(topScores[index]), 30 + Font.getDefaultFont().charWidth('M') * 5 + 5, ScreenSize.height / 2 - 20 + index * (Font.getDefaultFont().getHeight() + 2) - 30, 36);
            }
            index++;
        }
    }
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

        // The arrows hide at the ends, so the shown range is 1 to blockCount - 1, the last level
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

        if (level != blockCount - 1) {
            g.drawImage(arrowImages[0],
                    cx + Font.getDefaultFont().charWidth('8') * String.valueOf(level).length() + 8,
                    cy, Graphics.HCENTER | Graphics.TOP);
        }

        g.drawImage(okImage, 0, ScreenSize.height, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.RIGHT | Graphics.BOTTOM);
    }


    private void updateGame(Graphics g) {

        if (player.fired[5]) {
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
            for (int i = 0; i < player.animators.length - 1; i++) {
                if (!player.animators[i].running && !player.fired[0]) {
                    // A new shot starts only in slot 0 or once the previous shot has moved past
                    // posY 2, so shots leave one after another instead of together.
                    if ((i == 0 && !player.animators[i].running)
                            || (i != 0 && player.animators[i - 1].frameIndex > 2 && !player.animators[i].running)) {
                        player.animators[i].running = true;
                        if (facingRight) {
                            player.animators[i].frame = playerX;
                        }
                        if (facingLeft2) {
                            player.animators[i].frame = playerX + fieldImage.getWidth() / 5 - 6;
                        }
                    }
                }
            }
        }


        if (!player.fired[0] && !alarmSounded) {
            for (int i = 0; i < player.animators.length - 1; i++) {
                if (player.animators[i].running) {
                    if (facingRight) {
                        // Shots drift against the facing direction: right-facing decrements x.
                        player.animators[i].frame--;
                    }
                    if (facingLeft2) {
                        player.animators[i].frame++;
                    }
                    player.animators[i].advance();
                }
            }
        }


        if (facingRight && !alarmSounded) {
            for (int i = 0; i < player.animators.length - 1; i++) {
                if (!player.animators[i].running && player.fired[0] && player.suppressHud) {
                    if ((i == 0 && !player.animators[i].running)
                            || (i != 0 && player.animators[i - 1].frameIndex > 2 && !player.animators[i].running)) {
                        player.animators[i].running = true;
                        player.animators[i].frame = playerX + player.shotImage.getWidth() + player.shiftX;
                    }
                }
            }
            for (int i = 0; i < player.animators.length; i++) {
                if (player.animators[i].running) {
                    player.animators[i].frame--;
                    player.animators[i].advance();
                }
            }
        }


        if (facingLeft2 && !alarmSounded) {
            for (int i = 0; i < player.animators.length - 1; i++) {
                if (!player.animators[i].running && player.fired[0]) {
                    if ((i == 0 && !player.animators[i].running)
                            || (i != 0 && player.animators[i - 1].frameIndex > 2 && !player.animators[i].running)) {
                        player.animators[i].running = true;
                        player.animators[i].frame = playerX - 5 + player.shiftX;
                    }
                }
            }
            for (int i = 0; i < player.animators.length; i++) {
                if (player.animators[i].running) {
                    player.animators[i].frame++;
                    player.animators[i].advance();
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
                                tiles[rowIdx * columns + colIdx].alive = true;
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
        for (int idx = 0; idx < player.fired.length; idx++) {
            player.fired[idx] = false;
            player.active[idx] = false;
        }
        player.suppressHud = false;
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

        player.fired[6] = true;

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
            if (overlay.isDone) {
                overlay.isDone = false;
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

    /**
     * Loads the arrow, bar, button and background images on first draw. Reads HelpPages's page
     * state for the page number and arrows.
     */
    private void drawIntroPage(Graphics g) {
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
        // The arrows are static, so all instances share them. Index 1 is a mirrored copy of index
        // 0, so one file gives both the left and the right arrow.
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

        // confirmImage is loaded in the same block, so it is only loaded while barImage is still
        // null.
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
        // 绘制背景框
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 10, barImage.getWidth(), barImage.getHeight() / 6);
        // barImage holds six equal frames stacked vertically. The clip shows one frame, and
        // raising the image by two frame heights makes frame 2 visible. For example, with a height
        // of 120 each frame is 20 px, the image is drawn at y=-30, and rows 40–59 appear at y
        // 10–29.
        g.drawImage(barImage, ScreenSize.width / 2, 10 - barImage.getHeight() / 6 * 2, Graphics.TOP | Graphics.HCENTER);

        // 绘制页码与左右箭头
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        // The clip was reset to the full screen just before this, otherwise the page text would be
        // cut to the bar strip. The page number is shown 1-based.
        drawOutlinedString(g, (HelpPages.page + 1) + "/" + HelpPages.pageCount, ScreenSize.width / 2,
                ScreenSize.height, Graphics.BOTTOM | Graphics.HCENTER, 0xffa700, 0xffffff);

        // The right arrow is hidden on the last page, and the left arrow on the first.
        if (HelpPages.page + 1 != HelpPages.pageCount) {
            g.drawImage(arrowImages[0], ScreenSize.width / 2 + 30, ScreenSize.height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (HelpPages.page != 0) {
            g.drawImage(arrowImages[1], ScreenSize.width / 2 - 30, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // 右下角按钮
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        // 绘制正文
        g.setColor(0x2624f);
        HelpPages.drawWrappedText(g, 5, 30, ScreenSize.width - 5, ScreenSize.height - 50, helpContent);
    }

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
                confirmImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }

        if (highlightImage == null) {
            try {
                highlightImage = Image.createImage("/GameImg/dalaba.png");
                imgCursor = Image.createImage("/GameImg/xx.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 20, barImage.getWidth(), barImage.getHeight() / 6);
        // This is the same strip, raised three frame heights so frame 3 shows at y=20.
        g.drawImage(barImage, ScreenSize.width / 2, 20 - barImage.getHeight() / 6 * 3, Graphics.TOP | Graphics.HCENTER);

        // 绘制按钮
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        g.drawImage(highlightImage, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        // When music is off, the cursor image is drawn over the highlight at the same anchor.
        if (!musicEnabled) {
            g.drawImage(imgCursor, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        }
        // 绘制左右箭头
        g.drawImage(arrowImages[1], ScreenSize.width / 2 - 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(arrowImages[0], ScreenSize.width / 2 + 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        // 右下角按钮
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawItemBar(Graphics g) {
        // At most seven tiles are shown, even at higher levels.
        levelTotal = (byte) level;
        if (levelTotal > 7) {
            levelTotal = 7;
        }
        // Tiles 0–3 sit at height-33 and tiles 4–6 at height-17. Each row starts at x=85 and steps
        // 16, so i=5 gives x=101. columns2 needs at least levelTotal entries.
        for (int i = 0; i < levelTotal; i++) {
            if (i == 0 || i == 4) {
                columns2[i].posX = 85;
            }
            if (i > 0 && i != 4) {
                columns2[i].posX = columns2[i - 1].posX + 16;
            }
            if ((i >= 0) && (i <= 3)) {
                columns2[i].posY = ScreenSize.height - 33;
            } else {
                columns2[i].posY = ScreenSize.height - 17;
            }
            columns2[i].offset = i;
            columns2[i].draw(g, ballImage);
        }
    }

    private void drawEnemies(Graphics graphics) {
        // The threshold shrinks as level grows, so sprites spawn sooner on later levels.
        this.spawnThreshold = blockCount + 3 - level;
        if (!this.dirty && !this.paused2 && !this.player.active[4] && !acting && !this.player.suppressHud && !this.player.fired[6]) {
            GameController controller;
            int counter;
            // Spawn cadence: with blockCount 30 and level 5 the threshold is 28, so the counter
            // runs 0..29 and one sprite spawns every 30 open frames. The counter does not advance
            // while the gate above is closed.
            if (this.frameCounter > this.spawnThreshold) {
                for (int inner = 0; inner < this.sprites.length; inner++) {
                    if (this.sprites[inner] == null) {
                        this.sprites[inner] = new ExplosionEffect();
                        this.sprites[inner].falling = false;
                        this.sprites[inner].moving = false;
                        this.sprites[inner].active = false;
                    }

                    // Reuse the first slot whose sprite is not falling. dirty blocks any further
                    // spawn until nothing is moving, so only one sprite is in flight at a time.
                    if (!this.sprites[inner].falling) {
                        this.sprites[inner].falling = true;
                        this.sprites[inner].moving = true;
                        this.sprites[inner].originX = Math.abs(this.random.nextInt() % 7);
                        this.dirty = true;
                        this.sprites[inner].pendingReset = true;

                        // Pick the first free stacking slot. Even slots belong to the high column
                        // and odd ones to the low column, and slot / 2 is the row, so slots 0 and
                        // 1 sit on floorY and slots 2 and 3 sit 16 px higher. The slot is only
                        // marked taken later, when the sprite claims it while drawing.
                        for (int slot = 0; slot < this.menuFlags.length; slot++) {
                            if (!this.menuFlags[slot]) {
                                ExplosionEffect target;
                                boolean high;
                                if (slot % 2 == 0) {
                                    target = this.sprites[inner];
                                    high = true;
                                } else {
                                    target = this.sprites[inner];
                                    high = false;
                                }

                                target.highMode = high;
                                this.sprites[inner].limitY = floorY - slot / 2 * 16;
                                this.sprites[inner].looping = false;
                                break;
                            }
                        }
                        // Stop after one spawn so each threshold crossing releases a single
                        // sprite.
                        break;
                    }
                }

                controller = this;
                counter = 0;
            } else {
                controller = this;
                counter = controller.frameCounter + 1;
            }

            controller.frameCounter = counter;
        }

        if (this.paused2) {
            // This loop only reaches the last index when no sprite is active. Only then are the
            // colour claims cleared and a reset started.
            for (int idx = 0; idx < this.sprites.length && (this.sprites[idx] == null || !this.sprites[idx].active); idx++) {
                if (idx == this.sprites.length - 1) {
                    for (int inner = 0; inner < this.colorUsed.length; inner++) {
                        this.colorUsed[inner] = false;
                    }

                    this.resetFlag = false;
                }
            }
        }

        for (int idx = 0; idx < this.sprites.length; idx++) {
            if (this.sprites[idx] != null && this.sprites[idx].falling && !this.sprites[idx].active) {
                // blockImage is a strip of 7 tile-wide frames. Clipping to one tile and shifting
                // the image left by originX * tileWidth shows only that colour; originX 3 with 16
                // px tiles shifts by 48.
                graphics.setClip(this.sprites[idx].frame, this.sprites[idx].offsetY, this.tileWidth, this.tileHeight);
                graphics.drawImage(this.blockImage, this.sprites[idx].frame - this.sprites[idx].originX * this.tileWidth, this.sprites[idx].offsetY, 20);
                if (this.player.active[4] || this.player.fired[6] || acting) {
                    // While effect 4 is on and has hit, every resting sprite at or above ballY +
                    // offsetY[4] - 24 - pray image height explodes. Every slot row at or
                    // below that line is freed.
                    if (this.player.active[4] && this.player.moveDown[4] && !this.sprites[idx].active && ballY + this.player.offsetY[4] - 24 - this.player.prayImage.getHeight() >= this.sprites[idx].offsetY) {
                        this.paused2 = true;
                        this.sprites[idx].active = true;

                        for (int inner = 0; inner < this.menuFlags.length; inner++) {
                            if (ballY + this.player.offsetY[4] - 24 - this.player.prayImage.getHeight() >= floorY - inner / 2 * 16) {
                                this.menuFlags[inner] = false;
                            }
                        }
                    }
                } else {
                    // Same as resetFlag || !pendingReset. During a reset, sprites spawned since
                    // then (pendingReset still set) are frozen until it ends.
                    if (!this.player.suppressHud && !this.awaitingStart && !this.paused && (!this.resetFlag && !this.sprites[idx].pendingReset || this.resetFlag)) {
                        this.sprites[idx].update();
                    }

                    // The looping flag makes a sprite claim a slot only once. It takes the first
                    // free slot of its own column, and limitY moves to that slot's row.
                    for (int inner = 0; inner < this.menuFlags.length; inner++) {
                        if (!this.menuFlags[inner] && !this.sprites[idx].looping && ((this.sprites[idx].highMode && inner % 2 == 0) || (!this.sprites[idx].highMode && inner % 2 == 1))) {
                            this.menuFlags[inner] = true;
                            this.sprites[idx].looping = true;
                            this.sprites[idx].limitY = floorY - inner / 2 * 16;
                            break;
                        }
                    }

                    // Only exact equality with limitY counts as landed; anything else keeps the
                    // sprite moving.
                    if (this.sprites[idx].offsetY == this.sprites[idx].limitY) {
                        this.sprites[idx].moving = false;
                        this.sprites[idx].pendingReset = false;
                        // A low-column sprite landing at or above the top edge sounds the alarm
                        // once per run. alarmSounded guards repeats, and the player's position is
                        // recorded at that moment.
                        if (this.sprites[idx].offsetY <= 0 && !this.sprites[idx].highMode && !this.alarmSounded && !this.confirmMode) {
                            MidiPlayer.trackName = "/mid/8.mid";
                            if (musicEnabled) {
                                // With the default maxSlots of 8 the volume is 96.
                                MidiPlayer.setVolume(maxSlots * 12);
                                MidiPlayer.playMidi("/mid/8.mid", 1);
                                MidiPlayer.resume();
                            }

                            this.alarmSounded = true;
                            this.dieX = this.playerX;
                            this.dieY = this.ballY;
                        }
                    } else {
                        this.sprites[idx].moving = true;
                    }

                    // The first landed sprite of each colour (originX 0..6) claims that colour and
                    // is marked finished. A second sprite of the same colour stays unmatched until
                    // the first is released.
                    for (int inner = 0; inner < this.colorUsed.length; inner++) {
                        if (!this.colorUsed[inner] && this.sprites[idx].originX == inner && !this.sprites[idx].moving) {
                            this.sprites[idx].finished = true;
                            this.colorUsed[inner] = true;
                            break;
                        }
                    }
                }
            }
        }

        for (int idx = 0; idx < this.sprites.length; idx++) {
            if (this.sprites[idx] != null) {
                // Only a rocket fired left flies towards the time column.
                if (this.player.fired[0] && this.player.suppressHud && facingLeft2) {
                    this.checkBoomHit(this.sprites[idx].frame, this.sprites[idx].offsetY, idx, this.playerX - this.player.shotAltImage.getWidth() + this.player.shiftX, this.player.shiftY);
                }

                // boomImage holds 8 frames side by side, and timer picks the frame. The frame is
                // centred on the tile by backing off half a tile in each direction.
                if (this.sprites[idx].falling && (this.sprites[idx].active || this.sprites[idx].fading)) {
                    graphics.setClip(this.sprites[idx].frame - this.tileWidth / 2, this.sprites[idx].offsetY - this.tileHeight / 2, this.boomImage.getWidth() / 8, this.boomImage.getHeight());
                    graphics.drawImage(this.boomImage, this.sprites[idx].frame - this.tileWidth / 2 - this.sprites[idx].timer * this.boomImage.getWidth() / 8, this.sprites[idx].offsetY - this.tileHeight / 2, 20);
                    graphics.setColor(255, 255, 255);
                    this.drawDigits(graphics, this.sprites[idx].frame - 2, this.sprites[idx].offsetY, "+1");
                    // Explosions only advance when no action is running, unless effect 4 is on.
                    if (!acting || (acting && this.player.active[4])) {
                        this.sprites[idx].animate();
                        // falling turning false marks the end of the explosion. The stored count
                        // goes up by one, the sprite's slot and colour claims are released, and
                        // the array entry is cleared for reuse.
                        if (!this.sprites[idx].falling) {
                            int value = decodeNumber(saveBuffer, saveOffset);
                            ++value;
                            encodeNumber(saveBuffer, value);

                            for (int inner = 0; inner < this.menuFlags.length; inner++) {
                                // Release only the slot in this sprite's column whose row matches
                                // its limitY.
                                if (this.menuFlags[inner] && ((this.sprites[idx].highMode && inner % 2 == 0) || (!this.sprites[idx].highMode && inner % 2 == 1)) && this.sprites[idx].limitY == floorY - inner / 2 * 16) {
                                    this.menuFlags[inner] = false;
                                }
                            }

                            for (int inner = 0; inner < this.colorUsed.length; inner++) {
                                if (this.colorUsed[inner] && this.sprites[idx].originX == inner) {
                                    this.colorUsed[inner] = false;
                                    break;
                                }
                            }

                            this.sprites[idx] = null;
                        }
                    }
                }
            }
        }

        // Settling pass: a landed sprite whose target row is exactly one tile (16 px) above a free
        // slot of its own column drops one row. It reclaims that slot and frees the one two
        // indices up, which is the row it just left in the same column.
        for (int idx = 0; idx < this.menuFlags.length; idx++) {
            for (int inner = 0; inner < this.sprites.length; inner++) {
                if (this.sprites[inner] != null && this.sprites[inner].falling && !this.menuFlags[idx] && !this.sprites[inner].moving && ((this.sprites[inner].highMode && idx % 2 == 0) || (!this.sprites[inner].highMode && idx % 2 == 1)) && floorY - idx / 2 * 16 - this.sprites[inner].limitY == 16) {
                    if (idx + 2 < this.menuFlags.length) {
                        this.menuFlags[idx + 2] = false;
                    }

                    this.sprites[inner].moving = true;
                    this.sprites[inner].limitY += 16;
                    this.menuFlags[idx] = true;
                }
            }
        }

        // A reset ends once no sprite is both falling and moving; spawning is then allowed again.
        if (!this.resetFlag) {
            for (int idx = 0; idx < this.sprites.length && (this.sprites[idx] == null || !this.sprites[idx].moving || !this.sprites[idx].falling); idx++) {
                if (idx == this.sprites.length - 1) {
                    this.resetFlag = true;
                    this.paused2 = false;
                }
            }
        }

        if (!this.paused2) {
            // The loop only reaches the last index when all seven colours are claimed. Then every
            // finished sprite is set active, which starts its explosion, and paused2 holds off
            // spawning until the stack settles again.
            for (int idx = 0; idx < this.colorUsed.length && this.colorUsed[idx]; idx++) {
                if (idx == this.colorUsed.length - 1) {
                    this.paused2 = true;

                    for (int inner = 0; inner < this.sprites.length; inner++) {
                        if (this.sprites[inner] != null && this.sprites[inner].finished) {
                            this.sprites[inner].active = true;
                        }
                    }
                }
            }

            // dirty is cleared, allowing the next spawn, only when nothing is in flight and no
            // match is pending.
            for (int idx = 0; idx < this.sprites.length && (this.sprites[idx] == null || !this.sprites[idx].moving || !this.sprites[idx].falling); idx++) {
                if (idx == this.sprites.length - 1 && !this.paused2 && this.dirty) {
                    this.dirty = false;
                }
            }
        }

        // The warning shows while any falling sprite's target row is at or above floorY / 2 - 16.
        // It is only cleared when the loop runs to the last index without a hit.
        for (int idx = 0; idx < this.sprites.length; idx++) {
            if (this.sprites[idx] != null && this.sprites[idx].falling && this.sprites[idx].limitY <= floorY / 2 - 16) {
                this.flagCg = true;
                break;
            }

            if (idx == this.sprites.length - 1) {
                this.flagCg = false;
                this.warningBlink = 0;
            }
        }

        if (this.flagCg) {
            if (this.tempImage2 == null) {
                try {
                    this.tempImage2 = Image.createImage("/GameImg/jinggao.png");
                } catch (IOException ex) {
                    System.out.println("warning is not found");
                }
            }

            graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            // Blink cycle of 21 frames: the image is shown for counts 0..9 and hidden for 10..20.
            if (this.warningBlink < 10) {
                // Anchor 3 is HCENTER | VCENTER.
                graphics.drawImage(this.tempImage2, 19, floorY / 2, 3);
            }

            ++this.warningBlink;
            if (this.warningBlink > 20) {
                this.warningBlink = 0;
            }
        }

    }

    private void drawHud(Graphics graphics) {
        // The panel starts 30 px above the bottom. Anchor 36 (BOTTOM | LEFT) draws each image
        // upward from the given y, so passing top + height lines it up with the clip.
        int panelY = ScreenSize.height - 30;
        graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        graphics.drawImage(backgroundImage, 0, ScreenSize.height, 36);
        if (player.fired[0]) {
            if (facingRight) {
                graphics.setClip(40, panelY + 7, player.shotImage.getWidth(), player.shotImage.getHeight());
                graphics.drawImage(player.shotImage, 40, panelY + 7 + player.shotImage.getHeight(), 36);
            }

            if (facingLeft2) {
                graphics.setClip(45, panelY + 7, player.shotAltImage.getWidth(), player.shotAltImage.getHeight());
                graphics.drawImage(player.shotAltImage, 45, panelY + 7 + player.shotAltImage.getHeight(), 36);
            }
        }

        if (!player.fired[0] && !alarmSounded && invulnerable) {
            for (int dropIndex = 0; dropIndex < player.animators.length - 1; dropIndex++) {
                if (player.animators[dropIndex].running) {
                    if (facingRight) {
                        // fogImage is an 8-frame strip, and the drop's frame picks the column.
                        graphics.setClip(35, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 35 - player.animators[dropIndex].frameIndex * fogImage.getWidth() / 8, panelY + 10, 20);
                    }

                    if (facingLeft2) {
                        graphics.setClip(55, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 55 - player.animators[dropIndex].frameIndex * fogImage.getWidth() / 8, panelY + 10, 20);
                    }
                }
            }
        }

        if (!confirmMode) {
            drawPlayerEffects(graphics, 40, panelY + 23, true);
        } else {
            graphics.setClip(40, panelY, bigImage.getWidth() / 5, bigImage.getHeight());
            // bigImage has 5 frames selected by lastKey; dieImage below has 3 frames selected by
            // dieFrame.
            graphics.drawImage(bigImage, 40 - lastKey * bigImage.getWidth() / 5, panelY + bigImage.getHeight(), 36);
        }

        if (alarmSounded) {
            graphics.setClip(40, panelY, dieImage.getWidth() / 3, dieImage.getHeight());
            graphics.drawImage(dieImage, 40 - dieFrame * dieImage.getWidth() / 3, panelY + dieImage.getHeight(), 36);
        }

        this.drawDigits(graphics, ScreenSize.width / 2 - 16 - 40, ScreenSize.height - 22, String.valueOf(lives2));
        this.drawDigits(graphics, ScreenSize.width - 25 - 20, ScreenSize.height - 25 + 1, String.valueOf(lives));
    }

    private void drawBackground2(Graphics graphics) {
        // The loop is inclusive, so bands cover one band past the screen height. Colour channels
        // are clamped at 255; band 40 gives red 215 and green 255.
        int bandCount = ScreenSize.height / 4;
        if (initialized) {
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
        if (this.bigImage == null) {
            try {
                this.bigImage = Image.createImage("/GameWin/win.png");
            } catch (IOException ex) {
                System.out.println("img_win is not found");
            }
        } else if (this.dieImage == null) {
            try {
                this.dieImage = Image.createImage("/GameImg/zhujue/die.png");
            } catch (IOException ex) {
                System.out.println("img_die is not found");
            }
        } else if (this.backgroundImage3 == null) {
            try {
                coinImage = Image.createImage("/GameImg/item.png");
                this.backgroundImage3 = Image.createImage("/GameImg/zhujue/getitem.png");
            } catch (IOException ex) {
                System.out.println("img_getitem is not found");
            }

            this.loadStep += 2;
        } else if (this.player == null) {
            this.player = new ItemEffects();
            this.loadStep += 2;
        } else if (this.columns2 == null) {
            this.columns2 = new QuadTile[blockCount];

            for (int idx = 0; idx < this.columns2.length; idx++) {
                this.columns2[idx] = new QuadTile();
            }

            this.loadStep += 2;
        } else if (!this.assetsReady) {
            // Tracks cycle 1..7 by level, so level 9 uses "/mid/3.mid". The name is stored even
            // when music is off, so it can be started later.
            MidiPlayer.trackName = new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString();
            if (musicEnabled) {
                MidiPlayer.playMidi(new StringBuffer("/mid/").append(level % 7 + 1).append(".mid").toString(), -1);
                MidiPlayer.resume();
            }

            this.scrollX = 0;
            this.scrollY = 0;
            this.baseY = 38;
            this.cameraOffsetY = 0;
            this.playerX = 38;
            this.ballY = 0;
            this.levelTotal = (byte) level;
            this.initialized = true;

            if (!this.initialized) {
                if (this.moonImage == null) {
                    try {
                        this.moonImage = Image.createImage("/GameImg/moon.png");
                    } catch (IOException ex) {
                        System.out.println("moonimg is not found");
                    }
                }

                if (this.items == null) {
                    this.items = new StarSprite[5];

                    for (int idx = 0; idx < this.items.length; idx++) {
                        this.items[idx] = new StarSprite();
                    }
                }
            }

            // Above level 7 the first 7 columns are fully shown and the rest hidden. Otherwise
            // columns before levelTotal - 1 are shown and column levelTotal - 1 is hidden; at
            // levelTotal 3, columns 0 and 1 show and column 2 hides. Level 0 touches none.
            if (this.levelTotal > 7) {
                for (int idx = 0; idx < 7; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        this.columns2[idx].quadrantVisible[inner] = true;
                    }
                }

                for (int idx = 7; idx < blockCount; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        this.columns2[idx].quadrantVisible[inner] = false;
                    }
                }
            } else {
                for (int idx = 0; idx < this.levelTotal; idx++) {
                    for (int inner = 0; inner < 4; inner++) {
                        boolean[] flags;
                        int slotIndex;
                        boolean on;
                        if (idx == this.levelTotal - 1) {
                            flags = this.columns2[idx].quadrantVisible;
                            slotIndex = inner;
                            on = false;
                        } else {
                            flags = this.columns2[idx].quadrantVisible;
                            slotIndex = inner;
                            on = true;
                        }

                        flags[slotIndex] = on;
                    }
                }
            }

            this.counters = null;
            if (this.counters == null) {
                this.counters = new int[3];

                for (int idx = 0; idx < this.counters.length; idx++) {
                    this.counters[idx] = 0;
                }
            }

            this.blinkPhase = ScreenSize.width;
            this.grid = (new LevelTables()).selectTable(level);
            // Assumes at least one row and that every row has the first row's length.
            this.columns = this.grid[0].length;
            this.mapRows = this.grid.length;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    // Cells are shifted in place by level % 5. At level 7 the shift is 2, so 156
                    // becomes 39.
                    this.grid[row][col] = this.grid[row][col] >> level % 5;
                }
            }

            if (this.tiles == null) {
                // Kept from an earlier load if already built. Only cells inside the visible area
                // plus a two-tile margin get a Ripple, and the bounds checks keep this within the
                // grid.
                this.tiles = new Ripple[this.mapRows * this.columns];

                for (int row = 0; row < ScreenSize.height / this.tileHeight + 2 + this.firstCol; row++) {
                    for (int col = 0; col < ScreenSize.width / this.tileWidth + 2 + this.firstRow; col++) {
                        if (row >= 0 && col >= 0 && row < this.mapRows && col < this.columns && this.grid[row][col] != 0 && this.tiles[row * this.columns + col] == null) {
                            this.tiles[row * this.columns + col] = new Ripple();
                            this.tiles[row * this.columns + col].type = (byte) this.grid[row][col];
                            if (this.tiles[row * this.columns + col].type != 0) {
                                this.tiles[row * this.columns + col].alive = true;
                            }

                            // Pixel x of the tile's column, 16 px per column.
                            this.tiles[row * this.columns + col].spareSize = (short) (col * 16);
                        }
                    }
                }
            }

            this.assetsReady = true;
            this.loadStep += 2;
        } else if (this.blocks == null) {
            // Two passes: count the cells equal to 39 to size the array exactly, then fill it in
            // the same row-major order. This stage does not advance loadStep.
            int count = 0;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    if (this.grid[row][col] == 39) {
                        ++count;
                    }
                }
            }

            this.blocks = new SpriteState[count];
            int fill = 0;

            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.columns; col++) {
                    if (this.grid[row][col] == 39) {
                        this.blocks[fill] = new SpriteState(col * 16, row * 16);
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
        } else if (this.items2 == null) {
            this.items2 = new Obstacle[3];

            for (int idx = 0; idx < this.items2.length; idx++) {
                this.items2[idx] = new Obstacle();
            }

            this.loadStep += 2;
        } else if (this.fieldImage == null) {
            try {
                this.fieldImage = Image.createImage("/GameImg/zhujue/walk.png");
                this.background = Image.createImage("/GameImg/zhujue/walk1.png");
                this.bodyImage = Image.createImage("/GameImg/zhujue/walk3.png");
                this.attackRightImage = Image.createImage("/GameImg/zhujue/walk6.png");
                this.arrowImage = Image.createImage("/GameImg/zhujue/walk7.png");
                this.attackRightAltImage = Image.createImage("/GameImg/zhujue/walk2.png");
                this.guardLeftImage = Image.createImage("/GameImg/zhujue/walk4.png");
                this.guardRightImage = Image.createImage("/GameImg/zhujue/walk5.png");
                this.flagImage = Image.createImage("/GameImg/zhujue/wait.png");
                // Transform 2 is Sprite.TRANS_MIRROR, giving the horizontally flipped frame.
                this.slideRightImage = Image.createImage(this.flagImage, 0, 0, this.flagImage.getWidth(), this.flagImage.getHeight(), 2);
                this.cloudImages = new Image[3];

                for (int idx = 0; idx < this.cloudImages.length; idx++) {
                    this.cloudImages[idx] = Image.createImage(new StringBuffer("/GameImg/cloud").append(idx + 1).append(".png").toString());
                }

                arrowImages = new Image[2];
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(), arrowImages[0].getHeight(), 2);
            } catch (IOException ex) {
                System.out.println("starimg is not found");
            }

            try {
                this.crouchRightImage = Image.createImage("/GameImg/zhujue/jump.png");
                this.crouchLeftImage = Image.createImage("/GameImg/zhujue/jump1.png");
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

            // Each frame has its own try, so one missing file does not stop the rest from loading.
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
            GameController controller;
            if (this.backgroundImage == null) {
                try {
                    this.backgroundImage = Image.createImage("/GameImg/jiemian.png");
                } catch (IOException ex) {
                    System.out.println("img_GameBG is not found");
                }

                controller = this;
            } else {
                if (this.sprites == null) {
                    // Two stacking columns of floorY / tileHeight + 2 rows each. With a 208 px
                    // screen, floorY is 186, giving (11 + 2) * 2 = 26 sprites. menuFlags has one
                    // slot per index, even for one column and odd for the other.
                    this.sprites = new ExplosionEffect[(floorY / this.tileHeight + 2) * 2];
                    this.menuFlags = new boolean[this.sprites.length];

                    for (int idx = 0; idx < this.sprites.length; idx++) {
                        this.menuFlags[idx] = false;
                    }

                    for (int idx = 0; idx < this.colorUsed.length; idx++) {
                        this.colorUsed[idx] = false;
                    }
                }

                controller = this;
            }

            controller.loadStep += 2;
        }

        // Ten stages add 2 each (20). The final branch then adds 2 per call, so fifteen more calls
        // bring loadStep to 50, and only then does the game start with lives reset.
        if (this.loadStep >= 50) {
            lives = 99;
            gameRunning = true;
            this.loadStep = 0;
        }

    }

    private void drawTiles(Graphics g) {
        pendingA = false;
        pendingB = false;
        // baseY is the horizontal scroll and cameraOffsetY the vertical one. drawGoons uses them
        // the same way.
        scrollY = cameraOffsetY;
        scrollX = baseY;
        // Despite its name, firstCol is the first tile row drawn, and firstRow is the first
        // column. Java division truncates toward zero. With tileHeight 16 and cameraOffsetY 0 this
        // gives (-16 - 0) / 16 = -1, one row above the screen. With cameraOffsetY -40 it gives 24 /
        // 16 = 1.
        this.firstCol = (-tileHeight - scrollY) / tileHeight;
        this.firstRow = (-tileWidth - scrollX) / tileWidth;
        // The loop covers two more rows than fit on screen, so tiles cut by either edge are still
        // drawn. Out-of-map indices are skipped by the bounds tests inside.
        for (int row = this.firstCol; row < ScreenSize.height / tileHeight + 2 + this.firstCol; row++) {
            for (int col = this.firstRow; col < ScreenSize.width / tileWidth + 2 + this.firstRow; col++) {
                int screenX = scrollX + col * tileWidth;
                int screenY = scrollY + row * tileHeight;
                // create the tile state lazily for map cells that come into view
                if (row >= 0 && col >= 0 && row < mapRows && col < columns && grid[row][col] != 0
                        && tiles[row * columns + col] == null) {
                    tiles[row * columns + col] = new Ripple();
                    // The map value is cut to a byte. Its sign picks the drawing strip, and its
                    // size (7 or less, 8 or more, 18 or more) picks the rules applied.
                    tiles[row * columns + col].type = (byte) grid[row][col];
                    tiles[row * columns + col].alive = true;
                    // Map x of the tile's left edge at 16 pixels per column. updateGoonDirection
                    // compares goon positions against it.
                    tiles[row * columns + col].spareSize = (short) (col * 16);
                }
                // Cells holding 39 take neither this branch nor the one below, so they are not
                // drawn or collided with here.
                if (row >= 0 && col >= 0 && row < mapRows && col < columns && grid[row][col] != 0
                        && grid[row][col] != 39
                        && (tiles[row * columns + col] == null || !tiles[row * columns + col].finishX)
                        && (tiles[row * columns + col] == null || !tiles[row * columns + col].active)) {
                    // Not null here: the lazy creation just above has filled every non-empty
                    // in-bounds cell before this test. checkBlockHit and checkLanding rely on this
                    // and do no null check of their own.
                    if (tiles[row * columns + col].alive) {
                        if (!alarmSounded && !tiles[row * columns + col].active) {
                            resolveTileCollision(screenX, screenY, row, col);
                        }
                        if (Math.abs(tiles[row * columns + col].type) >= 8 && !alarmSounded
                                && !tiles[row * columns + col].active) {
                            checkLanding(row, col, screenX, screenY);
                        }
                        if (player.fired[0] && player.suppressHud) {
                            if (facingRight) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerX + player.shotImage.getWidth() + player.shiftX + player.beamLength
                                                + player.bombImage.getWidth(),
                                        -player.shotImage.getHeight() / 2 + player.shiftY);
                            }
                            if (facingLeft2) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerX - player.shotAltImage.getWidth() + player.shiftX + player.beamLength,
                                        -player.shotAltImage.getHeight() / 2 + player.shiftY);
                            }
                        }
                        if (!tiles[row * columns + col].flicker
                                && !tiles[row * columns + col].frameAnim) {
                            // The clip limits drawing to this one cell, so only one frame of the
                            // strip image appears.
                            g.setClip(screenX, screenY, tileWidth, tileHeight);
                            // blinking tiles are only drawn on part of the blink cycle
                            if (tiles[row * columns + col].blinking
                                    && tiles[row * columns + col].animCount % 5 > 1
                                    || !tiles[row * columns + col].blinking
                                            && !tiles[row * columns + col].active) {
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
                                        g.drawImage(blockFrames[tiles[row * columns + col].type - 1],
                                                screenX - tiles[row * columns + col].blinkCount * tileWidth,
                                                screenY, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else {
                                    // A negative type picks strip frameImages[-type - 1], which is six
                                    // frames wide. type3 selects the frame, and the image is drawn
                                    // one pixel higher.
                                    g.drawImage(frameImages[-tiles[row * columns + col].type - 1],
                                            screenX - tiles[row * columns + col].type3
                                                    * frameImages[0].getWidth() / 6,
                                            screenY - 1, Graphics.TOP | Graphics.LEFT);
                                    if (tiles[row * columns + col].moveHigh) {
                                        tiles[row * columns + col].advance();
                                        if (Math.abs(tiles[row * columns + col].type) == 7
                                                && !tiles[row * columns + col].moveRight) {
                                            // Math.abs(random.nextInt() % 6) lies in 0..5, so the new
                                            // type is 1..6.
                                            tiles[row * columns + col].type = (byte) (Math.abs(random.nextInt() % 6) + 1);
                                        }
                                        // Once movement ends, the sign of the type is flipped.
                                        // That moves the cell between the frameImages branch
                                        // (negative) and the blockImage branch (positive) above.
                                        if (Math.abs(tiles[row * columns + col].type) <= 7
                                                && !tiles[row * columns + col].moveHigh) {
                                            tiles[row * columns + col].type = (byte) -tiles[row * columns + col].type;
                                        }
                                    }
                                }
                            }
                        } else {
                            // exploding tile
                            g.setClip(screenX - tileWidth / 2, screenY - tileHeight / 2, boomImage.getWidth() / 8,
                                    boomImage.getHeight());
                            g.drawImage(boomImage,
                                    screenX - tileWidth / 2
                                            - tiles[row * columns + col].deathFrame * boomImage.getWidth() / 8,
                                    screenY - tileHeight / 2, Graphics.TOP | Graphics.LEFT);
                        }
                        if (tiles[row * columns + col] != null && tiles[row * columns + col].active) {
                            tiles[row * columns + col].draw(g, screenX, screenY);
                        }
                    }
                } else if (row >= 0 && col >= 0 && row < mapRows && col < columns
                        && (grid[row][col] == 0 || tiles[row * columns + col] != null
                                && tiles[row * columns + col].finishX)) {
                    // The score text is drawn before incLevel, so the last step is still shown.
                    // When finishX drops, the cell becomes empty on the map as well.
                    if (tiles[row * columns + col] != null && tiles[row * columns + col].finishX) {
                        // rising score text of a cleared tile
                        drawDigits(g, screenX, screenY + tiles[row * columns + col].offsetY,
                                new StringBuffer("+").append(tiles[row * columns + col].flickCount).toString());
                        tiles[row * columns + col].incLevel();
                        if (!tiles[row * columns + col].finishX) {
                            grid[row][col] = 0;
                            tiles[row * columns + col] = null;
                        }
                    }
                    // Empty cells still run checkLanding, so edge grabs and move endings can match
                    // against open space.
                    checkLanding(row, col, screenX, screenY);
                }
            }
        }
        // This second pass covers the whole map, not just the drawn window, so tiles keep ticking
        // off screen. Everything is frozen while alarmSounded or confirmMode.
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < columns; col++) {
                if (tiles[row * columns + col] != null && tiles[row * columns + col].alive && !alarmSounded
                        && !confirmMode) {
                    if (Math.abs(tiles[row * columns + col].type) <= 7) {
                        tiles[row * columns + col].tick();
                        // A blinking tile that dies in tick is removed together with its map cell.
                        if (tiles[row * columns + col].blinking && !tiles[row * columns + col].alive) {
                            tiles[row * columns + col] = null;
                            grid[row][col] = 0;
                        }
                    }
                    if (tiles[row * columns + col] != null && (tiles[row * columns + col].flicker
                            || tiles[row * columns + col].frameAnim)) {
                        tiles[row * columns + col].animate();
                        if (!tiles[row * columns + col].alive && !alarmSounded && !confirmMode) {
                            // type 3 tiles set off the tiles around them
                            if (Math.abs(tiles[row * columns + col].type) == 3) {
                                // Neighbour states are created first because off-screen cells may
                                // have none yet.
                                for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                                    for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                                        if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                                                && grid[nearRow][nearCol] != 0) {
                                            if (tiles[nearRow * columns + nearCol] == null) {
                                                tiles[nearRow * columns + nearCol] = new Ripple();
                                                tiles[nearRow * columns + nearCol].type = (byte) grid[nearRow][nearCol];
                                                tiles[nearRow * columns + nearCol].alive = true;
                                                tiles[nearRow * columns + nearCol].spareSize = (short) (nearCol * 16);
                                            }
                                            if (Math.abs(tiles[nearRow * columns + nearCol].type) != 3) {
                                                if (!tiles[nearRow * columns + nearCol].frameAnim
                                                        && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                                                    tiles[nearRow * columns + nearCol].frameAnim = true;
                                                }
                                            } else if (Math.abs(tiles[nearRow * columns + nearCol].type) == 3
                                                    && !tiles[nearRow * columns + nearCol].flicker
                                                    && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                                                tiles[nearRow * columns + nearCol].flicker = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // The map cell has to be cleared along with the state, or the lazy
                            // creation would bring the tile back the next time it is in view.
                            tiles[row * columns + col] = null;
                            grid[row][col] = 0;
                        }
                    }
                }
                // drop idle tile states that are out of view
                if ((row < this.firstCol || row >= ScreenSize.height / tileHeight + 2 + this.firstCol)
                        && col >= ScreenSize.width / tileWidth + 2 + this.firstRow && grid[row][col] != 0
                        && tiles[row * columns + col] != null && !tiles[row * columns + col].flicker
                        && !tiles[row * columns + col].frameAnim && !tiles[row * columns + col].blinking
                        && !tiles[row * columns + col].moveHigh && !tiles[row * columns + col].moveRight
                        && !tiles[row * columns + col].finishX && !tiles[row * columns + col].hitByShot
                        && !tiles[row * columns + col].active) {
                    tiles[row * columns + col] = null;
                }
            }
        }
        // flagL stays true while any of the four static move flags is set. checkLanding only
        // ends those moves while it is true.
        if (!attackingLeft && !attackingRight && !actionHeldA && !actionHeldB) {
            flagL = false;
            return;
        }
        flagL = true;
        rowCount = 2;
    }

    private void updateGoonDirection(int goon, int row, int col) {
        // start falling when both tiles below are empty
        if (col + 1 < columns && row + 1 < mapRows && grid[row + 1][col + 1] == 0
                && grid[row + 1][col] == 0 && !blocks[goon].turning
                && blocks[goon].posX + blocks[goon].bobOffset == col * tileWidth) {
            blocks[goon].turning = true;
        }
        SpriteState sprite;
        boolean turnLeft;
        if (blocks[goon].moving) {
            if (col - 1 >= 0 && row < mapRows && grid[row][col - 1] != 0
                    && tiles[row * columns + (col - 1)] == null
                    && tiles[row * columns + (col - 1)] == null) {
                tiles[row * columns + (col - 1)] = new Ripple();
                tiles[row * columns + (col - 1)].type = (byte) grid[row][col - 1];
                if (tiles[row * columns + (col - 1)].type != 0) {
                    tiles[row * columns + (col - 1)].alive = true;
                }
                tiles[row * columns + (col - 1)].spareSize = (short) ((col - 1) * 16);
            }
            // turn around at a solid tile on the left
            if (col - 1 < 0 || row >= mapRows || tiles[row * columns + (col - 1)] == null
                    || Math.abs(tiles[row * columns + (col - 1)].type) > 7
                    || !tiles[row * columns + (col - 1)].alive
                    || blocks[goon].posX + blocks[goon].bobOffset > tiles[row * columns + (col - 1)].spareSize + 16) {
                return;
            }
            sprite = blocks[goon];
            turnLeft = false;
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
                tiles[row * columns + (col + 2)].spareSize = (short) ((col + 2) * 16);
            }
            if (col + 1 < columns && row < mapRows && grid[row][col + 1] != 0
                    && tiles[row * columns + (col + 1)] == null
                    && tiles[row * columns + (col + 1)] == null) {
                tiles[row * columns + (col + 1)] = new Ripple();
                tiles[row * columns + (col + 1)].type = (byte) grid[row][col + 1];
                if (tiles[row * columns + (col + 1)].type != 0) {
                    tiles[row * columns + (col + 1)].alive = true;
                }
                tiles[row * columns + (col + 1)].spareSize = (short) ((col + 1) * 16);
            }
            if (col + 2 < columns && row < mapRows && tiles[row * columns + (col + 2)] != null
                    && Math.abs(tiles[row * columns + (col + 2)].type) <= 7
                    && tiles[row * columns + (col + 2)].alive
                    && blocks[goon].posX + blocks[goon].bobOffset >= tiles[row * columns + (col + 2)].spareSize
                            - creatureFrames[0].getWidth() / 3) {
                // The col + 2 test may already set moving. The return below then keeps it,
                // even when col + 1 gives no reason to turn.
                blocks[goon].moving = true;
            }
            // turn around at a solid tile on the right
            if (col + 1 >= columns || row >= mapRows || tiles[row * columns + (col + 1)] == null
                    || Math.abs(tiles[row * columns + (col + 1)].type) > 7
                    || !tiles[row * columns + (col + 1)].alive
                    || blocks[goon].posX + blocks[goon].bobOffset < tiles[row * columns + (col + 1)].spareSize
                            - creatureFrames[0].getWidth() / 3) {
                return;
            }
            sprite = blocks[goon];
            turnLeft = true;
        }
        // Both branches end here with the chosen direction.
        sprite.moving = turnLeft;
    }

    private void drawGoons(Graphics g) {
        for (int i = 0; i < blocks.length; i++) {
            if (blocks[i].active) {
                if (blocks[i].ending) {
                    for (int part = 0; part < 2; part++) {
                        // Each exploding goon is drawn as two copies, half a frame apart (width /
                        // 16 against a frame of width / 8) and 10 px higher.
                        g.setClip(blocks[i].posX + blocks[i].bobOffset + part * boomImage.getWidth() / 16 + baseY,
                                blocks[i].posY + blocks[i].frameOffset + cameraOffsetY - 10, boomImage.getWidth() / 8,
                                boomImage.getHeight());
                        g.drawImage(boomImage,
                                blocks[i].posX + blocks[i].bobOffset + part * boomImage.getWidth() / 16 + baseY
                                        - blocks[i].explodeFrame * boomImage.getWidth() / 8,
                                blocks[i].posY + blocks[i].frameOffset + cameraOffsetY - 10, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(blocks[i].posX + blocks[i].bobOffset + baseY,
                            blocks[i].posY + blocks[i].frameOffset + blocks[i].stepCounter + cameraOffsetY,
                            creatureFrames[0].getWidth() / 3, creatureFrames[0].getHeight());
                    if (blocks[i].moving) {
                        // Both strips are stepped by the frame width of creatureFrames[0], so
                        // creatureFrames[1] must have the same frame width.
                        g.drawImage(creatureFrames[0],
                                blocks[i].posX + blocks[i].bobOffset + baseY
                                        - blocks[i].frame * creatureFrames[0].getWidth() / 3,
                                blocks[i].posY + blocks[i].frameOffset + blocks[i].stepCounter + cameraOffsetY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (!blocks[i].moving) {
                        g.drawImage(creatureFrames[1],
                                blocks[i].posX + blocks[i].bobOffset + baseY
                                        - blocks[i].frame * creatureFrames[0].getWidth() / 3,
                                blocks[i].posY + blocks[i].frameOffset + blocks[i].stepCounter + cameraOffsetY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    // The last argument is false for contact with the player and true for shots.
                    checkPlayerHit(playerX, ballY, blocks[i].posX + blocks[i].bobOffset + baseY,
                            blocks[i].posY + blocks[i].frameOffset + blocks[i].stepCounter + cameraOffsetY, i, false);
                }
                // Shot checks also run for goons that are exploding.
                if (player.fired[0] && player.suppressHud) {
                    if (facingRight) {
                        checkPlayerHit(playerX + player.shotAltImage.getWidth() + player.shiftX,
                                -player.shotAltImage.getHeight() / 2 + player.shiftY,
                                blocks[i].posX + blocks[i].bobOffset + baseY,
                                blocks[i].posY + blocks[i].frameOffset + cameraOffsetY, i, true);
                    }
                    if (facingLeft2) {
                        checkPlayerHit(playerX - player.shotAltImage.getWidth() + player.shiftX,
                                -player.shotAltImage.getHeight() / 2 + player.shiftY,
                                blocks[i].posX + blocks[i].bobOffset + baseY,
                                blocks[i].posY + blocks[i].frameOffset + cameraOffsetY, i, true);
                    }
                }
            }
        }
    }

    private void checkBoomHit(int boxX, int boxY, int index, int pointX, int pointY) {
        // Only a resting sprite can be hit, one whose offsetY equals limitY. The point must lie inside
        // one tile-sized box.
        if (pointX >= boxX && pointX <= boxX + tileWidth && pointY >= boxY && pointY <= boxY + tileHeight
                && !sprites[index].active && !sprites[index].fading
                && sprites[index].limitY == sprites[index].offsetY) {
            sprites[index].active = true;
            player.suppressHud = false;
        }
        // This runs whenever the shot is spent, not only after a hit in this call. It sets off
        // every resting sprite within 16 px above or below this one, and that can include this
        // one.
        if (!player.suppressHud) {
            // set off the resting neighbours on about the same height
            for (int other = 0; other < sprites.length; other++) {
                if (sprites[other] != null && sprites[other].falling && !sprites[other].fading
                        && !sprites[other].active && sprites[other].offsetY == sprites[other].limitY
                        && sprites[other].offsetY >= sprites[index].offsetY - 16
                        && sprites[other].offsetY <= sprites[index].offsetY + 16) {
                    sprites[other].fading = true;
                }
            }
            return;
        }
    }

    private void checkBlockHit(int tileX, int tileY, int row, int col, int shotX, int shotY) {
        // The two tests differ only in whether the top edge counts. A tile counts unless both
        // flicker and frameAnim are already set, and tiles of type 18 or more cannot be hit.
        if (shotX <= tileX + tileWidth && shotX >= tileX && shotY > tileY && shotY <= tileY + tileHeight
                && (!tiles[row * columns + col].flicker || !tiles[row * columns + col].frameAnim)
                && Math.abs(tiles[row * columns + col].type) < 18) {
            tiles[row * columns + col].flicker = true;
            tiles[row * columns + col].hitByShot = true;
            player.suppressHud = false;
        }
        if (shotX >= tileX && shotX <= tileX + tileWidth && shotY >= tileY && shotY <= tileY + tileHeight
                && (!tiles[row * columns + col].flicker || !tiles[row * columns + col].frameAnim)
                && Math.abs(tiles[row * columns + col].type) < 18) {
            tiles[row * columns + col].hitByShot = true;
            tiles[row * columns + col].flicker = true;
            player.suppressHud = false;
        }
        // drawTiles calls this only while suppressHud is true, so the spread follows a hit in
        // this call. The 3 x 3 loop includes the hit cell itself.
        if (!player.suppressHud) {
            // spread the hit to the surrounding tiles
            for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                            && grid[nearRow][nearCol] != 0 && tiles[nearRow * columns + nearCol] == null) {
                        tiles[nearRow * columns + nearCol] = new Ripple();
                        tiles[nearRow * columns + nearCol].type = (byte) grid[nearRow][nearCol];
                        tiles[nearRow * columns + nearCol].alive = true;
                        tiles[nearRow * columns + nearCol].spareSize = (short) (nearCol * 16);
                    }
                    // A red (type 3) neighbour gets no frameAnim here, and neither does a rainbow
                    // piece (18 and up).
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < mapRows && nearCol < columns
                            && tiles[nearRow * columns + nearCol] != null
                            && tiles[nearRow * columns + nearCol].alive
                            && Math.abs(tiles[nearRow * columns + nearCol].type) != 3
                            && !tiles[nearRow * columns + nearCol].frameAnim) {
                        if (Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                            tiles[nearRow * columns + nearCol].frameAnim = true;
                        } else if (Math.abs(tiles[nearRow * columns + nearCol].type) == 3
                                && !tiles[nearRow * columns + nearCol].flicker
                                && Math.abs(tiles[nearRow * columns + nearCol].type) < 18) {
                            tiles[nearRow * columns + nearCol].flicker = true;
                        }
                    }
                }
            }
            return;
        }
    }

    private void checkLanding(int row, int col, int drawX, int drawY) {
        // These endings apply only while a move flag is set and the player is neither in animA nor
        // facingLeft. The edge grabs further down apply regardless.
        if (flagL && !animA && !facingLeft) {
            // fieldImage.getWidth() / 5 serves as the player's width and / 10 as half of it. For a
            // 100 px image that is 20 and 10.
            if (actionHeldB && airborne && this.playerX + fieldImage.getWidth() / 5 >= drawX + 8
                    && this.playerX <= drawX + tileWidth - fieldImage.getWidth() / 10 && ballY > drawY - tileHeight
                    && ballY <= drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 2 ").append(col).toString());
                }
                actionHeldB = false;
            }
            // This matches only when x lands exactly on the tile's right edge.
            if (attackingLeft && bossAlive && this.playerX == drawX + tileWidth && ballY > drawY
                    && ballY <= drawY + tileHeight) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 5 ").append(col).toString());
                }
                attackingLeft = false;
            }
            if (flagC && this.playerX >= drawX - fieldImage.getWidth() / 10
                    && this.playerX <= drawX + tileWidth - fieldImage.getWidth() / 10 && ballY == drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 6 ").append(col).toString());
                }
                actionHeldB = false;
            }
            // A bomb ends only when y equals the tile bottom plus the nozzle height exactly. This
            // test covers the cell to the left, and the next test covers this cell.
            if (actionHeldA && this.playerX <= drawX && this.playerX >= drawX - tileWidth
                    && ballY == drawY + tileHeight + guardRightImage.getHeight()) {
                actionHeldA = false;
                canMove = true;
            }
            if (actionHeldA && this.playerX < drawX + tileWidth - 5 && this.playerX >= drawX
                    && ballY == drawY + tileHeight + guardRightImage.getHeight()) {
                actionHeldA = false;
                canMove = true;
            }
            if (attackingRight && airborne && this.playerX + bodyImage.getWidth() / 5 == drawX
                    && ballY <= drawY + tileHeight && ballY >= drawY + 3) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 13 ").append(col).toString());
                }
                attackingRight = false;
            }
        }
        // grab the edge on the right side of the tile
        if (blockBelow && attackingRight && this.playerX <= drawX - tileWidth
                && this.playerX + fieldImage.getWidth() / 5 >= drawX && ballY > drawY + tileHeight / 2 - 2
                && ballY <= drawY + tileHeight + 8) {
            canMove = false;
            // The player is snapped just past the tile's left edge and 5 px below its bottom,
            // facing east. The hold is kept by clearing canMove.
            this.playerX = drawX - fieldImage.getWidth() / 10 + 2;
            ballY = drawY + tileHeight + 5;
            facingRight = true;
            facingLeft2 = false;
            actionHeldB = true;
            attackingRight = false;
            animA = false;
            blockBelow = false;
        }
        // grab the edge on the left side of the tile
        if (attackingLeft && blockAhead && this.playerX == drawX + tileWidth && ballY > drawY + tileHeight / 2 - 2
                && ballY <= drawY + tileHeight + 8) {
            // The player is snapped to the tile's bottom-left corner, facing west.
            this.playerX = drawX;
            ballY = drawY + tileHeight;
            actionHeldB = true;
            attackingLeft = false;
            animB = false;
            facingLeft2 = true;
            blockAhead = false;
            facingRight = false;
        }
        // This applies when the player's centre (x + width / 10) is over the tile and no move flag
        // is set. The player may step again and any hold is released.
        if (this.playerX + fieldImage.getWidth() / 10 >= drawX
                && this.playerX + fieldImage.getWidth() / 10 <= drawX + tileWidth && ballY >= drawY
                && ballY < drawY + tileHeight && !dashing && !actionHeldA && !attackingLeft && !attackingRight) {
            canMove = true;
            if (!actionHeldA && !attackingLeft && !attackingRight) {
                actionHeldB = false;
            }
        }
    }

   // Tests the given point against a tile; when forBlock is set, a hit marks the block as ending
   // instead of killing the player.
   private void checkPlayerHit(int x, int y, int tileX, int tileY, int index, boolean forBlock) {
      int leftOffset = 4;
      int rightOffset = -4;
      int headOffset = 0;
      int yOffset = 0;
      if (!forBlock) {
         if (!this.forceCamera && this.canMove && !actionHeldB) {
            if (this.facingLeft) {
               headOffset = -4;
            }
         } else {
            // All insets are zeroed here. For a block this whole section is skipped, so the
            // defaults of 4 and -4 stay in force.
            leftOffset = 0;
            rightOffset = 0;
            headOffset = 0;
            yOffset = 0;
         }

         // actionHeldA raises the probes. The attack checks below run after it and reset yOffset
         // to 0, so an attack overrides it.
         if (actionHeldA) {
            headOffset = -8;
            yOffset = -9;
         }

         if (attackingLeft) {
            leftOffset = 0;
            yOffset = 0;
         }

         if (attackingRight) {
            rightOffset = 0;
            yOffset = 0;
         }
      }

      // There are four probes: the feet, the right side at half height, the left side at half
      // height and the head. A hit kills only when no death is pending, confirmMode is off and
      // fired[5] is off. Setting alarmSounded makes later hits do nothing.
      if (x + this.fieldImage.getWidth() / 10 >= tileX && x + this.fieldImage.getWidth() / 10 <= tileX + this.tileWidth && y + yOffset >= tileY && y + yOffset < tileY + this.tileHeight && !this.alarmSounded && !this.confirmMode && !this.player.fired[5] && !forBlock) {
         // trackName is assigned before the musicEnabled check, so it is recorded whether or not
         // playback starts.
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            // With the default maxSlots of 8, this gives a volume of 96.
            MidiPlayer.setVolume(maxSlots * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.alarmSounded = true;
         this.dieX = x;
         this.dieY = y;
      }

      if (x + this.fieldImage.getWidth() / 10 + rightOffset <= tileX + this.tileWidth && x + this.fieldImage.getWidth() / 10 + rightOffset >= tileX && y - this.fieldImage.getHeight() / 2 + yOffset > tileY && y - this.fieldImage.getHeight() / 2 + yOffset <= tileY + this.tileHeight) {
         if (!this.alarmSounded && !this.confirmMode && !this.player.fired[5] && !forBlock) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = x;
            this.dieY = y;
         }

         // Only the two side probes act when forBlock is set. The feet and head probes include
         // !forBlock, so they never fire for a block.
         if (forBlock) {
            this.blocks[index].ending = true;
            this.player.suppressHud = false;
         }
      }

      if (x + leftOffset >= tileX && x + leftOffset <= tileX + this.tileWidth && y - this.fieldImage.getHeight() / 2 + yOffset >= tileY && y - this.fieldImage.getHeight() / 2 + yOffset <= tileY + this.tileHeight) {
         if (!this.alarmSounded && !this.confirmMode && !this.player.fired[5] && !forBlock) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = x;
            this.dieY = y;
         }

         if (forBlock) {
            this.blocks[index].ending = true;
            this.player.suppressHud = false;
         }
      }

      if (x + 12 >= tileX && x + 12 <= tileX + this.tileWidth && y - 24 + headOffset >= tileY && y - 24 + headOffset <= tileY + this.tileHeight && !this.alarmSounded && !this.confirmMode && !this.player.fired[5] && !forBlock) {
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            MidiPlayer.setVolume(maxSlots * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.alarmSounded = true;
         this.dieX = x;
         this.dieY = y;
      }

   }

   // Resolves the player's contact with the tile at (row, col): floor, right wall, left wall and ceiling.
   private void resolveTileCollision(int tileX, int tileY, int row, int col) {
      // The tiles array is row-major with this.columns entries per row, so row * columns + col
      // needs col < columns. locked and paused are cleared first because the branches below only
      // ever set them, and the end of the method acts on whatever contact this call found.
      this.tiles[row * this.columns + col].locked = false;
      this.tiles[row * this.columns + col].paused = false;
      int leftReach = 8;
      int rightReach = -8;
      int topOffset = 0;
      int sideOffset = 0;
      // The side reaches and offsets drop to 0 when forceCamera is on, when canMove is off, or
      // while actionHeldB is held.
      if (!this.forceCamera && this.canMove && !actionHeldB) {
         if (this.facingLeft) {
            topOffset = -4;
         }
      } else {
         leftReach = 0;
         rightReach = 0;
         topOffset = 0;
         sideOffset = 0;
      }

      if (actionHeldA) {
         topOffset = -9;
         sideOffset = -9;
      }

      if (attackingLeft) {
         leftReach = 0;
         sideOffset = 0;
      }

      if (attackingRight) {
         rightReach = 0;
         sideOffset = 0;
      }

      // Floor contact uses the feet point playerX + width / 10 at ballY. The test is skipped while
      // actionHeldA is set.
      if (this.playerX + this.fieldImage.getWidth() / 10 >= tileX && this.playerX + this.fieldImage.getWidth() / 10 <= tileX + this.tileWidth && this.ballY >= tileY && this.ballY < tileY + this.tileHeight && !actionHeldA) {
         this.tiles[row * this.columns + col].paused = true;
         if (this.awaitingStart) {
            this.awaitingStart = false;
         }

         // Types 1 to 7, by absolute value, are solid. Type 5 also changes the player's movement
         // state.
         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!attackingLeft && !attackingRight) {
               this.animA = false;
               this.animB = false;
            }

            // With no attack or action held, landing on type 5 sets actionHeldB. An attack in
            // progress instead snaps the player onto the tile and ends the attack.
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !actionHeldB && !this.player.fired[6]) {
               if (!actionHeldB && !actionHeldA && !attackingLeft && !attackingRight) {
                  actionHeldB = true;
               }

               if (attackingLeft || attackingRight) {
                  if (attackingLeft && this.bossAlive) {
                     this.playerX = tileX + 1;
                     this.ballY = tileY;
                     facingRight = true;
                     facingLeft2 = false;
                     actionHeldA = false;
                     actionHeldB = true;
                     attackingLeft = false;
                     attackingRight = false;
                     this.bossAlive = false;
                  }

                  if (attackingRight && this.airborne) {
                     this.playerX = tileX;
                     this.ballY = tileY;
                     facingRight = false;
                     facingLeft2 = true;
                     actionHeldA = false;
                     actionHeldB = true;
                     attackingLeft = false;
                     attackingRight = false;
                     this.airborne = false;
                  }
               }

               if (this.facingLeft && !this.dashing || this.canMove) {
                  actionHeldA = false;
                  actionHeldB = true;
                  attackingLeft = false;
                  attackingRight = false;
                  this.facingLeft = false;
                  this.dashing = false;
               }

               this.flagL = true;
               this.canMove = false;
            } else {
               if (attackingLeft || attackingRight) {
                  if (attackingLeft && this.bossAlive) {
                     this.playerX = tileX + 1;
                     this.ballY = tileY;
                     facingRight = true;
                     facingLeft2 = false;
                     actionHeldA = false;
                     actionHeldB = false;
                     attackingLeft = false;
                     attackingRight = false;
                     this.bossAlive = false;
                  }

                  if (attackingRight && this.airborne) {
                     this.playerX = tileX;
                     this.ballY = tileY;
                     facingRight = false;
                     facingLeft2 = true;
                     actionHeldA = false;
                     actionHeldB = false;
                     attackingLeft = false;
                     attackingRight = false;
                     this.airborne = false;
                  }
               }

               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  actionHeldB = false;
               }
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].moveHigh) {
               this.tiles[row * this.columns + col].moveHigh = true;
               // Negating the type records first contact without changing its class, because every
               // check reads Math.abs(type). The hidden flag stops a second contact from flipping
               // it back.
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            if (this.facingLeft && !this.dashing) {
               this.fading = false;
               this.flagK = false;
               this.gravityStep = 0;
               this.facingLeft = false;
               this.dashing = false;
               this.frameCount = 0;
            }

            // Snapping ballY to the tile top keeps the player standing on it.
            this.ballY = tileY;
            this.canMove = false;
            this.flagY = false;
         }
      }

      // The right-wall test holds when the player's right edge, playerX + width / 5 + rightReach,
      // falls within the tile's span. The side probe sits half a tile above ballY, measured with
      // tileWidth.
      if (tileX + this.tileWidth - (this.playerX + this.fieldImage.getWidth() / 5 + rightReach) <= this.tileWidth && tileX + this.tileWidth - (this.playerX + this.fieldImage.getWidth() / 5 + rightReach) >= 0 && this.ballY - this.tileWidth / 2 + sideOffset >= tileY && this.ballY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!attackingLeft && this.facingLeft && this.flagK || this.blockRight || attackingRight)) {
         // Types 1 and 2 never register from side contact, so their combo effect comes only from
         // floor or ceiling contact.
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && !this.awaitingStart && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].paused = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            this.tiles[row * this.columns + col].locked = true;
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !attackingRight && !this.player.fired[6]) {
               if (this.facingLeft && this.flagK || this.facingLeft && !this.fading && !this.flagK || this.canMove) {
                  if (this.dashing) {
                     this.animA = true;
                     this.animB = false;
                  } else {
                     this.animA = false;
                     this.animB = true;
                  }

                  this.facingLeft = false;
                  this.dashing = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = false;
                  attackingRight = true;
                  this.ballY = tileY + 12;
               }

               if (this.blockRight && !this.facingLeft && !this.canMove) {
                  this.animA = true;
                  this.animB = false;
                  if (actionHeldA) {
                     this.animA = false;
                     this.animB = true;
                  }

                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = false;
                  attackingRight = true;
               }

               this.flagL = true;
               this.canMove = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5 && attackingRight) {
               attackingRight = false;
               if (!actionHeldA) {
                  this.canMove = true;
               }
            }

            if (this.blockRight || this.facingLeft && this.flagK || this.canMove && !this.awaitingStart || attackingRight) {
               // This pushes the player out so their right edge lines up with the tile's left
               // side.
               this.playerX = tileX - this.fieldImage.getWidth() / 5;
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].moveHigh) {
               this.tiles[row * this.columns + col].moveHigh = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }
         }
      }

      if (this.playerX + leftReach - tileX <= this.tileWidth && this.playerX + leftReach - tileX >= 0 && this.ballY - this.tileWidth / 2 + sideOffset >= tileY && this.ballY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!attackingRight && this.facingLeft && this.fading || this.blockLeft || attackingLeft)) {
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].paused = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].moveHigh) {
               this.tiles[row * this.columns + col].moveHigh = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !attackingLeft && !this.player.fired[6]) {
               if (this.facingLeft && this.fading || this.facingLeft && !this.fading && !this.flagK || this.canMove) {
                  if (this.dashing) {
                     this.animA = true;
                     this.animB = false;
                  } else {
                     this.animA = false;
                     this.animB = true;
                  }

                  this.facingLeft = false;
                  this.dashing = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = true;
                  attackingRight = false;
                  this.flagL = true;
               }

               if (this.blockLeft && !this.facingLeft && !this.canMove) {
                  if (this.facingLeft && !this.dashing) {
                     this.fading = false;
                     this.flagK = false;
                     this.gravityStep = 0;
                     this.facingLeft = false;
                     this.dashing = false;
                     this.frameCount = 0;
                  }

                  this.ballY = tileY + this.fieldImage.getHeight();
                  if (actionHeldA) {
                     this.animB = true;
                     this.animA = false;
                  } else {
                     this.animA = true;
                     this.animB = false;
                  }

                  this.blockLeft = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = true;
                  attackingRight = false;
                  this.flagL = true;
               }

               this.canMove = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
               attackingLeft = false;
               if (!actionHeldA) {
                  this.canMove = true;
               }
            }

            // Left contact with any solid tile always pushes the player to the tile's right side.
            // The right-wall push is conditional.
            this.playerX = tileX + this.tileWidth;
         }
      }

      // Horizontally, the player's center point must lie within half a tile of the tile's center.
      // Vertically, with 16-pixel tiles and topOffset 0, ballY - 16 - tileY must fall in [4, 16).
      if (Math.abs(this.playerX + this.fieldImage.getWidth() / 10 - (tileX + this.tileWidth / 2)) <= this.tileWidth / 2 && this.ballY - this.tileHeight + topOffset - tileY < this.tileHeight && this.ballY - this.tileHeight + topOffset - tileY >= this.tileHeight / 2 - 4 && (!actionHeldB || this.facingLeft || this.animA || actionHeldA)) {
         this.tiles[row * this.columns + col].paused = true;
         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!attackingLeft && !attackingRight) {
               this.animA = false;
               this.animB = false;
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !actionHeldA && !this.player.fired[6]) {
               if (this.facingLeft) {
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
                  this.facingLeft = false;
                  this.dashing = false;
                  if (this.fading) {
                     facingLeft2 = true;
                     facingRight = false;
                  }

                  if (this.flagK) {
                     facingLeft2 = false;
                     facingRight = true;
                  }
               }

               this.ballY = tileY + this.tileHeight + this.fieldImage.getHeight();
               if (attackingRight && this.blockBelow) {
                  this.playerX = tileX - 3;
                  this.ballY = tileY + this.guardRightImage.getHeight();
                  facingLeft2 = true;
                  facingRight = false;
                  this.animA = false;
                  this.animB = false;
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
                  this.blockBelow = false;
               }

               if (attackingLeft && this.blockAhead) {
                  this.playerX = tileX + 1;
                  this.ballY = tileY + this.guardRightImage.getHeight();
                  facingRight = true;
                  facingLeft2 = false;
                  this.animA = false;
                  this.animB = false;
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
               }

               this.canMove = false;
            } else {
               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  actionHeldA = false;
                  attackingLeft = false;
                  attackingRight = false;
                  this.canMove = true;
               }

               if (this.facingLeft) {
                  this.fading = false;
                  this.flagK = false;
                  this.facingLeft = false;
                  this.dashing = false;
               }
            }

            if (!attackingRight && !attackingLeft || actionHeldA) {
               this.ballY = tileY + this.tileHeight + this.fieldImage.getHeight();
            }
         } else {
            // A non-solid tile touched from below puts ballY at tileY + 2 * tileHeight - 2, which
            // is 30 pixels below tileY with 16-pixel tiles.
            this.ballY = tileY + 2 * this.tileHeight - 2;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].moveHigh) {
            this.tiles[row * this.columns + col].moveHigh = true;
            this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
         }
      }

      // Moving left over a contacted tile sets it reversing, and also wrapped when its step is 0.
      // Moving right clears reversing. The right check runs second, so it wins when both direction
      // flags are set.
      if (this.tiles[row * this.columns + col].moveHigh && this.tiles[row * this.columns + col].paused && (this.blockLeft || this.fading)) {
         this.tiles[row * this.columns + col].reversing = true;
         if (this.tiles[row * this.columns + col].step == 0) {
            this.tiles[row * this.columns + col].wrapped = true;
         }
      }

      if (this.tiles[row * this.columns + col].moveHigh && this.tiles[row * this.columns + col].paused && (this.blockRight || this.flagK)) {
         this.tiles[row * this.columns + col].reversing = false;
      }

      // While fired[6] is set, only tiles above type 7 apply their effect; the solid types 1
      // to 7 are skipped.
      if (this.tiles[row * this.columns + col].paused && !this.player.fired[6] || this.tiles[row * this.columns + col].paused && this.player.fired[6] && Math.abs(this.tiles[row * this.columns + col].type) > 7) {
         this.applyTileEffect(row, col);
         // A fading tile that has run five or more cycles kills the player, unless a death is
         // already pending, confirmMode is on or fired[5] is set.
         if ((this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].fadingOut || this.tiles[row * this.columns + col].fadingIn) && this.tiles[row * this.columns + col].cycleCount >= 5 && !this.alarmSounded && !this.confirmMode && !this.player.fired[5]) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = this.playerX;
            this.dieY = this.ballY;
         }
      }

      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].locked) {
         this.pendingA = true;
      }

      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].locked) {
         this.pendingB = true;
      }

   }

   private void applyTileEffect(int row, int col) {
      // Cases read Math.abs(type), so a negated tile acts as its positive type. Cases 15 to 17
      // come after default, but Java still matches them by value.
      switch(Math.abs(this.tiles[row * this.columns + col].type)) {
      case 1:
         this.comboCount = 2;
         return;
      case 2:
         this.comboCount = 1;
         return;
      case 3:
         this.tiles[row * this.columns + col].fadingIn = true;
         this.comboCount = 0;
         return;
      case 4:
         this.comboCount = 0;
         this.tiles[row * this.columns + col].blinking = true;
         return;
      case 5:
         // Type 5 restores the base speed of 4 and clears invulnerability. Type 6 sets speed 5 and
         // makes the player invulnerable.
         this.invulnerable = false;
         this.baseSpeed = 4;
         this.ammoType = 0;
         this.comboCount = 0;
         return;
      case 6:
         this.ammoType = 0;
         this.comboCount = 0;
         this.baseSpeed = 5;
         this.invulnerable = true;
         return;
      case 7:
         this.comboCount = 0;
         if (!this.player.fired[6]) {
            this.tiles[row * this.columns + col].finished = true;
         }

         return;
      default:
         // While paused, types from 8 up, other than 15 to 17, take no effect and stay in the
         // grid.
         if (!this.paused) {
            // This crops a 16x16 frame from blockImage at x = (type - 1) * 16; for example, type 9
            // starts at x = 128.
            this.bubbleTopImage = Image.createImage(this.blockImage, (Math.abs(this.tiles[row * this.columns + col].type) - 1) * 16, 0, 16, 16, 0);
            // Only solid tiles ever flip their sign, so types above 7 are never negated. The raw
            // type here therefore equals its absolute value.
            if (this.tiles[row * this.columns + col].type > 17) {
               this.paused = true;
               // columns2 is indexed by level - 1, so this path needs level to be at least 1.
               this.columns2[level - 1].offset = level - 1;
               int quadrant;
               if (this.tiles[row * this.columns + col].type == 18) {
                  for(quadrant = 0; quadrant < this.columns2[level - 1].quadrantVisible.length; ++quadrant) {
                     this.columns2[level - 1].quadrantVisible[quadrant] = true;
                  }
               } else if (this.tiles[row * this.columns + col].type != 19 && this.tiles[row * this.columns + col].type != 21) {
                  if (this.tiles[row * this.columns + col].type != 20 && this.tiles[row * this.columns + col].type != 22) {
                     // Types 23 and up reveal one quadrant each, cycling every four. 23 gives (23
                     // - 3) % 4 = 0, 24 gives 1, 26 gives 3, and 27 wraps back to 0.
                     this.columns2[level - 1].quadrantVisible[(this.tiles[row * this.columns + col].type - 3) % 4] = true;
                  } else {
                     for(quadrant = 2; quadrant < this.columns2[level - 1].quadrantVisible.length; ++quadrant) {
                        this.columns2[level - 1].quadrantVisible[quadrant] = true;
                     }
                  }
               } else {
                  for(quadrant = 0; quadrant < 2; ++quadrant) {
                     this.columns2[level - 1].quadrantVisible[quadrant] = true;
                  }
               }

               this.tiles[row * this.columns + col].alive = false;
            }

            // Types 8 to 14 map to coinCounts slots 0 to 6, and each count is capped at 9.
            if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].type >= 8 && this.tiles[row * this.columns + col].type <= 14) {
               ++coinCounts[this.tiles[row * this.columns + col].type - 8];
               if (coinCounts[this.tiles[row * this.columns + col].type - 8] > 9) {
                  coinCounts[this.tiles[row * this.columns + col].type - 8] = 9;
               }

               this.tiles[row * this.columns + col].active = true;
            }

            // Clearing the grid cell removes the item. This happens for every type that reaches
            // this point, including types above 17 that have just set paused.
            this.grid[row][col] = 0;
            return;
         }

         return;
      case 15:
         // The finishX flag makes each counter rise only once per tile, even across repeated
         // contact calls.
         if (!this.tiles[row * this.columns + col].finishX) {
            this.tiles[row * this.columns + col].finishX = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.counters[0];
         }

         return;
      case 16:
         if (!this.tiles[row * this.columns + col].finishX) {
            this.tiles[row * this.columns + col].finishX = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.counters[1];
         }

         return;
      case 17:
         if (!this.tiles[row * this.columns + col].finishX) {
            this.tiles[row * this.columns + col].finishX = true;
            this.tiles[row * this.columns + col].alive = false;
            ++this.counters[2];
         }

      }
   }

   private void updatePhysics() {
      if(this.animA || this.animB) {
         this.animA = false;
         this.animB = false;
      }

      // The value of comboCount sets how long a dash lasts: 0, 1 and 2 give 8, 10 and 12 frames.
      // Any other value keeps the previous animTick.
      switch(this.comboCount) {
      case 0:
         this.animTick = 8;
         break;
      case 1:
         this.animTick = 10;
         break;
      case 2:
         this.animTick = 12;
      }

      if(this.player.fired[6]) {
         this.animTick = 12;
      }

      // A gravityStep below 2 is raised to 2, so a sideways step is never 0 or 1 pixel.
      if(this.gravityStep < 2) {
         this.gravityStep = 2;
      }

      // Each sideways step is tried first and then checked, so isBlockedY() sees the new playerX.
      // The step stays only when isBlockedY() returns true. Otherwise it is undone, and
      // cameraMoving has been set to true.
      if(this.fading) {
         if(!this.flagL) {
            this.playerX -= this.gravityStep;
            if(!this.isBlockedY()) {
               this.playerX += this.gravityStep;
            }
         } else {
            this.playerX -= this.frameDelay;
            if(!this.isBlockedY()) {
               this.playerX += this.frameDelay;
            }
         }
      }

      if(this.flagK) {
         if(!this.flagL) {
            this.playerX += this.gravityStep;
            if(!this.isBlockedY()) {
               this.playerX -= this.gravityStep;
            }
         } else {
            this.playerX += this.frameDelay;
            if(!this.isBlockedY()) {
               this.playerX -= this.frameDelay;
            }
         }
      }

      if(this.frameCount >= this.animTick) {
         this.dashing = false;
         this.frameCount = this.animTick;
      }

      if(this.dashing) {
         // The post-increment reads frameCount before adding one. With animTick 8 and frameCount
         // 0, moveStep is 8, capped to 6. At frameCount 3 it is 5, so the rise slows until
         // frameCount reaches animTick and dashing ends.
         this.moveStep = this.animTick - this.frameCount++;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         // There is no vertical move while actionHeldA or either attack flag is set. The vertical
         // step is kept only when isBlockedX() returns true.
         if(!actionHeldA && !attackingRight && !attackingLeft) {
            this.ballY -= this.moveStep;
            if(!this.isBlockedX()) {
               this.ballY += this.moveStep;
            }
         }
      } else {
         // When not dashing, frameCount counts down and can go negative, so moveStep keeps
         // growing. The cap of 6 keeps the fall at no more than 6 pixels per call.
         this.moveStep = this.animTick - this.frameCount--;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         if(!actionHeldA && !attackingLeft && !attackingRight) {
            this.ballY += this.moveStep;
            if(!this.isBlockedX()) {
               this.ballY -= this.moveStep;
            }
         }
      }

   }

   private boolean isBlockedY() {
      // This is true at the map edges or inside the band of playerX from 70 to 86. With columns 40
      // and a 176-pixel-wide screen, the right edge is baseY <= -(640 - 176) = -464.
      if((this.blockLeft || this.fading && this.facingLeft) && this.baseY >= 38 || (this.blockRight || this.flagK && this.facingLeft) && this.baseY <= -(this.columns * 16 - ScreenSize.width) || (this.blockLeft || this.fading && this.facingLeft) && this.playerX > 70 || (this.blockRight || this.flagK && this.facingLeft) && this.playerX < 86) {
         this.cameraMoving = false;
         return true;
      } else {
         this.cameraMoving = true;
         return false;
      }
   }

   private boolean isBlockedX() {
      // The bottom limit uses mapRows * tileHeight - groundY. With 20 rows of 16 and groundY 172,
      // the limit is cameraOffsetY <= -148.
      if((this.blockAhead || this.blockBelow || this.facingLeft && this.dashing) && (this.ballY >= leftLimitX || this.cameraOffsetY >= 0) || (this.facingLeft && !this.dashing || this.canMove || this.bossAlive || this.airborne) && (this.ballY <= dropLimit || this.cameraOffsetY <= -(this.mapRows * this.tileHeight - groundY))) {
         this.animating = false;
         return true;
      } else {
         this.animating = true;
         return false;
      }
   }

   private void drawTitle(Graphics g) {
      if(this.keyHandler != null) {
         this.keyHandler = null;
      }

      // The title screen is built once and kept until dialog is cleared. handleMenuKey2(10) runs
      // only when it is built a second or later time, never on the first.
      if(dialog == null) {
         dialog = new TitleScreen();
         if(this.initialized2) {
            handleMenuKey2(10);
         }

         this.initialized2 = true;
      }

      // These panels' images are released before the title is drawn, so they are not held during
      // the title screen.
      if(this.activePanel != null) {
         this.activePanel.releaseImages();
         this.activePanel = null;
      }

      if(this.effects != null) {
         this.effects.releaseImages();
         this.effects = null;
      }

      if(this.backgroundImage2 != null) {
         this.backgroundImage2 = null;
      }

      dialog.paint(g);
   }

   private void drawHud2(Graphics g) {
      // This needs arrowImages to be loaded first, because the screen is built from
      // arrowImages[0].
      if(this.hud == null) {
         this.hud = new GameOverScreen(arrowImages[0]);
      }

      this.hud.draw(g);
   }

   private void drawPlayerEffects(Graphics g, int x, int y, boolean flag) {
      // The message shows for 11 calls: menuSubIndex counts up and is reset once it passes 10.
      // Near the top of the screen (y <= 24) it is drawn below the sprite instead of above.
      if(showNoItemText && !flag) {
         if(y <= 24) {
            g.setClip(x - 4, y, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y, 20, 16754432, 16777215);
         } else {
            g.setClip(x - 4, y - 44, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y - 24, 36, 16754432, 16777215);
         }

         ++menuSubIndex;
         if(menuSubIndex > 10) {
            showNoItemText = false;
            menuSubIndex = 0;
         }
      }

      int i;
      if(!player.fired[0] && !alarmSounded && !flag) {
         for(i = 0; i < this.player.animators.length - 1; ++i) {
            if(this.player.animators[i].running) {
               // fogImage is an 8-frame strip and startY picks the frame. With a 160-pixel-wide
               // strip, frames are 20 wide, and startY 2 shifts the image left by 40 inside the
               // clip.
               g.setClip(-5 + this.player.animators[i].frame, y - 10, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + this.player.animators[i].frame - this.player.animators[i].frameIndex * fogImage.getWidth() / 8, y - 10, 20);
            }
         }
      }

      if(facingRight && !alarmSounded && !flag) {
         if(player.animators[3].running) {
            g.setClip(-5 + player.animators[3].frame, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + player.animators[3].frame - player.animators[3].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < player.animators.length - 1; ++i) {
            if(player.animators[i].running) {
               g.setClip(-5 + player.animators[i].frame, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + player.animators[i].frame - player.animators[i].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      if(facingLeft2 && !alarmSounded && !flag) {
         if(player.animators[3].running) {
            g.setClip(-5 + player.animators[3].frame, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + player.animators[3].frame - player.animators[3].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < player.animators.length - 1; ++i) {
            if(player.animators[i].running) {
               g.setClip(-5 + player.animators[i].frame, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + player.animators[i].frame - player.animators[i].frameIndex * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      // Anchor 36 is BOTTOM|LEFT and 20 is TOP|LEFT, so y is the sprite's base line. The walk,
      // crouch and guard strips have 5 frames; the flag, slide and die strips have 3.
      if(!alarmSounded) {
         if(paused || acting) {
            if(!acting) {
               g.setClip(x + 2, y - backgroundImage3.getHeight() - bubbleTopImage.getHeight(), bubbleTopImage.getWidth(), bubbleTopImage.getHeight());
               g.drawImage(bubbleTopImage, x + 2, y - backgroundImage3.getHeight(), 36);
            }

            // When player.active[0] is false, only this frame is drawn and the method returns, so
            // no other sprite is drawn on top of it.
            if(!player.active[0]) {
               g.setClip(x, y - backgroundImage3.getHeight(), backgroundImage3.getWidth(), backgroundImage3.getHeight());
               g.drawImage(backgroundImage3, x, y, 36);
               return;
            }
         } else if(!this.forceCamera && !alarmSounded) {
            if(!this.facingLeft) {
               // When flagL is set, drawing passes to drawPlayerSprite and the method returns.
               if(this.flagL) {
                  this.drawPlayerSprite(g, x, y);
                  return;
               }

               if(this.facingLeft2) {
                  g.setClip(x, y - this.background.getHeight(), this.background.getWidth() / 5, this.background.getHeight());
                  g.drawImage(this.background, x - this.bounceA * this.background.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.fieldImage.getHeight(), this.fieldImage.getWidth() / 5, this.fieldImage.getHeight());
                  g.drawImage(this.fieldImage, x - this.bounceA * this.fieldImage.getWidth() / 5, y, 36);
               }
            } else if(this.facingLeft) {
               if(this.facingLeft2) {
                  g.setClip(x, y - this.crouchLeftImage.getHeight(), this.crouchLeftImage.getWidth() / 5, this.crouchLeftImage.getHeight());
                  g.drawImage(this.crouchLeftImage, x - this.walkFrame * this.crouchLeftImage.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.crouchRightImage.getHeight(), this.crouchRightImage.getWidth() / 5, this.crouchRightImage.getHeight());
                  g.drawImage(this.crouchRightImage, x - this.walkFrame * this.crouchRightImage.getWidth() / 5, y, 36);
               }
            }
         } else if(this.forceCamera && !alarmSounded) {
            if(this.facingRight) {
               g.setClip(x, y - this.flagImage.getHeight(), this.flagImage.getWidth() / 3, this.flagImage.getHeight());
               g.drawImage(this.flagImage, x - this.attackFrame * this.flagImage.getWidth() / 3, y, 36);
            } else if(this.facingLeft2) {
               g.setClip(x, y - this.slideRightImage.getHeight(), this.slideRightImage.getWidth() / 3, this.slideRightImage.getHeight());
               g.drawImage(this.slideRightImage, x - this.attackFrame * this.slideRightImage.getWidth() / 3, y, 36);
            }
         }
      } else if(alarmSounded && !flag) {
         // The image is loaded and the death music started only while dieImage is null, so both
         // happen once and not on every frame. The volume is maxSlots * 12, which is 96 at the
         // default of 8.
         if(this.dieImage == null) {
            MidiPlayer.trackName = "/mid/8.mid";
            if(musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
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

   private void drawPlayerSprite(Graphics g, int x, int y) {
      // The checks here are separate ifs, not else-ifs, so more than one pose can be drawn in the
      // same frame when several flags are set.
      if(actionHeldB) {
         if(this.facingLeft2) {
            g.setClip(x, y - this.background.getHeight(), this.background.getWidth() / 5, this.background.getHeight());
            g.drawImage(this.background, x - this.bounceA * this.background.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.fieldImage.getHeight(), this.fieldImage.getWidth() / 5, this.fieldImage.getHeight());
            g.drawImage(this.fieldImage, x - this.bounceA * this.fieldImage.getWidth() / 5, y, 36);
         }
      }

      if(actionHeldA) {
         if(this.facingLeft2) {
            g.setClip(x, y - this.guardLeftImage.getHeight(), this.guardLeftImage.getWidth() / 5, this.guardLeftImage.getHeight());
            g.drawImage(this.guardLeftImage, x - this.bounceA * this.guardLeftImage.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.guardRightImage.getHeight(), this.guardRightImage.getWidth() / 5, this.guardRightImage.getHeight());
            g.drawImage(this.guardRightImage, x - this.bounceA * this.guardRightImage.getWidth() / 5, y, 36);
         }
      }

      if(attackingRight) {
         if(this.animA) {
            g.setClip(x, y - this.bodyImage.getHeight(), this.bodyImage.getWidth() / 5, this.bodyImage.getHeight());
            g.drawImage(this.bodyImage, x - this.bounceA * this.bodyImage.getWidth() / 5, y, 36);
         }

         if(this.animB) {
            g.setClip(x, y - this.attackRightImage.getHeight(), this.attackRightImage.getWidth() / 5, this.attackRightImage.getHeight());
            g.drawImage(this.attackRightImage, x - this.bounceA * this.attackRightImage.getWidth() / 5, y, 36);
         }
      }

      if(attackingLeft) {
         if(this.animB) {
            g.setClip(x, y - this.attackRightAltImage.getHeight(), this.attackRightAltImage.getWidth() / 5, this.attackRightAltImage.getHeight());
            g.drawImage(this.attackRightAltImage, x - this.bounceA * this.attackRightAltImage.getWidth() / 5, y, 36);
         }

         if(this.animA) {
            g.setClip(x, y - this.arrowImage.getHeight(), this.arrowImage.getWidth() / 5, this.arrowImage.getHeight());
            g.drawImage(this.arrowImage, x - this.bounceA * this.arrowImage.getWidth() / 5, y, 36);
         }
      }

   }

   private void drawCoinCounter(Graphics g, int x, int y) {
      // The counter goes above the anchor when two coin heights fit on screen, and below it
      // otherwise.
      if(y + 3 - 2 * this.coinImage.getHeight() >= 0) {
         // The clip is reset to the whole screen before the text, so the text is not cut by a clip
         // left from an earlier draw.
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         // coinIndex picks both the count and the frame of the 7-frame coin strip. It must stay in
         // 0..6 to fit coinCounts.
         drawOutlinedString(g, (new StringBuffer("X")).append(coinCounts[this.coinIndex]).toString(), x + this.fieldImage.getWidth() / 10 + 2, y - 14 - 2 * this.coinImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 3 - 2 * this.coinImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 3 - 2 * this.coinImage.getHeight(), 20);
         g.setClip(x + 2 + this.coinImage.getWidth() / 7, y + 3 - 2 * this.coinImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.coinImage.getWidth() / 7, y + 3 - 2 * this.coinImage.getHeight(), 20);
         g.setClip(x + 2, y - 2 * this.coinImage.getHeight(), this.coinImage.getWidth() / 7, this.coinImage.getHeight());
         g.drawImage(this.coinImage, x + 2 - this.coinIndex * this.coinImage.getWidth() / 7, y - this.coinImage.getHeight(), 36);
      } else {
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         drawOutlinedString(g, (new StringBuffer("X")).append(coinCounts[this.coinIndex]).toString(), x + this.fieldImage.getWidth() / 10 + 2, y + this.coinImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 5, 20);
         g.setClip(x + 2 + this.coinImage.getWidth() / 7, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.coinImage.getWidth() / 7, y + 5, 20);
         g.setClip(x + 2, y + 2, this.coinImage.getWidth() / 7, this.coinImage.getHeight());
         g.drawImage(this.coinImage, x + 2 - this.coinIndex * this.coinImage.getWidth() / 7, y + 2, 20);
      }

   }

   /**
    * Each character takes a 10x10 cell. Its position in digitKeys is its frame in the digit strip.
    * For "2+", '2' is frame 1, drawn at x, and '+' is frame 10, drawn at x+10 with the strip
    * shifted 100 pixels left.
    */
   public static void drawDigits(Graphics g, int x, int y, String str) {
      // The strip is loaded on first use and shared by all callers.
      if(digitImage == null) {
         try {
            digitImage = Image.createImage("/GameImg/shuzi.png");
         } catch (IOException e) {
         }
      }

      for(int i = 0; i < str.length(); ++i) {
         for(int j = 0; j < digitKeys.length; ++j) {
            // A character not in digitKeys draws nothing, but its cell is still skipped, because
            // the position comes from i.
            if(str.charAt(i) == digitKeys[j]) {
               g.setClip(x + i * 10, y, 10, 10);
               g.drawImage(digitImage, x + i * 10 - j * 10, y, 20);
               break;
            }
         }
      }

   }

	/**
	 * Key codes are shared across screens: 4/13 and 6/14 move left and right, 2/11 and 8/12 move
	 * up and down, 5/10/17 confirm, and 18 goes back. Any key that the branches below do not
	 * handle is dropped.
	 */
	public final void keyPressed(int keyCode) {
		// Set when "continue" is chosen without a saved record, so the next key is swallowed
		// instead of acting on the game-over prompt.
		if (busy) {
			busy = false;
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
				musicEnabled = enableMusic;
				dialogOpen2 = true;
				return;
			}
		} else if (!soundPending && screenState == 13) {
			if (teachTimer >= 10) {
				soundPending = true;
				teachTimer = 0;
				teachImage = null;
				return;
			}
		} else if (!musicPending && screenState == 2) {
			// The first key after the timer swaps in the second tip image and the second key
			// clears the tip. lastKey2 counts these presses; a new game resets it.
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
			switch (screenState) {
			case 0:
				return;
			case 1:
				handleMenuKey2(keyCode);
				return;
			case 2:
				if (gameRunning) {
					// Game keys are ignored while any of these transitional states is set, but the
					// ending check below still runs.
					if (!inputReady && !paused && !confirmMode && !awaitingStart && !acting) {
						handleKeyAction(keyCode);
					}
					if (confirmMode && flagZ) {
						endingSeen = true;
						return;
					}
				}
				return;
			case 3:
				// level selection, clamped to 1..blockCount - 1
				switch (keyCode) {
				case 4:
				case 13:
					level--;
					// Level stays within 1..blockCount - 1. The confirm key starts that level through
					// resetGame, which leaves screenState at 2.
					if (level <= 1) {
						level = 1;
					}
					return;
				case 5:
				case 10:
				case 17:
					gameRunning = false;
					assetsReady = false;
					resetGame();
					return;
				case 6:
				case 14:
					level++;
					if (level >= blockCount - 1) {
						level = blockCount - 1;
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
				case 18:
					// Back goes to the village if its menu is open, otherwise to the game if one
					// is running, otherwise to the title menu.
					if (activePanel != null && activePanel.menuOpen) {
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
				if (hud != null && hud.active) {
					switch (keyCode) {
					case 2:
					case 11:
						hud.selection = 0;
						return;
					case 5:
					case 10:
					case 17:
						// Selection 0 continues from save slot 0 into the village (screenState 13).
						// Any other selection resets and goes to the title. resetGame sets
						// screenState to 2, so the assignment must come after it.
						if (hud.selection == 0) {
							if (!SaveManager.hasJudgeStore()) {
								busy = true;
								return;
							}
							hud.releaseImages();
							SaveManager.loadRecord(0);
							MidiPlayer.trackName = "/mid/title.mid";
							if (musicEnabled) {
								MidiPlayer.playMidi("/mid/title.mid", -1);
								MidiPlayer.resume();
							}
							screenState = 13;
						} else {
							hud.releaseImages();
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
					// Cancelling the exit prompt restores the screen recorded in saveSlotCount when the
					// prompt was opened.
					screenState = saveSlotCount;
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
		if (activePanel != null) {
			if (!activePanel.menuOpen) {
				activePanel.onKey(keyCode);
			}
			if (activePanel.enterRequested) {
				screenState = 2;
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
							topNames[shift] = effectTimer.nameText;
						}
					}
				}
				encodeNumber(saveBuffer, score);
				SaveManager.saveRecord(0);
				return;
			}
			// A confirm key after the name is saved goes back to the title menu with its music.
			MidiPlayer.trackName = "/mid/title.mid";
			if (musicEnabled) {
				MidiPlayer.playMidi("/mid/title.mid", -1);
				MidiPlayer.resume();
			}
			screenState = 1;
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
				// Back moves the cursor one letter left and sets backPressed, but does not leave the
				// screen.
				effectTimer.backPressed = true;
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
	 * always ends with screenState 2.
	 */
	private void resetGame() {
		items = null;
		blocks = null;
		effectTimer = null;
		popup = null;
		awaitingStart = true;
		hurryImage = null;
		tempImage2 = null;
		confirmImage = null;
		highlightImage = null;
		imgCursor = null;
		bubbleTopImage = null;
		backgroundImage3 = null;
		bigImage = null;
		arrowImages = null;
		background = null;
		fieldImage = null;
		bodyImage = null;
		arrowImage = null;
		attackRightImage = null;
		attackRightAltImage = null;
		guardLeftImage = null;
		guardRightImage = null;
		crouchLeftImage = null;
		crouchRightImage = null;
		backgroundImage = null;
		barImage = null;
		digitImage = null;
		ballImage = null;
		boomImage = null;
		slideRightImage = null;
		flagImage = null;
		dieImage = null;
		cloudImages = null;
		sprites = null;
		menuFlags = null;
		for (int i = 0; i < colorUsed.length; i++) {
			colorUsed[i] = false;
		}
		paused2 = false;
		resetFlag = true;
		flagZ = false;
		gameRunning = false;
		tiles = null;
		columns2 = null;
		items2 = null;
		player = null;
		effects = null;
		hud = null;
		overlay = null;
		dialog = null;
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
		// level is at most blockCount (30), so the byte cast does not wrap.
		levelTotal = (byte) level;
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
		animating = false;
		blinking = false;
		confirmMode = false;
		fading = false;
		flagK = false;
		flagL = false;
		flagY = false;
		attackingLeft = false;
		attackingRight = false;
		actionHeldA = false;
		actionHeldB = false;
		forceCamera = false;
		alarmSounded = false;
		ballFalling = false;
		ballBounced = false;
		inputReady = false;
		paused = false;
		pausedCollision = false;
		blockAhead = false;
		bossAlive = false;
		blockBelow = false;
		airborne = false;
		animA = false;
		animB = false;
		gameOver = false;
		blinkOn = false;
		pendingDraw = false;
		acting = false;
		cameraMoving = false;
		animating = false;
		flagZ = false;
		animDir = true;
		dialogOpen = false;
		assetsReady = false;
		screenState = 2;
		System.gc();
	}

	/**
	 * This is the village menu. soundDialogOpen is the music dialog, menuIndex picks among four main
	 * rows (0..3, wrapping), and selectedItem picks among seven shop items (0..6, wrapping).
	 * Seven matches the length of coinCounts.
	 */
	private void handleMenuKey(int keyCode) {
		if (effects.soundDialogOpen) {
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
				effects.soundDialogOpen = false;
				return;
			default:
				return;
			}
		}
		switch (keyCode) {
		case 2:
		case 11:
			if (effects.main) {
				effects.menuIndex--;
				if (effects.menuIndex < 0) {
					effects.menuIndex = 3;
				}
			}
			return;
		case 4:
		case 13:
			if (!effects.buying && !effects.selling) {
				if (effects.shopping) {
					effects.selectedItem--;
					if (effects.selectedItem < 0) {
						effects.selectedItem = 6;
					}
					effects.scrollX = 0;
				}
				return;
			}
			// While a buy or sell confirmation is open, left and right move the button highlight
			// instead of the item. Only the -45 position carries out the trade.
			effects.choiceX = -45;
			return;
		case 5:
		case 10:
		case 17:
			if (effects.shopping) {
				// A purchase takes two presses. The first sets buying and the second applies
				// the trade. The price is column 2 of itemInfo and is subtracted from the encoded
				// score in saveBuffer. The item's count in coinCounts is then raised.
				if (effects.buyTab) {
					if (effects.buying) {
						if (effects.choiceX == -45 && !effects.buyRefused) {
							int score = decodeNumber(saveBuffer, saveOffset);
							System.out.println("原来的a=" + score);
							System.out.println("价格=" + Integer.parseInt(effects.itemInfo[effects.selectedItem][2]));
							int a = score - Integer.parseInt(effects.itemInfo[effects.selectedItem][2]);
							System.out.println("a=" + a);
							encodeNumber(saveBuffer, a);
							System.out.println("" + saveOffset);
							for (int i = 0; i < saveBuffer.length; i++) {
								System.out.println("b_score=" + saveBuffer[i]);
							}
							coinCounts[effects.selectedItem]++;
						}
						effects.buying = false;
						return;
					}
					if (effects.shopping && !effects.buying) {
						effects.choiceX = -45;
						effects.buying = true;
						return;
					}
					return;
				}
				// Selling uses selling as its pending flag. Column 3 of itemInfo is added back to
				// the score and the item's count is lowered.
				if (effects.selling) {
					if (effects.choiceX == -45 && !effects.sellRefused) {
						int score = decodeNumber(saveBuffer, saveOffset);
						System.out.println("价格=" + Integer.parseInt(effects.itemInfo[effects.selectedItem][3]));
						int a = score + Integer.parseInt(effects.itemInfo[effects.selectedItem][3]);
						System.out.println("a =" + a);
						encodeNumber(saveBuffer, a);
						coinCounts[effects.selectedItem]--;
					}
					effects.selling = false;
					return;
				}
				if (effects.shopping && !effects.selling) {
					effects.choiceX = -45;
					effects.selling = true;
					return;
				}
				return;
			}
			if (effects.menuIndex == 0 && !effects.shopping) {
				effects.shopping = true;
				effects.main = false;
				effects.selectedItem = 0;
				return;
			}
			if (effects.menuIndex == 1 && !effects.shopping) {
				effects.soundDialogOpen = true;
				return;
			}
			if (effects.menuIndex == 2 && !effects.shopping) {
				SaveManager.saveRecord(0);
				skipKeyFlag = true;
				return;
			}
			if (effects.menuIndex == 3 && !effects.shopping) {
				// The current screen is stored so that cancelling the exit prompt returns to the
				// village.
				saveSlotCount = screenState;
				screenState = 100;
			}
			return;
		case 6:
		case 14:
			if (!effects.buying && !effects.selling) {
				if (effects.shopping) {
					effects.selectedItem++;
					if (effects.selectedItem > 6) {
						effects.selectedItem = 0;
					}
					effects.scrollX = 0;
				}
				return;
			}
			effects.choiceX = 16;
			return;
		case 8:
		case 12:
			if (effects.main) {
				effects.menuIndex++;
				if (effects.menuIndex > 3) {
					effects.menuIndex = 0;
				}
			}
			return;
		case 16:
			// Key 16 switches the shop between buying and selling.
			if (effects.shopping) {
				if (!effects.buyTab) {
					effects.buyTab = true;
					return;
				}
				effects.buyTab = false;
			}
			return;
		case 18:
			// Back first cancels a pending buy or sell confirmation. Otherwise it returns to the main panel
			// and, during a game, frees the shop and resumes play. Outside the shop it also closes
			// the village menu.
			if (!effects.shopping) {
				activePanel.menuOpen = false;
			}
			if (effects.buying || effects.selling) {
				effects.buying = false;
				effects.selling = false;
				return;
			}
			effects.main = true;
			effects.shopping = false;
			effects.buyTab = true;
			if (dialogOpen) {
				inputReady = false;
				effects.releaseImages();
				effects = null;
				screenState = 2;
			}
			return;
		default:
			return;
		}
	}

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
									soundPending = false;
									musicPending = false;
									teachTimer = 0;
									lastKey2 = 0;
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
										// Once the game is cleared, levels may be chosen freely, from
										// level 1 on.
										if (endingDone && level < 1) {
											level = 1;
										}
										screenState = (byte) (endingDone ? 3 : 13);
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
			if (flagL && !dialogOpen && !actionHeldB && arg0 != 10 && arg0 != 5 && arg0 != 1 && arg0 != 3 && arg0 != 18 && !facingLeft) {
				if (!pausedCollision) {
					handleDirectionKey(arg0);
				}
			} else if (!flagL || facingLeft || (flagL && actionHeldB) || dialogOpen || arg0 == 10 || arg0 == 5 || arg0 == 1 || arg0 == 3 || arg0 == 18) {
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
								flagL = false;
								blockBelow = false;
								airborne = false;
								blockAhead = false;
								bossAlive = false;
							}
							if (((flagL && actionHeldB) || !flagL) && !canMove && !facingLeft && !acting && !pausedCollision
									&& (gravityStep != 0 && blockRight || gravityStep == 0)) {
								walkFrame = 0;
								animCounter = 0;
								frameCount = 0;
								facingLeft2 = false;
								facingRight = true;
								facingLeft = true;
								fading = false;
								flagK = true;
								dashing = true;
								canMove = false;
							}
						}
						break label79;
					case 4:
					case 13:
						if (!dialogOpen) {
							flagC = true;
							if (!pausedCollision && !acting) {
								facingLeft2 = true;
								facingRight = false;
								blockLeft = true;
								blockRight = false;
							}
							if (flagY) {
								flagY = false;
							}
						}
						break label79;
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
									saveSlotCount = screenState;
									screenState = 100;
									break;
							}
							// The popup cursor always returns to the first row after a choice, so
							// the next open starts at the top.
							popup.selectIndex = 0;
						} else if (!dialogOpen) {
							if (flagL) {
								actionHeldB = false;
								actionHeldA = false;
								attackingRight = false;
								attackingLeft = false;
								if (!actionHeldB) {
									flagY = true;
								}
								if (actionHeldA) {
									canMove = true;
								}
								flagL = false;
							}
							if (!canMove && !facingLeft && !pausedCollision && !acting) {
								if (facingLeft2) {
									walkFrame = 4;
								}
								if (facingRight) {
									walkFrame = 0;
								}
								dashing = true;
								facingLeft = true;
								canMove = false;
								fading = false;
								flagK = false;
								frameCount = 0;
							}
						}
						break label79;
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
						break label79;
					case 6:
					case 14:
						if (!dialogOpen) {
							flagC = true;
							if (!pausedCollision && !acting) {
								facingLeft2 = false;
								facingRight = true;
								blockLeft = false;
								blockRight = true;
							}
							if (flagY) {
								flagY = false;
							}
						}
						break label79;
					case 7:
						if ((!pausedCollision && !facingLeft && !canMove && !actionHeldA && !attackingLeft && !acting && !attackingRight) || pausedCollision) {
							if (!pausedCollision) {
								// The item menu opens only if some slot has a count. If every
								// count is zero, the loop reaches the last index and shows the
								// no-items text instead.
								for (int i = 0; i < coinCounts.length; i++) {
									if (coinCounts[i] != 0) {
										pausedCollision = true;
										showNoItemText = false;
										flagC = false;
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
							if (popup.selectIndex > popup.lastRow) {
								popup.selectIndex = 0;
							}
						}
						break label79;
					case 9:
						// An item can be used only while standing still with gravityStep 0, or
						// from the open item menu, and only if the selected slot has a count left,
						// never under the pause popup or while dying.
						if (!dialogOpen && !alarmSounded && ((!facingLeft && !canMove && !actionHeldA && !attackingLeft && !acting && !attackingRight && gravityStep == 0) || pausedCollision)
								&& coinCounts[coinIndex] != 0) {
							for (int i = 0; i < player.spritePools.length; i++) {
								player.spritePools[i].reset();
							}

							switch (coinIndex) {
								case 0:
									player.active[0] = true;
									player.active[0] = true;
									player.fired[0] = true;
									player.reverse[0] = false;
									player.animFrame[0] = 0;
									player.finished[0] = false;
									player.shiftY = ballY;
									player.suppressHud = true;
									coinCounts[0]--;
									break;
								case 1:
									player.active[1] = true;
									player.fired[1] = true;
									player.hyperCharges = 20;
									player.active[1] = true;
									player.reverse[1] = false;
									player.animFrame[1] = 0;
									coinCounts[1]--;
									break;
								case 2:
									player.active[2] = true;
									player.fired[2] = true;
									player.reverse[2] = false;
									player.animFrame[2] = 0;
									player.finished[2] = false;
									player.offsetY[2] = 0;
									player.moveUp[2] = true;
									player.moveDown[2] = false;
									coinCounts[2]--;
									break;
								case 3:
									player.active[3] = true;
									player.fired[3] = true;
									player.reverse[3] = false;
									player.animFrame[3] = 0;
									player.finished[3] = false;
									player.offsetY[3] = 0;
									player.moveUp[3] = true;
									player.moveDown[3] = false;
									coinCounts[3]--;
									break;
								case 4:
									player.active[4] = true;
									player.fired[4] = true;
									player.reverse[4] = false;
									player.animFrame[4] = 0;
									player.finished[4] = false;
									player.offsetY[4] = 0;
									player.moveUp[4] = true;
									player.moveDown[4] = false;
									coinCounts[4]--;
									break;
								case 5:
									player.active[5] = true;
									player.fired[5] = true;
									player.demonCharges = 10;
									player.reverse[5] = false;
									player.animFrame[5] = 0;
									coinCounts[5]--;
									break;
								case 6:
									player.active[6] = true;
									player.fired[6] = true;
									player.reverse[6] = false;
									player.finished[6] = false;
									player.offsetY[6] = 0;
									player.demonRise = 0;
									player.demonBaseY = ballY;
									player.waitTicks = 0;
									player.moveUp[6] = true;
									player.moveDown[6] = false;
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
							if (!dashing && !facingLeft && !fading && !flagK) {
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
						blockBelow = false;
						airborne = false;
						blockAhead = false;
						bossAlive = false;
						attackingRight = false;
						attackingLeft = false;
						actionHeldA = false;
						actionHeldB = false;
						flagL = false;
					}
					if (((flagL && actionHeldB) || !flagL) && !canMove && !facingLeft && !acting && !pausedCollision
							&& (gravityStep != 0 && blockLeft || gravityStep == 0)) {
						walkFrame = 4;
						frameCount = 0;
						animCounter = 0;
						facingLeft2 = true;
						facingRight = false;
						fading = true;
						flagK = false;
						facingLeft = true;
						dashing = true;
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
					animA = true;
					animB = false;
					if (attackingLeft) {
						blockAhead = true;
						bossAlive = false;
					}
					if (attackingRight) {
						blockBelow = true;
						airborne = false;
					}
				}
				return;
			case 4:
			case 13:
				if (actionHeldA || actionHeldB) {
					blockLeft = true;
					blockRight = false;
					facingLeft2 = true;
					facingRight = false;
				}
				// Pressing left while hanging on the right side lets go, unless actionHeldA is
				// set. Pressing right does the same for the left side.
				if (attackingRight && !actionHeldA) {
					attackingRight = false;
					flagY = true;
					canMove = true;
					facingLeft2 = true;
					facingRight = false;
				}
				flagC = true;
				return;
			case 6:
			case 14:
				if (actionHeldA || actionHeldB) {
					blockRight = true;
					blockLeft = false;
					facingLeft2 = false;
					facingRight = true;
				}
				if (attackingLeft && !actionHeldA) {
					attackingLeft = false;
					flagY = true;
					canMove = true;
					facingLeft2 = false;
					facingRight = true;
				}
				flagC = true;
				return;
			case 8:
			case 12:
				if (attackingLeft || attackingRight) {
					animA = false;
					animB = true;
					if (attackingLeft) {
						blockAhead = false;
						bossAlive = true;
					}
					if (attackingRight) {
						blockBelow = false;
						airborne = true;
					}
				}
				// Pressing down while actionHeldA is set drops every hold and lets the player move
				// again.
				if (actionHeldA) {
					attackingRight = false;
					attackingLeft = false;
					actionHeldA = false;
					actionHeldB = false;
					flagY = true;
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
					if (!blockLeft) {
						flagC = false;
						gravityStep = 0;
					}
					blockRight = false;
					break;
				case 2:
				case 11:
					blockAhead = false;
					blockBelow = false;
					break;
				case 8:
				case 12:
					bossAlive = false;
					airborne = false;
					break;
				case 4:
				case 13:
					if (!blockRight) {
						flagC = false;
						gravityStep = 0;
					}
					blockLeft = false;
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
			if (!acting && !player.fired[6] && !player.fired[1]) {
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
							MidiPlayer.trackName = "/mid/8.mid";
							if (musicEnabled) {
								// With the default maxSlots of 8, this sets the volume to 96.
								MidiPlayer.setVolume(maxSlots * 12);
								MidiPlayer.playMidi("/mid/8.mid", 1);
								MidiPlayer.resume();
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

			if (facingLeft) {
				updatePhysics();
				updateLevelAnimation();
			}

			if (flagC) {
				updateHorizontalMovement();
			}

			if ((!flagL && flagC) || canMove) {
				updateRunAnimation();
			}

			if (flagL && !pausedCollision && !acting) {
				updateClimbing();
			}

			// When standing still, the bounce is cleared unless hanging, and the camera is forced
			// only when on the ground, alive and not in free movement.
			if (!flagC && !facingLeft) {
				if (!flagL) {
					bounceA = 0;
				}

				gravityStep = 0;
				if (!flagL && !alarmSounded && !canMove) {
					forceCamera = true;
				}
			}

			// This runs after the idle check, so any motion, hanging or death overrides the
			// forceCamera set just above.
			if (canMove || flagL || alarmSounded || flagC || facingLeft) {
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

    private void updateClimbing() {
        // Each direction moves tentatively and reverts when the move is rejected. The animation
        // still advances while pausedCollision holds the position still.
        if (animA && (blockAhead || blockBelow)) {
            if (!pausedCollision) {
                ballY -= frameDelay;
                if (!isBlockedX()) {
                    ballY += frameDelay;
                }
            }
            // Climbing up runs the five frames 0 to 4 backwards and climbing down runs them
            // forwards. With bombs 0 a frame changes every second call, and in general every
            // bombs + 2 calls.
            if (bounceB > bombs) {
                bounceA--;
                if (bounceA < 0) {
                    bounceA = 4;
                }
                bounceB = 0;
            } else {
                bounceB = (byte) (bounceB + 1);
            }
        }
        if (animB && (bossAlive || airborne)) {
            if (!pausedCollision) {
                ballY += frameDelay;
                if (!isBlockedX()) {
                    ballY -= frameDelay;
                }
            }
            if (bounceB > bombs) {
                bounceA++;
                if (bounceA > 4) {
                    bounceA = 0;
                }
                bounceB = 0;
            } else {
                bounceB = (byte) (bounceB + 1);
            }
        }
        // Side climbing can happen alongside vertical climbing, and all of them share frame and
        // bounceB.
        if (actionHeldA || actionHeldB) {
            if (blockLeft) {
                playerX -= frameDelay;
                if (!isBlockedY()) {
                    playerX += frameDelay;
                }
                if (bounceB > bombs) {
                    bounceA--;
                    if (bounceA < 0) {
                        bounceA = 4;
                    }
                    bounceB = 0;
                } else {
                    bounceB = (byte) (bounceB + 1);
                }
            }
            if (blockRight) {
                playerX += frameDelay;
                if (!isBlockedY()) {
                    playerX -= frameDelay;
                }
                if (bounceB > bombs) {
                    bounceA++;
                    if (bounceA > 4) {
                        bounceA = 0;
                    }
                    bounceB = 0;
                } else {
                    bounceB = (byte) (bounceB + 1);
                }
            }
        }
    }

    private void updateRunAnimation() {
        // Frames only turn while not hanging, but the tick counter keeps running. Left plays the
        // cycle backwards.
        if (flagC || canMove) {
            if (bounceB > bombs) {
                if (!flagL && blockLeft) {
                    bounceA--;
                    if (bounceA < 0) {
                        bounceA = 4;
                    }
                }
                if (!flagL && blockRight) {
                    bounceA++;
                    if (bounceA > 4) {
                        bounceA = 0;
                    }
                }
                bounceB = 0;
            } else {
                bounceB = (byte) (bounceB + 1);
            }
            // Stop running once no direction is held and the cycle is back at its first frame
            if (!blockLeft && !blockRight && bounceA == 0 && !facingLeft) {
                flagC = false;
                gravityStep = 0;
            }
        }
    }

    private void updateLevelAnimation() {
        // With ammo 2, walkFrame changes every 4th call. It is clamped to 0..4 instead of
        // wrapping like frame, and with both flags set a step down and a step up cancel out.
        if (animCounter > ammo) {
            if (facingLeft2) {
                walkFrame--;
                if (walkFrame < 0) {
                    walkFrame = 0;
                }
            }
            if (facingRight) {
                walkFrame++;
                if (walkFrame > 4) {
                    walkFrame = 4;
                }
            }
            animCounter = 0;
        } else {
            animCounter = (byte) (animCounter + 1);
        }
    }

    private void updateHorizontalMovement() {
        // Resets gravityStep each call, undoing the 0 set when running stops.
        gravityStep = baseSpeed;
        if (blockLeft && !flagL) {
            // While jumping sideways or blocked, the player only moves one pixel per step
            if (facingLeft && (!facingLeft || fading || flagK || pausedCollision)) {
                if (!acting && !pausedCollision && !fading && !flagK) {
                    if (!acting) {
                        playerX--;
                    }
                    if (!isBlockedY()) {
                        playerX = playerX + 1;
                    }
                }
            } else if (!acting) {
                // Moves first, then undoes the same amount if isBlockedY rejects the new
                // position. The undo must use the same gravityStep as the move.
                playerX -= gravityStep;
                if (!isBlockedY()) {
                    playerX = playerX + gravityStep;
                }
            }
        }
        if (blockRight && !flagL) {
            if (facingLeft && (!facingLeft || fading || flagK || pausedCollision)) {
                if (!acting && !pausedCollision && !fading && !flagK) {
                    playerX++;
                    if (!isBlockedY()) {
                        playerX = playerX - 1;
                    }
                }
            } else if (!acting) {
                playerX += gravityStep;
                if (!isBlockedY()) {
                    playerX = playerX - gravityStep;
                }
            }
        }
    }

    private void updateScrolling() {
        if (cameraMoving) {
            if (blockLeft && !animA && !animB && (!flagK && facingLeft || !facingLeft)
                    || fading && facingLeft && !attackingLeft && !attackingRight && !pendingB) {
                if (!flagL && !facingLeft) {
                    baseY += gravityStep;
                }
                if (flagL || facingLeft) {
                    if (flagL) {
                        baseY += frameDelay;
                    }
                    if (facingLeft) {
                        // Running can leave gravityStep at 0, so a jump forces at least 2 to keep the
                        // view following the jump.
                        if (gravityStep < 2) {
                            gravityStep = 2;
                        }
                        baseY += gravityStep;
                    }
                }
            }
            if ((blockRight && !animA && !animB && (!fading && facingLeft || !facingLeft) || flagK && facingLeft)
                    && !pendingA && !attackingLeft && !attackingRight) {
                if (!flagL && !facingLeft) {
                    baseY -= gravityStep;
                }
                if (flagL || facingLeft) {
                    if (flagL) {
                        baseY -= frameDelay;
                    }
                    if (facingLeft) {
                        if (gravityStep < 2) {
                            gravityStep = 2;
                        }
                        baseY -= gravityStep;
                    }
                }
            }
            if (!blockRight && !blockLeft && (attackingLeft || attackingRight)
                    && baseY > -(columns * 16 - ScreenSize.width) && baseY < 38) {
                // Map offset and playerX shift together by the same amount, so the player's map
                // position is unchanged while the view recentres on the 70 to 86 band.
                if (playerX > 86) {
                    baseY -= frameDelay;
                    playerX -= frameDelay;
                }
                if (playerX < 70) {
                    baseY += frameDelay;
                    playerX += frameDelay;
                }
            }
        } else if (!blockRight && !blockLeft && (attackingLeft || attackingRight || forceCamera)
                && baseY > -(columns * 16 - ScreenSize.width) && baseY < 38) {
            if (playerX > 86) {
                baseY -= frameDelay;
                playerX -= frameDelay;
            }
            if (playerX < 70) {
                baseY += frameDelay;
                playerX += frameDelay;
            }
        }
        if (animating) {
            if (canMove) {
                cameraOffsetY -= rowCount;
                if (debugLog) {
                    System.out.println("movey");
                }
            }
            if ((blockAhead || blockBelow) && ballY <= dropLimit) {
                cameraOffsetY += frameDelay;
                if (debugLog) {
                    System.out.println("movey1");
                }
            }
            if ((bossAlive || airborne) && ballY >= leftLimitX) {
                cameraOffsetY -= frameDelay;
                if (debugLog) {
                    System.out.println("movey2");
                }
            }
            // Rising adds moveStep to the offset and falling subtracts it. Side climbing is
            // excluded so climbing alone drives the view.
            if (facingLeft && dashing && !actionHeldA) {
                cameraOffsetY += moveStep;
                if (debugLog) {
                    System.out.println("movey4");
                }
            } else if (facingLeft && !dashing && !actionHeldA) {
                cameraOffsetY -= moveStep;
                if (debugLog) {
                    System.out.println("movey3");
                }
            }
            if (!attackingLeft && !attackingRight && !facingLeft) {
                // Keeps ballY inside the 16-pixel band from leftLimitX (groundY - 80) to
                // dropLimit (groundY - 64) by moving view and player together.
                if (ballY > dropLimit && !facingLeft) {
                    cameraOffsetY -= frameDelay;
                    ballY -= frameDelay;
                    if (debugLog) {
                        System.out.println("okokoko11");
                    }
                }
                if (ballY < leftLimitX && !facingLeft) {
                    cameraOffsetY += frameDelay;
                    ballY += frameDelay;
                    if (debugLog) {
                        System.out.println("okokoko");
                    }
                }
                if ((attackingLeft || attackingRight) && cameraOffsetY > -(mapRows * tileHeight - groundY) && cameraOffsetY < 0) {
                    if (ballY <= leftLimitX) {
                        cameraOffsetY += frameDelay;
                        ballY += frameDelay;
                    }
                    if (ballY > dropLimit) {
                        cameraOffsetY -= frameDelay;
                        ballY = ballY - frameDelay;
                    }
                }
            }
        } else if ((ballY < leftLimitX || ballY > dropLimit)
                && (!facingLeft && !blockAhead && !blockBelow && !bossAlive && !airborne || forceCamera)
                && cameraOffsetY > -(mapRows * tileHeight - groundY)
                && cameraOffsetY < 0) {
            // Pull the view back so the player returns inside the vertical scroll band
            if (ballY < leftLimitX) {
                // Catching up uses step + 4 (6 with the default step), which is faster than normal
                // scrolling. Both values move together so the player keeps their map position.
                cameraOffsetY += frameDelay + 4;
                ballY += frameDelay + 4;
            }
            if (ballY > dropLimit) {
                cameraOffsetY -= frameDelay + 4;
                ballY = ballY - (frameDelay + 4);
            }
        }
        if (playerX < 38 && !attackingRight) {
            playerX = 38;
        }
        // Requires fieldImage to be set before this runs; it starts null. A fifth of the image
        // width is kept on screen, so a 100-pixel-wide image stops playerX at ScreenSize.width -
        // 20 unless the player is leaving to the right.
        if (playerX > ScreenSize.width - fieldImage.getWidth() / 5 && !attackingLeft) {
            playerX = ScreenSize.width - fieldImage.getWidth() / 5;
        }
        // Clamping at the top edge also clears both leaving flags.
        if (ballY < 0) {
            ballY = 0;
            attackingRight = false;
            attackingLeft = false;
        }
        if (baseY > 38) {
            baseY = 38;
            cameraMoving = false;
        }
        // Right scroll limit is the map width (16 pixels per column) minus the screen width. For
        // example, 40 columns make 640 pixels, so a 240-pixel screen gives offsets from -400 up to
        // 38. Reaching either limit also ends horizontal scrolling.
        if (baseY < -(columns * 16 - ScreenSize.width)) {
            baseY = -(columns * 16 - ScreenSize.width);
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
            animating = false;
        }
    }

    /**
     * The four copies offset by one pixel form the outline, and the text is drawn last so it sits
     * on top. The Graphics colour is left set to color afterwards.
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
     * Called when the canvas leaves the screen. It stops the MIDlet loop flag and pauses music.
     */
    public final void hideNotify() {
        midlet.running = false;
        musicOn = false;
        MidiPlayer.pause();
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    /**
     * Resumes music and marks the canvas as shown.
     */
    public final void showNotify() {
        musicOn = true;
        MidiPlayer.resume();
    }

    static {
        saveSlotCount = 0;
        counterA = 0;
        counterB = 0;
        endingDone = false;
        digitKeys = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+', '-', '=', '*'};
        // These values are fixed once when the class loads, so ScreenSize.height must already hold
        // the real height by then. With a height of 320, groundY is 284, leftLimitX 204 and
        // dropLimit 220.
        GameController.floorY = ScreenSize.height - 22;
        groundY = ScreenSize.height - 36;
        leftLimitX = groundY - 80;
        dropLimit = groundY - 64;
        lives = 99;
        coinCounts = new int[7];
        lives2 = 3;
        facingRight = true;
        actionHeldA = false;
        actionHeldB = false;
        musicEnabled = true;
        animFrames = new int[7];
        frameDurations = new int[]{42, 64, 86, 108, 120, 142, 164};
        animate = true;
        saveBuffer = new byte[20];
        sharedRandom = new Random();
        // Both are 0 at this point; the constructor sets the real offset.
        saveOffsetStart = saveOffset;
    }
}
