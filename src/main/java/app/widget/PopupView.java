/*
 * Hosts a card view inside a full-width content row, applying margins, transparency and scale from
 * the popup settings. changeState drives the popup: opening slides the content from an offset to
 * its resting place and, with auto close on, schedules a delayed close on the main thread; any
 * other state slides it back out and then calls dismiss. state, handler and closeRunnable are
 * shared by these paths, and each state change cancels a pending close first.
 */
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.settings.PopupSettings;

import kotlin.jvm.functions.Function0;

/** The overlay root: slides the card in, closes it on request or by itself when auto close is set. */
public final class PopupView extends FrameLayout {
    /**
     * Milliseconds between opening and the scheduled auto close.
     */
    public static final long AUTO_CLOSE_DELAY = 5000L;

    public final PopupCardView smartCardView;
    public final LinearLayout linearLayoutContent;
    public final PopupSettings popupSettings;
    public final Handler handler;
    public final Runnable closeRunnable;
    /**
     * Starts CLOSED; changed only by changeState and dismiss.
     */
    public PopupState state;
    public Function0 callback;
    public Function0 closeCondition;
    /**
     * Set to true when the delayed auto close is posted.
     */
    public boolean autoClosePending;

    public PopupView(Context context, PopupSettings popupSettings, Headphone headphone, AirPods airPods) {
        super(context);
        this.popupSettings = popupSettings;
        this.state = PopupState.CLOSED;
        // Bound to the main looper, so posted runnables and the animations they start run on the
        // UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.closeRunnable = new PopupRunnable(this, 0);
        this.linearLayoutContent = new LinearLayout(context);
        this.smartCardView = new PopupCardView(context, popupSettings, headphone, airPods);
        this.smartCardView.onClose = new PopupAction(this, 5);
        this.linearLayoutContent.addView(this.smartCardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        // Settings are in dp: 16 at density 2.0 gives 32 px.
        int sideMargin = Math.round(popupSettings.getLeftRightMargin() * density);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(sideMargin, 0, sideMargin, Math.round(popupSettings.getBtnMargin() * density));
        addView(this.linearLayoutContent, contentParams);
        // Settings hold percentages, so 80 becomes 0.8f.
        setAlpha(popupSettings.getAlpha() / 100.0f);
        this.smartCardView.setScaleX(popupSettings.getScale() / 100.0f);
        this.smartCardView.setScaleY(popupSettings.getScale() / 100.0f);
        // Pivot at bottom centre, recomputed after every layout, so scaling shrinks the card
        // toward its bottom edge.
        this.smartCardView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            view.setPivotX((right - left) / 2.0f);
            view.setPivotY(bottom - top);
        });
        this.handler.post(new PopupRunnable(this, 1));
    }

    public final LinearLayout getLinearLayoutContent() {
        return this.linearLayoutContent;
    }

    /**
     * Gives 0 when the layout params are absent or carry no margins.
     */
    public static float extraHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).bottomMargin : 0.0f;
    }

    public static void refresh(PopupView popupView) {
        popupView.getLinearLayoutContent().requestLayout();
    }

    public static void changeState(PopupView popupView, PopupState state) {
        popupView.state = state;
        // Cancels any pending auto close, so reopening restarts the 5 s timer and closing leaves
        // no stale one.
        popupView.handler.removeCallbacks(popupView.closeRunnable);
        LinearLayout content = popupView.getLinearLayoutContent();
        long speed = popupView.popupSettings.getSpeed();
        if (state == PopupState.OPEN) {
            // Jumps to the offset from this action, then animates back to 0 over the configured
            // duration.
            content.setTranslationY((Float) new PopupAction(popupView, 4).invoke());
            content.animate().translationY(0.0f).setDuration(speed).start();
            if (popupView.popupSettings.getAuto_close()) {
                popupView.autoClosePending = true;
                popupView.handler.postDelayed(popupView.closeRunnable, AUTO_CLOSE_DELAY);
            }
        } else {
            // Every state other than OPEN slides out to the same offset and dismisses once the
            // animation ends.
            content.animate().translationY((Float) new PopupAction(popupView, 4).invoke()).setDuration(speed)
                    .withEndAction(popupView::dismiss).start();
        }
    }

    /**
     * Closes immediately, without animating.
     */
    public final void dismiss() {
        this.state = PopupState.CLOSED;
        new PopupAction(this, 0).invoke();
    }
}
