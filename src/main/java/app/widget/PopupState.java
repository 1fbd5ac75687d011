/*
 * The two states a popup card can be in: open or closed.
 */
package app.widget;

public enum PopupState {
    OPEN,
    CLOSED
}
