package unnamed;

/**
 * A walking monster, spawned at a map cell holding 39. posX and posY are the spawn position;
 * bobOffset and frameOffset are how far it has walked and fallen since.
 */
public final class SpriteState {
    public int posX;
    public int posY;
    public int bobOffset;
    public int frameOffset;
    public int stepCounter;
    public int marker;
    public int pending;
    // walk frame 0..2 and explosion frame 0..7
    public int frame;
    public int explodeFrame;
    public boolean active = true;
    // true while walking left
    public boolean moving = true;
    // true while falling
    public boolean turning;
    // true once hit by the rocket
    public boolean ending;
    private int tick;

    public SpriteState(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void update() {
        if (ending) {
            explodeFrame++;
            if (explodeFrame > 7) {
                active = false;
            }
            return;
        }
        if (turning) {
            frameOffset += 4;
            return;
        }
        bobOffset += moving ? -1 : 1;
        tick++;
        if (tick > 3) {
            tick = 0;
            frame = (frame + 1) % 3;
            stepCounter = frame == 1 ? -1 : 0;
        }
    }
}
