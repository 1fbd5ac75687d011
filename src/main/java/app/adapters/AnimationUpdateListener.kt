/*
 * Drives one attribute of a category holder's views from a ValueAnimator: the integer picks
 * height, alpha, arrow rotation, scale, header tint or text color, and each frame casts the
 * animated value to the type that branch expects.
 */
package app.adapters

import android.animation.ValueAnimator
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Applies one animated value to a category holder; [property] selects which one.
 */
class AnimationUpdateListener(private val categoryHolder: CategoryHolder, private val property: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Each branch casts animatedValue, so the animator has to produce an Int for codes 0 and 4
        // and any other code, and a Float for codes 1 to 3; otherwise the cast throws.
        when (property) {
            0 -> {
                val height = valueAnimator.animatedValue as Int
                categoryHolder.expandedHeight = height
                // The params are changed and then assigned back so the view lays out again at the
                // new height, which is also kept in expandedHeight.
                val layoutParams = categoryHolder.binding.frameContainer.layoutParams
                layoutParams.height = height
                categoryHolder.binding.frameContainer.layoutParams = layoutParams
            }
            1 -> {
                val alpha = valueAnimator.animatedValue as Float
                categoryHolder.binding.frameContainer.alpha = alpha
            }
            2 -> {
                val rotation = valueAnimator.animatedValue as Float
                categoryHolder.binding.imageView.rotation = rotation
            }
            3 -> {
                val scale = valueAnimator.animatedValue as Float
                categoryHolder.binding.frameContainer.scaleX = scale
                categoryHolder.binding.frameContainer.scaleY = scale
            }
            4 -> {
                val headerColor = valueAnimator.animatedValue as Int
                val background = categoryHolder.binding.layoutTop.background
                if (background != null) {
                    DrawableCompat.setTint(background, headerColor)
                }
                // Stored even when there is no background to tint.
                categoryHolder.headerColor = headerColor
            }
            else -> {
                val textColor = valueAnimator.animatedValue as Int
                categoryHolder.binding.textView.setTextColor(textColor)
                categoryHolder.textColor = textColor
            }
        }
    }
}
