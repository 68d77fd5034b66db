package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A level's rainbow piece in the bottom panel, in four quarters that show once collected.
 */
public final class QuadTile {
    public boolean[] quadrantVisible = new boolean[4];
    public int posX;
    public int posY;
    // which of the 16 px pieces of the ball image to draw
    public int offset;

    /** Draws the visible quarters of piece offset: 0 and 1 on top, 2 and 3 below. */
    public final void draw(Graphics g, Image ball) {
        for (int i = 0; i < quadrantVisible.length; i++) {
            if (quadrantVisible[i]) {
                // Clips to quarter i: column i % 2 and row i / 2, 8 px each. Quarter 3 is at (8,
                // 8).
                g.setClip(posX + i % 2 * 8, posY + i / 2 * 8, 8, 8);
                // Shifting the image left by offset * 16 puts piece offset at posX.
                g.drawImage(ball, posX - offset * 16, posY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
