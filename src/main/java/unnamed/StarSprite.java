package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background star: a small plus in a colour chosen by type.
 */
public final class StarSprite {
    private static final int[] colors = {16777215, 16776960, 11184895};
    public boolean visible;
    public byte type;
    public int posX, posY;

    public void draw(Graphics g, int index, int x, int y) {
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // Math.abs keeps a negative type in range; even -128 becomes 128, and 128 % 3 is 2.
        g.setColor(colors[Math.abs(type) % colors.length]);
        g.fillRect(x - 1, y, 3, 1);
        g.fillRect(x, y - 1, 1, 3);
    }
}
