/*
 * Runs one puzzle board on a full-screen canvas: the player moves a cursor over a grid of icon
 * cells, the group of same-valued cells touching it is marked, and confirming removes the group
 * for n*(n-1) points. Subclasses build the grid and layout and restore, paint, settle and undo the
 * board through the abstract hooks. Key and pointer handlers update the cursor on the UI thread; a
 * confirmed move runs resolveMove on a WorkerPool thread, and the busy flag blocks input until it
 * finishes. The menu, the confirmation dialog and handleAction share pendingAction and the
 * breaker's paused flag to start, save or leave a game.
 */
package app.gameboard;

import app.core.GameSettings;
import app.core.SoundPlayers;
import app.core.StringTable;
import app.core.WorkerPool;
import app.events.subject.DisplayHost;
import app.events.subject.ToggleListener;
import app.profile.LevelData;
import app.session.Dialog;
import app.session.IconWidget;
import app.session.Menu;
import app.session.MenuEntry;
import app.session.TextWidget;
import app.session.ToggleTextWidget;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game screen handling input, rendering, menus and dialogs
public abstract class BoardCanvas extends Canvas implements ToggleListener, DisplayHost, Runnable {

    /**
     * Owner that keeps the paused flag, records results and switches screens.
     */
    protected JawBreaker breaker = null;
    /**
     * Off-screen image for double buffering; paint creates it lazily and releaseImage drops it so
     * the next paint rebuilds it.
     */
    protected Image buffer = null;

    protected final int tileWidth = 20;
    protected final int tileHeight = 20;
    protected final int iconWidth = 14;
    protected final int iconHeight = 14;
    /**
     * Grid size used by every loop over cells; each index runs from 0 to one less than these.
     */
    protected int columns = 11;
    protected int rows = 12;

    /**
     * Each holds an entry of encodedLabels, taken in reverse index order.
     */
    protected final String actionLabel1;
    protected final String actionLabel2;
    protected final String actionLabel3;

    /**
     * While menuOpen is set, paint draws the menu and input goes to it; the dialog is only drawn
     * when the menu is closed.
     */
    protected boolean menuOpen = false;
    protected boolean dialogOpen = false;

    /**
     * Only one move can be undone; a finished move sets this, and undo clears it.
     */
    protected boolean undoAvailable = false;
    protected int score = 0;
    protected int bonus = 0;

    protected short level = 1;

    /**
     * -1 in both means no cursor yet; the first arrow key or tap places it.
     */
    protected int selectedColumn = -1;
    protected int selectedRow = -1;

    private Font smallFont = null;

    protected TextWidget leftButton;
    protected TextWidget rightButton;
    protected TextWidget centerButton;
    protected TextWidget scoreLabel;
    protected TextWidget titleLabel;
    protected TextWidget messageLabel;
    protected ToggleTextWidget comboLabel;
    /**
     * Indexed [row][col]; an icon state of 0 is an empty cell.
     */
    protected IconWidget[][] cells;

    protected int topBarHeight = 25;
    protected int bottomBarHeight = 20;
    protected int marginX = 5;
    protected int marginY = 5;

    /**
     * Set while a move or a cursor step is in progress; key and pointer handlers return at once
     * while it is true.
     */
    protected boolean busy = false;

    /**
     * Cells of the currently marked group, filled by floodFill and emptied by clearSelection or
     * when a move resolves.
     */
    protected Vector selectedTiles;

    /**
     * Icon states copied by saveBoard just before a move changes the grid.
     */
    protected short[][] savedBoard;

    /**
     * Points and end bonus from the last move, kept so undo can subtract exactly what that move
     * added.
     */
    protected int lastScoreGain = 0;
    protected int lastBonus = 0;

    protected Menu mainMenu = null;
    protected Menu activeMenu = null;

    protected Dialog activeDialog = null;

    /**
     * Action codes: kindFirst starts a new game, kindSecond leaves, kindThird saves and leaves;
     * pendingAction holds the one a dialog is asking about.
     */
    private final short kindFirst = 1;
    private final short kindSecond = 2;
    private final short kindThird = 3;
    private short pendingAction = -1;

    /**
     * Saved game handed in at construction; restartGame restores from it when it reports itself
     * valid.
     */
    protected LevelData savedState = null;

    /**
     * Fixed strings used as menu keys and for sizing the combo label; each is built by passing a
     * literal through toXorChars and then fromXorChars.
     */
    private final static String[] encodedLabels = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };

    /**
     * Starts without a saved game, so restartGame deals a new board.
     */
    public BoardCanvas(JawBreaker breaker) {
        this(breaker, null);
    }

    /**
     * Full-screen mode is switched on before initWidgets so getWidth and getHeight give the full
     * screen size used for the widget layout.
     */
    public BoardCanvas(JawBreaker breaker, LevelData saved) {
        this.breaker = breaker;
        setFullScreenMode(true);
        actionLabel1 = encodedLabels[3];
        actionLabel2 = encodedLabels[2];
        actionLabel3 = encodedLabels[1];
        savedState = saved;
        initWidgets();
    }

    /**
     * Builds all widgets from the fonts and screen size, then hands off to the subclass layout.
     */
    protected void initWidgets() {
        selectedTiles = new Vector();
        Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Bar heights follow the fonts: the bold font height plus 6 on top, the plain font height
        // plus 4 at the bottom.
        topBarHeight = titleFont.getHeight() + 6;
        bottomBarHeight = smallFont.getHeight() + 4;

        titleLabel = new TextWidget(this, marginX, 0, titleFont.stringWidth(GameSettings.pickSelected(StringTable.scoreCaption)), topBarHeight, GameSettings.pickSelected(StringTable.scoreCaption), (short) 1, titleFont, 0xFFFFFF, 0x006699);
        // The score label starts 5 pixels right of the title's width and fills the rest of the top
        // bar.
        scoreLabel = new TextWidget(this, 5 + titleLabel.getWidth(), 0, getWidth() - titleLabel.getWidth() - 5, topBarHeight, new StringBuffer().append(score).toString(), (short) 1, titleFont, 0xFFFFFF, 0);

        messageLabel = new TextWidget(this, getWidth() / 2, 0, getWidth() / 2 - 5, topBarHeight, "", (short) 2, titleFont, 0xFFFFFF, 0x006699);

        // The bottom bar is split into thirds; with a width of 240 the menu button covers 0 to 80,
        // remove 80 to 160 and undo 160 to 240.
        leftButton = new TextWidget(this, 0, getHeight() - bottomBarHeight, getWidth() / 3, bottomBarHeight, GameSettings.pickSelected(StringTable.menuLabel), (short) 1, smallFont, 0xFFFFFF, 0);
        rightButton = new TextWidget(this, getWidth() - getWidth() / 3, getHeight() - bottomBarHeight, getWidth() / 3, bottomBarHeight, GameSettings.pickSelected(StringTable.undoLabel), (short) 2, smallFont, 0xFFFFFF, 0xCCCCCC);
        centerButton = new TextWidget(this, getWidth() / 3, getHeight() - bottomBarHeight, getWidth() / 3, bottomBarHeight, GameSettings.pickSelected(StringTable.removeLabel), (short) 0, smallFont, 0xFFFFFF, 0xCCCCCC);

        comboLabel = new ToggleTextWidget(this, 1, 1, smallFont.stringWidth(encodedLabels[0]), smallFont, 0xFFFFAA, 0, 0xFF9900);

        Vector items = new Vector();
        items.addElement(new MenuEntry(GameSettings.pickSelected(StringTable.newGameLabel), encodedLabels[3]));
        items.addElement(new MenuEntry(GameSettings.pickSelected(StringTable.saveGameLabel), encodedLabels[1]));
        items.addElement(new MenuEntry(GameSettings.pickSelected(StringTable.exitLabel), encodedLabels[2]));
        // Each menu entry pairs a visible label with a key string; onMenuChoice maps the key back
        // to an action.
        mainMenu = new Menu(this, this, items, titleFont, smallFont, bottomBarHeight);

        // Runs last so the subclass sees every widget and the menu already built.
        initLayout();
    }

    /**
     * Starts or restores a game, with busy set for the whole reset so no input reaches a
     * half-built board.
     */
    protected void restartGame() {
        busy = true;
        selectedTiles.removeAllElements();
        // The level follows the current difficulty setting; only values 1 to 4 change the message
        // label, others leave its text as it was.
        if (this.level != GameSettings.difficulty) {
            this.level = GameSettings.difficulty;
        }
        if (this.level == 1) {
            messageLabel.setValueQuiet(GameSettings.pickSelected(StringTable.levelOneName));
        } else if (this.level == 2) {
            messageLabel.setValueQuiet(GameSettings.pickSelected(StringTable.levelTwoName));
        } else if (this.level == 3) {
            messageLabel.setValueQuiet(GameSettings.pickSelected(StringTable.levelThreeName));
        } else if (this.level == 4) {
            messageLabel.setValueQuiet(GameSettings.pickSelected(StringTable.levelFourName));
        }
        centerButton.setTextColor(0xCCCCCC);
        // The paused flag stays true while a game runs here; handleAction acts only while it is
        // true and clears it when the game ends or is saved.
        breaker.setPaused(true);
        selectedColumn = -1;
        selectedRow = -1;
        comboLabel.setVisible(false);
        // A valid saved state restores score, bonus, undo figures and the board; otherwise
        // everything starts at zero with a fresh board.
        if (savedState != null && savedState.isValid()) {
            score = savedState.getScore();
            bonus = savedState.getBonus();
            lastScoreGain = savedState.getLastScoreGain();
            lastBonus = savedState.getLastBonus();
            undoAvailable = savedState.isUndoAvailable();
            loadBoard();
        } else {
            score = 0;
            bonus = 0;
            lastScoreGain = 0;
            lastBonus = 0;
            undoAvailable = false;
            newBoard();
        }
        scoreLabel.setValueQuiet(new StringBuffer().append(score).toString());
        // Black undo text means undo is available, grey 0xCCCCCC means it is not.
        rightButton.setTextColor(undoAvailable ? 0 : 0xCCCCCC);
        repaint();
        busy = false;
    }

    /**
     * Restarts only when the paused flag is false; handleAction clears it just before calling
     * here.
     */
    protected final void restartIfIdle() {
        if (!breaker.isPaused()) {
            restartGame();
        }
    }

    /**
     * With confirmation turned on, the first call only opens a dialog; onToggle calls back with
     * confirmed set once the player accepts.
     */
    protected final void handleAction(short action, boolean confirmed) {
        if (breaker.isPaused()) {
            if (GameSettings.confirmOn && !confirmed) {
                showDialog(action);
            } else {
                // Starting over records the level and score plus bonus, drops both saved copies
                // and deals a fresh board.
                if (action == kindFirst) {
                    breaker.setPaused(false);
                    GameSettings.savedGame = null;
                    savedState = null;
                    breaker.recordResult(this.level, score + bonus);
                    restartIfIdle();
                } else if (action == kindSecond) {
                    breaker.setPaused(false);
                    GameSettings.savedGame = null;
                    savedState = null;
                    breaker.recordResult(this.level, score + bonus);
                    releaseImage();
                } else if (action == kindThird) {
                    breaker.setPaused(false);
                    GameSettings.savedGame = buildSavedState();
                    savedState = null;
                    releaseImage();
                }
            }
        }
    }

    /**
     * Shows the menu screen and frees the off-screen image.
     */
    private void releaseImage() {
        breaker.showMenuScreen();
        buffer = null;
    }

    /**
     * Draws the board into the buffer, then at most one overlay, menu before dialog, then copies
     * the buffer to the screen in one step.
     */
    public final void paint(Graphics g) {
        if (buffer == null) {
            buffer = Image.createImage(getWidth(), getHeight());
        }
        paintBoard(buffer.getGraphics());
        if (menuOpen) {
            paintMenu(buffer.getGraphics());
        } else if (dialogOpen) {
            paintDialog(buffer.getGraphics());
        }
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Repaints the undo button only when the state really changes.
     */
    protected final void setUndoEnabled(boolean enabled) {
        if (undoAvailable != enabled) {
            undoAvailable = enabled;
            rightButton.setTextColor(undoAvailable ? 0 : 0xCCCCCC);
            rightButton.repaint();
        }
    }

    /**
     * Returns whether any two orthogonally adjacent cells share a non-zero state, and also grants
     * the end bonus; checking right and down from each cell covers every adjacent pair once.
     */
    protected final boolean hasMoves() {
        int remaining = 0;
        boolean found = false;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (cells[row][col].getIconState() != 0) {
                    remaining++;

                    if (!found) {
                        // Empty neighbours never count as a move, because an empty current cell is
                        // skipped by the outer test.
                        if (row != rows - 1 && cells[row][col].getIconState() == cells[row + 1][col].getIconState()) {
                            found = true;
                        }

                        if (col != columns - 1 && cells[row][col].getIconState() == cells[row][col + 1].getIconState()) {
                            found = true;
                        }
                    }
                }
            }
        }

        // Fewer than 5 tiles left adds 20 to the bonus; with 3 left, bonus grows by 20 and
        // lastBonus becomes 20 for undo to take back.
        if (remaining < 5) {
            bonus += 20;
            lastBonus = 20;
        } else {
            lastBonus = 0;
        }

        return found;
    }

    /**
     * Marks the cursor cell and rebuilds the group selection around it.
     */
    protected final void highlightSelection() {
        if (selectedRow == -1 || selectedColumn == -1) {
            return;
        }
        cells[selectedRow][selectedColumn].setOverlay(true);
        // The old group's borders are cleared before the new one is built, which also greys the
        // remove button.
        clearSelection();
        short value = cells[selectedRow][selectedColumn].getIconState();
        if (value == 0) {
            comboLabel.setValueQuiet("");
            comboLabel.setVisible(false);
            return;
        }

        // floodFill adds the start cell itself when a same-valued neighbour looks back at it, so a
        // group of n cells gives size n and a lone cell gives 0.
        floodFill(selectedColumn, selectedRow, value);
        if (selectedTiles.size() > 0) {
            // Shows the points a removal would give: a group of 4 shows 12.
            comboLabel.setValueQuiet(String.valueOf(selectedTiles.size() * (selectedTiles.size() - 1)));
            comboLabel.setVisible(true);
            centerButton.setTextColor(0);
        } else {
            comboLabel.setValueQuiet("");
            comboLabel.setVisible(false);
        }
    }

    /**
     * Copies every cell state so a subclass can restore the board on undo.
     */
    protected final void saveBoard() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                savedBoard[row][col] = cells[row][col].getIconState();
            }
        }
    }

    protected final void clearSelection() {
        for (int index = 0; index < selectedTiles.size(); index++) {
            ((IconWidget) selectedTiles.elementAt(index)).clearBorders();
        }
        selectedTiles.removeAllElements();
        centerButton.setTextColor(0xCCCCCC);
    }

    protected abstract void initLayout();

    protected abstract void newBoard();

    protected abstract void loadBoard();

    protected abstract LevelData buildSavedState();

    protected abstract void paintBoard(Graphics g);

    protected abstract void prepareTurn();

    protected abstract void onUndo();

    /**
     * Depth-first search over up, left, right and down neighbours with the same state, adding each
     * cell once; the contains check stops the recursion from looping.
     */
    protected final void floodFill(int col, int row, int value) {
        boolean upBorder = false;
        boolean leftBorder = false;
        boolean rightBorder = false;
        boolean downBorder = false;


        if (row > 0 && cells[row - 1][col].getIconState() == value) {
            if (!selectedTiles.contains(cells[row - 1][col])) {
                selectedTiles.addElement(cells[row - 1][col]);
                floodFill(col, row - 1, value);
            }
            upBorder = true;
        }

        if (col > 0 && cells[row][col - 1].getIconState() == value) {
            if (!selectedTiles.contains(cells[row][col - 1])) {
                selectedTiles.addElement(cells[row][col - 1]);
                floodFill(col - 1, row, value);
            }
            leftBorder = true;
        }


        if (col < columns - 1 && cells[row][col + 1].getIconState() == value) {
            if (!selectedTiles.contains(cells[row][col + 1])) {
                selectedTiles.addElement(cells[row][col + 1]);
                floodFill(col + 1, row, value);
            }
            rightBorder = true;
        }
        if (row < rows - 1 && cells[row + 1][col].getIconState() == value) {
            if (!selectedTiles.contains(cells[row + 1][col])) {
                selectedTiles.addElement(cells[row + 1][col]);
                floodFill(col, row + 1, value);
            }
            downBorder = true;
        }

        // Borders are drawn, in up, right, down, left order, only on sides without a same-valued
        // neighbour; a cell with none has them cleared.
        if (!leftBorder && !rightBorder && !upBorder && !downBorder) {
            cells[row][col].clearBorders();
        } else {
            cells[row][col].setBorders(!upBorder, !rightBorder, !downBorder, !leftBorder);
        }
    }

    // Process arrow keys and fire
    public void keyPressed(int key) {
        // Keys arriving during a move or cursor step are dropped.
        if (busy) {
            return;
        }
        // An open menu, then an open dialog, gets the key; when JawBreaker.ignored is 0 handling
        // stops there, otherwise the same key is also tested against the board keys below.
        if (this.menuOpen) {
            activeMenu.onKey(key);

            if (JawBreaker.ignored == 0)
                return;
        }
        if (dialogOpen) {
            activeDialog.onKey(key);

            if (JawBreaker.ignored == 0)
                return;
        }
        // UP key
        if (key == KEY_NUM2 || key == -1) {
            busy = true;
            // the first move only places the cursor on the top-left cell
            if (selectedColumn < 0) {
                selectedColumn = 0;
                selectedRow = 0;
                // When JawBreaker.ignored is nonzero the cursor also takes its first step from the
                // top-left cell, so UP lands on the last row of column 0.
                if (JawBreaker.ignored != 0) {
                    cells[selectedRow][selectedColumn].setOverlay(false);
                    selectedRow = selectedRow == 0 ? rows - 1 : selectedRow - 1;
                }
            } else {
                cells[selectedRow][selectedColumn].setOverlay(false);
                // Moving up from row 0 wraps to the last row; with 12 rows it goes to row 11.
                selectedRow = selectedRow == 0 ? rows - 1 : selectedRow - 1;
            }
            highlightSelection();
            repaint();
            busy = false;

            if (JawBreaker.ignored == 0)
                return;
        }
        // LEFT key
        if (key == KEY_NUM4 || key == -3) {
            busy = true;
            // the first move only places the cursor on the top-left cell
            if (selectedColumn < 0) {
                selectedColumn = 0;
                selectedRow = 0;
                if (JawBreaker.ignored != 0) {
                    cells[selectedRow][selectedColumn].setOverlay(false);
                    selectedColumn = selectedColumn == 0 ? columns - 1 : selectedColumn - 1;
                }
            } else {
                cells[selectedRow][selectedColumn].setOverlay(false);
                selectedColumn = selectedColumn == 0 ? columns - 1 : selectedColumn - 1;
            }
            highlightSelection();
            repaint();
            busy = false;

            if (JawBreaker.ignored == 0)
                return;
        }

        // RIGHT key
        if (key == KEY_NUM6 || key == -4) {
            busy = true;
            // the first move only places the cursor on the top-left cell
            if (selectedColumn < 0) {
                selectedColumn = 0;
                selectedRow = 0;
                if (JawBreaker.ignored != 0) {
                    cells[selectedRow][selectedColumn].setOverlay(false);
                    selectedColumn = selectedColumn == this.columns - 1 ? 0 : selectedColumn + 1;
                }
            } else {
                cells[selectedRow][selectedColumn].setOverlay(false);
                selectedColumn = selectedColumn == this.columns - 1 ? 0 : selectedColumn + 1;
            }
            highlightSelection();
            repaint();
            busy = false;

            if (JawBreaker.ignored == 0)
                return;
        }

        // DOWN key
        if (key == KEY_NUM8 || key == -2) {
            busy = true;
            // the first move only places the cursor on the top-left cell
            if (selectedColumn < 0) {
                selectedColumn = 0;
                selectedRow = 0;
                if (JawBreaker.ignored != 0) {
                    cells[selectedRow][selectedColumn].setOverlay(false);
                    selectedRow = selectedRow == this.rows - 1 ? 0 : selectedRow + 1;
                }
            } else {
                cells[selectedRow][selectedColumn].setOverlay(false);
                selectedRow = selectedRow == this.rows - 1 ? 0 : selectedRow + 1;
            }
            highlightSelection();
            repaint();
            busy = false;

            if (JawBreaker.ignored == 0)
                return;
        }

        // FIRE key
        if (key == KEY_NUM5 || key == -5) {
            // Confirming does nothing unless a group of at least two cells is marked.
            showConfirm();
            if (JawBreaker.ignored == 0)
                return;
        }

        // This key code opens the game menu, as a tap on the left button does.
        if (key == -6) {
            openMenu();
            if (JawBreaker.ignored == 0)
                return;
        }

        // Undo keys
        if (key == -7 || key == -8 || key == -11) {
            // Each of these three codes triggers undo.
            undo();
        }
    }

    /**
     * Taps go to an open menu or dialog first, then the three bottom buttons, then the grid cell
     * under the point.
     */
    public final void pointerReleased(int x, int y) {
        if (busy) {
            return;
        }

        if (menuOpen) {
            activeMenu.onPointer(x, y);
            return;
        }
        if (dialogOpen) {
            activeDialog.onPointer(x, y);
            return;
        }
        if (leftButton.contains(x, y)) {
            openMenu();
            return;
        }
        if (rightButton.contains(x, y)) {
            undo();
            return;
        }
        if (centerButton.contains(x, y)) {
            showConfirm();
            return;
        }
        for (int row = 0; row < rows; row++) { // row
            for (int col = 0; col < columns; col++) { // column
                if (cells[row][col].contains(x, y)) {
                    // A tap inside the marked group confirms the move; a tap on another cell moves
                    // the cursor there; a tap on the cursor cell outside any group does nothing.
                    if (selectedTiles.contains(cells[row][col])) {
                        showConfirm();
                    } else if (selectedRow != row || selectedColumn != col) {
                        busy = true;
                        // The old cursor overlay is removed only if a cursor was already placed.
                        if (selectedRow >= 0 && selectedColumn >= 0) {
                            cells[selectedRow][selectedColumn].setOverlay(false);
                        }
                        selectedColumn = col;
                        selectedRow = row;
                        highlightSelection();
                        repaint();
                        busy = false;
                    }
                    return;
                }
            }
        }
    }

    // Confirm selection and run the new thread
    protected final void showConfirm() {
        // busy stays true until resolveMove finishes on the worker thread, so input is ignored
        // during the removal.
        if (selectedTiles.size() > 0) {
            busy = true;
            WorkerPool.getInstance().execute(this);
        }
    }

    /**
     * Reverses only the last move: the subclass restores the board, then the last gain and bonus
     * are subtracted and zeroed so they cannot be taken twice.
     */
    protected final void undo() {
        if (undoAvailable) {
            busy = true;
            SoundPlayers.playTwo();
            onUndo();
            score -= lastScoreGain;
            lastScoreGain = 0;
            bonus -= lastBonus;
            lastBonus = 0;
            setUndoEnabled(false);
            scoreLabel.setValueQuiet(new StringBuffer().append(score).toString());
            // The group around the cursor is rebuilt for the restored board.
            highlightSelection();
            repaint();
            busy = false;
        }
    }

    /**
     * Always opens the main menu from its start, not a submenu left active before.
     */
    protected final void openMenu() {
        if (mainMenu != null && !menuOpen) {
            activeMenu = mainMenu;
            mainMenu.reset();
            menuOpen = true;
            repaint();
        }
    }

    public final void closeMenu() {
        if (menuOpen) {
            menuOpen = false;
            repaint();
            // The active menu is dropped after repaint is requested; paintMenu skips drawing once
            // menuOpen is false.
            activeMenu = null;
        }
    }

    /**
     * Reuses one dialog, created on first use, and only changes its title and message for the
     * action.
     */
    protected final void showDialog(short action) {
        if (!dialogOpen) {
            pendingAction = action;
            if (activeDialog == null) {
                activeDialog = new Dialog(this, this, "", "",
                        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
                        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                        GameSettings.pickSelected(StringTable.confirmLabel),
                        GameSettings.pickSelected(StringTable.cancelLabel),
                        smallFont, (short) 2, bottomBarHeight);
            }
            if (action == kindFirst) {
                activeDialog.setTitle(GameSettings.pickSelected(StringTable.newGameLabel));
                activeDialog.setMessage(GameSettings.pickSelected(StringTable.newGameQuestion));
            } else if (action == kindThird) {
                activeDialog.setTitle(GameSettings.pickSelected(StringTable.saveGameLabel));
                activeDialog.setMessage(GameSettings.pickSelected(StringTable.saveGameQuestion));
            } else {
                activeDialog.setTitle(GameSettings.pickSelected(StringTable.exitLabel));
                activeDialog.setMessage(GameSettings.pickSelected(StringTable.exitQuestion));
            }
            dialogOpen = true;
            repaint();
        }
    }

    protected final void hideDialog() {
        if (dialogOpen) {
            dialogOpen = false;
            repaint();
        }
    }

    public final Canvas getCanvas() {
        return this;
    }

    // Switch the active menu and repaint
    public final void showMenu(Menu menu) {
        // Lets a menu swap itself for another menu while the menu stays open.
        activeMenu = menu;
        repaint();
    }

    // Draw the menu if open
    protected final void paintMenu(Graphics g) {
        if (menuOpen && activeMenu != null) {
            activeMenu.paint(g);
        }
    }

    /**
     * Accepting clears the dialog flag and runs the pending action as confirmed; refusing just
     * closes the dialog.
     */
    public final void onToggle(Dialog dialog, boolean result) {
        if (result) {
            dialogOpen = false;
            handleAction(pendingAction, true);
        } else {
            hideDialog();
        }
    }

    // Draw the dialog if open
    protected final void paintDialog(Graphics g) {
        if (activeDialog != null) {
            activeDialog.paint(g);
        }
    }

    // Process menu results
    public final void onMenuChoice(String key) {
        // Keys are compared in this order and the first match wins.
        if (key.equals(encodedLabels[3])) {
            handleAction(kindFirst, false);
        } else if (key.equals(encodedLabels[2])) {
            handleAction(kindSecond, false);
        } else if (key.equals(encodedLabels[1])) {
            handleAction(kindThird, false);
        }
    }

    // Resolve the confirmed move
    public final void run() {
        // Entry point for the WorkerPool thread started by showConfirm.
        resolveMove();
    }

    /**
     * Removes the marked group, scores it, lets the subclass settle the board, then either
     * continues play or ends the game.
     */
    protected final void resolveMove() {
        // Apply the chosen move and prepare the next state
        saveBoard();
        comboLabel.setVisible(false);
        SoundPlayers.playOne();
        // With animation on, the group shows pressed for half a second with the cursor overlay
        // hidden, then the overlay returns.
        if (GameSettings.animationOn) {
            for (int index = 0; index < selectedTiles.size(); index++) {
                ((IconWidget) selectedTiles.elementAt(index)).setPressed(true);
            }
            cells[selectedRow][selectedColumn].setOverlay(false);
            repaint();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            cells[selectedRow][selectedColumn].setOverlay(true);
        }

        // Each removed cell loses its borders and pressed look and becomes empty.
        for (int index = 0; index < selectedTiles.size(); index++) {
            IconWidget icon = (IconWidget) selectedTiles.elementAt(index);
            icon.clearBorders();
            icon.setPressed(false);
            icon.setIconState((short) 0);
        }

        // Removing n cells scores n*(n-1): a group of 5 gives 20 points.
        lastScoreGain = selectedTiles.size() * (selectedTiles.size() - 1);
        score += lastScoreGain;
        scoreLabel.setValueQuiet(new StringBuffer().append(score).toString());
        setUndoEnabled(true);
        selectedTiles.removeAllElements();
        // Runs before hasMoves so the check and the end bonus see the settled board.
        prepareTurn();
        if (hasMoves()) {
            highlightSelection();
            repaint();
            busy = false;
        } else {
            // With no pairs left the cursor overlay is hidden, a short pause lets the last frame
            // show, and the result screen gets level, score and bonus.
            cells[selectedRow][selectedColumn].setOverlay(false);
            repaint();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            breaker.setPaused(false);
            busy = false;
            breaker.showResult(this.level, score, bonus);
        }
    }

    /**
     * Flips one character with a fixed key only when the input has exactly one character; longer
     * or empty input is returned unchanged.
     */
    private static char[] toXorChars(String input) {
        final int xor_key = 107;
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= xor_key;
        }
        return chars;
    }

    /**
     * Flips each character with a mask chosen by its index modulo 5, so index 6 uses the second
     * mask.
     */
    private static String fromXorChars(char[] chars) {
        final int[] masks = {23, 28, 100, 8, 107};
        for (int index = 0, len = chars.length; len > index; index++) {
            chars[index] ^= masks[index % 5];
        }
        // Interning makes equal results the same String instance.
        return new String(chars).intern();
    }
}
