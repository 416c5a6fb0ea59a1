/*
 * Runs the game's life cycle and switches its screens. The first startApp shows a new MenuScreen
 * at once. A background thread then opens the record store, takes the screen size from the menu,
 * loads images and settings, and repaints the menu. Help, options and score screens are built once
 * and reused, but every new or continued game gets a fresh board. A finished game clears the saved
 * game, goes into its style's score slot and leads to the score screen.
 */
package app.gameboard;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.RecordStorage;
import app.core.SlotStore;
import app.core.SoundPlayers;
import app.core.WorkerPool;
import app.profile.LevelData;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the game, keeps its screens and switches between them.
 */
public class JawBreaker extends MIDlet {

    public static int ignored = 0;

    private Display display = null;
    private MenuScreen menuScreen = null;
    /**
     * Each of these is built on first request and then reused; resetScreens nulls them so the next
     * request builds them again.
     */
    private InfoScreen infoScreen = null;
    private OptionsScreen optionsScreen = null;
    private HighScoreCanvas highScoreCanvas = null;

    // a game is in progress
    private boolean paused = false;

    protected void startApp() {
        // The platform calls startApp again after a pause, and a set display means setup has
        // already run, so no second menu or loading thread is made.
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        // the workers must be waiting before any screen queues a task
        WorkerPool.getInstance();
        menuScreen = new MenuScreen(this);
        display.setCurrent(menuScreen);

        // Loading runs off the event thread so the menu appears at once; the repaint at the end
        // redraws it with the loaded images and settings.
        new Thread() {
            public void run() {
                RecordStorage.openStore();
                GameSettings.screenWidth = menuScreen.getWidth();
                GameSettings.screenHeight = menuScreen.getHeight();
                // A failing image load is caught here so the settings are still read and the menu
                // repainted.
                try {
                    ImageAssets.loadCoreImages();
                    ImageAssets.loadBackground();
                } catch (Exception e) {
                }
                GameSettings.loadSettings();
                menuScreen.repaint();
            }
        }.start();
    }

    protected void pauseApp() {
    }

    /**
     * Settings are written before the store is closed, since they are kept in it: GameTest reads
     * them back after an exit. An exception skips the remaining steps.
     */
    protected void destroyApp(boolean unconditional) {
        try {
            GameSettings.saveSettings();
            SoundPlayers.releaseSounds();
            RecordStorage.closeStore();
        } catch (Exception e) {
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void showMenuScreen() {
        display.setCurrent(menuScreen);
    }

    public void newGame() {
        showBoard(null);
    }

    public void continueGame() {
        showBoard(GameSettings.savedGame);
    }

    /**
     * Styles 2 and 4 get the ExtendedBoard with its refill queue, and any other difficulty gets a
     * StandardBoard, so 3 gives a StandardBoard. saved is null for a new game, and the board is
     * restarted before it is shown.
     */
    private void showBoard(LevelData saved) {
        BoardCanvas board;
        if (GameSettings.difficulty == 2 || GameSettings.difficulty == 4) {
            board = new ExtendedBoard(this, saved);
        } else {
            board = new StandardBoard(this, saved);
        }
        board.restartGame();
        display.setCurrent(board);
    }

    public void showHelp() {
        if (infoScreen == null) {
            infoScreen = new InfoScreen(this);
        }
        display.setCurrent(infoScreen);
    }

    public void showOptions() {
        if (optionsScreen == null) {
            optionsScreen = new OptionsScreen(this);
        }
        // Runs on every showing, not only the first, because the same screen object is reused.
        optionsScreen.resetOptions();
        display.setCurrent(optionsScreen);
    }

    public void showHighScores() {
        if (highScoreCanvas == null) {
            highScoreCanvas = new HighScoreCanvas(this);
        }
        // Refreshed each time so results recorded since the last showing appear.
        highScoreCanvas.refreshValues();
        display.setCurrent(highScoreCanvas);
    }

    // the game has ended: it is recorded like one ended from the game's menu
    public void showResult(short level, int score, int bonus) {
        // With no saved game, a later Continue starts a new board.
        GameSettings.savedGame = null;
        recordResult(level, score + bonus);
        showHighScores();
    }

    // records the points in the style's slot, with the sound for a new best or for none
    public void recordResult(short level, int points) {
        if (SlotStore.useSlot(level, points)) {
            SoundPlayers.playThree();
        } else {
            SoundPlayers.playFour();
        }
    }

    public void exitApp() {
        // notifyDestroyed does not call destroyApp, so the settings, sounds and store are handled
        // here first.
        destroyApp(true);
        notifyDestroyed();
    }

    // switches the language and drops the screens built in the other one
    public void resetScreens() {
        // 1 - language flips 0 to 1 and 1 to 0; menuScreen is not dropped.
        GameSettings.language = (short) (1 - GameSettings.language);
        infoScreen = null;
        optionsScreen = null;
        highScoreCanvas = null;
    }
}
