package app.adapters

import android.animation.ValueAnimator
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Applies one animated value to a category holder; [switch] selects the property.
 */
class AnimationUpdateListener(private val categoryHolder: CategoryHolder, private val switch: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (switch) {
            0 -> {
                val intValue = valueAnimator.animatedValue as Int
                categoryHolder.expandedHeight = (intValue)
                val layoutParams = categoryHolder.binding.frameContainer.layoutParams
                layoutParams.height = intValue
                categoryHolder.binding.frameContainer.layoutParams = layoutParams
            }
            1 -> {
                val f = valueAnimator.animatedValue as Float
                categoryHolder.binding.frameContainer.alpha = (f)
            }
            2 -> {
                val f2 = valueAnimator.animatedValue as Float
                categoryHolder.binding.imageView.rotation = (f2)
            }
            3 -> {
                val f3 = valueAnimator.animatedValue as Float
                categoryHolder.binding.frameContainer.scaleX = (f3)
                categoryHolder.binding.frameContainer.scaleY = (f3)
            }
            4 -> {
                val intValue2 = valueAnimator.animatedValue as Int
                val background = categoryHolder.binding.layoutTop.background
                if (background != null) {
                    DrawableCompat.setTint(background, intValue2)
                }
                categoryHolder.headerColor = (intValue2)
            }
            else -> {
                val intValue3 = valueAnimator.animatedValue as Int
                categoryHolder.binding.textView.setTextColor(intValue3)
                categoryHolder.textColor = (intValue3)
            }
        }
    }
}
