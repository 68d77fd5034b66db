package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas: draws the tile map and the walking enemies and checks them
 * against the player and the player's shots.
 */
public final class GameController extends Canvas {
    public static boolean isFocused = true;
    /**
     * Entries may be null, but the one passed as index to checkBoomHit must not be.
     */
    public ExplosionEffect[] boomSprites;
    /**
     * Every entry is dereferenced without a null check.
     */
    public SpriteState[] goonTiles;
    /**
     * A null entry means no state yet. States are created lazily from lineBuffer and dropped again
     * when the tile is cleared.
     */
    public Ripple[] blockSprites;
    public ItemEffects items;
    public Overlay overlay = null;
    public Random rnd;
    //............images.................
    public Image[] spriteImg;
    public Image playerImg = null;
    public Image bodyImg = null;
    public Image nozzleImg = null;
    public Image deathImg = null;
    //............images.................
    public boolean itemToggle = false;
    public static final int dropLimit = ((GameController) null).groundY - 64;
    public int startCol = 0;
    public int startRow = 0;
    public int blockCount = 0;
    public int totalRows = 0;
    public int drawOffsetX = 0;
    public int drawOffsetY = 0;
    public int windowTop = 38;
    public int windowLeft = 0;
    public int playerScreenX = 38;
    public int playerScreenY = 0;
    public int animCounter;
    /**
     * Map cells indexed [row][col], where 0 is empty. blockSprites must hold totalRows *
     * blockCount entries, indexed row * blockCount + col.
     */
    public int[][] lineBuffer = new int[0][];
    /**
     * frameStep is the tile height and rowStep the tile width, in pixels. Both are used as
     * divisors.
     */
    public byte frameStep = 16;
    public byte rowStep = 16;
    public byte framePace = 2;
    public boolean flipped = false;
    /**
     * checkLanding sets facingWest and facingEast as an opposite pair. Shot checks test each one
     * separately.
     */
    public static boolean facingWest = false;
    public static boolean facingEast = true;
    public boolean allowStep = true;
    public boolean turning = false;
    public boolean standing = false;
    public boolean alarmed = false;
    public boolean pogoing = false;
    public static boolean shootActive = false;
    public static boolean slashActive = false;
    public static boolean bombActive = false;
    public static boolean mouthHole = false;
    public boolean shaken = false;
    public boolean inAir = false;
    public boolean jumping = false;
    public boolean shopping = false;
    public boolean reflecting = false;
    public boolean hovering = false;
    public boolean climbing = false;
    public boolean hopping = false;
    public boolean debugLog = false;
    private boolean landed;
    private boolean walking;
    private Image[] goonImg;
    private Image[] blockImg2;
    private Image blockImg;

    private void drawTiles(Graphics g) {
        landed = false;
        walking = false;
        // windowTop is the horizontal scroll and windowLeft the vertical one. drawGoons uses them
        // the same way.
        drawOffsetY = windowLeft;
        drawOffsetX = windowTop;
        // Despite its name, startCol is the first tile row drawn, and startRow is the first
        // column. Java division truncates toward zero. With frameStep 16 and windowLeft 0 this
        // gives (-16 - 0) / 16 = -1, one row above the screen. With windowLeft -40 it gives 24 /
        // 16 = 1.
        this.startCol = (-frameStep - drawOffsetY) / frameStep;
        this.startRow = (-rowStep - drawOffsetX) / rowStep;
        // The loop covers two more rows than fit on screen, so tiles cut by either edge are still
        // drawn. Out-of-map indices are skipped by the bounds tests inside.
        for (int row = this.startCol; row < ScreenSize.height / frameStep + 2 + this.startCol; row++) {
            for (int col = this.startRow; col < ScreenSize.width / rowStep + 2 + this.startRow; col++) {
                int screenX = drawOffsetX + col * rowStep;
                int screenY = drawOffsetY + row * frameStep;
                // create the tile state lazily for map cells that come into view
                if (row >= 0 && col >= 0 && row < totalRows && col < blockCount && lineBuffer[row][col] != 0
                        && blockSprites[row * blockCount + col] == null) {
                    blockSprites[row * blockCount + col] = new Ripple();
                    // The map value is cut to a byte. Its sign picks the drawing strip, and its
                    // size (7 or less, 8 or more, 18 or more) picks the rules applied.
                    blockSprites[row * blockCount + col].type = (byte) lineBuffer[row][col];
                    blockSprites[row * blockCount + col].alive = true;
                    // Map x of the tile's left edge at 16 pixels per column. updateGoonDirection
                    // compares goon positions against it.
                    blockSprites[row * blockCount + col].spareSize = (short) (col * 16);
                }
                // Cells holding 39 take neither this branch nor the one below, so they are not
                // drawn or collided with here.
                if (row >= 0 && col >= 0 && row < totalRows && col < blockCount && lineBuffer[row][col] != 0
                        && lineBuffer[row][col] != 39
                        && (blockSprites[row * blockCount + col] == null || !blockSprites[row * blockCount + col].finishX)
                        && (blockSprites[row * blockCount + col] == null || !blockSprites[row * blockCount + col].active)) {
                    // Not null here: the lazy creation just above has filled every non-empty
                    // in-bounds cell before this test. checkBlockHit and checkLanding rely on this
                    // and do no null check of their own.
                    if (blockSprites[row * blockCount + col].alive) {
                        if (!shaken && !blockSprites[row * blockCount + col].active) {
                            checkPlayerCollision(screenX, screenY, row, col);
                        }
                        if (Math.abs(blockSprites[row * blockCount + col].type) >= 8 && !shaken
                                && !blockSprites[row * blockCount + col].active) {
                            checkLanding(row, col, screenX, screenY);
                        }
                        if (items.flags[0] && items.triShotActive) {
                            if (facingEast) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerScreenX + items.nozzleImg.getWidth() + items.shiftX + items.shootPause
                                                + items.triShotImg.getWidth(),
                                        -items.nozzleImg.getHeight() / 2 + items.shiftY);
                            }
                            if (facingWest) {
                                checkBlockHit(screenX, screenY, row, col,
                                        playerScreenX - items.altShotImg.getWidth() + items.shiftX + items.shootPause,
                                        -items.altShotImg.getHeight() / 2 + items.shiftY);
                            }
                        }
                        if (!blockSprites[row * blockCount + col].flicker
                                && !blockSprites[row * blockCount + col].frameAnim) {
                            // The clip limits drawing to this one cell, so only one frame of the
                            // strip image appears.
                            g.setClip(screenX, screenY, rowStep, frameStep);
                            // blinking tiles are only drawn on part of the blink cycle
                            if (blockSprites[row * blockCount + col].blinking
                                    && blockSprites[row * blockCount + col].animCount % 5 > 1
                                    || !blockSprites[row * blockCount + col].blinking
                                            && !blockSprites[row * blockCount + col].active) {
                                if (blockSprites[row * blockCount + col].type > 0) {
                                    if (!blockSprites[row * blockCount + col].animated) {
                                        // blockImg is a strip of tile frames, and the clip shows
                                        // one cell. For type 3 with rowStep 16 the strip is
                                        // shifted 32 px left, so the third frame falls in the
                                        // clip.
                                        g.drawImage(blockImg,
                                                screenX - (blockSprites[row * blockCount + col].type - 1) * rowStep,
                                                screenY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        g.drawImage(blockImg2[blockSprites[row * blockCount + col].type - 1],
                                                screenX - blockSprites[row * blockCount + col].blinkCount * rowStep,
                                                screenY, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else {
                                    // A negative type picks strip goonImg[-type - 1], which is six
                                    // frames wide. type3 selects the frame, and the image is drawn
                                    // one pixel higher.
                                    g.drawImage(goonImg[-blockSprites[row * blockCount + col].type - 1],
                                            screenX - blockSprites[row * blockCount + col].type3
                                                    * goonImg[0].getWidth() / 6,
                                            screenY - 1, Graphics.TOP | Graphics.LEFT);
                                    if (blockSprites[row * blockCount + col].moveHigh) {
                                        blockSprites[row * blockCount + col].advance();
                                        if (Math.abs(blockSprites[row * blockCount + col].type) == 7
                                                && !blockSprites[row * blockCount + col].moveRight) {
                                            // Math.abs(rnd.nextInt() % 6) lies in 0..5, so the new
                                            // type is 1..6.
                                            blockSprites[row * blockCount + col].type = (byte) (Math.abs(rnd.nextInt() % 6) + 1);
                                        }
                                        // Once movement ends, the sign of the type is flipped.
                                        // That moves the cell between the goonImg branch
                                        // (negative) and the blockImg branch (positive) above.
                                        if (Math.abs(blockSprites[row * blockCount + col].type) <= 7
                                                && !blockSprites[row * blockCount + col].moveHigh) {
                                            blockSprites[row * blockCount + col].type = (byte) -blockSprites[row * blockCount + col].type;
                                        }
                                    }
                                }
                            }
                        } else {
                            // exploding tile
                            g.setClip(screenX - rowStep / 2, screenY - frameStep / 2, deathImg.getWidth() / 8,
                                    deathImg.getHeight());
                            g.drawImage(deathImg,
                                    screenX - rowStep / 2
                                            - blockSprites[row * blockCount + col].deathFrame * deathImg.getWidth() / 8,
                                    screenY - frameStep / 2, Graphics.TOP | Graphics.LEFT);
                        }
                        if (blockSprites[row * blockCount + col] != null && blockSprites[row * blockCount + col].active) {
                            blockSprites[row * blockCount + col].draw(g, screenX, screenY);
                        }
                    }
                } else if (row >= 0 && col >= 0 && row < totalRows && col < blockCount
                        && (lineBuffer[row][col] == 0 || blockSprites[row * blockCount + col] != null
                                && blockSprites[row * blockCount + col].finishX)) {
                    // The score text is drawn before incLevel, so the last step is still shown.
                    // When finishX drops, the cell becomes empty on the map as well.
                    if (blockSprites[row * blockCount + col] != null && blockSprites[row * blockCount + col].finishX) {
                        // rising score text of a cleared tile
                        drawNum(g, screenX, screenY + blockSprites[row * blockCount + col].offsetY,
                                new StringBuffer("+").append(blockSprites[row * blockCount + col].flickCount).toString());
                        blockSprites[row * blockCount + col].incLevel();
                        if (!blockSprites[row * blockCount + col].finishX) {
                            lineBuffer[row][col] = 0;
                            blockSprites[row * blockCount + col] = null;
                        }
                    }
                    // Empty cells still run checkLanding, so edge grabs and move endings can match
                    // against open space.
                    checkLanding(row, col, screenX, screenY);
                }
            }
        }
        // This second pass covers the whole map, not just the drawn window, so tiles keep ticking
        // off screen. Everything is frozen while shaken or alarmed.
        for (int row = 0; row < totalRows; row++) {
            for (int col = 0; col < blockCount; col++) {
                if (blockSprites[row * blockCount + col] != null && blockSprites[row * blockCount + col].alive && !shaken
                        && !alarmed) {
                    if (Math.abs(blockSprites[row * blockCount + col].type) <= 7) {
                        blockSprites[row * blockCount + col].tick();
                        // A blinking tile that dies in tick is removed together with its map cell.
                        if (blockSprites[row * blockCount + col].blinking && !blockSprites[row * blockCount + col].alive) {
                            blockSprites[row * blockCount + col] = null;
                            lineBuffer[row][col] = 0;
                        }
                    }
                    if (blockSprites[row * blockCount + col] != null && (blockSprites[row * blockCount + col].flicker
                            || blockSprites[row * blockCount + col].frameAnim)) {
                        blockSprites[row * blockCount + col].animate();
                        if (!blockSprites[row * blockCount + col].alive && !shaken && !alarmed) {
                            // type 3 tiles set off the tiles around them
                            if (Math.abs(blockSprites[row * blockCount + col].type) == 3) {
                                // Neighbour states are created first because off-screen cells may
                                // have none yet.
                                for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                                    for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                                        if (nearRow >= 0 && nearCol >= 0 && nearRow < totalRows && nearCol < blockCount
                                                && lineBuffer[nearRow][nearCol] != 0) {
                                            if (blockSprites[nearRow * blockCount + nearCol] == null) {
                                                blockSprites[nearRow * blockCount + nearCol] = new Ripple();
                                                blockSprites[nearRow * blockCount + nearCol].type = (byte) lineBuffer[nearRow][nearCol];
                                                blockSprites[nearRow * blockCount + nearCol].alive = true;
                                                blockSprites[nearRow * blockCount + nearCol].spareSize = (short) (nearCol * 16);
                                            }
                                            if (Math.abs(blockSprites[nearRow * blockCount + nearCol].type) != 3) {
                                                if (!blockSprites[nearRow * blockCount + nearCol].frameAnim
                                                        && Math.abs(blockSprites[nearRow * blockCount + nearCol].type) < 18) {
                                                    blockSprites[nearRow * blockCount + nearCol].frameAnim = true;
                                                }
                                            } else if (Math.abs(blockSprites[nearRow * blockCount + nearCol].type) == 3
                                                    && !blockSprites[nearRow * blockCount + nearCol].flicker
                                                    && Math.abs(blockSprites[nearRow * blockCount + nearCol].type) < 18) {
                                                blockSprites[nearRow * blockCount + nearCol].flicker = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // The map cell has to be cleared along with the state, or the lazy
                            // creation would bring the tile back the next time it is in view.
                            blockSprites[row * blockCount + col] = null;
                            lineBuffer[row][col] = 0;
                        }
                    }
                }
                // drop idle tile states that are out of view
                if ((row < this.startCol || row >= ScreenSize.height / frameStep + 2 + this.startCol)
                        && col >= ScreenSize.width / rowStep + 2 + this.startRow && lineBuffer[row][col] != 0
                        && blockSprites[row * blockCount + col] != null && !blockSprites[row * blockCount + col].flicker
                        && !blockSprites[row * blockCount + col].frameAnim && !blockSprites[row * blockCount + col].blinking
                        && !blockSprites[row * blockCount + col].moveHigh && !blockSprites[row * blockCount + col].moveRight
                        && !blockSprites[row * blockCount + col].finishX && !blockSprites[row * blockCount + col].hitByShot
                        && !blockSprites[row * blockCount + col].active) {
                    blockSprites[row * blockCount + col] = null;
                }
            }
        }
        // pogoing stays true while any of the four static move flags is set. checkLanding only
        // ends those moves while it is true.
        if (!shootActive && !slashActive && !bombActive && !mouthHole) {
            pogoing = false;
            return;
        }
        pogoing = true;
        framePace = 2;
    }

    private void updateGoonDirection(int goon, int row, int col) {
        // start falling when both tiles below are empty
        if (col + 1 < blockCount && row + 1 < totalRows && lineBuffer[row + 1][col + 1] == 0
                && lineBuffer[row + 1][col] == 0 && !goonTiles[goon].falling
                && goonTiles[goon].x + goonTiles[goon].offsetX == col * rowStep) {
            goonTiles[goon].falling = true;
        }
        SpriteState sprite;
        boolean turnLeft;
        if (goonTiles[goon].movingLeft) {
            if (col - 1 >= 0 && row < totalRows && lineBuffer[row][col - 1] != 0
                    && blockSprites[row * blockCount + (col - 1)] == null
                    && blockSprites[row * blockCount + (col - 1)] == null) {
                blockSprites[row * blockCount + (col - 1)] = new Ripple();
                blockSprites[row * blockCount + (col - 1)].type = (byte) lineBuffer[row][col - 1];
                if (blockSprites[row * blockCount + (col - 1)].type != 0) {
                    blockSprites[row * blockCount + (col - 1)].alive = true;
                }
                blockSprites[row * blockCount + (col - 1)].spareSize = (short) ((col - 1) * 16);
            }
            // turn around at a solid tile on the left
            if (col - 1 < 0 || row >= totalRows || blockSprites[row * blockCount + (col - 1)] == null
                    || Math.abs(blockSprites[row * blockCount + (col - 1)].type) > 7
                    || !blockSprites[row * blockCount + (col - 1)].alive
                    || goonTiles[goon].x + goonTiles[goon].offsetX > blockSprites[row * blockCount + (col - 1)].spareSize + 16) {
                return;
            }
            sprite = goonTiles[goon];
            turnLeft = false;
        } else {
            // Moving right looks two cells ahead. spriteImg[0].getWidth() / 3 is one goon frame,
            // so the goon turns one frame width before the tile's left edge.
            if (col + 2 < blockCount && row < totalRows && lineBuffer[row][col + 2] != 0
                    && blockSprites[row * blockCount + (col + 2)] == null
                    && blockSprites[row * blockCount + (col + 2)] == null) {
                blockSprites[row * blockCount + (col + 2)] = new Ripple();
                blockSprites[row * blockCount + (col + 2)].type = (byte) lineBuffer[row][col + 2];
                if (blockSprites[row * blockCount + (col + 2)].type != 0) {
                    blockSprites[row * blockCount + (col + 2)].alive = true;
                }
                blockSprites[row * blockCount + (col + 2)].spareSize = (short) ((col + 2) * 16);
            }
            if (col + 1 < blockCount && row < totalRows && lineBuffer[row][col + 1] != 0
                    && blockSprites[row * blockCount + (col + 1)] == null
                    && blockSprites[row * blockCount + (col + 1)] == null) {
                blockSprites[row * blockCount + (col + 1)] = new Ripple();
                blockSprites[row * blockCount + (col + 1)].type = (byte) lineBuffer[row][col + 1];
                if (blockSprites[row * blockCount + (col + 1)].type != 0) {
                    blockSprites[row * blockCount + (col + 1)].alive = true;
                }
                blockSprites[row * blockCount + (col + 1)].spareSize = (short) ((col + 1) * 16);
            }
            if (col + 2 < blockCount && row < totalRows && blockSprites[row * blockCount + (col + 2)] != null
                    && Math.abs(blockSprites[row * blockCount + (col + 2)].type) <= 7
                    && blockSprites[row * blockCount + (col + 2)].alive
                    && goonTiles[goon].x + goonTiles[goon].offsetX >= blockSprites[row * blockCount + (col + 2)].spareSize
                            - spriteImg[0].getWidth() / 3) {
                // The col + 2 test may already set movingLeft. The return below then keeps it,
                // even when col + 1 gives no reason to turn.
                goonTiles[goon].movingLeft = true;
            }
            // turn around at a solid tile on the right
            if (col + 1 >= blockCount || row >= totalRows || blockSprites[row * blockCount + (col + 1)] == null
                    || Math.abs(blockSprites[row * blockCount + (col + 1)].type) > 7
                    || !blockSprites[row * blockCount + (col + 1)].alive
                    || goonTiles[goon].x + goonTiles[goon].offsetX < blockSprites[row * blockCount + (col + 1)].spareSize
                            - spriteImg[0].getWidth() / 3) {
                return;
            }
            sprite = goonTiles[goon];
            turnLeft = true;
        }
        // Both branches end here with the chosen direction.
        sprite.movingLeft = turnLeft;
    }

    private void drawGoons(Graphics g) {
        for (int i = 0; i < goonTiles.length; i++) {
            if (goonTiles[i].alive) {
                if (goonTiles[i].exploding) {
                    for (int part = 0; part < 2; part++) {
                        // Each exploding goon is drawn as two copies, half a frame apart (width /
                        // 16 against a frame of width / 8) and 10 px higher.
                        g.setClip(goonTiles[i].x + goonTiles[i].offsetX + part * deathImg.getWidth() / 16 + windowTop,
                                goonTiles[i].y + goonTiles[i].offsetY + windowLeft - 10, deathImg.getWidth() / 8,
                                deathImg.getHeight());
                        g.drawImage(deathImg,
                                goonTiles[i].x + goonTiles[i].offsetX + part * deathImg.getWidth() / 16 + windowTop
                                        - goonTiles[i].explodeFrame * deathImg.getWidth() / 8,
                                goonTiles[i].y + goonTiles[i].offsetY + windowLeft - 10, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(goonTiles[i].x + goonTiles[i].offsetX + windowTop,
                            goonTiles[i].y + goonTiles[i].offsetY + goonTiles[i].bobY + windowLeft,
                            spriteImg[0].getWidth() / 3, spriteImg[0].getHeight());
                    if (goonTiles[i].movingLeft) {
                        // Both strips are stepped by the frame width of spriteImg[0], so
                        // spriteImg[1] must have the same frame width.
                        g.drawImage(spriteImg[0],
                                goonTiles[i].x + goonTiles[i].offsetX + windowTop
                                        - goonTiles[i].frame * spriteImg[0].getWidth() / 3,
                                goonTiles[i].y + goonTiles[i].offsetY + goonTiles[i].bobY + windowLeft,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (!goonTiles[i].movingLeft) {
                        g.drawImage(spriteImg[1],
                                goonTiles[i].x + goonTiles[i].offsetX + windowTop
                                        - goonTiles[i].frame * spriteImg[0].getWidth() / 3,
                                goonTiles[i].y + goonTiles[i].offsetY + goonTiles[i].bobY + windowLeft,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    // The last argument is false for contact with the player and true for shots.
                    checkGoonHit(playerScreenX, playerScreenY, goonTiles[i].x + goonTiles[i].offsetX + windowTop,
                            goonTiles[i].y + goonTiles[i].offsetY + goonTiles[i].bobY + windowLeft, i, false);
                }
                // Shot checks also run for goons that are exploding.
                if (items.flags[0] && items.triShotActive) {
                    if (facingEast) {
                        checkGoonHit(playerScreenX + items.altShotImg.getWidth() + items.shiftX,
                                -items.altShotImg.getHeight() / 2 + items.shiftY,
                                goonTiles[i].x + goonTiles[i].offsetX + windowTop,
                                goonTiles[i].y + goonTiles[i].offsetY + windowLeft, i, true);
                    }
                    if (facingWest) {
                        checkGoonHit(playerScreenX - items.altShotImg.getWidth() + items.shiftX,
                                playerScreenY - items.altShotImg.getHeight() / 2 + items.shiftY,
                                goonTiles[i].x + goonTiles[i].offsetX + windowTop,
                                goonTiles[i].y + goonTiles[i].offsetY + windowLeft, i, true);
                    }
                }
            }
        }
    }

    private void checkBoomHit(int boxX, int boxY, int index, int pointX, int pointY) {
        // Only a resting sprite can be hit, one whose posY equals baseY. The point must lie inside
        // one tile-sized box.
        if (pointX >= boxX && pointX <= boxX + rowStep && pointY >= boxY && pointY <= boxY + frameStep
                && !boomSprites[index].hit && !boomSprites[index].chainHit
                && boomSprites[index].baseY == boomSprites[index].posY) {
            boomSprites[index].hit = true;
            items.triShotActive = false;
        }
        // This runs whenever the shot is spent, not only after a hit in this call. It sets off
        // every resting sprite within 16 px above or below this one, and that can include this
        // one.
        if (!items.triShotActive) {
            // set off the resting neighbours on about the same height
            for (int other = 0; other < boomSprites.length; other++) {
                if (boomSprites[other] != null && boomSprites[other].visible && !boomSprites[other].chainHit
                        && !boomSprites[other].hit && boomSprites[other].posY == boomSprites[other].baseY
                        && boomSprites[other].posY >= boomSprites[index].posY - 16
                        && boomSprites[other].posY <= boomSprites[index].posY + 16) {
                    boomSprites[other].chainHit = true;
                }
            }
            return;
        }
    }

    private void checkBlockHit(int tileX, int tileY, int row, int col, int shotX, int shotY) {
        // The two tests differ only in whether the top edge counts. A tile counts unless both
        // flicker and frameAnim are already set, and tiles of type 18 or more cannot be hit.
        if (shotX <= tileX + rowStep && shotX >= tileX && shotY > tileY && shotY <= tileY + frameStep
                && (!blockSprites[row * blockCount + col].flicker || !blockSprites[row * blockCount + col].frameAnim)
                && Math.abs(blockSprites[row * blockCount + col].type) < 18) {
            blockSprites[row * blockCount + col].flicker = true;
            blockSprites[row * blockCount + col].hitByShot = true;
            items.triShotActive = false;
        }
        if (shotX >= tileX && shotX <= tileX + rowStep && shotY >= tileY && shotY <= tileY + frameStep
                && (!blockSprites[row * blockCount + col].flicker || !blockSprites[row * blockCount + col].frameAnim)
                && Math.abs(blockSprites[row * blockCount + col].type) < 18) {
            blockSprites[row * blockCount + col].hitByShot = true;
            blockSprites[row * blockCount + col].flicker = true;
            items.triShotActive = false;
        }
        // drawTiles calls this only while triShotActive is true, so the spread follows a hit in
        // this call. The 3 x 3 loop includes the hit cell itself.
        if (!items.triShotActive) {
            // spread the hit to the surrounding tiles
            for (int nearRow = row - 1; nearRow <= row + 1; nearRow++) {
                for (int nearCol = col - 1; nearCol <= col + 1; nearCol++) {
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < totalRows && nearCol < blockCount
                            && lineBuffer[nearRow][nearCol] != 0 && blockSprites[nearRow * blockCount + nearCol] == null) {
                        blockSprites[nearRow * blockCount + nearCol] = new Ripple();
                        blockSprites[nearRow * blockCount + nearCol].type = (byte) lineBuffer[nearRow][nearCol];
                        blockSprites[nearRow * blockCount + nearCol].alive = true;
                        blockSprites[nearRow * blockCount + nearCol].spareSize = (short) (nearCol * 16);
                    }
                    // When the hit tile is type 3, no neighbour gets frameAnim here.
                    if (nearRow >= 0 && nearCol >= 0 && nearRow < totalRows && nearCol < blockCount
                            && blockSprites[nearRow * blockCount + nearCol] != null
                            && blockSprites[nearRow * blockCount + nearCol].alive
                            && Math.abs(blockSprites[row * blockCount + col].type) != 3
                            && !blockSprites[nearRow * blockCount + nearCol].frameAnim) {
                        if (Math.abs(blockSprites[row * blockCount + col].type) < 18) {
                            blockSprites[nearRow * blockCount + nearCol].frameAnim = true;
                        } else if (Math.abs(blockSprites[row * blockCount + col].type) == 3
                                && !blockSprites[nearRow * blockCount + nearCol].flicker
                                && Math.abs(blockSprites[row * blockCount + col].type) < 18) {
                            blockSprites[nearRow * blockCount + nearCol].flicker = true;
                        }
                    }
                }
            }
            return;
        }
    }

    private void checkLanding(int row, int col, int drawX, int drawY) {
        // These endings apply only while a move flag is set and the player is neither hovering nor
        // flipped. The edge grabs further down apply regardless.
        if (pogoing && !hovering && !flipped) {
            // playerImg.getWidth() / 5 serves as the player's width and / 10 as half of it. For a
            // 100 px image that is 20 and 10.
            if (mouthHole && reflecting && this.playerScreenX + playerImg.getWidth() / 5 >= drawX + 8
                    && this.playerScreenX <= drawX + rowStep - playerImg.getWidth() / 10 && playerScreenY > drawY - frameStep
                    && playerScreenY <= drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 2 ").append(col).toString());
                }
                mouthHole = false;
            }
            // This matches only when x lands exactly on the tile's right edge.
            if (shootActive && jumping && this.playerScreenX == drawX + rowStep && playerScreenY > drawY
                    && playerScreenY <= drawY + frameStep) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 5 ").append(col).toString());
                }
                shootActive = false;
            }
            if (turning && this.playerScreenX >= drawX - playerImg.getWidth() / 10
                    && this.playerScreenX <= drawX + rowStep - playerImg.getWidth() / 10 && playerScreenY == drawY) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 6 ").append(col).toString());
                }
                mouthHole = false;
            }
            // A bomb ends only when y equals the tile bottom plus the nozzle height exactly. This
            // test covers the cell to the left, and the next test covers this cell.
            if (bombActive && this.playerScreenX <= drawX && this.playerScreenX >= drawX - rowStep
                    && playerScreenY == drawY + frameStep + nozzleImg.getHeight()) {
                bombActive = false;
                allowStep = true;
            }
            if (bombActive && this.playerScreenX < drawX + rowStep - 5 && this.playerScreenX >= drawX
                    && playerScreenY == drawY + frameStep + nozzleImg.getHeight()) {
                bombActive = false;
                allowStep = true;
            }
            if (slashActive && reflecting && this.playerScreenX + bodyImg.getWidth() / 5 == drawX
                    && playerScreenY <= drawY + frameStep && playerScreenY >= drawY + 3) {
                if (debugLog) {
                    System.out.println(new StringBuffer(String.valueOf(row)).append(" 13 ").append(col).toString());
                }
                slashActive = false;
            }
        }
        // grab the edge on the right side of the tile
        if (shopping && slashActive && this.playerScreenX <= drawX - rowStep
                && this.playerScreenX + playerImg.getWidth() / 5 >= drawX && playerScreenY > drawY + frameStep / 2 - 2
                && playerScreenY <= drawY + frameStep + 8) {
            allowStep = false;
            // The player is snapped just past the tile's left edge and 5 px below its bottom,
            // facing east. The hold is kept by clearing allowStep.
            this.playerScreenX = drawX - playerImg.getWidth() / 10 + 2;
            playerScreenY = drawY + frameStep + 5;
            facingEast = true;
            facingWest = false;
            mouthHole = true;
            slashActive = false;
            hovering = false;
            shopping = false;
        }
        // grab the edge on the left side of the tile
        if (shootActive && inAir && this.playerScreenX == drawX + rowStep && playerScreenY > drawY + frameStep / 2 - 2
                && playerScreenY <= drawY + frameStep + 8) {
            // The player is snapped to the tile's bottom-left corner, facing west.
            this.playerScreenX = drawX;
            playerScreenY = drawY + frameStep;
            mouthHole = true;
            shootActive = false;
            climbing = false;
            facingWest = true;
            inAir = false;
            facingEast = false;
        }
        // This applies when the player's centre (x + width / 10) is over the tile and no move flag
        // is set. The player may step again and any hold is released.
        if (this.playerScreenX + playerImg.getWidth() / 10 >= drawX
                && this.playerScreenX + playerImg.getWidth() / 10 <= drawX + rowStep && playerScreenY >= drawY
                && playerScreenY < drawY + frameStep && !standing && !bombActive && !shootActive && !slashActive) {
            allowStep = true;
            if (!bombActive && !shootActive && !slashActive) {
                mouthHole = false;
            }
        }
    }
}
