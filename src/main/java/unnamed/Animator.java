/*
 * Steps frameIndex once per advance call while running, holding each frame for ticksPerFrame plus
 * one calls.
 */
package unnamed;

public final class Animator {
    public byte frameIndex = 0;
    public byte lastFrame = 7;
    public int x;
    public byte tickCount = 0;
    public byte ticksPerFrame = 1;  // lower = faster animation
    public boolean running = false;

    public final void advance() {
        if (!running) {
            return;
        }
        if (tickCount >= ticksPerFrame) {
            frameIndex++;
            // Passing lastFrame ends one play-through: frame and x reset and running clears, so
            // later calls do nothing.
            if (frameIndex > lastFrame) {
                frameIndex = 0;
                running = false;
                x = 0;
            }
            tickCount = 0;
        } else {
            tickCount++;
        }
    }
}
