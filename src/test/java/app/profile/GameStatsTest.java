/*
 * Checks GameStats: practice results are not counted, averages keep two decimals only when that
 * option is on, and the stored text reads back, a malformed one as all zero.
 */
package app.profile;

import static org.junit.Assert.*;

import app.core.GameSettings;

import org.junit.Before;
import org.junit.Test;

public class GameStatsTest {

    @Before
    public void defaults() {
        GameSettings.practiceOn = false;
        GameSettings.twoDecimalAverages = true;
    }

    @Test
    public void practiceGamesAreNotCounted() {
        GameStats stats = new GameStats();
        GameSettings.practiceOn = true;
        assertFalse(stats.addResult(90));
        assertEquals(0, stats.getCount());
        assertEquals(0, stats.getBest());
    }

    @Test
    public void averagesTakeTwoDecimalsOnlyWhenThatOptionIsOn() {
        assertEquals(0.0, new GameStats().getAverage(), 0);
        // Three games totalling 250 average 83.33, or 83.0 with the option off.
        GameStats stats = new GameStats(3, 150, 250);
        assertEquals(83.33, stats.getAverage(), 0);
        GameSettings.twoDecimalAverages = false;
        assertEquals(83.0, stats.getAverage(), 0);
    }

    @Test
    public void theRecordReadsBackAndABrokenOneIsAllZero() {
        // 300 over 3 games reads back as an average of 100.0.
        GameStats stats = new GameStats(new GameStats(3, 120, 300).toString());
        assertEquals(3, stats.getCount());
        assertEquals(120, stats.getBest());
        assertEquals(100.0, stats.getAverage(), 0);
        // Two fields are too few, so the record reads as zero.
        stats = new GameStats("3;120");
        assertEquals(0, stats.getCount());
        assertEquals(0, stats.getBest());
    }
}
