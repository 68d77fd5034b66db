package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainMIDlet;

/**
 * Canvas driving player movement, animation frames and map scrolling. Many flags are static, so
 * every instance shares them.
 */
public final class GameController extends Canvas {
    public static boolean isShown = true;
    public QuadTile[] tiles;
    public ItemEffects itemEffects;
    public Obstacle[] obstacles;
    public SpriteState[] spriteStates;
    public ItemShopView itemShop;
    public GameOverScreen gameOverScreen;
    public NameInputScreen nameInput;
    public Image playerImage = null;
    public static final int VIEW_HEIGHT = Dimensions.OLD_SCREEN_HEIGHT - 36;
    public static final int SCROLL_TOP = VIEW_HEIGHT - 80;
    public static final int SCROLL_BOTTOM = VIEW_HEIGHT - 64;
    public int mapColumns = 0;
    public int mapRows = 0;
    public int mapOffsetX = 38;
    public int mapOffsetY = 0;
    public int playerX = 38;
    public int playerY = 0;
    public int counter;
    public int verticalSpeed = 0;
    public byte animLevel = 0;
    public byte tileHeight = 16;
    public byte fallSpeed = 2;
    public byte moveStep = 4;
    public byte baseMoveStep = 4;
    public byte frame = 0;
    public byte frameTick = 0;
    public byte frameDelay = 0;
    public byte levelTick = 0;
    public byte levelDelay = 2;
    public byte step = 2;
    public boolean jumping = false;
    public static boolean animLevelDown = false;
    public static boolean animLevelUp = true;
    public boolean falling = true;
    public boolean running = false;
    public boolean leftPressed = false;
    public boolean rightPressed = false;
    public boolean rising = false;
    public boolean scrollingX = false;
    public boolean scrollingY = false;
    public boolean jumpLeft = false;
    public boolean jumpRight = false;
    public boolean hanging = false;
    public static boolean leavingRight = false;
    public static boolean leavingLeft = false;
    public static boolean sideClimb = false;
    public static boolean sideClimbAlt = false;
    public boolean recenter = false;
    public static boolean movementBlocked = false;
    public boolean climbUp = false;
    public boolean climbDown = false;
    public boolean climbUpAlt = false;
    public boolean climbDownAlt = false;
    public boolean upPressed = false;
    public boolean downPressed = false;
    public static boolean horizontalBlocked = false;
    public boolean debug = false;
    public MainMIDlet midlet;
    private boolean blockedRight;
    private boolean blockedLeft;

    private void updateClimbing() {
        // Each direction moves tentatively and reverts when the move is rejected. The animation
        // still advances while movementBlocked holds the position still.
        if (upPressed && (climbUp || climbUpAlt)) {
            if (!movementBlocked) {
                playerY -= step;
                if (!canMoveVertically()) {
                    playerY += step;
                }
            }
            // Climbing up runs the five frames 0 to 4 backwards and climbing down runs them
            // forwards. With frameDelay 0 a frame changes every second call, and in general every
            // frameDelay + 2 calls.
            if (frameTick > frameDelay) {
                frame--;
                if (frame < 0) {
                    frame = 4;
                }
                frameTick = 0;
            } else {
                frameTick = (byte) (frameTick + 1);
            }
        }
        if (downPressed && (climbDown || climbDownAlt)) {
            if (!movementBlocked) {
                playerY += step;
                if (!canMoveVertically()) {
                    playerY -= step;
                }
            }
            if (frameTick > frameDelay) {
                frame++;
                if (frame > 4) {
                    frame = 0;
                }
                frameTick = 0;
            } else {
                frameTick = (byte) (frameTick + 1);
            }
        }
        // Side climbing can happen alongside vertical climbing, and all of them share frame and
        // frameTick.
        if (sideClimb || sideClimbAlt) {
            if (leftPressed) {
                playerX -= step;
                if (!canMoveHorizontally()) {
                    playerX += step;
                }
                if (frameTick > frameDelay) {
                    frame--;
                    if (frame < 0) {
                        frame = 4;
                    }
                    frameTick = 0;
                } else {
                    frameTick = (byte) (frameTick + 1);
                }
            }
            if (rightPressed) {
                playerX += step;
                if (!canMoveHorizontally()) {
                    playerX -= step;
                }
                if (frameTick > frameDelay) {
                    frame++;
                    if (frame > 4) {
                        frame = 0;
                    }
                    frameTick = 0;
                } else {
                    frameTick = (byte) (frameTick + 1);
                }
            }
        }
    }

    private void updateRunAnimation() {
        // Frames only turn while not hanging, but the tick counter keeps running. Left plays the
        // cycle backwards.
        if (running || falling) {
            if (frameTick > frameDelay) {
                if (!hanging && leftPressed) {
                    frame--;
                    if (frame < 0) {
                        frame = 4;
                    }
                }
                if (!hanging && rightPressed) {
                    frame++;
                    if (frame > 4) {
                        frame = 0;
                    }
                }
                frameTick = 0;
            } else {
                frameTick = (byte) (frameTick + 1);
            }
            // Stop running once no direction is held and the cycle is back at its first frame
            if (!leftPressed && !rightPressed && frame == 0 && !jumping) {
                running = false;
                moveStep = 0;
            }
        }
    }

    private void updateLevelAnimation() {
        // With levelDelay 2, animLevel changes every 4th call. It is clamped to 0..4 instead of
        // wrapping like frame, and with both flags set a step down and a step up cancel out.
        if (levelTick > levelDelay) {
            if (animLevelDown) {
                animLevel--;
                if (animLevel < 0) {
                    animLevel = 0;
                }
            }
            if (animLevelUp) {
                animLevel++;
                if (animLevel > 4) {
                    animLevel = 4;
                }
            }
            levelTick = 0;
        } else {
            levelTick = (byte) (levelTick + 1);
        }
    }

    private void updateHorizontalMovement() {
        // Resets moveStep each call, undoing the 0 set when running stops.
        moveStep = baseMoveStep;
        if (leftPressed && !hanging) {
            // While jumping sideways or blocked, the player only moves one pixel per step
            if (jumping && (!jumping || jumpLeft || jumpRight || movementBlocked)) {
                if (!horizontalBlocked && !movementBlocked && !jumpLeft && !jumpRight) {
                    if (!horizontalBlocked) {
                        playerX--;
                    }
                    if (!canMoveHorizontally()) {
                        playerX = playerX + 1;
                    }
                }
            } else if (!horizontalBlocked) {
                // Moves first, then undoes the same amount if canMoveHorizontally rejects the new
                // position. The undo must use the same moveStep as the move.
                playerX -= moveStep;
                if (!canMoveHorizontally()) {
                    playerX = playerX + moveStep;
                }
            }
        }
        if (rightPressed && !hanging) {
            if (jumping && (!jumping || jumpLeft || jumpRight || movementBlocked)) {
                if (!horizontalBlocked && !movementBlocked && !jumpLeft && !jumpRight) {
                    playerX++;
                    if (!canMoveHorizontally()) {
                        playerX = playerX - 1;
                    }
                }
            } else if (!horizontalBlocked) {
                playerX += moveStep;
                if (!canMoveHorizontally()) {
                    playerX = playerX - moveStep;
                }
            }
        }
    }

    private void updateScrolling() {
        if (scrollingX) {
            if (leftPressed && !upPressed && !downPressed && (!jumpRight && jumping || !jumping)
                    || jumpLeft && jumping && !leavingRight && !leavingLeft && !blockedLeft) {
                if (!hanging && !jumping) {
                    mapOffsetX += moveStep;
                }
                if (hanging || jumping) {
                    if (hanging) {
                        mapOffsetX += step;
                    }
                    if (jumping) {
                        // Running can leave moveStep at 0, so a jump forces at least 2 to keep the
                        // view following the jump.
                        if (moveStep < 2) {
                            moveStep = 2;
                        }
                        mapOffsetX += moveStep;
                    }
                }
            }
            if ((rightPressed && !upPressed && !downPressed && (!jumpLeft && jumping || !jumping) || jumpRight && jumping)
                    && !blockedRight && !leavingRight && !leavingLeft) {
                if (!hanging && !jumping) {
                    mapOffsetX -= moveStep;
                }
                if (hanging || jumping) {
                    if (hanging) {
                        mapOffsetX -= step;
                    }
                    if (jumping) {
                        if (moveStep < 2) {
                            moveStep = 2;
                        }
                        mapOffsetX -= moveStep;
                    }
                }
            }
            if (!rightPressed && !leftPressed && (leavingRight || leavingLeft)
                    && mapOffsetX > -(mapColumns * 16 - Dimensions.OLD_SCREEN_WIDTH) && mapOffsetX < 38) {
                // Map offset and playerX shift together by the same amount, so the player's map
                // position is unchanged while the view recentres on the 70 to 86 band.
                if (playerX > 86) {
                    mapOffsetX -= step;
                    playerX -= step;
                }
                if (playerX < 70) {
                    mapOffsetX += step;
                    playerX += step;
                }
            }
        } else if (!rightPressed && !leftPressed && (leavingRight || leavingLeft || recenter)
                && mapOffsetX > -(mapColumns * 16 - Dimensions.OLD_SCREEN_WIDTH) && mapOffsetX < 38) {
            if (playerX > 86) {
                mapOffsetX -= step;
                playerX -= step;
            }
            if (playerX < 70) {
                mapOffsetX += step;
                playerX += step;
            }
        }
        if (scrollingY) {
            if (falling) {
                mapOffsetY -= fallSpeed;
                if (debug) {
                    System.out.println("movey");
                }
            }
            if ((climbUp || climbUpAlt) && playerY <= SCROLL_BOTTOM) {
                mapOffsetY += step;
                if (debug) {
                    System.out.println("movey1");
                }
            }
            if ((climbDown || climbDownAlt) && playerY >= SCROLL_TOP) {
                mapOffsetY -= step;
                if (debug) {
                    System.out.println("movey2");
                }
            }
            // Rising adds verticalSpeed to the offset and falling subtracts it. Side climbing is
            // excluded so climbing alone drives the view.
            if (jumping && rising && !sideClimb) {
                mapOffsetY += verticalSpeed;
                if (debug) {
                    System.out.println("movey4");
                }
            } else if (jumping && !rising && !sideClimb) {
                mapOffsetY -= verticalSpeed;
                if (debug) {
                    System.out.println("movey3");
                }
            }
            if (!leavingRight && !leavingLeft && !jumping) {
                // Keeps playerY inside the 16-pixel band from SCROLL_TOP (VIEW_HEIGHT - 80) to
                // SCROLL_BOTTOM (VIEW_HEIGHT - 64) by moving view and player together.
                if (playerY > SCROLL_BOTTOM && !jumping) {
                    mapOffsetY -= step;
                    playerY -= step;
                    if (debug) {
                        System.out.println("okokoko11");
                    }
                }
                if (playerY < SCROLL_TOP && !jumping) {
                    mapOffsetY += step;
                    playerY += step;
                    if (debug) {
                        System.out.println("okokoko");
                    }
                }
                if ((leavingRight || leavingLeft) && mapOffsetY > -(mapRows * tileHeight - VIEW_HEIGHT) && mapOffsetY < 0) {
                    if (playerY <= SCROLL_TOP) {
                        mapOffsetY += step;
                        playerY += step;
                    }
                    if (playerY > SCROLL_BOTTOM) {
                        mapOffsetY -= step;
                        playerY = playerY - step;
                    }
                }
            }
        } else if ((playerY < SCROLL_TOP || playerY > SCROLL_BOTTOM)
                && (!jumping && !climbUp && !climbUpAlt && !climbDown && !climbDownAlt || recenter)
                && mapOffsetY > -(mapRows * tileHeight - VIEW_HEIGHT)
                && mapOffsetY < 0) {
            // Pull the view back so the player returns inside the vertical scroll band
            if (playerY < SCROLL_TOP) {
                // Catching up uses step + 4 (6 with the default step), which is faster than normal
                // scrolling. Both values move together so the player keeps their map position.
                mapOffsetY += step + 4;
                playerY += step + 4;
            }
            if (playerY > SCROLL_BOTTOM) {
                mapOffsetY -= step + 4;
                playerY = playerY - (step + 4);
            }
        }
        if (playerX < 38 && !leavingLeft) {
            playerX = 38;
        }
        // Requires playerImage to be set before this runs; it starts null. A fifth of the image
        // width is kept on screen, so a 100-pixel-wide image stops playerX at OLD_SCREEN_WIDTH -
        // 20 unless the player is leaving to the right.
        if (playerX > Dimensions.OLD_SCREEN_WIDTH - playerImage.getWidth() / 5 && !leavingRight) {
            playerX = Dimensions.OLD_SCREEN_WIDTH - playerImage.getWidth() / 5;
        }
        // Clamping at the top edge also clears both leaving flags.
        if (playerY < 0) {
            playerY = 0;
            leavingLeft = false;
            leavingRight = false;
        }
        if (mapOffsetX > 38) {
            mapOffsetX = 38;
            scrollingX = false;
        }
        // Right scroll limit is the map width (16 pixels per column) minus the screen width. For
        // example, 40 columns make 640 pixels, so a 240-pixel screen gives offsets from -400 up to
        // 38. Reaching either limit also ends horizontal scrolling.
        if (mapOffsetX < -(mapColumns * 16 - Dimensions.OLD_SCREEN_WIDTH)) {
            mapOffsetX = -(mapColumns * 16 - Dimensions.OLD_SCREEN_WIDTH);
            scrollingX = false;
        }
        // mapOffsetY stays between -(mapRows * tileHeight - VIEW_HEIGHT) and 0. For example, 30
        // rows of 16 give 480, so with VIEW_HEIGHT 200 the range is -280 to 0. Hitting either end
        // stops vertical scrolling.
        if (mapOffsetY <= -(mapRows * tileHeight - VIEW_HEIGHT) || mapOffsetY >= 0) {
            if (mapOffsetY <= -(mapRows * tileHeight - VIEW_HEIGHT)) {
                mapOffsetY = -(mapRows * tileHeight - VIEW_HEIGHT);
            }
            if (mapOffsetY >= 0) {
                mapOffsetY = 0;
            }
            scrollingY = false;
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
        isShown = false;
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
        isShown = true;
        MidiPlayer.resume();
    }
}
