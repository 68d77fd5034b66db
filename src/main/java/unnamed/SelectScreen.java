/*
 * Draws the pause box centred on screen, one row per label, and marks the row at selectIndex with
 * an orange bar and the arrow at its left edge.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game pause popup. GameController moves selectIndex (2/8) and acts on it; lastRow is
 * the last row. The arrow is reloaded on paint after releaseImages, as the popup is reused.
 */
public final class SelectScreen {
    private static final String[] rows = {"继续游戏", "帮助", "声音", "主菜单", "退出"};
    public int selectIndex = 0;
    public int lastRow = 4;
    private Image arrow;

    public final void paint(Graphics g) {
        // If loading fails, painting goes on without the arrow, and the load is tried again on
        // each paint while arrow stays null.
        if (arrow == null) {
            try {
                arrow = Image.createImage("/GameImg/jiantou.png");
            } catch (IOException e) {
                System.out.println("jiantou is not found");
            }
        }
        int rowHeight = g.getFont().getHeight() + 8;
        int width = 120;
        // The box grows with the font. For example, a 16 px font gives rowHeight 24 and height 24
        // * 5 + 10 = 130, so on a 320 px high screen top is (320 - 130) / 2 = 95.
        int height = rowHeight * rows.length + 10;
        int left = (ScreenSize.width - width) / 2;
        int top = (ScreenSize.height - height) / 2;
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0x2624f);
        g.fillRect(left, top, width, height);
        g.setColor(16777215);
        g.drawRect(left, top, width - 1, height - 1);
        for (int i = 0; i < rows.length; i++) {
            int y = top + 5 + i * rowHeight;
            if (i == selectIndex) {
                g.setColor(16754432);
                g.fillRect(left + 4, y, width - 8, rowHeight);
                if (arrow != null) {
                    g.drawImage(arrow, left + 8, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                }
            }
            // The colour goes back to white after the bar, so the selected label is drawn white
            // over orange.
            g.setColor(16777215);
            g.drawString(rows[i], ScreenSize.width / 2, y + 4, 17);
        }
    }

    public final void releaseImages() {
        arrow = null;
    }
}
