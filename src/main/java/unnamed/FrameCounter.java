package unnamed;

/**
 * One title-screen sparkle. TitleScreen places it (startX, startY, shown) after waiting
 * waitFrames frames counted in phase; while shown, advance twinkles it between the two cells
 * (frame) and then clears shown so it is placed again elsewhere.
 */
public final class FrameCounter {
    public boolean shown;
    public int phase;
    public byte waitFrames;
    public int startX, startY;
    public int frame;

    /**
     * TitleScreen leaves phase at 0 while shown, so it counts the twinkle here: each cell shows
     * 3 frames, two times each, and phase is 0 again for the next wait.
     */
    public void advance() {
        phase++;
        // Frame 0 for phases 0..2, 1 for 3..5, 0 for 6..8 and 1 for 9..11.
        frame = phase / 3 % 2;
        // The twelfth call ends the twinkle.
        if (phase >= 12) {
            shown = false;
            frame = 0;
            phase = 0;
        }
    }
}
