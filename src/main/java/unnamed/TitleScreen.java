/*
 * Runs the animated title screen: the constructor starts the title music and loads the background,
 * menu strip, figure and sparkle images, and paint, called once per frame, both draws and advances
 * all animation state held in the public fields. Until panelOpen is set, paint only ticks a
 * countdown that switches on the sparkles and, once every drop reports idle, a blinking figure.
 * After panelOpen is set, paint unrolls the menu image row by row inside a growing bordered panel
 * and then shows a cursor box on cursorRow. releaseImages clears the image references, and paint
 * reads them, so paint must not run after it.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen {
    public Image selectImage, background;
    /**
     * selectImage stacks maxRows menu rows vertically, each selectImage height / maxRows pixels
     * tall; visibleRows is the index of the row currently unrolling and never exceeds maxRows - 1.
     */
    public byte cursorRow = 0, maxRows = 6, visibleRows = 0;
    /**
     * rowOffsets holds, per row, how many pixels of that row are revealed, from 0 up to the row
     * height; panelHeight is the current height of the bordered panel and starts at 0.
     */
    public int menuX, menuY, panelHeight, rowOffsets[];
    public boolean showCursor, panelOpen  , sparklesActive, figureVisible;
    public FrameCounter sparkles[];
    public SpritePool drops[];
    /**
     * paint decrements countdown only on frames where frameTicks has passed frameDelay; with
     * frameDelay 0 that is every second frame.
     */
    public byte frameTicks, frameDelay;
    public int countdown;
    public Image sparkleFrames[];
    public Image figureImage;
    public Random random;
    public byte blinkTicks, blinkPeriod;

    public TitleScreen() {
        this.menuX = 10;
        this.menuY = ScreenSize.height / 2;
        this.showCursor = false;
        this.panelOpen = false;
        this.sparklesActive = false;
        this.figureVisible = false;
        this.frameTicks = 0;
        this.frameDelay = 0;
        this.blinkTicks = 0;
        this.blinkPeriod = 30;
        // On IOException only a message is printed and loading stops, so the image fields after
        // the failing load stay null.
        try {
            MidiPlayer.trackName = "/mid/title.mid";
            MidiPlayer.playMidi("/mid/title.mid", -1);
            MidiPlayer.resume();
            if (selectImage == null) {
                selectImage = Image.createImage("/GameBegin/xuandan.png");
            }
            background = Image.createImage("/GameBegin/fengmian.png");
            figureImage = Image.createImage("/GameBegin/renyi.png");
            sparkleFrames = new Image[2];
            for (int i = 0; i < sparkleFrames.length; ++i) {
                sparkleFrames[i] =
                    Image.createImage("/GameBegin/shanshan" + (i + 1) + ".png");
            }
        } catch (IOException e) {
            System.out.println("Beginimg is not found");
        }
        // rowOffsets starts all zero, so every menu row begins fully hidden.
        rowOffsets = new int[maxRows];
        random = new Random();
        sparkles = new FrameCounter[4];
        for (int i = 0; i < sparkles.length; ++i) {
            sparkles[i] = new FrameCounter();
        }
        drops = new SpritePool[4];
        for (int i = 0; i < drops.length; ++i) {
            drops[i] = new SpritePool();
        }
    }

    /**
     * The sparkles and rowOffsets are kept; only image references and the drops array are cleared
     * before asking for garbage collection.
     */
    public final void releaseImages() {
        selectImage = null;
        background = null;
        sparkleFrames = null;
        figureImage = null;
        drops = null;
        System.gc();
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        // The clip is reset to the full screen because the sparkle and figure steps below narrow
        // it; anchor 20 is TOP | LEFT.
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(background, 0, 0, 20);
        if (sparklesActive) {
            for (int i = 0; i < sparkles.length; ++i) {
                if (!sparkles[i].shown) {
                    // A sparkle waits waitFrames frames before it is placed again at a new random
                    // spot with a new wait of 10 to 29 frames.
                    if (sparkles[i].phase > sparkles[i].waitFrames) {
                        sparkles[i].shown = true;
                        sparkles[i].startX =
                            Math.abs(random.nextInt() % ScreenSize.width);
                        sparkles[i].startY =
                            Math.abs(random.nextInt() % (ScreenSize.height));
                        sparkles[i].phase = 0;
                        sparkles[i].waitFrames =
                            (byte) (Math.abs(random.nextInt() % 20) + 10);
                    } else
                        ++sparkles[i].phase;
                }
                if (sparkles[i].shown) {
                    // The clip is half a frame image wide, so each sparkle frame image holds two
                    // cells side by side and frame picks the cell.
                    g.setClip(sparkles[i].startX, sparkles[i].startY,
                        sparkleFrames[0].getWidth() / 2,
                        sparkleFrames[0].getHeight());
                    // Sparkles pick their image by index, so sparkles 0 and 2 use the first image
                    // and 1 and 3 the second.
                    g.drawImage(sparkleFrames[i % 2],
                        sparkles[i].startX - (sparkles[i].frame *
                            sparkleFrames[0].getWidth() / 2),
                        sparkles[i].startY, 20);
                    sparkles[i].advance();
                }
            }
            if (figureVisible) {
                // blink: visible during the first half of each period
                if (blinkTicks < blinkPeriod / 2) {
                    // The clip box is the figure's own bounds, centred 40 pixels above the bottom
                    // edge, matching the centred anchor of the draw below.
                    g.setClip(ScreenSize.width / 2 - figureImage.getWidth() / 2,
                        ScreenSize.height - 40 - figureImage.getHeight() / 2,
                        figureImage.getWidth(), figureImage.getHeight());
                    g.drawImage(figureImage, ScreenSize.width / 2,
                        ScreenSize.height - 40,
                        Graphics.VCENTER | Graphics.HCENTER);
                }
                // After the first pass blinkTicks runs 1 to 30 in each 30-frame cycle: the figure
                // shows for ticks 1 to 14 and is hidden for 15 to 30, where 30 resets it to 0 just
                // before the increment.
                if (blinkTicks >= blinkPeriod) {
                    blinkTicks = 0;
                }
                ++blinkTicks;
            }
        }
        if (panelOpen) {
            // The panel's left edge is menuX + realX, 20 pixels right of the screen centre with
            // the default menuX of 10, and the menu image top is menuY + 30.
            int realX = ScreenSize.width / 2 + 10;
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            // The cursor is a white box around row cursorRow with a two-pixel black shadow along
            // its bottom and right sides.
            if (showCursor) {
                g.setColor(0x00FFFFFF);
                g.drawRect(menuX - 4 + realX,
                    menuY + 30 - 2 +
                        cursorRow * selectImage.getHeight() / maxRows, 6 +
                        selectImage.getWidth(),
                    selectImage.getHeight() / maxRows - 1);
                g.setColor(0);
                g.drawLine(menuX - 2 + realX, menuY + 30 - 2 +
                    cursorRow * selectImage.getHeight() / maxRows +
                    selectImage.getHeight() / maxRows, menuX - 2 +
                    selectImage.getWidth() + 4 + realX, menuY -
                        2 + 30 + cursorRow * selectImage.getHeight() / maxRows +
                        selectImage.getHeight() / maxRows);
                g.drawLine(menuX - 2 + realX, menuY + 30 - 2 +
                    cursorRow * selectImage.getHeight() / maxRows +
                    selectImage.getHeight() / maxRows + 1, menuX - 2 +
                    selectImage.getWidth() + 4 + realX, menuY -
                        2 + 30 + cursorRow * selectImage.getHeight() / maxRows +
                        selectImage.getHeight() / maxRows + 1);
                g.drawLine(menuX - 2 + realX + selectImage.getWidth() + 5, menuY +
                    30 + cursorRow * selectImage.getHeight() / maxRows, menuX -
                        2 + selectImage.getWidth() + 5 + realX, menuY + 30 +
                            cursorRow * selectImage.getHeight() / maxRows +
                            selectImage.getHeight() / maxRows - 1);
                g.drawLine(menuX - 2 + realX + selectImage.getWidth() + 6, menuY +
                    30 + cursorRow * selectImage.getHeight() / maxRows, menuX -
                        2 + selectImage.getWidth() + 6 + realX, menuY + 30 +
                            cursorRow * selectImage.getHeight() / maxRows +
                            selectImage.getHeight() / maxRows - 1);
            }
            g.setColor(0x00FFFFFF);
            // The panel frame is a white box starting 5 pixels above and left of the menu image,
            // with the same two-pixel black shadow; its height follows panelHeight as it grows.
            g.drawRect(menuX - 5 + realX, menuY + 30 - 5, selectImage.getWidth() + 10,
                panelHeight);
            g.setColor(0);
            g.drawLine(menuX - 3 + realX, menuY + 30 - 5 + panelHeight + 1,
                menuX + realX - 3 + selectImage.getWidth() + 8,
                menuY + 30 - 5 + panelHeight + 1);
            g.drawLine(menuX - 3 + realX, menuY + 30 - 5 + panelHeight + 2,
                menuX + realX - 3 + selectImage.getWidth() + 8,
                menuY + 30 - 5 + panelHeight + 2);
            g.drawLine(menuX - 3 + realX + selectImage.getWidth() + 9, menuY + 30 -
                    3,
                menuX + realX - 3 + selectImage.getWidth() + 9, menuY + 30 - 3 +
                    panelHeight);
            g.drawLine(menuX - 3 + realX + selectImage.getWidth() + 10, menuY + 30 -
                    3,
                menuX + realX - 3 + selectImage.getWidth() + 10, menuY + 30 - 3 +
                    panelHeight);
            g.setClip(menuX + realX, menuY + 30, selectImage.getWidth(),
                panelHeight);
            // rows unroll one after another, each revealed 2 pixels per frame
            for (int i = 0; i < visibleRows + 1; ++i) {
                g.setClip(menuX + realX, menuY + 30 +
                    i * selectImage.getHeight() / maxRows,
                    selectImage.getWidth(), rowOffsets[i]);
                // The i terms cancel, so the image top sits rowH - rowOffsets[i] pixels above the
                // panel top; the band then shows the last rowOffsets[i] pixels of row i, which
                // slide down as the offset grows.
                g.drawImage(selectImage, menuX + realX, menuY + 30 -
                    selectImage.getHeight() / maxRows + rowOffsets[i] + i *
                        selectImage.getHeight() / maxRows +
                        selectImage.getHeight() - i * selectImage.getHeight() /
                            maxRows, Graphics.BOTTOM | Graphics.LEFT);
                // Row 0 always grows; a later row grows only once the row above is exactly full,
                // which the clamp below guarantees. With a 20-pixel row, row 0 reaches 22 on its
                // 11th frame, is clamped to 20 and hands over to row 1.
                if (i == 0 || i != 0 &&
                        rowOffsets[i - 1] == selectImage.getHeight() / maxRows) {
                    rowOffsets[i] += 2;
                    if (i == visibleRows) {
                        panelHeight += 2;
                    }
                }
                if (rowOffsets[i] > selectImage.getHeight() / maxRows) {
                    rowOffsets[i] = selectImage.getHeight() / maxRows;
                    if (i == visibleRows) {
                        ++visibleRows;
                    }
                    // Once visibleRows is held at maxRows - 1, the last row is still raised by 2
                    // and clamped back each frame, so panelHeight keeps rising by 2 per frame
                    // until the check below stops it.
                    if (visibleRows > maxRows - 1) {
                        visibleRows = (byte) (maxRows - 1);
                    }
                }
            }
            // At selectImage height + 5 the frame covers the image plus its 5-pixel top margin;
            // the cursor then appears once on row 0, and later frames leave cursorRow alone.
            if (panelHeight > selectImage.getHeight() + 5) {
                panelHeight = selectImage.getHeight() + 5;
                if (!showCursor) {
                    showCursor = true;
                    cursorRow = 0;
                }
            }
        } else {
            // countdown is 0 after construction, so its first decrement already goes below 0; it
            // is then clamped and re-checked on every such frame, which keeps the sparkles on.
            if (frameTicks > frameDelay) {
                --countdown;
                if (countdown < 0) {
                    countdown = 0;
                    sparklesActive = true;
                    // figureVisible is set only when the scan reaches the last drop with every
                    // drop idle; the first busy drop ends the scan, and nothing here clears the
                    // flag again.
                    for (int i = 0; i < drops.length; ++i) {
                        if (drops[i].isIdle()) {
                            if (i == drops.length - 1) {
                                figureVisible = true;
                            }
                        } else {
                            break;
                        }
                    }
                }
                frameTicks = 0;
            } else {
                ++frameTicks;
            }
        }
    }
}
