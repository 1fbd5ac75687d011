package runnables;

import com.cyroro.materialpods.view.popup.HeadphonesClassicView;

/** Kind 22: the Classic view goes back to its default columns and empty levels. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        HeadphonesClassicView.resetToDefaultState((HeadphonesClassicView) this.target);
    }
}
