/*
 * Runs handed-off tasks on one long-lived thread that sleeps until it gets work. The constructor
 * starts the thread and marks the worker idle. runTask clears the idle flag, stores the task and
 * wakes the thread under the thread object's monitor. run waits on that same monitor while no task
 * is set, runs the task, then clears it and sets idle again. WorkerPool reads isIdle to pick a
 * worker.
 */
package app.core;

public class PoolWorker implements Runnable {
	private boolean idle;
	private Runnable task;
	private Thread thread;
	private static final String threadNamePrefix;

	static {
		threadNamePrefix = decodeString(decodeChars(""));
	}

	public PoolWorker(int name) {

		idle = false;
		task = null;
		// The thread name is the shared prefix followed by the number passed in, so worker 3 gets
		// the prefix plus "3".
		thread = new Thread(this, threadNamePrefix + name);
		thread.start();
		idle = true;

	}

	public boolean isIdle() {
		return idle;
	}

	public void runTask(Runnable newTask) {
		// idle turns false before the task is stored, so a caller scanning for idle workers skips
		// this one from now on.
		idle = false;

		synchronized (thread) {
			task = newTask;
			thread.notify();
		}

	}

	public void run() {
		do
			try {
				synchronized (thread) {
					// Waiting inside a loop sends the thread back to sleep if it wakes while task
					// is still null.
					while (task == null)
						thread.wait();
				}
				if (task != null) {
					task.run();
				}
			} catch (Throwable e) {
			} finally {
				// Runs whether the task returned or threw. Any Throwable is swallowed above, so
				// the thread keeps looping and stays usable.
				task = null;
				idle = true;
			}
		while (true);
	}

	private static char[] decodeChars(String srcString) {
		char cSrcString[] = srcString.toCharArray();
		if (cSrcString.length == 1)
			cSrcString[0] ^= 'H';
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
				cSrcString[i] ^= 'P';
				break;

			case 1:
				cSrcString[i] ^= 'E';
				break;

			case 2:
				cSrcString[i] ^= '\023';
				break;

			case 3:
				cSrcString[i] ^= ']';
				break;

			case 4:
			default:
				cSrcString[i] ^= 'H';
				break;
			}

		return (new String(cSrcString)).intern();
	}

}
