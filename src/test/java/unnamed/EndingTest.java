/*
 * Plays the end of the game through the emulator helper. Clearing level 29 reaches screen state
 * 10, whose name entry goes into the top table's first slot and survives a restart that keeps the
 * record store. A save made after the ending makes the title offer a level select, which stops at
 * 29.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndingTest {
    @Test
    public void lastStageLeadsToNameEntryAndTheSavedTopTable() throws Exception {
        GameController game = Phone.newGameToVillage();
        for (int i = 1; i < 29; i++) {
            // Marks levels 1 to 28 with 3, the value PlayTest sees once level 1 is cleared.
            GameController.stageStates[i] = 3;
        }
        GameController.setScore(20000);
        Phone.enterLevel(game, 29);
        for (int i = 0; i < 10 && !game.levelCleared; i++) {
            Phone.hold('6', 300);
        }
        for (int i = 0; i < 300 && game.screenState == 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(10, game.screenState);
        assertTrue(GameController.isEndingDone());
        Thread.sleep(300);
        // B, then C twice up from A in the second slot
        Phone.press('8', '6', '8', '8', '5');
        // The clear added to the 20000 set above, and the name entry put that score in the first
        // slot, moving the former leader down to the second.
        int score = GameController.getScore();
        assertTrue(score > 20000);
        assertEquals("BCAAA", GameController.topNames[0]);
        assertEquals(score, GameController.topScores[0]);
        assertEquals("LILY", GameController.topNames[1]);
        Phone.press('5');
        assertEquals(1, game.screenState);

        // The restart keeps the record store, so the first slot must be read back from it.
        Phone.start(true);
        assertEquals("BCAAA", GameController.topNames[0]);
        assertEquals(score, GameController.topScores[0]);
    }

    @Test
    public void aClearedGameContinuesIntoTheLevelSelect() throws Exception {
        GameController game = Phone.newGameToVillage();
        GameController.setEndingDone(true);
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);

        game = Phone.start(true);
        Phone.waitFor(game, 0, 15000);
        Phone.press(Phone.LSK);
        Thread.sleep(300);
        Phone.selectTitleRow(game, 1);
        Thread.sleep(300);
        assertEquals(3, game.screenState);
        // From 27, three presses of '6' stop at 29, and '4' steps back to 28.
        GameController.level = 27;
        Phone.press('6', '6', '6');
        assertEquals(29, GameController.level);
        Phone.press('4');
        assertEquals(28, GameController.level);
        Phone.press(Phone.RSK);
        assertEquals(1, game.screenState);
        // continue again: the save was made at the village's node 0
        Phone.press(Phone.FIRE);
        Thread.sleep(300);
        assertEquals(3, game.screenState);
        // The level select opens at 1 again, and one '6' with FIRE starts level 2 in state 2.
        assertEquals(1, GameController.level);
        Phone.press('6', Phone.FIRE);
        for (int i = 0; i < 100 && !GameController.gameRunning; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, game.screenState);
        assertEquals(2, GameController.level);
    }
}
