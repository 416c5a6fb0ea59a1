/*
 * Text helpers: word wrapping to a pixel width with an LCDUI Font, splitting and replacing by
 * literal substrings, and formatting doubles to a fixed number of decimals. wrapText scans the
 * text with a line start and a growing segment end, remembering the last point where a line may
 * end. It emits a trimmed line each time the segment would overflow, meets a newline or reaches
 * the end. splitString and replaceAll both work by repeated indexOf.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class TextUtils {

	private static final String wordBreakChars;

	static {
		wordBreakChars = decodeString(decodeChars(""));
	}

	/**
	 * Appends lines to resultLines and returns that same Vector. lineStart marks where the current
	 * line begins, testEnd is the length of the candidate segment, and lastBreak is the latest
	 * index where the line may be cut.
	 */
	public static Vector wrapText(String text, Font font, Vector resultLines, int maxWidth) {

		int lineStart = 0;
		int testEnd = 0;
		int lastBreak = 0;
		char ch = ' ';

		outer:
		for (;;) {

			if (lineStart >= text.length())
				break;

			// characters listed in wordBreakChars extend the current segment without a width check
			if (lineStart + testEnd < text.length() && (ch = text.charAt((lineStart + testEnd))) != '\n'
					&& wordBreakChars.indexOf("" + ch) != -1) {
				testEnd++;
				continue;
			}

			String line = text.substring(lineStart, (lineStart + testEnd));

			// a single character wider than maxWidth stands on a line of its own
			if (font.stringWidth(line) > maxWidth && line.length() > 1) {

				// No break point has been seen since the line began, so the segment is grown one
				// char at a time and cut just before the first prefix wider than maxWidth. A
				// newline at the cut is stepped over.
				if (lastBreak == lineStart) {
					for (int k = 2; k <= line.length(); k++) {

						if (font.stringWidth(text.substring(lineStart, (lineStart + k))) > maxWidth) {
							resultLines.addElement(text.substring(lineStart, (lineStart + k - 1)).trim());

							if (text.charAt((lineStart + k - 1)) == '\n') {
								lineStart += k;
							} else {
								lineStart += (k - 1);
							}

							testEnd = 0;
							lastBreak = lineStart;
							continue outer;
						}
					}

					continue;
				}

				// Otherwise the line ends at the last break point, and the next line starts there.
				// trim removes the space left at either edge.
				line = text.substring(lineStart, lastBreak);
				lineStart = lastBreak;
				testEnd = 0;
				resultLines.addElement(line.trim());
				lastBreak = lineStart;
				continue;
			}

			if (ch == '\n') {

				resultLines.addElement(line.trim());

				// The +1 steps past the newline, so it appears in neither line.
				lineStart += testEnd + 1;
				testEnd = 0;
				lastBreak = lineStart;
				line = null;
				continue;
			}

			if (lineStart + testEnd == text.length()) {
				resultLines.addElement(line.trim());
				break;
			}

			// For a char not in wordBreakChars, the current end is recorded as a break point
			// before the segment grows, so a later overflow cuts here.
			lastBreak = lineStart + testEnd;
			testEnd++;
		}

		return resultLines;
	}

	/**
	 * Splits on each literal occurrence of separator and keeps empty pieces. For example, "a||b"
	 * split on "|" gives "a", "", "b", and a trailing separator yields a final "". Returns null if
	 * anything throws, such as for a null source.
	 */
	public static String[] splitString(String sourceString, String separator) {

		String[] ret = null;
		int lastNonSeparatorPos = 0;

		try {
			Vector tmp = new Vector();
			lastNonSeparatorPos = sourceString.indexOf(separator);

			if (lastNonSeparatorPos != -1) {

				while (lastNonSeparatorPos >= 0) {

					if (lastNonSeparatorPos != 0) {
						tmp.addElement(sourceString.substring(0, lastNonSeparatorPos));
					} else {
						tmp.addElement("");
					}

					sourceString = sourceString.substring(lastNonSeparatorPos + separator.length());
					lastNonSeparatorPos = sourceString.indexOf(separator);
				}

				// The text left after the last separator becomes the final piece.
				tmp.addElement(sourceString);

			} else {
				tmp.addElement(sourceString);
			}

			ret = new String[tmp.size()];

			for (int i = 0; i < tmp.size(); i++) {
				ret[i] = (String) tmp.elementAt(i);
			}

			tmp = null;

		} catch (Exception e) {
			return null;
		}

		return ret;
	}

	/**
	 * Replaces non-overlapping occurrences from left to right. If an exception is thrown, such as
	 * for a null pattern, the source comes back unchanged.
	 */
	public static String replaceAll(String source, String pattern, String replacement) {

		StringBuffer sbuffer = new StringBuffer();
		int patternPos = -1;
		int lastPatternPos = 0;

		try {
			int patternLen = pattern.length();

			for (;;) {

				patternPos = source.indexOf(pattern, lastPatternPos);

				if (patternPos == -1)
					break;

				sbuffer.append(source.substring(lastPatternPos, patternPos));
				sbuffer.append(replacement);
				lastPatternPos = patternPos + patternLen;
			}

			sbuffer.append(source.substring(lastPatternPos, source.length()));
			source = sbuffer.toString();

		} catch (Exception ex) {
		}

		return source;
	}

	public static String formatDecimal(double doubleValue, int decimalPlaces, boolean includeDecimalPoint) throws NumberFormatException {

		// Scales the magnitude by 10^decimalPlaces. For example, 3.14159 with 2 places gives
		// 314.159.
		double tmpDouble = Math.abs(doubleValue * powerOfTen(10, decimalPlaces));

		double eps;
		eps = tmpDouble - (long) tmpDouble;

		// Rounds half up by hand: 314.159 has a fraction of 0.159, so it becomes 314, while 314.5
		// becomes 315.
		if (eps >= 0.5D) {
			tmpDouble = tmpDouble - eps + 1.0D;
		} else {
			tmpDouble = tmpDouble - eps;
		}

		String ret;

		if (!includeDecimalPoint) {

			if (decimalPlaces > 0) {

				// Without the decimal point, the rounded value is divided back and printed with
				// Double.toString, so 314 with 2 places gives "3.14".
				ret = (doubleValue < 0.0D ? "" : "") + Double.toString(tmpDouble / powerOfTen(10, decimalPlaces));

			} else {
				ret = Long.toString((long) tmpDouble);
			}

		} else {

			ret = Long.toString((long) tmpDouble);

			if (decimalPlaces > 0) {

				// Left-pads with zeros until the string is longer than decimalPlaces, so at least
				// one digit precedes the point. For example, 5 with 2 places becomes "005" and
				// then "0.05".
				for (; ret.length() <= decimalPlaces;
						ret = ("0") + ret) {

				}

				ret = (doubleValue < 0.0D ? "" : "") + ret.substring(0, ret.length() - decimalPlaces) + (".") + ret.substring(ret.length() - decimalPlaces);

			} else {

				ret = ret + ("");
			}
		}

		return ret;
	}

	/**
	 * Multiplies base into 1 power times, so a power of zero or less returns 1.
	 */
	public static double powerOfTen(double base, int power) {

		double ret = 1.0D;

		for (int i = 0; i < power; i++) {
			ret *= base;
		}

		return ret;
	}

	/**
	 * XORs the char with a fixed key only when the input is exactly one char long. Longer input
	 * passes through unchanged.
	 */
	private static char[] decodeChars(String srcString) {

		char[] cSrcString = srcString.toCharArray();

		if (cSrcString.length == 1) {
			cSrcString[0] ^= ',';
		}

		return cSrcString;
	}

	/**
	 * XORs each char with one of five fixed keys chosen by its index modulo 5, then returns the
	 * interned result.
	 */
	private static String decodeString(char[] cSrcString) {

		for (int i = 0, n = cSrcString.length; i < n; i++) {
			switch (i % 5) {
			case 0: // '\0'
				cSrcString[i] ^= 'l';
				break;

			case 1: // '\001'
				cSrcString[i] ^= 'o';
				break;

			case 2: // '\002'
				cSrcString[i] ^= 'c';
				break;

			case 3: // '\003'
				cSrcString[i] ^= '&';
				break;

			case 4: // '\004'
			default:
				cSrcString[i] ^= ',';
				break;
			}
		}

		return (new String(cSrcString)).intern();
	}

}
