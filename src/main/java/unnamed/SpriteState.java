package unnamed;

/**
 * A walking monster, spawned at a map cell holding 39. posX and posY are the spawn position;
 * walkX and fallY are how far it has walked and fallen since.
 */
public final class SpriteState {
    public int posX;
    public int posY;
    public int walkX;
    public int fallY;
    public int bobY;
    public int tileCol;
    public int tileRow;
    // walk frame 0..2 and explosion frame 0..7
    public int frame;
    public int explodeFrame;
    public boolean active = true;
    // true while walking left
    public boolean walkingLeft = true;
    // true while falling
    public boolean falling;
    // true once hit by the rocket
    public boolean exploding;
    private int tick;

    public SpriteState(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * One step per call: an exploding monster only counts explosion frames, a falling one only
     * drops 4, and otherwise it walks one unit.
     */
    public final void update() {
        if (exploding) {
            explodeFrame++;
            // explodeFrame reaches 8 on the eighth call, so all frames 0..7 are shown before the
            // monster goes inactive.
            if (explodeFrame > 7) {
                active = false;
            }
            return;
        }
        if (falling) {
            fallY += 4;
            return;
        }
        walkX += walkingLeft ? -1 : 1;
        tick++;
        // tick climbs to 4 and resets, so the walk frame advances every fourth walking call: 0, 1,
        // 2, 0.
        if (tick > 3) {
            tick = 0;
            frame = (frame + 1) % 3;
            bobY = frame == 1 ? -1 : 0;
        }
    }
}
