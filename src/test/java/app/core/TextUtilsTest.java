/*
 * Checks formatDecimal's zero padding, its rounding of halves up (0.125 gives 0.13) and that zero
 * places give no separator. Also checks that splitString keeps empty fields, a leading one
 * included, and returns the whole string when no separator occurs.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextUtilsTest {

    @Test
    public void decimalsArePaddedRoundedAndSeparated() {
        assertEquals("0.00", TextUtils.formatDecimal(0, 2, true));
        assertEquals("0.05", TextUtils.formatDecimal(0.05, 2, true));
        // 250 / 3.0 is 83.333…, so 83.33 at two places and 83 at none.
        assertEquals("83.33", TextUtils.formatDecimal(250 / 3.0, 2, true));
        assertEquals("0.13", TextUtils.formatDecimal(0.125, 2, true));
        assertEquals("83", TextUtils.formatDecimal(250 / 3.0, 0, false));
    }

    @Test
    public void splittingKeepsEmptyFields() {
        assertArrayEquals(new String[] {"", "a", "", "b"}, TextUtils.splitString("|a||b", "|"));
        assertArrayEquals(new String[] {"ab"}, TextUtils.splitString("ab", "|"));
    }
}
