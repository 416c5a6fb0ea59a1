package app.gameboard;

/**
 * The info screen's text load, queued on the WorkerPool.
 */
final class RefreshTask implements Runnable {

    private final InfoScreen screen;

    RefreshTask(InfoScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.refreshText();
    }
}
