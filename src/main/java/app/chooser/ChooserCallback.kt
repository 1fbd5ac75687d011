package app.chooser

import app.headphones.HeadphoneClickListener
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.HeadphoneSettings
import permission.PermissionStepFragment

/** kind 2: the chooser hands the pick to its own callback and closes; else the pick is saved as the headphone's model. */
class ChooserCallback(@JvmField val kind: Int, @JvmField val target: Any) : HeadphoneClickListener {
    override fun invoke(settings: HeadphoneSettings) {
        when (kind) {
            2 -> {
                val chooser = target as PermissionStepFragment
                (chooser.callback as ChooserCallback)(settings)
                chooser.dismiss()
            }
            else -> {
                val headphone = target as Headphone
                headphone.modelId = settings.id
                AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao().update(headphone)
            }
        }
    }
}
