package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
    public Sprite[] sprites;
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
    public static Image extraImage;
    public Image ballImage;
    public Image boomImage;
    public Image slideRightImage;
    public Image flagImage;
    public Image dieImage;
    public Image[] cloudImages;
    public Image confirmImage;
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
    private static int coinIndex;
    private static int[] coinCounts;
    private static byte lives2;
    public byte walkFrame;
    public byte coinIndexByte;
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
    public boolean paused;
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
        this.coinIndexByte = 0;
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
            coinIndex = 0;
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
        coinIndex = slot;
    }

    public static int getSlotIndex() {
        return coinIndex;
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
        // drawSaveOverlay reloads saveImage whenever the overlay shows again.
        if (!skipKeyFlag && saveImage != null) { // Release the save image when its overlay is inactive.
            saveImage = null;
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
                                    updateCamera();
                                }
                                drawTiles(graphics);
                                for (int i = 0; i < blocks.length; i++) {
                                    // A creature is drawn only while it lies between 38 minus a
                                    // third of a frame width and the screen width, and between the
                                    // top and groundY.
                                    if (blocks[i].active && blocks[i].bobOffset + blocks[i].posX + baseY >= 38 - creatureFrames[0].getWidth() / 3 && blocks[i].bobOffset + blocks[i].posX + baseY <= ScreenSize.width && blocks[i].frameOffset + blocks[i].posY + blocks[i].stepCounter + cameraOffsetY >= 0 && blocks[i].frameOffset + blocks[i].posY + blocks[i].stepCounter + cameraOffsetY <= groundY) {
                                        drawCreatures(graphics);
                                    }
                                    if (blocks[i].active && !alarmSounded && !confirmMode) {
                                        blocks[i].update();
                                        // These are the creature's tile column and row, with
                                        // 16-pixel tiles.
                                        blocks[i].marker = (blocks[i].posX + blocks[i].bobOffset) / 16;
                                        blocks[i].pending = (blocks[i].posY + blocks[i].frameOffset) / 16;
                                        checkCreatureTurn(i, blocks[i].pending, blocks[i].marker);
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
                                        if (!updatePhysicsStep()) {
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
                                drawPlayer(graphics);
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
                drawPauseScreen(graphics);
                break;
            case 5:
                drawResultScreen(graphics);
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
        if (!effectTimer.nameConfirmed) {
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
