/*
 * Uses the running game only for its record store.
 */
package app.gameboard;

import static org.junit.Assert.*;

import app.core.SlotStore;

import org.junit.Test;

/**
 * The score slots, one a style, kept in the running game's record store.
 */
public class StoreRulesTest {

    @Test
    public void eachStyleHasItsSlotAndOnlyAHigherScoreIsANewBest() throws Exception {
        Phone.startClean();
        SlotStore.resetSlots();
        // An equal 50 and a lower 40 are no new best, but 60 is, and all four calls count. Slot 3
        // stays empty, useSlot for style 5 returns false, and slot 0 is null.
        assertTrue(SlotStore.useSlot((short) 4, 50));
        assertFalse(SlotStore.useSlot((short) 4, 50));
        assertFalse(SlotStore.useSlot((short) 4, 40));
        assertTrue(SlotStore.useSlot((short) 4, 60));
        assertEquals(60, SlotStore.getSlot((short) 4).getBest());
        assertEquals(4, SlotStore.getSlot((short) 4).getCount());
        assertEquals(0, SlotStore.getSlot((short) 3).getCount());
        assertFalse(SlotStore.useSlot((short) 5, 70));
        assertNull(SlotStore.getSlot((short) 0));
    }
}
