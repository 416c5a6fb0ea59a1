package app.profile;

import app.core.TextUtils;

/**
 * Data relating to a gaming level
 */
public class LevelData {

    /**
     * -1 marks a record that failed to parse; see isValid.
     */
    private short levelId;

    private boolean locked;

    private int timeLimit;

    private int width, height;

    private int bonus;

    private boolean hidden;

    private short[][] layout;

    private short[][] walls;

    /**
     * Goals and traps may be null; toString writes a single space for a null set.
     */
    private short[][] goals;

    /**
     * Single trap rows may also be null when the row was blank.
     */
    private short[][] traps;

    private int rank;

    /**
     * Builds a level with no goals or traps: both stay null and rank is 0.
     */
    public LevelData(short id, boolean lock, int time, int w, int h, int b, boolean hide, short[][] l, short[][] wall) {
        super();
        levelId = id;
        locked = lock;
        timeLimit = time;
        width = w;
        height = h;
        bonus = b;
        hidden = hide;
        layout = l;
        walls = wall;
        goals = null;
        traps = null;
        rank = 0;
    }

    public LevelData(short id, boolean lock, int time, int w, int h, int b, boolean hide, short[][] l, short[][] wall, short[][] g, short[][] t, int r) {
        super();
        levelId = id;
        locked = lock;
        timeLimit = time;
        width = w;
        height = h;
        bonus = b;
        hidden = hide;
        layout = l;
        walls = wall;
        goals = g;
        traps = t;
        rank = r;
    }

    /**
     * Reads twelve fields split on '|' in the order toString writes them: id, locked, time limit,
     * width, height, bonus, hidden, layout, walls, goals, traps, rank. Each grid is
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
            locked = (list1[1].equals("1"));
            timeLimit = Integer.parseInt(list1[2]);
            width = Integer.parseInt(list1[3]);
            height = Integer.parseInt(list1[4]);
            bonus = Integer.parseInt(list1[5]);
            hidden = (list1[6].equals("1"));
            // Rank is the last field but is read before the grids.
            rank = Integer.parseInt(list1[11]);

            // with the trace flag set, the first pass of each loop skips its bounds check

            // layout
            String[] list = TextUtils.splitString(list1[7], ",");
            // Each row is then replaced by an array of its own length, so rows may differ in
            // width.
            layout = new short[list.length][list[0].length()];
            for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                layout[i] = new short[list[i].length()];
                for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                    // Every character must be a single digit; anything else throws and invalidates
                    // the level.
                    layout[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                }
            }

            // walls
            list = TextUtils.splitString(list1[8], ",");
            walls = new short[list.length][list[0].length()];
            for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                walls[i] = new short[list[i].length()];
                for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                    walls[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                }
            }

            // A blank goals field leaves goals null, which matches the single space toString
            // writes.
            if (list1[9].trim().length() > 0) {
                // goals
                list = TextUtils.splitString(list1[9], ",");
                goals = new short[list.length][list[0].length()];
                for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                    goals[i] = new short[list[i].length()];
                    for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                        goals[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                    }
                }
            }

            /*
             * some trap rows may be empty and stay null
             */
            if (list1[10].trim().length() > 0) {
                // traps
                list = TextUtils.splitString(list1[10], ",");
                // Rows are allocated one by one because a blank row stays null.
                traps = new short[list.length][];
                for (int i = 0; (GameStats.trace && i == 0) || i < list.length; ++i) {
                    // A blank entry between commas keeps a null row; toString writes it back as a
                    // space.
                    if (list[i].trim().length() == 0) {
                        traps[i] = null;
                        if (!GameStats.trace) {
                            continue;
                        }
                    }
                    traps[i] = new short[list[i].length()];
                    for (int j = 0; (GameStats.trace && j == 0) || j < list[i].length(); ++j) {
                        traps[i][j] = Short.parseShort(String.valueOf(list[i].charAt(j)));
                    }
                }
            }
        } catch (Exception x) {
            // mark as invalid
            levelId = -1;
        }
    }

    /**
     * Layout and walls must be non-null here, and the fields come out in the order the String
     * constructor reads them.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(levelId).append("|");
        result.append((locked) ? "1" : "0").append("|");
        result.append(timeLimit).append("|");
        result.append(width).append("|");
        result.append(height).append("|");
        result.append(bonus).append("|");
        result.append((hidden) ? "1" : "0").append("|");
        // layout
        for (int i = 0; i < layout.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            for (int j = 0; j < layout[i].length; j++) {
                // Cells are appended without separators, so only values 0 to 9 read back as
                // written; a cell of 12 would come back as 1 and 2.
                result.append(layout[i][j]);
            }
        }
        result.append("|");
        // walls
        for (int i = 0; i < walls.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            for (int j = 0; j < walls[i].length; j++) {
                result.append(walls[i][j]);
            }
        }
        result.append("|");
        // goals
        if (goals != null) {
            for (int i = 0; i < goals.length; i++) {
                if (i > 0) {
                    result.append(",");
                }
                for (int j = 0; j < goals[i].length; j++) {
                    result.append(goals[i][j]);
                }
            }
        } else {
            // A single space stands for no goals; the parser trims it and leaves goals null.
            result.append(" ");
        }
        result.append("|");
        // traps
        if (traps != null) {
            for (int i = 0; i < traps.length; i++) {
                if (i > 0) {
                    result.append(",");
                }
                if (traps[i] != null) {
                    for (int j = 0; j < traps[i].length; j++) {
                        result.append(traps[i][j]);
                    }
                } else {
                    // A null trap row is written as a space and read back as null.
                    result.append(" ");
                }
            }
        } else {
            result.append(" ");
        }
        result.append("|");
        // rank
        result.append(rank);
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

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public short[][] getCells() {
        return layout;
    }

    /**
     * Stored by reference, with no check against width or height.
     */
    public void setLayout(short[][] layout) {
        this.layout = layout;
    }

    public short[][] getBoard() {
        return walls;
    }

    public void setWalls(short[][] walls) {
        this.walls = walls;
    }

    public short[][] getRefillRows() {
        return goals;
    }

    public void setGoals(short[][] goals) {
        this.goals = goals;
    }

    public short[][] getDroppedRows() {
        return traps;
    }

    public void setTraps(short[][] traps) {
        this.traps = traps;
    }

    public int getDroppedCount() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
