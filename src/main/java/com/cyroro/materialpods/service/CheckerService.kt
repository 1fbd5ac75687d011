/*
 * Keeps PodsService running from a separate sticky service. Each time this service is created, it
 * looks for a running PodsService entry in this process. If none matches, it disables and then
 * re-enables that component through the package manager, and any exception along the way is
 * dropped.
 */
package com.cyroro.materialpods.service

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Process
import android.util.Log

class CheckerService: Service() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate this service after it is killed, which runs
        // onCreate and the check again.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        try {
            val podsService = ComponentName(this, PodsService::class.java)
              toggleComponentIfNotRunning(podsService)
        } catch (e:Exception){}
    }

    // Disables and re-enables the component so the system restarts it when it isn't running in this process
    fun toggleComponentIfNotRunning(cn: ComponentName){
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        var serviceRunning = false

        // A null list returns before any toggle; an empty list leaves serviceRunning false, so the
        // component gets toggled.
        activityManager.getRunningServices(Integer.MAX_VALUE)?.forEach { runningServiceInfo ->
            if (runningServiceInfo.service == cn &&
                runningServiceInfo.pid == Process.myPid()
            ){
                serviceRunning = true
            }
        } ?: return

        if (serviceRunning) return


        Log.i("Checker","toggle service")
        try {

            val pm = packageManager
            pm.setComponentEnabledSetting(
                cn,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                1
            )

            // Enabling straight after disabling leaves the component enabled again.
            pm.setComponentEnabledSetting(
                cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                1
            )
        }catch (e:Exception){
        }
    }
}
