/*
 * Plays a timed intro sequence, advancing one step per paint call: phase picks the stage, timer
 * counts calls within the current frame or hold, and phaseDuration is the limit timer must exceed.
 * Phases 0 and 1 show logo images on white. Phase 2 steps through three horizontal thirds of one
 * strip image. Phase 3 shows a last logo with five overlay frames, then holds it and sets
 * finished. Images load when their field is null and are nulled when a stage ends; release drops
 * them all.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {
    private Image logoImage;
    private Image[] effectImages;
    private Image leiImage;

    /**
     * In phase 2 this picks the strip third, and in phase 3 it picks the effect image; each phase
     * resets it to 0 when it ends.
     */
    private int frameIndex = 0;
    /**
     * With phaseCount 4, phases 0 and 1 are the plain logos, 2 is the strip and 3 is the final
     * logo; phase is never raised past 3.
     */
    private int phaseCount = 4;
    public byte phase = 0;
    /**
     * With limit n, a step lasts n + 2 calls (timer 0 through n + 1). For example, a limit of 33
     * gives 35 calls.
     */
    public byte timer = 0;
    /**
     * Counted in paint calls; each branch sets it before reading it, so the initial value is never
     * used.
     */
    public byte phaseDuration = 3;
    public boolean finished = false;
    private boolean effectActive = true;

    public final void paint(Graphics g) {
        if (this.phase == this.phaseCount - 2) {
            if (this.leiImage == null) {
                try {
                    this.leiImage = Image.createImage("/Gamelogo/lei.png");
                } catch (IOException e) {
                    System.out.println("leiimg is not found");
                }
            }

            g.setColor(0, 0, 0);
            this.phaseDuration = 3;
            g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
            // show one third of the strip image per frame
            g.setClip(
                    ScreenSize.width / 2 - this.leiImage.getWidth() / 2,
                    ScreenSize.height / 2 - 5 - this.leiImage.getHeight() / 6,
                    this.leiImage.getWidth(),
                    this.leiImage.getHeight() / 3);
            // With anchor 3 (centered), frame f puts image rows f*H/3 to (f+1)*H/3 inside the
            // clip. For example, with H = 90, frame 1 shows rows 30 to 59.
            g.drawImage(
                    this.leiImage,
                    ScreenSize.width / 2,
                    ScreenSize.height / 2 - 5 + this.leiImage.getHeight() / 3
                            - this.frameIndex * this.leiImage.getHeight() / 3,
                    3);
            // With a limit of 3, each third shows for 5 calls, so the strip takes 15 calls before
            // phase moves to 3.
            if (this.timer > this.phaseDuration) {
                this.frameIndex++;
                if (this.frameIndex > 2) {
                    this.frameIndex = 0;
                    this.phase++;
                    this.leiImage = null;
                    // Clearing logoImage makes phase 3 load its own logo and, in the same block,
                    // its effect images.
                    this.logoImage = null;
                }

                this.timer = 0;
            } else {
                this.timer++;
            }
        } else if (this.phase == this.phaseCount - 1) {
            if (this.logoImage == null) {
                try {
                    // Phase is 3 here, so this loads logo2.png.
                    this.logoImage = Image.createImage("/Gamelogo/logo" + (this.phase - 1) + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.effectImages = new Image[5];

                for (int i = 0; i < this.effectImages.length; i++) {
                    try {
                        this.effectImages[i] = Image.createImage("/Gamelogo/" + i + ".png");
                    } catch (IOException e) {
                        System.out.println("effectimg is not found");
                    }
                }
            }

            this.phaseDuration = 2;
            // Sets the clip to the whole screen so the logo and effects are not cut to a strip.
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
            g.drawImage(this.logoImage, ScreenSize.width / 2, ScreenSize.height / 2, 3);
            if (this.effectActive) {
                g.drawImage(this.effectImages[this.frameIndex], ScreenSize.width / 2, ScreenSize.height / 2 - 6, 3);
            }

            if (this.effectActive) {
                if (this.timer > this.phaseDuration) {
                    this.frameIndex++;
                    if (this.frameIndex > this.effectImages.length - 1) {
                        this.frameIndex = 0;
                        // Each of the five effect frames lasts 4 calls. After the last one the
                        // overlays are released, and timer, already reset, starts the final hold
                        // from 0.
                        this.effectActive = false;
                        this.effectImages = null;
                    }

                    this.timer = 0;
                } else {
                    this.timer++;
                }
            } else {
                // The bare logo then holds for 35 calls before finished is set. Phase stays 3, so
                // later paints keep drawing it.
                this.phaseDuration = 33;
                if (this.timer > this.phaseDuration) {
                    this.finished = true;
                } else {
                    this.timer++;
                }
            }
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
            this.phaseDuration = 33;
            if (this.logoImage == null) {
                try {
                    // Here phase is 0 or 1, so this loads logo0.png or logo1.png.
                    this.logoImage = Image.createImage("/Gamelogo/logo" + this.phase + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            g.drawImage(this.logoImage, ScreenSize.width / 2, ScreenSize.height / 2, 3);
            if (this.timer > this.phaseDuration) {
                this.phase++;
                this.logoImage = null;
                this.timer = 0;
            } else {
                this.timer++;
            }
        }
    }

    /**
     * Every phase reloads any image it needs when its field is null, so painting after this call
     * resumes the current stage.
     */
    public final void release() {
        this.logoImage = null;
        this.effectImages = null;
        this.leiImage = null;
        System.gc();
    }
}
