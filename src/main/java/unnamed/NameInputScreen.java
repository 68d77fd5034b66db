package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rank name entry: five letters 'A' + letterOffsets[i], edited by GameController, which also
 * sets complete on confirm. nameText follows the letters until then and is not rebuilt after,
 * because the rank table compares it by reference with the stored name.
 */
public final class NameInputScreen {
    public boolean complete = false;
    public String nameText;
    public int[] letterOffsets = new int[5];
    public int currentChar = 0;
    /** Set by the back key; nothing reads it. */
    public boolean backPressed = false;

    public NameInputScreen() {
        nameText = buildName();
    }

    public final void drawScreen(Graphics g, int score) {
        if (!complete) {
            // Not rebuilt once complete, so nameText stays the reference the rank table compares.
            nameText = buildName();
        }
        int charWidth = 24;
        // Centres five 24 px cells, e.g. 240 / 2 - 24 * 5 / 2 = 60 on a 240 px screen.
        int left = ScreenSize.width / 2 - charWidth * letterOffsets.length / 2;
        int y = ScreenSize.height / 2;
        int height = g.getFont().getHeight();
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.setColor(16777215);
        g.drawString("得分  " + score, ScreenSize.width / 2, y - 60, 17);
        g.drawString("请输入昵称", ScreenSize.width / 2, y - 30, 17);
        for (int i = 0; i < letterOffsets.length; i++) {
            int x = left + i * charWidth;
            if (i == currentChar) {
                g.setColor(16754432);
                // A box 3 px narrower than the cell marks the letter being edited.
                g.drawRect(x + 1, y - 2, charWidth - 3, height + 3);
            } else {
                g.setColor(16777215);
            }
            // nameText always has one char per offset, so charAt(i) is in range.
            g.drawChar(nameText.charAt(i), x + charWidth / 2, y, 17);
        }
    }

    private String buildName() {
        char[] letters = new char[letterOffsets.length];
        for (int i = 0; i < letters.length; i++) {
            // Offset 0 gives 'A' and 25 gives 'Z'.
            letters[i] = (char) ('A' + letterOffsets[i]);
        }
        return new String(letters);
    }
}
