package unnamed;

/**
 * One title-screen sparkle. TitleScreen places it (startX, startY, wrapped) after waiting
 * direction frames counted in phase; while wrapped, advance twinkles it between the two cells
 * (cycleCount) and then clears wrapped so it is placed again elsewhere.
 */
public final class FrameCounter {
    public boolean wrapped;
    public int phase;
    public byte direction;
    public int startX, startY;
    public int cycleCount;

    /**
     * TitleScreen leaves phase at 0 while wrapped, so it counts the twinkle here: each cell shows
     * 3 frames, two times each, and phase is 0 again for the next wait.
     */
    public void advance() {
        phase++;
        cycleCount = phase / 3 % 2;
        if (phase >= 12) {
            wrapped = false;
            cycleCount = 0;
            phase = 0;
        }
    }
}
