package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Pages the help text. '$' in the text is a line break; each part is wrapped to the width, and
 * the lines are cut into pages of as many lines as fit between top and bottom.
 */
public final class HelpPages {
    public static boolean ready = false;
    public static int page = 0;
    public static int pageCount = 0;
    // The layout is kept while the text, width and font stay the same. The help text is one
    // constant, so it is the same reference on every call.
    private static String laidOutText;
    private static int laidOutWidth;
    private static Font laidOutFont;
    private static Vector lines;

    public static void drawWrappedText(Graphics g, int left, int top, int right, int bottom, String text) {
        Font font = g.getFont();
        int width = right - left;
        // This compares references, so an equal but different String is wrapped again.
        if (text != laidOutText || width != laidOutWidth || font != laidOutFont) {
            lines = wrap(text, font, width);
            laidOutText = text;
            laidOutWidth = width;
            laidOutFont = font;
        }
        int lineHeight = font.getHeight();
        // At least one line per page, even when the area is shorter than one line.
        int perPage = Math.max(1, (bottom - top) / lineHeight);
        // Rounds up, e.g. 23 lines at 10 per page give 3 pages. Empty text still counts as one
        // page.
        pageCount = Math.max(1, (lines.size() + perPage - 1) / perPage);
        // Pulls page back into range after the layout or the area shrinks.
        if (page > pageCount - 1) {
            page = pageCount - 1;
        }
        ready = true;
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        for (int i = 0; i < perPage && page * perPage + i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(page * perPage + i), left, top + i * lineHeight, 20);
        }
    }

    private static Vector wrap(String text, Font font, int width) {
        Vector result = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('$', start);
            if (end < 0) {
                end = text.length();
            }
            // A part too wide for one line is cut where the next char would not fit.
            int lineStart = start;
            int lineWidth = 0;
            for (int i = start; i < end; i++) {
                int w = font.charWidth(text.charAt(i));
                // i > lineStart keeps at least one char on each line, so a char wider than the
                // whole width still moves on.
                if (lineWidth + w > width && i > lineStart) {
                    result.addElement(text.substring(lineStart, i));
                    lineStart = i;
                    lineWidth = 0;
                }
                lineWidth += w;
            }
            // "$$" gives an empty line. A '$' at the very end adds none, because the loop stops
            // there.
            result.addElement(text.substring(lineStart, end));
            start = end + 1;
        }
        return result;
    }
}
