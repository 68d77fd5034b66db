package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game over: continue from the save (selection 0) or quit to the title (1). Keys are taken only
 * once active, a short moment after the screen first shows, so a key still held from play does
 * not choose.
 */
public final class GameOverScreen {
    public boolean active = false;
    public int selection = 0;
    private Image arrow;
    private int timer = 0;

    public GameOverScreen(Image arrow) {
        this.arrow = arrow;
    }

    public final void draw(Graphics g) {
        // timer counts only while inactive. The 11th draw sets active, and timer is never reset.
        if (!active && ++timer > 10) {
            active = true;
        }
        // Rows are a font height plus 10 px apart, with row 0 at the screen centre.
        int rowHeight = g.getFont().getHeight() + 10;
        int y = ScreenSize.height / 2;
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(16754432);
        g.drawString("游戏结束", ScreenSize.width / 2, y - 60, 17);
        for (int i = 0; i < 2; i++) {
            int rowY = y + i * rowHeight;
            g.setColor(i == selection ? 16754432 : 16777215);
            g.drawString(i == 0 ? "继续游戏" : "退出", ScreenSize.width / 2, rowY, 17);
            // Once releaseImages has run, no arrow is drawn, because draw never reloads it.
            if (i == selection && arrow != null) {
                g.drawImage(arrow, ScreenSize.width / 2 - 40, rowY + rowHeight / 2 - 5,
                        Graphics.RIGHT | Graphics.VCENTER);
            }
        }
    }

    public final void releaseImages() {
        arrow = null;
    }
}
