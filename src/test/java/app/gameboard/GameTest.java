/*
 * Plays the running game from its menu through every feature: start-up, play and undo, the four
 * styles, game end, in-game menu, continue, help, options, scores, exit, language and restart. All
 * tests share one emulator and static settings, and the name order makes every run pass through
 * them in the same sequence.
 */
package app.gameboard;

import static app.gameboard.Phone.*;
import static org.junit.Assert.*;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.RecordStorage;
import app.core.SlotStore;
import app.session.TextWidget;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test for each thing the game does, each started from the menu of the running game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * The group here is the three 1s at (10,8), (10,9) and (11,9). Removing them is worth 6. In
     * AFTER column 8's 5 drops one row, and the emptied column 9 closes up as columns 7 and 8
     * shift right.
     */
    static final String[] BEFORE = {"00000000004", "00000000504", "00000003112", "00000004213"};
    static final String[] AFTER = {"00000000004", "00000000004", "00000000352", "00000000423"};

    @Before
    public void start() throws Exception {
        startClean();
    }

    @Test
    public void startShowsTheMenuLoadsInTheBackgroundAndTakesKeys() throws Exception {
        midlet.showMenuScreen();
        MenuScreen menu = shown(MenuScreen.class);
        assertTrue(GameSettings.initialized);
        assertEquals(240, ImageAssets.tintedBackground.getWidth());
        assertEquals(320, ImageAssets.tintedBackground.getHeight());
        // The six menu buttons wrap round, so this steps down from wherever the selection is to
        // button 1, help.
        for (int i = ((Integer) field(menu, "selectedIndex")).intValue(); i != 1; i = (i + 1) % 6) {
            key(DOWN);
        }
        key(FIRE);
        shown(InfoScreen.class);
    }

    @Test
    public void newGameRemovesTheGroupUnderTheCursorAndUndoes() throws Exception {
        BoardCanvas board = newGame(1);
        lay(board, BEFORE);
        // the first key puts the cursor on the top-left cell; up and left wrap round to row 10, column 8
        key(UP);
        key(UP);
        key(UP);
        key(LEFT);
        key(LEFT);
        key(LEFT);
        assertEquals(3, board.selectedTiles.size());
        assertTrue(board.comboLabel.isVisible());
        assertEquals("6", board.comboLabel.getText());
        // FIRE removes the three outlined tiles for 6 points, and SOFT_RIGHT then undoes both grid
        // and score.
        key(FIRE);
        assertEquals(6, board.score);
        assertArrayEquals(AFTER, grid(board, 4));
        key(SOFT_RIGHT);
        assertEquals(0, board.score);
        assertArrayEquals(BEFORE, grid(board, 4));
    }

    @Test
    public void stylesPickTheBoardRefillAndSettling() throws Exception {
        // Index 1 is never read, as the loop takes styles 1 and 3. The pair of 1s at (11,9) and
        // (11,10) goes, and column 10's 3 falls. Style 1 then closes column 9 by shifting columns
        // right, leaving the 4 at (10,9). Style 3 also slides that 4 right over the 3.
        String[][] standard = {{"00000000040", "00000005523"}, null, {"00000000004", "00000005523"}};
        for (int style = 1; style <= 3; style += 2) {
            BoardCanvas board = newGame(style);
            assertEquals(StandardBoard.class, board.getClass());
            lay(board, "00000000403", "00000055211");
            removeAt(board, 11, 10);
            assertArrayEquals(standard[style - 1], grid(board, 2));
        }
        // The 5s at (9,10) and (10,10) go, and the other columns shift right. Column 0 takes the
        // queue head's 1 over 4. Style 4 further slides row 9's two 1s to the right end, and the
        // queue moves up one entry.
        String[][] extended = {{"11000000000", "41234123412"}, {"00000000011", "41234123412"}};
        for (int style = 2; style <= 4; style += 2) {
            ExtendedBoard board = (ExtendedBoard) newGame(style);
            lay(board, "10000000005", "12341234125");
            board.refillRows[0] = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 4};
            short[] next = board.refillRows[1];
            removeAt(board, 10, 10);
            assertArrayEquals(extended[style / 2 - 1], grid(board, 2));
            assertSame(next, board.refillRows[0]);
        }
    }

    @Test
    public void gameEndRecordsScoreAndBonusAndShowsTheScores() throws Exception {
        SlotStore.resetSlots();
        BoardCanvas board = newGame(1);
        lay(board, "00000000113");
        // The two 1s give 2 points and leave one tile with no group, so the game ends. The best of
        // 22 shows a bonus of 20 added, with the game counted once.
        removeAt(board, 11, 9);
        HighScoreCanvas scores = shown(HighScoreCanvas.class);
        assertEquals(1, SlotStore.getSlot((short) 1).getCount());
        assertEquals(22, SlotStore.getSlot((short) 1).getBest());
        assertEquals("22", ((TextWidget[]) field(scores, "rightValues"))[0].getText());
    }

    @Test
    public void inGameMenuOpensAndClosesAndItsBlankKeysDoNothing() throws Exception {
        BoardCanvas board = newGame(1);
        // SOFT_LEFT opens the in-game menu. FIRE on a blank entry leaves it open on the same
        // board, and SOFT_RIGHT closes it.
        key(SOFT_LEFT);
        assertTrue(board.menuOpen);
        key(FIRE);
        assertTrue(board.menuOpen);
        assertSame(board, current());
        key(SOFT_RIGHT);
        assertFalse(board.menuOpen);
    }

    @Test
    public void continueRestoresTheSavedGameOrStartsANewOne() throws Exception {
        BoardCanvas played = newGame(1);
        lay(played, BEFORE);
        removeAt(played, 10, 8);
        // The saved state carries the undo step too, since the resumed board undoes back to
        // BEFORE.
        GameSettings.savedGame = played.buildSavedState();
        menu(2);
        BoardCanvas resumed = shown(BoardCanvas.class);
        assertNotSame(played, resumed);
        assertEquals(6, resumed.score);
        assertArrayEquals(AFTER, grid(resumed, 4));
        key(SOFT_RIGHT);
        assertArrayEquals(BEFORE, grid(resumed, 4));

        GameSettings.savedGame = null;
        menu(2);
        BoardCanvas fresh = shown(BoardCanvas.class);
        assertNotSame(resumed, fresh);
        assertEquals(0, fresh.score);
        // A fresh board's grid is full: no cell prints a 0.
        assertEquals(-1, Arrays.toString(grid(fresh, fresh.rows)).indexOf('0'));
    }

    @Test
    public void helpOpensAndGoesBack() throws Exception {
        menu(1);
        shown(InfoScreen.class);
        key(SOFT_RIGHT);
        shown(MenuScreen.class);
    }

    @Test
    public void optionsSaveCancelAndAskBeforeDroppingASavedGame() throws Exception {
        GameSettings.twoDecimalAverages = true;
        menu(3);
        OptionsScreen options = shown(OptionsScreen.class);
        // rows: sound, confirm dialogs, two-decimal averages, animation, practice, styles 1 to 4, tile sets
        key(DOWN);
        key(DOWN);
        // Two rows down is the two-decimal row. FIRE toggles it, SOFT_RIGHT leaves without keeping
        // the change, and SOFT_LEFT below keeps it.
        key(FIRE);
        key(SOFT_RIGHT);
        shown(MenuScreen.class);
        assertTrue(GameSettings.twoDecimalAverages);
        menu(3);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(SOFT_LEFT);
        shown(MenuScreen.class);
        assertFalse(GameSettings.twoDecimalAverages);

        SlotStore.resetSlots();
        GameSettings.savedGame = newGame(1).buildSavedState();
        menu(3);
        // Six rows down is style 2. While a saved game exists, the first SOFT_LEFT keeps the
        // options open and the style unchanged. The second drops the game, which counts once in
        // style 1's slot.
        for (int row = 0; row < 6; row++) {
            key(DOWN);
        }
        key(FIRE);
        key(SOFT_LEFT);
        assertSame(options, current());
        assertEquals(1, GameSettings.difficulty);
        key(SOFT_LEFT);
        shown(MenuScreen.class);
        assertEquals(2, GameSettings.difficulty);
        assertNull(GameSettings.savedGame);
        assertEquals(1, SlotStore.getSlot((short) 1).getCount());
    }

    @Test
    public void highScoresShowAveragesAndReset() throws Exception {
        SlotStore.resetSlots();
        // Three results of 100, 150 and 0 give an average of 250 / 3, shown as 83.33 or 83. The
        // first SOFT_LEFT leaves the count at 3, and only the second resets it.
        SlotStore.useSlot((short) 2, 100);
        SlotStore.useSlot((short) 2, 150);
        SlotStore.useSlot((short) 2, 0);
        GameSettings.twoDecimalAverages = true;
        menu(4);
        HighScoreCanvas scores = shown(HighScoreCanvas.class);
        assertEquals("83.33", ((TextWidget[]) field(scores, "middleValues"))[1].getText());
        key(SOFT_RIGHT);
        GameSettings.twoDecimalAverages = false;
        menu(4);
        assertEquals("83", ((TextWidget[]) field(scores, "middleValues"))[1].getText());
        key(SOFT_LEFT);
        assertEquals(3, SlotStore.getSlot((short) 2).getCount());
        key(SOFT_LEFT);
        assertEquals(0, SlotStore.getSlot((short) 2).getCount());
        assertEquals("0", ((TextWidget[]) field(scores, "leftValues"))[1].getText());
        key(SOFT_RIGHT);
        shown(MenuScreen.class);
    }

    @Test
    public void exitWritesTheSettings() throws Exception {
        GameSettings.difficulty = 4;
        menu(5);
        // The exit closes the store, so it is opened again to read the first field of the written
        // settings.
        until(() -> !running());
        RecordStorage.openStore();
        try {
            assertTrue(RecordStorage.readPrimary().startsWith("4|"));
        } finally {
            RecordStorage.closeStore();
        }
    }

    @Test
    public void languageTogglesAndRebuildsTheScreens() throws Exception {
        menu(1);
        InfoScreen before = shown(InfoScreen.class);
        key(SOFT_RIGHT);
        short language = GameSettings.language;
        // KEY_POUND on the menu toggles the language, so help is rebuilt; the second toggle
        // restores the language for later tests.
        key(Canvas.KEY_POUND);
        assertEquals(1 - language, GameSettings.language);
        menu(1);
        assertNotSame(before, shown(InfoScreen.class));
        key(SOFT_RIGHT);
        key(Canvas.KEY_POUND);
        assertEquals(language, GameSettings.language);
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        GameSettings.difficulty = 3;
        GameSettings.twoDecimalAverages = false;
        menu(5);
        until(() -> !running());
        // a new run starts from the code's defaults
        GameSettings.initialized = false;
        GameSettings.difficulty = 1;
        GameSettings.twoDecimalAverages = true;
        // The restart must load the values written at the exit over the defaults set just before.
        restart();
        assertEquals(3, GameSettings.difficulty);
        assertFalse(GameSettings.twoDecimalAverages);
    }
}
