package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A pool of sprites.
 */
public final class SpritePool {
    /** The pooled sprites. */
    public Bouncer[] sprites;

    /** The random number generator for jitter and bounce limits. */
    public Random random;

    /** Creates a new sprite pool. */
    public SpritePool() {
        // create the individual sprites
        this.sprites = new Bouncer[8];
        // Every slot gets a Bouncer before any draw call runs; the draw loops read sprites[i - 1]
        // and fields of every entry without a null check.
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = new Bouncer();
        }
        this.random = new Random();
    }

    /**
     * Draw bouncing sprites in rapid succession at x/y with random sideward
     * jitter.
     *
     * @param g      the graphics object
     * @param sprite the sprite to draw
     * @param x      the x coordinate to draw at
     * @param y      the y coordinate to draw at
     * @param side   if {@code true}, no further sprites are started
     */
    public final void drawJittered(final Graphics g, final Image[] sprite,
                      final int x, final int y, final boolean side) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].settled) {
                // Sprite 0 starts the chain; while side is true it is never started, so no sprite
                // can start.
                if ((i == 0) && (!side)) {
                    this.sprites[i].settled = true;
                    // nextInt() % 4 lies in -3..3, so its absolute value is 0..3 and the jitter is
                    // -2..1; for x = 50 the column is 48 to 51.
                    this.sprites[i].direction =
                            x + (Math.abs(this.random.nextInt() % 4) - 2);
                    this.sprites[i].offset = y;
                    // The absolute value of nextInt() % 5 is 0..4, so the lower limit is 5 to 9
                    // pixels above y; for y = 100 it is 91 to 95.
                    this.sprites[i].lowerLimit =
                            y - (5 + Math.abs(this.random.nextInt() % 5));
                    this.sprites[i].upperLimit = y + 25;
                }
                // A later sprite starts only once the one before it has its returning flag set,
                // which spaces the sprites out one after another.
                if (i != 0) {
                    if ((!this.sprites[i].settled) &&
                            (this.sprites[i - 1].returning) && (!side)) {
                        this.sprites[i].direction =
                                x + (Math.abs(this.random.nextInt() % 4) - 2);
                        this.sprites[i].settled = true;
                        this.sprites[i].offset = y;
                        this.sprites[i].lowerLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 5));
                        this.sprites[i].upperLimit = y + 25;
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].settled) {
                // The clip is half the image wide, and the image is shifted left by cycleCount
                // halves, so the image is taken to be a strip of two frames side by side and only
                // one frame shows.
                g.setClip(this.sprites[i].direction, this.sprites[i].offset,
                        sprite[i % 2].getWidth() / 2, sprite[i % 2].getHeight());
                g.drawImage(sprite[i % 2],
                        this.sprites[i].direction -
                                (this.sprites[i].cycleCount *
                                        sprite[i % 2].getWidth() / 2),
                        this.sprites[i].offset, Graphics.TOP | Graphics.LEFT);
                this.sprites[i].advance();
            }
        }
    }

    /**
     * Draw bouncing sprites in rapid succession at x/y.
     *
     * @param g      the graphics object
     * @param sprite the sprite to draw
     * @param x      the x coordinate to draw at
     * @param y      the y coordinate to draw at
     * @param side   if {@code true}, no further sprites are started
     */
    public final void drawSequence(final Graphics g, final Image[] sprite, final int x,
                      final int y, final boolean side) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].settled) {
                if ((i == 0) && (!side)) {
                    this.sprites[i].settled = true;
                    this.sprites[i].offset = y;
                    this.sprites[i].lowerLimit =
                            y - (5 + Math.abs(this.random.nextInt() % 5));
                    this.sprites[i].upperLimit = y + 25;
                }
                if (i != 0) {
                    if ((!this.sprites[i].settled) &&
                            (this.sprites[i - 1].returning) && (!side)) {
                        this.sprites[i].settled = true;
                        this.sprites[i].offset = y;
                        this.sprites[i].lowerLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 5));
                        this.sprites[i].upperLimit = y + 25;
                        // Odd sprites get a sideways offset of 3 from x; even sprites keep
                        // direction as it is, which is 0 after reset().
                        if (i % 2 == 1) {
                            this.sprites[i].direction = 3;
                        }
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].settled) {
                g.setClip(x + this.sprites[i].direction, this.sprites[i].offset,
                        sprite[i % 2].getWidth() / 2, sprite[i % 2].getHeight());
                g.drawImage(sprite[i % 2], x + this.sprites[i].direction -
                        (this.sprites[i].cycleCount *
                                sprite[i % 2].getWidth() / 2),
                        this.sprites[i].offset, Graphics.TOP | Graphics.LEFT);
                // advanceAndFlip receives the index, so how a sprite moves can depend on its place
                // in the pool.
                this.sprites[i].advanceAndFlip(i);
            }
        }
    }

    /**
     * Draw dropping sprites in succession at x/y.
     *
     * @param g         the graphics object
     * @param snowflake the sprite to draw
     * @param x         the x coordinate to draw at
     * @param y         the y coordinate to draw at
     * @param side      if {@code true}, no further sprites are started
     */
    public final void drawDropping(final Graphics g, final Image[] snowflake,
                      final int x, final int y, final boolean side) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].settled) {
                if ((i == 0) && (!side)) {
                    this.sprites[i].settled = true;
                    this.sprites[i].offset = y;
                    // The absolute value of nextInt() % 25 is 0..24, so floorLimit is 5 to 29
                    // pixels above y; for y = 100 it is 71 to 95.
                    this.sprites[i].floorLimit = y -
                            (5 + Math.abs(this.random.nextInt() % 25));
                }
                if (i != 0) {
                    // The next sprite starts only after the one before it has started and moved
                    // more than 4 pixels above y, as measured by offset < y - 4.
                    if ((!this.sprites[i].settled) && (this.sprites[i - 1].settled) &&
                            (this.sprites[i - 1].offset < (y - 4)) && (!side)) {
                        this.sprites[i].settled = true;
                        this.sprites[i].floorLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 25));
                        this.sprites[i].offset = y;
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].settled) {
                g.setClip(x + this.sprites[i].direction, this.sprites[i].offset,
                        snowflake[i % 2].getWidth() / 2,
                        snowflake[i % 2].getHeight());
                g.drawImage(snowflake[i % 2], x + this.sprites[i].direction -
                        (this.sprites[i].cycleCount *
                                snowflake[i % 2].getWidth() / 2),
                        this.sprites[i].offset, Graphics.TOP | Graphics.LEFT);
                this.sprites[i].bounceDown(i);
            }
        }
    }

    /** @return {@code true} if no sprite is active */
    public final boolean isIdle() {
        for (int i = 0; i < this.sprites.length; i++) {
            if (this.sprites[i].settled) {
                return false;
            }
        }
        return true;
    }

    /** Reset the status of all sprites. */
    public final void reset() {
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].direction = 0;
            this.sprites[i].offset = 0;
            this.sprites[i].speed = 0;
            // These defaults must match a fresh pool, since a sprite is only started again once
            // settled is false.
            this.sprites[i].lowerLimit = -5;
            this.sprites[i].upperLimit = 25;
            this.sprites[i].floorLimit = -30;
            this.sprites[i].cycleCount = 0;
            this.sprites[i].settled = false;
            this.sprites[i].returning = false;
        }
    }
}
