package unnamed;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs main.MainMIDlet in MicroEmulator without a window and presses its keys on the event
 * thread, as the phone does. The record store is a file store under target/phone-home.
 */
final class Phone {
    static final int LSK = -6, RSK = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final File HOME = new File("target/phone-home").getAbsoluteFile();

    static {
        // This is set before MicroEmulator starts, so the file record store lands under HOME, the
        // place start() deletes.
        System.setProperty("user.home", HOME.getPath());
    }

    // The static fields as a fresh start leaves them. The game's classes come from the system
    // class loader here, so a restart in the same JVM would keep the last game's statics, where
    // a phone (or MicroEmulator's own class loader) starts from fresh classes.
    private static final Class[] STATEFUL = {GameController.class, GameCanvas.class, HelpPages.class};
    private static Hashtable fresh;
    private static MIDlet midlet;
    private static GameCanvas canvas;

    /** Ends a running game, then starts the MIDlet, with a fresh record store unless keepSave. */
    static GameController start(boolean keepSave) throws Exception {
        // A MIDlet still current from an earlier start is destroyed on the event thread. The half
        // second lets it wind down before the next one starts.
        if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
            final MIDlet old = midlet;
            Display.getDisplay(old).callSerially(new Runnable() {
                public void run() {
                    old.notifyDestroyed();
                }
            });
            Thread.sleep(500);
        }
        if (!keepSave) {
            delete(new File(HOME, ".microemulator"));
        }
        // Every start after the first restores the statics captured after the first one, so each
        // game begins from the same state.
        if (fresh != null) {
            copyStatics(fresh, null);
        }
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--device",
                "org/microemu/device/large/device.xml", "main.MainMIDlet"});
        // Waits up to ten seconds for the MIDlet, then up to ten more for its canvas.
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof main.MainMIDlet); i++) {
            Thread.sleep(100);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof GameCanvas); i++) {
            Thread.sleep(100);
        }
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        // Captured only once, right after the first start, and restored before every later start.
        if (fresh == null) {
            fresh = new Hashtable();
            copyStatics(null, fresh);
        }
        return canvas.screen;
    }

    /** Copies the static fields of STATEFUL from the table into the classes, or the reverse. */
    private static void copyStatics(Hashtable from, Hashtable to) throws Exception {
        for (int c = 0; c < STATEFUL.length; c++) {
            Field[] fields = STATEFUL[c].getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                int mod = fields[i].getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    fields[i].setAccessible(true);
                    if (to != null) {
                        // Each value is wrapped in a one-element array so that null statics can be
                        // kept, because Hashtable rejects null values.
                        to.put(fields[i], new Object[] {copy(fields[i].get(null))});
                    } else {
                        fields[i].set(null, copy(((Object[]) from.get(fields[i]))[0]));
                    }
                }
            }
        }
    }

    private static Object copy(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return value;
        }
        // Arrays are copied one level deep, so the game's writes leave the saved copy unchanged;
        // nested arrays stay shared.
        Object copy = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
        System.arraycopy(value, 0, copy, 0, Array.getLength(value));
        return copy;
    }

    /** Starts the game and answers the sound prompt with answer, which leads to the title. */
    static GameController toTitle(int answer) throws Exception {
        GameController game = start(false);
        waitFor(game, 0, 15000);
        // The answer is pressed again every 200 ms until the prompt leaves state 0.
        for (int i = 0; i < 50 && game.screenState == 0; i++) {
            press(answer);
            Thread.sleep(200);
        }
        return game;
    }

    /** Opens the title menu with a key and waits for its cursor. */
    static void openTitleMenu(GameController game) throws Exception {
        for (int i = 0; i < 40 && game.titleScreen == null; i++) {
            Thread.sleep(50);
        }
        // a title built again (back from the game) opens its menu by itself
        if (!game.titleScreen.showCursor) {
            press('5');
        }
        for (int i = 0; i < 100 && (game.titleScreen == null || !game.titleScreen.showCursor); i++) {
            Thread.sleep(50);
        }
    }

    /** Moves the title cursor down to row and selects it with FIRE. */
    static void selectTitleRow(GameController game, int row) throws Exception {
        openTitleMenu(game);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** New game from the title: the story, then the village with its first tip dismissed. */
    static GameController newGameToVillage() throws Exception {
        GameController game = toTitle(LSK);
        selectTitleRow(game, 0);
        // FIRE turns the story pages while the screen state is 15.
        for (int i = 0; i < 10 && game.screenState == 15; i++) {
            press(FIRE);
            Thread.sleep(100);
        }
        // a key dismisses the village tip once it has shown a moment; node 1's cloud then lifts
        for (int i = 0; i < 60 && GameController.stageStates[1] == 0; i++) {
            press(FIRE);
            Thread.sleep(100);
        }
        Thread.sleep(300);
        return game;
    }

    /** From the village, enters level n and waits until the player has landed in it. */
    static void enterLevel(GameController game, int n) throws Exception {
        // Opens level n without playing the ones before it. It is marked 2, the mark the next
        // stage gets after a clear.
        GameController.stageStates[n] = 2;
        GameController.level = n;
        Thread.sleep(1200);
        press(FIRE);
        for (int i = 0; i < 200 && !(GameController.gameRunning && !game.awaitingStart); i++) {
            // the tips of a fresh game's first level take two keys
            if (i % 10 == 9) {
                press('0');
            }
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    /** Runs r on the event thread, between two frames. */
    static void run(Runnable r) throws Exception {
        Display.getDisplay(midlet).callSerially(r);
        Thread.sleep(100);
    }

    static void press(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++) {
            final int code = keyCodes[i];
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    // Press and release happen in one event-thread call. The 160 ms pause lets the
                    // game run a frame before the next key.
                    canvas.keyPressed(code);
                    canvas.keyReleased(code);
                }
            });
            Thread.sleep(160);
        }
    }

    /** Presses and holds a key for ms milliseconds. */
    static void hold(final int code, long ms) throws Exception {
        // Press and release are sent as separate calls, so the key stays down across frames for ms
        // milliseconds.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                canvas.keyPressed(code);
            }
        });
        Thread.sleep(ms);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                canvas.keyReleased(code);
            }
        });
        Thread.sleep(100);
    }

    /** Waits until the screen state is no longer from, or the time is up. */
    static void waitFor(GameController game, int from, long ms) throws Exception {
        // t counts only the sleeps, so the real wait can run somewhat longer than ms.
        for (long t = 0; t < ms && game.screenState == from; t += 50) {
            Thread.sleep(50);
        }
    }

    static boolean midletRunning() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /**
     * Children are deleted first, because File.delete removes only empty directories. A missing f
     * lists null and is skipped.
     */
    private static void delete(File f) {
        File[] list = f.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            delete(list[i]);
        }
        f.delete();
    }
}
