package app.widget;

import com.cyroro.materialpods.model.settings.PopupSettings;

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
                popupView.autoClosePending = false;
                PopupSettings settings = popupView.popupSettings;
                if (settings == null) {
                    H5.i_2.g("popupSettings");
                    throw null;
                }
                if (!settings.getAuto_close()) {
                    return;
                }
                G5.a_2 closeCondition = popupView.closeCondition;
                if (!(closeCondition != null ? ((Boolean) closeCondition.c()).booleanValue() : false)) {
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
