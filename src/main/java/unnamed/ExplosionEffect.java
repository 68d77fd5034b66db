package unnamed;

/**
 * One coloured block of the time column at the left edge. It falls into the column that highMode
 * picks until offsetY reaches limitY, and when it is set off (active or fading) it plays the
 * 8-frame explosion, after which falling turns false and the block is gone.
 */
public final class ExplosionEffect {
    public boolean falling;
    public boolean moving;
    public boolean active;
    public boolean fading;
    public boolean pendingReset;
    public boolean highMode;
    public boolean looping;
    public boolean finished;
    public int originX;
    public int limitY;
    // x of the column: the high column at 3 and the other one at 19, inside the left 38 px.
    public int frame;
    // Starts a tile above the top row's limitY (floorY - 19 * 16 = -6), so every limitY is a whole
    // number of 4 px steps away.
    public int offsetY = -22;
    public int timer;

    public final void update() {
        frame = highMode ? 3 : 19;
        if (offsetY < limitY) {
            offsetY += 4;
        }
        if (offsetY > limitY) {
            offsetY = limitY;
        }
    }

    public final void animate() {
        timer++;
        if (timer > 7) {
            timer = 0;
            active = false;
            fading = false;
            falling = false;
        }
    }
}
