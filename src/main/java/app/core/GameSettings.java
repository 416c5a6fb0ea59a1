/*
 * Holds the game's option flags, shared constants and screen size as static fields, and moves the
 * options to and from RecordStorage. loadSettings reads the primary record as one delimited string
 * into the option fields, builds savedGame from the tertiary record, starts a sound loader thread
 * when sound is on, and then sets initialized so later calls return at once. saveSettings writes
 * the same fields back in the same order, so any field added to one method must go to the same
 * position in the other. RecordStorage returns null from reads on any error, so a missing or
 * unopened store leaves every option at its default.
 */
package app.core;

import app.profile.LevelData;
import app.session.Widget;

public class GameSettings {

    public static final boolean debugEnabled = false;

    private static final String fieldDelimiter = "|";

    /**
     * Result codes are negative so they can share a return value with non-negative results.
     */
    public static final int resultNotFound = -1;
    public static final int resultError = -2;
    public static final int resultBusy = -3;
    public static final int resultTimeout = -4;
    public static final int resultCancelled = -5;
    public static final int resultAborted = -5;
    public static final int resultOffline = -6;
    public static final int resultDenied = -7;
    public static final int resultFull = -8;
    public static final int resultInvalid = -10;
    public static final int resultUnsupported = -11;

    /**
     * Direction codes, with dirNone as 0 for no movement.
     */
    public static final short dirUp = 1;
    public static final short dirDown = 2;
    public static final short dirLeft = 3;
    public static final short dirRight = 4;
    public static final short dirNone = 0;
    public static final short dirInvalid = -1;

    public static final short stateIdle = 1;
    public static final short statePaused = 2;
    public static final short stateRunning = 3;
    public static final short stateOver = 4;
    public static final short stateWon = 5;

    public static final short levelFirst = 0;
    public static final short levelSecond = 1;

    public static boolean soundOn = true;
    public static boolean animationOn = true;
    public static boolean practiceOn = false;
    public static short difficulty = 1;
    public static boolean confirmOn = true;
    public static boolean secondTileSet = false;
    public static boolean twoDecimalAverages = true;
    /**
     * Index into the per-language string arrays passed to pickSelected.
     */
    public static short language = 0;

    public static LevelData savedGame = null;

    public static int workerCount = 2;
    public static boolean initialized = false;
    public static final int maxLevels = 6;
    public static final int maxSlots = 4;
    /**
     * Both must be set to positive values before ImageAssets.loadBackground, because creating a
     * mutable image with a zero size throws.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * ImageAssets and RecordStorage read this as a flag, and any nonzero value changes which
     * branches they take.
     */
    public static int counter = 0;

    public static void loadSettings() {
        // Only the first successful call does any work.
        if (initialized) {
            return;
        }
        String primary = RecordStorage.readPrimary();
        // A null or empty record keeps the defaults above.
        if (primary != null && primary.length() != 0) {
            try {
                // Fields follow saveSettings' order, so a record written with difficulty 2, sound,
                // animation and confirm on, practice off, both tile and average flags on and
                // language 0 reads back as "2|1|1|0|1|1|1|0".
                String[] fields = TextUtils.splitString(primary, fieldDelimiter);
                difficulty = Short.parseShort(fields[0]);
                soundOn = fields[1].equals("1");
                animationOn = fields[2].equals("1");
                practiceOn = fields[3].equals("1");
                confirmOn = fields[4].equals("1");
                secondTileSet = fields[5].equals("1");
                twoDecimalAverages = fields[6].equals("1");
                try {
                    // Parsed in its own try so a missing or bad eighth field falls back to
                    // language 0 without undoing the seven fields already read.
                    language = Short.parseShort(fields[7]);
                } catch (Exception _e) {
                    language = 0;
                }
            } catch (Exception _e) {
            }
        }

        String tertiary = RecordStorage.readTertiary();
        if (tertiary != null && tertiary.length() != 0) {
            // The saved game is rebuilt only when the tertiary record has text.
            savedGame = new LevelData(tertiary);
        }

        if (soundOn) {
            new SoundLoaderThread().start();
        }

        // Set even when both records were absent, so defaults are never reloaded over later
        // changes.
        initialized = true;
    }

    /**
     * Synchronized so two saves cannot interleave their record writes.
     */
    public static synchronized boolean saveSettings() {
        StringBuffer buffer = new StringBuffer();

        // Builds the option string in exactly the order loadSettings reads it.
        buffer.append(difficulty);
        buffer.append(fieldDelimiter);
        buffer.append(soundOn ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(animationOn ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(practiceOn ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(confirmOn ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(secondTileSet ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(twoDecimalAverages ? "1" : "0");
        buffer.append(fieldDelimiter);
        buffer.append(language);

        if (savedGame == null) {
            // With no saved game, any old tertiary record is removed.
            RecordStorage.clearTertiary();
            if (counter != 0) {
                Widget.paintCount = Widget.paintCount + 1;
                RecordStorage.writeTertiary(savedGame.toString());
            }
        } else {
            RecordStorage.writeTertiary(savedGame.toString());
        }

        // The return value reports only the primary write; the tertiary write's result is not
        // checked.
        return RecordStorage.writePrimary(buffer.toString());
    }

    public static String pickSelected(String[] array) {
        // The array needs an entry at the current language index, or this throws
        // ArrayIndexOutOfBoundsException.
        return array[language];
    }

    public static String pickAt(String[] array, short index) {
        return array[index];
    }
}
