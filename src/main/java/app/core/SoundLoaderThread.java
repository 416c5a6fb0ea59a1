/*
 * Thread whose run loads the sound players away from the caller.
 */
package app.core;

public final class SoundLoaderThread extends Thread {
	public void run() {
		SoundPlayers.loadSounds();
	}
}
