/*
 * Draws a three-panel headset popup (left earbud, case, right earbud) out of Lottie animations and
 * text labels, and animates it as the device reported by `AirPods` changes. `applySettings` tints
 * every animation, picks the battery and model asset files and registers a global layout listener.
 * `setLayoutState` slides the three panels into one of four arrangements. `updateLeftState` and
 * `updateRightState` drive each earbud animation's progress, and `updateBatteryPercent` drives the
 * battery gauges. The running animators are kept in fields so that a later update cancels the
 * earlier one before starting from the current progress. `updateAirPods` and `setLoading` do not
 * touch views directly but post runnables to the main looper, so they may be called from any
 * thread.
 */
package com.cyroro.materialpods.view.popup;

import runnables.AirPodsUpdateRunnable;

import kotlin.jvm.functions.Function0;

import listeners.LayoutListener;

import app.donation.AppUtilsKt;

import animation.AnimatorProgressListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scan.AppConstants;
import app.scan.ScanActionTask;

import app.ui.headphones.ClickDebounceListener;
import app.ui.headphones.HeadphonesFlatBatteryListener;
import app.ui.headphones.LayoutState;
import app.ui.headphones.HeadphonesControlView;
import app.ui.headphones.StateIndexMap;
import app.ui.headphones.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.cyroro.materialpods.model.AIRPOD_STATE;
import com.cyroro.materialpods.model.AirPod;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.PopupSettings;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Child views and layout measurements are all resolved lazily through `ViewFinder` objects on
 * first access, so none of the getters below should be called before the view hierarchy they look
 * up exists.
 */
public final class HeadphonesFlatView extends FrameLayout implements HeadphonesControlView {
    /**
     * Fixed string exposed through `getTAG()`.
     */
    public final String tag;
    /**
     * Duration in milliseconds of the layout-progress animation only; panel slides and pod and
     * battery animators use `AppConstants.ANIMATION_DURATION` instead.
     */
    public final long animationDuration;
    public AirPods airpods;
    /**
     * Current earbud and battery animators; each update method cancels the one stored here before
     * replacing it, so only one animator per gauge drives its progress at a time.
     */
    public ValueAnimator animationLeft;
    public ValueAnimator animationRight;
    public ValueAnimator animBatteryLeft;
    public ValueAnimator animBatteryRight;
    public ValueAnimator animBatteryCase;

    /**
     * Lazily computed horizontal measurements, unboxed to float by the private getters below; the
     * `setLayoutState` branches use them as slide targets.
     */
    public final Lazy halfSegment;
    public final Lazy positionFirst;
    public final Lazy positionSecond;
    public final Lazy positionThird;
    public final Lazy positionCenter;
    public final Lazy positionCenterFirst;
    public final Lazy positionCenterSecond;

    /**
     * Lazily resolved child views, cast to their concrete widget type by the public getters at the
     * end of the class.
     */
    public final Lazy layoutCase;
    public final Lazy layoutCaseFull;
    public final Lazy layoutLeftFull;
    public final Lazy layoutRightFull;
    public final Lazy lottieLoading;

    public final Lazy animLottieLeft;
    public final Lazy animLottieRight;
    public final Lazy animLottieCase;
    public final Lazy animLottieCaseLeft;
    public final Lazy animLottieCaseRight;

    public final Lazy animLottieBatteryCase;
    public final Lazy animLottieBatteryLeft;
    public final Lazy animLottieBatteryRight;

    public final Lazy layoutBatteryCase;
    public final Lazy layoutBatteryLeft;
    public final Lazy layoutBatteryRight;

    public final Lazy txtPercentageCase;
    public final Lazy txtPercentageLeft;
    public final Lazy txtPercentageRight;

    /**
     * Arrangement last applied by `setLayoutState`; a request for the same state is ignored, so
     * panels are not re-animated.
     */
    public LayoutState lastState;

    /**
     * Earbud states recorded only when an earbud animation actually starts, not when the target
     * progress was already reached.
     */
    public AIRPOD_STATE leftAnimState;
    public AIRPOD_STATE rightAnimState;

    /**
     * Settings from the most recent `applySettings` call.
     */
    public PopupSettings currentSettings;
    public Function0 onClick;
    public Function0 onDoubleClick;

    /**
     * Passed to the superclass constructor as the default style attribute, meaning no default
     * style.
     */
    public static final int ZERO = 0;

    /**
     * Static accessors that expose the private lazy measurements to other classes; the first and
     * third-named of these return the same value.
     */
    public static float positionSecondOf(HeadphonesFlatView v) { return v.getPositionSecond(); }
    public static final float firstPositionOf(HeadphonesFlatView v) { return v.getPositionFirst(); }
    public static final float secondPositionOf(HeadphonesFlatView v) { return v.getPositionSecond(); }
    public static final float thirdPositionOf(HeadphonesFlatView v) { return v.getPositionThird(); }

    /**
     * Multiples of the half-segment width; for example, with a half segment of 40 px, `segmentTwo`
     * gives 80 and `segmentFive` gives 200.
     */
    public static float segmentOne(HeadphonesFlatView v) { return v.getHalfSegment() * 1f; }
    public static float segmentTwo(HeadphonesFlatView v) { return v.getHalfSegment() * 2f; }
    public static float segmentFour(HeadphonesFlatView v) { return v.getHalfSegment() * 4f; }
    public static float segmentFive(HeadphonesFlatView v) { return v.getHalfSegment() * 5f; }

    /**
     * Animates a panel so that its horizontal centre lands on `x`, fading it in or out at the same
     * time; the width is halved with integer division, so for a width of 201 and x = 500 the left
     * edge goes to 400.
     */
    public static void slideLayout(LinearLayout layout, float x, boolean visible) {
        layout.animate()
                .setDuration(AppConstants.ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .x(x - layout.getWidth() / 2)
                .alpha(visible ? 1.0f : 0.0f)
                .start();
    }

    /**
     * Same centring as `slideLayout` but applied immediately without animation; it needs a
     * measured width, since a zero width would put the left edge rather than the centre at `x`.
     */
    public static void placeLayoutAt(float x, LinearLayout layout) {
        layout.setX(x - layout.getWidth() / 2);
    }

    /**
     * Forces the lazy value and accepts any boxed numeric type by going through `Number` before
     * converting to float.
     */
    private final float getHalfSegment() {
        return ((Number) halfSegment.getValue()).floatValue();
    }

    private final float getPositionFirst() {
        return ((Number) positionFirst.getValue()).floatValue();
    }
    private final float getPositionSecond() {
        return ((Number) positionSecond.getValue()).floatValue();
    }
    private final float getPositionThird() {
        return ((Number) positionThird.getValue()).floatValue();
    }
    private final float getPositionCenter() {
        return ((Number) positionCenter.getValue()).floatValue();
    }

    private final float getPositionCenterFirst() {
        return ((Number) positionCenterFirst.getValue()).floatValue();
    }
    private final float getPositionCenterSecond() {
        return ((Number) positionCenterSecond.getValue()).floatValue();
    }

    /**
     * Only wires up lazy lookups and initial state; no child view is touched here, so inflation
     * can happen after construction.
     */
    public HeadphonesFlatView(Context context, AttributeSet attrs) {
        super(context, attrs, ZERO);
        tag = "HEADPHONES VIEW";
        animationDuration = 1500;

        // Each `ViewFinder` carries this view and a selector index; the lookup runs only when the
        // matching getter is first called.
        halfSegment = LazyKt.lazy(new ViewFinder(this, 10));
        positionFirst = LazyKt.lazy(new ViewFinder(this, 2));
        positionSecond = LazyKt.lazy(new ViewFinder(this, 9));
        positionThird = LazyKt.lazy(new ViewFinder(this, 11));
        positionCenter = LazyKt.lazy(new ViewFinder(this, 12));
        positionCenterFirst = LazyKt.lazy(new ViewFinder(this, 13));
        positionCenterSecond = LazyKt.lazy(new ViewFinder(this, 14));
        layoutCase = LazyKt.lazy(new ViewFinder(this, 15));
        layoutCaseFull = LazyKt.lazy(new ViewFinder(this, 16));
        layoutLeftFull = LazyKt.lazy(new ViewFinder(this, 17));
        layoutRightFull = LazyKt.lazy(new ViewFinder(this, 18));
        lottieLoading = LazyKt.lazy(new ViewFinder(this, 19));
        animLottieLeft = LazyKt.lazy(new ViewFinder(this, 20));
        animLottieRight = LazyKt.lazy(new ViewFinder(this, 21));
        animLottieCase = LazyKt.lazy(new ViewFinder(this, 22));
        animLottieCaseLeft = LazyKt.lazy(new ViewFinder(this, 23));
        animLottieCaseRight = LazyKt.lazy(new ViewFinder(this, 24));
        animLottieBatteryCase = LazyKt.lazy(new ViewFinder(this, 25));
        animLottieBatteryLeft = LazyKt.lazy(new ViewFinder(this, 0));
        animLottieBatteryRight = LazyKt.lazy(new ViewFinder(this, 1));
        layoutBatteryCase = LazyKt.lazy(new ViewFinder(this, 3));
        layoutBatteryLeft = LazyKt.lazy(new ViewFinder(this, 4));
        layoutBatteryRight = LazyKt.lazy(new ViewFinder(this, 5));
        txtPercentageCase = LazyKt.lazy(new ViewFinder(this, 6));
        txtPercentageLeft = LazyKt.lazy(new ViewFinder(this, 7));
        txtPercentageRight = LazyKt.lazy(new ViewFinder(this, 8));

        // Clicks on the whole frame go through `ClickDebounceListener` rather than straight to
        // `onClick`.
        setOnClickListener(new ClickDebounceListener(this, 3));
        // Starting from `NORMAL_STATE` means a first `setLayoutState(NORMAL_STATE)` does no
        // sliding and only clears the loading indicator.
        lastState = LayoutState.NORMAL_STATE;
        AIRPOD_STATE defaultState = AIRPOD_STATE.SOMEWHERE;
        // Both earbuds start as `SOMEWHERE`, the same fallback `updateAirPods` uses for a missing
        // pod or state.
        rightAnimState = leftAnimState = defaultState;
    }

    /**
     * Applies colour, battery style, percentage visibility and model assets from the settings; it
     * must run before the update methods are useful, because it loads the animation files whose
     * progress they animate.
     */
    @Override
    public final void applySettings(PopupSettings settings, int modelId) {
        // Stored before anything else so that it is set even if a later step throws.
        currentSettings = settings;
        // When colour changing is off, the tints from the Lottie files themselves are kept and no
        // callbacks are added.
        if (settings.getChange_colors()) {
            int color;
            // Material colours need API 31 (`VERSION_CODES.S`) or later; on older devices, or when
            // they are not enabled, the day/night colours from the settings are used.
            if (settings.getUse_material_colors() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int matStyle = settings.getMaterial_colors_style();
                // Style 0 gives the accent colour, 1 the on-surface colour, 2 the
                // on-surface-variant colour; any other value falls back to the accent colour.
                if (matStyle == 0) {
                    color = AppUtilsKt.getThemedColor(getContext(), AppConstants.ACCENT_COLORS);
                } else if (matStyle == 1) {
                    color = AppUtilsKt.getThemedColor(getContext(), AppConstants.ON_SURFACE_COLORS);
                } else if (matStyle == 2) {
                    color = AppUtilsKt.getThemedColor(getContext(), AppConstants.ON_SURFACE_VARIANT_COLORS);
                } else {
                    color = AppUtilsKt.getThemedColor(getContext(), AppConstants.ACCENT_COLORS);
                }
            } else {
                // Chooses between the night and day colour from the settings according to the
                // current theme.
                boolean isDark = AppUtilsKt.isDarkTheme(getContext());
                color = isDark ? settings.getContent_color_night() : settings.getContent_color_day();
            }
            // A single colour filter and callback is shared by the case and earbud animations.
            final SimpleColorFilter filter = new SimpleColorFilter(color);
            // The `**` key path matches every layer in a Lottie composition, so the whole
            // animation is tinted.
            final KeyPath keyPath = new KeyPath("**");
            final LottieValueCallback callback = new LottieValueCallback(filter);
            getAnim_lottie_case().addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
            getAnim_lottie_case_left().addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
            getAnim_lottie_case_right().addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
            getAnim_lottie_left().addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
            getAnim_lottie_right().addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
            // A second filter of the same colour covers the three battery gauges and the loading
            // animation.
            final SimpleColorFilter batteryFilter = new SimpleColorFilter(color);
            final KeyPath batteryKeyPath = new KeyPath("**");
            final LottieValueCallback batteryCallback = new LottieValueCallback(batteryFilter);
            getAnim_lottie_battery_case().addValueCallback(batteryKeyPath, LottieProperty.COLOR_FILTER, batteryCallback);
            getAnim_lottie_battery_left().addValueCallback(batteryKeyPath, LottieProperty.COLOR_FILTER, batteryCallback);
            getAnim_lottie_battery_right().addValueCallback(batteryKeyPath, LottieProperty.COLOR_FILTER, batteryCallback);
            getLottie_loading().addValueCallback(batteryKeyPath, LottieProperty.COLOR_FILTER, batteryCallback);
            // The percentage labels get the same colour so that text and graphics match.
            getTxt_percentage_case().setTextColor(color);
            getTxt_percentage_left().setTextColor(color);
            getTxt_percentage_right().setTextColor(color);
        }

        // -1 hides the battery gauges; 0 to 3 each select a battery asset for all three gauges;
        // any other value leaves the gauges and their current assets untouched.
        int indicatorStyle = settings.getIndicatorStyle();
        if (indicatorStyle != -1) {
            if (indicatorStyle != 0) {
                if (indicatorStyle != 1) {
                    if (indicatorStyle != 2) {
                        // Style 3 loads the cropped four-segment battery for case, left and right
                        // alike.
                        if (indicatorStyle == 3) {
                            getAnim_lottie_battery_case().setAnimation("battery_4_cropped.json");
                            getAnim_lottie_battery_left().setAnimation("battery_4_cropped.json");
                            getAnim_lottie_battery_right().setAnimation("battery_4_cropped.json");
                        }
                    } else {
                        getAnim_lottie_battery_case().setAnimation("battery_v3.json");
                        getAnim_lottie_battery_left().setAnimation("battery_v3.json");
                        getAnim_lottie_battery_right().setAnimation("battery_v3.json");
                    }
                } else {
                    getAnim_lottie_battery_case().setAnimation("battery.json");
                    getAnim_lottie_battery_left().setAnimation("battery.json");
                    getAnim_lottie_battery_right().setAnimation("battery.json");
                }
            } else {
                getAnim_lottie_battery_case().setAnimation("battery_grey.json");
                getAnim_lottie_battery_left().setAnimation("battery_grey.json");
                getAnim_lottie_battery_right().setAnimation("battery_grey.json");
            }
        } else {
            // Only visibility changes here; the gauges keep whatever animation they had loaded.
            getAnim_lottie_battery_case().setVisibility(View.GONE);
            getAnim_lottie_battery_left().setVisibility(View.GONE);
            getAnim_lottie_battery_right().setVisibility(View.GONE);
        }

        // One flag controls all three percentage labels together.
        getTxt_percentage_case().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxt_percentage_left().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxt_percentage_right().setVisibility(settings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        // The loading animation asset does not depend on the model.
        getLottie_loading().setAnimation("loading_data_2.json");

        // The model ID chooses five matching assets: empty case, case with left pod, case with
        // right pod, left pod and right pod. IDs 0 to 3 have their own cases.
        switch (modelId) {
            case 0:
                getAnim_lottie_case().setAnimation("case_empty_gen_one.json");
                getAnim_lottie_case_left().setAnimation("case_left.json");
                getAnim_lottie_case_right().setAnimation("case_right.json");
                getAnim_lottie_left().setAnimation("airpod_left.json");
                getAnim_lottie_right().setAnimation("airpod_right.json");
                break;
            case 1:
                getAnim_lottie_case().setAnimation("case_empty_gen_two.json");
                getAnim_lottie_case_left().setAnimation("case_left.json");
                getAnim_lottie_case_right().setAnimation("case_right.json");
                getAnim_lottie_left().setAnimation("airpod_left.json");
                getAnim_lottie_right().setAnimation("airpod_right.json");
                break;
            case 2:
                getAnim_lottie_case().setAnimation("case_empty_pro.json");
                getAnim_lottie_case_left().setAnimation("case_left_pro.json");
                getAnim_lottie_case_right().setAnimation("case_right_pro.json");
                getAnim_lottie_left().setAnimation("pro_left.json");
                getAnim_lottie_right().setAnimation("pro_right.json");
                break;
            case 3:
                getAnim_lottie_case().setAnimation("beats_case_test1.json");
                getAnim_lottie_case_left().setAnimation("beats_case_left.json");
                getAnim_lottie_case_right().setAnimation("beats_case_right.json");
                getAnim_lottie_left().setAnimation("beats_left.json");
                getAnim_lottie_right().setAnimation("beats_right.json");
                break;
            // IDs outside 0 to 3 are checked explicitly; 8 and 76 share one asset set, 41 and 51
            // share another, and every other ID gets the same set as ID 0.
            default:
                if (modelId == 8 || modelId == 76) {
                    getAnim_lottie_case().setAnimation("case_empty_3.json");
                    getAnim_lottie_case_left().setAnimation("case_left_3.json");
                    getAnim_lottie_case_right().setAnimation("case_right_3.json");
                    getAnim_lottie_left().setAnimation("airpod_left_3.json");
                    getAnim_lottie_right().setAnimation("airpod_right_3.json");
                } else if (modelId == 41 || modelId == 51) {
                    getAnim_lottie_case().setAnimation("case_empty_pro_2_v2.json");
                    getAnim_lottie_case_left().setAnimation("case_left_pro_2.json");
                    getAnim_lottie_case_right().setAnimation("case_right_pro_2.json");
                    getAnim_lottie_left().setAnimation("airpod_left_pro_2.json");
                    getAnim_lottie_right().setAnimation("airpod_right_pro_2.json");
                } else {
                    getAnim_lottie_case().setAnimation("case_empty_gen_one.json");
                    getAnim_lottie_case_left().setAnimation("case_left.json");
                    getAnim_lottie_case_right().setAnimation("case_right.json");
                    getAnim_lottie_left().setAnimation("airpod_left.json");
                    getAnim_lottie_right().setAnimation("airpod_right.json");
                }
                break;
        }

        // Registers a global layout listener built from index 11 and this view; it is added again
        // on every call to this method.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(11, this));
    }

    /**
     * Clears the loading indicator, then slides the three panels to the positions of the requested
     * arrangement and runs the layout-progress animation, forwards for ordinal 0 and backwards for
     * all others.
     */
    public final void setLayoutState(final LayoutState state) {
        // `setLoading` posts to the main looper, so the loading indicator is hidden after this
        // method returns, not during it.
        this.setLoading(false);
        // A repeated state is skipped entirely, which also means no layout-progress animation is
        // started for it.
        if (state != lastState) {
            // Layout targets depend on the position of the state in its enum
            switch (state.ordinal()) {
                // Ordinal 0 shows all three panels side by side at the first, second and third
                // positions and plays the progress animation forward.
                case 0:
                    slideLayout(getLayout_left_full(), getPositionFirst(), true);
                    slideLayout(getLayout_case_full(), getPositionSecond(), true);
                    slideLayout(getLayout_right_full(), getPositionThird(), true);
                    animateLayoutProgress(true);
                    break;
                // Ordinal 1 moves the left panel to the centre and fades out the case and right
                // panels.
                case 1:
                    slideLayout(getLayout_left_full(), getPositionCenter(), true);
                    slideLayout(getLayout_case_full(), getPositionSecond(), false);
                    slideLayout(getLayout_right_full(), getPositionThird(), false);
                    animateLayoutProgress(false);
                    break;
                // Ordinal 2 is the mirror of ordinal 1: only the right panel stays visible, moved
                // to the centre.
                case 2:
                    slideLayout(getLayout_left_full(), getPositionFirst(), false);
                    slideLayout(getLayout_case_full(), getPositionSecond(), false);
                    slideLayout(getLayout_right_full(), getPositionCenter(), true);
                    animateLayoutProgress(false);
                    break;
                // Ordinal 3 hides the case and places the two earbud panels at the two centre
                // positions.
                case 3:
                    slideLayout(getLayout_left_full(), getPositionCenterFirst(), true);
                    slideLayout(getLayout_case_full(), getPositionSecond(), false);
                    slideLayout(getLayout_right_full(), getPositionCenterSecond(), true);
                    animateLayoutProgress(false);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Recorded only after a branch has run; an unknown ordinal throws before the state
            // changes.
            lastState = state;
        }
    }

    /**
     * Runs a 0→1 animation when `isMaxState` is true and 1→0 otherwise; the values are handed to
     * `AnimatorProgressListener` with index 3, and this animator is not stored, so it is never
     * cancelled by later calls.
     */
    public final void animateLayoutProgress(final boolean isMaxState) {
        final ValueAnimator animator = ValueAnimator.ofFloat(
                isMaxState ? 0.0f : 1.0f,
                isMaxState ? 1.0f : 0.0f
        );
        animator.addUpdateListener(
                new AnimatorProgressListener(animator, 3, this));
        animator.setDuration(animationDuration);
        // Cubic Bézier easing with control points (0.45, 0.04) and (0, 0.995): a slow start, a
        // fast middle and a long settle; the pod and battery animators use the same curve.
        animator.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
        animator.start();
    }

    /**
     * Maps the pod state through `StateIndexMap.podStateCases` to a branch that sets the
     * case-overlay alpha and a target progress, then animates the left earbud animation from its
     * current progress to that target.
     */
    public final void updateLeftState(final AIRPOD_STATE state) {
        // Default target, kept by branches 1 and 4.
        float position = 0.5f;
        // The switch goes by the mapped value, not by the raw ordinal, so reordering
        // `AIRPOD_STATE` only needs the map updated.
        switch (StateIndexMap.podStateCases[state.ordinal()]) {
            case 1:
                getAnim_lottie_case_left().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_left().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                break;
            case 2:
                getAnim_lottie_case_left().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_left().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                position = 1.0f;
                break;
            // Branch 3 is the only one that shows the case-with-left-pod overlay, and it moves the
            // earbud animation to its start (0.0); branch 2 moves it to its end (1.0).
            case 3:
                getAnim_lottie_case_left().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_left().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                position = 0.0f;
                break;
            case 4:
                getAnim_lottie_case_left().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_left().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Exact float comparison: when the animation already rests on the target, nothing is
        // restarted and `leftAnimState` keeps its previous value.
        if (getAnim_lottie_left().getProgress() == position) return;

        // Cancelling first stops an older animator from overwriting the progress while the new one
        // runs.
        if (this.animationLeft != null) this.animationLeft.cancel();
        this.leftAnimState = state;
        // Starting from the live progress makes an interrupted animation continue smoothly rather
        // than jump; for example, a cancelled run at 0.3 toward 1.0 followed by a target of 0.0
        // animates 0.3→0.0.
        final float startProgress = getAnim_lottie_left().getProgress();
        this.animationLeft = ValueAnimator.ofFloat(startProgress, position);
        if (animationLeft != null) {
            // `HeadphonesFlatBatteryListener` with index 0 applies the animated values; the right
            // earbud uses index 4.
            animationLeft.addUpdateListener(new HeadphonesFlatBatteryListener(this, 0));
        }
        if (animationLeft != null) animationLeft.setDuration(AppConstants.ANIMATION_DURATION);
        if (animationLeft != null) animationLeft.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
        if (animationLeft != null) animationLeft.start();
    }

    /**
     * Right-side counterpart of `updateLeftState`: same branch table, same targets and easing, but
     * it acts on the right views and on `animationRight`.
     */
    public final void updateRightState(final AIRPOD_STATE state) {
        float position = 0.5f;
        switch (StateIndexMap.podStateCases[state.ordinal()]) {
            case 1:
                getAnim_lottie_case_right().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_right().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                break;
            case 2:
                getAnim_lottie_case_right().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_right().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                position = 1.0f;
                break;
            case 3:
                getAnim_lottie_case_right().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_right().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                position = 0.0f;
                break;
            case 4:
                getAnim_lottie_case_right().animate().alpha(0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                getAnim_lottie_battery_right().animate().alpha(1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // As on the left side, an unchanged target leaves both the animator and `rightAnimState`
        // untouched.
        if (getAnim_lottie_right().getProgress() == position) return;

        if (this.animationRight != null) this.animationRight.cancel();
        this.rightAnimState = state;
        final float startProgress = getAnim_lottie_right().getProgress();
        this.animationRight = ValueAnimator.ofFloat(startProgress, position);
        if (animationRight != null) {
            animationRight.addUpdateListener(new HeadphonesFlatBatteryListener(this, 4));
        }
        if (animationRight != null) animationRight.setDuration(AppConstants.ANIMATION_DURATION);
        if (animationRight != null) animationRight.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
        if (animationRight != null) animationRight.start();
    }

    /**
     * Animates one battery gauge from its current progress to `percentage / 100`, for example 75 →
     * 0.75. Side 1 is left, 2 is case, 3 is right; any other side does nothing.
     */
    public final void updateBatteryPercent(int percentage, int side) {
        float position;
        switch (side) {
            case 1:
                // The target is computed before the early returns; for -1 it is -0.01.
                position = (float) percentage / 100;
                // -1 is skipped when the label already shows `-`, so repeated resets do not
                // restart the animation.
                if (percentage == -1 && getTxt_percentage_left().getText().equals("-")) return;
                // Also skipped when the label already shows this value in the form `75 %`; the
                // label text is compared rather than the gauge progress, so an update that does
                // not change the label repeats the animation.
                if (getTxt_percentage_left().getText().equals(percentage + " %")) return;
                // Any running animator for the same gauge is cancelled so two do not drive it at
                // once.
                if (this.animBatteryLeft != null) this.animBatteryLeft.cancel();
                // Starts from the gauge's current progress so that a retarget continues from where
                // it was cancelled.
                final float startLeft = getAnim_lottie_battery_left().getProgress();
                final ValueAnimator animatorLeft = ValueAnimator.ofFloat(startLeft, position);
                animatorLeft.setDuration(AppConstants.ANIMATION_DURATION);
                animatorLeft.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
                animatorLeft.addUpdateListener(new HeadphonesFlatBatteryListener(this, 1));
                animatorLeft.start();
                // Stored after `start()` so the next call on this side can cancel it.
                this.setAnimBatteryLeft(animatorLeft);
                break;
            // Case gauge, with listener index 2.
            case 2:
                position = (float) percentage / 100;
                if (percentage == -1 && getTxt_percentage_case().getText().equals("-")) return;
                if (getTxt_percentage_case().getText().equals(percentage + " %")) return;
                if (this.animBatteryCase != null) this.animBatteryCase.cancel();
                final float startCase = getAnim_lottie_battery_case().getProgress();
                final ValueAnimator animatorCase = ValueAnimator.ofFloat(startCase, position);
                animatorCase.setDuration(AppConstants.ANIMATION_DURATION);
                animatorCase.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
                animatorCase.addUpdateListener(new HeadphonesFlatBatteryListener(this, 2));
                animatorCase.start();
                this.setAnimBatteryCase(animatorCase);
                break;
            // Right gauge, with listener index 3; only the order of setup calls differs from the
            // left branch.
            case 3:
                position = (float) percentage / 100;
                if (percentage == -1 && getTxt_percentage_right().getText().equals("-")) return;
                if (getTxt_percentage_right().getText().equals(percentage + " %")) return;
                if (this.animBatteryRight != null) this.animBatteryRight.cancel();
                final float startRight = getAnim_lottie_battery_right().getProgress();
                final ValueAnimator animatorRight = ValueAnimator.ofFloat(startRight, position);
                animatorRight.setDuration(AppConstants.ANIMATION_DURATION);
                animatorRight.addUpdateListener(new HeadphonesFlatBatteryListener(this, 3));
                animatorRight.setInterpolator(new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f));
                animatorRight.start();
                this.setAnimBatteryRight(animatorRight);
                break;
        }
    }

    /**
     * Turns a missing pod or a null pod state into `SOMEWHERE` for each side, then posts
     * `AirPodsUpdateRunnable` to the main looper with both states and the device object, so the
     * views are changed only on the UI thread.
     */
    @Override
    public final void updateAirPods(AirPods airPods, boolean animate) {
        // Left and right are resolved independently, so one missing pod does not affect the other.
        final AirPod leftPod = airPods.getLeftPod();
        AIRPOD_STATE leftState = leftPod != null ? leftPod.getState() : null;
        if (leftState == null) {
            leftState = AIRPOD_STATE.SOMEWHERE;
        }
        final AirPod rightPod = airPods.getRightPod();
        AIRPOD_STATE rightState = rightPod != null ? rightPod.getState() : null;
        if (rightState == null) {
            rightState = AIRPOD_STATE.SOMEWHERE;
        }
        new Handler(Looper.getMainLooper()).post(new AirPodsUpdateRunnable(this, leftState, rightState, airPods, 2));
    }

    /**
     * Posts a `ScanActionTask` carrying the flag to the main looper instead of changing the
     * loading views directly, so it is safe to call from background callbacks.
     */
    @Override
    public final void setLoading(boolean loading) {
        new Handler(Looper.getMainLooper()).post(new ScanActionTask(this, loading, 1));
    }

    /**
     * Plain field accessors; nothing in this class reads `airpods` itself.
     */
    public void setAirpods(AirPods airPods) {
        this.airpods = airPods;
    }

    public AirPods getAirpods() {
        return this.airpods;
    }

    /**
     * Resets the popup to the normal layout, both earbuds in the case, and every battery gauge to
     * -1; each call is skipped where that state is already showing.
     */
    @Override
    public final void hide() {
        // Runs first, which also clears the loading indicator through `setLoading(false)`.
        this.setLayoutState(LayoutState.NORMAL_STATE);
        this.updateLeftState(AIRPOD_STATE.IN_CASE);
        this.updateRightState(AIRPOD_STATE.IN_CASE);
        // -1 for sides 1, 2 and 3 resets the left, case and right gauges respectively.
        updateBatteryPercent(-1, 1);
        updateBatteryPercent(-1, 2);
        updateBatteryPercent(-1, 3);
    }

    /**
     * Each widget getter forces its lazy lookup and casts the result; a view of another type would
     * fail here with a `ClassCastException`.
     */
    public final LinearLayout getLayout_left_full() {
        return (LinearLayout) this.layoutLeftFull.getValue();
    }

    public final LinearLayout getLayout_case_full() {
        return (LinearLayout) this.layoutCaseFull.getValue();
    }

    public final LinearLayout getLayout_right_full() {
        return (LinearLayout) this.layoutRightFull.getValue();
    }

    /**
     * The loading animation gets its asset and the battery tint in `applySettings`.
     */
    public final LottieAnimationView getLottie_loading() {
        return (LottieAnimationView) this.lottieLoading.getValue();
    }

    public final LottieAnimationView getAnim_lottie_left() {
        return (LottieAnimationView) this.animLottieLeft.getValue();
    }

    public final LottieAnimationView getAnim_lottie_right() {
        return (LottieAnimationView) this.animLottieRight.getValue();
    }

    public final LottieAnimationView getAnim_lottie_case() {
        return (LottieAnimationView) this.animLottieCase.getValue();
    }

    public final LottieAnimationView getAnim_lottie_case_left() {
        return (LottieAnimationView) this.animLottieCaseLeft.getValue();
    }

    public final LottieAnimationView getAnim_lottie_case_right() {
        return (LottieAnimationView) this.animLottieCaseRight.getValue();
    }

    public final LottieAnimationView getAnim_lottie_battery_case() {
        return (LottieAnimationView) this.animLottieBatteryCase.getValue();
    }

    public final LottieAnimationView getAnim_lottie_battery_left() {
        return (LottieAnimationView) this.animLottieBatteryLeft.getValue();
    }

    public final LottieAnimationView getAnim_lottie_battery_right() {
        return (LottieAnimationView) this.animLottieBatteryRight.getValue();
    }

    public final TextView getTxt_percentage_case() {
        return (TextView) this.txtPercentageCase.getValue();
    }

    public final TextView getTxt_percentage_left() {
        return (TextView) this.txtPercentageLeft.getValue();
    }

    public final TextView getTxt_percentage_right() {
        return (TextView) this.txtPercentageRight.getValue();
    }

    /**
     * `setLastState` overwrites the guard that `setLayoutState` compares against, so setting it to
     * the requested state makes the next slide to that state a no-op.
     */
    public final LayoutState getLastState() {
        return this.lastState;
    }

    public final void setLastState(LayoutState layoutState) {
        this.lastState = layoutState;
    }

    /**
     * The case container is typed as `FrameLayout`, unlike the `LinearLayout` panels that
     * `slideLayout` moves.
     */
    public final FrameLayout getLayout_case() {
        return (FrameLayout) this.layoutCase.getValue();
    }

    /**
     * These accessors read and write the same fields that `updateLeftState` and `updateRightState`
     * set when an animation starts.
     */
    public final AIRPOD_STATE getLeftAnimState() {
        return this.leftAnimState;
    }

    public final void setLeftAnimState(AIRPOD_STATE status) {
        this.leftAnimState = status;
    }

    public final LinearLayout getLayout_battery_case() {
        return (LinearLayout) this.layoutBatteryCase.getValue();
    }

    public final LinearLayout getLayout_battery_left() {
        return (LinearLayout) this.layoutBatteryLeft.getValue();
    }

    public final LinearLayout getLayout_battery_right() {
        return (LinearLayout) this.layoutBatteryRight.getValue();
    }

    public final AIRPOD_STATE getRightAnimState() {
        return this.rightAnimState;
    }

    public final void setRightAnimState(AIRPOD_STATE status) {
        this.rightAnimState = status;
    }

    /**
     * Returns null until `applySettings` has run.
     */
    public final PopupSettings getCurrentSettings() {
        return currentSettings;
    }

    public final void setCurrentSettings(PopupSettings settings) {
        currentSettings = settings;
    }

    /**
     * Click callbacks are only stored here; this class never invokes them itself.
     */
    public Function0 getOnClick() {
        return onClick;
    }

    /**
     * Required by `HeadphonesControlView`; it replaces any earlier callback.
     */
    @Override
    public void setOnClick(Function0 listener) {
        this.onClick = listener;
    }

    public Function0 getOnDoubleClick() {
        return this.onDoubleClick;
    }

    @Override
    public void setOnDoubleClick(Function0 listener) {
        this.onDoubleClick = listener;
    }

    /**
     * The animator getters and setters expose the same fields that the update methods cancel, so a
     * replacement set here is the one the next update cancels.
     */
    public final ValueAnimator getAnimBatteryCase() {
        return animBatteryCase;
    }

    public final void setAnimBatteryCase(ValueAnimator animator) {
        this.animBatteryCase = animator;
    }

    public final ValueAnimator getAnimBatteryLeft() {
        return animBatteryLeft;
    }

    public final void setAnimBatteryLeft(ValueAnimator animator) {
        this.animBatteryLeft = animator;
    }

    public final ValueAnimator getAnimBatteryRight() {
        return animBatteryRight;
    }

    public final void setAnimBatteryRight(ValueAnimator animator) {
        this.animBatteryRight = animator;
    }

    /**
     * Earbud animators; null until the first update that starts one.
     */
    public final ValueAnimator getAnimationLeft() {
        return animationLeft;
    }

    public final void setAnimationLeft(ValueAnimator animator) {
        this.animationLeft = animator;
    }

    public final ValueAnimator getAnimationRight() {
        return animationRight;
    }

    public final void setAnimationRight(ValueAnimator animator) {
        this.animationRight = animator;
    }

    /**
     * Returns the fixed value set in the constructor.
     */
    public final String getTAG() {
        return this.tag;
    }
}
