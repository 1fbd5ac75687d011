/*
 * Runs after a burst of clicks on a headphones view has been counted. It picks the view's click
 * action for a single click or its double-click action for more, resets the count, then runs the
 * action. The layout is checked for the 3D view, then the Classic view, and any other layout is
 * treated as the Flat view.
 */
package app.dispatch;

import app.ui.headphones.ClickDebounceListener;

import com.cyroro.materialpods.view.popup.Headphones3DView;
import com.cyroro.materialpods.view.popup.HeadphonesClassicView;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

import kotlin.jvm.functions.Function0;

/** Kind 15: the clicks counted by a {@link ClickDebounceListener} end; one runs the view's click, more its double click. */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final ClickDebounceListener listener;

    public ActionRunnable(int kind, ClickDebounceListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Any count above one, including three or more, counts as a double click.
        boolean twice = this.listener.clickCount > 1;
        Function0 action;
        if (this.listener.layout instanceof Headphones3DView) {
            Headphones3DView view = (Headphones3DView) this.listener.layout;
            action = twice ? view.getOnDoubleClick() : view.getOnClick();
        } else if (this.listener.layout instanceof HeadphonesClassicView) {
            HeadphonesClassicView view = (HeadphonesClassicView) this.listener.layout;
            action = twice ? view.getOnDoubleClick() : view.getOnClick();
        } else {
            HeadphonesFlatView view = (HeadphonesFlatView) this.listener.layout;
            action = twice ? view.getOnDoubleClick() : view.getOnClick();
        }
        // The count is reset before the action runs, so clicks made during the action start a new
        // burst.
        this.listener.clickCount = 0;
        // A view with no action set for this click count does nothing.
        if (action != null) {
            action.invoke();
        }
    }
}
