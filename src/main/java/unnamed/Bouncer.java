package unnamed;

/**
 * A hop: y falls by a growing speed capped at 2 until lowerLimit, rises until upperLimit,
 * then resets; frame alternates between 0 and 1.
 */
public final class Bouncer {
    public int y;
    public int speed;
    public int x;
    public int lowerLimit = -5;
    public int upperLimit = 25;
    public int floorLimit = -30;
    public int frame = 0;
    public boolean active = false;
    public boolean returning = false;

    public final void advance() {
        if (!this.returning) {
            // Speed is used and then incremented; from 0 the steps go 0, 1, 2, 2, so y
            // reaches -5 on the fifth call.
            this.y -= this.speed++;
            if (this.y <= this.lowerLimit) {
                this.returning = true;
            }
        } else {
            this.y += this.speed++;
            // Rising from -5 at steps of 2, y needs 15 more calls to reach 25, at which point
            // it snaps back to 0.
            if (this.y >= this.upperLimit) {
                this.y = 0;
                this.active = false;
                this.returning = false;
                this.x = 0;
                this.frame++;
                this.speed = 0;
                // Each completed cycle flips frame 0, 1, 0, so it never exceeds 1.
                if (this.frame > 1) {
                    this.frame = 0;
                }
            }
        }

        // The cap comes after the increment, so speed can reach 3 between calls but is always at
        // most 2 on entry.
        if (this.speed > 2) {
            this.speed = 2;
        }
    }

    public final void advanceAndFlip(int index) {
        if (!this.returning) {
            this.y -= this.speed++;
            if (this.y <= this.lowerLimit) {
                this.returning = true;
            }
        } else {
            this.y += this.speed++;
            if (this.y >= this.upperLimit) {
                this.y = 0;
                this.active = false;
                this.returning = false;
                this.x = 0;
                this.frame++;
                this.speed = 0;
                if (this.frame > 1) {
                    this.frame = 0;
                }
            }
        }

        if (this.speed > 2) {
            this.speed = 2;
        }

        // Even steps decrement and odd steps increment x, so it drifts; only a completed
        // cycle resets it to 0.
        if (index % 2 == 0) {
            this.x--;
        } else {
            this.x++;
        }

    }

    /**
     * Moves only downward; reaching floorLimit at -30 resets the offset to 0 with no return phase,
     * and returning is never touched.
     */
    public final void bounceDown(int index) {
        this.y -= this.speed++;
        if (this.y <= this.floorLimit) {
            this.y = 0;
            this.active = false;
            this.x = 0;
            this.frame++;
            this.speed = 0;
            if (this.frame > 1) {
                this.frame = 0;
            }
        }

        if (this.speed > 2) {
            this.speed = 2;
        }

        // Unlike advanceAndFlip, x is set to plus or minus one each call instead of
        // accumulating.
        if (index % 2 == 0) {
            this.x = 1;
        } else {
            this.x = -1;
        }

    }
}
