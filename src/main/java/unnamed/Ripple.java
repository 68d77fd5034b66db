package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The state of one map cell that is in play. type is the cell value, negated while the block
 * spins after a touch (spinning); alive turns false when the cell is gone.
 */
public final class Ripple {
    public byte type;
    // x of the cell in the map
    public short mapX;
    public boolean alive;
    public boolean itemTaken;
    // exploding: hit by the rocket or by a neighbour
    public boolean exploding;
    public boolean caughtInBlast;
    public boolean hitByShot;
    public int deathFrame;
    // a blue block blinks and vanishes
    public boolean blinking;
    public int blinkTicks;
    // a red block's fuse: it flashes through the shine strip (animated) for 5 cycles, then explodes
    public boolean fuseLit;
    public boolean fuseBurnt;
    public boolean animated;
    public int shineFrame;
    public int fuseCycles;
    // spinning after a touch: the rotary frame spinFrame steps, backwards while reversing
    public boolean spinning;
    public boolean reversing;
    public boolean wrapped;
    public int spinFrame;
    public int spinStep;
    // a purple block keeps its colour while keepColor; finished (touched) lets it change
    public boolean keepColor;
    public boolean finished;
    // collected fruit: the rising "+5" text
    public boolean scoreRising;
    public int offsetY;
    public int points = 5;
    // touched this frame, and touched as a wall on the player's right
    public boolean touched;
    public boolean blocksRight;

    public final void advance() {
        // Adding 5 mod 6 steps back one frame without going negative, e.g. 0 becomes 5.
        spinFrame = reversing ? (spinFrame + 5) % 6 : (spinFrame + 1) % 6;
        spinStep++;
        keepColor = true;
        // Six steps make one spin, which ends on frame 0.
        if (spinStep >= 6) {
            spinStep = 0;
            spinFrame = 0;
            wrapped = false;
            spinning = false;
            // Only a finished block loses its colour lock here.
            keepColor = !finished;
        }
    }

    public final void tick() {
        if (blinking) {
            // 25 frames of 40 ms: about one second
            blinkTicks++;
            // The cell ends on the 26th tick.
            if (blinkTicks > 25) {
                alive = false;
            }
        }
        if (fuseLit) {
            animated = true;
            shineFrame++;
            // Eight shine frames make a cycle, so 5 cycles are 40 ticks before the block explodes.
            if (shineFrame > 7) {
                shineFrame = 0;
                fuseCycles++;
                if (fuseCycles >= 5) {
                    fuseLit = false;
                    fuseBurnt = true;
                    animated = false;
                    exploding = true;
                }
            }
        }
    }

    public final void animate() {
        deathFrame++;
        // deathFrame 0..7 are drawn, and the eighth call ends the cell.
        if (deathFrame > 7) {
            alive = false;
        }
    }

    public final void raiseScore() {
        offsetY -= 2;
        // 2 px a frame from 0: after 11 calls offsetY is -22 and the text stops.
        if (offsetY < -20) {
            scoreRising = false;
        }
    }

    public final void draw(Graphics g, int x, int y) {
        GameController.drawDigits(g, x, y + offsetY, "+1");
    }
}
