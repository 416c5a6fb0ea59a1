/*
 * Keeps one lazily created pool of PoolWorker threads, sized by GameSettings.workerCount on the
 * first getInstance call. execute hands a task to the first idle worker, or starts a new plain
 * thread when none is idle.
 */
package app.core;

public class WorkerPool {
	private int poolSize;
	private PoolWorker[] workers;
	private static WorkerPool instance = null;

	/**
	 * Each PoolWorker starts its own thread when constructed, so building the pool starts poolSize
	 * threads, numbered from 0.
	 */
	private WorkerPool(int nSize) {

		poolSize = nSize;
		workers = new PoolWorker[poolSize];

		for (int i = 0; i < poolSize; i++) {
			workers[i] = new PoolWorker(i);
		}
	}

	public static WorkerPool getInstance() {

		if (instance == null) {
			instance = new WorkerPool(GameSettings.workerCount);
		}

		return instance;
	}

	public void execute(Runnable task) {

		for (int i = 0; i < poolSize; i++) {

			if (workers[i].isIdle()) {
				workers[i].runTask(task);
				return;
			}
		}

		new Thread(task).start();
	}
}
