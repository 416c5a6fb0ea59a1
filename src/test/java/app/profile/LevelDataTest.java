/*
 * Checks that LevelData's text form reads back to the same text and values, including a null
 * dropped row, and that refill and dropped rows are null when the short constructor omits them.
 * Short or malformed text gives an invalid result.
 */
package app.profile;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelDataTest {

    @Test
    public void theTextFormReadsBackWithItsEmptyParts() {
        short[][] cells = {{1, 2, 0}, {3, 4, 5}};
        short[][] queue = {{0, 5}, {1, 2}};
        // A null entry must come back as null, not as an empty row.
        short[][] dropped = {{4, 3}, null};
        LevelData saved = new LevelData((short) 2, true, 42, 20, 6, 20, true, cells, cells, queue, dropped, 1);
        LevelData read = new LevelData(saved.toString());
        assertTrue(read.isValid());
        assertEquals(saved.toString(), read.toString());
        assertEquals(2, read.getLevelId());
        assertTrue(read.isPractice());
        assertEquals(42, read.getScore());
        assertEquals(5, read.getCells()[1][2]);
        assertEquals(2, read.getRefillRows()[1][1]);
        assertNull(read.getDroppedRows()[1]);
        assertEquals(1, read.getDroppedCount());

        read = new LevelData(new LevelData((short) 1, false, 7, 0, 0, 0, false, cells, cells).toString());
        assertNull(read.getRefillRows());
        assertNull(read.getDroppedRows());
    }

    @Test
    public void aBrokenTextIsInvalid() {
        assertFalse(new LevelData("1|0|6").isValid());
        // A non-digit inside a field makes the whole text invalid, even when the field count is
        // right.
        assertFalse(new LevelData("1|0|6|0|0|0|0|1x|12| | |0").isValid());
    }
}
