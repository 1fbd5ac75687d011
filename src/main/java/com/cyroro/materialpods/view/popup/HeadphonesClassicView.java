/*
 * Shows battery state for a headset as up to four groups: case, left, right and a merged pair.
 * Each group has a Lottie indicator, percentage text and a charge icon, and the case and merged
 * groups also pair a video with a still image. updateAirPods snapshots levels and charging flags
 * and posts applyBatteryState to the main thread, which picks an arrangement, slides groups with
 * animateLayoutTo, drives indicators through animateBatteryLevel and toggles icons and media.
 * applySettings chooses media by model id and theme and sets the indicator style. Child views and
 * three anchor x values resolve lazily on first use, and one running animator per group is kept so
 * the next level change can cancel it.
 */
package com.cyroro.materialpods.view.popup;

import runnables.DispatchRunnable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref.ObjectRef;

import listeners.LayoutListener;

import app.donation.AppUtilsKt;

import animators.BatteryAnimationListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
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
import app.ui.headphones.ClassicFadeInRunnable;
import app.ui.headphones.HeadphonesClassicViewLookup;
import popups.MediaMode;
import app.ui.headphones.HeadphonesControlView;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Overrides updateAirPods, applySettings, hide, setLoading and the two click-callback setters of
 * HeadphonesControlView. Several static helpers below take the view, or one of its layouts, as an
 * argument instead of using this.
 */
public final class HeadphonesClassicView extends FrameLayout implements HeadphonesControlView {

    public final String TAG = "HEADPHONES VIEW";
    /**
     * Click callbacks stored through the interface setters and read back through the getters; no
     * code in this class calls them directly.
     */
    public Function0 onClick;
    public Function0 onDoubleClick;

    public static final int INITIAL_STATE = 0;

    /**
     * Each delegate below wraps a HeadphonesClassicViewLookup built in the constructor with this
     * view and an index. The getters cast the cached result to the expected type, so a value of
     * another type fails with ClassCastException on first access rather than at construction.
     */
    public final Lazy videoCase$delegate;
    public final Lazy videoBoth$delegate;
    public final Lazy imgCase$delegate;
    public final Lazy imgBoth$delegate;
    public final Lazy imgLeft$delegate;
    public final Lazy imgRight$delegate;
    public final Lazy layoutCase$delegate;
    public final Lazy layoutLeft$delegate;
    public final Lazy layoutRight$delegate;
    public final Lazy layoutBoth$delegate;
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
    public final Lazy center$delegate;
    public final Lazy oneOfFour$delegate;
    public final Lazy threeOfFour$delegate;
    /**
     * Pixel padding added on each side of the span computed by leftBoundOf and rightBoundOf; the
     * constructor derives it from zero dp.
     */
    public final int padding;

    /**
     * Cubic Bezier easing with control points (0.45, 0.04) and (0, 0.995), shared by every battery
     * level animator started in animateBatteryLevel.
     */
    public final PathInterpolator customInterpolator = new PathInterpolator(0.45f, 0.04f, 0.0f, 0.995f);
    /**
     * Last headset model given to setAirpods. applyBatteryState reads this field, not its own
     * argument, when deciding whether separate pods may be shown, and updateAirPods never writes
     * it.
     */
    public AirPods airpods;
    /**
     * Running level animator per group, written at the end of animateBatteryLevel and cancelled
     * there before a replacement starts, so a new level change for a group stops that group's
     * previous animation first.
     */
    public ValueAnimator animationBatteryCase;
    public ValueAnimator animationBatteryLeft;
    public ValueAnimator animationBatteryRight;
    public ValueAnimator animationBatteryBoth;

    /**
     * Handler on the main looper; updateAirPods and hide post through it so their view changes run
     * on the UI thread whichever thread calls them.
     */
    public final Handler mainHandler;

    /**
     * Only registers lazy lookups, the main handler and two listeners; no child view or anchor
     * value is computed until its getter first runs.
     */
    public HeadphonesClassicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.padding = AppUtilsKt.dpToPxInt(0);
        // The index passed with each lookup does not follow field order (center uses 0,
        // chargeIconRight uses 1), so a new or changed delegate must keep exactly the index its
        // value needs.
        this.center$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 0));
        this.oneOfFour$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 2));
        this.threeOfFour$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 9));
        this.layoutCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 10));
        this.layoutLeft$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 12));
        this.layoutRight$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 13));
        this.layoutBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 14));
        this.videoCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 15));
        this.videoBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 16));
        this.imgCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 17));
        this.imgBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 11));
        this.imgLeft$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 18));
        this.imgRight$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 19));
        this.animBatteryCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 20));
        this.animBatteryLeft$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 21));
        this.animBatteryRight$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 22));
        this.animBatteryBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 23));
        this.chargeIconCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 24));
        this.chargeIconLeft$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 25));
        this.chargeIconRight$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 1));
        this.chargeIconBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 3));
        this.txtBatteryCase$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 4));
        this.txtBatteryLeft$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 5));
        this.txtBatteryRight$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 6));
        this.txtBatteryBoth$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 7));
        this.animLottieLoading$delegate = LazyKt.lazy(new HeadphonesClassicViewLookup(this, 8));
        this.mainHandler = new Handler(Looper.getMainLooper());
        setOnClickListener(new ClickDebounceListener(this, 2));
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(10, this));
    }

    /**
     * Anchor values come back from the lazy delegate as a boxed Number and are unboxed to float.
     * The first call computes and caches the value, and later calls return the cached one.
     */
    private final float getCenter() {
        return ((Number) this.center$delegate.getValue()).floatValue();
    }

    private final float getOneOfFour() {
        return ((Number) this.oneOfFour$delegate.getValue()).floatValue();
    }

    private final float getThreeOfFour() {
        return ((Number) this.threeOfFour$delegate.getValue()).floatValue();
    }

    /**
     * Moves a group by fading it out and handing off to ClassicFadeInRunnable, unless its
     * horizontal centre already equals targetX; callers pass -1 for groups that are not part of
     * the chosen arrangement. Example: a layout 200 px wide at x 300 has centre 400, so a targetX
     * of 400 re-applies x 300 and fades it in instead of moving it.
     */
    public static void animateLayoutTo(float targetX, LinearLayout linearLayout) {
        boolean atTarget = false;
        // Exact float comparison of the centre, so a position off by a fraction of a pixel counts
        // as not at target and takes the fade-out path.
        if (linearLayout.getWidth() / 2.0f + linearLayout.getX() == targetX) {
            atTarget = true;
        }
        long duration = AppConstants.ANIMATION_DURATION / 2;
        if (atTarget) {
            // A group whose centre already equals -1 gets no animation at all and keeps whatever
            // alpha it has.
            if (targetX != -1.0f) {
                linearLayout.setX(targetX - (linearLayout.getWidth() / 2.0f));
                // The start delay equals the fade duration, so this fade-in begins only after the
                // half-length fade-outs started alongside it for other groups have finished.
                linearLayout.animate().setStartDelay(duration).setDuration(duration).alpha(1.0f).start();
                return;
            }
            return;
        }
        // Fades to 0 first. ClassicFadeInRunnable receives the target, the layout and the same
        // half duration, and decides where the group ends up and how it reappears.
        linearLayout.animate().setDuration(duration).alpha(0.0f).withEndAction(new ClassicFadeInRunnable(targetX, linearLayout, duration)).start();
    }

    /**
     * Chooses one of six arrangements, based on which levels are known (-1 means unknown) and
     * whether the pods match. With the case known, matching pods show the merged group at
     * oneOfFour beside the case at threeOfFour; otherwise separate pods flank oneOfFour. Without
     * the case, matching pods centre the merged group, two differing known pods flank the centre,
     * and a single known pod is centred alone. When the case and both pod levels are unknown, no
     * branch runs and the view stays as it was.
     */
    public static void applyBatteryState(int caseLevel, int leftLevel, int rightLevel, boolean leftCharging, boolean rightCharging, HeadphonesClassicView view, boolean caseCharging, AirPods airPods) {
        if (caseLevel != -1) {
            // Example: left 80 and right 80, both not charging, gives the merged layout. Left 80
            // charging with right 80 not charging falls through to the separate layout because the
            // flags differ.
            if (leftLevel == rightLevel && leftLevel != -1 && leftCharging == rightCharging) {
                animateLayoutTo(-1.0f, view.getLayoutLeft());
                animateLayoutTo(-1.0f, view.getLayoutRight());
                animateLayoutTo(view.getThreeOfFour(), view.getLayoutCase());
                animateLayoutTo(view.getOneOfFour(), view.getLayoutBoth());
                // Hidden groups are driven to 0 so their indicators rest at zero progress. The
                // merged group shows leftLevel, which equals rightLevel here.
                view.animateBatteryLevel(0, 2);
                view.animateBatteryLevel(0, 3);
                view.animateBatteryLevel(leftLevel, 0);
                view.animateBatteryLevel(caseLevel, 1);
                // The merged icon needs both pods charging, while each single icon follows its own
                // flag, even for groups being hidden.
                view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
                view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
                view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
                view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
                // Merged and case groups both play their video in this arrangement.
                crossfadeVideoImage(view.getVideoBoth(), view.getImgBoth(), MediaMode.VIDEO);
                crossfadeVideoImage(view.getVideoCase(), view.getImgCase(), MediaMode.VIDEO);
                return;
            }
            // Separate pods are only shown when both report a known battery level
            AirPods current = view.getAirpods();
            // The guard reads the view's airpods field, not the airPods argument, and a null field
            // or missing pod skips the check. Returning here leaves every group, level, icon and
            // media slot exactly as it was.
            if (current != null) {
                AirPod leftPod = current.getLeftPod();
                if (leftPod != null && leftPod.getBatteryLevel() == -1) {
                    return;
                }
            }
            AirPods current2 = view.getAirpods();
            if (current2 != null) {
                AirPod rightPod = current2.getRightPod();
                if (rightPod != null && rightPod.getBatteryLevel() == -1) {
                    return;
                }
            }
            animateLayoutTo(-1.0f, view.getLayoutBoth());
            // Left is centred half its measured width left of oneOfFour and right half its width
            // to the right, so the two meet at oneOfFour. The halving is integer division: with
            // oneOfFour 270 and a measured width of 101, the left target is 270 - 50 = 220.
            animateLayoutTo(view.getOneOfFour() - (view.getLayoutLeft().getMeasuredWidth() / 2), view.getLayoutLeft());
            animateLayoutTo(view.getOneOfFour() + (view.getLayoutRight().getMeasuredWidth() / 2), view.getLayoutRight());
            animateLayoutTo(view.getThreeOfFour(), view.getLayoutCase());
            // The merged indicator is emptied, and each pod and the case get their own level.
            view.animateBatteryLevel(0, 0);
            view.animateBatteryLevel(leftLevel, 2);
            view.animateBatteryLevel(rightLevel, 3);
            view.animateBatteryLevel(caseLevel, 1);
            view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
            view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
            // Separate pods switch both media slots to their still images.
            crossfadeVideoImage(view.getVideoBoth(), view.getImgBoth(), MediaMode.IMAGE);
            crossfadeVideoImage(view.getVideoCase(), view.getImgCase(), MediaMode.IMAGE);
        } else if (leftLevel == rightLevel && leftLevel != -1 && leftCharging == rightCharging) {
            animateLayoutTo(-1.0f, view.getLayoutLeft());
            animateLayoutTo(-1.0f, view.getLayoutRight());
            animateLayoutTo(-1.0f, view.getLayoutCase());
            animateLayoutTo(view.getCenter(), view.getLayoutBoth());
            view.animateBatteryLevel(0, 2);
            view.animateBatteryLevel(0, 3);
            view.animateBatteryLevel(0, 1);
            // The merged level is re-read from the airPods argument rather than taken from
            // leftLevel; when called from updateAirPods, both come from the same left pod, so they
            // agree.
            view.animateBatteryLevel(airPods.getLeftPod() != null ? airPods.getLeftPod().getBatteryLevel() : -1, 0);
            view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
            view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
            crossfadeVideoImage(view.getVideoBoth(), view.getImgBoth(), MediaMode.VIDEO);
            // Unlike the case-known merged layout, the case slot shows its still image while the
            // merged slot plays video.
            crossfadeVideoImage(view.getVideoCase(), view.getImgCase(), MediaMode.IMAGE);
        } else if (leftLevel != -1 && rightLevel != -1) {
            animateLayoutTo(-1.0f, view.getLayoutBoth());
            animateLayoutTo(-1.0f, view.getLayoutCase());
            // Same meeting placement as the case-known layout, but around getCenter.
            animateLayoutTo(view.getCenter() - (view.getLayoutLeft().getMeasuredWidth() / 2), view.getLayoutLeft());
            animateLayoutTo(view.getCenter() + (view.getLayoutRight().getMeasuredWidth() / 2), view.getLayoutRight());
            view.animateBatteryLevel(0, 0);
            view.animateBatteryLevel(0, 1);
            view.animateBatteryLevel(leftLevel, 2);
            view.animateBatteryLevel(rightLevel, 3);
            view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
            view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
        } else if (leftLevel != -1 && rightLevel == -1) {
            animateLayoutTo(-1.0f, view.getLayoutBoth());
            animateLayoutTo(-1.0f, view.getLayoutCase());
            animateLayoutTo(view.getCenter(), view.getLayoutLeft());
            animateLayoutTo(-1.0f, view.getLayoutRight());
            view.animateBatteryLevel(0, 0);
            view.animateBatteryLevel(0, 1);
            view.animateBatteryLevel(airPods.getLeftPod() != null ? airPods.getLeftPod().getBatteryLevel() : -1, 2);
            view.animateBatteryLevel(0, 3);
            view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
            view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
        } else if (leftLevel == -1 && rightLevel != -1) {
            animateLayoutTo(-1.0f, view.getLayoutBoth());
            animateLayoutTo(-1.0f, view.getLayoutCase());
            animateLayoutTo(-1.0f, view.getLayoutLeft());
            animateLayoutTo(view.getCenter(), view.getLayoutRight());
            view.animateBatteryLevel(0, 0);
            view.animateBatteryLevel(0, 1);
            view.animateBatteryLevel(0, 2);
            view.animateBatteryLevel(rightLevel, 3);
            view.getChargeIconBoth().setVisibility((leftCharging && rightCharging) ? View.VISIBLE : View.GONE);
            view.getChargeIconLeft().setVisibility(leftCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconRight().setVisibility(rightCharging ? View.VISIBLE : View.GONE);
            view.getChargeIconCase().setVisibility(caseCharging ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Public entry to applyDefaultState. Unlike updateAirPods it posts nothing and runs on the
     * calling thread, so callers must already be on the main thread.
     */
    public static void resetToDefaultState(HeadphonesClassicView view) {
        applyDefaultState(view);
    }

    /**
     * Left edge of a 160 dp span centred on getCenter and widened by padding. Example: if
     * dpToPxInt(160) returns 420 and padding is 0, a centre of 540 gives 540 - 0 - 210 = 330. An
     * odd pixel width loses half a pixel to integer division.
     */
    public static float leftBoundOf(HeadphonesClassicView view) {
        return view.getCenter() - view.padding - AppUtilsKt.dpToPxInt(160) / 2;
    }

    /**
     * Mirror of leftBoundOf: the same half span and padding are added to the centre, so both
     * bounds are symmetric around getCenter.
     */
    public static float rightBoundOf(HeadphonesClassicView view) {
        return view.getCenter() + view.padding + AppUtilsKt.dpToPxInt(160) / 2;
    }

    /**
     * Static access to the lazy quarter anchors, whose instance getters are private.
     */
    public static final float oneOfFourOf(HeadphonesClassicView view) {
        return view.getOneOfFour();
    }

    public static final float threeOfFourOf(HeadphonesClassicView view) {
        return view.getThreeOfFour();
    }

    /**
     * Swaps which of the pair is visible by animating their alphas in opposite directions at the
     * same time, over half of ANIMATION_DURATION. Any mode other than IMAGE, including VIDEO,
     * shows the video.
     */
    public static void crossfadeVideoImage(VideoAnimationView videoView, ImageView imageView, MediaMode mode) {
        long duration = AppConstants.ANIMATION_DURATION / 2;
        if (mode == MediaMode.IMAGE) {
            videoView.animate().setDuration(duration).alpha(0.0f).start();
            imageView.animate().setDuration(duration).alpha(1.0f).start();
        } else {
            videoView.animate().setDuration(duration).alpha(1.0f).start();
            imageView.animate().setDuration(duration).alpha(0.0f).start();
        }
    }

    /**
     * Same arrangement as the case-known merged layout, with every indicator driven to 0 and no
     * change to icons or media.
     */
    private static final void applyDefaultState(HeadphonesClassicView headphonesClassicView) {
        animateLayoutTo(-1.0f, headphonesClassicView.getLayoutLeft());
        animateLayoutTo(-1.0f, headphonesClassicView.getLayoutRight());
        animateLayoutTo(headphonesClassicView.getThreeOfFour(), headphonesClassicView.getLayoutCase());
        animateLayoutTo(headphonesClassicView.getOneOfFour(), headphonesClassicView.getLayoutBoth());
        headphonesClassicView.animateBatteryLevel(0, 2);
        headphonesClassicView.animateBatteryLevel(0, 3);
        headphonesClassicView.animateBatteryLevel(0, 0);
        headphonesClassicView.animateBatteryLevel(0, 1);
    }

    /**
     * Snapshots levels and charging flags into locals on the calling thread, then posts
     * applyBatteryState so its view changes happen on the main looper.
     */
    @Override // app.ui.headphones.HeadphonesControlView
    public final void updateAirPods(AirPods airPods, boolean animate) {
        AirCase airCase = airPods.getCase();
        // A missing case or pod becomes level -1, the value applyBatteryState treats as unknown,
        // and a missing part is never reported as charging.
        int caseLevel = airCase != null ? airCase.getBatteryLevel() : -1;
        AirPod leftPod = airPods.getLeftPod();
        int leftLevel = leftPod != null ? leftPod.getBatteryLevel() : -1;
        AirPod rightPod = airPods.getRightPod();
        int rightLevel = rightPod != null ? rightPod.getBatteryLevel() : -1;
        boolean leftCharging = leftPod != null ? leftPod.isCharging() : false;
        boolean rightCharging = rightPod != null ? rightPod.isCharging() : false;
        boolean caseCharging = airCase != null ? airCase.isCharging() : false;
        // The lambda captures the final locals, so later changes to the AirPods objects before the
        // post runs do not alter these values. airPods itself is still read inside
        // applyBatteryState when a pod level is re-read.
        this.mainHandler.post(() -> applyBatteryState(caseLevel, leftLevel, rightLevel, leftCharging, rightCharging, this, caseCharging, airPods));
    }

    /**
     * View getters: each resolves its lazy delegate once and casts the result. Whichever of
     * applyBatteryState, applySettings or setLoading first touches a view pays for its lookup.
     */
    public final VideoAnimationView getVideoCase() {
        return (VideoAnimationView) this.videoCase$delegate.getValue();
    }

    public final VideoAnimationView getVideoBoth() {
        return (VideoAnimationView) this.videoBoth$delegate.getValue();
    }

    public final ImageView getImgCase() {
        return (ImageView) this.imgCase$delegate.getValue();
    }

    public final ImageView getImgBoth() {
        return (ImageView) this.imgBoth$delegate.getValue();
    }

    public final ImageView getImgLeft() {
        return (ImageView) this.imgLeft$delegate.getValue();
    }

    public final ImageView getImgRight() {
        return (ImageView) this.imgRight$delegate.getValue();
    }

    public final LinearLayout getLayoutCase() {
        return (LinearLayout) this.layoutCase$delegate.getValue();
    }

    public final LinearLayout getLayoutLeft() {
        return (LinearLayout) this.layoutLeft$delegate.getValue();
    }

    public final LinearLayout getLayoutRight() {
        return (LinearLayout) this.layoutRight$delegate.getValue();
    }

    public final LinearLayout getLayoutBoth() {
        return (LinearLayout) this.layoutBoth$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryCase() {
        return (LottieAnimationView) this.animBatteryCase$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryLeft() {
        return (LottieAnimationView) this.animBatteryLeft$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryRight() {
        return (LottieAnimationView) this.animBatteryRight$delegate.getValue();
    }

    public final LottieAnimationView getAnimBatteryBoth() {
        return (LottieAnimationView) this.animBatteryBoth$delegate.getValue();
    }

    public final ImageView getChargeIconCase() {
        return (ImageView) this.chargeIconCase$delegate.getValue();
    }

    public final ImageView getChargeIconLeft() {
        return (ImageView) this.chargeIconLeft$delegate.getValue();
    }

    public final ImageView getChargeIconRight() {
        return (ImageView) this.chargeIconRight$delegate.getValue();
    }

    public final ImageView getChargeIconBoth() {
        return (ImageView) this.chargeIconBoth$delegate.getValue();
    }

    public final TextView getTxtBatteryCase() {
        return (TextView) this.txtBatteryCase$delegate.getValue();
    }

    public final TextView getTxtBatteryLeft() {
        return (TextView) this.txtBatteryLeft$delegate.getValue();
    }

    public final TextView getTxtBatteryRight() {
        return (TextView) this.txtBatteryRight$delegate.getValue();
    }

    public final TextView getTxtBatteryBoth() {
        return (TextView) this.txtBatteryBoth$delegate.getValue();
    }

    public final LottieAnimationView getAnimLottieLoading() {
        return (LottieAnimationView) this.animLottieLoading$delegate.getValue();
    }

    // target: 0 = both, 1 = case, 2 = left, 3 = right
    public final void animateBatteryLevel(int level, int target) {
        // Kotlin ObjectRef holders let the text and indicator chosen below be handed as references
        // to BatteryAnimationListener.
        ObjectRef textRef = new ObjectRef();
        ObjectRef animationRef = new ObjectRef();
        ValueAnimator runningAnimator;
        // Selects the text, indicator and running animator of the group named by target.
        if (target == 0) {
            textRef.element = getTxtBatteryBoth();
            animationRef.element = getAnimBatteryBoth();
            runningAnimator = this.animationBatteryBoth;
        } else if (target == 1) {
            textRef.element = getTxtBatteryCase();
            animationRef.element = getAnimBatteryCase();
            runningAnimator = this.animationBatteryCase;
        } else if (target == 2) {
            textRef.element = getTxtBatteryLeft();
            animationRef.element = getAnimBatteryLeft();
            runningAnimator = this.animationBatteryLeft;
        } else if (target == 3) {
            textRef.element = getTxtBatteryRight();
            animationRef.element = getAnimBatteryRight();
            runningAnimator = this.animationBatteryRight;
        } else {
            // Any other target leaves both refs null, so the check below returns without animating
            // or storing anything.
            runningAnimator = null;
        }
        // Also stops when a getter yields null.
        if (animationRef.element == null || textRef.element == null) {
            return;
        }
        // Skips work when nothing would change: an unknown level (-1) returns at once if the text
        // already reads "-". Otherwise the current text is compared with the level followed by "
        // %".
        if (level != -1 || !((TextView) textRef.element).getText().equals("-")) {
            CharSequence text = ((TextView) textRef.element).getText();
            // Example: level 85 builds "85 %"; if the text already equals that, the indicator is
            // left alone and no animator is replaced.
            if (text != null && text.equals(level + " %")) {
                return;
            }
        } else {
            return;
        }
        // Cancelling before the progress is read below means the new animation starts from the
        // value the old one stopped at, instead of two animators driving the same indicator.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        // Animates from the indicator's current progress to level / 100, so 85 ends at 0.85 and 0
        // empties the indicator.
        ValueAnimator batteryAnimator = ValueAnimator.ofFloat(((LottieAnimationView) animationRef.element).getProgress(), level / 100.0f);
        batteryAnimator.setDuration(AppConstants.ANIMATION_DURATION);
        batteryAnimator.setInterpolator(this.customInterpolator);
        // The listener receives both refs and the value 2; how each frame updates the indicator
        // and text is defined there.
        batteryAnimator.addUpdateListener(new BatteryAnimationListener(animationRef, 2, textRef));
        batteryAnimator.start();
        // Stores the new animator in the slot for target. Targets 0 to 2 map directly, and the
        // final else can only be reached with target 3, because other values returned earlier.
        if (target == 0) {
            this.animationBatteryBoth = batteryAnimator;
        } else if (target == 1) {
            this.animationBatteryCase = batteryAnimator;
        } else if (target == 2) {
            this.animationBatteryLeft = batteryAnimator;
        } else {
            this.animationBatteryRight = batteryAnimator;
        }
    }

    /**
     * Configures media per model id, then indicator style, the loading animation and percentage
     * visibility. Theme 1 forces the day or white videos and theme 2 the night or black ones, and
     * neither loads still images. Any other theme follows isDarkTheme and also loads the case,
     * merged, left and right images. Model ids not listed change no media, and only the settings
     * after the model block apply.
     */
    @Override // app.ui.headphones.HeadphonesControlView
    public final void applySettings(PopupSettings popupSettings, int modelId) {
        // Each model branch turns video scaling off; only model 13 below turns it on.
        if (modelId == 20) {
            getVideoCase().setScaled(false);
            getVideoBoth().setScaled(false);
            if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/three_case_alternative_day.mp4" : "video/three_case_alternative_night.mp4");
                getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/three_both_alternative_day.mp4" : "video/three_both_alternative_night.mp4");
            } else {
                Context context = getContext();
                if (AppUtilsKt.isDarkTheme(context)) {
                    getVideoCase().setVideoAndPlay("video/three_case_alternative_night.mp4");
                    getVideoBoth().setVideoAndPlay("video/three_both_alternative_night.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231226);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231222);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231230);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231234);
                } else {
                    getVideoCase().setVideoAndPlay("video/three_case_alternative_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/three_both_alternative_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231225);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231221);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231229);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231233);
                }
            }
        } else if (modelId == 21) {
            getVideoCase().setScaled(false);
            getVideoBoth().setScaled(false);
            if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/three_case_classic_day.mp4" : "video/three_case_classic_night.mp4");
                getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/three_both_classic_day.mp4" : "video/three_both_classic_night.mp4");
            } else {
                Context context = getContext();
                if (AppUtilsKt.isDarkTheme(context)) {
                    getVideoCase().setVideoAndPlay("video/three_case_classic_night.mp4");
                    getVideoBoth().setVideoAndPlay("video/three_both_classic_night.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231228);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231224);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231232);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231236);
                } else {
                    getVideoCase().setVideoAndPlay("video/three_case_classic_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/three_both_classic_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231227);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231223);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231231);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231235);
                }
            }
        } else if (modelId == 42) {
            getVideoCase().setScaled(false);
            getVideoBoth().setScaled(false);
            if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_2_case_alternative_day.mp4" : "video/pro_2_case_alternative_night.mp4");
                getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_2_both_alternative_day.mp4" : "video/pro_2_both_alternative_night.mp4");
            } else {
                Context context = getContext();
                if (AppUtilsKt.isDarkTheme(context)) {
                    getVideoCase().setVideoAndPlay("video/pro_2_case_alternative_night.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_2_both_alternative_night.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231203);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231199);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231207);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231211);
                } else {
                    getVideoCase().setVideoAndPlay("video/pro_2_case_alternative_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_2_both_alternative_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231202);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231198);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231206);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231210);
                }
            }
        } else if (modelId == 43 || modelId == 50) {
            getVideoCase().setScaled(false);
            getVideoBoth().setScaled(false);
            if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_2_case_classic_day.mp4" : "video/pro_2_case_classic_night.mp4");
                getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_2_both_classic_day.mp4" : "video/pro_2_both_classic_night.mp4");
            } else {
                Context context = getContext();
                if (AppUtilsKt.isDarkTheme(context)) {
                    getVideoCase().setVideoAndPlay("video/pro_2_case_classic_night.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_2_both_classic_night.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231205);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231201);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231207);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231213);
                } else {
                    getVideoCase().setVideoAndPlay("video/pro_2_case_classic_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_2_both_classic_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231204);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231200);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231208);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231212);
                }
            }
        } else if (modelId == 75) {
            getVideoCase().setScaled(false);
            getVideoBoth().setScaled(false);
            if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/four_case_day.mp4" : "video/four_case_night.mp4");
                getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/four_both_day.mp4" : "video/four_both_night.mp4");
            } else {
                Context context = getContext();
                if (AppUtilsKt.isDarkTheme(context)) {
                    getVideoCase().setVideoAndPlay("video/four_case_night.mp4");
                    getVideoBoth().setVideoAndPlay("video/four_both_night.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231185);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231183);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231187);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231189);
                } else {
                    getVideoCase().setVideoAndPlay("video/four_case_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/four_both_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231184);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231182);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231186);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231188);
                }
            }
        } else {
            // Remaining ids go through a switch in which each case breaks after the first asset
            // set it applies, so the forced-theme path skips the image loads just as the branches
            // above do.
            switch (modelId) {
                case 10: {
                    getVideoCase().setScaled(false);
                    getVideoBoth().setScaled(false);
                    if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                        getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_case_classic_white.mp4" : "video/pro_case_classic_black.mp4");
                        getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/pro_both_classic_white.mp4" : "video/pro_both_classic_black.mp4");
                        break;
                    }
                    Context context = getContext();
                    if (AppUtilsKt.isDarkTheme(context)) {
                        getVideoCase().setVideoAndPlay("video/pro_case_classic_night.mp4");
                        getVideoBoth().setVideoAndPlay("video/pro_both_classic_night.mp4");
                        AppUtilsKt.loadImageResource(getImgCase(), 2131231216);
                        AppUtilsKt.loadImageResource(getImgBoth(), 2131231215);
                        AppUtilsKt.loadImageResource(getImgLeft(), 2131231218);
                        AppUtilsKt.loadImageResource(getImgRight(), 2131231220);
                        break;
                    }
                    getVideoCase().setVideoAndPlay("video/pro_case_classic_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/pro_both_classic_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231202);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231214);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231217);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231219);
                    break;
                }
                case 11:
                case 12: {
                    getVideoCase().setScaled(false);
                    getVideoBoth().setScaled(false);
                    if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                        getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/one_case_classic_white.mp4" : "video/one_case_classic_black.mp4");
                        getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/one_both_classic_white.mp4" : "video/one_both_classic_black.mp4");
                        break;
                    }
                    Context context = getContext();
                    if (AppUtilsKt.isDarkTheme(context)) {
                        getVideoCase().setVideoAndPlay("video/one_case_classic_night.mp4");
                        getVideoBoth().setVideoAndPlay("video/one_both_classic_night.mp4");
                        AppUtilsKt.loadImageResource(getImgCase(), 2131231193);
                        AppUtilsKt.loadImageResource(getImgBoth(), 2131231191);
                        AppUtilsKt.loadImageResource(getImgLeft(), 2131231195);
                        AppUtilsKt.loadImageResource(getImgRight(), 2131231197);
                        break;
                    }
                    getVideoCase().setVideoAndPlay("video/one_case_classic_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/one_both_classic_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231192);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231190);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231194);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231196);
                    break;
                }
                case 13: {
                    // The only model with scaled videos.
                    getVideoCase().setScaled(true);
                    getVideoBoth().setScaled(true);
                    if (popupSettings.getTheme() == 2 || popupSettings.getTheme() == 1) {
                        getVideoCase().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/beats_black_case_day.mp4" : "video/beats_black_case_night.mp4");
                        getVideoBoth().setVideoAndPlay(popupSettings.getTheme() == 1 ? "video/beats_black_both_day.mp4" : "video/beats_black_both_night.mp4");
                        break;
                    }
                    Context context = getContext();
                    if (AppUtilsKt.isDarkTheme(context)) {
                        getVideoCase().setVideoAndPlay("video/beats_black_case_night.mp4");
                        getVideoBoth().setVideoAndPlay("video/beats_black_both_night.mp4");
                        AppUtilsKt.loadImageResource(getImgCase(), 2131231170);
                        AppUtilsKt.loadImageResource(getImgBoth(), 2131231168);
                        AppUtilsKt.loadImageResource(getImgLeft(), 2131231164);
                        AppUtilsKt.loadImageResource(getImgRight(), 2131231166);
                        break;
                    }
                    getVideoCase().setVideoAndPlay("video/beats_black_case_day.mp4");
                    getVideoBoth().setVideoAndPlay("video/beats_black_both_day.mp4");
                    AppUtilsKt.loadImageResource(getImgCase(), 2131231169);
                    AppUtilsKt.loadImageResource(getImgBoth(), 2131231167);
                    AppUtilsKt.loadImageResource(getImgLeft(), 2131231163);
                    AppUtilsKt.loadImageResource(getImgRight(), 2131231165);
                    break;
                }
                // Unknown ids leave videos, images and scaling untouched.
                default:
                    break;
            }
        }
        // Style -1 hides all four indicators. Styles 0 to 3 pick a Lottie file and a size 17 dp
        // high: 45.9 dp wide for 0 and 1, 35 dp for 2 and 38 dp for 3. Any other value leaves the
        // indicators as they were.
        int indicatorStyle = popupSettings.getIndicatorStyle();
        if (indicatorStyle == -1) {
            getAnimBatteryCase().setVisibility(View.GONE);
            getAnimBatteryLeft().setVisibility(View.GONE);
            getAnimBatteryRight().setVisibility(View.GONE);
            getAnimBatteryBoth().setVisibility(View.GONE);
        } else if (indicatorStyle == 0) {
            getAnimBatteryCase().setAnimation("battery_1_cropped.json");
            getAnimBatteryLeft().setAnimation("battery_1_cropped.json");
            getAnimBatteryRight().setAnimation("battery_1_cropped.json");
            getAnimBatteryBoth().setAnimation("battery_1_cropped.json");
            getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
        } else if (indicatorStyle == 1) {
            getAnimBatteryCase().setAnimation("battery_2_cropped.json");
            getAnimBatteryLeft().setAnimation("battery_2_cropped.json");
            getAnimBatteryRight().setAnimation("battery_2_cropped.json");
            getAnimBatteryBoth().setAnimation("battery_2_cropped.json");
            getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPx(45.9f), AppUtilsKt.dpToPxInt(17)));
        } else if (indicatorStyle == 2) {
            getAnimBatteryCase().setAnimation("battery_3_cropped.json");
            getAnimBatteryLeft().setAnimation("battery_3_cropped.json");
            getAnimBatteryRight().setAnimation("battery_3_cropped.json");
            getAnimBatteryBoth().setAnimation("battery_3_cropped.json");
            getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(35), AppUtilsKt.dpToPxInt(17)));
        } else if (indicatorStyle == 3) {
            getAnimBatteryCase().setAnimation("battery_4_cropped.json");
            getAnimBatteryLeft().setAnimation("battery_4_cropped.json");
            getAnimBatteryRight().setAnimation("battery_4_cropped.json");
            getAnimBatteryBoth().setAnimation("battery_4_cropped.json");
            getAnimBatteryCase().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryLeft().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryRight().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
            getAnimBatteryBoth().setLayoutParams(new LinearLayout.LayoutParams(AppUtilsKt.dpToPxInt(38), AppUtilsKt.dpToPxInt(17)));
        }
        // The loading animation file is set on every call whatever the style; setLoading fades it
        // in and out.
        getAnimLottieLoading().setAnimation("loading_data_2.json");
        // Percentage text follows the setting for all groups independently of indicatorStyle, so
        // text can show while the indicators are hidden.
        getTxtBatteryCase().setVisibility(popupSettings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryLeft().setVisibility(popupSettings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryLeft().setVisibility(popupSettings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryRight().setVisibility(popupSettings.isPercentageVisible() ? View.VISIBLE : View.GONE);
        getTxtBatteryBoth().setVisibility(popupSettings.isPercentageVisible() ? View.VISIBLE : View.GONE);
    }

    public AirPods getAirpods() {
        return this.airpods;
    }

    /**
     * Writing a slot through the setters below changes which animator the next animateBatteryLevel
     * call for that group cancels.
     */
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

    public final PathInterpolator getCustomInterpolator() {
        return this.customInterpolator;
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    public Function0 getOnClick() {
        return this.onClick;
    }

    public Function0 getOnDoubleClick() {
        return this.onDoubleClick;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final String getTAG() {
        return this.TAG;
    }

    /**
     * Posts DispatchRunnable, built with this view and the value 22, to the main looper, so hide
     * may be called from any thread.
     */
    @Override // app.ui.headphones.HeadphonesControlView
    public final void hide() {
        this.mainHandler.post(new DispatchRunnable(22, this));
    }

    /**
     * Places a group instantly, with no animation: its centre goes to x and alpha jumps to 1 or 0.
     * Width is halved with integer division, so a 101 px layout placed at 300 gets x 250.
     */
    public final void placeLayout(LinearLayout view, float x, boolean visible) {
        view.setX(x - view.getWidth() / 2);
        view.setAlpha(visible ? 1.0f : 0.0f);
    }

    /**
     * Within this class, only this setter updates the field that the separate-pod guard in
     * applyBatteryState reads.
     */
    public void setAirpods(AirPods airPods) {
        this.airpods = airPods;
    }

    public final void setAnimationBatteryBoth(ValueAnimator valueAnimator) {
        this.animationBatteryBoth = valueAnimator;
    }

    public final void setAnimationBatteryCase(ValueAnimator valueAnimator) {
        this.animationBatteryCase = valueAnimator;
    }

    public final void setAnimationBatteryLeft(ValueAnimator valueAnimator) {
        this.animationBatteryLeft = valueAnimator;
    }

    public final void setAnimationBatteryRight(ValueAnimator valueAnimator) {
        this.animationBatteryRight = valueAnimator;
    }

    @Override // app.ui.headphones.HeadphonesControlView
    public void setOnClick(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override // app.ui.headphones.HeadphonesControlView
    public void setOnDoubleClick(Function0 onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    /**
     * Fades four layouts, looked up by resource id, to 0 while loading and back to 1 afterwards
     * over the full ANIMATION_DURATION, twice the half duration used for group moves. The loading
     * animation fades the opposite way, and everything runs on the calling thread.
     */
    @Override // app.ui.headphones.HeadphonesControlView
    public final void setLoading(boolean loading) {
        ((LinearLayout) findViewById(2131362148)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
        ((LinearLayout) findViewById(2131362150)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
        ((LinearLayout) findViewById(2131362151)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
        ((LinearLayout) findViewById(2131362149)).animate().alpha(loading ? 0.0f : 1.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
        // Both media slots return to video whether loading starts or ends, replacing any image
        // state the separate-pod layout left.
        crossfadeVideoImage(getVideoBoth(), getImgBoth(), MediaMode.VIDEO);
        crossfadeVideoImage(getVideoCase(), getImgCase(), MediaMode.VIDEO);
        getAnimLottieLoading().animate().alpha(loading ? 1.0f : 0.0f).setDuration(AppConstants.ANIMATION_DURATION).start();
    }

}
