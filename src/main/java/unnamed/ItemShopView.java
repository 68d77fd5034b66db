package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemShopView {
    public Image background;
    public Image item_img;
    private Image select_img;
    public int blinkLevel = 0;
    public int scrollX;
    public byte selectedItem = 0;
    public byte choiceX = -45;
    public boolean selling = false;
    public boolean fading = false;
    public String[][] itemInfo;
    public boolean main = true;
    public boolean buyRefused = false;
    public boolean sellRefused = false;
    public int menuIndex;
    public Image[] kuang;
    public Image[] kuang_lr;
    public boolean buyTab = true;
    public boolean buying = false;
    public boolean shopping = false;
    public Image menuBackIcon;
    public Image[] arrows;
    public Image starImage;
    private Image speaker_img;
    private Image mute_img;
    private Image img_word;
    private Image dialogBackIcon;
    public boolean soundDialogOpen = false;

    public ItemShopView(int width, int height){
        // Each row is one item and is indexed by selectedItem, in the same order as the icons in
        // item_img. The columns are name, description, buy price and sell price, all as strings.
        // The sell price is a quarter of the buy price, e.g. 140 gives 35 and 500 gives 125.
        itemInfo = new String[][]{{"火箭抱抱弹", "发射一个火箭抱抱弹清除障碍物", "140", "35"},
                                {"时间停止装置", "停止时间20秒", "240", "60"},
                                {"时间转换器", "增加时间15秒", "200", "50"},
                                {"爱的力量", "增加一条命", "200", "50"},
                                {"仙女的祈祷", "消除时间区内的所有砖头", "300", "75"},
                                {"仙女的祝福", "使你无敌10秒", "200", "50"},
                                {"恶魔的伪装", "有着神秘效果的道具", "500", "125"}};
        // Each load is guarded by a null check. A failed load leaves the field null, and paint
        // will throw when it draws that image.
        if(this.select_img == null)
            try{
                this.menuBackIcon = Image.createImage("/GameImg/fh.png");
                this.select_img = Image.createImage("/village/xuankuang.png");
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        if(this.starImage == null)
            try{
                this.starImage = Image.createImage("/GameImg/xingxing.png");
            }catch(IOException io){
                System.out.println("xingxing is not found");
            }
        // On first setup every item type starts with 2 units. The array length follows
        // GameController.itemCount and not the 7 rows of itemInfo.
        if(GameController.needItemInit()){
            byte item[] = new byte[GameController.itemCount];
            for(int i = 0; i< item.length; i++)
                item[i] = 2;
            GameController.setItems(item);
        }//每种道具初始为2个
        if(item_img == null)
            try{
                item_img = Image.createImage("/GameImg/item.png");
            }catch(IOException ie){
                System.out.println("shopitem img isnot found");
            }
        if(background == null)
            try{
                background = Image.createImage("/village/toum.png");
            }catch(IOException ie){
                ie.printStackTrace();
            }
        if(this.arrows == null){
            arrows = new Image[4];
            // If one image in the group fails to load, the entries after it stay null.
            try{
                arrows[0] = Image.createImage("/GameImg/jiantou.png");
                arrows[1] = Image.createImage("/GameImg/jiantou1.png");
                arrows[2] = Image.createImage("/GameImg/jiantou2.png");
                arrows[3] = Image.createImage("/GameImg/jiantou3.png");
            }catch(IOException e){
                System.out.println("continue img is not found");
            }
        }//箭头
        if(this.kuang == null){
            kuang = new Image[4];
            kuang_lr = new Image[4];
            try{
                kuang[0] = Image.createImage("/GameImg/kuang1.png");
                kuang[1] = Image.createImage("/GameImg/kuang3.png");
                kuang[2] = Image.createImage("/GameImg/kuang5.png");
                kuang[3] = Image.createImage("/GameImg/kuang4.png");
                kuang_lr[2] = Image.createImage("/GameImg/kuang2.png");
                kuang_lr[0] = Image.createImage("/GameImg/kuang8.png");
                kuang_lr[1] = Image.createImage("/GameImg/kuang7.png");
                kuang_lr[3] = Image.createImage("/GameImg/kuang6.png");
            }catch(IOException io){
                System.out.println("kuang is not found");
            }
        }//边框
    }

    public final void paint(Graphics g) {
        // Exactly one screen is drawn per paint, in priority order: the dialog, then the main
        // menu, then the shop. shopping is only checked when both soundDialogOpen and main are false.
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if(soundDialogOpen){
            drawSoundDialog(g);
            return;
        }
        if(main){
            // The image is placed 2 px in from the bottom-right corner.
            g.drawImage(menuBackIcon, ScreenSize.width - 2, ScreenSize.height - 2, Graphics.BOTTOM | Graphics.RIGHT);
            drawMainMenu(g);
            return;
        }
        if(shopping){
            // The background is drawn first so that everything else in the shop screen paints over
            // it.
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            paintShop(g);
        }
    }//绘制方法

    private void paintShop(Graphics g){
        if(buyTab){
            GameController.drawOutlinedString(g, "买入道具", ScreenSize.width / 2 - 100, 5, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
            GameController.drawOutlinedString(g, "卖出道具", ScreenSize.width / 2 + 16, 5, Graphics.TOP | Graphics.LEFT, 0xc9c9c9, 0x8b8b8b);
            drawTabFrame(g, 0, 21, ScreenSize.width - 16, ScreenSize.height - 85, true);
            // drawTabFrame does not change the clip, but the clip is reset here and after each helper
            // so that later text is never cut by a narrower clip left from earlier.
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            if(buying){
                // An item count of 9 or more blocks buying. buyRefused records whether the current
                // purchase is refused.
                if(GameController.getItemCounts()[selectedItem] >= 9){
                    GameController.drawOutlinedString(g, "物品已满", ScreenSize.width / 2, ScreenSize.height / 2 - 26, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
                    buyRefused = true;
                }else if(GameController.getScore() < Integer.parseInt(itemInfo[selectedItem][2])){
                    GameController.drawOutlinedString(g, "分数不够", ScreenSize.width / 2, ScreenSize.height / 2 - 26, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
                    buyRefused = true;
                }else{
                    buyRefused = false;
                    GameController.drawOutlinedString(g, "购   买", ScreenSize.width / 2, ScreenSize.height / 2 - 26, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
                    // choiceX shifts the blinking box horizontally between the "是" and "否" labels.
                    // Its initial value of -45 places it over "是".
                    drawChoiceBox(g, ScreenSize.width / 2 + 2 + choiceX, ScreenSize.height / 2 + 25, 30, 30);
                    GameController.drawOutlinedString(g, "是", ScreenSize.width / 2 - 36, ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
                    GameController.drawOutlinedString(g, "否", ScreenSize.width / 2 + 25, ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
                }
            }
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        }else{//卖出道具
            GameController.drawOutlinedString(g, "买入道具", ScreenSize.width / 2 - 100, 5, Graphics.TOP | Graphics.LEFT, 0xc9c9c9, 0x8b8b8b);
            GameController.drawOutlinedString(g, "卖出道具", ScreenSize.width / 2 + 20, 5, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
            drawTabFrame(g, 0, 21, ScreenSize.width - 16, ScreenSize.height - 85, false);
            if(selling){
                // Selling is refused at a count of zero or below. sellRefused records the refusal
                // for the same reason buyRefused does when buying.
                if(GameController.getItemCounts()[selectedItem] <= 0){
                    GameController.drawOutlinedString(g, "尚未得到此道具", ScreenSize.width / 2, ScreenSize.height / 2 - 26, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
                    sellRefused = true;
                }else{
                    sellRefused = false;
                    GameController.drawOutlinedString(g, "卖   出", ScreenSize.width / 2, ScreenSize.height / 2 - 26, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
                    drawChoiceBox(g, ScreenSize.width / 2 + 2 + choiceX, ScreenSize.height / 2 + 25, 30, 30);
                    GameController.drawOutlinedString(g, "是", ScreenSize.width / 2 - 36, ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
                    GameController.drawOutlinedString(g, "否", ScreenSize.width / 2 + 25, ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
                }
            }
        }
        // The icon and arrows are drawn after the prompt, so they appear on top of it.
        drawItemIcon(g, ScreenSize.width / 2 - 12, 50);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // The description is shown only while no buy or sell prompt is open, because both use the
        // same centre area.
        if(!buying && !selling)
            drawDescription(g, ScreenSize.width / 2, ScreenSize.height / 2 - 26);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        GameController.drawOutlinedString(g, "分数:" + GameController.getScore(), 10, ScreenSize.height - 32, Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
        drawFrame(g, 0, ScreenSize.height - 48, ScreenSize.width - 16, 32, true);
    }//道具栏主面板

    private void drawDescription(Graphics g, int x, int y){
        GameController.drawOutlinedString(g, itemInfo[selectedItem][0], x, y, Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
        // The held count is drawn two icon heights above the name.
        GameController.drawOutlinedString(g, "持有:" + GameController.getItemCounts()[selectedItem], x, y - 2 * item_img.getHeight(), Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
        if(buyTab)
            GameController.drawOutlinedString(g, "所需分数:" + itemInfo[selectedItem][2], x, y + Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
        else
            GameController.drawOutlinedString(g, "得到分数:" + itemInfo[selectedItem][3], x, y + Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
        GameController.drawOutlinedString(g, "说明", x, y + 2 * Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.HCENTER, 0x971f12, 0xffecdc);
        // The clip is a one-line window from x = 30 to width - 30, two pixels taller than the
        // font. Scrolled text is cut off at both sides, and the next drawer must reset the clip.
        g.setClip(30, y + 3 * Font.getDefaultFont().getHeight() - 1, ScreenSize.width - 60, Font.getDefaultFont().getHeight() + 2);
        // The text starts at x = width - 30 + scrollX, so with scrollX = 0 it enters from the right
        // edge of the clip window and moves left as scrollX goes negative.
        GameController.drawOutlinedString(g, itemInfo[selectedItem][1], 30 + ScreenSize.width - 60 + scrollX, y + 3 * Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.LEFT, 0x971f12, 0xffecdc);
        scrollX -= 3;
        // The description scrolls left 3 px per paint and restarts once its right edge passes the
        // clip's left edge at x = 30. The width is estimated as the width of one CJK glyph times
        // the string length. For example, with a 240 px screen, a 12 px glyph and a 14-character
        // text (168 px), it resets when 210 + scrollX + 168 <= 30, i.e. at scrollX <= -348, after
        // 116 frames.
        if(ScreenSize.width - 30 + scrollX + Font.getDefaultFont().charWidth('买')*itemInfo[selectedItem][1].length() <= 30)
            scrollX = 0;
    }//滚动显示说明

    private void drawItemIcon(Graphics g, int x, int y){
        // Clip to one icon cell so the neighbouring icons in the strip stay hidden.
        g.setClip(x, y, item_img.getWidth() / 7, item_img.getHeight());
        // item_img is a horizontal strip of 7 equal icons, one per row of itemInfo. Shifting the
        // strip left by selectedItem icon widths under a one-icon clip shows only the chosen icon.
        // For example, a 168 px strip gives 24 px icons, and selectedItem 3 draws at x - 72.
        g.drawImage(item_img, x - selectedItem * item_img.getWidth() / 7, y, Graphics.TOP | Graphics.LEFT);
        // Both arrows are placed at the same vertical offset from the icon top and sit 25 px to
        // either side of the icon.
        int arrowDy = arrows[1].getHeight() / 2 - 3;
        g.setClip(x - 20 - 5 - arrows[1].getWidth(), y + arrowDy, arrows[1].getWidth(), arrows[1].getHeight());
        g.drawImage(arrows[1], x - 20 - 5 - arrows[1].getWidth(), y + arrowDy, Graphics.TOP | Graphics.LEFT);
        g.setClip(x + item_img.getWidth() / 7 + 5 + 20, y + arrowDy, arrows[0].getWidth(), arrows[0].getHeight());
        g.drawImage(arrows[0], x + 20 + item_img.getWidth() / 7 + 5, y + arrowDy, Graphics.TOP | Graphics.LEFT);
    }//道具图标和左右箭头

    private void drawChoiceBox(Graphics g, int x, int y, int width, int height){
        // The blue channel is 255 - blinkLevel, which stays within 0..255 because blinkLevel is
        // clamped below.
        g.setColor(0, 0, 255 - blinkLevel);
        g.fillRect(x, y - Font.getDefaultFont().getHeight() - 2, width, height);
        // blinkLevel moves by 30 per paint and reverses at the ends: 0, 30, ... 240, then 270 is
        // clamped to 255 and the direction flips. On the way down it goes 225 ... 15, then -15 is
        // clamped to 0 and it flips again.
        if(!fading){
            blinkLevel += 30;
            if(blinkLevel < 255)
                return;
            blinkLevel = 255;
            fading = true;
        }else{
            blinkLevel -= 30;
            if(blinkLevel > 0)
                return;
            blinkLevel = 0;
            fading = false;
        }
    }//闪烁的选择框

    private void drawSoundDialog(Graphics g){
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // The dialog loads its images lazily because releaseImages clears them. If background is
        // null here, it is reloaded from a different file than the one the constructor uses.
        if(background == null)
            try{
                background = Image.createImage("/GameImg/itembg.png");
            }catch(IOException io){
                io.printStackTrace();
            }
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        if(arrows == null){
            // The dialog rebuilds only two arrows. The second is the first drawn with transform
            // 0x02, which in MIDP 2.0 is a horizontal mirror, so one file supplies both
            // directions.
            arrows = new Image[2];
            try{
                arrows[0] = Image.createImage("/GameImg/jiantou.png");
                arrows[1] = Image.createImage(arrows[0], 0, 0, arrows[0].getWidth(), arrows[0].getHeight(), 0x02);
            }catch(IOException ee){
                System.out.println("option img is not found");
            }
        }
        if(img_word == null){
            try{
                img_word = Image.createImage("/GameBegin/xuandan.png");
                dialogBackIcon = Image.createImage("/GameImg/fh.png");
            }catch(IOException ioe){
                System.out.println("img_word is not found");
            }
        }
        if(speaker_img == null){
            try{
                speaker_img = Image.createImage("/GameImg/dalaba.png");
                mute_img = Image.createImage("/GameImg/xx.png");
            }catch(IOException io){
                io.printStackTrace();
            }
        }

        // img_word is treated as a vertical strip of 6 equal frames. The clip shows one frame, and
        // drawing the strip 3 frames higher selects the fourth frame.
        g.setClip(ScreenSize.width / 2 - img_word.getWidth() / 2, 20, img_word.getWidth(), img_word.getHeight() / 6);
        g.drawImage(img_word, ScreenSize.width / 2, 20 - img_word.getHeight() / 6 * 3, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(speaker_img, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        // The mute image is drawn over the speaker image at the same position when sound is off.
        if(!GameController.musicEnabled)
            g.drawImage(mute_img, ScreenSize.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(arrows[1], ScreenSize.width / 2 - 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(arrows[0], ScreenSize.width / 2 + 40, 100, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(dialogBackIcon, ScreenSize.width, ScreenSize.height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawMainMenu(Graphics g){
        // The anchor value 20 is TOP | LEFT. The arrow moves down 22 px for each step of
        // menuIndex.
        g.setClip(ScreenSize.width / 2 + 23, ScreenSize.height / 2 - 90 - 3 - 20, select_img.getWidth(), select_img.getHeight());
        g.drawImage(select_img,ScreenSize.width / 2 + 23, ScreenSize.height / 2 - 90 - 3 - 20, 20);
        g.setClip(ScreenSize.width / 2 + 23 + 5, ScreenSize.height / 2 - 90 - 3 - 20 + menuIndex * 22 + 9, arrows[0].getWidth(), arrows[0].getHeight());
        g.drawImage(arrows[0], ScreenSize.width / 2 + 23 + 5, ScreenSize.height / 2 - 90 - 3 - 20 + 9 + menuIndex * 22, 20);
    }//选择

    /**
     * This draws the large panel with a tab at the top using three-pixel bevel lines in dark,
     * light and dark orange. buyTab chooses whether the left tab (buy) or the right tab (sell)
     * is the one joined to the panel.
     */
    private void drawTabFrame(Graphics g, int x, int y, int width, int height, boolean buyTab) {
        g.setColor(221, 132, 17);
        g.drawLine(x + 3, y + 2 + 2 + height + 9, x + width + 12, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3, y + 2 + 1 + height + 9, x + width + 12, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 3, y + 2 + height + 9, x + width + 12, y + 2 + height + 9);
        g.setColor(221, 132, 17);
        g.drawLine(x + 2, y + 2, x + 2, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3, y + 2, x + 3, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 4, y + 2, x + 4, y + 2 + height + 9);
        g.setColor(221, 132, 17);
        g.drawLine(x + 4 + width + 9, y + 2, x + 4 + width + 9, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3 + width + 9, y + 2, x + 3 + width + 9, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 2 + width + 9, y + 2, x + 2 + width + 9, y + 2 + height + 9);
        g.drawImage(kuang[2], x, y + height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(kuang[3], x + width, y + height, Graphics.TOP | Graphics.LEFT);
        if (buyTab) {
            g.setColor(221, 132, 17);
            g.drawLine(x + 3, 2, x + width / 2 + 12, 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3, 3, x + width / 2 + 12, 3);
            g.setColor(167, 65, 9);
            g.drawLine(x + 3, 4, x + width / 2 + 12, 4);
            g.setColor(221, 132, 17);
            g.drawLine(x + 2, 2, x + 2, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3, 2, x + 3, y + 2);
            g.setColor(167, 65, 9);
            g.drawLine(x + 4, 2, x + 4, y + 2);
            g.setColor(221, 132, 17);
            g.drawLine(x + 4 + width / 2 + 9, 2, x + 4 + width / 2 + 9, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + width / 2 + 9, 2, x + 3 + width / 2 + 9, y + 2);
            g.setColor(167, 65, 9);
            g.drawLine(x + 2 + width / 2 + 9, 2, x + 2 + width / 2 + 9, y + 2);
            g.setColor(221, 132, 17);
            g.drawLine(x + 3 + width / 2 + 9, y + 2, x + width + 12, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + width / 2 + 9, y + 2 + 1, x + width + 12, y + 2 + 1);
            g.setColor(167, 65, 9);
            g.drawLine(x + 3 + width / 2 + 9, y + 2 + 2, x + width + 12, y + 2 + 2);
            g.drawImage(kuang[0], x, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[1], x + width / 2, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[1], x + width, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang_lr[2], x + 11 + width / 2, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(221, 132, 17);
            g.drawLine(x + 3 + width / 2 + 9, 2, x + width, 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + width / 2 + 9, 3, x + width, 3);
            g.setColor(167, 65, 9);
            g.drawLine(x + 3 + width / 2 + 9, 4, x + width, 4);
            g.setColor(221, 132, 17);
            g.drawLine(x + 2 + width / 2 + 9, 2, x + 2 + width / 2 + 9, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + width / 2 + 9, 2, x + 3 + width / 2 + 9, y + 2);
            g.setColor(167, 65, 9);
            g.drawLine(x + 4 + width / 2 + 9, 2, x + 4 + width / 2 + 9, y + 2);
            g.setColor(221, 132, 17);
            g.drawLine(x + 4 + width / 2 + 9 + width / 2, 2, x + 4 + width / 2 + 9 + width / 2, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + width / 2 + 9 + width / 2, 2, x + 3 + width / 2 + 9 + width / 2, y + 2);
            g.setColor(167, 65, 9);
            g.drawLine(x + 2 + width / 2 + 9 + width / 2, 2, x + 2 + width / 2 + 9 + width / 2, y + 2);
            g.setColor(221, 132, 17);
            g.drawLine(x + 3 + 9, y + 2, x + width / 2 + 12, y + 2);
            g.setColor(255, 210, 0);
            g.drawLine(x + 3 + 9, y + 2 + 1, x + width / 2 + 12, y + 2 + 1);
            g.setColor(167, 65, 9);
            g.drawLine(x + 3 + 9, y + 2 + 2, x + width / 2 + 12, y + 2 + 2);
            g.drawImage(kuang[0], x + width / 2 + 9, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[1], x + width / 2 + width / 2, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[0], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang_lr[3], x + 9 + width / 2, y, Graphics.TOP | Graphics.LEFT);
        }
    }//边框特效

    /**
     * This draws a three-line bevelled rectangle. isBottom chooses the kuang corner set; otherwise
     * the kuang_lr corner set is used, inset by 2 and 9 px.
     */
    private void drawFrame(Graphics g, int x, int y, int width, int height, boolean isBottom) {
        g.setColor(221, 132, 17);
        g.drawLine(x + 3, y + 2, x + width + 12, y + 2);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3, y + 2 + 1, x + width + 12, y + 2 + 1);
        g.setColor(167, 65, 9);
        g.drawLine(x + 3, y + 2 + 2, x + width + 12, y + 2 + 2);
        g.setColor(221, 132, 17);
        g.drawLine(x + 3, y + 2 + 2 + height + 9, x + width + 12, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3, y + 2 + 1 + height + 9, x + width + 12, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 3, y + 2 + height + 9, x + width + 12, y + 2 + height + 9);
        g.setColor(221, 132, 17);
        g.drawLine(x + 2, y + 2, x + 2, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3, y + 2, x + 3, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 4, y + 2, x + 4, y + 2 + height + 9);
        g.setColor(221, 132, 17);
        g.drawLine(x + 4 + width + 9, y + 2, x + 4 + width + 9, y + 2 + 2 + height + 9);
        g.setColor(255, 210, 0);
        g.drawLine(x + 3 + width + 9, y + 2, x + 3 + width + 9, y + 2 + 1 + height + 9);
        g.setColor(167, 65, 9);
        g.drawLine(x + 2 + width + 9, y + 2, x + 2 + width + 9, y + 2 + height + 9);
        if (isBottom) {
            g.drawImage(kuang[0], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[1], x + width, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[2], x, y + height, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang[3], x + width, y + height, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(kuang_lr[0], x + 2, y + 2, Graphics.TOP |
                        Graphics.LEFT);
            g.drawImage(kuang_lr[1], x + width + 9, y + 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(kuang_lr[2], x + 2, y + height + 9, Graphics.TOP |
                        Graphics.LEFT);
            g.drawImage(kuang_lr[3], x + width + 9, y + height + 9, Graphics.TOP | Graphics.LEFT);
        }
    }//各个角

    /**
     * releaseImages drops most cached images so they can be collected. select_img and starImage
     * are kept. After this call only drawSoundDialog reloads what it needs, and it rebuilds arrows
     * with only 2 entries.
     */
    public final void releaseImages(){
        kuang = null;
        kuang_lr = null;
        arrows = null;
        item_img = null;
        background = null;
        menuBackIcon = null;
        img_word = null;
        dialogBackIcon = null;
        speaker_img = null;
        mute_img = null;
        System.gc();
    }
}
