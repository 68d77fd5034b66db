/*
 * Tests the village map and its menu after a new game: moving the level marker and entering a
 * stage, unlocking later nodes and the second map image, buying and selling in the item shop, the
 * sound and exit dialogs, and saving then continuing after a restart. Game progress lives in
 * static GameController fields (level, stageStates, score, item counts), which the tests set
 * directly to skip play, then wait with Thread.sleep for the running game to react.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VillageTest {
    @Test
    public void newGameStoryThenVillageWhereTheMarkerMovesAndEntersLevelOne() throws Exception {
        GameController game = Phone.newGameToVillage();
        assertEquals(13, game.screenState);
        assertEquals(0, GameController.level);
        assertEquals(3, GameController.getLives());
        // From level 0 the next node lies down, so one DOWN moves the marker to level 1.
        Phone.press(Phone.DOWN);
        assertEquals(1, GameController.level);
        // The right soft key enters the selected stage, giving state 2.
        Phone.press(Phone.RSK);
        assertEquals(2, game.screenState);
    }

    @Test
    public void nodeThirteenOpensAndTheSecondMapLoadsPastIt() throws Exception {
        GameController game = Phone.newGameToVillage();
        // Setting stages 1 to 12 to state 3 and the marker to 12 should make the game open node 13
        // as state 2 within the two-second wait.
        for (int i = 1; i <= 12; i++) {
            GameController.stageStates[i] = 3;
        }
        GameController.level = 12;
        Thread.sleep(2000);
        assertEquals(2, GameController.stageStates[13]);
        // Doing the same for node 13 opens node 14, the first node past it.
        GameController.stageStates[13] = 3;
        Thread.sleep(2000);
        assertEquals(2, GameController.stageStates[14]);
        // From 12 the next nodes lie up (12 to 13) and up again (13 to 14).
        Phone.press(Phone.UP, Phone.UP);
        Thread.sleep(300);
        assertEquals(14, GameController.level);
        // A new VillageMap built once the level is past 13 is expected to use map2.png; its height
        // and top-left pixel are compared with that image.
        VillageMap map = new VillageMap();
        assertEquals(javax.microedition.lcdui.Image.createImage("/village/map2.png").getHeight(), map.mapImage.getHeight());
        int[] pixel = new int[1];
        int[] expected = new int[1];
        map.mapImage.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        javax.microedition.lcdui.Image.createImage("/village/map2.png").getRGB(expected, 0, 1, 0, 0, 1, 1);
        assertEquals(expected[0], pixel[0]);
        assertEquals(13, game.screenState);
    }

    @Test
    public void shopBuysAndSellsAndRefuses() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        Phone.press(Phone.FIRE);
        assertTrue(game.itemShop.shopping);
        // The test reads this array after each trade without fetching it again, so it relies on
        // getItemCounts returning the shop's own counts.
        int[] items = GameController.getItemCounts();
        // a fresh game's shop seeds two of every item
        assertEquals(2, items[0]);
        // no score: the buy is refused
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(2, items[0]);
        assertEquals(0, GameController.getScore());
        // With 1000 points the buy goes through at a cost of 140, leaving 860.
        GameController.setScore(1000);
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(3, items[0]);
        assertEquals(860, GameController.getScore());
        // sell tab; no (6) refuses the prompt, back cancels one, yes sells
        Phone.press('#', Phone.FIRE, '6', Phone.FIRE);
        assertEquals(3, items[0]);
        Phone.press(Phone.FIRE, Phone.RSK);
        assertFalse(game.itemShop.selling);
        // 6 moves the selection to item 1, which still holds the seeded 2.
        Phone.press('6');
        assertEquals(1, game.itemShop.selectedItem);
        // Selling one of item 1 adds 60, so the score goes from 860 to 920 and the count from 2 to
        // 1.
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(1, items[1]);
        assertEquals(860 + 60, GameController.getScore());
        // With none left the sale is refused and the count stays 0.
        items[1] = 0;
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(0, items[1]);
        // Two backs close the shop; the pause gives the village time to come back as state 13.
        Phone.press(Phone.RSK, Phone.RSK);
        assertFalse(game.itemShop != null && game.itemShop.shopping);
        Thread.sleep(200);
        assertEquals(13, game.screenState);
    }

    @Test
    public void villageMenuSoundDialogTogglesMusic() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        // DOWN then FIRE reaches the menu's sound row.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(game.itemShop.soundDialogOpen);
        Phone.press('4');
        assertFalse(GameController.musicEnabled);
        Phone.press('6');
        assertTrue(GameController.musicEnabled);
        Phone.press(Phone.RSK);
        assertFalse(game.itemShop.soundDialogOpen);
    }

    @Test
    public void villageMenuExitPromptReturnsToTheVillage() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        // UP then FIRE picks the exit row, giving the same prompt state 100 as the title; back
        // here returns to the village, not the title.
        Phone.press(Phone.UP, Phone.FIRE);
        assertEquals(100, game.screenState);
        Phone.press(Phone.RSK);
        assertEquals(13, game.screenState);
    }

    @Test
    public void saveThenContinueAfterRestart() throws Exception {
        GameController game = Phone.newGameToVillage();
        // Moving to level 1 before saving makes the saved level 1, with stage 1 open.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        GameController.setScore(777);
        GameController.getItemCounts()[4] = 5;
        // Two DOWNs reach menu row 2, the save row checked below.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(SaveManager.hasJudgeStore());
        Phone.press('5');
        // the save overlay took that key; the menu is still open on the save row
        assertEquals(2, game.itemShop.menuIndex);
        // Clearing level and score in memory shows that the values after restart come from the
        // saved store.
        GameController.level = 0;
        GameController.setScore(0);

        // After restarting with start(true), title row 1 loads the save instead of showing the
        // notice.
        game = Phone.start(true);
        Phone.waitFor(game, 0, 15000);
        Phone.press(Phone.LSK);
        Thread.sleep(300);
        Phone.selectTitleRow(game, 1);
        Thread.sleep(300);
        assertEquals(13, game.screenState);
        assertEquals(1, GameController.level);
        assertEquals(777, GameController.getScore());
        assertEquals(5, GameController.getItemCounts()[4]);
        // Stage 1 comes back as state 2, the value a newly opened node has.
        assertEquals(2, GameController.stageStates[1]);
    }
}
