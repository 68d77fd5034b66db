/*
 * Boots the game with start(false), waits for screen state 0, answers the first prompt with the
 * left soft key, and checks the title menu then shows its cursor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenSoundPromptThenTitleMenu() throws Exception {
        GameController game = Phone.start(false);
        Phone.waitFor(game, 0, 15000);
        assertEquals(0, game.screenState);
        Phone.press(Phone.LSK);
        Thread.sleep(300);
        assertEquals(1, game.screenState);
        Phone.openTitleMenu(game);
        assertTrue(game.titleScreen.showCursor);
    }
}
