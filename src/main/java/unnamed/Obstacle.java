package unnamed;

import java.util.Random;

/**
 * Background cloud that re-arms itself: an inactive instance respawns on its next update, and an
 * active one scrolls left until it passes x = -60.
 */
public final class Obstacle {
    public int xPos;
    public int yOffset;
    public int speed;
    public int kind;
    public byte frame;
    public byte tick;
    public byte tickLimit = 4;
    public byte step;
    
    public byte maxStep = 1;
    
    public boolean active = false;

    /**
     * The update that respawns a cloud does not move or animate it, so the new position first
     * changes on the following call.
     */
    public final void update(Random random, int spawnIndex) {
        if(active) {
            // Moves only once every (maxStep + 1) updates
            if(step >= maxStep) {
                xPos -= speed;
                // Deactivating here only marks the cloud; it respawns off the right edge on the
                // next update, one call after leaving.
                if(xPos < -60) {
                    active = false;
                }
                step = 0;
            } else {
                step++;
            }

            // Kind 2 keeps frame 2 for good. Kinds 0 and 1 toggle between frames 0 and 1, flipping
            // every tickLimit + 2 updates (12 or 13 after a spawn).
            if(kind != 2) {
                if(tick > tickLimit) {
                    frame++;
                    if(frame > 1) {
                        frame = 0;
                    }
                    tick = 0;
                } else {
                    tick++;
                }
            }
        } else {
            active = true;
            // Each spawnIndex adds 56 pixels so clouds spawned together stay apart. Example:
            // spawnIndex 2 gives width + 112 + 0..9.
            xPos = ScreenSize.width + (spawnIndex * 56) + Math.abs(random.nextInt() % 10);
            // Result is 0 to height - 20 inclusive, because abs of a remainder by (height - 19) is
            // below that divisor.
            yOffset = Math.abs(random.nextInt() % (ScreenSize.height - 19));
            // Replaces the field default of 4 on every spawn, so only a cloud that has never
            // spawned would use 4.
            tickLimit = (byte) (10 + Math.abs(random.nextInt() % 2));

            kind = Math.abs(random.nextInt() % 3);
            switch(kind) {
                case 0:
                    speed = 1 + (Math.abs(random.nextInt() % 2));
                    frame = 0;
                    break;
                case 1:
                    // Any int mod 1 is 0, so kind 1 always gets speed 1. Kind 0 gets 1 or 2, and
                    // kind 2 gets 3 or 4.
                    speed = 1 + (Math.abs(random.nextInt() % 1));
                    frame = 1;
                    break;
                case 2:
                    speed = 3 + (Math.abs(random.nextInt() % 2));
                    frame = 2;
                    break;
            }
        }
    }
}
