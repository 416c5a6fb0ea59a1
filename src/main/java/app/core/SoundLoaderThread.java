package app.core;

final class SoundLoaderThread extends Thread {
	public void run() {
		SoundPlayers.loadSounds();
	}

	SoundLoaderThread() {
	}
}
