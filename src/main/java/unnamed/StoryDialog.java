package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The opening story after New game, one page per key. A page turns when a pressed key is
 * released, so a held key turns only one page and the release of the menu key is ignored.
 */
public final class StoryDialog {
    private static final String[] pages = {
        "    一个恬静的夏夜，我在院子里捡到一枚神奇的星星戒指。戴上它，我竟然变成了一颗星星！",
        "    我在天空中飞呀飞，一不小心闯进了云之国。好心的彩云告诉我，只有架起彩虹之桥，才能离开这里。",
        "    只要通过29个关卡，就可以回家了。出发喽！"};
    public boolean finished = false;
    private Image background;
    private int page = 0;
    private boolean keyDown = false;

    public final void render(Graphics g) {
        // Loads on the first draw and again after release(); a missing file is only logged, and
        // the text is still drawn.
        if (background == null) {
            try {
                background = Image.createImage("/village/juqingbg.png");
            } catch (IOException e) {
                System.out.println("juqingbg is not found");
            }
        }
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        if (background != null) {
            // Anchor 20 is TOP | LEFT, so the image starts at the screen's corner.
            g.drawImage(background, 0, 0, 20);
        }
        int lineHeight = g.getFont().getHeight() + 2;
        TextWrap.drawWrapped(g, pages[page], ScreenSize.width - 20, 10, ScreenSize.height / 3,
                lineHeight, 16777215, 0, (byte) 20);
        g.setColor(16754432);
        // Anchor 40 is BOTTOM | RIGHT, putting the page count in the lower right corner.
        g.drawString((page + 1) + "/" + pages.length, ScreenSize.width - 5, ScreenSize.height - 5, 40);
    }

    public final void onKey(int gameKey) {
        keyDown = true;
    }

    public final void keyReleased(int gameKey) {
        // A release with no press before it is ignored, and so are releases once the story has
        // finished.
        if (!keyDown || finished) {
            return;
        }
        keyDown = false;
        if (page < pages.length - 1) {
            page++;
        } else {
            finished = true;
        }
    }

    public final void release() {
        background = null;
    }
}
