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
     * @param stopStarting if {@code true}, no further sprites are started
     */
    public final void drawJittered(final Graphics g, final Image[] sprite,
                      final int x, final int y, final boolean stopStarting) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].active) {
                // Sprite 0 starts the chain; while stopStarting is true it is never started, so no
                // sprite can start.
                if ((i == 0) && (!stopStarting)) {
                    this.sprites[i].active = true;
                    // nextInt() % 4 lies in -3..3, so its absolute value is 0..3 and the jitter is
                    // -2..1; for x = 50 the column is 48 to 51.
                    this.sprites[i].x =
                            x + (Math.abs(this.random.nextInt() % 4) - 2);
                    this.sprites[i].y = y;
                    // The absolute value of nextInt() % 5 is 0..4, so the lower limit is 5 to 9
                    // pixels above y; for y = 100 it is 91 to 95.
                    this.sprites[i].lowerLimit =
                            y - (5 + Math.abs(this.random.nextInt() % 5));
                    this.sprites[i].upperLimit = y + 25;
                }
                // A later sprite starts only once the one before it has its returning flag set,
                // which spaces the sprites out one after another.
                if (i != 0) {
                    if ((!this.sprites[i].active) &&
                            (this.sprites[i - 1].returning) && (!stopStarting)) {
                        this.sprites[i].x =
                                x + (Math.abs(this.random.nextInt() % 4) - 2);
                        this.sprites[i].active = true;
                        this.sprites[i].y = y;
                        this.sprites[i].lowerLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 5));
                        this.sprites[i].upperLimit = y + 25;
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].active) {
                // The clip is half the image wide, and the image is shifted left by frame
                // halves, so the image is taken to be a strip of two frames side by side and only
                // one frame shows.
                g.setClip(this.sprites[i].x, this.sprites[i].y,
                        sprite[i % 2].getWidth() / 2, sprite[i % 2].getHeight());
                g.drawImage(sprite[i % 2],
                        this.sprites[i].x -
                                (this.sprites[i].frame *
                                        sprite[i % 2].getWidth() / 2),
                        this.sprites[i].y, Graphics.TOP | Graphics.LEFT);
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
     * @param stopStarting if {@code true}, no further sprites are started
     */
    public final void drawSequence(final Graphics g, final Image[] sprite, final int x,
                      final int y, final boolean stopStarting) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].active) {
                if ((i == 0) && (!stopStarting)) {
                    this.sprites[i].active = true;
                    this.sprites[i].y = y;
                    this.sprites[i].lowerLimit =
                            y - (5 + Math.abs(this.random.nextInt() % 5));
                    this.sprites[i].upperLimit = y + 25;
                }
                if (i != 0) {
                    if ((!this.sprites[i].active) &&
                            (this.sprites[i - 1].returning) && (!stopStarting)) {
                        this.sprites[i].active = true;
                        this.sprites[i].y = y;
                        this.sprites[i].lowerLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 5));
                        this.sprites[i].upperLimit = y + 25;
                        // Odd sprites get a sideways offset of 3 from x; even sprites keep
                        // x as it is, which is 0 after reset().
                        if (i % 2 == 1) {
                            this.sprites[i].x = 3;
                        }
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].active) {
                g.setClip(x + this.sprites[i].x, this.sprites[i].y,
                        sprite[i % 2].getWidth() / 2, sprite[i % 2].getHeight());
                g.drawImage(sprite[i % 2], x + this.sprites[i].x -
                        (this.sprites[i].frame *
                                sprite[i % 2].getWidth() / 2),
                        this.sprites[i].y, Graphics.TOP | Graphics.LEFT);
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
     * @param sprite the sprite to draw
     * @param x         the x coordinate to draw at
     * @param y         the y coordinate to draw at
     * @param stopStarting if {@code true}, no further sprites are started
     */
    public final void drawDropping(final Graphics g, final Image[] sprite,
                      final int x, final int y, final boolean stopStarting) {
        for (int i = 0; i < this.sprites.length; i++) {
            // Initialize the sprite if it is not already active
            if (!this.sprites[i].active) {
                if ((i == 0) && (!stopStarting)) {
                    this.sprites[i].active = true;
                    this.sprites[i].y = y;
                    // The absolute value of nextInt() % 25 is 0..24, so floorLimit is 5 to 29
                    // pixels above y; for y = 100 it is 71 to 95.
                    this.sprites[i].floorLimit = y -
                            (5 + Math.abs(this.random.nextInt() % 25));
                }
                if (i != 0) {
                    // The next sprite starts only after the one before it has started and moved
                    // more than 4 pixels above y, as measured by its y < y - 4.
                    if ((!this.sprites[i].active) && (this.sprites[i - 1].active) &&
                            (this.sprites[i - 1].y < (y - 4)) && (!stopStarting)) {
                        this.sprites[i].active = true;
                        this.sprites[i].floorLimit = y -
                                (5 + Math.abs(this.random.nextInt() % 25));
                        this.sprites[i].y = y;
                    }
                }
            }

            // draw the sprite if the sprite is active
            if (this.sprites[i].active) {
                g.setClip(x + this.sprites[i].x, this.sprites[i].y,
                        sprite[i % 2].getWidth() / 2,
                        sprite[i % 2].getHeight());
                g.drawImage(sprite[i % 2], x + this.sprites[i].x -
                        (this.sprites[i].frame *
                                sprite[i % 2].getWidth() / 2),
                        this.sprites[i].y, Graphics.TOP | Graphics.LEFT);
                this.sprites[i].bounceDown(i);
            }
        }
    }

    /** @return {@code true} if no sprite is active */
    public final boolean isIdle() {
        for (int i = 0; i < this.sprites.length; i++) {
            if (this.sprites[i].active) {
                return false;
            }
        }
        return true;
    }

    /** Reset the status of all sprites. */
    public final void reset() {
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].x = 0;
            this.sprites[i].y = 0;
            this.sprites[i].speed = 0;
            // These defaults must match a fresh pool, since a sprite is only started again once
            // active is false.
            this.sprites[i].lowerLimit = -5;
            this.sprites[i].upperLimit = 25;
            this.sprites[i].floorLimit = -30;
            this.sprites[i].frame = 0;
            this.sprites[i].active = false;
            this.sprites[i].returning = false;
        }
    }
}
