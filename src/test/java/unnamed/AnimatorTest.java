/*
 * Checks, through the values it asserts, that an Animator with lastFrame 2 and ticksPerFrame 1
 * moves one frame every two advance calls, drops back to frame 0 with running false after the last
 * frame, and stays at 0 once stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimatorTest {
    @Test
    public void smokeRunsOnceAFramePerTicksPerFramePlusOneCalls() {
        Animator smoke = new Animator();
        smoke.lastFrame = 2;
        smoke.ticksPerFrame = 1;
        smoke.running = true;
        smoke.advance();
        assertEquals(0, smoke.frameIndex);
        smoke.advance();
        assertEquals(1, smoke.frameIndex);
        smoke.advance();
        smoke.advance();
        assertEquals(2, smoke.frameIndex);
        assertTrue(smoke.running);
        // Calls five and six finish frame 2, the last one, which ends the run.
        smoke.advance();
        smoke.advance();
        assertEquals(0, smoke.frameIndex);
        assertFalse(smoke.running);
        smoke.advance();
        smoke.advance();
        assertEquals(0, smoke.frameIndex);
    }
}
