/*
 * Draws and advances seven item effects, one frame per drawItem call, with the item number
 * choosing which effect runs. The constructor loads the item images, derives a mirrored bomb and
 * four rotated hyper frames, and creates the animators and the six sprite pools that draw the
 * sparkles. Each effect keeps its state in arrays indexed by item number. fired gates every case.
 * active is needed for any work in items 0, 2 and 3, and it marks the opening phase in items 1, 4,
 * 5 and 6. finished, reverse, moveUp and moveDown pick the later phases. drawItem must therefore
 * run every frame for an effect to progress. stopSparkles and spritePools[0] are shared between
 * cases, and several GameController flags are read.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All timing is counted in drawItem calls, so effect speed follows the caller's frame rate.
 */
public final class ItemEffects
{
    /**
     * Six sprite pools for the sparkle trails. Each effect resets the pools it used when it ends,
     * so the next run starts empty.
     */
    public SpritePool[] spritePools;
    /**
     * Four animators, of which drawItem touches only indices 0 and 3. It starts both when the shot
     * reaches full length.
     */
    public Animator[] animators;
    public Image bombImage = null;      // 爆弾の画像
    public Image bombFlipImage = null;  // 左向き爆弾の画像
    public Image timeStopImage = null;  // 時停状態の画像
    public Image timeUpImage = null;    // タイムアップ時の画像
    public Image prayImage = null;      // 祈り状態の画像
    /**
     * Three-column strip for item 5's opening animation. Its rightmost column is also the source
     * of all four hyperFrames.
     */
    public Image hyperImage = null;
    public Image[] hyperFrames = null;  // hyper画像の向き別フレーム
    public Image demonImage = null;     // 悪魔を呼ぶ画像
    public Image lifeUpImage = null;    // 生命UPアイテム
    public Image shotImage = null;      // 射撃エフェクト画像
    public Image shotAltImage = null;   // 左向きエフェクト画像
    /**
     * The two sparkle frames passed to every sprite pool draw call.
     */
    public Image[] sparkleFrames;
    /**
     * Vertical displacement per item for the moving effects (items 2, 3, 4 and 6). It goes
     * negative while an effect rises and is set back to 0 when that effect ends.
     */
    public int[] offsetY = new int[7];
    /**
     * Number of pixels of the demon image revealed so far. It grows until it equals the image
     * height.
     */
    public int demonRise = 0;
    /**
     * Horizontal travel of the bomb once the shot is at full length. It changes by +6 per frame
     * facing right and -6 facing left, and goes back to 0 when the shot ends.
     */
    public int shiftX;
    /**
     * Added to the bomb's y in both facing directions.
     */
    public int shiftY;
    /**
     * Current length of the shot. It grows 4 pixels per step, is capped at the shot image width,
     * and is also added to the bomb's x.
     */
    public int beamLength;
    public int[] steps;
    /**
     * Counts unpaused frames that the demon holds at the left edge before sinking. It stops at
     * waitThreshold.
     */
    public int waitTicks;
    public int waitThreshold;
    /**
     * Base y for the demon at the left edge. Its offsetY[6] and the fixed -24 are added to it.
     */
    public int demonBaseY;
    /**
     * demonTick counts frames of the pause in the middle of the demon's rise. demonThrottle is the
     * count it must pass before the rise resumes.
     */
    public byte demonTick;
    public byte demonThrottle;
    /**
     * beamTick counts frames before the shot starts growing. beamThrottle is the count it must
     * pass.
     */
    public byte beamTick;
    public byte beamThrottle;
    // hyperFrames の添字 (回転なし / 270度 / 90度 / 180度)
    public byte hyperNone;
    public byte hyperRot270;
    public byte hyperRot90;
    public byte hyperRot180;
    public byte[] frameTicks;         // カウントダウン用の内部カウンタ
    public byte[] countdownInterval;  // カウントダウン1回分のティック数
    /**
     * Value shown as digits during item 1's countdown. It starts at 20 and is refilled to 20 when
     * the countdown ends.
     */
    public byte timeStopCount;
    /**
     * Countdown for item 5's steady phase. It starts at 10, and the image blinks once it reaches 5
     * or less.
     */
    public byte hyperCount;
    public byte timeAdded;           // 残り時間を加算した回数
    public byte[] animTicks;          // アニメ用の内部カウンタ
    public byte[] animDelay;          // フレームを進めるまでのティック数
    public byte[] animFrame;          // 現在のフレーム
    public byte[] animFrameCount;     // アニメのフレーム数
    /**
     * Set when an item's opening animation has played to its last frame. This moves items 2, 3, 4
     * and 6 into their moving phase.
     */
    public boolean[] finished;
    /**
     * Item 1 uses this to mark the second pass of its animation. Item 5 sets it when its opening
     * animation stops.
     */
    public boolean[] reverse;
    public boolean[] active;
    /**
     * Master switch per item. Each case does nothing while it is false, and each effect clears it
     * when it ends.
     */
    public boolean[] fired;
    /**
     * Phase flags for items 2, 3, 4 and 6. moveUp is the rising phase and moveDown the falling or
     * left-edge phase. These cases only switch moveUp to moveDown and clear moveDown, so moveUp
     * must already be set when the effect fires.
     */
    public boolean[] moveUp;
    public boolean[] moveDown;
    /**
     * Shared between all cases and passed to every sprite pool draw. Any effect that runs in the
     * same frame can overwrite the value another effect set.
     */
    public boolean stopSparkles;
    /**
     * The bomb is drawn only while this is true. It is cleared when the shot leaves the screen.
     */
    public boolean rocketFlying;

    /**
     * Sets the timing tables and counters, then loads every image and builds the animators and
     * sprite pools, so the object is ready to draw as soon as it is constructed.
     */
    public ItemEffects()
    {
        this.steps = new int[] { -1, 0, 1 };
        this.waitTicks = 0;
        // With waitThreshold 330, the demon holds for 330 unpaused frames: waitTicks counts 0 to
        // 329, and sinking starts on the 331st frame.
        this.waitThreshold = 330;
        this.demonBaseY = 0;
        this.demonTick = 0;
        this.demonThrottle = 50;
        this.beamTick = 0;
        // With beamThrottle 10, beamTick climbs 0 to 10 over 11 frames. The shot first grows on
        // the 12th frame.
        this.beamThrottle = 10;
        this.hyperNone = 0;
        this.hyperRot270 = 1;
        this.hyperRot90 = 2;
        this.hyperRot180 = 3;
        this.frameTicks = new byte[7];
        // Only entries 1 and 5 are read, by the countdowns of items 1 and 5. Since frameTicks must
        // reach 33 before a step, each step takes 34 unpaused calls.
        this.countdownInterval = new byte[] { 33, 33, 0, 0, 0, 33, 0 };
        this.timeStopCount = 20;
        this.hyperCount = 10;
        this.timeAdded = 0;
        this.animTicks = new byte[7];
        // A frame advances once animTicks exceeds the delay. A delay of 5 holds each frame for 7
        // calls (ticks 0 to 5, then the advancing call), and item 4's delay of 3 holds each frame
        // for 5 calls.
        this.animDelay = new byte[] { 5, 5, 5, 5, 3, 5, 0 };
        this.animFrame = new byte[7];
        // Number of columns in each item's strip: item 1 and item 5 use thirds of their image,
        // items 2 to 4 use quarters. Stepping past the last index ends or restarts the animation.
        this.animFrameCount = new byte[] { 0, 3, 4, 4, 4, 3, 0 };
        this.finished = new boolean[7];
        this.reverse = new boolean[7];
        this.active = new boolean[7];
        this.fired = new boolean[7];
        this.moveUp = new boolean[7];
        this.moveDown = new boolean[7];
        this.stopSparkles = true;
        this.rocketFlying = false;
        // bombImage is still null from its field initializer here, so this block runs on every
        // construction.
        if (this.bombImage == null) {
            try {
                this.sparkleFrames = new Image[2];
                for (int i = 0; i < this.sparkleFrames.length; ++i) {
                    // Loads shanshan1.png and shanshan2.png, because the index is offset by one.
                    this.sparkleFrames[i] = Image.createImage("/GameBegin/shanshan" + (i + 1) + ".png");
                }
                this.bombImage = Image.createImage("/GameItem/daodan.png");
                // The mirrored bomb is drawn by the left-facing shot.
                this.bombFlipImage = Image.createImage(this.bombImage, 0, 0, this.bombImage.getWidth(), this.bombImage.getHeight(), Sprite.TRANS_MIRROR);
                this.timeStopImage = Image.createImage("/GameItem/timestop.png");
                this.timeUpImage = Image.createImage("/GameItem/timeup.png");
                this.prayImage = Image.createImage("/GameItem/pray.png");
                this.hyperImage = Image.createImage("/GameItem/hyper.png");
                this.demonImage = Image.createImage("/GameItem/demon.png");
                this.lifeUpImage = Image.createImage("/GameItem/lifeup.png");
                this.shotImage = Image.createImage("/GameItem/shot.png");
                this.shotAltImage = Image.createImage("/GameItem/shot1.png");
                this.hyperFrames = new Image[4];
                // All four hyper frames are cut from the rightmost third of hyper.png and differ
                // only in transform.
                this.hyperFrames[this.hyperNone] = Image.createImage(this.hyperImage, 2 * this.hyperImage.getWidth() / 3, 0, this.hyperImage.getWidth() / 3, this.hyperImage.getHeight(), Sprite.TRANS_NONE);
                this.hyperFrames[this.hyperRot270] = Image.createImage(this.hyperImage, 2 * this.hyperImage.getWidth() / 3, 0, this.hyperImage.getWidth() / 3, this.hyperImage.getHeight(), Sprite.TRANS_ROT270);
                this.hyperFrames[this.hyperRot90] = Image.createImage(this.hyperImage, 2 * this.hyperImage.getWidth() / 3, 0, this.hyperImage.getWidth() / 3, this.hyperImage.getHeight(), Sprite.TRANS_ROT90);
                this.hyperFrames[this.hyperRot180] = Image.createImage(this.hyperImage, 2 * this.hyperImage.getWidth() / 3, 0, this.hyperImage.getWidth() / 3, this.hyperImage.getHeight(), Sprite.TRANS_ROT180);
                // The animators are created last inside the try, so an earlier failed load leaves
                // this array null.
                this.animators = new Animator[4];
                for (int j = 0; j < this.animators.length; ++j) {
                    this.animators[j] = new Animator();
                }
            }
            catch (Exception ex) {
                // A failed load is only logged. Images after the failing one stay null, while the
                // sprite pools below are still created because they sit outside the try.
                ex.printStackTrace();
                System.out.println("item img is not found");
            }
            // Six pools are used: 0 by items 1 to 4 and the demon effect, 1 through 3 by the demon
            // effect (item 6), and 4 and 5 by the hyper effect (item 5).
            this.spritePools = new SpritePool[6];
            for (int k = 0; k < this.spritePools.length; ++k) {
                this.spritePools[k] = new SpritePool();
            }
        }
    }

    /**
     * Draws one frame of the given item's effect at (x, y) and advances that effect's counters and
     * phase. It returns true in every case, including item numbers outside 0 to 6, which match no
     * case. Most cases leave the graphics clip set to their last rectangle, so later drawing by
     * the caller must set its own clip.
     */
    public final boolean drawItem(final Graphics graphics, final int x, final int y, final int item) {
        switch (item) {
            // The shot is drawn from x toward the facing side. After it reaches full length, the
            // bomb moves 6 pixels per frame until it leaves the screen. If the shot image were 40
            // wide, growth would take 10 steps of 4 after the 11 throttle frames.
            case 0: {
                if (this.fired[item] && this.active[item]) {
                    if (GameController.facingRight) {
                        if (this.rocketFlying) {
                            // Anchor 20 is TOP|LEFT. The clip's x starts at the far end of the
                            // full-length shot, so the bomb is only visible beyond it.
                            graphics.setClip(x + this.shotImage.getWidth() + this.shiftX, -this.shotImage.getHeight() + this.shiftY, this.bombImage.getWidth(), this.bombImage.getHeight());
                            graphics.drawImage(this.bombImage, x + this.beamLength + this.shiftX, -this.shotImage.getHeight() + this.shiftY, 20);
                        }
                        // Anchor 36 is BOTTOM|LEFT, so drawing at y - 15 + height puts the shot's
                        // top edge at y - 15, matching the clip.
                        graphics.setClip(x, y - 15, this.shotImage.getWidth(), this.shotImage.getHeight());
                        graphics.drawImage(this.shotImage, x, y - 15 + this.shotImage.getHeight(), 36);
                        // After reaching full length, beamLength is pinned to the width. A last +4
                        // that overshoots is cut back here on the following frame, and from then
                        // on only shiftX moves.
                        if (this.beamLength >= this.shotImage.getWidth()) {
                            this.beamLength = this.shotImage.getWidth();
                            this.shiftX += 6;
                        }
                        else {
                            if (this.beamTick > this.beamThrottle) {
                                this.beamLength += 4;
                            }
                            else {
                                ++this.beamTick;
                            }
                            // This runs only on the frame the length first reaches the width,
                            // because afterwards the capped branch above is taken. Animator 3 is
                            // placed at the shot origin and animator 0 at its far end.
                            if (this.beamLength >= this.shotImage.getWidth()) {
                                this.animators[3].running = true;
                                this.animators[0].running = true;
                                this.animators[3].x = x;
                                this.animators[0].x = x + this.shotImage.getWidth() + this.shiftX;
                            }
                        }
                    }
                    // Mirror of the right-facing branch. It uses the flipped bomb, subtracts
                    // beamLength and decreases shiftX, so the bomb moves left.
                    if (GameController.facingLeft) {
                        if (this.rocketFlying) {
                            graphics.setClip(x - this.shotAltImage.getWidth() + this.shiftX, -this.shotAltImage.getHeight() + this.shiftY, this.bombFlipImage.getWidth(), this.bombFlipImage.getHeight());
                            graphics.drawImage(this.bombFlipImage, x - this.beamLength + this.shiftX, -this.shotAltImage.getHeight() + this.shiftY, 20);
                        }
                        graphics.setClip(x, y - 15, this.shotAltImage.getWidth(), this.shotAltImage.getHeight());
                        graphics.drawImage(this.shotAltImage, x, y - 15 + this.shotAltImage.getHeight(), 36);
                        if (this.beamLength >= this.shotAltImage.getWidth()) {
                            this.beamLength = this.shotAltImage.getWidth();
                            this.shiftX -= 6;
                        }
                        else {
                            if (this.beamTick > this.beamThrottle) {
                                this.beamLength += 4;
                            }
                            else {
                                ++this.beamTick;
                            }
                            if (this.beamLength >= this.shotAltImage.getWidth()) {
                                this.animators[3].running = true;
                                this.animators[0].running = true;
                                this.animators[3].x = x;
                                this.animators[0].x = x + this.shotAltImage.getWidth() + this.shiftX;
                            }
                        }
                    }
                    // The shot ends once the bomb has left the screen on the side it flies to. This
                    // also resets beamLength, shiftX and beamTick, so the next shot starts from zero.
                    if (GameController.facingRight && x + this.beamLength + this.shiftX > ScreenSize.width || GameController.facingLeft && x - this.beamLength + this.shiftX < -this.bombImage.getWidth()) {
                        this.active[item] = false;
                        this.rocketFlying = false;
                        this.beamLength = 0;
                        this.shiftX = 0;
                        this.beamTick = 0;
                        this.fired[item] = false;
                    }
                }
                break;
            }
            // Time stop. The three-frame strip plays twice, then the count is drawn and ticks down
            // from 20 every 34 frames until it runs out.
            case 1: {
                if (this.fired[item]) {
                    if (this.active[item]) {
                        this.stopSparkles = false;
                        // A one-third-width clip above y - 24 shows a single column. The image is
                        // shifted left by animFrame thirds so that column lands in the clip.
                        graphics.setClip(x, y - 24 - this.timeStopImage.getHeight(), this.timeStopImage.getWidth() / 3, this.timeStopImage.getHeight());
                        graphics.drawImage(this.timeStopImage, x - this.animFrame[item] * this.timeStopImage.getWidth() / 3, y - 24, 36);
                        this.spritePools[0].drawSequence(graphics, this.sparkleFrames, x + 2, y - 24 - this.timeStopImage.getHeight(), this.stopSparkles);
                        if (this.animTicks[item] > this.animDelay[item]) {
                            ++this.animFrame[item];
                            // On the first pass past the last frame, reverse is set and the strip
                            // restarts at frame 0. On the second pass, active is cleared. Two
                            // passes of 3 frames at 7 calls each last about 42 calls.
                            if (this.animFrame[item] > -1 + this.animFrameCount[item]) {
                                if (!this.reverse[item]) {
                                    this.reverse[item] = true;
                                }
                                else {
                                    this.stopSparkles = true;
                                    this.reverse[item] = false;
                                    this.active[item] = false;
                                }
                                this.animFrame[item] = 0;
                            }
                            this.animTicks[item] = 0;
                            break;
                        }
                        ++this.animTicks[item];
                        break;
                    }
                    else {
                        // Only the drawing is hidden while the item menu is open. The countdown
                        // below keeps running, unlike item 5's, which stops while paused.
                        if (!GameController.itemMenuOpen) {
                            // A two-digit value such as 20 starts at x + 2. A single digit such as
                            // 9 starts 5 pixels further right, at x + 7.
                            if (String.valueOf(this.timeStopCount).length() == 2) {
                                GameController.drawDigits(graphics, x + 2, y - 5 - this.timeStopImage.getHeight(), String.valueOf(this.timeStopCount));
                            }
                            else {
                                GameController.drawDigits(graphics, x + 7, y - 5 - this.timeStopImage.getHeight(), String.valueOf(this.timeStopCount));
                            }
                        }
                        // Once timeStopCount reaches 0, it is refilled to 20 and the effect stops.
                        // At 33 ticks per step, that is about 20 × 34 ticks after the animation
                        // ends.
                        if (this.frameTicks[item] >= this.countdownInterval[item]) {
                            --this.timeStopCount;
                            if (this.timeStopCount <= 0) {
                                this.timeStopCount = 20;
                                this.fired[item] = false;
                                this.spritePools[0].reset();
                            }
                            this.frameTicks[item] = 0;
                            break;
                        }
                        ++this.frameTicks[item];
                        break;
                    }
                }
                break;
            }
            // Time up. The four-quarter strip plays once (4 frames of 7 calls). Then a "+15" label
            // rises off the top, drops down the right side of the screen, and adds time at the
            // bottom.
            case 2: {
                if (this.fired[item] && this.active[item]) {
                    if (!this.finished[item]) {
                        this.stopSparkles = false;
                        graphics.setClip(x + 2, y - 24 - this.timeUpImage.getHeight(), this.timeUpImage.getWidth() / 4, this.timeUpImage.getHeight());
                        // Same column-selecting technique as item 1, but with quarter widths and
                        // the clip shifted 2 pixels right.
                        graphics.drawImage(this.timeUpImage, x + 2 - this.animFrame[item] * this.timeUpImage.getWidth() / 4, y - 24, 36);
                        if (this.animTicks[item] > this.animDelay[item]) {
                            ++this.animFrame[item];
                            if (this.animFrame[item] > this.animFrameCount[item] - 1) {
                                this.animFrame[item] = 0;
                                this.finished[item] = true;
                                this.stopSparkles = true;
                            }
                            this.animTicks[item] = 0;
                        }
                        else {
                            ++this.animTicks[item];
                        }
                    }
                    else {
                        // While rising, the label follows x. While falling, it is drawn at a fixed
                        // 30 pixels from the right edge.
                        if (this.moveUp[2]) {
                            GameController.drawDigits(graphics, x - 2, y - 5 + this.offsetY[2] - this.timeUpImage.getHeight(), "+15");
                        }
                        if (this.moveDown[2]) {
                            GameController.drawDigits(graphics, ScreenSize.width - 30, y - 5 + this.offsetY[2] - this.timeUpImage.getHeight(), "+15");
                        }
                        if (this.moveUp[2]) {
                            offsetY[2] -= 4;
                            // Example: with y 200 and an image 30 high, the label starts at 165.
                            // It needs 47 steps of -4 (offset -188, label at -23) to pass -20. The
                            // falling check below then adds 5 in the same frame, so the switching
                            // frame nets +1.
                            if (y - 5 + this.offsetY[2] - this.timeUpImage.getHeight() < -20) {
                                this.moveDown[2] = true;
                                this.moveUp[2] = false;
                            }
                        }
                        if (this.moveDown[2]) {
                            offsetY[2] += 5;
                        }
                        // When the label reaches the bottom, GameController.timeLeft grows by 1 on each
                        // frame that the label stays below the line, capped at 99, for 15 frames.
                        // On the 16th frame the effect resets. moveDown is already false by then,
                        // so the label no longer moves.
                        if (y - 5 + this.offsetY[2] - this.timeUpImage.getHeight() > ScreenSize.height - 25) {
                            this.moveDown[2] = false;
                            // timeAdded counts these +1 steps, so one pickup adds at most 15.
                            if (this.timeAdded < 15) {
                                ++GameController.timeLeft;
                                if (GameController.timeLeft > 99) {
                                    GameController.timeLeft = 99;
                                }
                                ++this.timeAdded;
                            }
                            else {
                                this.timeAdded = 0;
                                this.active[item] = false;
                                this.offsetY[2] = 0;
                                this.fired[item] = false;
                                this.finished[item] = false;
                                this.spritePools[0].reset();
                            }
                        }
                    }
                    // Sparkles are drawn in both phases of this item and follow the label's
                    // offset.
                    this.spritePools[0].drawSequence(graphics, this.sparkleFrames, x + 2, y + this.offsetY[2] - 24 - this.timeUpImage.getHeight(), this.stopSparkles);
                }
                break;
            }
            // Life up. The four-quarter strip plays once. Then a "+1" label rises, drops in the
            // middle of the screen, and adds one life as soon as it passes 16 pixels above the
            // bottom.
            case 3: {
                if (this.fired[item] && this.active[item]) {
                    if (!this.finished[item]) {
                        graphics.setClip(x, y - 24 - this.lifeUpImage.getHeight(), this.lifeUpImage.getWidth() / 4, this.lifeUpImage.getHeight());
                        graphics.drawImage(this.lifeUpImage, x - this.animFrame[item] * this.lifeUpImage.getWidth() / 4, y - 24, 36);
                        if (this.animTicks[item] > this.animDelay[item]) {
                            ++this.animFrame[item];
                            // Unlike item 2, finishing this animation clears stopSparkles instead of
                            // setting it.
                            if (this.animFrame[item] > this.animFrameCount[item] - 1) {
                                this.animFrame[item] = 0;
                                this.finished[item] = true;
                                this.stopSparkles = false;
                            }
                            this.animTicks[item] = 0;
                        }
                        else {
                            ++this.animTicks[item];
                        }
                        // Sparkles are positioned with prayImage's height, and drawn only in this
                        // opening phase. The break means the label phase first runs on the next
                        // call.
                        this.spritePools[0].drawSequence(graphics, this.sparkleFrames, x + 2, y + this.offsetY[3] - 24 - this.prayImage.getHeight(), this.stopSparkles);
                        break;
                    }
                    if (this.moveUp[3]) {
                        GameController.drawDigits(graphics, x - 2, y - 5 + this.offsetY[3] - this.timeUpImage.getHeight(), "+1");
                    }
                    if (this.moveDown[3]) {
                        // When falling, the label is drawn at a fixed 18 pixels left of the screen
                        // centre.
                        GameController.drawDigits(graphics, ScreenSize.width / 2 - 18, y - 5 + this.offsetY[3] - this.timeUpImage.getHeight(), "+1");
                    }
                    if (this.moveUp[3]) {
                        offsetY[3] -= 4;
                        if (y - 5 + this.offsetY[3] - this.timeUpImage.getHeight() < -20) {
                            this.moveDown[3] = true;
                            this.moveUp[3] = false;
                        }
                    }
                    if (this.moveDown[3]) {
                        offsetY[3] += 5;
                    }
                    // Unlike item 2, the whole reward is applied in the single frame the label
                    // crosses the line, and the effect resets at once.
                    if (y - 5 + this.offsetY[3] - this.timeUpImage.getHeight() > ScreenSize.height - 16) {
                        this.moveDown[3] = false;
                        byte lives = GameController.getLives();
                        // The life count is raised by one and held at 9. For example, 9 would
                        // become 10 and is set back to 9.
                        if (++lives > 9) {
                            lives = 9;
                        }
                        GameController.setLives(lives);
                        this.spritePools[0].reset();
                        this.active[item] = false;
                        this.offsetY[3] = 0;
                        this.fired[item] = false;
                        this.finished[item] = false;
                    }
                }
                break;
            }
            // Pray. The four-quarter strip loops at 5 calls per frame for as long as the effect is
            // active. After the first loop completes, the image rises 4 pixels per frame, then
            // falls down the left edge and ends below the screen.
            case 4: {
                if (this.fired[item]) {
                    if (this.active[item]) {
                        this.stopSparkles = false;
                        if (this.moveUp[4]) {
                            // While rising, the image follows x + 2. While falling, it is drawn at
                            // a fixed x of 10.
                            graphics.setClip(x + 2, y + this.offsetY[4] - 24 - this.prayImage.getHeight(), this.prayImage.getWidth() / 4, this.prayImage.getHeight());
                            graphics.drawImage(this.prayImage, x + 2 - this.animFrame[item] * this.prayImage.getWidth() / 4, y + this.offsetY[4] - 24, 36);
                        }
                        if (this.moveDown[4]) {
                            graphics.setClip(10, y + this.offsetY[4] - 24 - this.prayImage.getHeight(), this.prayImage.getWidth() / 4, this.prayImage.getHeight());
                            graphics.drawImage(this.prayImage, 10 - this.animFrame[item] * this.prayImage.getWidth() / 4, y + this.offsetY[4] - 24, 36);
                        }
                        if (this.animTicks[item] > this.animDelay[item]) {
                            ++this.animFrame[item];
                            // finished is set again on every later loop, and animFrame keeps
                            // cycling, so the image stays animated while it moves.
                            if (this.animFrame[item] > this.animFrameCount[item] - 1) {
                                this.animFrame[item] = 0;
                                this.finished[item] = true;
                            }
                            this.animTicks[item] = 0;
                        }
                        else {
                            ++this.animTicks[item];
                        }
                        if (this.finished[item]) {
                            if (this.moveUp[4]) {
                                offsetY[4] -= 4;
                                // stopSparkles turns back on once the image's top crosses the top of
                                // the screen. The phase switches to falling 50 pixels further up.
                                if (y + this.offsetY[4] - 24 - this.prayImage.getHeight() <= 0) {
                                    this.stopSparkles = true;
                                }
                                if (y + this.offsetY[4] - 24 - this.prayImage.getHeight() < -50) {
                                    this.moveDown[4] = true;
                                    this.moveUp[4] = false;
                                    // Pool 0 is emptied before the fall, so the rising trail does
                                    // not carry over into the dropping one.
                                    this.spritePools[0].reset();
                                }
                            }
                            if (this.moveDown[4]) {
                                this.stopSparkles = false;
                                offsetY[4] += 4;
                                // During the fall, stopSparkles is forced off every frame and only
                                // comes back on within 30 pixels of the bottom. The effect ends 30
                                // pixels below the screen.
                                if (y + this.offsetY[4] - 24 - this.prayImage.getHeight() > ScreenSize.height - 30) {
                                    this.stopSparkles = true;
                                }
                                if (y + this.offsetY[4] - 24 - this.prayImage.getHeight() > ScreenSize.height + 30) {
                                    this.moveDown[4] = false;
                                    this.active[item] = false;
                                    this.offsetY[4] = 0;
                                    this.fired[item] = false;
                                    this.finished[item] = false;
                                    this.spritePools[0].reset();
                                }
                            }
                        }
                    }
                    // Sparkles are drawn even after active clears, as long as fired and a phase
                    // flag are set. The rising phase uses a sequence at x + 2, and the falling
                    // phase uses a dropping trail at a fixed x of 11.
                    if (this.moveUp[4]) {
                        this.spritePools[0].drawSequence(graphics, this.sparkleFrames, x + 2, y + 2 + this.offsetY[4] - 24 - this.prayImage.getHeight(), this.stopSparkles);
                    }
                    if (this.moveDown[4]) {
                        this.spritePools[0].drawDropping(graphics, this.sparkleFrames, 11, y - 5 + this.offsetY[4] - 24 - this.prayImage.getHeight(), this.stopSparkles);
                    }
                }
                break;
            }
            // Hyper. The three-column strip plays once and holds on its last column. Then a steady
            // image, rotated for the surface the player clings to, is shown while hyperCount
            // counts down from 10, one step per 34 unpaused frames.
            case 5: {
                if (this.fired[item]) {
                    if (this.active[item]) {
                        this.stopSparkles = false;
                        // Unlike the countdown below, this opening animation is not gated on
                        // GameController.paused.
                        if (this.animTicks[item] > this.animDelay[item]) {
                            ++this.animFrame[item];
                            if (this.animFrame[item] > this.animFrameCount[item] - 1) {
                                // The animation holds on column 2, which is the same rightmost
                                // column the hyperFrames were cut from. This makes the switch to
                                // the steady image seamless.
                                this.animFrame[item] = (byte)(this.animFrameCount[item] - 1);
                                this.reverse[item] = true;
                                this.active[item] = false;
                            }
                            this.animTicks[item] = 0;
                        }
                        else {
                            ++this.animTicks[item];
                        }
                    }
                    else if (!GameController.paused) {
                        if (this.frameTicks[item] >= this.countdownInterval[item]) {
                            --this.hyperCount;
                            if (this.hyperCount <= 0) {
                                this.hyperCount = 10;
                                this.fired[item] = false;
                                this.stopSparkles = true;
                                this.animFrame[item] = 0;
                                // Both hyper sparkle pools are emptied, and animFrame is set back
                                // to 0 so the next pickup replays the strip from the start.
                                this.spritePools[4].reset();
                                this.spritePools[5].reset();
                            }
                            this.frameTicks[item] = 0;
                        }
                        else {
                            ++this.frameTicks[item];
                        }
                    }
                    if (this.active[item]) {
                        // The one-third-wide column is centred on x + 9, since width / 6 is half
                        // of a third.
                        graphics.setClip(x - this.hyperImage.getWidth() / 6 + 9, y - 2 - this.hyperImage.getHeight(), this.hyperImage.getWidth() / 3, this.hyperImage.getHeight());
                        graphics.drawImage(this.hyperImage, x - this.hyperImage.getWidth() / 6 + 9 - this.animFrame[item] * this.hyperImage.getWidth() / 3, y - 2, 36);
                    }
                    else if (GameController.clingCeiling) {
                        // 残り5以下では点滅させる
                        if (this.hyperCount > 5 || this.frameTicks[item] % 5 < 3) {
                            graphics.setClip(x + 1 - this.hyperFrames[this.hyperRot180].getWidth() / 2 + 11, y - 25, this.hyperFrames[this.hyperRot180].getWidth(), this.hyperFrames[this.hyperRot180].getHeight());
                            graphics.drawImage(this.hyperFrames[this.hyperRot180], x + 1 - this.hyperFrames[this.hyperRot180].getWidth() / 2 + 11, y - 25 + this.hyperFrames[this.hyperRot180].getHeight(), 36);
                        }
                        if (this.hyperCount <= 5) {
                            this.stopSparkles = true;
                        }
                        // Each surface branch places pools 4 and 5 at its own pair of x offsets.
                        // Here they are x - 10 and x + 20, the same as the no-surface branch.
                        this.spritePools[4].drawJittered(graphics, this.sparkleFrames, x - 10, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                        this.spritePools[5].drawJittered(graphics, this.sparkleFrames, x + 20, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                    }
                    else if (GameController.clingLeftWall) {
                        if (this.hyperCount > 5 || this.frameTicks[item] % 5 < 3) {
                            graphics.setClip(x - this.hyperFrames[this.hyperRot270].getWidth() / 2 + 5, y + 19 - this.hyperFrames[this.hyperRot270].getHeight(), this.hyperFrames[this.hyperRot270].getWidth(), this.hyperFrames[this.hyperRot270].getHeight());
                            graphics.drawImage(this.hyperFrames[this.hyperRot270], x + 5 - this.hyperFrames[this.hyperRot270].getWidth() / 2, y + 19, 36);
                        }
                        if (this.hyperCount <= 5) {
                            this.stopSparkles = true;
                        }
                        // On the left wall, the two pools sit 1 pixel apart, at x + 8 and x + 9.
                        this.spritePools[4].drawJittered(graphics, this.sparkleFrames, x + 8, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                        this.spritePools[5].drawJittered(graphics, this.sparkleFrames, x + 9, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                    }
                    else if (GameController.clingRightWall) {
                        if (this.hyperCount > 5 || this.frameTicks[item] % 5 < 3) {
                            graphics.setClip(x, y + 19 - this.hyperFrames[this.hyperRot90].getHeight(), this.hyperFrames[this.hyperRot90].getWidth(), this.hyperFrames[this.hyperRot90].getHeight());
                            graphics.drawImage(this.hyperFrames[this.hyperRot90], x, y + 19, 36);
                        }
                        if (this.hyperCount <= 5) {
                            this.stopSparkles = true;
                        }
                        // On the right wall, the two pools sit 1 pixel apart, at x and x + 1.
                        this.spritePools[4].drawJittered(graphics, this.sparkleFrames, x, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                        this.spritePools[5].drawJittered(graphics, this.sparkleFrames, x + 1, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                    }
                    else {
                        if (this.hyperCount > 5 || this.frameTicks[item] % 5 < 3) {
                            graphics.setClip(x - this.hyperFrames[this.hyperNone].getWidth() / 2 + 12, y - 2 - this.hyperFrames[this.hyperNone].getHeight(), this.hyperFrames[this.hyperNone].getWidth(), this.hyperFrames[this.hyperNone].getHeight());
                            graphics.drawImage(this.hyperFrames[this.hyperNone], x - this.hyperFrames[this.hyperNone].getWidth() / 2 + 12, y - 2, 36);
                        }
                        // Once the count falls to 5 or below, stopSparkles is set on each frame.
                        if (this.hyperCount <= 5) {
                            this.stopSparkles = true;
                        }
                        this.spritePools[4].drawJittered(graphics, this.sparkleFrames, x - 10, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                        this.spritePools[5].drawJittered(graphics, this.sparkleFrames, x + 20, y + 2 - this.timeStopImage.getHeight() / 2, this.stopSparkles);
                    }
                }
                break;
            }
            // Demon. The image is revealed upward from the screen's middle, flies off the top,
            // drops to the left edge, holds there for waitThreshold unpaused frames, then sinks
            // off the bottom.
            case 6: {
                if (this.fired[item]) {
                    if (this.active[item]) {
                        this.stopSparkles = false;
                        if (this.moveUp[6]) {
                            // Anchor 3 is HCENTER|VCENTER. The clip spans only the demonRise
                            // pixels above the line height / 2 + offset, and the image's top moves
                            // up with demonRise, so the demon appears to emerge from that line.
                            graphics.setClip(19 + ScreenSize.width / 2 - this.demonImage.getWidth() / 2, ScreenSize.height / 2 + this.offsetY[6] - this.demonRise, this.demonImage.getWidth(), this.demonRise);
                            graphics.drawImage(this.demonImage, 19 + ScreenSize.width / 2, ScreenSize.height / 2 + this.offsetY[6] + this.demonImage.getHeight() / 2 - this.demonRise, 3);
                        }
                        if (this.moveDown[6]) {
                            graphics.setClip(-this.demonImage.getWidth() / 2 - 10, this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight(), this.demonImage.getWidth(), this.demonImage.getHeight());
                            graphics.drawImage(this.demonImage, -this.demonImage.getWidth() / 2 - 10, this.demonBaseY + this.offsetY[6] - 24, 36);
                        }
                        // Example with an image 100 high: the rise goes up in steps of 4 until it
                        // reaches at least 30 (8 steps, to 32). It then pauses while demonTick
                        // counts 51 frames, climbs 8 per frame to 104, and is capped at 100 on the
                        // next frame.
                        if (this.demonRise >= this.demonImage.getHeight()) {
                            this.demonRise = this.demonImage.getHeight();
                            this.demonTick = 0;
                            this.finished[item] = true;
                        }
                        else if (this.demonRise < this.demonImage.getHeight() / 2 - 20) {
                            this.demonRise += 4;
                        }
                        else if (this.demonTick > this.demonThrottle) {
                            this.demonRise += 8;
                        }
                        else {
                            ++this.demonTick;
                        }
                        if (this.finished[item]) {
                            if (this.moveUp[6]) {
                                offsetY[6] -= 8;
                                // stopSparkles is set once the demon's revealed top reaches the
                                // screen top. The phase switches once the top is a full image
                                // height above the screen.
                                if (ScreenSize.height / 2 + this.offsetY[6] - this.demonRise <= 0) {
                                    this.stopSparkles = true;
                                }
                                if (ScreenSize.height / 2 + this.offsetY[6] - this.demonRise < -this.demonImage.getHeight()) {
                                    this.moveDown[6] = true;
                                    this.moveUp[6] = false;
                                    this.spritePools[0].reset();
                                    this.spritePools[1].reset();
                                }
                            }
                            if (this.moveDown[6]) {
                                this.stopSparkles = false;
                                // The drop starts from the large negative offset left by the rise
                                // and moves 4 pixels per frame. active clears once the demon's top
                                // reaches y 0, which hands over to the holding phase below.
                                if (this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight() >= 0) {
                                    this.active[item] = false;
                                }
                                else {
                                    offsetY[6] += 4;
                                }
                            }
                        }
                    }
                    else {
                        // While holding, the demon stays at the left edge with pools 2 and 3
                        // sparkling near its top. Both keep being drawn as it sinks.
                        if (this.moveDown[6]) {
                            this.stopSparkles = false;
                            this.spritePools[2].drawJittered(graphics, this.sparkleFrames, this.demonImage.getWidth() / 2 - 24, this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight() + 13, this.stopSparkles);
                            this.spritePools[3].drawJittered(graphics, this.sparkleFrames, this.demonImage.getWidth() / 2 + 2 - 24, this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight() + 13, this.stopSparkles);
                            graphics.setClip(-this.demonImage.getWidth() / 2 - 10, this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight(), this.demonImage.getWidth(), this.demonImage.getHeight());
                            graphics.drawImage(this.demonImage, -this.demonImage.getWidth() / 2 - 10, this.demonBaseY + this.offsetY[6] - 24, 36);
                        }
                        if (!GameController.paused) {
                            // The counter stops at the threshold. From then on, each unpaused
                            // frame moves the demon down 4 pixels until its top is below the
                            // screen.
                            if (this.waitTicks >= this.waitThreshold) {
                                this.waitTicks = this.waitThreshold;
                                offsetY[6] += 4;
                                this.stopSparkles = true;
                                if (this.demonBaseY + this.offsetY[6] - 24 - this.demonImage.getHeight() > ScreenSize.height) {
                                    this.moveDown[6] = false;
                                    this.active[item] = false;
                                    this.offsetY[6] = 0;
                                    this.fired[item] = false;
                                    this.finished[item] = false;
                                    this.waitTicks = 0;
                                    // Pools 0 to 3 are all the pools this effect uses, so emptying
                                    // them leaves no trail for the next summon.
                                    for (int pool = 0; pool < 4; ++pool) {
                                        this.spritePools[pool].reset();
                                    }
                                }
                            }
                            else {
                                ++this.waitTicks;
                            }
                        }
                    }
                    // The two rising sparkle trails run at the demon's left and right edges, 40
                    // pixels below its vertical centre line.
                    if (this.moveUp[6]) {
                        this.spritePools[0].drawSequence(graphics, this.sparkleFrames, 19 + ScreenSize.width / 2 - this.demonImage.getWidth() / 2, ScreenSize.height / 2 + this.offsetY[6] + 40 - this.demonImage.getHeight() / 2, this.stopSparkles);
                        this.spritePools[1].drawSequence(graphics, this.sparkleFrames, 19 + ScreenSize.width / 2 + this.demonImage.getWidth() / 2 - 11, ScreenSize.height / 2 + this.offsetY[6] + 40 - this.demonImage.getHeight() / 2, this.stopSparkles);
                    }
                }
                break;
            }
        }
        // The return value does not depend on the item or its state.
        return true;
    }

}
