package unnamed;

/**
 * One coloured block of the time column at the left edge. It falls into the column that
 * highColumn picks until offsetY reaches limitY, and when it is set off (exploding or
 * caughtInBlast) it plays the 8-frame explosion, after which inUse turns false and the block is
 * gone.
 */
public final class ExplosionEffect {
    public boolean inUse;
    public boolean moving;
    public boolean exploding;
    public boolean caughtInBlast;
    public boolean pendingReset;
    public boolean highColumn;
    public boolean slotClaimed;
    public boolean colorClaimed;
    public int color;
    public int limitY;
    // x of the column: the high column at 3 and the other one at 19, inside the left 38 px.
    public int columnX;
    // Starts a tile above the top row's limitY (floorY - 19 * 16 = -6), so every limitY is a whole
    // number of 4 px steps away.
    public int offsetY = -22;
    public int explodeFrame;

    public final void update() {
        // The column is set again every frame, so changing highColumn moves a falling block
        // across.
        columnX = highColumn ? 3 : 19;
        if (offsetY < limitY) {
            offsetY += 4;
        }
        // The 4 px step is clamped here, so a limitY off the 4 px grid is still met exactly.
        if (offsetY > limitY) {
            offsetY = limitY;
        }
    }

    public final void animate() {
        explodeFrame++;
        // Frames 0..7 play. The eighth call frees the block and clears both blast flags.
        if (explodeFrame > 7) {
            explodeFrame = 0;
            exploding = false;
            caughtInBlast = false;
            inUse = false;
        }
    }
}
