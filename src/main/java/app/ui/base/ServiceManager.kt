package app.ui.base

import android.content.Context
import android.content.Intent
import app.scan.AppConstants

/** Tells the running service that its settings changed. */
class ServiceManager(private val context: Context) {

    fun update() {
        context.sendBroadcast(Intent(AppConstants.EXTRA_UPDATE_NOTIFICATION).setPackage(context.packageName))
    }
}
