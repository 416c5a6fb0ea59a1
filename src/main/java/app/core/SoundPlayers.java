/*
 * Holds up to four prefetched Players built from bundled resources and starts them on demand while
 * GameSettings.soundOn is set. loadSounds creates each player that is still null. It opens the
 * player's resource through a Class looked up by name and cached in cachedClass, and all four
 * players share one content type. releaseSounds closes the players and sets them to null, so a
 * later loadSounds rebuilds them. Both methods are synchronized on the class, so a load running in
 * SoundLoaderThread and a release don't interleave.
 */
package app.core;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayers {
	private static Player playerOne = null;
	private static Player playerTwo = null;
	private static Player playerThree = null;
	private static Player playerFour = null;
	static Class cachedClass;
	/**
	 * Index 5 is the class name used to open resources. Index 3 is the content type passed to
	 * every createPlayer. Indexes 1, 4, 2 and 0 are the resources for players one, two, three and
	 * four.
	 */
	private static final String[] resourceNames = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	public static synchronized void loadSounds() {
		// Each player is built only while null, so calling loadSounds again retries just the
		// players that failed or were released.
		if (playerOne == null)
			try {
				Class cls = cachedClass;
				if (cls == null)
					try {
						cls = Class.forName(resourceNames[5]);
					} catch (ClassNotFoundException classnotfoundexception) {
						// Rethrown as NoClassDefFoundError, an Error that the catch (Exception)
						// below doesn't trap, so it propagates out of loadSounds.
						throw new NoClassDefFoundError(classnotfoundexception.getMessage());
					}
				cachedClass = cls;
				playerOne = Manager.createPlayer(cls.getResourceAsStream(resourceNames[1]), resourceNames[3]);
				// realize and then prefetch acquire the player's resources now, so a later start
				// can begin playing without loading first.
				playerOne.realize();
				playerOne.prefetch();
			} catch (Exception e) {
				// A failed player stays null. Its play method then throws on start and swallows
				// that exception, so the sound is simply silent.
				playerOne = null;
			}
		if (playerTwo == null)
			try {
				Class cls1 = cachedClass;
				if (cls1 == null)
					try {
						cls1 = Class.forName(resourceNames[5]);
					} catch (ClassNotFoundException classnotfoundexception1) {
						throw new NoClassDefFoundError(classnotfoundexception1.getMessage());
					}
				cachedClass = cls1;
				playerTwo = Manager.createPlayer(cls1.getResourceAsStream(resourceNames[4]), resourceNames[3]);
				playerTwo.realize();
				playerTwo.prefetch();
			} catch (Exception e) {
				playerTwo = null;
			}
		if (playerThree == null)
			try {
				Class cls2 = cachedClass;
				if (cls2 == null)
					try {
						cls2 = Class.forName(resourceNames[5]);
					} catch (ClassNotFoundException classnotfoundexception2) {
						throw new NoClassDefFoundError(classnotfoundexception2.getMessage());
					}
				cachedClass = cls2;
				playerThree = Manager.createPlayer(cls2.getResourceAsStream(resourceNames[2]), resourceNames[3]);
				playerThree.realize();
				playerThree.prefetch();
			} catch (Exception e) {
				playerThree = null;
			}
		if (playerFour == null) {
			try {
				Class cls3 = cachedClass;
				if (cls3 == null)
					try {
						cls3 = Class.forName(resourceNames[5]);
					} catch (ClassNotFoundException classnotfoundexception3) {
						throw new NoClassDefFoundError(classnotfoundexception3.getMessage());
					}
				cachedClass = cls3;
				playerFour = Manager.createPlayer(cls3.getResourceAsStream(resourceNames[0]), resourceNames[3]);
				playerFour.realize();
				playerFour.prefetch();
			} catch (Exception e) {
				playerFour = null;
			}
		}
	}

	public static synchronized void releaseSounds() {
		if (playerOne != null) {
			// Closing frees the player's resources. Setting it to null makes the next loadSounds
			// build it again.
			playerOne.close();
			playerOne = null;
		}
		if (playerTwo != null) {
			playerTwo.close();
			playerTwo = null;
		}
		if (playerThree != null) {
			playerThree.close();
			playerThree = null;
		}
		if (playerFour != null) {
			playerFour.close();
			playerFour = null;
		}
	}

	/**
	 * Plays nothing while sound is off. Any exception from start, including one from a player that
	 * never loaded, is ignored.
	 */
	public static void playOne() {
		if (GameSettings.soundOn)
			try {
				playerOne.start();
			} catch (Exception exception) {
			}
	}

	public static void playTwo() {

		if (GameSettings.soundOn)
			try {
				playerTwo.start();
			} catch (Exception exception) {
			}
	}

	public static void playFour() {
		if (GameSettings.soundOn)
			try {
				playerFour.start();
			} catch (Exception exception) {
			}
	}

	public static void playThree() {
		if (GameSettings.soundOn)
			try {
				playerThree.start();
			} catch (Exception exception) {
			}
	}

	/**
	 * XORs the char with a fixed key only when the input is exactly one char long. Longer input
	 * passes through unchanged.
	 */
	private static char[] decodeChars(String srcString) {
		char cSrcString[] = srcString.toCharArray();
		if (cSrcString.length == 1)
			cSrcString[0] ^= '=';
		return cSrcString;
	}

	/**
	 * XORs each char with one of five fixed keys chosen by its index modulo 5, then returns the
	 * interned result.
	 */
	private static String decodeString(char cSrcString[]) {
		int i = 0;
		for (int n = cSrcString.length; i < n; i++)
			switch (i % 5) {
			case 0:
				cSrcString[i] ^= '|';
				break;

			case 1:
				cSrcString[i] ^= 'U';
				break;

			case 2:
				cSrcString[i] ^= '\036';
				break;

			case 3:
				cSrcString[i] ^= 't';
				break;

			case 4:
			default:
				cSrcString[i] ^= '=';
				break;
			}

		return (new String(cSrcString)).intern();
	}

}
