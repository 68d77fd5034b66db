/*
 * Draws a string as several lines by measuring how many leading characters fit lineWidth or end at
 * a newline, drawing them through FontUtil and moving down one lineHeight each time.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWrap {
    /**
     * lineCount is reset on every drawWrapped call, while maxY is only ever raised, so it keeps
     * the lowest line top reached across calls.
     */
    public static int maxY, lineCount;

    // number of chars for the next line (including a '\n'), 0 if the rest fits
    private static int charsThatFit(String s, Font f,
        int width) {
        int usedWidth = 0;
        for (int i = 0; i < s.length(); ++i) {
            char ch = s.charAt(i);
            if (ch == '\n') return i + 1;
            if ((usedWidth += f.charWidth(ch)) > width) return i;
        }
        return 0;
    }
    public static void drawWrapped(Graphics g, String s,
        int lineWidth, int startX, int startY, int lineHeight,
        int color, int colorBg, byte align) {
        int lastIndex;
        lineCount = 0;
        int lineChars = 0;
        while ((lineChars = charsThatFit(s, g.getFont(), lineWidth)) != 0) {
            // A line that ends in a newline is drawn without it; for example ab, newline, cd gives
            // 3, draws ab, and leaves cd for the final draw one line lower with lineCount 1.
            lastIndex = s.charAt(lineChars - 1) == '\n' ?
                lineChars - 1 : lineChars;
            FontUtil.drawColoredString(g, s.substring(0, lastIndex),
                startX, startY, align, color);
            s = s.substring(lineChars, s.length());
            startY += lineHeight;
            ++lineCount;
            if (maxY < startY) {
                maxY = startY;
            }
        }
        FontUtil.drawColoredString(g, s, startX, startY, align, color);
    }
}
