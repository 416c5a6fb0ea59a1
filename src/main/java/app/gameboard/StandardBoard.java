/*
 * Runs a 12 by 11 board with no refill queue. newBoard or loadBoard fills the grid, prepareTurn
 * lets tiles fall and packs empty columns to the left, and onUndo copies savedBoard back into the
 * cells. On level 3, prepareTurn adds a sideways slide after a short pause.
 */
package app.gameboard;

import app.core.GameSettings;
import app.profile.LevelData;
import app.session.IconWidget;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class StandardBoard extends BoardCanvas {

  public StandardBoard(JawBreaker midlet) {
    super(midlet);
  }

  public StandardBoard(JawBreaker midlet, LevelData state) {
    super(midlet, state);
  }

  protected void initLayout() {
    rows = 12;
    columns = 11;
    // Centers the grid between the top and bottom bars, minus 2 extra pixels; integer halving puts
    // any odd leftover pixel below the grid.
    marginY = (getHeight() - topBarHeight - bottomBarHeight - tileHeight * rows - 2) / 2;
    marginX = (getWidth() - tileWidth * columns) / 2;
    cells = new IconWidget[rows][columns];
    savedBoard = new short[rows][columns];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j] = new IconWidget(this, marginX + j * tileWidth, topBarHeight + 1 + marginY + i * tileHeight, tileWidth, tileHeight, i, j);
        savedBoard[i][j] = 0;
      }
    }
  }

  protected void newBoard() {
    boolean hasMoves;
    // Redraws the full grid until hasMoves finds a playable position; each cell gets one of the
    // states 1 to 5, each with a 0.2 chance.
    do {
      Random rnd = new Random();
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
  }

  protected void loadBoard() {
    short[][] cellStates = savedState.getCells();
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j].setOverlay(false);
        cells[i][j].clearBorders();
        // A saved entry that cannot be read ends that row early, leaving its remaining cells as
        // they were.
        try {
          cells[i][j].setIconState(cellStates[i][j]);
        } catch (Exception e) {
          break;
        }
      }
    }
    savedBoard = savedState.getBoard();
  }

  protected LevelData buildSavedState() {
    short[][] cellStates = new short[rows][columns];
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < columns; j++)
        cellStates[i][j] = cells[i][j].getIconState();
    // Saves only the cells and savedBoard, since this board keeps no queue.
    return new LevelData(level, GameSettings.practiceOn, score, bonus, lastScoreGain, lastBonus, undoAvailable, cellStates, savedBoard);
  }

  protected void prepareTurn() {
    // Gravity pass: scanning each column from top to bottom, an empty cell pulls the cells above
    // it down one place and clears row 0, so earlier gaps are already at the top when a lower one
    // is reached.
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
    // An empty bottom cell marks a fully empty column. The columns to its left move right one
    // place and column 0 is cleared, so the empty columns end up at the left edge with nothing to
    // refill them.
    for (int v = 0; v < columns; ++v) {
      if (cells[rows - 1][v].getIconState() == 0) {
        for (int shift = v; shift >= 0; --shift) {
          if (shift < 1) {
            for (int row = 0; row < rows; row++) {
              cells[row][0].setIconState((short) 0);
            }
            break;
          } else {
            for (int row = 0; row < rows; row++) {
              cells[row][shift].setIconState(cells[row][shift - 1].getIconState());
            }
          }
        }
      }
    }
    // Only on level 3 does the board then repaint, wait 200 ms and slide the tiles in each row
    // right into empty cells, clearing column 0 each time.
    if (level != 3) return;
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
    // Undo only copies savedBoard back into the cells; overlays and borders are left as they are.
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < columns; col++) {
        cells[row][col].setIconState(savedBoard[row][col]);
      }
    }
  }

  protected void paintBoard(Graphics screen) {
    screen.setColor(16777215);
    screen.fillRect(0, 0, getWidth(), getHeight());
    // Draws two divider lines, one under the top bar and one over the bottom bar.
    screen.setColor(0);
    screen.drawLine(0, topBarHeight + 1, getWidth(), topBarHeight + 1);
    screen.drawLine(0, getHeight() - bottomBarHeight - 1, getWidth(), getHeight() - bottomBarHeight - 1);
    titleLabel.paint(screen);
    scoreLabel.paint(screen);
    messageLabel.paint(screen);
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        cells[i][j].paint(screen);
      }
    }
    comboLabel.paint(screen);
    leftButton.paint(screen);
    rightButton.paint(screen);
    centerButton.paint(screen);
  }
}
