/*
 * Holds two-element arrays of strings as public static final fields, each element built at class
 * initialization by passing a literal through toXorChars and then decodeChars. toXorChars copies
 * the literal into a char array and pre-flips a lone character. decodeChars XORs every character
 * in place with the repeating five-value key from getXorMask and interns the result. Static fields
 * are initialized in textual order when the class is first loaded, so each decode runs exactly
 * once and later reads cost nothing.
 */
package app.core;

public class StringTable {
	/**
	 * Being a static initializer that calls static methods defined further down is legal in Java,
	 * so this decode runs normally even though it precedes them in the file.
	 */
	public static final String emptyString = decodeChars(toXorChars(""));

	/**
	 * Works on a fresh array from toCharArray, so the in-place XOR here and in decodeChars never
	 * alters the literal itself. For a one-character string the extra XOR with 0xB stacks with the
	 * position-0 mask 0x22 applied later, giving a net key of 0x22 ^ 0x0B = 0x29. Empty and longer
	 * strings pass through untouched.
	 */
	private static char[] toXorChars(String s) {
		char[] res = s.toCharArray();
		if (res.length == 1)
			res[0] ^= 0xB;  // Convert one character strings into something different
		return res;
	}

	// XOR every character with a key that repeats every five positions
	private static String decodeChars(char[] text) {
		int len = text.length;
		// The loop bound is the array length, so an empty array returns at once without ever
		// calling getXorMask.
		for (int i = 0; i < len; ++i) {
			// XOR is its own inverse, so applying the same mask sequence twice to a string
			// restores the input.
			text[i] ^= getXorMask(i);
		}
		// intern hands back the pooled canonical instance, so equal results in different fields
		// share one String object.
		return new String(text).intern();
	}

	/**
	 * Expects a non-negative position, which decodeChars always passes. Java's % keeps the
	 * dividend's sign, so a negative position would give a negative remainder, match no branch and
	 * fall through to 0xB. Example: position 7 gives 7 % 5 = 2, so the mask is 0x3c, the same as
	 * for positions 2 and 12.
	 */
	private static int getXorMask(int position) {
		int i = position % 5;
		if (i == 0)
			return 0x22;
		if (i == 1)
			return 0x7f;
		if (i == 2)
			return 0x3c;
		if (i == 3)
			return 0x51;
		// For non-negative input, only remainder 4 reaches this line.
		return 0xB;
	}

	/**
	 * Each array holds two separately decoded elements, evaluated left to right at class
	 * initialization. Pairs do not depend on one another, so a new pair is added by appending
	 * another field built the same way.
	 */
	public static final String[] okLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] closeLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] backLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] selectLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] confirmLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] cancelLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] scoreCaption = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] menuLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] undoLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] removeLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] newGameLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] saveGameLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] exitLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] newGameQuestion = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	/**
	 * The second element is a bare literal that never goes through decodeChars, unlike the named
	 * pairs around it. exitQuestion on the next line has the same shape.
	 */
	public static final String[] saveGameQuestion = {decodeChars(toXorChars("")), ""};
	public static final String[] exitQuestion = {decodeChars(toXorChars("")), ""};
	public static final String[] levelOneName = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] levelTwoName = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] levelThreeName = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] levelFourName = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] infoTitle = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] optionsTitle = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] soundLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] confirmDialogsLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] averagesLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] animationLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] practiceLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] difficultyLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] tileSetLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] easyLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] mediumLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] hardLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] expertLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] firstTilesLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] secondTilesLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] saveLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] dialogTitle = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] dialogMessage = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] dialogConfirmLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] dialogCancelLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] scoresTitle = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] slot1Label = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] slot2Label = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] slot3Label = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] slot4Label = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] countColumn = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] averageColumn = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] bestColumn = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] resetLabel = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] resetTitle = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] resetQuestion = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	/**
	 * The numbered pairs keep the same two-element, twice-decoded shape as the named fields above.
	 */
	public static final String[] stringPair52 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair53 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair54 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair55 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair56 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair57 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair58 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};

}
