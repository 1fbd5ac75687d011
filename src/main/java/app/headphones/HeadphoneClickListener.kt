package app.headphones

import com.cyroro.materialpods.model.HeadphoneSettings

/** Told which model the chooser's user picked. */
interface HeadphoneClickListener : (HeadphoneSettings) -> Unit
