package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saves the game in RMS. The "data" store holds the one record (only slot 0 is used). The
 * "judge" store is written only when the player saves, so it tells whether a save exists; the
 * first-run record written by saveProgress does not count. No call throws.
 */
public final class SaveManager {
    private static final String DATA_STORE = "data";
    private static final String JUDGE_STORE = "judge";

    /** False when there is no record or it cannot be read; nothing is changed then. */
    public static boolean loadRecord(int slot) {
        // Opening a missing store with create false would throw anyway; this avoids the cost.
        if (!storeExists(DATA_STORE)) {
            return false;
        }
        RecordStore store = null;
        try {
            // Opened without create, so loading never makes a store.
            store = RecordStore.openRecordStore(DATA_STORE, false);
            // Reads only the first record, because writeStore keeps one per store.
            DataInputStream in = new DataInputStream(
                    new ByteArrayInputStream(store.getRecord(firstRecordId(store))));
            // Everything is read first, so a short record leaves the game untouched.
            int score = in.readInt();
            int level = in.readInt();
            int volumeLevel = in.readInt();
            int counterA = in.readInt();
            int counterB = in.readInt();
            int slotIndex = in.readInt();
            boolean locked = in.readBoolean();
            byte flag = in.readByte();
            int[] counters = new int[7];
            for (int i = 0; i < counters.length; i++) {
                counters[i] = in.readInt();
            }
            // The length comes from the record. A negative or oversized length throws, and the
            // load returns false.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            String[] names = new String[10];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
            }
            int[] scores = new int[10];
            for (int i = 0; i < scores.length; i++) {
                scores[i] = in.readInt();
            }

            // The score is stored decoded, because the encoding changes every run.
            GameController.setScore(score);
            GameController.level = level;
            GameController.volumeLevel = volumeLevel;
            GameController.setItemsSeeded(counterA);
            GameController.setCounterB(counterB);
            GameController.setSlotIndex(slotIndex);
            GameController.setEndingDone(locked);
            GameController.setLives(flag);
            // getItemCounts has no setter, so its array is filled in place.
            System.arraycopy(counters, 0, GameController.getItemCounts(), 0, counters.length);
            GameController.setStageStates(data);
            // The arrays are replaced, not copied into, so references taken earlier keep the old
            // entries.
            GameController.topNames = names;
            GameController.topScores = scores;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, and also when opening failed and store is still null.
            close(store);
        }
    }

    /** Writes the record without marking a save (the constructor's first run). */
    public static void saveProgress() {
        try {
            writeStore(DATA_STORE, encode());
        } catch (Exception e) {
            // A failed save is only logged, and the game goes on.
            System.out.println("save failed");
        }
    }

    /** Writes the record and marks that the player saved. */
    public static void saveRecord(int slot) {
        try {
            writeStore(DATA_STORE, encode());
            // Written after the data, so when the data write fails no save is marked.
            writeStore(JUDGE_STORE, new byte[]{1});
        } catch (Exception e) {
            System.out.println("save failed");
        }
    }

    /** True once the player has saved. */
    public static boolean hasJudgeStore() {
        return storeExists(JUDGE_STORE);
    }

    private static byte[] encode() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The field order is the contract with loadRecord: seven counters, then length-prefixed
        // stage bytes, then 10 names and 10 scores.
        out.writeInt(GameController.getScore());
        out.writeInt(GameController.level);
        out.writeInt(GameController.volumeLevel);
        out.writeInt(GameController.getItemsSeeded());
        out.writeInt(GameController.getCounterB());
        out.writeInt(GameController.getSlotIndex());
        out.writeBoolean(GameController.isEndingDone());
        // writeByte writes only the low 8 bits.
        out.writeByte(GameController.getLives());
        int[] counters = GameController.getItemCounts();
        // getItemCounts must have at least 7 entries.
        for (int i = 0; i < 7; i++) {
            out.writeInt(counters[i]);
        }
        byte[] data = GameController.getStageStates();
        // The length prefix lets loadRecord size its array before reading the bytes.
        out.writeInt(data.length);
        out.write(data);
        for (int i = 0; i < 10; i++) {
            String name = GameController.topNames[i];
            // writeUTF needs a non-null String, so a null name is written as "" and loads back as
            // "", not null.
            out.writeUTF(name == null ? "" : name);
        }
        for (int i = 0; i < 10; i++) {
            out.writeInt(GameController.topScores[i]);
        }
        // Closing flushes the DataOutputStream before the bytes are taken.
        out.close();
        return bytes.toByteArray();
    }

    // Keeps one record per store: the first write adds it, later writes replace it.
    private static void writeStore(String name, byte[] record) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(firstRecordId(store), record, 0, record.length);
            }
        } finally {
            close(store);
        }
    }

    private static int firstRecordId(RecordStore store) throws RecordStoreException {
        // With no filter every record is listed. On an empty store nextRecordId throws, and
        // loadRecord catches it.
        return store.enumerateRecords(null, null, false).nextRecordId();
    }

    private static boolean storeExists(String name) {
        try {
            String[] names = RecordStore.listRecordStores();
            // listRecordStores returns null when the MIDlet owns no stores.
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    if (name.equals(names[i])) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
        }
        return false;
    }

    private static void close(RecordStore store) {
        if (store == null) {
            return;
        }
        try {
            // Errors on close are dropped, so close never throws.
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
