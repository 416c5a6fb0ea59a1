/*
 * Callback a dialog uses to report a toggle and its new state.
 */
package app.events.subject;

import app.session.Dialog;

public interface ToggleListener {
    void onToggle(Dialog source, boolean state);
}
