/*
 * Drives the title screen through simulated phone keys: each test reaches the title through
 * Phone.toTitle, passing the key that answers the first sound prompt, picks a menu row by index
 * and asserts the resulting screenState and static values. Music and help-page values are static
 * fields, so each test reads them right after its own key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleMenuTest {
    @Test
    public void soundPromptAnswers() throws Exception {
        // Answering the prompt with the right soft key leaves music off; answering with 5 turns it
        // on.
        Phone.toTitle(Phone.RSK);
        assertFalse(GameController.musicEnabled);
        Phone.toTitle('5');
        assertTrue(GameController.musicEnabled);
    }

    @Test
    public void helpPagesTurnWithinTheirCountAndBackReturns() throws Exception {
        GameController game = Phone.toTitle(Phone.LSK);
        Phone.selectTitleRow(game, 2);
        assertEquals(5, game.screenState);
        Thread.sleep(300);
        assertTrue(HelpPages.pageCount > 1);
        // Pressing 4 on the first page keeps the page at 0, so paging back stops at the lower
        // bound.
        Phone.press('4');
        assertEquals(0, HelpPages.page);
        // Two presses beyond the page count check that paging forward stops at pageCount - 1; with
        // 3 pages, five presses of 6 end on page 2.
        for (int i = 0; i < HelpPages.pageCount + 2; i++) {
            Phone.press('6');
        }
        assertEquals(HelpPages.pageCount - 1, HelpPages.page);
        // Back returns to state 1 and is expected to reset the help page to 0 for the next visit.
        Phone.press(Phone.RSK);
        assertEquals(1, game.screenState);
        assertEquals(0, HelpPages.page);
    }

    @Test
    public void soundScreenTogglesMusic() throws Exception {
        GameController game = Phone.toTitle(Phone.LSK);
        Phone.selectTitleRow(game, 3);
        assertEquals(4, game.screenState);
        Phone.press('4');
        assertFalse(GameController.musicEnabled);
        Phone.press('6');
        assertTrue(GameController.musicEnabled);
        Phone.press(Phone.RSK);
        assertEquals(1, game.screenState);
    }

    @Test
    public void aboutReturnsOnBack() throws Exception {
        GameController game = Phone.toTitle(Phone.LSK);
        Phone.selectTitleRow(game, 4);
        assertEquals(6, game.screenState);
        Phone.press(Phone.RSK);
        assertEquals(1, game.screenState);
    }

    @Test
    public void exitPromptBackThenQuit() throws Exception {
        GameController game = Phone.toTitle(Phone.LSK);
        Phone.selectTitleRow(game, 5);
        assertEquals(100, game.screenState);
        Phone.press(Phone.RSK);
        assertEquals(1, game.screenState);
        // After backing out, FIRE reopens the exit prompt, so the cursor is still on row 5.
        Phone.press(Phone.FIRE);
        assertEquals(100, game.screenState);
        Phone.press(Phone.LSK);
        // The pause gives the quit time to take effect before midletRunning is checked.
        Thread.sleep(300);
        assertFalse(Phone.midletRunning());
    }

    @Test
    public void continueWithoutSaveShowsNoticeThatTheNextKeyDismisses() throws Exception {
        GameController game = Phone.toTitle(Phone.LSK);
        Phone.selectTitleRow(game, 1);
        // Without a save, row 1 leaves the state at 1 instead of switching screens.
        assertEquals(1, game.screenState);
        // The notice swallows the next key; the one after moves the cursor.
        Phone.press(Phone.DOWN);
        assertEquals(1, game.titleScreen.cursorRow);
        Phone.press(Phone.DOWN);
        assertEquals(2, game.titleScreen.cursorRow);
    }
}
