package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameController extends Canvas {
    public static boolean musicOn = true;
    public static boolean gameRunning = false;
    public static int level = 0;
    public static int blockCount = 30;
    public static byte[] saveData;

    public ExplosionEffect[] sprites;
    public boolean[] menuFlags;
    /**
     * One flag per colour index 0..6, set while a landed sprite of that colour is waiting to be
     * matched.
     */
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

    public Image[] creatureFrames;
    public Image backgroundImage3 = null;
    public Image bigImage = null;

    public static Image[] arrowImages;
    public Image background = null;
    public Image fieldImage = null;
    public Image bodyImage = null;
    public Image arrowImage = null;
    public Image attackRightImage = null;
    public Image attackRightAltImage = null;
    public Image guardLeftImage = null;
    public Image guardRightImage = null;
    public Image crouchLeftImage = null;
    public Image crouchRightImage = null;
    public Image backgroundImage = null;
    public Image moonImage = null;
    public static Image reserveImage = null;
    public Image ballImage = null;
    public Image boomImage = null;
    public Image slideRightImage = null;
    public Image flagImage = null;
    public Image dieImage = null;
    public Image[] cloudImages;
    public static Image fogImage = null;
    public static Image coinImage = null;

    public int[] counters;
    /**
     * Landing row for the bottom of both stacking columns; each higher row is 16 px above it.
     */
    public static int floorY = ScreenSize.height - 22;
    public int frameCounter = 0;
    public int spawnThreshold;
    public boolean dirty = false;

    public static final int dropLimit = ((GameController) null).groundY - 64;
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
    public int[][] grid = new int[0][];

    public static int lives = 99;
    private static byte lives2 = 3;
    public byte levelTotal = 1;
    public byte loadStep = 0;
    public byte tileHeight = 16;
    public byte tileWidth = 16;
    public byte dieFrame = 0;
    public byte dropTimer = 0;
    public byte moveDir = 1;
    public byte lastKey = 0;

    public static boolean facingLeft2 = false;
    public static boolean facingRight = true;
    public boolean invulnerable = false;
    public boolean confirmMode = false;
    public boolean alarmSounded = false;
    public boolean paused = false;
    public static boolean acting = false;
    public static boolean musicEnabled = true;
    public boolean assetsReady = false;
    public boolean awaitingStart = true;
    public boolean flagCg = false;
    public boolean initialized = false;
    public byte warningBlink = 0;
    public int blinkPhase = ScreenSize.width;

    public Image tempImage2;
    public static int maxSlots = 8;
    private Image[] frameImages;
    private Image[] blockFrames;
    private Image blockImage;
    private static byte[] saveBuffer = new byte[20];
    private static int saveOffset;

    private void drawEnemies(Graphics graphics) {
        // The threshold shrinks as level grows, so sprites spawn sooner on later levels.
        this.spawnThreshold = blockCount + 3 - level;
        if (!this.dirty && !this.paused2 && !this.player.effectOn[4] && !acting && !this.player.shooting && !this.player.itemOn[6]) {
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
                if (this.player.effectOn[4] || this.player.itemOn[6] || acting) {
                    // While effect 4 is on and has hit, every resting sprite at or above ballY +
                    // effectOffsets[4] - 24 - effect image height explodes. Every slot row at or
                    // below that line is freed.
                    if (this.player.effectOn[4] && this.player.effectHit[4] && !this.sprites[idx].active && ballY + this.player.effectOffsets[4] - 24 - this.player.effectImage.getHeight() >= this.sprites[idx].offsetY) {
                        this.paused2 = true;
                        this.sprites[idx].active = true;

                        for (int inner = 0; inner < this.menuFlags.length; inner++) {
                            if (ballY + this.player.effectOffsets[4] - 24 - this.player.effectImage.getHeight() >= floorY - inner / 2 * 16) {
                                this.menuFlags[inner] = false;
                            }
                        }
                    }
                } else {
                    // Same as resetFlag || !pendingReset. During a reset, sprites spawned since
                    // then (pendingReset still set) are frozen until it ends.
                    if (!this.player.shooting && !this.awaitingStart && !this.paused && (!this.resetFlag && !this.sprites[idx].pendingReset || this.resetFlag)) {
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
                if (this.player.itemOn[0] && this.player.shooting) {
                    this.checkEnemyHit(this.sprites[idx].frame, this.sprites[idx].offsetY, idx, this.playerX - this.player.leftImage.getWidth() + this.player.shotX, this.player.shotY);
                }

                // boomImage holds 8 frames side by side, and timer picks the frame. The frame is
                // centred on the tile by backing off half a tile in each direction.
                if (this.sprites[idx].falling && (this.sprites[idx].active || this.sprites[idx].fading)) {
                    graphics.setClip(this.sprites[idx].frame - this.tileWidth / 2, this.sprites[idx].offsetY - this.tileHeight / 2, this.boomImage.getWidth() / 8, this.boomImage.getHeight());
                    graphics.drawImage(this.boomImage, this.sprites[idx].frame - this.tileWidth / 2 - this.sprites[idx].timer * this.boomImage.getWidth() / 8, this.sprites[idx].offsetY - this.tileHeight / 2, 20);
                    graphics.setColor(255, 255, 255);
                    this.drawDigits(graphics, this.sprites[idx].frame - 2, this.sprites[idx].offsetY, "+1");
                    // Explosions only advance when no action is running, unless effect 4 is on.
                    if (!acting || (acting && this.player.effectOn[4])) {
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
        if (player.itemOn[0]) {
            if (facingRight) {
                graphics.setClip(40, panelY + 7, player.rightImage.getWidth(), player.rightImage.getHeight());
                graphics.drawImage(player.rightImage, 40, panelY + 7 + player.rightImage.getHeight(), 36);
            }

            if (facingLeft2) {
                graphics.setClip(45, panelY + 7, player.leftImage.getWidth(), player.leftImage.getHeight());
                graphics.drawImage(player.leftImage, 45, panelY + 7 + player.leftImage.getHeight(), 36);
            }
        }

        if (!player.itemOn[0] && !alarmSounded && invulnerable) {
            for (int dropIndex = 0; dropIndex < player.drops.length - 1; dropIndex++) {
                if (player.drops[dropIndex].visible) {
                    if (facingRight) {
                        // fogImage is an 8-frame strip, and the drop's frame picks the column.
                        graphics.setClip(35, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 35 - player.drops[dropIndex].frame * fogImage.getWidth() / 8, panelY + 10, 20);
                    }

                    if (facingLeft2) {
                        graphics.setClip(55, panelY + 10, fogImage.getWidth() / 8, fogImage.getHeight());
                        graphics.drawImage(fogImage, 55 - player.drops[dropIndex].frame * fogImage.getWidth() / 8, panelY + 10, 20);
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
                                this.tiles[row * this.columns + col].active = true;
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
}
