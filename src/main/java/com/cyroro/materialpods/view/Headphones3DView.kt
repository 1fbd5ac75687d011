/*
 * Shows a headphone set's battery state as four indicator groups: both pods together, left, right
 * and case. Each group has a video, a Lottie battery gauge, a charging icon and a percentage text.
 * setState reads the levels, with -1 meaning a part is absent, and picks a layout. It posts that
 * layout to the main thread, either as a runnable object or as an inline block that moves groups
 * with changePosition and animates gauges with updateBattery. applySettings loads the video and
 * gauge assets that those gauges then animate. Child views are found once through findCachedView
 * and kept in lazy fields, and each gauge keeps its own ValueAnimator so a new level can cancel
 * the running one.
 */
package com.cyroro.materialpods.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.shared.core.anim.AnimationConfig
import app.shared.core.dpToPx
import app.shared.core.floatDpToPx
import app.shared.core.isDarkTheme
import app.shared.core.popup.AirPodsView
import app.shared.core.popup.ClickListener
import app.shared.core.popup.GlobalLayoutListener
import com.airbnb.lottie.LottieAnimationView
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.settings.PopupSettings
import kotlin.math.roundToInt

/**
 * Implements AirPodsView on top of a FrameLayout created from XML attributes; every child it
 * drives is found by id among its own descendants.
 */
class Headphones3DView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0), AirPodsView {

    /**
     * Log tag shared by every Log.i call in this view.
     */
    val TAG = "HEADPHONES VIEW"
    /**
     * Interface property; setState reads it only in the case-present branch, while every level and
     * charging flag it acts on comes from the airPods argument.
     */
    override var airpods: AirPods? = null

    val padding = dpToPx(0)

    /**
     * Creates the id-to-view map on first use, then returns the cached view or falls back to
     * findViewById and stores the result, so repeated lookups of one id skip the tree search.
     */
    fun findCachedView(id: Int): View? {
        return (cachedViews ?: HashMap<Int, View>().also { cachedViews = it })[id] ?: findViewById<View>(id).also { cachedViews?.put(id, it) }
    }

    /**
     * Horizontal screen midpoint in pixels, computed on first use and then kept; on a 1080 px wide
     * screen it is 540.
     */
    internal val center by lazy { context.resources.displayMetrics.widthPixels / 2f }
    /**
     * Quarter of the screen width, 270 on a 1080 px screen; used as the centre of the left-hand
     * slot.
     */
    internal val oneOfFour by lazy { context.resources.displayMetrics.widthPixels / 4f }
    /**
     * Three quarters of the screen width, 810 on a 1080 px screen; used as the centre of the case
     * slot.
     */
    internal val threeOfFour by lazy { context.resources.displayMetrics.widthPixels / 4f * 3 }

    /**
     * Group containers resolved on first access, so they must not be read before the children
     * exist; the cast throws if an id resolves to a different view type.
     */
    val layoutCase: LinearLayout by lazy { findCachedView(R.id.layout_battery_case) as LinearLayout }
    val layoutLeft: LinearLayout by lazy { findCachedView(R.id.layout_battery_left) as LinearLayout }
    val layoutRight: LinearLayout by lazy { findCachedView(R.id.layout_battery_right) as LinearLayout }
    val layoutBoth: LinearLayout by lazy { findCachedView(R.id.layout_battery_both) as LinearLayout }

    /**
     * Per-group video views; applySettings sets their model flag and starts the video asset chosen
     * from color and theme.
     */
    val videoCase: VideoAnimationView by lazy { findCachedView(R.id.videoCase) as VideoAnimationView }
    val videoLeft: VideoAnimationView by lazy { findCachedView(R.id.videoLeft) as VideoAnimationView }
    val videoRight: VideoAnimationView by lazy { findCachedView(R.id.videoRight) as VideoAnimationView }
    val videoBoth: VideoAnimationView by lazy { findCachedView(R.id.videoBoth) as VideoAnimationView }

    /**
     * Per-group gauges whose progress, from 0 to 1, shows the level; updateBattery animates that
     * progress.
     */
    val animBatteryCase: LottieAnimationView by lazy { findCachedView(R.id.animBatteryCase) as LottieAnimationView }
    val animBatteryLeft: LottieAnimationView by lazy { findCachedView(R.id.animBatteryLeft) as LottieAnimationView }
    val animBatteryRight: LottieAnimationView by lazy { findCachedView(R.id.animBatteryRight) as LottieAnimationView }
    val animBatteryBoth: LottieAnimationView by lazy { findCachedView(R.id.animBatteryBoth) as LottieAnimationView }

    /**
     * Charging icons, made VISIBLE or GONE by the inline layout blocks in setState.
     */
    val chargeIconCase: ImageView by lazy { findCachedView(R.id.chargeIconCase) as ImageView }
    val chargeIconLeft: ImageView by lazy { findCachedView(R.id.chargeIconLeft) as ImageView }
    val chargeIconRight: ImageView by lazy { findCachedView(R.id.chargeIconRight) as ImageView }
    val chargeIconBoth: ImageView by lazy { findCachedView(R.id.chargeIconBoth) as ImageView }

    /**
     * Percentage labels; updateBattery compares their text with "$battery%" or "-" to skip a level
     * that is already shown.
     */
    val txtBatteryCase: TextView by lazy { findCachedView(R.id.txtBatteryCase) as TextView }
    val txtBatteryLeft: TextView by lazy { findCachedView(R.id.txtBatteryLeft) as TextView }
    val txtBatteryRight: TextView by lazy { findCachedView(R.id.txtBatteryRight) as TextView }
    val txtBatteryBoth: TextView by lazy { findCachedView(R.id.txtBatteryBoth) as TextView }

    /**
     * Loading animation that setBatteriesHidden fades in while the battery groups fade out.
     */
    val animLottieLoading: LottieAnimationView by lazy { findCachedView(R.id.animLottieLoading) as LottieAnimationView }

    /**
     * Running gauge animators, one per group, kept so the next updateBattery for that group can
     * cancel the old one before starting another.
     */
    var animationBatteryLeft: ValueAnimator? = null
    var animationBatteryBoth: ValueAnimator? = null
    var animationBatteryRight: ValueAnimator? = null
    var animationBatteryCase: ValueAnimator? = null

    /**
     * Tap callbacks required by AirPodsView and assigned by its users.
     */
    override var onClick: (() -> Unit)? = null
    override var onDoubleClick: (() -> Unit)? = null

    /**
     * Lookup cache for findCachedView; null until the first lookup.
     */
    private var cachedViews: HashMap<Int, View>? = null


    /**
     * Turns a snapshot into one of several layouts: merged pods without a case, merged pods with a
     * case, case with separate pods, both pods without a case, left only or right only.
     */
    override fun setState(airPods: AirPods, animated: Boolean) {

        // A missing case or pod is read as level -1, and every branch below tests for that value.
        var bCase = airPods.case?.batteryLevel ?: -1
        var bLeft = airPods.leftPod?.batteryLevel ?: -1
        var bRight = airPods.rightPod?.batteryLevel ?: -1

        Log.i(TAG, "set state $bCase | $bLeft | $bRight")

        // A missing part counts as not charging.
        var chargeCase = airPods.case?.isCharging ?: false
        var chargeLeft = airPods.leftPod?.isCharging ?: false
        var chargeRight = airPods.rightPod?.isCharging ?: false

        // Merged layout without a case: the case is missing, both pods report the same known level
        // and charge alike. For example, case -1 with 70/70 and both charging takes this path,
        // while 70/60 falls through to the when below.
        if (bCase == -1) {
            if (bLeft == bRight) {
                if (bLeft != -1 && chargeLeft == chargeRight) {
                    // Posting queues the work on the main thread's looper after the current
                    // message, whatever thread called setState.
                    Handler(Looper.getMainLooper()).post(
                        PodBatteryLayoutRunnable(0, this, airPods, animated, chargeLeft, chargeRight, chargeCase)
                    )
                    return
                }
            }
        }

        when {
            // The case is present, so the layouts below always include a case level.
            bCase != -1 -> {
                // Case present
                if (bLeft != -1) {
                    // The pods agree on level and charging, so one merged pod level is shown
                    // beside the case through ChargeStateLayoutRunnable in mode 0.
                    if (bLeft == bRight && chargeLeft == chargeRight) {
                        Handler(Looper.getMainLooper()).post(
                            ChargeStateLayoutRunnable(0, bLeft, bCase, this, animated, chargeLeft, chargeRight, chargeCase)
                        )
                        return
                    }
                }

                // Stops without changing the view when the stored airpods property reports -1 for
                // a pod; a null property or null pod does not stop it.
                if (airpods?.leftPod?.batteryLevel == -1) {
                    return
                }
                if (airpods?.rightPod?.batteryLevel == -1) {
                    return
                }

                // Case and both pods shown separately
                Handler(Looper.getMainLooper()).post {
                    // The merged group is hidden and the pods share the left half. With a 1080 px
                    // screen and 200 px wide groups, left is given centre 170 and right 370, so
                    // their edges meet at 270, while the case centres on 810.
                    changePosition(layoutBoth, -1f, animated)
                    changePosition(
                            layoutLeft,
                            oneOfFour - layoutLeft.measuredWidth / 2,
                            animated
                    )
                    changePosition(
                            layoutRight,
                            oneOfFour + layoutRight.measuredWidth / 2,
                            animated
                    )
                    changePosition(
                        layoutCase,
                        threeOfFour,
                        animated
                    )
                    // The merged gauge drops to 0, then the left, right and case gauges animate to
                    // their own levels, using tags 0, 2, 3 and 1.
                    updateBattery(0, 0)
                    updateBattery(bLeft, 2)
                    updateBattery(bRight, 3)
                    updateBattery(bCase, 1)
                    // The merged charging icon shows only when both pods charge, even though its
                    // group was just hidden.
                    chargeIconBoth.visibility = if (chargeLeft && chargeRight) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconLeft.visibility = if (chargeLeft) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconRight.visibility = if (chargeRight) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconCase.visibility = if (chargeCase) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                }
            }

            // Both pods are known with no case; reaching here means their levels or charging flags
            // differ, since the first check returned on a full match.
            bLeft != -1 && bRight != -1 -> {
                // Pods only
                Log.i(TAG, "set airpods state: 2")
                // Mode 1 receives the left and right levels as its two numbers, where mode 0
                // received the pod level and the case level.
                Handler(Looper.getMainLooper()).post(
                    ChargeStateLayoutRunnable(1, bLeft, bRight, this, animated, chargeLeft, chargeRight, chargeCase)
                )
            }
            // One pod only
            bLeft != -1 && bRight == -1 -> {
                // Only the left pod is known, with no case; the whole snapshot goes to
                // PodBatteryLayoutRunnable in mode 1.
                Log.i(TAG, "set airpods state: 3")
                Handler(Looper.getMainLooper()).post(
                    PodBatteryLayoutRunnable(1, this, airPods, animated, chargeLeft, chargeRight, chargeCase)
                )
            }
            // Only the right pod is known, with no case; this case is laid out inline.
            bLeft == -1 && bRight != -1 -> {
                Log.i(TAG, "set airpods state: 4")
                Handler(Looper.getMainLooper()).post {
                    changePosition(layoutBoth, -1f, animated)
                    changePosition(layoutCase, -1f, animated)
                    changePosition(layoutLeft, -1f, animated)
                    // Right group is centred on the screen, at 540 on a 1080 px screen, and every
                    // other group is hidden.
                    changePosition(layoutRight, center, animated)
                    // Gauges of the hidden groups animate to 0 so they start from empty when shown
                    // again.
                    updateBattery(0, 0)
                    updateBattery(0, 1)
                    updateBattery(0, 2)
                    updateBattery(bRight, 3)
                    chargeIconBoth.visibility = if (chargeLeft && chargeRight) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconLeft.visibility = if (chargeLeft) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconRight.visibility = if (chargeRight) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                    chargeIconCase.visibility = if (chargeCase) {
                        View.VISIBLE
                    }  else {
                        View.GONE
                    }
                }
            }
            else -> {
                // Reached only when the case and both pods all report -1, and the view is left as
                // it is.
                return
            }
        }

    }

    /**
     * Picks the video set from color, with dark or light variants chosen by theme, then the gauge
     * asset and size from indicatorStyle, and sets percentage visibility.
     */
    override fun applySettings(settings: PopupSettings, color: Int) {

        // Color 7 selects the pro_ video set with the classic model flag off; colors 5, 6, 8 and
        // any other value select the one_ set with the flag on.
        when (color) {
            5,6 -> {
                videoCase.setClassicModel(true)
                videoLeft.setClassicModel(true)
                videoRight.setClassicModel(true)
                videoBoth.setClassicModel(true)
                // Theme 1 forces the white videos and theme 2 the black ones; any other theme
                // follows the context's dark-theme state.
                if (settings.theme == 2 || settings.theme == 1) {
                    videoCase.setVideoAndPlay(if (settings.theme == 1) "video/one_case_white.mp4" else "video/one_case_black.mp4")
                    videoLeft.setVideoAndPlay(if (settings.theme == 1) "video/one_left_white.mp4" else "video/one_left_black.mp4")
                    videoRight.setVideoAndPlay(if (settings.theme == 1) "video/one_right_white.mp4" else "video/one_right_black.mp4")
                    videoBoth.setVideoAndPlay(if (settings.theme == 1) "video/one_both_white.mp4" else "video/one_both_black.mp4")
                } else {
                    // Light system theme plays the white variants and dark theme plays the black
                    // ones.
                    if (!context.isDarkTheme()) {
                        videoCase.setVideoAndPlay("video/one_case_white.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_white.mp4")
                        videoRight.setVideoAndPlay("video/one_right_white.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_white.mp4")
                    } else {
                        videoCase.setVideoAndPlay("video/one_case_black.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_black.mp4")
                        videoRight.setVideoAndPlay("video/one_right_black.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_black.mp4")
                    }
                }
            }
            8 -> {
                videoCase.setClassicModel(true)
                videoLeft.setClassicModel(true)
                videoRight.setClassicModel(true)
                videoBoth.setClassicModel(true)
                if (settings.theme == 2 || settings.theme == 1) {
                    videoCase.setVideoAndPlay(if (settings.theme == 1) "video/one_case_white.mp4" else "video/one_case_black.mp4")
                    videoLeft.setVideoAndPlay(if (settings.theme == 1) "video/one_left_white.mp4" else "video/one_left_black.mp4")
                    videoRight.setVideoAndPlay(if (settings.theme == 1) "video/one_right_white.mp4" else "video/one_right_black.mp4")
                    videoBoth.setVideoAndPlay(if (settings.theme == 1) "video/one_both_white.mp4" else "video/one_both_black.mp4")
                } else {
                    if (!context.isDarkTheme()) {
                        videoCase.setVideoAndPlay("video/one_case_white.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_white.mp4")
                        videoRight.setVideoAndPlay("video/one_right_white.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_white.mp4")
                    } else {
                        videoCase.setVideoAndPlay("video/one_case_black.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_black.mp4")
                        videoRight.setVideoAndPlay("video/one_right_black.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_black.mp4")
                    }
                }
            }
            // The only color that turns the classic model flag off on all four videos.
            7 -> {
                videoCase.setClassicModel(false)
                videoLeft.setClassicModel(false)
                videoRight.setClassicModel(false)
                videoBoth.setClassicModel(false)
                if (settings.theme == 2 || settings.theme == 1) {
                    videoCase.setVideoAndPlay(if (settings.theme == 1) "video/pro_case_white.mp4" else "video/pro_case_black.mp4")
                    videoLeft.setVideoAndPlay(if (settings.theme == 1) "video/pro_left_white.mp4" else "video/pro_left_black.mp4")
                    videoRight.setVideoAndPlay(if (settings.theme == 1) "video/pro_right_white.mp4" else "video/pro_right_black.mp4")
                    videoBoth.setVideoAndPlay(if (settings.theme == 1) "video/pro_both_white.mp4" else "video/pro_both_black.mp4")
                } else {
                    if (!context.isDarkTheme()) {
                        videoCase.setVideoAndPlay("video/pro_case_white.mp4")
                        videoLeft.setVideoAndPlay("video/pro_left_white.mp4")
                        videoRight.setVideoAndPlay("video/pro_right_white.mp4")
                        videoBoth.setVideoAndPlay("video/pro_both_white.mp4")
                    } else {
                        videoCase.setVideoAndPlay("video/pro_case_black.mp4")
                        videoLeft.setVideoAndPlay("video/pro_left_black.mp4")
                        videoRight.setVideoAndPlay("video/pro_right_black.mp4")
                        videoBoth.setVideoAndPlay("video/pro_both_black.mp4")
                    }
                }
            }
            else -> {
                // Fallback for any color not listed above, behaving the same as 5, 6 and 8.
                videoCase.setClassicModel(true)
                videoLeft.setClassicModel(true)
                videoRight.setClassicModel(true)
                videoBoth.setClassicModel(true)
                if (settings.theme == 2 || settings.theme == 1) {
                    videoCase.setVideoAndPlay( if (settings.theme == 1) "video/one_case_white.mp4" else "video/one_case_black.mp4")
                    videoLeft.setVideoAndPlay( if (settings.theme == 1) "video/one_left_white.mp4" else "video/one_left_black.mp4")
                    videoRight.setVideoAndPlay(if (settings.theme == 1) "video/one_right_white.mp4" else "video/one_right_black.mp4")
                    videoBoth.setVideoAndPlay(if (settings.theme == 1) "video/one_both_white.mp4" else "video/one_both_black.mp4")
                }  else {
                    if (!context.isDarkTheme()) {
                        videoCase.setVideoAndPlay("video/one_case_white.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_white.mp4")
                        videoRight.setVideoAndPlay("video/one_right_white.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_white.mp4")
                    } else {
                        videoCase.setVideoAndPlay("video/one_case_black.mp4")
                        videoLeft.setVideoAndPlay("video/one_left_black.mp4")
                        videoRight.setVideoAndPlay("video/one_right_black.mp4")
                        videoBoth.setVideoAndPlay("video/one_both_black.mp4")
                    }
                }
            }
        }

        // Styles 0 to 3 each load their own gauge asset; -1 hides all gauges; any other value
        // leaves assets and sizes untouched.
        when (settings.indicatorStyle) {
            0 -> {
                animBatteryCase.setAnimation("battery_1_cropped.json")
                animBatteryLeft.setAnimation("battery_1_cropped.json")
                animBatteryRight.setAnimation("battery_1_cropped.json")
                animBatteryBoth.setAnimation("battery_1_cropped.json")
                // Each gauge gets new LinearLayout params of 45.9 dp by 17 dp, replacing any
                // params set before.
                animBatteryCase.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryLeft.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryRight.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryBoth.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
            }
            1 -> {
                animBatteryCase.setAnimation("battery_2_cropped.json")
                animBatteryLeft.setAnimation("battery_2_cropped.json")
                animBatteryRight.setAnimation("battery_2_cropped.json")
                animBatteryBoth.setAnimation("battery_2_cropped.json")
                animBatteryCase.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryLeft.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryRight.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
                animBatteryBoth.layoutParams = LinearLayout.LayoutParams(floatDpToPx(45.9f), dpToPx(17))
            }
            2 -> {
                animBatteryCase.setAnimation("battery_3_cropped.json")
                animBatteryLeft.setAnimation("battery_3_cropped.json")
                animBatteryRight.setAnimation("battery_3_cropped.json")
                animBatteryBoth.setAnimation("battery_3_cropped.json")
                // Style 2 uses a narrower 35 dp gauge, still 17 dp high.
                animBatteryCase.layoutParams = LinearLayout.LayoutParams(dpToPx(35), dpToPx(17))
                animBatteryLeft.layoutParams = LinearLayout.LayoutParams(dpToPx(35), dpToPx(17))
                animBatteryRight.layoutParams = LinearLayout.LayoutParams(dpToPx(35), dpToPx(17))
                animBatteryBoth.layoutParams = LinearLayout.LayoutParams(dpToPx(35), dpToPx(17))
            }
            3 -> {
                animBatteryCase.setAnimation("battery_4_cropped.json")
                animBatteryLeft.setAnimation("battery_4_cropped.json")
                animBatteryRight.setAnimation("battery_4_cropped.json")
                animBatteryBoth.setAnimation("battery_4_cropped.json")
                // Style 3 uses a 38 dp wide gauge, 17 dp high.
                animBatteryCase.layoutParams = LinearLayout.LayoutParams(dpToPx(38), dpToPx(17))
                animBatteryLeft.layoutParams = LinearLayout.LayoutParams(dpToPx(38), dpToPx(17))
                animBatteryRight.layoutParams = LinearLayout.LayoutParams(dpToPx(38), dpToPx(17))
                animBatteryBoth.layoutParams = LinearLayout.LayoutParams(dpToPx(38), dpToPx(17))
            }
            -1 -> {
                // Hiding sets the gauges GONE, so within their LinearLayout groups they take no
                // space.
                animBatteryCase.visibility = GONE
                animBatteryLeft.visibility = GONE
                animBatteryRight.visibility = GONE
                animBatteryBoth.visibility = GONE
            }
        }

        // Loading animation asset, shown later when setBatteriesHidden(true) fades it in.
        animLottieLoading.setAnimation("loading_data_2.json")

        // One setting shows or hides the percentage text of all four groups together.
        txtBatteryCase.visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        txtBatteryLeft.visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        txtBatteryLeft.visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        txtBatteryRight.visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
        txtBatteryBoth.visibility = if (settings.isPercentageVisible) View.VISIBLE else View.GONE
    }

    override fun resetState() {
        // Restores the initial layout on the main thread: pods hidden, case at three quarters,
        // merged group at one quarter, every gauge heading to 0.
        Handler(Looper.getMainLooper()).post {
            // Uses the default animated = true, so groups fade rather than jump.
            changePosition(layoutLeft, -1f)
            changePosition(layoutRight, -1f)
            changePosition(layoutCase, threeOfFour)
            changePosition(layoutBoth, oneOfFour)
            updateBattery(0, 2)
            updateBattery(0, 3)
            updateBattery(0, 0)
            updateBattery(0, 1)
        }
    }

    /**
     * Places a view so its horizontal centre lands on position; -1f is the hidden marker.
     */
    fun changePosition(child: View, position: Float, animated: Boolean = true) {

        if (animated) {
            // Animate only if the destination is different
            if (child.x + (child.width / 2f) != position) {
                // The view fades out over half of AnimationConfig.DURATION, and
                // AnimationEndRunnable gets the view and target position once that fade ends.
                child.animate().setDuration(AnimationConfig.DURATION / 2).alpha(0f)
                        .withEndAction(AnimationEndRunnable(child, position)).start()
            } else {
                // Already at the target; a hidden target needs no further change.
                if (position == -1f) {
                    return
                }
                // Snaps to the target and fades in after a delay equal to the fade-out length, so
                // a fade-in started together with another view's fade-out follows it rather than
                // overlapping.
                child.x = position - (child.width / 2f)
                child.animate().setStartDelay(AnimationConfig.DURATION / 2).setDuration(AnimationConfig.DURATION / 2).alpha(1f)
                        .start()
            }
        } else {
            if (position == -1f) {
                // Without animation, hiding sets alpha to 0 and leaves x where it was.
                child.alpha = 0f
                return
            }

            child.alpha = 1f
            // Centres the view on position: a 200 px wide view placed at 540 gets x = 440.
            child.x = position - (child.width / 2f)

        }


    }

    fun placeView(view: View, position: Float, visible: Boolean) {
        // Centres without animation; view.width / 2 is integer division, so a 201 px wide view is
        // shifted by 100 px.
        view.x = position - view.width / 2
        view.alpha = if (visible) 1f else 0f
    }


    // tag: 0 = both pods, 1 = case, 2 = left pod, 3 = right pod
    fun updateBattery(battery: Int, tag: Int) {
        // Animates one gauge from its current progress to battery / 100 and mirrors the value in
        // the percentage text; a level of -1 ends with the text "-".
        Log.i(TAG, "set battery: $tag $battery")

            when (tag) {
                2 -> {
                        // Parsed as (battery == -1 and text "-") or text equal to "$battery%". A
                        // call with 80 while the text reads "80%" returns at once, so repeated
                        // snapshots do not restart the animation.
                        if (battery == -1 && txtBatteryLeft.text == "-" || txtBatteryLeft.text == "$battery%") return
                        // Only one animator per gauge runs, so a newer level replaces an older one
                        // mid-flight.
                        animationBatteryLeft?.cancel()
                        // Starting from the gauge's present progress lets an interrupted animation
                        // continue from where the gauge stopped instead of jumping.
                        val animator = ValueAnimator.ofFloat(
                            animBatteryLeft.progress,
                            battery / 100f
                        )
                        animator.duration = AnimationConfig.DURATION
                        // Cubic Bézier easing from the platform PathInterpolator, shared by all
                        // four gauges.
                        animator.interpolator = PathInterpolator(.45f, 0.04f, 0.0f, 0.995f)
                        // The left gauge passes index 1 to BatteryAnimationListener while its tag
                        // here is 2, so the listener index and the tag number differ.
                        animator.addUpdateListener(BatteryAnimationListener(1, this))
                        animator.start()
                        animationBatteryLeft = animator
                }

                3 -> {
                        if (battery == -1 && txtBatteryRight.text == "-" || txtBatteryRight.text == "$battery%") return
                        animationBatteryRight?.cancel()
                        val animator = ValueAnimator.ofFloat(
                                animBatteryRight.progress,
                                battery / 100f
                        )
                        animator.duration = AnimationConfig.DURATION
                        animator.interpolator = PathInterpolator(.45f, 0.04f, 0.0f, 0.995f)
                        // The right gauge passes listener index 2 for tag 3.
                        animator.addUpdateListener(BatteryAnimationListener(2, this))
                        animator.start()
                        animationBatteryRight = animator
                }

                0 -> {
                        if (battery == -1 && txtBatteryBoth.text == "-" || txtBatteryBoth.text == "$battery%") return
                        animationBatteryBoth?.cancel()
                        val animator = ValueAnimator.ofFloat(
                                animBatteryBoth.progress,
                                battery / 100f
                        )
                        animator.duration = AnimationConfig.DURATION
                        animator.interpolator = PathInterpolator(.45f, 0.04f, 0.0f, 0.995f)
                        // The merged gauge updates its progress and label inline rather than
                        // through BatteryAnimationListener.
                        animator.addUpdateListener {
                            val value = it.animatedValue as Float
                            animBatteryBoth.progress = value
                            // Rounds the animated fraction to a whole percent: 0.456 gives 46 and
                            // "46%". A target of -1 ends at -0.01, which rounds to -1 and shows
                            // "-", while values just below zero still round to 0 and show "0%".
                            val tempValue = (value * 100).roundToInt()
                            txtBatteryBoth.text = if (tempValue >= 0) "$tempValue%" else "-"
                        }
                        // Logs the start only for the merged gauge.
                        Log.i(TAG, "set battery: $tag start")
                        animator.start()
                        animationBatteryBoth = animator
                }
                1 -> {

                        // Same skip rule for the case label; the case gauge passes listener index
                        // 0 for tag 1.
                        if (battery == -1 && txtBatteryCase.text == "-" || txtBatteryCase.text == "$battery%") return
                        animationBatteryCase?.cancel()
                        val animator = ValueAnimator.ofFloat(
                                animBatteryCase.progress,
                                battery / 100f
                        )
                        animator.duration = AnimationConfig.DURATION
                        animator.interpolator = PathInterpolator(.45f, 0.04f, 0.0f, 0.995f)
                        animator.addUpdateListener(BatteryAnimationListener(0, this))
                        animator.start()
                        animationBatteryCase = animator
                }
            }
    }

    /**
     * Crossfades the four battery groups against the loading animation over
     * AnimationConfig.DURATION, so hiding the batteries brings the loader to full alpha and
     * showing them fades it out.
     */
    override fun setBatteriesHidden(hide: Boolean) {
        (findCachedView(R.id.layout_battery_both) as LinearLayout).animate().alpha(if (hide) 0f else 1f).setDuration(AnimationConfig.DURATION).start()
        (findCachedView(R.id.layout_battery_left) as LinearLayout).animate().alpha(if (hide) 0f else 1f).setDuration(AnimationConfig.DURATION).start()
        (findCachedView(R.id.layout_battery_right) as LinearLayout).animate().alpha(if (hide) 0f else 1f).setDuration(AnimationConfig.DURATION).start()
        (findCachedView(R.id.layout_battery_case) as LinearLayout).animate().alpha(if (hide) 0f else 1f).setDuration(AnimationConfig.DURATION).start()
        // The loader's alpha is always the opposite of the groups' alpha.
        animLottieLoading.animate().alpha(if (hide) 1f else 0f).setDuration(AnimationConfig.DURATION).start()

    }

    init {
        // Taps are routed through ClickListener, which receives this view.
        setOnClickListener(ClickListener(this))

        // A GlobalLayoutListener receiving this view is registered on the view tree observer at
        // construction.
        this.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
    }
}
