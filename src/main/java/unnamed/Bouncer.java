package unnamed;

/**
 * A hop: offset falls by a growing speed capped at 2 until lowerLimit, rises until upperLimit,
 * then resets; cycleCount alternates between 0 and 1.
 */
public final class Bouncer {
    public int offset;
    public int speed;
    public int direction;
    public int lowerLimit = -5;
    public int upperLimit = 25;
    public int floorLimit = -30;
    public int cycleCount = 0;
    public boolean settled = false;
    public boolean returning = false;

    public final void advance() {
        if (!this.returning) {
            // Speed is used and then incremented; from 0 the steps go 0, 1, 2, 2, so offset
            // reaches -5 on the fifth call.
            this.offset -= this.speed++;
            if (this.offset <= this.lowerLimit) {
                this.returning = true;
            }
        } else {
            this.offset += this.speed++;
            // Rising from -5 at steps of 2, offset needs 15 more calls to reach 25, at which point
            // it snaps back to 0.
            if (this.offset >= this.upperLimit) {
                this.offset = 0;
                this.settled = false;
                this.returning = false;
                this.direction = 0;
                this.cycleCount++;
                this.speed = 0;
                // Each completed cycle flips cycleCount 0, 1, 0, so it never exceeds 1.
                if (this.cycleCount > 1) {
                    this.cycleCount = 0;
                }
            }
        }

        // The cap comes after the increment, so speed can reach 3 between calls but is always at
        // most 2 on entry.
        if (this.speed > 2) {
            this.speed = 2;
        }
    }

    public final void advanceAndFlip(int step) {
        if (!this.returning) {
            this.offset -= this.speed++;
            if (this.offset <= this.lowerLimit) {
                this.returning = true;
            }
        } else {
            this.offset += this.speed++;
            if (this.offset >= this.upperLimit) {
                this.offset = 0;
                this.settled = false;
                this.returning = false;
                this.direction = 0;
                this.cycleCount++;
                this.speed = 0;
                if (this.cycleCount > 1) {
                    this.cycleCount = 0;
                }
            }
        }

        if (this.speed > 2) {
            this.speed = 2;
        }

        // Even steps decrement and odd steps increment direction, so it drifts; only a completed
        // cycle resets it to 0.
        if (step % 2 == 0) {
            this.direction--;
        } else {
            this.direction++;
        }

    }

    /**
     * Moves only downward; reaching floorLimit at -30 resets the offset to 0 with no return phase,
     * and returning is never touched.
     */
    public final void bounceDown(int step) {
        this.offset -= this.speed++;
        if (this.offset <= this.floorLimit) {
            this.offset = 0;
            this.settled = false;
            this.direction = 0;
            this.cycleCount++;
            this.speed = 0;
            if (this.cycleCount > 1) {
                this.cycleCount = 0;
            }
        }

        if (this.speed > 2) {
            this.speed = 2;
        }

        // Unlike advanceAndFlip, direction is set to plus or minus one each call instead of
        // accumulating.
        if (step % 2 == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }

    }
}
