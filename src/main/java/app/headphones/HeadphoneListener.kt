package app.headphones

import com.cyroro.materialpods.model.Headphone

/** What a row of the headphones list hands its taps to. */
interface HeadphoneListener {
    fun onHeadphoneClick(headphone: Headphone)

    fun onStateClick(headphone: Headphone)
}
