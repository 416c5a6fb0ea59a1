package app.profile;

import app.core.TextUtils;

/**
 * A saved game: its style, scores, undo record, board and refill queue.
 */
public class LevelData {

    /**
     * -1 marks a record that failed to parse; see isValid.
     */
    private short levelId;

    private boolean practice;

    private int score;

    private int bonus, lastScoreGain;

    private int lastBonus;

    private boolean undoAvailable;

    private short[][] cells;

    private short[][] board;

    /**
     * Refill and dropped rows may be null; toString writes a single space for a null set.
     */
    private short[][] refillRows;

    /**
     * Single dropped rows may also be null when the row was blank.
     */
    private short[][] droppedRows;

    private int droppedCount;

    /**
     * Builds a game with no refill or dropped rows: both stay null and the dropped count is 0.
     */
    public LevelData(short id, boolean practice, int score, int bonus, int lastScoreGain, int lastBonus, boolean undoAvailable, short[][] cells, short[][] board) {
        super();
        levelId = id;
        this.practice = practice;
        this.score = score;
        this.bonus = bonus;
        this.lastScoreGain = lastScoreGain;
        this.lastBonus = lastBonus;
        this.undoAvailable = undoAvailable;
        this.cells = cells;
        this.board = board;
        refillRows = null;
        droppedRows = null;
        droppedCount = 0;
    }

    public LevelData(short id, boolean practice, int score, int bonus, int lastScoreGain, int lastBonus, boolean undoAvailable, short[][] cells, short[][] board, short[][] refillRows, short[][] droppedRows, int droppedCount) {
        super();
        levelId = id;
        this.practice = practice;
        this.score = score;
        this.bonus = bonus;
        this.lastScoreGain = lastScoreGain;
        this.lastBonus = lastBonus;
        this.undoAvailable = undoAvailable;
        this.cells = cells;
        this.board = board;
        this.refillRows = refillRows;
        this.droppedRows = droppedRows;
        this.droppedCount = droppedCount;
    }

    /**
     * Reads twelve fields split on '|' in the order toString writes them: id, practice, score,
     * bonus, last score gain, last bonus, undo available, cells, board, refill rows, dropped rows,
     * dropped count. Each grid is
     * comma-separated rows of one digit per cell, so "012,340" gives rows {0,1,2} and {3,4,0}.
     */
    public LevelData(String data) {
        // build from input string
        super();
        // Any failure, such as a missing field or a non-digit cell, sets levelId to -1 instead of
        // throwing. Fields parsed before the failure keep their values.
        try {
            String[] list1 = TextUtils.splitString(data, "|");
            levelId = Short.parseShort(list1[0]);
            // Only the text "1" means true; anything else, including "true", is false.
            practice = (list1[1].equals("1"));
            score = Integer.parseInt(list1[2]);
            bonus = Integer.parseInt(list1[3]);
            lastScoreGain = Integer.parseInt(list1[4]);
            lastBonus = Integer.parseInt(list1[5]);
            undoAvailable = (list1[6].equals("1"));
            // The dropped count is the last field but is read before the grids.
            droppedCount = Integer.parseInt(list1[11]);

            // with the trace flag set, the first pass of each loop skips its bounds check

            // cells
            String[] list = TextUtils.splitString(list1[7], ",");
            // Each row is then replaced by an array of its own length, so rows may differ in
            // width.
            cells = new short[list.length][list[0].length()];
            for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                cells[i] = new short[list[i].length()];
                for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                    // Every character must be a single digit; anything else throws and invalidates
                    // the game.
                    cells[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                }
            }

            // board
            list = TextUtils.splitString(list1[8], ",");
            board = new short[list.length][list[0].length()];
            for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                board[i] = new short[list[i].length()];
                for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                    board[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                }
            }

            // A blank refill field leaves refillRows null, which matches the single space toString
            // writes.
            if (list1[9].trim().length() > 0) {
                // refill rows
                list = TextUtils.splitString(list1[9], ",");
                refillRows = new short[list.length][list[0].length()];
                for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                    refillRows[i] = new short[list[i].length()];
                    for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                        refillRows[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                    }
                }
            }

            /*
             * some dropped rows may be empty and stay null
             */
            if (list1[10].trim().length() > 0) {
                // dropped rows
                list = TextUtils.splitString(list1[10], ",");
                // Rows are allocated one by one because a blank row stays null.
                droppedRows = new short[list.length][];
                for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                    // A blank entry between commas keeps a null row; toString writes it back as a
                    // space.
                    if (list[i].trim().length() == 0) {
                        droppedRows[i] = null;
                        if (!GameStats.trace) {
                            continue;
                        }
                    }
                    droppedRows[i] = new short[list[i].length()];
                    for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                        droppedRows[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                    }
                }
            }
        } catch (Exception x) {
            // mark as invalid
            levelId = -1;
        }
    }

    /**
     * Cells and board must be non-null here, and the fields come out in the order the String
     * constructor reads them.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(levelId).append("|");
        result.append((practice) ? "1" : "0").append("|");
        result.append(score).append("|");
        result.append(bonus).append("|");
        result.append(lastScoreGain).append("|");
        result.append(lastBonus).append("|");
        result.append((undoAvailable) ? "1" : "0").append("|");
        // cells
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            for (int j = 0; j < cells[i].length; j++) {
                // Cells are appended without separators, so only values 0 to 9 read back as
                // written; a cell of 12 would come back as 1 and 2.
                result.append(cells[i][j]);
            }
        }
        result.append("|");
        // board
        for (int i = 0; i < board.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            for (int j = 0; j < board[i].length; j++) {
                result.append(board[i][j]);
            }
        }
        result.append("|");
        // refill rows
        if (refillRows != null) {
            for (int i = 0; i < refillRows.length; i++) {
                if (i > 0) {
                    result.append(",");
                }
                for (int j = 0; j < refillRows[i].length; j++) {
                    result.append(refillRows[i][j]);
                }
            }
        } else {
            // A single space stands for no refill rows; the parser trims it and leaves them null.
            result.append(" ");
        }
        result.append("|");
        // dropped rows
        if (droppedRows != null) {
            for (int i = 0; i < droppedRows.length; i++) {
                if (i > 0) {
                    result.append(",");
                }
                if (droppedRows[i] != null) {
                    for (int j = 0; j < droppedRows[i].length; j++) {
                        result.append(droppedRows[i][j]);
                    }
                } else {
                    // A null dropped row is written as a space and read back as null.
                    result.append(" ");
                }
            }
        } else {
            result.append(" ");
        }
        result.append("|");
        // dropped count
        result.append(droppedCount);
        return result.toString();
    }

    /**
     * False whenever levelId is -1, which the String constructor sets on any parse failure.
     */
    public boolean isValid() {
        if (levelId == -1) {
            return false;
        }
        return true;
    }

    public short getLevelId() {
        return levelId;
    }

    public void setLevelId(short id) {
        levelId = id;
    }

    public boolean isPractice() {
        return practice;
    }

    public void setPractice(boolean practice) {
        this.practice = practice;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getLastScoreGain() {
        return lastScoreGain;
    }

    public void setLastScoreGain(int lastScoreGain) {
        this.lastScoreGain = lastScoreGain;
    }

    public int getLastBonus() {
        return lastBonus;
    }

    public void setLastBonus(int lastBonus) {
        this.lastBonus = lastBonus;
    }

    public boolean isUndoAvailable() {
        return undoAvailable;
    }

    public void setUndoAvailable(boolean undoAvailable) {
        this.undoAvailable = undoAvailable;
    }

    public short[][] getCells() {
        return cells;
    }

    /**
     * Stored by reference, with no check of its size.
     */
    public void setCells(short[][] cells) {
        this.cells = cells;
    }

    public short[][] getBoard() {
        return board;
    }

    public void setBoard(short[][] board) {
        this.board = board;
    }

    public short[][] getRefillRows() {
        return refillRows;
    }

    public void setRefillRows(short[][] refillRows) {
        this.refillRows = refillRows;
    }

    public short[][] getDroppedRows() {
        return droppedRows;
    }

    public void setDroppedRows(short[][] droppedRows) {
        this.droppedRows = droppedRows;
    }

    public int getDroppedCount() {
        return droppedCount;
    }

    public void setDroppedCount(int droppedCount) {
        this.droppedCount = droppedCount;
    }
}
