/*
 * Returns one element of a Headphones3DView, chosen by the index fixed at construction and looked
 * up fresh on every call. Most indices find a child by integer id and cast it to the widget type
 * expected there. Lottie views also get a ResultHandler(0) failure listener before they are
 * returned. A few indices return computed values instead: half the current width, or the results
 * of the view's own getPaddingShifted and getCenterShifted.
 */
package app.ui.headphones

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyroro.materialpods.view.VideoAnimationView
import com.cyroro.materialpods.view.popup.Headphones3DView
import kotlin.jvm.functions.Function0

/** Resolves one of the child views (or derived values) of a [Headphones3DView], selected by [index]. */
class Headphones3DViewLookup(val view: Headphones3DView, val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            // findViewById returns null when the id is missing from the layout, and the non-null
            // cast then throws. Each id must therefore exist in the inflated layout with a
            // matching widget type.
            0 -> 2131362302.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(ResultHandler(0)) }
            }
            1 -> 2131361947.let { view.findViewById<View>(it) as ImageView }
            2 -> 2131361948.let { view.findViewById<View>(it) as ImageView }
            3 -> 2131361949.let { view.findViewById<View>(it) as ImageView }
            4 -> 2131361946.let { view.findViewById<View>(it) as ImageView }
            5 -> 2131362485.let { view.findViewById<View>(it) as TextView }
            // This index and index 11 return values computed from the view at call time instead of
            // a child view.
            6 -> Headphones3DView.getPaddingShifted(view)
            7 -> 2131362486.let { view.findViewById<View>(it) as TextView }
            8 -> 2131362487.let { view.findViewById<View>(it) as TextView }
            9 -> 2131362484.let { view.findViewById<View>(it) as TextView }
            10 -> 2131362190.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(ResultHandler(0)) }
            }
            11 -> Headphones3DView.getCenterShifted(view)
            12 -> 2131362154.let { view.findViewById<View>(it) as LinearLayout }
            13 -> 2131362162.let { view.findViewById<View>(it) as LinearLayout }
            14 -> 2131362170.let { view.findViewById<View>(it) as LinearLayout }
            15 -> 2131362152.let { view.findViewById<View>(it) as LinearLayout }
            16 -> 2131362503.let { view.findViewById<View>(it) as VideoAnimationView }
            17 -> 2131362505.let { view.findViewById<View>(it) as VideoAnimationView }
            18 -> 2131362506.let { view.findViewById<View>(it) as VideoAnimationView }
            // Reads the width at call time, so before layout the width is 0 and this gives 0.0. A
            // width of 400 gives 200.0.
            19 -> view.width / 2.0F
            20 -> 2131362502.let { view.findViewById<View>(it) as VideoAnimationView }
            21 -> 2131362303.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(ResultHandler(0)) }
            }
            // The failure listener is set again on each call, because nothing here caches the
            // looked-up view.
            22 -> 2131362304.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(ResultHandler(0)) }
            }
            else -> 2131362305.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(ResultHandler(0)) }
            }
        }
    }
}
