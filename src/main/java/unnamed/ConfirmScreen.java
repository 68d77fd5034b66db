package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The start-up "music on?" prompt. The keys are handled by GameController: 5, FIRE or the left
 * soft key answer yes, the right soft key no.
 */
public final class ConfirmScreen {
    public ConfirmScreen() {
    }

    public static void paint(Graphics g) {
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(0);
        // A 60 px black band centred on the screen, e.g. y 130..190 on a 320 px screen.
        g.fillRect(0, (ScreenSize.height >> 1) - 30, ScreenSize.width, 60);
        g.setColor(16777215);
        // Anchor 17 is TOP | HCENTER, so the text sits in the upper half of the band.
        g.drawString("是否开启音乐?", ScreenSize.width >> 1, (ScreenSize.height >> 1) - 20, 17);
        // Anchor 36 is bottom-left and 40 bottom-right, over the two soft keys.
        g.drawString("是", 0, ScreenSize.height, 36);
        g.drawString("否", ScreenSize.width, ScreenSize.height, 40);
    }
}
