package app.events.subject;

import app.session.Menu;

import javax.microedition.lcdui.Canvas;

/**
 * Host of a menu: takes its chosen entries, shows a switched menu, closes it and exposes its Canvas.
 */
public interface DisplayHost {
    void onMenuChoice(String key);

    void closeMenu();

    void showMenu(Menu menu);

    Canvas getCanvas();
}
