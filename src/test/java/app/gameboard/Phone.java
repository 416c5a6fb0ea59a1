package app.gameboard;

import app.core.GameSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The game running in headless MicroEmulator, booted once per test JVM and driven by keys and taps.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static JawBreaker midlet;
    // kept from the start, since an exit drops the game's context at any moment
    private static DisplayAccess display;

    private Phone() {
    }

    /** Boots the game once (again after an exit) and returns once its menu and background load are done. */
    static synchronized JawBreaker boot() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                    JawBreaker.class.getName()});
            attach();
        } else if (!running()) {
            restart();
        }
        return midlet;
    }

    /** Boots the game as boot does, with no saved game and practice off, as each test starts. */
    static void startClean() throws Exception {
        boot();
        GameSettings.savedGame = null;
        GameSettings.practiceOn = false;
    }

    /** Starts the game again in the same emulator, as its launcher does after an exit. */
    static void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
    }

    private static void attach() throws Exception {
        midlet = (JawBreaker) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        until(() -> GameSettings.initialized && current() instanceof MenuScreen);
    }

    /** False once the game has exited: its context is dropped, or handed to the emulator's launcher. */
    static boolean running() {
        MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        return context != null && context.getMIDlet() == midlet;
    }

    static Displayable current() {
        return display.getDisplay().getCurrent();
    }

    /** Waits for a screen of the given class to be shown. */
    static <T> T shown(Class<T> type) throws Exception {
        until(() -> type.isInstance(current()));
        return type.cast(current());
    }

    static void key(int code) throws Exception {
        display.keyPressed(code);
        display.keyReleased(code);
        settle();
    }

    static void tap(int x, int y) throws Exception {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
    }

    /**
     * Waits until the event thread has handled what was queued and no move is running, then has the
     * current screen painted there: a screen that cannot paint fails the test.
     */
    static void settle() throws Exception {
        onEventThread(false);
        until(() -> !running() || !(current() instanceof BoardCanvas) || !((BoardCanvas) current()).busy);
        onEventThread(true);
    }

    private static void onEventThread(boolean paint) throws Exception {
        if (!running()) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = {null};
        display.getDisplay().callSerially(() -> {
            try {
                if (paint && running()) {
                    Displayable screen = current();
                    Class<?> type = screen.getClass();
                    while (!declaresPaint(type)) {
                        type = type.getSuperclass();
                    }
                    Method method = type.getDeclaredMethod("paint", Graphics.class);
                    method.setAccessible(true);
                    method.invoke(screen, Image.createImage(240, 320).getGraphics());
                }
            } catch (InvocationTargetException e) {
                failure[0] = e.getCause();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        // an exit stops the event thread with the call still queued
        until(() -> done.getCount() == 0 || !running());
        // an exit that tears the game down while it paints is no fault of the screen
        if (failure[0] != null && running()) {
            throw new AssertionError("the screen does not paint", failure[0]);
        }
    }

    private static boolean declaresPaint(Class<?> type) {
        try {
            type.getDeclaredMethod("paint", Graphics.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Back to the main menu and on to its button: 0 new game, 1 help, 2 continue, 3 options, 4 scores, 5 exit. */
    static void menu(int button) throws Exception {
        midlet.showMenuScreen();
        MenuScreen menu = shown(MenuScreen.class);
        // a tap selects a button, a tap on the selected one activates it
        tap(120, 132 + 24 * button);
        if (running() && current() == menu) {
            tap(120, 132 + 24 * button);
        }
    }

    /** A new game of the given style (1 to 4), started from the menu. */
    static BoardCanvas newGame(int style) throws Exception {
        GameSettings.difficulty = (short) style;
        menu(0);
        return shown(BoardCanvas.class);
    }

    /** Lays out the bottom rows of a board, one digit a cell (0 empty); the rows above are emptied. */
    static void lay(BoardCanvas board, String... bottom) {
        for (int row = 0; row < board.rows; row++) {
            String line = row < board.rows - bottom.length ? null : bottom[row - board.rows + bottom.length];
            for (int col = 0; col < board.columns; col++) {
                board.cells[row][col].setIconState(line == null ? 0 : (short) (line.charAt(col) - '0'));
            }
        }
    }

    /** The bottom rows of a board as lay takes them. */
    static String[] grid(BoardCanvas board, int bottom) {
        String[] lines = new String[bottom];
        for (int i = 0; i < bottom; i++) {
            StringBuffer line = new StringBuffer();
            for (int col = 0; col < board.columns; col++) {
                line.append(board.cells[board.rows - bottom + i][col].getIconState());
            }
            lines[i] = line.toString();
        }
        return lines;
    }

    /** Taps the middle of a cell. */
    static void tapCell(BoardCanvas board, int row, int col) throws Exception {
        tap(board.cells[row][col].getX() + 10, board.cells[row][col].getY() + 10);
    }

    /** Taps a tile twice: the first tap outlines its group, the second removes it. */
    static void removeAt(BoardCanvas board, int row, int col) throws Exception {
        tapCell(board, row, col);
        tapCell(board, row, col);
    }

    /** A private field of a screen, read as a user reads the screen. */
    static Object field(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    interface Check {
        boolean done();
    }

    static void until(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
