/*
 * Keeps the game's saved strings in one MIDP RecordStore, with each record holding a key followed
 * directly by its value, so three keyed slots (primary, secondary and tertiary) share the store.
 * Reads, writes and deletes all enumerate the records and match a key with startsWith; a write
 * overwrites the matching record or adds a new one. openStore must succeed before any access: with
 * no open store, reads return null, writes and clears return false, and closeStore throws. Store
 * and key names are decoded once at class load by the two xor helpers.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {

    /**
     * Null until openStore succeeds and again after closeStore.
     */
    private static RecordStore store = null;
    private static final String emptyPrefix = "";
    private static final String storeName = xorToString(xorToChars(""));

    /**
     * Keys are matched by prefix, so no key may be the start of another key, or one key's lookups
     * would also hit the other's records.
     */
    private static final String primaryKey = xorToString(xorToChars(""));
    private static final String secondaryKey = xorToString(xorToChars(""));
    private static final String tertiaryKey = xorToString(xorToChars(""));

    public static void openStore() {
        // A second call while open does nothing; a failed open leaves store null, so a later call
        // can try again.
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(storeName, true);
            } catch (RecordStoreException _e) {
            }
        }
    }

    public static void closeStore() throws RecordStoreNotOpenException, RecordStoreException {
        // The store is dereferenced without a null check, so it must be open; an empty store is
        // closed first and then deleted, because MIDP refuses to delete a store that is still
        // open.
        if (store.getNumRecords() == 0) {
            store.closeRecordStore();
            RecordStore.deleteRecordStore(storeName);
        } else {
            store.closeRecordStore();
        }
        store = null;
    }

    private static boolean writeRecord(String key, String value) {
        // -1 means no record with the key was found, which makes the write add a new record.
        int recordId = -1;
        try {
            RecordEnumeration enumeration = enumerateRecords();
            // with the flag set, the first record is read unchecked and the last match wins
            boolean skipCheck = GameSettings.counter != 0;
            while (skipCheck || enumeration.hasNextElement()) {
                skipCheck = false;
                int nextId = enumeration.nextRecordId();
                if (new String(store.getRecord(nextId)).startsWith(key)) {
                    recordId = nextId;
                    if (GameSettings.counter == 0) {
                        break;
                    }
                }
            }
        } catch (Exception _e) {
            // Any error during the search falls back to adding a new record.
            recordId = -1;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStream stream = new DataOutputStream(baos);
        String sep = emptyPrefix;
        // The separator is empty, so the entry is just key followed by value; readRecord strips
        // key.length() plus the separator length to undo this.
        String entry = (new StringBuffer(String.valueOf(key))).append(sep).append(value).toString();

        try {
            // DataOutputStream.write(byte[]) passes the bytes through unchanged, so the record
            // holds exactly entry.getBytes() in the platform's default encoding.
            stream.write(entry.getBytes());
        } catch (IOException _e) {
            return false;
        }

        byte[] data = baos.toByteArray();
        try {
            if (recordId == -1) {
                store.addRecord(data, 0, data.length);
                if (GameSettings.counter == 0) {
                    return true;
                }
            }
            // setRecord replaces the whole content of an existing record, so a shorter value
            // leaves no old bytes behind.
            store.setRecord(recordId, data, 0, data.length);
            return true;
        } catch (Exception _e) {
            // Store errors, including a full or closed store, report false instead of throwing.
            return false;
        }
    }

    private static String readRecord(String key) {
        try {
            RecordEnumeration enumeration = enumerateRecords();
            do {
                if (!enumeration.hasNextElement()) {
                    break;
                }
                int recordId = enumeration.nextRecordId();
                String entry = new String(store.getRecord(recordId));
                if (entry.startsWith(key)) {
                    // For a record holding the key followed by "2|1", this returns "2|1"; with
                    // several matches, the first in enumeration order wins.
                    return entry.substring(key.length() + emptyPrefix.length());
                }
            } while (true);
        } catch (Exception _e) {
        }
        // Null means no matching record, a closed store, or a read error.
        return null;
    }

    private static boolean deleteRecords(String key) {
        try {
            RecordEnumeration enumeration = enumerateRecords();
            // Deletes every record whose text starts with the key, and returns true even when none
            // matched.
            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                if (new String(store.getRecord(recordId)).startsWith(key)) {
                    store.deleteRecord(recordId);
                }
            }
        } catch (Exception _e) {
            // On an error, records already deleted stay deleted and the rest are kept.
            return false;
        }
        return true;
    }

    private static RecordEnumeration enumerateRecords() throws RecordStoreNotOpenException {
        // With no filter or comparator, every record is returned in an order MIDP leaves
        // undefined, so first-match lookups depend on the store's own ordering.
        RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
        return enumeration;
    }

    /**
     * Each public method binds one fixed key to a private helper; only the secondary and tertiary
     * slots have clear methods.
     */
    public static String readPrimary() {
        return readRecord(primaryKey);
    }

    public static boolean writePrimary(String value) {
        return writeRecord(primaryKey, value);
    }

    public static String readSecondary() {
        return readRecord(secondaryKey);
    }

    public static boolean writeSecondary(String value) {
        return writeRecord(secondaryKey, value);
    }

    public static boolean clearSecondary() {
        return deleteRecords(secondaryKey);
    }

    public static String readTertiary() {
        return readRecord(tertiaryKey);
    }

    public static boolean writeTertiary(String value) {
        return writeRecord(tertiaryKey, value);
    }

    public static boolean clearTertiary() {
        return deleteRecords(tertiaryKey);
    }

    // first step of decoding an embedded string
    private static char[] xorToChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character string is changed here, by xor with 99.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 99);
        }
        return chars;
    }

    // second step of decoding: xor with a repeating five-value key
    private static String xorToString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key depends on the position modulo 5, so for example position 3 uses key 76.
            switch (i % 5) {
            case 0:
                key = 81;
                break;

            case 1:
                key = 54;
                break;

            case 2:
                key = 89;
                break;

            case 3:
                key = 76;
                break;

            default:
                key = 99;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
