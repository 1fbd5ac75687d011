/*
 * Shows a case and a left and right pod as Lottie animations, each with a battery indicator and
 * percentage text, and moves them between four arrangements. applySettings picks assets, line
 * color and indicator style, then registers a layout listener. showAirPods turns pod and case
 * states into per-pod animation progress, battery progress and a LayoutState, all on the main
 * thread. setLayoutState slides three layout groups to x positions computed from the view width
 * and plays the case lid forward or back. Each animation is kept in a field and cancelled before
 * it is replaced, so a new state never competes with an older one.
 */
package com.cyroro.materialpods.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.pods.main.util.AnimationConfig
import app.pods.main.view.AirPodsView
import app.pods.main.view.FlatViewClickListener
import app.pods.main.view.FlatViewLayoutListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AIRPOD_STATE
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.CASE_STATE
import com.cyroro.materialpods.model.settings.PopupSettings

class HeadphonesFlatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), AirPodsView {

    /**
     * Log tag used by showAirPods and animateLeftState.
     */
    val TAG: String = "HEADPHONES VIEW"
    /**
     * Held only through getAirpods and setAirpods; nothing in this class reads it to drive the
     * display, which always uses the argument passed to showAirPods.
     */
    private var airpods: AirPods? = null
    /**
     * Stored and returned through the AirPodsView accessors; this class never invokes it itself.
     */
    private var onClick: (() -> Unit)? = null
    private var onDoubleClick: (() -> Unit)? = null
    var currentSettings: PopupSettings? = null
    /**
     * Duration in milliseconds for the case lid animation only; every other animation here uses
     * AnimationConfig.animationDuration.
     */
    private var animDuration: Long = 1500

    // The view is split into three equal segments; positions are their centers and the points between them
    internal val halfSegment by lazy { width / 6f }
    /**
     * Worked example: for a width of 600, halfSegment is 100, so the first, second and third
     * positions are 100, 300 and 500. The values are computed once, on first access, from the
     * width at that moment.
     */
    internal val positionFirst by lazy { halfSegment }
    internal val positionSecond by lazy { halfSegment * 3 }
    internal val positionThird by lazy { halfSegment * 5 }
    private val positionCenter by lazy { positionSecond }
    /**
     * Midpoints used when both pods are shown without the case: with a width of 600 these are 200
     * and 400, so the two pods sit closer together around the middle.
     */
    private val positionCenterFirst by lazy { (positionFirst + positionSecond) / 2 }
    private val positionCenterSecond by lazy { (positionSecond + positionThird) / 2 }
    /**
     * Last layout applied by setLayoutState. It starts as NORMAL_STATE, so a first request for
     * NORMAL_STATE only hides the loading indicator and moves nothing.
     */
    var lastState = LayoutState.NORMAL_STATE
    /**
     * Set only when animateLeftState or animateRightState actually start a new progress animation,
     * not when the target progress was already reached.
     */
    var leftAnimState = AIRPOD_STATE.SOMEWHERE
    var rightAnimState = AIRPOD_STATE.SOMEWHERE

    /**
     * Running animators, one per animated element. Each is cancelled before a replacement starts,
     * so two animators never write the same progress at once.
     */
    var animationLeft : ValueAnimator? = null
    var animationRight : ValueAnimator? = null
    var animationCase : ValueAnimator? = null
    /**
     * Battery animators for the left pod, the case and the right pod; updateBatteryPercent uses
     * ids 1, 2 and 3 for them.
     */
    var animBatteryLeft : ValueAnimator? = null
    var animBatteryRight : ValueAnimator? = null
    var animBatteryCase : ValueAnimator? = null

    init {
        // Clicks on the whole view go to a FlatViewClickListener built with this view.
        this.setOnClickListener(FlatViewClickListener(this))
    }

    /**
     * Applies appearance settings, then loads the assets for the given model version. The order
     * matters: assets are set before the layout listener is registered at the end.
     */
    override fun applySettings(settings: PopupSettings, version: Int) {
        this.currentSettings = settings

        val lineColor = settings.lineColor
        // The line color is applied only when it is neither -2 nor the #707070 gray; in either of
        // those cases the assets keep the colors they were drawn with.
        if (lineColor != -2 && lineColor != Color.parseColor("#707070")) {
            val colorFilter = SimpleColorFilter(lineColor)
            // The "**" key path matches every layer, so one color filter callback tints the whole
            // drawing in each of the five case and pod animations.
            val strokeKeyPath = KeyPath("**")
            val colorCallback = LottieValueCallback<ColorFilter>(colorFilter)
            findViewById<LottieAnimationView>(R.id.anim_lottie_case).addValueCallback(strokeKeyPath, LottieProperty.COLOR_FILTER, colorCallback)
            findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).addValueCallback(strokeKeyPath, LottieProperty.COLOR_FILTER, colorCallback)
            findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).addValueCallback(strokeKeyPath, LottieProperty.COLOR_FILTER, colorCallback)
            findViewById<LottieAnimationView>(R.id.anim_lottie_left).addValueCallback(strokeKeyPath, LottieProperty.COLOR_FILTER, colorCallback)
            findViewById<LottieAnimationView>(R.id.anim_lottie_right).addValueCallback(strokeKeyPath, LottieProperty.COLOR_FILTER, colorCallback)
        }
        // indicatorStyle values 0 to 3 choose a battery asset. Any other value except -1 leaves
        // the current battery animations unchanged, because asset stays null.
        if (settings.indicatorStyle != -1) {
            var asset: String? = null
            when (settings.indicatorStyle) {
                0 -> asset = "battery_grey.json"
                1 -> asset = "battery.json"
                2 -> asset = "battery_v3.json"
                3 -> asset = "battery_4_cropped.json"
            }
            if (asset != null) {
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_case)
                    .setAnimation(asset)
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left)
                    .setAnimation(asset)
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right)
                    .setAnimation(asset)
            }

        } else {

            // With indicatorStyle -1 the three battery animations are hidden. Nothing in this
            // method makes them visible again.
            findViewById<LottieAnimationView>(R.id.anim_lottie_battery_case).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right).visibility = View.GONE

        }
        // The percentage texts follow isPercentageVisible independently of the battery indicator
        // style.
        findViewById<TextView>(R.id.txt_percentage_case).visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.txt_percentage_left).visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.txt_percentage_right).visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE

        findViewById<LottieAnimationView>(R.id.lottie_loading).setAnimation("loading_data_2.json")

        // The version picks the asset set for the case, the case-with-pod overlays and the two
        // pods. Versions 2, 3 and 8 have their own sets; every other version uses the shared pod
        // and overlay assets.
        when (version) {
            2 -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case).setAnimation("case_empty_pro.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).setAnimation("case_left_pro.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).setAnimation("case_right_pro.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_left).setAnimation("pro_left.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_right).setAnimation("pro_right.json")
            }
            3 -> {

                findViewById<LottieAnimationView>(R.id.anim_lottie_case).setAnimation("beats_case_test1.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).setAnimation("beats_case_left.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).setAnimation("beats_case_right.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_left).setAnimation("beats_left.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_right).setAnimation("beats_right.json")
            }
            8 -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case).setAnimation("case_empty_3.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).setAnimation("case_left_3.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).setAnimation("case_right_3.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_left).setAnimation("airpod_left_3.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_right).setAnimation("airpod_right_3.json")
            }
            else -> {
                // Inside the fallback branch, only the empty case asset differs: version 1 gets
                // case_empty_gen_two.json, and any other unmatched version gets
                // case_empty_gen_one.json.
                findViewById<LottieAnimationView>(R.id.anim_lottie_case).setAnimation(if (version == 1) "case_empty_gen_two.json" else "case_empty_gen_one.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).setAnimation("case_left.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).setAnimation("case_right.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_left).setAnimation("airpod_left.json")
                findViewById<LottieAnimationView>(R.id.anim_lottie_right).setAnimation("airpod_right.json")
            }
        }

        // A FlatViewLayoutListener is added to the view tree observer on every call to this
        // method.
        viewTreeObserver.addOnGlobalLayoutListener(FlatViewLayoutListener(this))

    }

    /**
     * Returns the view to its resting look: normal layout, both pods animated toward the in-case
     * progress of 0, and all three batteries sent -1. updateBatteryPercent skips a -1 when that
     * text already shows "-".
     */
    override fun reset() {
        setLayoutState(LayoutState.NORMAL_STATE)
        animateLeftState(AIRPOD_STATE.IN_CASE)
        animateRightState(AIRPOD_STATE.IN_CASE)
        updateBatteryPercent(-1, 1)
        updateBatteryPercent(-1, 2)
        updateBatteryPercent(-1, 3)
    }


    override fun setLoadingVisible(visible: Boolean) {
        // Posted to the main looper, so this can be called from any thread. The view animators run
        // only after the post is handled, not when this method returns.
        Handler(Looper.getMainLooper()).post(Runnable {
            findViewById<LottieAnimationView>(R.id.lottie_loading)
                .animate()
                .setDuration(AnimationConfig.animationDuration)
                .alpha(if (visible) 1f else 0f)
                .start()
            // The three battery layouts fade opposite to the loading animation, so loading and
            // battery readouts cross-fade rather than overlap.
            findViewById<LinearLayout>(R.id.layout_battery_case).animate().setDuration(
                AnimationConfig.animationDuration).alpha(if (visible) 0f else 1f).start()
            findViewById<LinearLayout>(R.id.layout_battery_left).animate().setDuration(
                AnimationConfig.animationDuration).alpha(if (visible) 0f else 1f).start()
            findViewById<LinearLayout>(R.id.layout_battery_right).animate().setDuration(
                AnimationConfig.animationDuration).alpha(if (visible) 0f else 1f).start()
        })
    }

    /**
     * Pod states are read before posting; a missing pod counts as SOMEWHERE, and a missing battery
     * level counts as 0.
     */
    override fun showAirPods(airPods: AirPods, isOSPopup: Boolean) {

        val stateLeft = airPods.leftPod?.state ?: AIRPOD_STATE.SOMEWHERE
        val stateRight = airPods.rightPod?.state ?: AIRPOD_STATE.SOMEWHERE

        // Everything else runs on the main thread. Example: left IN_USE, right IN_CASE and case
        // CLOSED reaches SHOW_LEFT_STATE; the same with the case open matches no branch and stays
        // NORMAL_STATE.
        Handler(Looper.getMainLooper()).post(Runnable {
            var layoutState = LayoutState.NORMAL_STATE

            animateLeftState(stateLeft)
            animateRightState(stateRight)

            // Battery ids are 1 for left, 2 for case and 3 for right, matching
            // updateBatteryPercent.
            updateBatteryPercent(airPods.leftPod?.batteryLevel ?: 0, 1)
            updateBatteryPercent(airPods.case?.batteryLevel ?: 0, 2)
            updateBatteryPercent(airPods.rightPod?.batteryLevel ?: 0, 3)

            Log.i(TAG, "set state: $stateLeft $stateRight ${airPods.case?.batteryLevel}")

            // When both pods are IN_CASE, this block is skipped and the layout stays NORMAL_STATE.
            if (stateLeft != AIRPOD_STATE.IN_CASE || stateRight != AIRPOD_STATE.IN_CASE) {
                if (stateLeft == AIRPOD_STATE.SOMEWHERE && stateRight == AIRPOD_STATE.SOMEWHERE) {
                    layoutState = LayoutState.SHOW_BOTH_STATE
                }
                else if (stateLeft == AIRPOD_STATE.IN_CASE && airPods.case?.state == CASE_STATE.CLOSED) {
                    // Left is in a closed case, so only the right pod is shown. This branch is
                    // tested before the right-in-case one, so when both could match, the right pod
                    // wins.
                    layoutState = LayoutState.SHOW_RIGHT_STATE
                }
                else if (stateRight == AIRPOD_STATE.IN_CASE && airPods.case?.state == CASE_STATE.CLOSED) {
                    layoutState = LayoutState.SHOW_LEFT_STATE
                }
                else if (stateLeft != AIRPOD_STATE.IN_CASE && stateRight != AIRPOD_STATE.IN_CASE) {
                    // Both pods are out of the case, with at least one not SOMEWHERE, such as
                    // IN_USE or DISCONNECTED.
                    layoutState = LayoutState.SHOW_BOTH_STATE
                }
            }
            // setLayoutState also hides the loading animation, even when the layout does not
            // change.
            setLayoutState(layoutState)
        })
    }

    override fun getAirpods(): AirPods? {
        return airpods
    }

    override fun setAirpods(airpods: AirPods?) {
        this.airpods = airpods
    }

    /**
     * Drives all three case animations together so the empty case and both overlays show the same
     * lid position.
     */
    fun animateCaseProgress(lidIsOpened: Boolean) {
        animationCase?.cancel()
        // The animation always starts from a fixed endpoint, not from the current progress:
        // opening runs 0 to 1 and closing runs 1 to 0.
        val anim = ValueAnimator.ofFloat(
            if (lidIsOpened) 0f else 1f,
            if (!lidIsOpened) 0f else 1f)
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<LottieAnimationView>(R.id.anim_lottie_case).progress = value
            findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).progress = value
            findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).progress = value
        }
        anim.duration = animDuration
        anim.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
        anim.start()
        // Kept so the next call can cancel this animation before starting its own.
        animationCase = anim
    }

    /**
     * Animates the view so that its center lands on x, and fades it in or out at the same time.
     */
    fun slideView(view: View, x: Float, isVisible: Boolean) {
        val corrections = 0
        // view.width / 2 is integer division: a view 101 pixels wide centered at 300 moves to an x
        // of 250.
        view.animate()
            .setDuration(AnimationConfig.animationDuration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .x(x - view.width / 2 + corrections)
            .alpha(if (isVisible) 1f else 0f)
            .start()

    }
    /**
     * Maps a state to a target progress for the left pod animation, fading the in-case overlay and
     * battery first. IN_CASE gives 0, IN_USE gives 1, and SOMEWHERE or DISCONNECTED keep the
     * default of 0.5.
     */
    fun animateLeftState(state: AIRPOD_STATE) {

        var progress = 0.5f
        when (state) {
            AIRPOD_STATE.IN_CASE -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).animate().alpha(1f).setDuration(
                    AnimationConfig.animationDuration).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left).animate().alpha(1f).setDuration(
                    AnimationConfig.animationDuration).start()
                progress = 0f

            }
            AIRPOD_STATE.IN_USE -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).animate().setDuration(
                    AnimationConfig.animationDuration).alpha(0f).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left).animate()
                    .alpha(1f).setDuration(AnimationConfig.animationDuration).start()
                progress = 1f
            }
            AIRPOD_STATE.SOMEWHERE, AIRPOD_STATE.DISCONNECTED -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_left).animate().alpha(0f)
                    .setDuration(AnimationConfig.animationDuration).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left).animate()
                    .alpha(1f).setDuration(AnimationConfig.animationDuration).start()
            }
            else -> progress = 0f
        }
        // The overlay and battery fades above have already started before this check. Only the pod
        // progress animation is skipped when it is already at the target.
        if (findViewById<LottieAnimationView>(R.id.anim_lottie_left).progress == progress) {
            return
        }

        animationLeft?.cancel()
        leftAnimState = state
        Log.i(TAG, "new state left: ${state.toString()}|${findViewById<LottieAnimationView>(R.id.anim_lottie_left).progress}|$progress")
        // Starts from the current progress, so an interrupted animation continues from where it
        // stopped instead of jumping.
        animationLeft = ValueAnimator.ofFloat(findViewById<LottieAnimationView>(R.id.anim_lottie_left).progress, progress)
        animationLeft!!.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<LottieAnimationView>(R.id.anim_lottie_left).progress = value
        }
        animationLeft!!.duration = AnimationConfig.animationDuration
        animationLeft!!.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
        animationLeft!!.start()

    }

    /**
     * Same mapping as animateLeftState, applied to the right pod, its overlay and its battery
     * views. It does not write a log line when the state changes.
     */
    fun animateRightState(state: AIRPOD_STATE) {

        var progress = 0.5f
        when (state) {
            AIRPOD_STATE.IN_CASE -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).animate().alpha(1f).setDuration(
                    AnimationConfig.animationDuration).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right).animate().alpha(1f).setDuration(
                    AnimationConfig.animationDuration).start()
                progress = 0f
            }
            AIRPOD_STATE.IN_USE -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).animate().setDuration(
                    AnimationConfig.animationDuration).alpha(0f).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right).animate().setDuration(
                    AnimationConfig.animationDuration).alpha(1f).start()
                progress = 1f
            }
            AIRPOD_STATE.SOMEWHERE, AIRPOD_STATE.DISCONNECTED -> {
                findViewById<LottieAnimationView>(R.id.anim_lottie_case_right).animate().alpha(0f)
                    .setDuration(AnimationConfig.animationDuration).start()
                findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right).animate()
                    .alpha(1f).setDuration(AnimationConfig.animationDuration).start()
            }
            else -> progress = 0f
        }
        if (findViewById<LottieAnimationView>(R.id.anim_lottie_right).progress == progress) {
            return
        }
        animationRight?.cancel()
        // Updated only after the early return, so a request whose progress already matches leaves
        // rightAnimState as it was.
        rightAnimState = state
        animationRight = ValueAnimator.ofFloat(findViewById<LottieAnimationView>(R.id.anim_lottie_right).progress, progress)
        animationRight!!.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<LottieAnimationView>(R.id.anim_lottie_right).progress = value
        }
        animationRight!!.duration = AnimationConfig.animationDuration
        animationRight!!.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
        animationRight!!.start()

    }
    /**
     * Animates one battery indicator toward new / 100. For example, 80 gives a target progress of
     * 0.8. id 1 is left, 2 is case and 3 is right; any other id does nothing.
     */
    fun updateBatteryPercent(new: Int, id: Int) {
        if (id == 1) {
            // A -1 is ignored when the text already reads "-".
            if (new == -1 && findViewById<TextView>(R.id.txt_percentage_left).text == "-")
                return
            // Animation starts only when the shown text differs from the new value followed by
            // "%". The text itself is not set here, so this check relies on whatever updates it.
            if (findViewById<TextView>(R.id.txt_percentage_left).text != "$new%") {
                animBatteryLeft?.cancel()
                val anim = ValueAnimator.ofFloat(
                    findViewById<LottieAnimationView>(R.id.anim_lottie_battery_left).progress,
                    new / 100.0f
                )
                anim.duration = AnimationConfig.animationDuration
                anim.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
                // The listener index is one less than the id: 0 for left, 1 for case and 2 for
                // right.
                anim.addUpdateListener(FlatBatteryAnimationListener(0, this))
                anim.start()
                animBatteryLeft = anim
            }
        } else if (id == 2) {
            if (new == -1 && findViewById<TextView>(R.id.txt_percentage_case).text == "-")
                return
            if (findViewById<TextView>(R.id.txt_percentage_case).text != "$new%") {
                animBatteryCase?.cancel()
                val anim = ValueAnimator.ofFloat(
                    findViewById<LottieAnimationView>(R.id.anim_lottie_battery_case).progress,
                    new / 100.0f
                )
                anim.duration = AnimationConfig.animationDuration
                anim.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
                anim.addUpdateListener(FlatBatteryAnimationListener(1, this))
                anim.start()
                animBatteryCase = anim
            }
        } else if (id == 3) {
            if (new == -1 && findViewById<TextView>(R.id.txt_percentage_right).text == "-")
                return
            if (findViewById<TextView>(R.id.txt_percentage_right).text != "$new%") {
                animBatteryRight?.cancel()
                val anim = ValueAnimator.ofFloat(
                    findViewById<LottieAnimationView>(R.id.anim_lottie_battery_right).progress,
                    new / 100.0f
                )
                anim.duration = AnimationConfig.animationDuration

                anim.addUpdateListener(FlatBatteryAnimationListener(2, this))
                anim.interpolator = PathInterpolator(0.45f, 0.04f, 0f, 0.995f)
                anim.start()
                animBatteryRight = anim
            }
        }
    }
    /**
     * Moves the view at once, with no animation, so that its center sits at x; it uses the same
     * integer half-width as slideView.
     */
    fun centerViewAt(view: View, x: Float) {
        val corrections = 0
        view.x = x - view.width / 2 + corrections
    }

    /**
     * Slides the three layout groups to the positions for the requested state and plays the lid to
     * match. Only NORMAL_STATE opens the lid and shows the case group.
     */
    fun setLayoutState(state: LayoutState) {

        // Runs before the equality check, so every call hides the loading animation, even when the
        // layout stays the same.
        setLoadingVisible(false)

        if (state == lastState) {
            return
        }

        when(state) {
            LayoutState.SHOW_BOTH_STATE -> {
                slideView(findViewById(R.id.layout_left_full), positionCenterFirst, true)
                // In every state except NORMAL_STATE, the case group stays at the second position
                // and only fades, while the pod groups move.
                slideView(findViewById(R.id.layout_case_full), positionSecond, false)
                slideView(findViewById(R.id.layout_right_full), positionCenterSecond, true)
                animateCaseProgress(false)
            }
            LayoutState.NORMAL_STATE -> {
                slideView(findViewById(R.id.layout_left_full), positionFirst, true)
                slideView(findViewById(R.id.layout_case_full), positionSecond, true)
                slideView(findViewById(R.id.layout_right_full), positionThird, true)
                animateCaseProgress(true)
            }
            LayoutState.SHOW_RIGHT_STATE -> {
                slideView(findViewById(R.id.layout_left_full), positionFirst, false)
                slideView(findViewById(R.id.layout_case_full), positionSecond, false)
                // positionCenter equals positionSecond, so the single visible pod takes the case's
                // place in the middle.
                slideView(findViewById(R.id.layout_right_full), positionCenter, true)
                animateCaseProgress(false)
            }
            LayoutState.SHOW_LEFT_STATE -> {
                slideView(findViewById(R.id.layout_left_full), positionCenter, true)
                slideView(findViewById(R.id.layout_case_full), positionSecond, false)
                slideView(findViewById(R.id.layout_right_full), positionThird, false)
                animateCaseProgress(false)
            }
        }
        // Recorded only after the slides have started. A later call with the same state returns
        // early and leaves running animations alone.
        lastState = state
    }

    override fun getOnClick(): (() -> Unit)? {
        return onClick
    }

    override fun setOnClick(event: (() -> Unit)?) {
        onClick = event
    }

    override fun getOnDoubleClick(): (() -> Unit)? {
        return onDoubleClick
    }

    override fun setOnDoubleClick(event: (() -> Unit)?) {
        onDoubleClick = event
    }

    /**
     * The four arrangements setLayoutState knows. showAirPods picks one of them from the pod and
     * case states.
     */
    enum class LayoutState {
        NORMAL_STATE, SHOW_LEFT_STATE, SHOW_RIGHT_STATE, SHOW_BOTH_STATE
    }

}
