package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The state of one map cell that is in play. type is the cell value, negated while the block
 * spins after a touch (moveHigh); alive turns false when the cell is gone.
 */
public final class Ripple {
    public byte type;
    // x of the cell in the map
    public short spareSize;
    public boolean alive;
    public boolean active;
    // exploding: hit by the rocket or by a neighbour
    public boolean flicker;
    public boolean frameAnim;
    public boolean hitByShot;
    public int deathFrame;
    // a blue block blinks and vanishes
    public boolean blinking;
    public int animCount;
    // a red block's fuse: it flashes through the shine strip (animated) for 5 cycles, then explodes
    public boolean fadingIn;
    public boolean fadingOut;
    public boolean animated;
    public int blinkCount;
    public int cycleCount;
    // spinning after a touch: the rotary frame type3 steps, backwards while reversing
    public boolean moveHigh;
    public boolean reversing;
    public boolean wrapped;
    public int type3;
    public int step;
    // a purple block keeps its colour while moveRight; finished (touched) lets it change
    public boolean moveRight;
    public boolean finished;
    // collected fruit: the rising "+5" text
    public boolean finishX;
    public int offsetY;
    public int flickCount = 5;
    // touched this frame, and touched from the right
    public boolean paused;
    public boolean locked;

    public final void advance() {
        type3 = reversing ? (type3 + 5) % 6 : (type3 + 1) % 6;
        step++;
        moveRight = true;
        if (step >= 6) {
            step = 0;
            type3 = 0;
            wrapped = false;
            moveHigh = false;
            moveRight = !finished;
        }
    }

    public final void tick() {
        if (blinking) {
            // 25 frames of 40 ms: about one second
            animCount++;
            if (animCount > 25) {
                alive = false;
            }
        }
        if (fadingIn) {
            animated = true;
            blinkCount++;
            if (blinkCount > 7) {
                blinkCount = 0;
                cycleCount++;
                if (cycleCount >= 5) {
                    fadingIn = false;
                    fadingOut = true;
                    animated = false;
                    flicker = true;
                }
            }
        }
    }

    public final void animate() {
        deathFrame++;
        if (deathFrame > 7) {
            alive = false;
        }
    }

    public final void incLevel() {
        offsetY -= 2;
        if (offsetY < -20) {
            finishX = false;
        }
    }

    public final void draw(Graphics g, int x, int y) {
        GameController.drawDigits(g, x, y + offsetY, "+1");
    }
}
