package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MIDI track at a time. Nothing starts while GameController.musicEnabled is false;
 * pause, stop and release always act, so switching music off silences it. No call throws.
 */
public final class MidiPlayer {
    /** The current track, replayed when music is switched back on. */
    public static String trackName;
    private static Player player;
    // Callers set the volume before playMidi, so it is kept and applied to each new player.
    private static int volume = 100;

    /** loops: -1 repeats forever, 1 plays once. */
    public static void playMidi(String path, int loops) {
        if (!GameController.musicEnabled || path == null) {
            return;
        }
        // The old player is closed first, so at most one player exists at a time.
        release();
        try {
            InputStream in = MidiPlayer.class.getResourceAsStream(path);
            // A missing resource leaves no player, and nothing plays.
            if (in == null) {
                return;
            }
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.prefetch();
            // The player is prepared but not started. resume starts it.
            player.setLoopCount(loops);
            applyVolume();
        } catch (MediaException e) {
            // On any failure the half-built player is closed and dropped.
            release();
        } catch (IOException e) {
            release();
        } catch (RuntimeException e) {
            release();
        }
    }

    /** Starts the current player. */
    public static void resume() {
        // A stopped player starts again from its current position.
        if (!GameController.musicEnabled || player == null) {
            return;
        }
        try {
            player.start();
        } catch (MediaException e) {
        } catch (RuntimeException e) {
        }
    }

    public static void pause() {
        if (player == null) {
            return;
        }
        try {
            // Stopping keeps the player prefetched, so it can be started again.
            player.stop();
        } catch (MediaException e) {
        } catch (RuntimeException e) {
        }
    }

    public static void stop() {
        pause();
        release();
    }

    /** Closes the current player and drops it. */
    public static void release() {
        if (player == null) {
            return;
        }
        try {
            player.close();
        } catch (RuntimeException e) {
        }
        // The player is dropped even when close threw.
        player = null;
    }

    /** level 0..100. */
    public static void setVolume(int level) {
        // Kept while there is no player, and applied to the next one.
        volume = level;
        applyVolume();
    }

    private static void applyVolume() {
        if (player == null) {
            return;
        }
        try {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            // A player without VolumeControl keeps its own level.
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (RuntimeException e) {
        }
    }
}
