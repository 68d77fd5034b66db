/*
 * Runs the end-of-level score summary. The constructor loads the backdrop and heading images,
 * keeps the three item images it is given, and sets a bonus of five points per counted item.
 * render is called once per frame and both draws the screen and advances the tally. pendingPoints
 * feeds displayScore at five points per unit, then displayScore and after it the bonuses drain
 * into totalScore, and isDone turns true after a short hold. render needs every image field to be
 * non-null, so it must not run after releaseImages.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score summary screen advanced one step per render call. The base score counts up, the three
 * fruit rows appear, and then everything moves into the total at the bottom. isDone marks the end.
 */
public final class ScorePanel {
    public Image img_win, img_zongdefen, img_defen, img_dd, img_jiu, img_fen, img_huo;
    public int x = 10;
    public int y = 70;
    public int centerX;
    public int baseScore;         // 玩家基础分数
    public int pendingPoints;     // 尚未累加的分数
    public int displayScore;      // 动画阶段显示的分数
    public int[] counts;
    public int[] bonuses;
    public int tickCounter;       // 帧计数
    public int totalScore;        // 总分
    public int doneTimer;         // 结束计时器
    public int doneDelay;         // 结束计时器的间隔
    public byte stage;            // 动画阶段计数（0-3）
    public boolean isDone;        // 动画是否已结束

    /**
     * fruitCounts must hold at least three entries, or the bonus loop throws. total is the
     * starting value that the animation adds to.
     */
    public ScorePanel(Image jiuImage, Image fenImage, Image huoImage, int score, int[] fruitCounts, int total) {
        this.totalScore = 0;
        this.doneTimer = 0;
        this.doneDelay = 33;
        this.stage = 0;
        // centerX is fixed here from the screen width, so it does not follow later changes to
        // ScreenSize.width.
        this.centerX = ScreenSize.width / 2;
        if(img_dd == null) {
            try {
                // An IOException from any load skips every later assignment in this block,
                // including the three passed-in images, which then stay null.
                this.img_win = Image.createImage("/GameWin/guoguan.png");
                this.img_zongdefen = Image.createImage("/GameWin/zongdefen.png");
                this.img_defen = Image.createImage("/GameWin/defen.png");
                this.img_dd = Image.createImage("/GameImg/DD.png");
                this.img_jiu = jiuImage;
                this.img_fen = fenImage;
                this.img_huo = huoImage;
            } catch (IOException e) {
                System.out.println("img_dd is not found");
            }
        }
        // counts keeps the caller's array by reference, so changes the caller makes later show up
        // in the drawn counts.
        this.counts = fruitCounts;
        this.baseScore = score;
        // Each pending unit later becomes 5 displayed points. For example, baseScore 23 takes two
        // steps of 10 (displayScore 100) and then three single steps (115 = 23 × 5), one step per
        // render call.
        this.pendingPoints = this.baseScore;
        this.bonuses = new int[3];
        for(int i = 0; i < this.bonuses.length; ++i) {
            // For example, counts {3, 0, 7} give bonuses {15, 0, 35}.
            this.bonuses[i] = this.counts[i] * 5;
        }
        this.totalScore = total;
    }

    /**
     * 显示总分数动画
     */
    public final void render(Graphics g) {
        // Once a key has skipped the tally, all three rows show at once and the transfer runs in the
        // same frames as the count-up.
        if(GameController.skipTally) {
            this.stage = 3;
        }
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // The +1 on each bound adds tiles past the right and bottom edges, so a screen that is not
        // a whole number of tiles is fully covered. Anchor 20 is TOP|LEFT, 17 is TOP|HCENTER and
        // 36 is BOTTOM|LEFT.
        for(int tx = 0; tx <= ScreenSize.width / img_dd.getWidth() + 1; ++tx) {
            for(int ty = 0; ty <= ScreenSize.height / img_dd.getHeight() + 1; ++ty) {
                g.drawImage(img_dd, tx * img_dd.getWidth(), ty * img_dd.getHeight(), 20);
            }
        }
        g.drawImage(img_win, ScreenSize.width / 2, 10, 17);
        g.drawImage(img_defen, this.x, this.y + 20, 20);
        g.drawImage(img_jiu, this.x, this.y + 35 + img_defen.getHeight(), 20);
        g.drawImage(img_fen, this.x, this.y + 40 + img_defen.getHeight() + img_jiu.getHeight(), 20);
        g.drawImage(img_huo, this.x, this.y + 45 + img_defen.getHeight() + 2 * img_jiu.getHeight(), 20);
        g.setColor(255, 167, 0);
        g.drawRect(this.x, ScreenSize.height - img_zongdefen.getHeight() - 30, ScreenSize.width - 2 * this.x, 2);
        g.setColor(255, 255, 255);
        g.drawLine(this.x + 1, ScreenSize.height - img_zongdefen.getHeight() - 29, ScreenSize.width - this.x - 1, ScreenSize.height - img_zongdefen.getHeight() - 29);
        g.drawImage(img_zongdefen, this.x, ScreenSize.height - 20, 36);
        GameController.drawDigits(g, this.centerX, this.y + 22, String.valueOf(this.baseScore));
        GameController.drawDigits(g, this.centerX, this.y + 22 + 20, String.valueOf(this.displayScore));
        if(this.pendingPoints > 0) {
            if(this.pendingPoints >= 10) {
                this.pendingPoints -= 10;
                this.displayScore += 50;
            } else {
                --this.pendingPoints;
                this.displayScore += 5;
            }
        } else {
            // tickCounter only runs once pendingPoints is empty. Each 10 such frames reveals one
            // more row, so the three rows appear at frames 10, 20 and 30 after the count-up ends.
            ++this.tickCounter;
            if(this.tickCounter > 0 && this.tickCounter % 10 == 0) {
                ++this.stage;
                if(this.stage > 3) {
                    this.stage = 3;
                }
            }
        }

        int index;
        for(index = 0; index < this.stage; ++index) {
            // Row i is drawn 5 pixels below the top of its item image, which sits at y + 35 + 5i +
            // the defen height + i × the jiu height.
            GameController.drawDigits(g, this.centerX - 35, this.y + 40 + index * 5 + img_defen.getHeight() + index * img_jiu.getHeight(), "*");
            GameController.drawDigits(g, this.centerX + 25, this.y + 40 + index * 5 + img_defen.getHeight() + index * img_jiu.getHeight(), "=");
            GameController.drawDigits(g, this.centerX + 45, this.y + 40 + index * 5 + img_defen.getHeight() + index * img_jiu.getHeight(), String.valueOf(this.bonuses[index]));
            // Counts are right-aligned to centerX + 15 at 10 pixels per digit, so "12" starts at
            // centerX − 5.
            GameController.drawDigits(g, this.centerX + 15 - String.valueOf(this.counts[index]).length() * 10, this.y + 40 + index * 5 + img_defen.getHeight() + index * img_jiu.getHeight(), String.valueOf(this.counts[index]));
        }

        // displayScore drains in the largest step that fits. For example, 115 takes one step of
        // 100, one of 10 and five of 1, which is seven frames. The bonuses move only after
        // displayScore has reached 0.
        if(this.stage == 3) {
            if(this.displayScore == 0) {
                for(index = 0; index < this.bonuses.length; ++index) {
                    // Normally each bonus waits until the one before it is empty. Once the tally
                    // is skipped, all three drain in the same frame.
                    if(index == 0 || GameController.skipTally || (!GameController.skipTally && this.bonuses[index - 1] <= 0)) {
                        if(this.bonuses[index] >= 10) {
                            this.bonuses[index] -= 10;
                            this.totalScore += 10;
                        } else if(this.bonuses[index] > 0) {
                            --this.bonuses[index];
                            ++this.totalScore;
                        }
                    }
                }
            } else if(this.displayScore >= 100) {
                this.displayScore -= 100;
                this.totalScore += 100;
            } else if(this.displayScore >= 10 && this.displayScore < 100) {
                this.displayScore -= 10;
                this.totalScore += 10;
            } else if(this.displayScore > 0 && this.displayScore < 10) {
                --this.displayScore;
                ++this.totalScore;
            }
        }

        // isDone waits until the time score and the bonuses have all moved into the total.
        if(this.stage == 3 && this.displayScore == 0 && this.pendingPoints == 0 && this.bonuses[0] == 0 && this.bonuses[1] == 0 && this.bonuses[2] == 0) {
            // The timer counts 0 to 34 across qualifying frames, so isDone is set on the 35th one.
            // The timer then resets while isDone stays true.
            if(this.doneTimer > this.doneDelay) {
                this.doneTimer = 0;
                this.isDone = true;
            } else {
                ++this.doneTimer;
            }
        }

        // The total is right-aligned to centerX + 65 in the same way as the counts, at 10 pixels
        // per digit.
        GameController.drawDigits(g, this.centerX + 65 - String.valueOf(this.totalScore).length() * 10, ScreenSize.height - img_zongdefen.getHeight() - 17, String.valueOf(this.totalScore));
    }

    /** 释放图片资源 */
    public final void releaseImages() {
        // After this call every image field is null, and render would throw on its first
        // img_dd.getWidth().
        this.img_win = null;
        this.img_zongdefen = null;
        this.img_defen = null;
        this.img_dd = null;
        this.img_jiu = null;
        this.img_fen = null;
        this.img_huo = null;
    }
}
