/*
 * Named color constants held as int values for the drawing code to share. Several names hold the
 * same value, for example ACCENT_ORANGE, HIGHLIGHT_ORANGE and BRIGHT_ORANGE, or BLACK, GRID_BLACK,
 * OUTLINE_BLACK and SHADOW_BLACK, so one can be changed without affecting the others.
 */
package app.core;

public class Colors {
	public static final int ACCENT_ORANGE = 16750848;
	public static final int TEXT_WHITE = 16777215;
	public static final int BLACK = 0;
	public static final int WHITE = 16777215;
	public static final int GRID_BLACK = 0;
	public static final int TEAL = 26265;
	public static final int LIGHT_GREY = 13421772;
	public static final int MID_GREY = 10066329;
	public static final int HIGHLIGHT_ORANGE = 16750848;
	public static final int PALE_YELLOW = 16777130;
	public static final int OUTLINE_BLACK = 0;
	public static final int BRIGHT_ORANGE = 16750848;
	public static final int BROWN_RED = 10040064;
	public static final int DARK_ORANGE = 16737792;
	public static final int FOCUS_WHITE = 16777215;
	public static final int GOLD = 16763904;
	public static final int SHADOW_BLACK = 0;
	public static final int PANEL_WHITE = 16777215;
}
