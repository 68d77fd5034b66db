/*
 * Checks single rules of the game. The encoded score reads back whatever encoding a GameController
 * construction picks, and dropping sparks start one at a time. Seven blocks in the time column
 * explode for one point each, and half a column of blocks kills. The rocket's hit clears nearby
 * bricks but spares rainbow pieces and the time column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest {
    @Test
    public void encodedScoreReadsBackWhateverBaseAndOffsetARunPicks() throws Exception {
        Phone.start(false);
        // Values run from 0 to 65535, and 7, 8 and 14 sit around 8, the largest base the comment
        // below allows.
        int[] values = {0, 1, 7, 8, 14, 139, 490, 9999, 65535};
        for (int run = 0; run < 40; run++) {
            // each construction picks a new base (2..8) and offset (0..4)
            new GameController(null);
            for (int i = 0; i < values.length; i++) {
                GameController.setScore(values[i]);
                assertEquals(values[i], GameController.getScore());
            }
            // The loop ended on 65535, so reading back 3 shows that a smaller score fully
            // overwrites a larger one.
            GameController.setScore(3);
            assertEquals(3, GameController.getScore());
        }
    }

    @Test
    public void droppingSparksStartOneAfterAnother() throws Exception {
        // The emulator must be up for the lcdui Image calls below.
        Phone.start(false);
        SpritePool pool = new SpritePool();
        Image[] spark = {Image.createImage(8, 8), Image.createImage(8, 8)};
        // A single drawDropping call on a 240 by 320 offscreen image must start sprite 0 only,
        // leaving every later sprite inactive.
        pool.drawDropping(Image.createImage(240, 320).getGraphics(), spark, 10, 100, false);
        assertTrue(pool.sprites[0].active);
        for (int i = 1; i < pool.sprites.length; i++) {
            assertFalse(pool.sprites[i].active);
        }
    }

    @Test
    public void sevenColoursInTheTimeColumnExplodeForScore() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        int score = GameController.getScore();
        final ExplosionEffect[] seven = new ExplosionEffect[7];
        Phone.run(new Runnable() {
            public void run() {
                // an empty column, and no new block while these fall
                for (int i = 0; i < game.timeBlocks.length; i++) {
                    game.timeBlocks[i] = null;
                    game.columnSlotTaken[i] = false;
                }
                for (int i = 0; i < game.colorUsed.length; i++) {
                    game.colorUsed[i] = false;
                }
                game.blockFalling = true;
                // Colours 0 to 6 go into the column from its last slot backwards, with highColumn
                // alternating, starting from true.
                for (int i = 0; i < seven.length; i++) {
                    seven[i] = new ExplosionEffect();
                    seven[i].inUse = true;
                    seven[i].moving = true;
                    seven[i].color = i;
                    seven[i].highColumn = i % 2 == 0;
                    game.timeBlocks[game.timeBlocks.length - 1 - i] = seven[i];
                }
            }
        });
        // The wait ends when the score is up by 7, one point per block, and every block must then
        // be freed.
        for (int i = 0; i < 100 && GameController.getScore() < score + 7; i++) {
            Thread.sleep(100);
        }
        assertEquals(score + 7, GameController.getScore());
        for (int i = 0; i < seven.length; i++) {
            assertFalse(seven[i].inUse);
        }
    }

    @Test
    public void aFullColumnKills() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        Phone.run(new Runnable() {
            public void run() {
                // Half the slots, all in the low column, are enough for the column to count as
                // full.
                for (int i = 0; i < game.timeBlocks.length / 2; i++) {
                    ExplosionEffect block = new ExplosionEffect();
                    block.inUse = true;
                    block.moving = true;
                    block.highColumn = false;
                    game.timeBlocks[i] = block;
                }
            }
        });
        for (int i = 0; i < 100 && !game.dying; i++) {
            Thread.sleep(100);
        }
        assertTrue(game.dying);
    }

    @Test
    public void theRocketSmashesTheBricksAroundItsHitButNoRainbowPieceNorTheColumnBehindIt() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        // ten blocks in one time column, the tenth at the player's height; a brick in the rocket's
        // way at column 10, a one-quarter piece above it
        final ExplosionEffect[] column = new ExplosionEffect[10];
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < game.timeBlocks.length; i++) {
                    game.timeBlocks[i] = null;
                    game.columnSlotTaken[i] = false;
                }
                game.blockFalling = true;
                // Ten blocks with no colour set fill slots 0 to 9; all must still be in use at the
                // end, untouched by the rocket.
                for (int i = 0; i < column.length; i++) {
                    column[i] = new ExplosionEffect();
                    column[i].inUse = true;
                    column[i].moving = true;
                    game.timeBlocks[i] = column[i];
                }
                game.grid[9][10] = 2;
                game.grid[8][10] = 23;
            }
        });
        // Waits until the first block's offsetY has reached limitY, so the block has settled
        // before the rocket goes.
        for (int i = 0; i < 100 && column[0].offsetY != column[0].limitY; i++) {
            Thread.sleep(100);
        }
        GameController.getItemCounts()[0] = 1;
        Phone.press('9');
        for (int i = 0; i < 60 && game.grid[9][10] != 0; i++) {
            Thread.sleep(100);
        }
        // A second after the brick goes, the floor cell at (10, 11), diagonally below and right of
        // the hit, is cleared too, while the piece at (8, 10) stays.
        assertEquals(0, game.grid[9][10]);
        Thread.sleep(1000);
        assertEquals(0, game.grid[10][11]);
        assertEquals(23, game.grid[8][10]);
        for (int i = 0; i < column.length; i++) {
            assertTrue(column[i].inUse);
        }

        // a red block's hit spares the piece beside it too
        Phone.run(new Runnable() {
            public void run() {
                // Places a red block, value 3, at (9, 7), with a piece, value 23, right beside it
                // at (9, 8).
                game.grid[9][7] = 3;
                game.grid[9][8] = 23;
            }
        });
        GameController.getItemCounts()[0] = 1;
        Phone.press('9');
        for (int i = 0; i < 60 && game.grid[9][7] != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, game.grid[9][7]);
        Thread.sleep(1000);
        assertEquals(23, game.grid[9][8]);
    }
}
