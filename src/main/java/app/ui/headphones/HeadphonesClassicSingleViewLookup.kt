/*
 * Resolves one child of a HeadphonesClassicSingleView on each call and returns it through the
 * ValueSupplier interface, picked by the index fixed at construction. Indices 0 and 2 return a
 * video view and a text view. Index 1, and every index outside 0 to 2, return Lottie views that
 * first receive a LottieFailureListener(1).
 */
package app.ui.headphones

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.cyroro.materialpods.view.VideoAnimationView
import com.cyroro.materialpods.view.popup.HeadphonesClassicSingleView
import android.widget.TextView
import functions.ValueSupplier

/** Resolves one of the child views of a [HeadphonesClassicSingleView], selected by [index]. */
class HeadphonesClassicSingleViewLookup(val view: HeadphonesClassicSingleView, val index: Int) : ValueSupplier {
    override fun get(): Any? {
        return when (index) {
            0 -> 2131362503.let { view.findViewById<View>(it) as VideoAnimationView }
            // The ids must be present with these exact types, or the non-null cast throws.
            1 -> 2131362303.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(LottieFailureListener(1)) }
            }
            // Any index outside 0 to 2, negative ones included, falls through to the else branch
            // below.
            2 -> 2131362485.let { view.findViewById<View>(it) as TextView }
            else -> 2131362190.let {
                (view.findViewById<View>(it) as LottieAnimationView).apply { setFailureListener(LottieFailureListener(1)) }
            }
        }
    }
}
