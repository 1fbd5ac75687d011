/*
 * Runs as a started Android service that follows one headphone connection at a time and keeps the
 * foreground notification, popup and widgets in step with it. connectHeadphone loads the stored
 * headphone, starts the optional auto-play and tap features, and starts or schedules the scanner.
 * Scanner results come back through onResultCallback and onErrorCallback, which set airPods or
 * detectionPending and then call updateNotification. updateNotification reads
 * receiver.headsetConnected, airPods and detectionPending to choose what to show.
 * disconnectHeadphone caches the last status and clears all of that state, and onCreate and
 * onDestroy register and release the receiver around the service's life.
 */
package com.cyroro.materialpods.service.mpodsq

import androidx.core.content.ContextCompat

import app.servicecontrol.ServiceRunnable

import app.servicecontrol.ErrorCallback
import app.servicecontrol.ResultCallback
import app.scan.AppConstants
import app.scan.NotificationHelper
import app.scan.AirPodsScanner

import settings.SettingsClient

import app.scan.TimeoutRunnable

import android.app.KeyguardManager
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews

import com.google.gson.Gson
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.settings.PopupSettings

import app.widget.PopupController


import app.widget.PopupState
import app.widget.PopupView

import kotlin.jvm.internal.Ref

import gestures.TapListener

import app.scan.AutoPlayHelper

import app.work.trigger.WidgetUpdater

import app.donation.disableBluetooth
import app.donation.hasBluetoothConnectPermission
import app.donation.getHeadphoneSettings
import app.donation.getPendingIntentFlags
import app.donation.isLocationEnabled
import app.donation.isNightMode
import app.donation.localizedContext
import app.donation.mainPendingIntent

import app.bluetooth.ServiceHooks

/**
 * Service that tracks the connected headphones and keeps the status
 * notification, the popup and the widget up to date.
 */
class MaterialPodsService : Service() {

    /**
     * Tag used by the log line in showPopup.
     */
    val logTag = "MaterialPodsService"

    /**
     * Both values are resolved on first access, not at construction. If the object returned by
     * invoke() is not of the cast type, that first access throws ClassCastException.
     */
    val settingsHolder by lazy { ErrorCallback(this, 6).invoke() as SettingsClient }
    val notificationHelper by lazy { ErrorCallback(this, 7).invoke() as NotificationHelper }

    /**
     * Plain getters over the lazy holders, so the first read through either one runs the lazy
     * initializer.
     */
    val settings: SettingsClient get() = settingsHolder
    val notifier: NotificationHelper get() = notificationHelper
    /**
     * Built once, when the service object is constructed, with fixed default popup settings.
     * showPopup replaces popupSettings with the stored ones before every show, so these defaults
     * only apply until then.
     */
    val popupController = PopupController(
        ErrorCallback(this, 1),
        ErrorCallback(this, 3),
        PopupSettings(42, -1, "none", 100f, 100f, 450L, 1, 24f, 100f, 4f, "none", 4, "none",
            18f, false, false, true, 2, false,
            AppConstants.PRIMARY_DARK, AppConstants.PRIMARY_LIGHT,
            AppConstants.WHITE_1, AppConstants.BLACK_1,
            false, 0, false, false),
        this)
    /**
     * Main-looper handler used for the status update and the disconnect runnable. onDestroy clears
     * every callback and message posted through it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // Callbacks handed to the headphone monitor
    val onResultCallback: (AirPods) -> Unit = { pods ->
        airPods = pods
        popupController.bind(pods)
        updateNotification()
    }
    /**
     * Marks the scan as given up. While airPods is still null, updateNotification then shows one
     * of the error notifications instead of the waiting one. airPods is not cleared here, so an
     * earlier status keeps being shown.
     */
    val onErrorCallback: () -> Unit = {
        detectionPending = true
        updateNotification()
    }

    /**
     * Its headsetConnected flag decides the branches of showPopup and updateNotification. onCreate
     * registers it and onDestroy unregisters it.
     */
    internal val receiver by lazy { ErrorCallback(this, 11).invoke() as ServiceHooks }

    /**
     * Created on demand by connectHeadphone when auto-play is enabled, and reused on later
     * connects. disconnectHeadphone cancels it and sets it back to null.
     */
    var autoPlayHelper: AutoPlayHelper? = null

    /**
     * Created on the first connect with tap events enabled, started on each such connect, and
     * stopped and dropped on disconnect.
     */
    var tapController: TapListener? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * True after the scanner reports an error. connectHeadphone, resetConnection and
     * disconnectHeadphone each set it back to false.
     */
    var detectionPending = false

    /**
     * Created once per connection. disconnectHeadphone stops it and drops it, so the next connect
     * builds a new one.
     */
    var headphoneMonitor: AirPodsScanner? = null
    /**
     * Latest battery status. onResultCallback sets it, connectHeadphone sets it from the cache or
     * to null, and disconnectHeadphone clears it after caching it.
     */
    var airPods: AirPods? = null
    var connectedHeadphone: Headphone? = null

    /**
     * Marks the stored headphone with [address] as connected and starts the
     * features enabled in the settings.
     */
    fun connectHeadphone(address: String) {
        // The DAO is fetched here, and the database instance is reached again for the update
        // below.
        val dao = AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao()
        // Takes the first stored entry with this address whose modelId is not -1. If there is
        // none, the method does nothing, and the notification and widgets are not refreshed.
        val retrievedHeadphone = dao.all.find { it.address == address && it.modelId != -1 }
        if (retrievedHeadphone != null) {
            connectedHeadphone = retrievedHeadphone
            // connectedHeadphone holds the same object as retrievedHeadphone, so the update below
            // writes this new connection time.
            retrievedHeadphone.time = System.currentTimeMillis()
            connectedHeadphone?.let { AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao().update(it) }
            // updateNotification reads the model id for icons and layouts from notifier.headphone.
            notifier.headphone = retrievedHeadphone
            detectionPending = false

            settings.putInt("PODS_THEME_ID", connectedHeadphone?.modelId ?: -1)
            val detectInEar = settings.getBoolean("DETECT_IN_EAR", false)
            val playMusicAutomatically = settings.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false)
            // All three flags default to false, so features the user never set stay off.
            val eventOnTaps = settings.getBoolean("EVENT_ON_TAPS", false)
            // Auto-play: (re)schedule the delayed playback start
            if (playMusicAutomatically) {
                // The helper and its runnable are built only once. Later connects reuse them until
                // disconnectHeadphone drops the helper.
                if (autoPlayHelper == null) {
                    autoPlayHelper = AutoPlayHelper().also {
                        it.context = this@MaterialPodsService
                        it.handler = Handler(Looper.getMainLooper())
                        it.runnable = TimeoutRunnable(2, it)
                    }
                }
                autoPlayHelper?.let { helper ->
                    try { helper.handler.removeCallbacks(helper.runnable) } catch (_: Exception) {}
                    helper.handler.postDelayed(helper.runnable, 3000)
                }
            }
            if (eventOnTaps) {
                // The listener is created only when missing, but start() is called on every
                // connect that has tap events enabled.
                if (tapController == null) {
                    tapController = TapListener(this, 4)
                }
                tapController?.start()
            }
            // A mutable holder, so StatusUpdate gets a flag that is true only when the cached
            // status is reused.
            val freshStatus = Ref.BooleanRef()
            val lastPodsStatus = settings.airPods
            val lastHeadphoneAddress = settings.getString("LAST_HEADPHONES_ID", "")
            val popupSettings = settings.popupSettings

            // The cached status is reused only if it is fresh and belongs to this address.
            // LAST_HEADPHONES_ID is written by disconnectHeadphone. For example, reconnecting the
            // same headphone restores its battery status at once. A different address leaves
            // airPods null until the scanner reports.
            if (lastPodsStatus != null && lastPodsStatus.isFresh() && address == lastHeadphoneAddress) {
                freshStatus.element = true
                airPods = lastPodsStatus
            } else {
                airPods = null
            }

            // The popup may be shown when the device is in use and unlocked, or always when ads are enabled
            val context = this@MaterialPodsService
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // True only when the screen is interactive and the keyguard is not locked. adsEnabled
            // below overrides this.
            val canShowPopup = pm.isInteractive &&
                !(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
            val status = popupSettings
            // Posted rather than run inline. If onDestroy clears the handler first, this update
            // never runs.
            mainHandler.post(StatusUpdate(status.adsEnabled || canShowPopup, status, this, freshStatus))
            // Reused across connects until disconnectHeadphone drops it.
            if (headphoneMonitor == null) {
                headphoneMonitor = AirPodsScanner(this, ResultCallback(this, 6), ErrorCallback(this, 10))
            }
            // The target headphone is set on every connect, including when the scanner is reused.
            headphoneMonitor?.let { scanner ->
                scanner.headphone = connectedHeadphone
            }
            val popupMode = popupSettings.showPopupMode
            // Popup modes 0 and 2 only schedule a scan through scheduleScan. Any other mode, for
            // example 1, starts scanning at once.
            if (popupMode != 0 && popupMode != 2) {
                headphoneMonitor?.start(true, false)
            } else {
                headphoneMonitor?.let { AirPodsScanner.scheduleScan(it, 2) }
            }
            // Runs after all state is set, so the notification shows the restored status, or the
            // waiting text when airPods is null.
            WidgetUpdater.updateWidgets(this)
            updateNotification()
        }
    }

    /**
     * Called when a headphone disconnects.
     * Persists the last-seen battery state, resets all detection state and
     * optionally disables Bluetooth when the user preference is set.
     */
    fun disconnectHeadphone() {
        // Cache the last battery status so the widget/notification can show stale data
        airPods?.let {
            // The status is serialized before airPods is cleared further down, so this JSON holds
            // the last reading. Nothing is written when no status was received.
            val json = Gson().toJson(it)
            settings.putString("CACHE_LAST_STATUS", json)
        }
        settings.setLastPods(null)
        // The address written here is what the next connectHeadphone compares against when
        // deciding whether to reuse the cached status.
        connectedHeadphone?.let { headphone ->
            headphone.disonnectionTime = System.currentTimeMillis()
            settings.putString("LAST_HEADPHONES_ID", headphone.address)
            AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao().update(headphone)
        }
        popupController.headphone = null
        autoPlayHelper?.let {
            // The pending auto-play run is cancelled before the helper reference is dropped.
            // Otherwise it would still fire on its handler after the disconnect. Removal errors
            // are ignored.
            try { it.handler.removeCallbacks(it.runnable) } catch (_: Exception) {}
        }
        // Stops scanning, cancels the scanner's timer and resets its retry count before the
        // scanner is discarded below.
        headphoneMonitor?.let { scanner ->
            scanner.stopScan()
            scanner.timer.cancel()
            scanner.retryCount = 0
        }
        tapController?.stop()
        // After the reset, the next connectHeadphone rebuilds the helper, scanner and tap listener
        // from scratch.
        autoPlayHelper = null
        headphoneMonitor = null
        tapController = null
        detectionPending = false
        connectedHeadphone = null
        airPods = null

        WidgetUpdater.updateWidgets(this)
        // Posted on mainHandler, so when called from onDestroy it is removed before it can run.
        mainHandler.post(ServiceRunnable(this, 1))
        // Bluetooth is turned off only when this preference is set, and it defaults to false.
        if (settings.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) {
            disableBluetooth(this)
        }
    }

    fun showPopup() {
        // When a headset is connected, this starts a scan and shows the popup with the connected
        // headphone and the current status, which may still be null. Otherwise the popup gets
        // neither.
        val connected = receiver.headsetConnected
        val pods = if (connected) {
            headphoneMonitor?.start(true, false)
            popupController.headphone = connectedHeadphone
            airPods
        } else {
            popupController.headphone = null
            null
        }

        popupController.bind(pods)
        // The style is reloaded from settings on every call, replacing the defaults given to the
        // controller at construction.
        val popupStyle = settings.popupSettings

        Log.i(logTag, "current headphones ${connectedHeadphone == null}")
        popupController.popupSettings = popupStyle
        popupController.show()
    }

    /** Scans again after the scan gave up ("tap to retry"). */
    fun resetConnection() {
        // Clears the error state before starting the scan, so the next notification is the waiting
        // one until a result or another error arrives.
        detectionPending = false
        headphoneMonitor?.start(true, false)
    }

    /**
     * Picks one of four notifications, all under FOREGROUND_NOTIFICATION_ID so each one replaces
     * the last. Connected with no status and no error gives waiting. Connected with no status
     * after an error gives an error. Connected with a status gives battery. Not connected gives
     * standby.
     */
    fun updateNotification() {
        if (receiver.headsetConnected) {
            val pods = airPods
            if (pods == null) {
                if (!detectionPending) {
                    // Connected, but no battery status yet
                    val headphoneStyle = getHeadphoneSettings().find { style ->
                        val headphone = connectedHeadphone
                        headphone != null && style.id == headphone.modelId
                    }
                    val nameRes = headphoneStyle?.resourceName ?: 2131886549
                    val helper = notifier
                    val notificationSettings = helper.provider.notificationSettings
                    val service = helper.service
                    // The prefix comes from the context localized to the notification theme and
                    // language. The model name is read through service.getText, so it uses the
                    // service's own resources.
                    val title = localizedContext(notificationSettings.theme, service, notificationSettings.language)
                        .getString(2131886572) + " " + service.getText(nameRes)
                    val store = helper.provider
                    // From Android 12 the waiting state is a plain text notification and returns
                    // at once. Older versions build a RemoteViews layout below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        helper.showTextNotification(
                            title,
                            helper.createPendingIntent(),
                            if (store.getInt("SHOW_POPUP_MODEE", 1) == 2) AppConstants.CHANNEL_LOADING_POPUP
                            else AppConstants.CHANNEL_LOADING,
                            AppConstants.FOREGROUND_NOTIFICATION_ID
                        )
                        // This return, and the one below, keep the error branches from running
                        // when a waiting notification was shown.
                        return
                    }
                    val views = RemoteViews(service.packageName, 2131558575)
                    helper.remoteViews = views
                    views.setTextViewText(2131362428, title)
                    helper.remoteViews?.let {
                        helper.showNotification(
                            it,
                            helper.createPendingIntent(),
                            if (store.getInt("SHOW_POPUP_MODEE", 1) == 2) AppConstants.CHANNEL_LOADING_POPUP
                            else AppConstants.CHANNEL_LOADING,
                            true,
                            2131231059,
                            AppConstants.FOREGROUND_NOTIFICATION_ID
                        )
                    }
                    return
                }
                // Android 11 without the needed permission: open the app to grant it
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !isLocationEnabled(this)) {
                    val helper = notifier
                    val notificationSettings = helper.provider.notificationSettings
                    val service = helper.service
                    val context = localizedContext(notificationSettings.theme, service, notificationSettings.language)
                    val views = RemoteViews(service.packageName, 2131558573)
                    helper.remoteViews = views
                    views.setTextViewText(2131362428, context.getString(2131886569))
                    helper.remoteViews?.let {
                        val intent = Intent(service, MainActivity::class.java)
                        // A PendingIntent activity launched from outside an activity needs
                        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK starts it as a fresh task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        val activity = PendingIntent.getActivity(service, 0, intent, getPendingIntentFlags())
                        helper.showNotification(
                            it, activity, AppConstants.CHANNEL_ERROR, true, 2131231066,
                            AppConstants.FOREGROUND_NOTIFICATION_ID
                        )
                    }
                } else {
                    val helper = notifier
                    val notificationSettings = helper.provider.notificationSettings
                    val service = helper.service
                    val context = localizedContext(notificationSettings.theme, service, notificationSettings.language)
                    // The layout depends only on whether the device runs Android 12 or later.
                    val views = RemoteViews(
                        service.packageName,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 2131558574 else 2131558572
                    )
                    helper.remoteViews = views
                    views.setTextViewText(2131362428, context.getString(2131886570))
                    helper.remoteViews?.let {
                        val intent = Intent()
                        // Tapping this error notification sends a broadcast with this action.
                        intent.action = AppConstants.EXTRA_UPDATE_HEADPHONES
                        helper.showNotification(
                            it,
                            PendingIntent.getBroadcast(service, 0, intent, getPendingIntentFlags()),
                            AppConstants.CHANNEL_ERROR, true, 2131231066,
                            AppConstants.FOREGROUND_NOTIFICATION_ID
                        )
                    }
                }
            } else {
                val helper = notifier
                val store = helper.provider
                val notificationSettings = store.notificationSettings
                val service = helper.service
                val context = localizedContext(notificationSettings.theme, service, notificationSettings.language)
                val sdk = Build.VERSION.SDK_INT
                val notificationGravity = notificationSettings.notificationGravity
                // Android 12 and later choose by gravity alone: 1, 2 or any other value. Older
                // versions also choose by compactness. For example, API 30 with gravity 2 and
                // compact on gets the second compact layout.
                val layout = if (sdk >= Build.VERSION_CODES.S) {
                    when (notificationGravity) {
                        1 -> 2131558568
                        2 -> 2131558571
                        else -> 2131558578
                    }
                } else {
                    when (notificationGravity) {
                        1 -> if (notificationSettings.isCompactNotification) 2131558567 else 2131558566
                        2 -> if (notificationSettings.isCompactNotification) 2131558570 else 2131558569
                        else -> if (notificationSettings.isCompactNotification) 2131558577 else 2131558576
                    }
                }
                helper.remoteViews = RemoteViews(service.packageName ?: "", layout)
                val textNotification = notificationSettings.isTextNotification
                // Exactly one of the two views is visible: the text line in text mode, otherwise
                // the image and progress view.
                helper.remoteViews?.let { NotificationHelper.setVisible(it, 2131362329, !textNotification) }
                helper.remoteViews?.let { NotificationHelper.setVisible(it, 2131362332, textNotification) }
                // The model id comes from the headphone set in connectHeadphone. It is 0 when none
                // is set.
                val modelId = helper.headphone?.modelId ?: 0
                val changeColor = notificationSettings.changeColor
                // With changeColor on, custom day or night colors are used unless material colors
                // are chosen. Material colors use the system accent on Android 12 and later. Below
                // 12 with material colors, helper.color keeps its earlier value.
                if (changeColor) {
                    if (!notificationSettings.useMaterialColors) {
                        helper.color = if (service.isNightMode()) notificationSettings.contentColorNight
                        else notificationSettings.contentColorDay
                    } else if (sdk >= Build.VERSION_CODES.S) {
                        helper.color = service.getColor(
                            if (service.isNightMode()) android.R.color.system_accent1_200
                            else android.R.color.system_accent1_700
                        )
                    }
                }
                if (textNotification) {
                    val builder = StringBuilder()
                    // Models 15 to 19 show only the case level. For other models, each part whose
                    // level is -1 is skipped. For example, case -1, left 70 and right 65 add only
                    // the left and right entries, each followed by "% ".
                    if (modelId in 15..19) {
                        builder.append("Charge: " + pods.case?.batteryLevel)
                    } else {
                        pods.case?.let {
                            val batteryLevel = it.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(context.getString(2131886484) + ": " + batteryLevel + "% ")
                            }
                        }
                        pods.leftPod?.let {
                            val batteryLevel = it.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(" " + context.getString(2131886485) + ": " + batteryLevel + "% ")
                            }
                        }
                        pods.rightPod?.let {
                            val batteryLevel = it.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(" " + context.getString(2131886486) + ": " + batteryLevel + "% ")
                            }
                        }
                    }
                    helper.remoteViews?.setTextViewText(2131362332, builder)
                    if (changeColor) {
                        helper.remoteViews?.setTextColor(2131362332, helper.color)
                    }
                }
                if (!textNotification) {
                    // Flat icons are used when enabled or when the model's images are of type 0
                    val useFlatIcons = notificationSettings.isFlatNotificationIcons ||
                        helper.items.any { it.id == modelId && it.imageType == 0 }
                    if (useFlatIcons) {
                        // Model ids not listed leave the images as they are. Models 15 to 19 set
                        // only the third image and pass null for the other two.
                        when (modelId) {
                            0, 1, 4, 5, 6, 11, 12 -> helper.updateImages(2131231317, 2131231321, 2131231310, changeColor)
                            2, 7, 10 -> helper.updateImages(2131231399, 2131231403, 2131231392, changeColor)
                            3, 13 -> helper.updateImages(2131230935, 2131230938, 2131230929, changeColor)
                            8, 20, 21 -> helper.updateImages(2131231417, 2131231420, 2131231411, changeColor)
                            in 15..19 -> helper.updateImages(null, null, 2131231249, changeColor)
                            41, 42, 43 -> helper.updateImages(2131231385, 2131231388, 2131231392, changeColor)
                        }
                    } else {
                        // Model images are set with color change off, whatever changeColor says.
                        // Models not listed here get no image update.
                        when (modelId) {
                            5, 6 -> helper.updateImages(2131231316, 2131231320, 2131231309, false)
                            7 -> helper.updateImages(2131231398, 2131231402, 2131231391, false)
                            42 -> helper.updateImages(2131231380, 2131231381, 2131231379, false)
                            43 -> helper.updateImages(2131231383, 2131231384, 2131231382, false)
                            10 -> helper.updateImages(2131231396, 2131231397, 2131231395, false)
                            11, 12 -> helper.updateImages(2131231314, 2131231315, 2131231313, false)
                            13 -> helper.updateImages(2131230933, 2131230934, 2131230932, false)
                            15 -> helper.updateImages(null, null, 2131231247, false)
                            16 -> helper.updateImages(null, null, 2131231254, false)
                            17 -> helper.updateImages(null, null, 2131231253, false)
                            18 -> helper.updateImages(null, null, 2131231248, false)
                            19 -> helper.updateImages(null, null, 2131231252, false)
                            20 -> helper.updateImages(2131231409, 2131231410, 2131231408, false)
                            21 -> helper.updateImages(2131231415, 2131231416, 2131231414, false)
                        }
                    }
                    val leftLevel = pods.leftPod?.batteryLevel
                    val rightLevel = pods.rightPod?.batteryLevel
                    val caseLevel = pods.case?.batteryLevel
                    val changeColor1 = notificationSettings.changeColor
                    val notificationBatteryStyle = notificationSettings.notificationBatteryStyle
                    // Case, left and right each get a progress update. A level may be null when
                    // that part is missing from the status.
                    helper.updateProgress(caseLevel, 2131362324, 2131362328, 2131362323, 2131362325, changeColor1,
                        helper.color, notificationBatteryStyle)
                    helper.updateProgress(leftLevel, 2131362326, 2131362330, 2131362334, 2131362333, changeColor1,
                        helper.color, notificationBatteryStyle)
                    helper.updateProgress(rightLevel, 2131362327, 2131362331, 2131362337, 2131362336, changeColor1,
                        helper.color, notificationBatteryStyle)
                }
                // Status bar icon for the lowest battery level
                val minBattery = pods.minBattery
                // This default stays whenever minBattery matches no case below. For example, 50 in
                // the plain percentage style, or 100 with percentage off, keeps it.
                var batteryIcon = 2131231059
                if (notificationSettings.isPercentageInStatusbar) {
                    // The alternative style maps every value outside the listed steps to its own
                    // fallback icon, so it never keeps the default.
                    if (notificationSettings.alternativePercentageInStatusbar) {
                        batteryIcon = when (minBattery) {
                            5 -> 2131231130
                            15 -> 2131231125
                            25 -> 2131231126
                            35 -> 2131231127
                            45 -> 2131231128
                            55 -> 2131231129
                            65 -> 2131231131
                            75 -> 2131231132
                            85 -> 2131231133
                            95 -> 2131231134
                            else -> 2131231124
                        }
                    } else {
                        when (minBattery) {
                            5 -> batteryIcon = 2131231072
                            15 -> batteryIcon = 2131231068
                            25 -> batteryIcon = 2131231069
                            35 -> batteryIcon = 2131231070
                            45 -> batteryIcon = 2131231071
                            55 -> batteryIcon = 2131231073
                            65 -> batteryIcon = 2131231074
                            75 -> batteryIcon = 2131231075
                            85 -> batteryIcon = 2131231076
                            95 -> batteryIcon = 2131231077
                            100 -> batteryIcon = 2131231067
                        }
                    }
                } else {
                    // With percentage off, any level of 40 or below gets the low icon. Above 40,
                    // only the listed steps change it.
                    if (minBattery > 40) {
                        when (minBattery) {
                            45 -> batteryIcon = 2131231060
                            55 -> batteryIcon = 2131231061
                            65 -> batteryIcon = 2131231062
                            75 -> batteryIcon = 2131231063
                            85 -> batteryIcon = 2131231064
                            95 -> batteryIcon = 2131231065
                        }
                    } else {
                        batteryIcon = 2131231066
                    }
                }
                helper.remoteViews?.let {
                    // Popup mode 2 routes the battery notification to the result-popup channel.
                    // Any other mode uses the plain result channel.
                    val channelId = if (store.getInt("SHOW_POPUP_MODEE", 1) == 2) AppConstants.CHANNEL_RESULT_POPUP
                    else AppConstants.CHANNEL_RESULT
                    helper.showNotification(
                        it, helper.createPendingIntent(), channelId, notificationSettings.isCompactNotification,
                        batteryIcon, AppConstants.FOREGROUND_NOTIFICATION_ID
                    )
                }
            }
        } else {
            val helper = notifier
            val notificationSettings = helper.provider.notificationSettings
            val service = helper.service
            val context = localizedContext(notificationSettings.theme, service, notificationSettings.language)
            // Standby from Android 12 is plain text: the title and body joined by a space and a
            // newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val title = context.getString(2131886573)
                val body = context.getString(2131886575)
                val message = "$title \n" + body
                helper.showTextNotification(
                    message,
                    mainPendingIntent(service),
                    AppConstants.CHANNEL_STANDBY, AppConstants.FOREGROUND_NOTIFICATION_ID
                )
            } else {
                val views = RemoteViews(service.packageName, 2131558580)
                helper.remoteViews = views
                // Below Android 12, the standby layout has a view that sends a stop-service
                // broadcast when clicked.
                views.setOnClickPendingIntent(
                    2131361907,
                    PendingIntent.getBroadcast(
                        service, 0,
                        Intent().apply { action = AppConstants.EXTRA_STOP_SERVICE },
                        getPendingIntentFlags()))
                helper.remoteViews?.let {
                    helper.showNotification(
                        it, mainPendingIntent(service),
                        AppConstants.CHANNEL_STANDBY, true, 2131231059,
                        AppConstants.FOREGROUND_NOTIFICATION_ID)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The popup is closed on any configuration change, if it is showing, rather than being
        // laid out again.
        if (popupController.isShowing) popupController.popupWindow?.let { PopupView.changeState(it, PopupState.CLOSED) }
    }

    /**
     * The service does not support binding. It runs only through start requests.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The notification is shown first, before the broadcast and receiver registration.
        updateNotification()
        val startedIntent = Intent().apply {
            action = AppConstants.EXTRA_SERVICE_STARTED
            setPackage(packageName)
        }
        // setPackage limits the started broadcast to this app's own package.
        sendBroadcast(startedIntent)
        // Turning Bluetooth on is tried only below Android 13, and only with the connect
        // permission. A SecurityException is ignored.
        if (settings.getBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && hasBluetoothConnectPermission(this)) {
            try { getSystemService(BluetoothManager::class.java).adapter?.enable() } catch (_: SecurityException) {}
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both filters are registered on the same receiver. The system filter is exported, the
            // app filter is not.
            ContextCompat.registerReceiver(this, receiver, ServiceHooks.intentFilter(), ContextCompat.RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, ServiceHooks.intentFilter())
        }
        ContextCompat.registerReceiver(this, receiver, ServiceHooks.appIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        // The stopped broadcast is also limited to this app's package.
        sendBroadcast(Intent().apply {
            action = AppConstants.EXTRA_SERVICE_STOPPED
            setPackage(packageName)
        })
        try {
            // Closes the headset profile proxy if one was obtained, then unregisters.
            // Unregistering removes both filters registered in onCreate. Any exception is ignored
            // so the rest of teardown still runs.
            receiver.profileListener?.proxy?.let { getSystemService(BluetoothManager::class.java).adapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
            receiver.profileListener = null
            unregisterReceiver(receiver)
        } catch (_: Exception) {}
        // This runs before the handler is cleared, because disconnectHeadphone posts a runnable
        // that must not run once the service is stopped.
        disconnectHeadphone()
        // Nothing posted to the stopped service may run: no notification or connection after it
        mainHandler.removeCallbacksAndMessages(null)
        // Bluetooth is disabled only when this preference is set, and it defaults to false.
        if (settings.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false)) {
            disableBluetooth(this)
        }
        super.onDestroy()
    }

    /**
     * Each start request refreshes the notification. With START_STICKY the system may restart the
     * service with a null intent, which the safe call handles. The popup is shown only when the
     * showPopup extra is true.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()
        intent?.extras?.let { extras ->
            if (extras.getBoolean("showPopup", false)) showPopup()
        }
        return START_STICKY
    }
}
