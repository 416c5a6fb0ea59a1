/*
 * Callback a checkbox widget uses to report a change, passing itself.
 */
package app.events.listener;

import app.session.CheckBoxWidget;

public interface ChangeListener {

    void onChange(CheckBoxWidget source);

}
