/*
 * Drives real boards through Phone to check group search, gravity, column close-up, the extended
 * board's refill and undo, the end bonus and reading a broken saved game, each on a hand-laid
 * layout.
 */
package app.gameboard;

import static app.gameboard.Phone.*;
import static org.junit.Assert.*;

import app.core.GameSettings;
import app.core.SlotStore;
import app.profile.LevelData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The board rules the game rests on: group search, gravity, column close-up, refill, end bonus, undo.
 */
public class BoardRulesTest {

    @Before
    public void start() throws Exception {
        startClean();
    }

    @Test
    public void groupsJoinAlongEdgesOnlyAndSingleTilesAreNoGroup() throws Exception {
        BoardCanvas board = newGame(1);
        lay(board, "00000000123", "00000000211", "00000000314", "00000005112");
        // The 1s at (11,8), (11,9), (10,9), (9,9) and (9,10) join along edges into five tiles,
        // shown as 20; (8,8) touches them only at a corner.
        tapCell(board, 11, 8);
        assertEquals(5, board.selectedTiles.size());
        assertFalse(board.selectedTiles.contains(board.cells[8][8]));
        assertEquals("20", board.comboLabel.getText());
        // (8,8) is a 1 with no edge neighbour of its colour, so the tap clears the selection and
        // hides the label.
        tapCell(board, 8, 8);
        assertEquals(0, board.selectedTiles.size());
        assertFalse(board.comboLabel.isVisible());
    }

    @Test
    public void columnsFallOverSeveralGapsAndEmptiedColumnsCloseUp() throws Exception {
        BoardCanvas board = newGame(1);
        lay(board, "00000000300", "00000000110", "00000005213", "00000004113");
        // Removing the five 1s leaves column 8 with 3 and 2 over two gaps, which fall to rows 10
        // and 11. The emptied column 9 closes up as columns 7 and 8 move one place right.
        removeAt(board, 9, 8);
        assertEquals(20, board.score);
        assertArrayEquals(new String[] {"00000000000", "00000000000", "00000000533", "00000000423"}, grid(board, 4));
    }

    @Test
    public void extendedBoardRefillsFromTheQueueAndUndoPutsTheColumnsBackOnce() throws Exception {
        ExtendedBoard board = (ExtendedBoard) newGame(2);
        lay(board, "10000000000", "12341234155");
        short[] first = board.refillRows[0] = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
        short[] second = board.refillRows[1] = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3};
        short[] third = board.refillRows[2];
        // The pair of 5s at the right end of the bottom row goes, emptying two columns. The rest
        // shift right by two, and columns 0 and 1 are filled from the queue.
        removeAt(board, 10, 10);
        // the rightmost emptied column takes the queue's head, the next one the entry after it
        assertArrayEquals(new String[] {"00100000000", "32123412341"}, grid(board, 2));
        assertSame(third, board.refillRows[0]);
        // Undo puts back the grid and the very same queue entries; the second press finds no undo
        // left and changes nothing.
        key(SOFT_RIGHT);
        assertArrayEquals(new String[] {"10000000000", "12341234155"}, grid(board, 2));
        assertSame(first, board.refillRows[0]);
        assertSame(second, board.refillRows[1]);
        assertSame(third, board.refillRows[2]);
        assertEquals(2, board.hints[10].getState());
        assertFalse(board.undoAvailable);
        key(SOFT_RIGHT);
        assertSame(first, board.refillRows[0]);
        assertSame(third, board.refillRows[2]);
    }

    @Test
    public void theEndBonusNeedsFewerThanFiveTilesLeft() throws Exception {
        SlotStore.resetSlots();
        BoardCanvas board = newGame(3);
        lay(board, "00001123452");
        // The two 1s give 2 points and leave five tiles with no pair, so the game ends with bonus
        // 0 and a best of 2.
        removeAt(board, 11, 4);
        shown(HighScoreCanvas.class);
        assertEquals(0, board.bonus);
        assertEquals(2, SlotStore.getSlot((short) 3).getBest());
    }

    @Test
    public void anUnreadableSavedGameGivesANewGame() throws Exception {
        // Three fields are too few for a valid saved game, so Continue must give a full board with
        // score 0.
        GameSettings.savedGame = new LevelData("1|0|6");
        menu(2);
        BoardCanvas board = shown(BoardCanvas.class);
        assertEquals(0, board.score);
        assertEquals(-1, Arrays.toString(grid(board, board.rows)).indexOf('0'));
    }
}
