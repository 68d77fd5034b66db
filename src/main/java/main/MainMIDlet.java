package main;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameController;
import unnamed.MidiPlayer;

/**
 * Starts the game: GameController holds the game and is never shown itself; GameCanvas is the
 * displayed canvas and hands it paint, keys and ticks.
 */
public class MainMIDlet extends MIDlet {
    /**
     * True from startApp until pauseApp, and set true again on every resume.
     */
    public boolean running;
    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after pauseApp, so the game is built only once.
        if (canvas == null) {
            // Loads the save (or writes the first one) and builds the splash.
            GameController controller = new GameController(this);
            // Makes itself current and starts its frame loop.
            canvas = new GameCanvas(this);
            // Full screen gives 240x320 and soft keys -6/-7.
            canvas.setFullScreenMode(true);
            canvas.screen = controller;
        }
        running = true;
    }

    protected void pauseApp() {
        running = false;
        // Only stops the player and keeps it, so MidiPlayer.resume can start it again from where
        // it stopped.
        MidiPlayer.pause();
    }

    /**
     * Public and without a throws clause: GameController calls it from another package, after
     * notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        // Stops the player, then closes and drops it.
        MidiPlayer.stop();
    }
}
