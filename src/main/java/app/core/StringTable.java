package app.core;

public class StringTable {
	public static final String emptyString = decodeChars(toXorChars(""));

	private static char[] toXorChars(String s) {
		char[] res = s.toCharArray();
		if (res.length < 2)
			res[0] ^= 0xB;  // Convert one character strings into something different
		return res;
	}

	// XOR every character with a key that repeats every five positions
	private static String decodeChars(char[] text) {
		int len = text.length;
		for (int i = 0; i < len; ++i) {
			text[i] ^= getXorMask(i);
		}
		return new String(text).intern();
	}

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
		return 0xB;
	}

	public static final String[] stringPair01 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair02 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair03 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair04 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair05 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair06 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair07 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair08 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair09 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair10 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair11 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair12 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair13 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair14 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair15 = {decodeChars(toXorChars("")), ""};
	public static final String[] stringPair16 = {decodeChars(toXorChars("")), ""};
	public static final String[] stringPair17 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair18 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair19 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair20 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair21 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair22 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair23 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair24 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair25 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair26 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair27 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair28 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair29 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair30 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair31 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair32 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair33 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair34 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair35 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair36 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair37 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair38 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair39 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair40 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair41 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair42 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair43 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair44 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair45 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair46 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair47 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair48 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair49 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair50 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair51 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair52 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair53 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair54 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair55 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair56 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair57 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	public static final String[] stringPair58 = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};

}
