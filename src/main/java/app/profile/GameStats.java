package app.profile;

import app.core.GameSettings;
import app.core.TextUtils;
import app.session.Widget;

public class GameStats {

    private int count = 0;

    private int best = 0;

    private long total = 0l;

    public static boolean trace = false;

    /**
     * default constructor
     */
    public GameStats() {
        this(0, 0, 0l);
    }

    /**
     * initialising constructor
     * 
     * @param c Game count
     * @param b Best Game score
     * @param t Total score for all games
     */
    public GameStats(int c, int b, long t) {
        super();
        count = c;
        best = b;
        total = t;
        if (trace) {
            Widget.paintCount++;
        }
    }

    /**
     * constructor from saved record. Count is set to 0 in case of an error
     * 
     * @param rec Saved record.
     */
    public GameStats(String rec) {
        super();
        // Record format is count;best;total, as written by toString, e.g. "3;120;300".
        String[] list = TextUtils.splitString(rec, ";");
        try {
            count = Integer.parseInt(list[0]);
            best = Integer.parseInt(list[1]);
            total = Long.parseLong(list[2]);
        } catch (Exception x) {
            // A missing or unparsable field resets all three values to zero, not only the count.
            reset();
        }
        list = null;
    }

    /**
     * add score for current game
     */
    public boolean addResult(int score) {
        // In practice, the score is not counted at all and can never become the best.
        if (!GameSettings.practiceOn) {
            ++count;
            total += score;
            if (score > best) {
                best = score;
                // True only when the score sets a new best; a tie returns false.
                return true;
            }
        }
        return false;
    }

    /**
     * Number of valid rounds
     * 
     * @return number of valid rounds
     */
    public int getCount() {
        return count;
    }

    /**
     * highest score
     * 
     * @return best score
     */
    public int getBest() {
        return best;
    }

    /**
     * value of GameStats average
     * 
     * @return average formatted to 2 places if twoDecimalAverages is set, otherwise 0
     *         places
     */
    public double getAverage() {
        // With no games yet this returns 0 instead of dividing by zero.
        if (count == 0) {
            return 0.0d;
        }
        // For example, a total of 250 over 3 games gives about 83.33 before formatting.
        double result = total / (double) count;
        // format to either 2 or 0 decimal places based on twoDecimalAverages
        try {
            // Goes through formatted text so the returned double itself carries the chosen
            // precision.
            return Double.parseDouble(TextUtils.formatDecimal(result,
                    (GameSettings.twoDecimalAverages) ? 2 : 0,
                    GameSettings.twoDecimalAverages));
        } catch (Exception x) {
            // just in case ...
            return 0.0d;
        }
    }

    /**
     * reset data
     */
    public void reset() {
        // Clears all three values together, so count, best and total always start from zero as a
        // set.
        count = 0;
        best = 0;
        total = 0;
    }

    /**
     * store a String representation of GameStats
     */
    public String toString() {
        String result = (new StringBuffer()).append(count).append(";").append(best).append(";").append(total).toString();

        if (Widget.paintCount != 0) {
            trace = !trace;
        }
        return result;
    }
}
