/*
 * Keeps a group of radio-button observers in a Vector and links each added button back to this
 * group, clearing that link when it is removed.
 */
package app.events.subject;

import app.session.RadioButtonWidget;
import app.session.Widget;

import java.util.Enumeration;
import java.util.Vector;

public class Subject {
    protected Vector observers;

    public static int instanceCount;

    public Subject() {
        observers = new Vector();
        // a non-zero flag bumps the shared widget counter
        if (instanceCount != 0) {
            Widget.paintCount++;
        }
    }

    // Register/unregister with observers.

    public void addObserver(RadioButtonWidget observer) {
        // A null observer is ignored, neither stored nor linked.
        if (observer == null) {
            return;
        }
        observers.addElement(observer);
        // The button keeps a reference to this group; removeObserver sets it back to null.
        observer.setGroup(this);
    }

    public void removeObserver(RadioButtonWidget observer) {
        if (observer == null) {
            return;
        }
        observers.removeElement(observer);
        observer.setGroup(null);
    }

    public Enumeration getObservers() {
        return observers.elements();
    }

    public int getObserverCount() {
        if (observers == null) {
            return 0;
        }
        return observers.size();
    }
}
