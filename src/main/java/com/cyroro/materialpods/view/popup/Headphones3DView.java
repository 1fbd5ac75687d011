/*
 * Shows the battery state of a pair of earbuds and their case as four slots (both pods, case,
 * left, right), each a LinearLayout holding a video view, a Lottie battery indicator, a charge
 * icon and a percentage text. updateAirPods reads levels and charging flags from the model, picks
 * an arrangement and posts it to the main thread, either by calling one of the static show methods
 * directly or through a runnable. Each show method places every slot with moveLayout, hides unused
 * slots with position -1 and drives each indicator with setBatteryProgress. Slots are centred on
 * three cached horizontal values from lazy lookups. The four animationBattery fields are the state
 * shared between calls, one running level animator per slot. applySettings chooses the video set,
 * indicator style and percentage visibility independently of the battery updates.
 */
package com.cyroro.materialpods.view.popup;

import kotlin.jvm.functions.Function0;

import listeners.LayoutListener;

import app.donation.AppUtilsKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroro.materialpods.model.AirCase;
import com.cyroro.materialpods.model.AirPod;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.PopupSettings;
import com.cyroro.materialpods.view.VideoAnimationView;


import app.scan.AppConstants;

import app.ui.headphones.ClickDebounceListener;
import app.ui.headphones.FadeInRunnable;
import app.ui.headphones.Headphones3DBatteryListener;
import app.ui.headphones.Headphones3DViewLookup;
import app.ui.headphones.HeadphonesRunnable;
import app.ui.headphones.LayoutRunnable;
import app.ui.headphones.PopupRunnable;
import app.ui.headphones.HeadphonesControlView;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Headphones3DView extends FrameLayout implements HeadphonesControlView {
    public static final int DEFAULT_INDEX;
    /**
     * Kotlin no-argument callbacks, set through the interface setters.
     */
    public Function0 onClick;
    public Function0 onDoubleClick;
    /**
     * Each holds the last level animator started for its slot, so setBatteryProgress can cancel it
     * before starting a new one; each stays null until its slot is first animated.
     */
    public ValueAnimator animationBatteryLeft;
    public ValueAnimator animationBatteryBoth;
    public ValueAnimator animationBatteryRight;
    public ValueAnimator animationBatteryCase;
    /**
     * Set only by setAirpods; updateAirPods reads this stored model, not its own argument, when
     * deciding whether the split-with-case arrangement may be shown.
     */
    public AirPods airpods;
    public final String tag;
    /**
     * Converted once at construction; getCenterShifted and getPaddingShifted measure from it.
     */
    public final int padding = AppUtilsKt.dpToPxInt(0);
    /**
     * Each holder resolves its value on the first getValue call through a Headphones3DViewLookup
     * built with this view and an index, then returns the cached value on every later call.
     */
    public final Lazy center$delegate;
    /**
     * The three position values are cached like the widgets, so they stay fixed from their first
     * read even if the view is later resized.
     */
    public final Lazy oneOfFour$delegate;
    public final Lazy threeOfFour$delegate;
    public final Lazy layoutCase$delegate;
    public final Lazy layoutLeft$delegate;
    public final Lazy layoutRight$delegate;
    public final Lazy layoutBoth$delegate;
    public final Lazy videoCase$delegate;
    public final Lazy videoLeft$delegate;
    public final Lazy videoRight$delegate;
    public final Lazy videoBoth$delegate;
    public final Lazy animBatteryCase$delegate;
    public final Lazy animBatteryLeft$delegate;
    public final Lazy animBatteryRight$delegate;
    public final Lazy animBatteryBoth$delegate;
    public final Lazy chargeIconCase$delegate;
    public final Lazy chargeIconLeft$delegate;
    public final Lazy chargeIconRight$delegate;
    public final Lazy chargeIconBoth$delegate;
    public final Lazy txtBatteryCase$delegate;
    public final Lazy txtBatteryLeft$delegate;
    public final Lazy txtBatteryRight$delegate;
    public final Lazy txtBatteryBoth$delegate;
    public final Lazy animLottieLoading$delegate;

    static {
        DEFAULT_INDEX = 0;
    }

    public final String getTAG() {
        return this.tag;
    }

    /**
     * Passes default style 0 to FrameLayout; the constructor creates no child views, only the lazy
     * holders, a click listener and a global-layout listener.
     */
    public Headphones3DView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        this.tag = "HEADPHONES VIEW";
        // The index passed with each lookup is the only thing that tells one holder from another,
        // so each holder must keep its own index if these lines are moved or edited.
        this.center$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 19));
        this.oneOfFour$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 6));
        this.threeOfFour$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 11));
        this.layoutCase$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 12));
        this.layoutLeft$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 13));
        this.layoutRight$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 14));
        this.layoutBoth$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 15));
        this.videoCase$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 16));
        this.videoLeft$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 17));
        this.videoRight$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 18));
        this.videoBoth$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 20));
        this.animBatteryCase$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 21));
        this.animBatteryLeft$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 22));
        this.animBatteryRight$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 23));
        this.animBatteryBoth$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 0));
        this.chargeIconCase$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 1));
        this.chargeIconLeft$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 2));
        this.chargeIconRight$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 3));
        this.chargeIconBoth$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 4));
        this.txtBatteryCase$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 5));
        this.txtBatteryLeft$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 7));
        this.txtBatteryRight$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 8));
        this.txtBatteryBoth$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 9));
        this.animLottieLoading$delegate = LazyKt.lazy(new Headphones3DViewLookup(this, 10));
        // Taps anywhere on this frame go to ClickDebounceListener, which receives this view and 0.
        setOnClickListener(new ClickDebounceListener(this, 0));
        // A global-layout listener is called on layout passes of the view tree until it is
        // removed, not only on the first one.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(8, this));
    }

    /**
     * Each widget getter casts the lazy value; a lookup that yields a different widget type throws
     * ClassCastException on first use.
     */
    public final LinearLayout getLayoutCase() {
        return (LinearLayout)this.layoutCase$delegate.getValue();
    }

    public final LinearLayout getLayoutLeft() {
        return (LinearLayout)this.layoutLeft$delegate.getValue();
    }

    public final LinearLayout getLayoutRight() {
        return (LinearLayout)this.layoutRight$delegate.getValue();
    }

    public final LinearLayout getLayoutBoth() {
        return (LinearLayout)this.layoutBoth$delegate.getValue();
    }

    public final VideoAnimationView getVideoCase() {
        return (VideoAnimationView)this.videoCase$delegate.getValue();
    }

    public final VideoAnimationView getVideoLeft() {
        return (VideoAnimationView)this.videoLeft$delegate.getValue();
    }

    public final VideoAnimationView getVideoRight() {
        return (VideoAnimationView)this.videoRight$delegate.getValue();
    }

    public final VideoAnimationView getVideoBoth() {
        return (VideoAnimationView)this.videoBoth$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryCase() {
        return (LottieAnimationView)this.animBatteryCase$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryLeft() {
        return (LottieAnimationView)this.animBatteryLeft$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryRight() {
        return (LottieAnimationView)this.animBatteryRight$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryBoth() {
        return (LottieAnimationView)this.animBatteryBoth$delegate.getValue();
    }

    public final ImageView getChargeIconCase() {
        return (ImageView)this.chargeIconCase$delegate.getValue();
    }

    public final ImageView getChargeIconLeft() {
        return (ImageView)this.chargeIconLeft$delegate.getValue();
    }

    public final ImageView getChargeIconRight() {
        return (ImageView)this.chargeIconRight$delegate.getValue();
    }

    public final ImageView getChargeIconBoth() {
        return (ImageView)this.chargeIconBoth$delegate.getValue();
    }

    public final TextView getTxtBatteryCase() {
        return (TextView)this.txtBatteryCase$delegate.getValue();
    }

    public final TextView getTxtBatteryLeft() {
        return (TextView)this.txtBatteryLeft$delegate.getValue();
    }

    public final TextView getTxtBatteryRight() {
        return (TextView)this.txtBatteryRight$delegate.getValue();
    }

    public final TextView getTxtBatteryBoth() {
        return (TextView)this.txtBatteryBoth$delegate.getValue();
    }

    public final LottieAnimationView getAnimLottieLoading() {
        return (LottieAnimationView)this.animLottieLoading$delegate.getValue();
    }

    /**
     * The lazy value is read as any Number and converted to float, so the lookup may return any
     * numeric type.
     */
    private final float getOneOfFour() {
        return ((Number)this.oneOfFour$delegate.getValue()).floatValue();
    }

    private final float getThreeOfFour() {
        return ((Number)this.threeOfFour$delegate.getValue()).floatValue();
    }

    private final float getCenter() {
        return ((Number)this.center$delegate.getValue()).floatValue();
    }

    public final int getPadding() {
        return this.padding;
    }

    // Shows the left and right pods separately around the center, without the case.
    public static void showLeftAndRightPods(Headphones3DView view, boolean animated, int leftLevel, int rightLevel, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        // Both-pods and case slots are sent -1, so they fade out when animated or turn transparent
        // at once when not.
        moveLayout(view.getLayoutBoth(), -1.0f, animated);
        moveLayout(view.getLayoutCase(), -1.0f, animated);
        // The two pods sit back to back on the center value: with center 500 and measured widths
        // 180, left is centred at 410 and spans 320 to 500, right is centred at 590 and spans 500
        // to 680. Measured width is halved with integer division, so a width of 181 also gives 90.
        moveLayout(view.getLayoutLeft(), view.getCenter() - view.getLayoutLeft().getMeasuredWidth() / 2, animated);
        moveLayout(view.getLayoutRight(), view.getCenter() + view.getLayoutRight().getMeasuredWidth() / 2, animated);
        // Hidden slots are driven to 0, so the next time one is shown its indicator animates up
        // from empty instead of from a stale level.
        view.setBatteryProgress(0, 0);
        view.setBatteryProgress(0, 1);
        view.setBatteryProgress(leftLevel, 2);
        view.setBatteryProgress(rightLevel, 3);
        // The combined icon shows only when both pods charge; the others follow their own flags,
        // and the case icon is set here even though the case slot is hidden.
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    // Shows the left and right pods in the first quarter and the case in the third quarter.
    public static void showLeftRightWithCase(int leftLevel, int rightLevel, int caseLevel, Headphones3DView view, boolean animated, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        // Only the both-pods slot is hidden; the three remaining slots are placed and each
        // receives its own level.
        moveLayout(view.getLayoutBoth(), -1.0f, animated);
        // Same back-to-back placement as showLeftAndRightPods but around oneOfFour: with oneOfFour
        // 270 and widths 160, left is centred at 190 and right at 350, meeting at 270.
        moveLayout(view.getLayoutLeft(), view.getOneOfFour() - view.getLayoutLeft().getMeasuredWidth() / 2, animated);
        moveLayout(view.getLayoutRight(), view.getOneOfFour() + view.getLayoutRight().getMeasuredWidth() / 2, animated);
        // The case slot is centred on threeOfFour itself, with no width offset, because it stands
        // alone.
        moveLayout(view.getLayoutCase(), view.getThreeOfFour(), animated);
        // Only the both-pods indicator is reset; left, right and case take the levels passed in,
        // where -1 comes from a missing part.
        view.setBatteryProgress(0, 0);
        view.setBatteryProgress(leftLevel, 2);
        view.setBatteryProgress(rightLevel, 3);
        view.setBatteryProgress(caseLevel, 1);
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    /**
     * Midpoint between center and the far side measured from padding: center 500 and padding 20
     * give 500 + (480 / 2) = 740.
     */
    public static float getCenterShifted(Headphones3DView headphones3DView) {
        return headphones3DView.getCenter() + ((headphones3DView.getCenter() - headphones3DView.padding) / 2.0f);
    }

    /**
     * Mirror of getCenterShifted on the near side: center 500 and padding 20 give 20 + 240 = 260.
     */
    public static float getPaddingShifted(Headphones3DView headphones3DView) {
        return headphones3DView.padding + ((headphones3DView.getCenter() - headphones3DView.padding) / 2.0f);
    }

    /**
     * Public entry to the default arrangement; it is always animated and leaves the charge icons
     * as they were.
     */
    public static void setDefaultState(Headphones3DView view) {
        moveToDefaultState(view);
    }

    // Shows both pods together in the first quarter and the case in the third quarter.
    public static void showBothAndCase(Headphones3DView view, boolean animated, int bothLevel, int caseLevel, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        // Same positions as moveToDefaultState, with real levels and charge icons instead of
        // zeroed indicators.
        moveLayout(view.getLayoutLeft(), -1.0f, animated);
        moveLayout(view.getLayoutRight(), -1.0f, animated);
        moveLayout(view.getLayoutCase(), view.getThreeOfFour(), animated);
        moveLayout(view.getLayoutBoth(), view.getOneOfFour(), animated);
        // Left and right indicators are reset before the shared and case levels are set, so the
        // hidden single-pod slots start from 0 next time.
        view.setBatteryProgress(0, 2);
        view.setBatteryProgress(0, 3);
        view.setBatteryProgress(bothLevel, 0);
        view.setBatteryProgress(caseLevel, 1);
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    public static void showBothCentered(Headphones3DView view, boolean animated, AirPods airPods, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        moveLayout(view.getLayoutLeft(), -1.0f, animated);
        moveLayout(view.getLayoutRight(), -1.0f, animated);
        moveLayout(view.getLayoutCase(), -1.0f, animated);
        // The shared slot is centred directly on center; the three other slots are hidden.
        moveLayout(view.getLayoutBoth(), view.getCenter(), animated);
        view.setBatteryProgress(0, 2);
        view.setBatteryProgress(0, 3);
        // Unlike showBothAndCase, the case indicator is reset here too, since the case slot is
        // hidden.
        view.setBatteryProgress(0, 1);
        AirPod leftPod = airPods.getLeftPod();
        // The shared slot takes its level from the left pod alone; a missing left pod passes -1.
        view.setBatteryProgress(leftPod != null ? leftPod.getBatteryLevel() : -1, 0);
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    /**
     * Called directly by updateAirPods when only the right level is known.
     */
    public static void showRightCentered(Headphones3DView view, boolean animated, int rightLevel, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        moveLayout(view.getLayoutBoth(), -1.0f, animated);
        moveLayout(view.getLayoutCase(), -1.0f, animated);
        moveLayout(view.getLayoutLeft(), -1.0f, animated);
        // The right slot alone is centred on center, with no width offset, unlike the side-by-side
        // arrangements.
        moveLayout(view.getLayoutRight(), view.getCenter(), animated);
        view.setBatteryProgress(0, 0);
        view.setBatteryProgress(0, 1);
        // Every other indicator is reset, leaving only the right slot with a level.
        view.setBatteryProgress(0, 2);
        view.setBatteryProgress(rightLevel, 3);
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    public static void showLeftCentered(Headphones3DView view, boolean animated, AirPods airPods, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
        moveLayout(view.getLayoutBoth(), -1.0f, animated);
        moveLayout(view.getLayoutCase(), -1.0f, animated);
        // Mirror of showRightCentered, except the left level is read from the model here instead
        // of being passed in.
        moveLayout(view.getLayoutLeft(), view.getCenter(), animated);
        moveLayout(view.getLayoutRight(), -1.0f, animated);
        view.setBatteryProgress(0, 0);
        view.setBatteryProgress(0, 1);
        AirPod leftPod = airPods.getLeftPod();
        // A missing left pod yields -1, which setBatteryProgress compares against the text "-".
        view.setBatteryProgress(leftPod != null ? leftPod.getBatteryLevel() : -1, 2);
        view.setBatteryProgress(0, 3);
        view.getChargeIconBoth().setVisibility(leftCharging && rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
        view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
    }

    /**
     * Static bridges to the private position getters, for code that only holds the view.
     */
    public static final float getOneOfFour(Headphones3DView headphones3DView) {
        return headphones3DView.getOneOfFour();
    }

    public static final float getThreeOfFour(Headphones3DView headphones3DView) {
        return headphones3DView.getThreeOfFour();
    }

    // A position of -1 hides the layout; when animated, a layout not already at the position fades out first.
    public static void moveLayout(LinearLayout viewLayout, float newPosition, boolean animated) {
        // Uses the current laid-out width; before the first layout getWidth is 0, so x is set to
        // the target position itself.
        float halfWidth = viewLayout.getWidth() / 2.0f;
        if (animated) {
            // Compares the layout's current centre with the target; a hide request with -1 differs
            // unless the centre is exactly -1, so it takes this path. The fade-out lasts half of
            // ANIMATION_DURATION, and its end action, FadeInRunnable, is handed the target
            // position and the layout.
            if (viewLayout.getX() + viewLayout.getWidth() / 2.0f != newPosition) {
                viewLayout.animate().setDuration(AppConstants.ANIMATION_DURATION / 2).alpha(0.0f).withEndAction(new FadeInRunnable(newPosition, viewLayout)).start();
            } else if (newPosition != -1.0f) {
                viewLayout.setX(newPosition - halfWidth);
                ViewPropertyAnimator animator = viewLayout.animate();
                long halfDuration = AppConstants.ANIMATION_DURATION / 2;
                animator.setStartDelay(halfDuration).setDuration(halfDuration).alpha(1.0f).start();
            }
        } else if (newPosition == -1.0f) {
            viewLayout.setAlpha(0.0f);
        } else {
            // Places the layout's centre on the target: width 200 and target 300 give x 200.
            viewLayout.setAlpha(1.0f);
            viewLayout.setX(newPosition - halfWidth);
        }
    }

    /**
     * Both-pods slot at oneOfFour and case at threeOfFour, with every indicator driven to 0
     * regardless of any model data.
     */
    private static final void moveToDefaultState(Headphones3DView view) {
        moveLayout(view.getLayoutLeft(), -1.0f, true);
        moveLayout(view.getLayoutRight(), -1.0f, true);
        moveLayout(view.getLayoutCase(), view.getThreeOfFour(), true);
        moveLayout(view.getLayoutBoth(), view.getOneOfFour(), true);
        view.setBatteryProgress(0, 2);
        view.setBatteryProgress(0, 3);
        view.setBatteryProgress(0, 0);
        view.setBatteryProgress(0, 1);
    }

    /**
     * Instant counterpart of moveLayout with an explicit visibility flag; x is set even when
     * hidden. getWidth() / 2 is integer division, so width 201 and position 300 give x 200.
     */
    public final void placeLayout(LinearLayout linearLayout, float position, boolean visible) {
        linearLayout.setX(position - linearLayout.getWidth() / 2);
        linearLayout.setAlpha(visible ? 1.0f : 0.0f);
    }

    /**
     * Any batteryType outside 0 to 3 matches no branch and does nothing.
     */
    public final void setBatteryProgress(int level, int batteryType) {
        // batteryType: 0 both, 1 case, 2 left, 3 right
        if (batteryType == 0) {
            // Returns early when the slot's text already shows this level: level 57 with text "57
            // %" returns at once, as does -1 with text "-". Any other text, including for -1,
            // falls through and starts a new animation toward level / 100.
            if (level == -1 && getTxtBatteryBoth().getText().equals("-") || getTxtBatteryBoth().getText().equals(level + " %")) {
                return;
            }
            // The previous animator for this slot is cancelled first, so only the newest animator
            // started here keeps running for the slot.
            ValueAnimator valueAnimator = this.animationBatteryBoth;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // Starts from the indicator's current Lottie progress, not from 0, so a change from 20
            // to 57 animates from 0.2 to 0.57 with no jump.
            final ValueAnimator animatorBatteryBoth = ValueAnimator.ofFloat(getAnimBatteryBoth().getProgress(), level / 100.0f);
            animatorBatteryBoth.setDuration(AppConstants.ANIMATION_DURATION);
            // A cubic Bezier from (0,0) to (1,1) with control points (0.45, 0.04) and (0, 0.995):
            // it starts slowly, then rises fast and settles gently near the end.
            animatorBatteryBoth.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
            // The listener receives this view and the slot index 0 and is called on every
            // animation frame.
            animatorBatteryBoth.addUpdateListener(new Headphones3DBatteryListener(this, 0));
            animatorBatteryBoth.start();
            // Stored after start so the next call for this slot can cancel it.
            this.animationBatteryBoth = animatorBatteryBoth;
        } else if (batteryType == 1) {
            // The case slot repeats the both-pods steps with the case text, indicator, listener
            // index 1 and animationBatteryCase.
            if (level == -1 && getTxtBatteryCase().getText().equals("-") || getTxtBatteryCase().getText().equals(level + " %")) {
                return;
            }
            ValueAnimator valueAnimator = this.animationBatteryCase;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            final ValueAnimator animatorBatteryCase = ValueAnimator.ofFloat(getAnimBatteryCase().getProgress(), level / 100.0f);
            animatorBatteryCase.setDuration(AppConstants.ANIMATION_DURATION);
            animatorBatteryCase.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
            animatorBatteryCase.addUpdateListener(new Headphones3DBatteryListener(this, 1));
            animatorBatteryCase.start();
            this.animationBatteryCase = animatorBatteryCase;
        } else if (batteryType == 2) {
            // The left slot repeats the same steps with listener index 2 and animationBatteryLeft.
            if (level == -1 && getTxtBatteryLeft().getText().equals("-") || getTxtBatteryLeft().getText().equals(level + " %")) {
                return;
            }
            ValueAnimator valueAnimator = this.animationBatteryLeft;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            final ValueAnimator animatorBatteryLeft = ValueAnimator.ofFloat(getAnimBatteryLeft().getProgress(), level / 100.0f);
            animatorBatteryLeft.setDuration(AppConstants.ANIMATION_DURATION);
            animatorBatteryLeft.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
            animatorBatteryLeft.addUpdateListener(new Headphones3DBatteryListener(this, 2));
            animatorBatteryLeft.start();
            this.animationBatteryLeft = animatorBatteryLeft;
        } else if (batteryType == 3) {
            // The right slot repeats the same steps with listener index 3 and
            // animationBatteryRight.
            if (level == -1 && getTxtBatteryRight().getText().equals("-") || getTxtBatteryRight().getText().equals(level + " %")) {
                return;
            }
            ValueAnimator valueAnimator = this.animationBatteryRight;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            final ValueAnimator animatorBatteryRight = ValueAnimator.ofFloat(getAnimBatteryRight().getProgress(), level / 100.0f);
            animatorBatteryRight.setDuration(AppConstants.ANIMATION_DURATION);
            animatorBatteryRight.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
            animatorBatteryRight.addUpdateListener(new Headphones3DBatteryListener(this, 3));
            animatorBatteryRight.start();
            this.animationBatteryRight = animatorBatteryRight;
        }
    }

    @Override
    public final void applySettings(PopupSettings settings, int modelId) {
        // Model ids 5 and 6, and every id other than 7, get the same scaled one_ video set; only
        // id 7 gets the pro_ set, unscaled.
        if (modelId == 5 || modelId == 6) {
            getVideoCase().setScaled(true);
            getVideoLeft().setScaled(true);
            getVideoRight().setScaled(true);
            getVideoBoth().setScaled(true);
            // Theme 1 picks white videos and theme 2 black; any other theme follows
            // AppUtilsKt.isDarkTheme for the view's context, which is read once here, so a later
            // system theme change needs another applySettings call.
            if (settings.getTheme() == 2 || settings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_case_white.mp4" : "video/one_case_black.mp4");
                getVideoLeft().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_left_white.mp4" : "video/one_left_black.mp4");
                getVideoRight().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_right_white.mp4" : "video/one_right_black.mp4");
                getVideoBoth().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_both_white.mp4" : "video/one_both_black.mp4");
            } else {
                if (AppUtilsKt.isDarkTheme(getContext())) {
                    getVideoCase().setVideoAndPlay("video/one_case_black.mp4");
                    getVideoLeft().setVideoAndPlay("video/one_left_black.mp4");
                    getVideoRight().setVideoAndPlay("video/one_right_black.mp4");
                    getVideoBoth().setVideoAndPlay("video/one_both_black.mp4");
                } else {
                    getVideoCase().setVideoAndPlay("video/one_case_white.mp4");
                    getVideoLeft().setVideoAndPlay("video/one_left_white.mp4");
                    getVideoRight().setVideoAndPlay("video/one_right_white.mp4");
                    getVideoBoth().setVideoAndPlay("video/one_both_white.mp4");
                }
            }
        } else if (modelId != 7) {
            getVideoCase().setScaled(true);
            getVideoLeft().setScaled(true);
            getVideoRight().setScaled(true);
            getVideoBoth().setScaled(true);
            if (settings.getTheme() == 2 || settings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_case_white.mp4" : "video/one_case_black.mp4");
                getVideoLeft().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_left_white.mp4" : "video/one_left_black.mp4");
                getVideoRight().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_right_white.mp4" : "video/one_right_black.mp4");
                getVideoBoth().setVideoAndPlay(settings.getTheme() == 1 ? "video/one_both_white.mp4" : "video/one_both_black.mp4");
            } else {
                if (AppUtilsKt.isDarkTheme(getContext())) {
                    getVideoCase().setVideoAndPlay("video/one_case_black.mp4");
                    getVideoLeft().setVideoAndPlay("video/one_left_black.mp4");
                    getVideoRight().setVideoAndPlay("video/one_right_black.mp4");
                    getVideoBoth().setVideoAndPlay("video/one_both_black.mp4");
                } else {
                    getVideoCase().setVideoAndPlay("video/one_case_white.mp4");
                    getVideoLeft().setVideoAndPlay("video/one_left_white.mp4");
                    getVideoRight().setVideoAndPlay("video/one_right_white.mp4");
                    getVideoBoth().setVideoAndPlay("video/one_both_white.mp4");
                }
            }
        } else {
            // Id 7 turns scaling off before loading the pro_ videos.
            getVideoCase().setScaled(false);
            getVideoLeft().setScaled(false);
            getVideoRight().setScaled(false);
            getVideoBoth().setScaled(false);
            if (settings.getTheme() == 2 || settings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(settings.getTheme() == 1 ? "video/pro_case_white.mp4" : "video/pro_case_black.mp4");
                getVideoLeft().setVideoAndPlay(settings.getTheme() == 1 ? "video/pro_left_white.mp4" : "video/pro_left_black.mp4");
                getVideoRight().setVideoAndPlay(settings.getTheme() == 1 ? "video/pro_right_white.mp4" : "video/pro_right_black.mp4");
                getVideoBoth().setVideoAndPlay(settings.getTheme() == 1 ? "video/pro_both_white.mp4" : "video/pro_both_black.mp4");
            } else {
                if (AppUtilsKt.isDarkTheme(getContext())) {
                    getVideoCase().setVideoAndPlay("video/pro_case_black.mp4");
                    getVideoLeft().setVideoAndPlay("video/pro_left_black.mp4");
                    getVideoRight().setVideoAndPlay("video/pro_right_black.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_both_black.mp4");
                } else {
                    getVideoCase().setVideoAndPlay("video/pro_case_white.mp4");
                    getVideoLeft().setVideoAndPlay("video/pro_left_white.mp4");
                    getVideoRight().setVideoAndPlay("video/pro_right_white.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_both_white.mp4");
                }
            }
        }
        // Style -1 hides all four indicators; styles 0 and 1 differ only in the animation file and
        // share a 45.9 by 17 dp size; style 2 uses 35 by 17 and style 3 uses 38 by 17; any other
        // value leaves the indicators as they were.
        switch (settings.getIndicatorStyle()) {
            case -1:
                getAnimBatteryCase().setVisibility(View.GONE);
                getAnimBatteryLeft().setVisibility(View.GONE);
                getAnimBatteryRight().setVisibility(View.GONE);
                getAnimBatteryBoth().setVisibility(View.GONE);
                break;
            case 0:
                getAnimBatteryCase().setAnimation("battery_1_cropped.json");
                getAnimBatteryLeft().setAnimation("battery_1_cropped.json");
                getAnimBatteryRight().setAnimation("battery_1_cropped.json");
                getAnimBatteryBoth().setAnimation("battery_1_cropped.json");
                // Each slot gets a new LinearLayout.LayoutParams with only width and height, so
                // any margins or weight set earlier on these indicators are dropped.
                getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                break;
            case 1:
                getAnimBatteryCase().setAnimation("battery_2_cropped.json");
                getAnimBatteryLeft().setAnimation("battery_2_cropped.json");
                getAnimBatteryRight().setAnimation("battery_2_cropped.json");
                getAnimBatteryBoth().setAnimation("battery_2_cropped.json");
                getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
                break;
            case 2:
                getAnimBatteryCase().setAnimation("battery_3_cropped.json");
                getAnimBatteryLeft().setAnimation("battery_3_cropped.json");
                getAnimBatteryRight().setAnimation("battery_3_cropped.json");
                getAnimBatteryBoth().setAnimation("battery_3_cropped.json");
                getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
                break;
            case 3:
                getAnimBatteryCase().setAnimation("battery_4_cropped.json");
                getAnimBatteryLeft().setAnimation("battery_4_cropped.json");
                getAnimBatteryRight().setAnimation("battery_4_cropped.json");
                getAnimBatteryBoth().setAnimation("battery_4_cropped.json");
                getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
                getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
                break;
        }
        // The loading animation is set on every call, whatever the indicator style.
        getAnimLottieLoading().setAnimation("loading_data_2.json");
        // One flag sets the percentage text visibility for all four slots.
        getTxtBatteryCase().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryLeft().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryLeft().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryRight().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryBoth().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
    }

    public AirPods getAirpods() {
        return this.airpods;
    }

    /**
     * Only stores the model; updateAirPods does not call this, so the stored model may differ from
     * the last one passed to updateAirPods.
     */
    public void setAirpods(AirPods airpods) {
        this.airpods = airpods;
    }

    public Function0 getOnClick() {
        return this.onClick;
    }

    @Override
    public void setOnClick(Function0 onClick) {
        this.onClick = onClick;
    }

    public Function0 getOnDoubleClick() {
        return this.onDoubleClick;
    }

    @Override
    public void setOnDoubleClick(Function0 onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public final ValueAnimator getAnimationBatteryBoth() {
        return this.animationBatteryBoth;
    }

    public final ValueAnimator getAnimationBatteryCase() {
        return this.animationBatteryCase;
    }

    public final ValueAnimator getAnimationBatteryLeft() {
        return this.animationBatteryLeft;
    }

    public final ValueAnimator getAnimationBatteryRight() {
        return this.animationBatteryRight;
    }

    /**
     * These setters replace the tracked animator without cancelling the one already held.
     */
    public final void setAnimationBatteryBoth(ValueAnimator animator) {
        this.animationBatteryBoth = animator;
    }

    public final void setAnimationBatteryCase(ValueAnimator animator) {
        this.animationBatteryCase = animator;
    }

    public final void setAnimationBatteryLeft(ValueAnimator animator) {
        this.animationBatteryLeft = animator;
    }

    public final void setAnimationBatteryRight(ValueAnimator animator) {
        this.animationBatteryRight = animator;
    }

    @Override
    public final void setLoading(boolean loading) {
        // Four child layouts found by id fade to transparent while loading and back to opaque
        // afterwards, while the loading Lottie does the opposite over the same ANIMATION_DURATION,
        // so the two cross-fade. If an id is not in this view's tree, findViewById returns null
        // and the animate call throws.
        ViewPropertyAnimator animator = ((LinearLayout) findViewById(2131362148)).animate().alpha(loading ? 0.0f : 1.0f);
        long duration = AppConstants.ANIMATION_DURATION;
        animator.setDuration(duration).start();
        ((LinearLayout) findViewById(2131362150)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(duration).start();
        ((LinearLayout) findViewById(2131362151)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(duration).start();
        ((LinearLayout) findViewById(2131362149)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(duration).start();
        // The loading animation's alpha is the inverse of the layouts', so exactly one of the two
        // groups ends up visible.
        getAnimLottieLoading().animate().alpha(loading ? 1.0f : 0.0f).setDuration(duration).start();
    }

    @Override
    public final void updateAirPods(AirPods airpods, boolean animate) {
        // A missing case or pod reads as level -1 and not charging, so every branch below works
        // only on ints and booleans.
        AirCase airCaseForLevel = airpods.getCase();
        int caseLevel = airCaseForLevel != null ? airCaseForLevel.getBatteryLevel() : -1;
        AirPod leftPodForLevel = airpods.getLeftPod();
        final int leftLevel = leftPodForLevel != null ? leftPodForLevel.getBatteryLevel() : -1;
        AirPod rightPodForLevel = airpods.getRightPod();
        final int rightLevel = rightPodForLevel != null ? rightPodForLevel.getBatteryLevel() : -1;
        AirPod leftPodForCharging = airpods.getLeftPod();
        final boolean leftCharging = leftPodForCharging != null ? leftPodForCharging.isCharging() : false;
        AirPod rightPodForCharging = airpods.getRightPod();
        final boolean rightCharging = rightPodForCharging != null ? rightPodForCharging.isCharging() : false;
        AirCase airCaseForCharging = airpods.getCase();
        final boolean caseCharging = airCaseForCharging != null ? airCaseForCharging.isCharging() : false;
        // With a known case level the case slot is shown; otherwise the branches from the else-if
        // onward choose among pod-only arrangements.
        if (caseLevel != -1) {
            // True when the pods cannot share one slot: different levels, an unknown left level,
            // or different charging. Left 60 and right 45 qualify; left 60 and right 60, both not
            // charging, do not.
            if (leftLevel != rightLevel || leftLevel == -1 || leftCharging != rightCharging) {
                // Checks the model stored by setAirpods, not the argument: if either stored pod
                // has level -1, nothing is posted and the method returns.
                if (!(getAirpods() != null && getAirpods().getLeftPod() != null && getAirpods().getLeftPod().getBatteryLevel() == -1) && !(getAirpods() != null && getAirpods().getRightPod() != null && getAirpods().getRightPod().getBatteryLevel() == -1)) {
                    // Posted on a main-looper Handler so view changes run on the main thread
                    // whichever thread calls this; the work runs later, after this method returns.
                    new Handler(Looper.getMainLooper()).post(() -> showLeftRightWithCase(leftLevel, rightLevel, caseLevel, this, animate, leftCharging, rightCharging, caseCharging));
                    return;
                }
                // Reached when a stored pod has level -1; no arrangement change is posted for this
                // update.
                return;
            }
            // Equal known levels with matching charging, and a case: HeadphonesRunnable receives
            // the left level as the shared level, the case level and 0.
            new Handler(Looper.getMainLooper()).post(new HeadphonesRunnable(leftLevel, caseLevel, 0, this, animate, leftCharging, rightCharging, caseCharging));
        } else if (leftLevel == rightLevel && leftLevel != -1 && leftCharging == rightCharging) {
            new Handler(Looper.getMainLooper()).post(new PopupRunnable(this, animate, airpods, leftCharging, rightCharging, caseCharging, 0));
        } else if (leftLevel != -1 && rightLevel != -1) {
            new Handler(Looper.getMainLooper()).post(new HeadphonesRunnable(leftLevel, rightLevel, 1, this, animate, leftCharging, rightCharging, caseCharging));
        } else if (leftLevel != -1 && rightLevel == -1) {
            new Handler(Looper.getMainLooper()).post(new PopupRunnable(this, animate, airpods, leftCharging, rightCharging, caseCharging, 1));
        } else if (leftLevel == -1 && rightLevel != -1) {
            new Handler(Looper.getMainLooper()).post(() -> showRightCentered(this, animate, rightLevel, leftCharging, rightCharging, caseCharging));
        }
    }

    @Override
    public final void hide() {
        // Posts LayoutRunnable with this view and 0 to the main thread; the view does not change
        // until the main looper runs it.
        new Handler(Looper.getMainLooper()).post(new LayoutRunnable(this, 0));
    }
}
