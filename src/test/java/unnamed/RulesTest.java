package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {
    @Test
    public void encodedScoreReadsBackWhateverBaseAndOffsetARunPicks() throws Exception {
        Phone.start(false);
        int[] values = {0, 1, 7, 8, 14, 139, 490, 9999, 65535};
        for (int run = 0; run < 40; run++) {
            // each construction picks a new base (2..8) and offset (0..4)
            new GameController(null);
            for (int i = 0; i < values.length; i++) {
                GameController.writeEncodedValue(values[i]);
                assertEquals(values[i], GameController.readEncodedValue());
            }
            GameController.writeEncodedValue(3);
            assertEquals(3, GameController.readEncodedValue());
        }
    }

    @Test
    public void sevenColoursInTheTimeColumnExplodeForScore() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        int score = GameController.readEncodedValue();
        final ExplosionEffect[] seven = new ExplosionEffect[7];
        Phone.run(new Runnable() {
            public void run() {
                // an empty column, and no new block while these fall
                for (int i = 0; i < game.sprites.length; i++) {
                    game.sprites[i] = null;
                    game.menuFlags[i] = false;
                }
                for (int i = 0; i < game.colorUsed.length; i++) {
                    game.colorUsed[i] = false;
                }
                game.dirty = true;
                for (int i = 0; i < seven.length; i++) {
                    seven[i] = new ExplosionEffect();
                    seven[i].falling = true;
                    seven[i].moving = true;
                    seven[i].originX = i;
                    seven[i].highMode = i % 2 == 0;
                    game.sprites[game.sprites.length - 1 - i] = seven[i];
                }
            }
        });
        for (int i = 0; i < 100 && GameController.readEncodedValue() < score + 7; i++) {
            Thread.sleep(100);
        }
        assertEquals(score + 7, GameController.readEncodedValue());
        for (int i = 0; i < seven.length; i++) {
            assertFalse(seven[i].falling);
        }
    }

    @Test
    public void aFullColumnKills() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < game.sprites.length / 2; i++) {
                    ExplosionEffect block = new ExplosionEffect();
                    block.falling = true;
                    block.moving = true;
                    block.highMode = false;
                    game.sprites[i] = block;
                }
            }
        });
        for (int i = 0; i < 100 && !game.alarmSounded; i++) {
            Thread.sleep(100);
        }
        assertTrue(game.alarmSounded);
    }

    @Test
    public void theRocketSmashesTheBricksAroundItsHitButNoRainbowPiece() throws Exception {
        final GameController game = Phone.newGameToVillage();
        Phone.enterLevel(game, 1);
        // a brick in the rocket's way at column 7, a one-quarter piece above it
        Phone.run(new Runnable() {
            public void run() {
                game.grid[9][7] = 2;
                game.grid[8][7] = 23;
            }
        });
        GameController.getCounters()[0] = 1;
        Phone.press('9');
        for (int i = 0; i < 60 && game.grid[9][7] != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, game.grid[9][7]);
        Thread.sleep(1000);
        assertEquals(0, game.grid[10][8]);
        assertEquals(23, game.grid[8][7]);
    }
}
