/*
 * Plays levels in the emulator through Phone, pressing keys on the event thread and changing grid
 * cells, monsters and counters between frames, then checking screen states, counters and flags
 * after bounded waits. The screen states seen are 2 for play, 13 for the village, 8 after the last
 * life and 1 for the title, with 5 and 4 for the pause popup's help and sound screens. The keys
 * '6' and '4' walk, '7' opens the item bar, '9' uses the chosen item and LSK opens the pause
 * popup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest {
    @Test
    public void enterAndClearLevelOne() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        assertEquals(2, game.screenState);
        // enterLevel returns only once the player has landed, so 160 is the player's resting
        // height on level 1.
        assertEquals(160, game.playerY);
        // help from the pause popup and back, which leaves its background loaded
        Phone.press(Phone.LSK);
        Thread.sleep(300);
        Phone.press(Phone.DOWN, Phone.LSK, Phone.RSK);
        Thread.sleep(300);
        Phone.press(Phone.RSK);
        // a rocket and a fruit on the way
        Phone.run(new Runnable() {
            public void run() {
                game.grid[9][2] = 8;
                game.grid[9][3] = 15;
            }
        });
        // the whole rainbow piece lies four tiles to the right
        for (int i = 0; i < 10 && !game.levelCleared; i++) {
            Phone.hold('6', 300);
        }
        // Passing over the cells put one rocket in item slot 0 and one fruit in fruitCounts slot
        // 0.
        assertTrue(game.levelCleared);
        assertEquals(1, GameController.getItemCounts()[0]);
        assertEquals(1, game.fruitCounts[0]);
        // Waits up to 30 s for play to end and the village, state 13, to show stage 1 as 3. Two
        // seconds later stage 2 holds 2, the value enterLevel sets before entering a stage.
        for (int i = 0; i < 300 && game.screenState == 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(13, game.screenState);
        assertEquals(3, GameController.stageStates[1]);
        assertTrue(GameController.getScore() > 0);
        Thread.sleep(2000);
        assertEquals(2, GameController.stageStates[2]);

        // the save overlay shows its own see-through background
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // rgb[0] takes the painted screen's pixel at (5, 5) and rgb[1] the same pixel of the
        // overlay image, so equal values show that pixel comes from the overlay.
        final int[] rgb = new int[2];
        Phone.run(new Runnable() {
            public void run() {
                Image shot = Image.createImage(ScreenSize.width, ScreenSize.height);
                game.paint(shot.getGraphics());
                shot.getRGB(rgb, 0, 1, 5, 5, 1, 1);
                try {
                    Image.createImage("/village/toum.png").getRGB(rgb, 1, 1, 5, 5, 1, 1);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals(rgb[1], rgb[0]);
    }

    @Test
    public void deathCostsATryAndRestartsTheLevel() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 5);
        // level 5 has a pit at columns 8 and 9
        for (int i = 0; i < 40 && !game.dying; i++) {
            Phone.hold('6', 200);
        }
        assertTrue(game.dying);
        // A fresh game starts with 3 lives, and the wait ends once the death has taken one.
        for (int i = 0; i < 100 && GameController.getLives() == 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, GameController.getLives());
        // After 1.5 s the same level runs again in state 2, with dying cleared.
        Thread.sleep(1500);
        assertEquals(2, game.screenState);
        assertFalse(game.dying);
    }

    @Test
    public void gameOverContinuesFromTheSaveOrQuits() throws Exception {
        GameController game = Phone.newGameToVillage();
        // With one life, the fall into level 5's pit ends the game, which shows as state 8.
        GameController.setLives((byte) 1);
        Phone.enterLevel(game, 5);
        for (int i = 0; i < 40 && !game.dying; i++) {
            Phone.hold('6', 200);
        }
        for (int i = 0; i < 100 && game.screenState == 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(8, game.screenState);
        Thread.sleep(1000);
        // no save yet: continue shows the notice, which takes the next key
        Phone.press(Phone.FIRE);
        assertEquals(8, game.screenState);
        // DOWN twice and FIRE then pick the third row, which quits to the title, state 1.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Thread.sleep(300);
        assertEquals(1, game.screenState);
    }

    @Test
    public void pausePopupHelpAndSoundReturnToPlay() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        Phone.press(Phone.LSK);
        Thread.sleep(300);
        assertTrue(GameController.dialogOpen);
        // no item goes off under the popup
        GameController.getItemCounts()[0] = 1;
        // In play, '9' would use the chosen item; under the popup it must leave the rocket count
        // at 1.
        Phone.press('9');
        // From the popup, the second row opens state 5 and the third opens state 4, help and sound
        // by the test's name, and RSK goes back to play each time.
        Phone.press(Phone.DOWN, Phone.LSK);
        assertEquals(5, game.screenState);
        Phone.press(Phone.RSK);
        assertEquals(2, game.screenState);
        Thread.sleep(300);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.LSK);
        assertEquals(4, game.screenState);
        Phone.press(Phone.RSK);
        assertEquals(2, game.screenState);
        Thread.sleep(300);
        Phone.press(Phone.RSK);
        assertFalse(GameController.dialogOpen);
        assertEquals(1, GameController.getItemCounts()[0]);
        // Once the popup is closed the clock must run again, so timeLeft drops within three
        // seconds.
        int time = GameController.timeLeft;
        Thread.sleep(3000);
        assertTrue(GameController.timeLeft < time);
    }

    @Test
    public void noItemIsSpentWhileDyingAndNoneRunsOnAfterTheRestart() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        // the prayer holds the player still, and the monster walks into it
        GameController.getItemCounts()[4] = 1;
        // '7' opens the item bar and each '6' moves one slot, so four presses reach slot 4, which
        // '9' uses.
        Phone.press('7', '6', '6', '6', '6', '9');
        assertTrue(GameController.itemInUse);
        final SpriteState monster = game.monsters[0];
        Phone.run(new Runnable() {
            public void run() {
                // The monster's x is posX + walkX, so this walkX puts it 40 px right of the player
                // in screen terms. Walking left, it reaches the player while the player is held
                // still.
                monster.walkX = game.playerX + 40 - game.cameraOffsetX - monster.posX;
            }
        });
        for (int i = 0; i < 50 && !game.dying; i++) {
            Thread.sleep(100);
        }
        assertTrue(game.dying);
        for (int i = 0; i < 100 && GameController.getLives() == 3; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1500);
        assertFalse(game.dying);
        // bricks fall into the time column again
        boolean brick = false;
        for (int i = 0; i < 100 && !brick; i++) {
            Thread.sleep(100);
            for (int j = 0; j < game.timeBlocks.length; j++) {
                brick |= game.timeBlocks[j] != null;
            }
        }
        assertTrue(brick);

        // the time runs out: a rocket asked for during the death stays
        GameController.getItemCounts()[0] = 1;
        // With 1 s left the clock soon hits 0, and the wait ends once that death has begun.
        GameController.timeLeft = 1;
        for (int i = 0; i < 50 && !game.dying; i++) {
            Thread.sleep(100);
        }
        Phone.press('9');
        assertEquals(1, GameController.getItemCounts()[0]);
    }

    @Test
    public void hurryBannerAtTwentyAndDeathAtZero() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        // Switching the monster off leaves the clock as the only thing that can kill.
        game.monsters[0].active = false;
        // From 21 the clock crosses 20, where the hurry banner shows; from 1 it reaches 0, where
        // the player dies and the clock stays at 0.
        GameController.timeLeft = 21;
        for (int i = 0; i < 50 && GameController.timeLeft > 20; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
        assertTrue(game.hurryShown);
        GameController.timeLeft = 1;
        for (int i = 0; i < 50 && !game.dying; i++) {
            Thread.sleep(100);
        }
        assertTrue(game.dying);
        assertEquals(0, GameController.timeLeft);
    }

    @Test
    public void itemBarChoosesAndTimeItemAddsFifteenSeconds() throws Exception {
        GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        // No item is held yet, so '7' leaves the bar shut. Once slot 2 holds one, '7' opens the
        // bar and two '6' presses choose slot 2.
        Phone.press('7');
        assertFalse(GameController.itemMenuOpen);
        GameController.getItemCounts()[2] = 1;
        Phone.press('7', '6', '6');
        assertTrue(GameController.itemMenuOpen);
        assertEquals(2, game.selectedItem);
        // From 50, fifteen more seconds give 65; waiting for at least 64 allows for one second
        // ticking off in the meantime.
        GameController.timeLeft = 50;
        Phone.press('9');
        assertEquals(0, GameController.getItemCounts()[2]);
        for (int i = 0; i < 200 && GameController.timeLeft < 64; i++) {
            Thread.sleep(100);
        }
        assertTrue(GameController.timeLeft >= 64);
    }

    @Test
    public void monsterKillsOnTouchAndTheRocketKillsItEitherWay() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        final SpriteState monster = game.monsters[0];
        GameController.getItemCounts()[0] = 2;
        // the rocket fired right
        monster.walkX = 110 - monster.posX;
        Phone.press('9');
        for (int i = 0; i < 50 && monster.active; i++) {
            Thread.sleep(100);
        }
        assertFalse(monster.active);
        // Waits for the first rocket's fired flag to clear before the second shot.
        for (int i = 0; i < 50 && game.itemEffects.fired[0]; i++) {
            Thread.sleep(100);
        }

        // the rocket fired left, once the piece is out of the way
        Phone.run(new Runnable() {
            public void run() {
                game.grid[9][4] = 0;
                // tiles is flat and row-major, so cell (9, 4) sits at 9 * columns + 4; the grid
                // cell and the tile are both cleared.
                game.tiles[9 * game.columns + 4] = null;
            }
        });
        // from the right end of the level
        Phone.hold('6', 4000);
        // A brief '4' turns the player left without moving far, which facingLeft confirms.
        Phone.hold('4', 80);
        Thread.sleep(500);
        assertTrue(GameController.facingLeft);
        Phone.run(new Runnable() {
            public void run() {
                // Revives the monster with its explosion reset and places it 60 px left of the
                // player.
                monster.active = true;
                monster.exploding = false;
                monster.explodeFrame = 0;
                monster.walkX = game.playerX - 60 - game.cameraOffsetX - monster.posX;
            }
        });
        Phone.press('9');
        for (int i = 0; i < 50 && monster.active; i++) {
            Thread.sleep(100);
        }
        assertFalse(monster.active);
        assertFalse(game.dying);

        Phone.run(new Runnable() {
            public void run() {
                // Revived again and walking right from 40 px behind the player, the monster
                // touches the player with no rocket fired, which kills.
                monster.active = true;
                monster.exploding = false;
                monster.explodeFrame = 0;
                monster.walkingLeft = false;
                monster.walkX = game.playerX - 40 - game.cameraOffsetX - monster.posX;
            }
        });
        for (int i = 0; i < 50 && !game.dying; i++) {
            Thread.sleep(100);
        }
        assertTrue(game.dying);
    }

    @Test
    public void everyLevelLoads() throws Exception {
        GameController game = Phone.newGameToVillage();
        // Saves at the village first, through the menu's third row. Each pass can then come back
        // through the title's second row, continue, to the village in state 13.
        Phone.press(Phone.LSK);
        Thread.sleep(200);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, '5', Phone.RSK);
        for (int n = 1; n <= 29; n++) {
            Phone.enterLevel(game, n);
            assertTrue("level " + n, GameController.gameRunning && !game.awaitingStart);
            assertNotNull(game.tiles);
            // From the pause popup, UP twice and LSK leave to the title, state 1.
            Phone.press(Phone.LSK);
            Thread.sleep(200);
            Phone.press(Phone.UP, Phone.UP, Phone.LSK);
            Thread.sleep(300);
            assertEquals(1, game.screenState);
            Phone.selectTitleRow(game, 1);
            Thread.sleep(300);
            assertEquals(13, game.screenState);
        }
    }
}
