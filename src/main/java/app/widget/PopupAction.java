/*
 * Bundles several popup callbacks into one Function0, with the constructor's type choosing what
 * invoke does. Types 0, 1 and 2 act on the popup and return Unit: 0 runs the popup's callback if
 * one is set, 1 refreshes the popup, and 2 dismisses it early. Types 3 and 4 return measurements
 * of the content layout, and any other type moves the popup to CLOSED.
 */
package app.widget;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class PopupAction implements Function0 {
    public final int type;
    public final PopupView popupView;

    public PopupAction(PopupView popupView, int type) {
        this.type = type;
        this.popupView = popupView;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.type) {
            case 0:
                PopupView popupView = this.popupView;
                Function0 callback = popupView.callback;
                if (callback != null) {
                    callback.invoke();
                }
                result = Unit.INSTANCE;
                break;
            case 1:
                PopupView.refresh(this.popupView);
                result = Unit.INSTANCE;
                break;
            case 2:
                PopupView popupView2 = this.popupView;
                // An early dismiss happens only when the popup is not already CLOSED and its close
                // condition returns true; a missing condition counts as false.
                if (popupView2.state != PopupState.CLOSED) {
                    Function0 closeCondition = popupView2.closeCondition;
                    if (closeCondition != null ? ((Boolean) closeCondition.invoke()).booleanValue() : false) {
                        // Clears the pending auto-close flag and drops every queued handler
                        // message and the close runnable, so a delayed close cannot fire after
                        // this dismiss.
                        popupView2.autoClosePending = false;
                        Handler handler = popupView2.handler;
                        handler.removeCallbacksAndMessages(null);
                        handler.removeCallbacks(popupView2.closeRunnable);
                        popupView2.dismiss();
                    }
                }
                result = Unit.INSTANCE;
                break;
            case 3:
                // Integer division, so a height of 301 gives 150.
                result = Integer.valueOf(this.popupView.getLinearLayoutContent().getHeight() / 2);
                break;
            case 4:
                PopupView popupView3 = this.popupView;
                int height = popupView3.getLinearLayoutContent().getHeight();
                // The int height plus the extra amount is returned as a Float rather than an
                // Integer.
                result = Float.valueOf(height + PopupView.extraHeight(popupView3.getLinearLayoutContent()));
                break;
            default:
                PopupView.changeState(this.popupView, PopupState.CLOSED);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
