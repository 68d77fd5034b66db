package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Font metrics of the default font, set once by GameCanvas, and a one-colour string.
 */
public final class FontUtil {
    /** Width of one Chinese character. */
    public static int chineseCharWidth;
    public static int fontHeight;

    public static void drawColoredString(Graphics g, String s, int x, int y, byte anchor, int color) {
        // The colour stays set on g, so later drawing on g uses it unless callers change it.
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
