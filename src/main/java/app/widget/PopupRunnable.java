/*
 * Delayed tasks posted for a popup, with the constructor's type choosing which task runs. Type 0
 * is the auto-close check, and any other type moves the popup to OPEN.
 */
package app.widget;

import com.cyroro.materialpods.model.settings.PopupSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PopupRunnable implements Runnable {
    public final int type;
    public final PopupView popupView;

    public PopupRunnable(PopupView popupView, int type) {
        this.type = type;
        this.popupView = popupView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PopupView popupView = this.popupView;
                // The pending flag is cleared first, so it is reset even when the close is skipped
                // below.
                popupView.autoClosePending = false;
                PopupSettings settings = popupView.popupSettings;
                // Throws if popupSettings was never set.
                if (settings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popupSettings");
                    throw null;
                }
                if (!settings.getAuto_close()) {
                    return;
                }
                Function0 closeCondition = popupView.closeCondition;
                // Closes only when auto-close is enabled and a close condition exists and returns
                // true. A missing condition keeps the popup open.
                if (!(closeCondition != null ? ((Boolean) closeCondition.invoke()).booleanValue() : false)) {
                    return;
                }
                PopupView.changeState(popupView, PopupState.CLOSED);
                return;
            default:
                PopupView.changeState(this.popupView, PopupState.OPEN);
                return;
        }
    }
}
