/*
 * Runs an 11 by 11 board whose emptied columns are refilled from a queue of random columns, with
 * the next one previewed in a strip above the bottom bar. newBoard or loadBoard fills the grid and
 * the queue. prepareTurn drops tiles down, packs empty columns to the left and feeds them from the
 * head of the queue. onUndo restores the grid from savedBoard and pushes the used columns back
 * onto the queue. droppedRows and droppedCount record what the last turn took from refillRows so
 * undo can reverse it, and layoutHints redraws the preview whenever refillRows[0] changes.
 */
package app.gameboard;

import app.core.GameSettings;
import app.profile.LevelData;
import app.session.IconWidget;
import app.session.StateIcon;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class ExtendedBoard extends BoardCanvas {
  /**
   * Height of the hint strip: one icon plus bottomPadding above and below it, computed in
   * initLayout.
   */
  protected int bottomHeight;
  protected int bottomPadding;
  protected StateIcon[] hints;       // preview of the next refill column
  protected short[][] droppedRows;  // refill columns used in the last turn, kept for undo
  protected short[][] refillRows;  // queued refill columns
  /**
   * How many leading entries of droppedRows belong to the last turn; 0 means the last turn emptied
   * no columns, so undo leaves the queue alone.
   */
  protected int droppedCount;

  public ExtendedBoard(JawBreaker midlet) {
    super(midlet);
    bottomPadding = 2;
    droppedCount = 0;
  }

  public ExtendedBoard(JawBreaker midlet, LevelData state) {
    super(midlet, state);
    bottomPadding = 2;
    droppedCount = 0;
  }

  protected void initLayout() {
    rows = 11;
    columns = 11;
    bottomHeight = iconHeight + 2 * bottomPadding;
    // Centers the grid in the height left between the top bar, the bottom bar and the hint strip,
    // minus 3 extra pixels; integer halving puts any odd leftover pixel below the grid.
    marginY = (getHeight() - topBarHeight - bottomBarHeight - bottomHeight - tileHeight * rows - 3) / 2;
    // For example, a 240 pixel wide screen with 20 pixel tiles gives (240 - 220) / 2 = 10 pixels
    // on each side.
    marginX = (getWidth() - tileWidth * columns) / 2;
    cells = new IconWidget[rows][columns];
    savedBoard = new short[rows][columns];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j] = new IconWidget(this, marginX + j * tileWidth, topBarHeight + 1 + marginY + i * tileHeight, tileWidth, tileHeight, i, j);
        savedBoard[i][j] = 0;
      }
    }
    hints = new StateIcon[rows];
    // Every slot starts null, meaning no column is held for undo.
    droppedRows = new short[columns][rows];
    for (int t = 0; t < columns; t++) {
      droppedRows[t] = null;
    }
    for (int y = 0; y < rows; y++) {
      // Hints start parked at x = -100, off screen, bottomPadding below the top of the hint strip;
      // layoutHints moves the visible ones into place.
      hints[y] = new StateIcon(this, -100, getHeight() - bottomBarHeight - 1 - bottomHeight + bottomPadding, iconWidth, iconHeight, y);
    }
    // Holds one queued column per board column, so as many columns as the board has can be
    // refilled in one turn.
    refillRows = new short[columns][rows];
  }

  protected void newBoard() {
    Random rnd;
    boolean hasMoves;
    // Regenerates the whole grid until hasMoves reports a playable position; each cell gets one of
    // the states 1 to 5, each with a 0.2 chance.
    do {
      rnd = new Random();
      for (int i = 0; i < rows; i++) {
        for (int j = 0; j < columns; j++) {
          float rndFloat = rnd.nextFloat();
          if (rndFloat < 0.2F) {
            cells[i][j].setIconState((short) 1);
          } else if (rndFloat < 0.4F) {
            cells[i][j].setIconState((short) 2);
          } else if (rndFloat < 0.6F) {
            cells[i][j].setIconState((short) 3);
          } else if (rndFloat < 0.8F) {
            cells[i][j].setIconState((short) 4);
          } else {
            cells[i][j].setIconState((short) 5);
          }
          cells[i][j].setOverlay(false);
          cells[i][j].clearBorders();
        }
      }
      hasMoves = hasMoves();
    } while (!hasMoves);
    // The queue is filled once, using the Random left from the last attempt.
    for (int k = 0; k < refillRows.length; k++) {
      refillRows[k] = randomRow(rnd);
    }
    layoutHints();
  }

  protected void loadBoard() {
    short[][] cellStates = savedState.getCells();
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j].setOverlay(false);
        cells[i][j].clearBorders();
        // If a saved entry cannot be read, for example because the saved array is smaller than the
        // board, the rest of that row keeps its previous state and loading goes on with the next
        // row.
        try {
          cells[i][j].setIconState(cellStates[i][j]);
        } catch (Exception e) {
          break;
        }
      }
    }
    // The undo data and the queue are restored as well, so an undo right after loading can still
    // give back dropped columns.
    savedBoard = savedState.getBoard();
    refillRows = savedState.getRefillRows();
    droppedRows = savedState.getDroppedRows();
    droppedCount = savedState.getDroppedCount();
    layoutHints();
  }

  protected LevelData buildSavedState() {
    short[][] cellStates = new short[rows][columns];
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < columns; j++)
        cellStates[i][j] = cells[i][j].getIconState();
    // Unlike the standard board, the saved state also carries the queue and the undo record of
    // dropped columns.
    return new LevelData(level, GameSettings.practiceOn, score, bonus, lastScoreGain, lastBonus, undoAvailable, cellStates, savedBoard, refillRows, droppedRows, droppedCount);
  }

  private short[] randomRow(Random rnd) {
    short[] newRow = new short[rows];
    // fillHeight is between 1 and rows; for example, nextFloat 0.5 with 11 rows gives floor(5.5) +
    // 1 = 6, so indices 5 to 10 get random states and 0 to 4 stay empty, leaving the column
    // resting on the bottom like a settled one.
    int fillHeight = (int) Math.floor(rnd.nextFloat() * rows) + 1;
    for (int y = rows - 1; y >= 0; y--) {
      if (y >= rows - fillHeight) {
        float rndFloat = rnd.nextFloat();
        if (rndFloat < 0.2F) {
          newRow[y] = 1;
        } else if (rndFloat < 0.4F) {
          newRow[y] = 2;
        } else if (rndFloat < 0.6F) {
          newRow[y] = 3;
        } else if (rndFloat < 0.8F) {
          newRow[y] = 4;
        } else {
          newRow[y] = 5;
        }
      } else {
        newRow[y] = 0;
      }
    }
    return newRow;
  }

  private void layoutHints() {
    int hintTotal = 0;
    // randomRow puts the nonzero entries of a queued column together at the bottom, so counting
    // them gives the length of the visible run.
    for (int i = 0; i < refillRows[0].length; i++) {
      hints[i].setState(refillRows[0][i]);
      if (refillRows[0][i] != 0) {
        hintTotal++;
      }
    }
    // center the non-empty hints, park the rest off screen
    int xStart = (getWidth() - hintTotal * iconWidth) / 2;
    // The visible hints are the last hintTotal indices, with the bottom tile leftmost; with 11
    // rows and hintTotal 3, indices 10, 9 and 8 sit at xStart, xStart + iconWidth and xStart + 2 *
    // iconWidth.
    for (int y = rows - 1; y >= 0; y--) {
      if (y >= rows - hintTotal) {
        hints[y].setPosition(xStart + (rows - 1 - y) * iconWidth, hints[y].getY());
      } else {
        hints[y].setPosition(-100, hints[y].getY());
      }
    }
  }

  protected void prepareTurn() {
    // Gravity pass: scanning each column from top to bottom, every empty cell pulls the cells
    // above it down one place and clears row 0. By the time a lower gap is reached, all empties
    // above it are already at the top.
    for (int col = columns - 1; col >= 0; --col) {
      for (int row = 0; row < rows; row++) {
        if (cells[row][col].getIconState() == 0) {
          for (int fill = row; fill >= 0; --fill) {
            if (fill < 1) {
              cells[fill][col].setIconState((short) 0);
              break;
            }
            cells[fill][col].setIconState(cells[fill - 1][col].getIconState());
          }
        }
      }
    }
    int emptyColumns = 0;
    // After gravity, a column whose bottom cell is empty is fully empty. The columns to its left
    // shift right by one and column 0 is cleared, so empty columns gather at the left and
    // emptyColumns counts them.
    for (int skip = 0; skip < columns; ++skip) {
      if (cells[rows - 1][skip].getIconState() == 0) {
        for (int shift = skip; shift >= 0; --shift) {
          if (shift < 1) {
            for (int row = 0; row < rows; row++) {
              cells[row][0].setIconState((short) 0);
            }
            ++emptyColumns;
            break;
          } else {
            for (int row = 0; row < rows; row++) {
              cells[row][shift].setIconState(cells[row][shift - 1].getIconState());
            }
          }
        }
      }
    }
    if (emptyColumns > 0) {
      for (int d = 0; d < columns; d++) {
        droppedRows[d] = null;
      }
      droppedCount = emptyColumns;
      // fill the emptied left columns from the queue, remembering them for undo
      while (emptyColumns > 0) {
        emptyColumns--;
        for (int row = 0; row < rows; row++) {
          cells[row][emptyColumns].setIconState(refillRows[droppedCount - emptyColumns - 1][row]);
        }
        droppedRows[droppedCount - emptyColumns - 1] = refillRows[droppedCount - emptyColumns - 1];
      }
      Random rnd = new Random();
      // Moves the queue forward by droppedCount and appends fresh random columns at the tail, so
      // the preview shows the next unused column.
      for (int r = 0; r < rows; r++) {
        if (r < rows - droppedCount) {
          refillRows[r] = refillRows[r + droppedCount];
        } else {
          refillRows[r] = randomRow(rnd);
        }
      }
      layoutHints();
    } else if (droppedCount > 0) {
      for (int d = 0; d < droppedCount; d++) {
        droppedRows[d] = null;
      }
      droppedCount = 0;
    }
    // Only on level 4, after the vertical result has been shown for 200 ms, tiles in every row
    // also slide right into empty cells; each empty cell shifts everything left of it one place
    // right and clears column 0.
    if (level != 4) return;
    repaint();
    try {
      Thread.sleep(200L);
    } catch (Exception exc) {
    }
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < columns; col++) {
        if (cells[row][col].getIconState() == 0) {
          for (int swap = col; swap >= 1; --swap) {
            cells[row][swap].setIconState(cells[row][swap - 1].getIconState());
          }
          cells[row][0].setIconState((short) 0);
        }
      }
    }
  }

  protected final void onUndo() {
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < columns; col++) {
        cells[row][col].setIconState(savedBoard[row][col]);
      }
    }
    if (droppedCount > 0) {
      // Walks the queue downward so each source entry is read before it is overwritten. With
      // droppedCount 2, entries 0 to 8 move to 2 to 10, the random tail columns are dropped, and
      // droppedRows[0] and droppedRows[1] return to the front.
      for (int f = refillRows.length - 1; f >= 0; f--) {
        if (f >= droppedCount) {
          refillRows[f] = refillRows[f - droppedCount];
        } else {
          refillRows[f] = droppedRows[f];
          droppedRows[f] = null;
        }
      }
      droppedCount = 0;
      layoutHints();
    }
  }

  protected void paintBoard(Graphics screen) {
    // Fills a white background, then draws black divider lines below the top bar, above the bottom
    // bar and above the hint strip.
    screen.setColor(16777215);
    screen.fillRect(0, 0, getWidth(), getHeight());
    screen.setColor(0);
    screen.drawLine(0, topBarHeight + 1, getWidth(), topBarHeight + 1);
    screen.drawLine(0, getHeight() - bottomBarHeight - 1, getWidth(), getHeight() - bottomBarHeight - 1);
    screen.drawLine(0, getHeight() - bottomBarHeight - 1 - bottomHeight - 1, getWidth(), getHeight() - bottomBarHeight - 1 - bottomHeight - 1);
    titleLabel.paint(screen);
    scoreLabel.paint(screen);
    messageLabel.paint(screen);
    // Cells are drawn before comboLabel so the label lies over the grid, and the hint strip is
    // drawn after them.
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j].paint(screen);
      }
    }
    comboLabel.paint(screen);
    for (int k = 0; k < rows; k++) {
      hints[k].paint(screen);
    }
    leftButton.paint(screen);
    rightButton.paint(screen);
    centerButton.paint(screen);
  }
}
