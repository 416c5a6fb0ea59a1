package app.events.subject;

import app.session.Menu;

import javax.microedition.lcdui.Canvas;

/**
 * Host that shows messages, repaints and exposes its Canvas.
 */
public interface DisplayHost {
    void showMessage(String message);

    void closeMenu();

    void onEvent(Menu menu);

    Canvas getCanvas();
}
