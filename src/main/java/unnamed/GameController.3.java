package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that draws the help page, the option page and the row of item tiles.
 */
public final class GameController extends Canvas {

    public static int level = 0;

    public QuadTile[] columns2;
    public Obstacle[] items2;
    public ItemEffects player;
    public int counter;
    public byte levelTotal = 1;// 身前的个数

    public static Image[] arrowImages;// 箭头
    public Image barImage = null;// 选择栏
    public Image highlightImage = null;
    public Image imgCursor = null;
    public Image ballImage = null;
    public Image confirmImage = null;
    private Image backgroundImage2; // 背景图

    public byte dropTimer = 0;

    public static boolean musicEnabled = true;

    /**
     * Loads the arrow, bar, button and background images on first draw. Reads LevelSelect's page
     * state for the page number and arrows.
     */
    private void drawIntroPage(Graphics g) {
        // 绘制游戏帮助页的内容
        String helpContent = "游戏简介:$   一个恬静的夏夜，奥莉薇在自家的庭院里捡到一枚神奇星星戒指。每当她戴上戒指之时，就会变成一颗自由飞翔在 天际中的星星。但是有一次，她却不慎误入了云之国。好心的彩云告诉她，只有架起彩虹之桥，才能离开云之国……"
                + "$操作方法:$数字键“2.4.6.8”在游戏中进行移动、菜单移动。$数字键“5”在游戏中向上跳跃。$数字键“1，3”在游戏中左右跳跃。"
                + "$数字键“7”在游戏中选择道具。$数字键“9”在游戏中非选择道具状态时使用道具。$左软键:调出菜单/确认/购买$右软键:返回$#键：购买/出售"
                + "道具7种彩虹力量：$每种彩块都有自己的彩虹力量。玩家要通过利用这些彩虹力量在关卡中寻找彩虹碎片。$赤色彩块:$爆炸，会炸死人的哦。"
                + "$橙色彩块:$瞬间增加星星的跳跃力。(大)$黄色彩块:$瞬间增加星星的跳跃力。(小)$绿色彩块:$吸附星星使其不会自由落体。$青色彩块:$瞬间增加星星移动速度。"
                + "$蓝色彩块:$1秒后将会消失。$紫色彩块:$自由变换成另一种颜色的彩块。$左边时间栏说明：$每过一段时间会随机掉下一个彩块，当满足有7种不同颜色的砖块时会消除并增加游戏剩余时间。当时间栏里的砖块堆卖时则游戏失败。每消除一块砖加一定分数"
                + "$分数统计:$每关结束后时间，水果都会转成分数进行统计，保存游戏关卡。这些分数可以用来购买道具，当然你也可以保留到最后挑战最高的得分。" + "$道具说明:$在游戏中站立状态下使用。"
                + "$火箭:炸碎前方3*3的砖头(包括左边时间槽的砖头)。" + "$时间停止装置:停止时间20秒。" + "$时间转换器:增加时间15秒。"
                + "$仙女的祈祷:使用后消除时间区域内所有累积的砖头。" + "$仙女的祝福:使用后主角无敌，不受到爆炸效果的影响，但是依然会摔死，持续10秒。" + "$爱的力量:增加一条命，命的最大上限是9条。"
                + "$恶魔的伪装:跳跃最大化，无视所有砖头触发，时间槽计时停止。持续10秒。" + "$水果类:只能在关卡吃到，每吃到一个+5分，累计到关卡结算中。"
                + "$选择关卡时绿色的表示此关已过，灰色的表示需要解锁后才能开始，橙色的表示可以游戏，游戏通关后可以自由选关。$";
        // 设置剪切区域
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0xf5d556);// 绘制背景
        g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0, 0, 0);// 黑色
        // The arrows are static, so all instances share them. Index 1 is a mirrored copy of index
        // 0, so one file gives both the left and the right arrow.
        if (arrowImages == null) {//初始化箭头
            arrowImages = new Image[2]; // 原图及其镜像
            try {
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(),
                        arrowImages[0].getHeight(), Sprite.TRANS_MIRROR);
            } catch (IOException e) {
                System.out.println("help img is not found");
            }
        }

        // confirmImage is loaded in the same block, so it is only loaded while barImage is still
        // null.
        if (barImage == null) {
            try {
                barImage = Image.createImage("/GameBegin/xuandan.png");
                confirmImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/GameImg/itembg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 绘制背景框
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 10, barImage.getWidth(), barImage.getHeight() / 6);
        // barImage holds six equal frames stacked vertically. The clip shows one frame, and
        // raising the image by two frame heights makes frame 2 visible. For example, with a height
        // of 120 each frame is 20 px, the image is drawn at y=-30, and rows 40–59 appear at y
        // 10–29.
        g.drawImage(barImage, ScreenSize.width / 2, 10 - barImage.getHeight() / 6 * 2, Graphics.TOP | Graphics.HCENTER);

        // 绘制页码与左右箭头
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        // The clip was reset to the full screen just before this, otherwise the page text would be
        // cut to the bar strip. The page number is shown 1-based.
        drawOutlinedString(g, (LevelSelect.currentPage + 1) + "/" + LevelSelect.pageCount, ScreenSize.width / 2,
                ScreenSize.height, Graphics.BOTTOM | Graphics.HCENTER, 0xffa700, 0xffffff);

        // The right arrow is hidden on the last page, and the left arrow on the first.
        if (LevelSelect.currentPage + 1 != LevelSelect.pageCount) {
            g.drawImage(arrowImages[0], ScreenSize.width / 2 + 30, ScreenSize.height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (LevelSelect.currentPage != 0) {
            g.drawImage(arrowImages[1], ScreenSize.width / 2 - 30, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // 右下角按钮
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
        // 绘制正文
        g.setColor(0x2624f);
        LevelSelect.drawWrappedText(g, 5, 30, ScreenSize.width - 5, ScreenSize.height - 50, helpContent);
    }

    private void drawOptionMenu(Graphics g) {
        // 设置剪切区域
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (backgroundImage2 == null) {
            try {
                backgroundImage2 = Image.createImage("/GameImg/itembg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 绘制背景框
        g.drawImage(backgroundImage2, 0, 0, Graphics.LEFT | Graphics.TOP);
        if (arrowImages == null) {
            arrowImages = new Image[2]; // 原图及其镜像
            try {
                arrowImages[0] = Image.createImage("/GameImg/jiantou.png");
                arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, arrowImages[0].getWidth(),
                        arrowImages[0].getHeight(), Sprite.TRANS_MIRROR);
            } catch (IOException e) {
                System.out.println("option img is not found");
            }
        }

        if (barImage == null) {
            try {
                barImage = Image.createImage("/GameBegin/xuandan.png");
                confirmImage = Image.createImage("/GameImg/fh.png");
            } catch (IOException e) {
                System.out.println("img_word is not found");
            }
        }

        if (highlightImage == null) {
            try {
                highlightImage = Image.createImage("/GameImg/dalaba.png");
                imgCursor = Image.createImage("/GameImg/xx.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 选择栏
        g.setClip(ScreenSize.width / 2 - barImage.getWidth() / 2, 20, barImage.getWidth(), barImage.getHeight() / 6);
        // This is the same strip, raised three frame heights so frame 3 shows at y=20.
        g.drawImage(barImage, ScreenSize.width / 2, 20 - barImage.getHeight() / 6 * 3, Graphics.TOP | Graphics.HCENTER);

        // 绘制按钮
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);// 设置剪切区域
        g.drawImage(highlightImage, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        // When music is off, the cursor image is drawn over the highlight at the same anchor.
        if (!musicEnabled) {
            g.drawImage(imgCursor, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        }
        // 绘制左右箭头
        g.drawImage(arrowImages[1], ScreenSize.width / 2 - 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(arrowImages[0], ScreenSize.width / 2 + 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        // 右下角按钮
        g.drawImage(confirmImage, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawItemBar(Graphics g) {
        // At most seven tiles are shown, even at higher levels.
        levelTotal = (byte) level;
        if (levelTotal > 7) {
            levelTotal = 7;
        }
        // Tiles 0–3 sit at height-33 and tiles 4–6 at height-17. Each row starts at x=85 and steps
        // 16, so i=5 gives x=101. columns2 needs at least levelTotal entries.
        for (int i = 0; i < levelTotal; i++) {
            if (i == 0 || i == 4) {
                columns2[i].posX = 85;
            }
            if (i > 0 && i != 4) {
                columns2[i].posX = columns2[i - 1].posX + 16;
            }
            if ((i >= 0) && (i <= 3)) {
                columns2[i].posY = ScreenSize.height - 33;
            } else {
                columns2[i].posY = ScreenSize.height - 17;
            }
            columns2[i].offset = i;
            columns2[i].draw(g, ballImage);
        }
    }
}
