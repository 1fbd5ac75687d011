/*
 * A started Android service that follows one stored headphone from Bluetooth connect to
 * disconnect, keeps a status notification up to date and shows a battery popup. Connect and
 * disconnect events come in through onHeadphoneConnected and onHeadphoneDisconnected. These
 * methods build or tear down the scheduler, ear detector and connection object, and they set the
 * shared fields airPods, headphone and isConnecting. refreshNotification reads those fields, plus
 * whether the Bluetooth receiver reports enabled, to choose one of five notification builders.
 * Popup and disconnect runnables are posted to a main-looper handler, and onDestroy runs the
 * disconnect path before clearing that handler.
 */
package com.cyroro.materialpods.service.l

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews
import callbacks.PopupCallbacks
import com.google.android.gms.internal.ads.Cv
import com.google.android.gms.internal.ads.UK
import com.google.gson.Gson
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.HeadphoneSettings
import com.cyroro.materialpods.model.settings.PopupSettings
import detector.EarDetector
import helpers.ConnectionCallback
import helpers.ConnectionListener
import helpers.NotificationHelper
import helpers.PopupController
import helpers.PopupDefaults
import helpers.SchedulerTask
import popup.PopupWindowState
import prefs.ServicePrefs
import receiver.BluetoothStateReceiver
import runnable.PopupRunnable
import scheduler.Scheduler
import state.PopupState
import tasks.DisconnectRunnable
import utils.ServiceUtils
import java.util.Timer

/**
 * onBind returns null, so the service can only be started, not bound, and onStartCommand returns
 * START_STICKY.
 */
@SuppressLint("MissingPermission")
class MaterialPodsService : Service() {

    private val tag = "MaterialPodsService"

    /**
     * Lazy, so the helper is built on first use rather than during construction, before the
     * service's base context is attached.
     */
    private val prefsManager: ServicePrefs by lazy { ServicePrefs(this) }
    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(this) }

    /**
     * Created on the first connect that has PLAY_MUSIC_AUTOMATICALLY set, reused on later
     * connects, and set back to null on disconnect.
     */
    private var scheduler: Scheduler? = null
    private var earDetector: EarDetector? = null
    /**
     * Only matters while airPods is null. When true, refreshNotification shows the scanning or
     * permission notification, and when false it shows the paused one.
     */
    private var isConnecting = false
    /**
     * Built on the first connect of a session and reused until onHeadphoneDisconnected drops it.
     * It holds onResult and onError.
     */
    private var connection: Cv? = null
    /**
     * Latest battery status. A non-null value makes refreshNotification show the connected layout.
     */
    private var airPods: AirPods? = null
    private var headphone: Headphone? = null

    /**
     * The connect click sends the close broadcast and then enables Bluetooth, and the settings
     * click only sends the close broadcast. The settings object here is an initial value that
     * showPopupIfNeeded replaces from prefs before each show.
     */
    private val popupController: PopupController = PopupController(
        /* onConnectClick = */ { connectToBluetooth() },
        /* onGoToSettingsClick = */ { sendCloseEvent() },
        /* settings = */ PopupSettings(
            42, -1, "none", 100.0f, 100.0f, 450L, 1, 24.0f, 100.0f, 4.0f, "none", 4, "none",
            18.0f, false, false, true, 2, false,
            PopupDefaults.DEFAULT_BACKGROUND_COLOR, PopupDefaults.DEFAULT_TEXT_COLOR,
            PopupDefaults.DEFAULT_BATTERY_COLOR, PopupDefaults.DEFAULT_CHARGING_COLOR,
            false, 0, false, false
        ),
        /* service = */ this
    )

    /**
     * Main-thread handler used to post PopupRunnable and DisconnectRunnable. onDestroy removes all
     * of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Stores each new status before refreshing, so the notification switches to notifyConnected
     * with these levels.
     */
    private val onResult: (AirPods) -> Unit = { status ->
        airPods = status
        refreshNotification()
        UK.f(this)
    }

    /**
     * With airPods still null, setting isConnecting makes the next refresh show the scanning
     * notification, or the alert on API 30 without scan permission.
     */
    private val onError: () -> Unit = {
        isConnecting = true
        refreshNotification()
    }

    private val bluetoothReceiver: BluetoothStateReceiver by lazy { BluetoothStateReceiver(this) }

    /**
     * Always returns the one lazy instance, so unregisterReceiver in onDestroy gets the same
     * object that onCreate registered.
     */
    fun receiverLookup(): BluetoothStateReceiver = bluetoothReceiver

    /**
     * Does nothing at all when no stored headphone matches. No field changes and no notification
     * refresh happen. The database is queried on the calling thread.
     */
    @SuppressLint("MissingPermission")
    fun onHeadphoneConnected(address: String) {
        val db = AppDatabase.HeadphonesDb.db
        val headphoneDao = db.headphonesDao()
        // Takes the first record whose address matches and whose modelId is not -1. For example,
        // two rows with this address and model ids -1 and 7 give the row with 7.
        val connectedDevice = headphoneDao.getAll().find { item: Headphone ->
            if (item.address == address) {
                item.modelId != -1
            } else {
                false
            }
        }
        if (connectedDevice != null) {
            headphone = connectedDevice
            // Stamps the connect time on the record and writes it back so the stored row keeps it.
            headphone?.setTime(System.currentTimeMillis())
            headphone?.let { headphoneDao.update(it) }

            notificationHelper.headphone = connectedDevice
            isConnecting = false

            // Save current device model id
            val themeUri = prefsManager.buildUri("PODS_THEME_ID", "integer")
            val values = ContentValues()
            values.put("value", headphone?.modelId ?: -1)
            prefsManager.contentResolver.update(themeUri, values, null, null)

            val detectInEar = prefsManager.getBool("DETECT_IN_EAR", false)
            val playMusicOnConnect = prefsManager.getBool("PLAY_MUSIC_AUTOMATICALLY", false)
            val autoControlTaps = prefsManager.getBool("EVENT_ON_TAPS", false)

            // The scheduler is built once and reused. Removing its pending task before posting it
            // again 3000 ms later means repeated connect events within three seconds leave only
            // one pending run.
            if (playMusicOnConnect) {
                if (scheduler == null) {
                    scheduler = Scheduler().apply {
                        mService = this@MaterialPodsService
                        handler = Handler(Looper.getMainLooper())
                        runnable = SchedulerTask(0, this)
                    }
                }
                scheduler?.let {
                    try {
                        (it.handler as Handler).removeCallbacks(it.runnable as Runnable)
                    } catch (_: Exception) {
                    }
                    (it.handler as Handler).postDelayed(it.runnable as Runnable, 3000L)
                }
            }
            // The detector is kept until disconnect, but start is called on every connect while
            // EVENT_ON_TAPS is set.
            if (autoControlTaps) {
                if (earDetector == null) {
                    earDetector = EarDetector(this)
                }
                earDetector?.start()
            }

            val state = PopupState()
            // dynamic popup display logic
            val savedPods = prefsManager.loadPods()
            val lastConnectedId = prefsManager.getString("LAST_HEADPHONES_ID", "")
            val settings = prefsManager.getPopupSettings()
            // A cached status is reused only when it exists, isFresh passes and this address
            // equals LAST_HEADPHONES_ID, which the disconnect path writes. Otherwise airPods is
            // cleared until a new status arrives.
            if (savedPods != null && savedPods.isFresh() && address == lastConnectedId) {
                state.fresh = true
                airPods = savedPods
            } else {
                airPods = null
            }

            // Popup Display logic
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            // The && binds tighter than ||, so adsEnabled alone allows the popup. Otherwise the
            // screen must be interactive and unlocked. For example, a screen that is on but locked
            // with adsEnabled false gives false.
            val canShow = settings.adsEnabled ||
                pm.isInteractive && !(getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

            // Posted rather than run inline, so PopupRunnable runs on the main thread after this
            // method returns.
            handler.post(PopupRunnable(canShow, settings, this, state))

            // Only built when absent. The fields set here stay with the object, while the ones
            // assigned below are refreshed on every connect, including reuse.
            if (connection == null) {
                connection = Cv(0).apply {
                    f = this@MaterialPodsService
                    g = onResult
                    h = onError
                    i = PopupCallbacks(1)
                    j = Timer()
                    k = Handler(Looper.getMainLooper())
                    b = ""
                    r = ConnectionListener(this, 1)
                    s = ConnectionCallback(this)
                }
            }

            connection?.a = detectInEar
            connection?.b = ""
            connection?.n = headphone

            // Popup modes 0 and 2 call f(2), and every other mode calls d(true, false, false).
            if (settings.showPopupMode == 0 || settings.showPopupMode == 2) {
                connection?.f(2)
            } else {
                connection?.d(true, false, false)
            }

            // Update widget
            UK.f(this)
            // Refreshes after headphone, airPods and isConnecting have all been updated, so the
            // notification reflects this connect.
            refreshNotification()
        }
    }

    /**
     * Also called from onDestroy, so every step works when nothing is connected: each member is
     * reached through a null-safe call.
     */
    fun onHeadphoneDisconnected() {
        // The last status is kept as JSON under CACHE_LAST_STATUS before the saved pods are
        // cleared.
        airPods?.let {
            prefsManager.put("CACHE_LAST_STATUS", Gson().toJson(it))
        }
        prefsManager.savePods(null)
        // Records the disconnect time and LAST_HEADPHONES_ID. The connect path compares that ID
        // with the new address before reusing saved pods.
        headphone?.let {
            it.setDisonnectionTime(System.currentTimeMillis())
            prefsManager.put("LAST_HEADPHONES_ID", it.address)
            AppDatabase.HeadphonesDb.db.headphonesDao().update(headphone!!)
        }
        popupController.headphone = null

        // Removes the pending delayed task so it cannot run after the headphone is gone. Any
        // exception is ignored.
        scheduler?.let {
            try {
                (it.handler as Handler).removeCallbacks(it.runnable as Runnable)
            } catch (_: Exception) {
            }
        }
        connection?.apply {
            h()
            g()
            b = ""
            c = 0
        }
        earDetector?.stop()

        // Clearing these fields makes the next connect rebuild the scheduler, connection and
        // detector from scratch.
        scheduler = null
        connection = null
        earDetector = null
        isConnecting = false
        headphone = null
        airPods = null
        UK.f(this)
        handler.post(DisconnectRunnable(this, 0))

        // Turns Bluetooth off only when DISABLE_BLUETOOTH_AFTER_DISCONNECT is true, which defaults
        // to false.
        if (prefsManager.getBool("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) {
            ServiceUtils.disableBluetooth(this)
        }
    }

    /**
     * With Bluetooth enabled, the popup gets the current headphone and status, and either can be
     * null before the first result. With Bluetooth disabled, both are cleared. Settings are
     * reloaded from prefs on every call, so changes apply without a restart.
     */
    fun showPopupIfNeeded() {
        if (receiverLookup().isEnabled) {
            connection?.e()
            popupController.headphone = headphone
            popupController.updateStatus(airPods)
        } else {
            popupController.headphone = null
            popupController.updateStatus(null)
        }
        val settings = prefsManager.getPopupSettings()
        // Logs true when no headphone is set.
        Log.i(tag, "current headphones ${headphone == null}")
        popupController.settings = settings
        popupController.show()
    }

    /**
     * Example: Bluetooth on, airPods null, isConnecting false and headphone modelId 7 lead to the
     * paused notification, named from the HeadphoneSettings entry with id 7. Bluetooth off always
     * leads to notifyOff.
     */
    fun refreshNotification() {
        if (receiverLookup().isEnabled) {
            val status = airPods

            if (status == null) {
                if (!isConnecting) {
                    val arr = ServiceUtils.getHeadphoneSettingsList()
                    var model: HeadphoneSettings? = null
                    // Breaks on the first pass when headphone is null, so model stays null and the
                    // default nav_devices name is used.
                    for (item in arr) {
                        if (headphone == null) break
                        if (item.id == headphone!!.modelId) {
                            model = item
                            break
                        }
                    }
                    val nameRes = model?.resourceName ?: R.string.nav_devices
                    notifyGlobalPause(
                        customNameRes = nameRes,
                    )
                } else {
                    // Only on API 30 exactly, and only without scan permission, is the alert shown
                    // instead of the scanning notification.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !ServiceUtils.hasScanPermission(this)) {
                        notifyIOSGlobal()
                    } else {
                        notifyScanning()
                    }
                }
            } else {
                notifyConnected(status)
            }
        } else {
            notifyOff()
        }
    }

    /**
     * The text is a localized string, a space and the model name. API 31 and up get a plain text
     * notification. Older versions get a RemoteViews layout and return through the second branch.
     */
    private fun notifyGlobalPause(customNameRes: Int) {
        val helper = notificationHelper
        val settings = helper.prefs.getNotificationSettings()
        val service = helper.service
        val text = ServiceUtils.getLocalizedContext(settings.theme, service, settings.language)
            .getString(2131886571) + " " + service.getText(customNameRes)
        val prefs = helper.prefs
        // SHOW_POPUP_MODEE defaults to 1, and only the value 2 selects the silent channel.
        if (Build.VERSION.SDK_INT >= 31) {
            helper.showTextNotification(
                text,
                helper.getContentIntent(),
                if (prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) PopupDefaults.CHANNEL_PAUSED_SILENT else PopupDefaults.CHANNEL_PAUSED,
                PopupDefaults.TAG_STATUS
            )
            return
        }
        val views = RemoteViews(service.packageName, 2131558574)
        helper.remoteViews = views
        views.setTextViewText(2131362425, text)
        helper.remoteViews?.let {
            helper.showNotification(
                it,
                helper.getContentIntent(),
                if (prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) PopupDefaults.CHANNEL_PAUSED_SILENT else PopupDefaults.CHANNEL_PAUSED,
                true,
                2131231059,
                PopupDefaults.TAG_STATUS
            )
        }
    }

    /**
     * Tapping opens MainActivity through a PendingIntent with request code 0 and flags from
     * getUpdatedFlag.
     */
    private fun notifyIOSGlobal() {
        val helper = notificationHelper
        val settings = helper.prefs.getNotificationSettings()
        val service = helper.service
        val context = ServiceUtils.getLocalizedContext(settings.theme, service, settings.language)
        val views = RemoteViews(service.packageName, 2131558572)
        helper.remoteViews = views
        views.setTextViewText(2131362425, context.getString(2131886568))
        helper.remoteViews?.let {
            val intent = Intent(service, MainActivity::class.java)
            intent.addFlags(276856832)
            val activity = PendingIntent.getActivity(service, 0, intent, ServiceUtils.getUpdatedFlag())
            helper.showNotification(it, activity, PopupDefaults.CHANNEL_ALERT, true, 2131231066, PopupDefaults.TAG_ALERT)
        }
    }

    /**
     * The layout differs for API 31 and up. A tap sends an ACTION_NOTIFICATION_CLICK broadcast,
     * not an activity start.
     */
    private fun notifyScanning() {
        val helper = notificationHelper
        val settings = helper.prefs.getNotificationSettings()
        val service = helper.service
        val context = ServiceUtils.getLocalizedContext(settings.theme, service, settings.language)
        val views = RemoteViews(service.packageName, if (Build.VERSION.SDK_INT >= 31) 2131558573 else 2131558571)
        helper.remoteViews = views
        views.setTextViewText(2131362425, context.getString(2131886569))
        helper.remoteViews?.let {
            val intent = Intent()
            intent.action = PopupDefaults.ACTION_NOTIFICATION_CLICK
            helper.showNotification(
                it,
                PendingIntent.getBroadcast(service, 0, intent, ServiceUtils.getUpdatedFlag()),
                PopupDefaults.CHANNEL_ALERT,
                true,
                2131231066,
                PopupDefaults.TAG_ALERT
            )
        }
    }

    /**
     * Builds the connected notification from the given status and helper.headphone. On API 31 and
     * up, the layout depends only on notificationGravity. Below that, isCompactNotification also
     * picks between two layouts per gravity.
     */
    private fun notifyConnected(pods: AirPods) {
        val helper = notificationHelper
        val prefs = helper.prefs
        val settings = prefs.getNotificationSettings()
        val service = helper.service
        val context = ServiceUtils.getLocalizedContext(settings.theme, service, settings.language)
        val sdk = Build.VERSION.SDK_INT
        val layoutId = if (sdk >= 31) {
            when (settings.notificationGravity) {
                1 -> 2131558567
                2 -> 2131558570
                else -> 2131558577
            }
        } else {
            when (settings.notificationGravity) {
                1 -> if (settings.isCompactNotification) 2131558566 else 2131558565
                2 -> if (settings.isCompactNotification) 2131558569 else 2131558568
                else -> if (settings.isCompactNotification) 2131558576 else 2131558575
            }
        }
        // Text mode and image mode share one layout, and these two calls show exactly one of the
        // two views.
        helper.remoteViews = RemoteViews(service.packageName ?: "", layoutId)
        val textNotification = settings.isTextNotification
        helper.remoteViews?.let { NotificationHelper.setVisible(it, 2131362326, !textNotification) }
        helper.remoteViews?.let { NotificationHelper.setVisible(it, 2131362329, textNotification) }
        // Defaults to 0 when helper.headphone is null, which selects the model 0 entries below.
        val modelId = helper.headphone?.modelId ?: 0
        val changeColor = settings.changeColor
        // Custom colors pick the day or night value. Material colors apply only on API 31 and up,
        // and otherwise contentColor keeps whatever it held before.
        if (changeColor) {
            if (!settings.useMaterialColors) {
                helper.contentColor = if (ServiceUtils.isNightMode(service)) {
                    settings.contentColorNight
                } else {
                    settings.contentColorDay
                }
            } else if (sdk >= 31) {
                helper.contentColor = service.getColor(
                    if (ServiceUtils.isNightMode(service)) android.R.color.system_accent1_200
                    else android.R.color.system_accent1_700
                )
            }
        }
        if (textNotification) {
            val builder = StringBuilder()
            // Models 15 to 19 show only a case charge line. Other models append each part whose
            // level is not -1. For example, case 80, left -1 and right 60 give only the case and
            // right entries.
            if (modelId in 15..19) {
                builder.append("Charge: " + pods.case?.batteryLevel)
            } else {
                pods.case?.batteryLevel?.let {
                    if (it != -1) {
                        builder.append(context.getString(2131886483) + ": " + it + "% ")
                    }
                }
                pods.leftPod?.batteryLevel?.let {
                    if (it != -1) {
                        builder.append(" " + context.getString(2131886484) + ": " + it + "% ")
                    }
                }
                pods.rightPod?.batteryLevel?.let {
                    if (it != -1) {
                        builder.append(" " + context.getString(2131886485) + ": " + it + "% ")
                    }
                }
            }
            helper.remoteViews?.setTextViewText(2131362329, builder)
            if (changeColor) {
                helper.remoteViews?.setTextColor(2131362329, helper.contentColor)
            }
        }
        if (!textNotification) {
            // Flat icons are used when enabled or when the model's settings ask for them
            val useFlatIcons = settings.isFlatNotificationIcons ||
                helper.headphoneSettings.any { it.id == modelId && it.imageType == 0 }
            if (!useFlatIcons) {
                // The non-flat images are never tinted, since false is passed. A modelId missing
                // from the branches sets no images. Models 15 to 19 pass null for the first two
                // images.
                when (modelId) {
                    5, 6 -> helper.setImages(2131231309, 2131231313, 2131231302, false)
                    7 -> helper.setImages(2131231391, 2131231395, 2131231384, false)
                    42 -> helper.setImages(2131231373, 2131231374, 2131231372, false)
                    43 -> helper.setImages(2131231376, 2131231377, 2131231375, false)
                    10 -> helper.setImages(2131231389, 2131231390, 2131231388, false)
                    11, 12 -> helper.setImages(2131231307, 2131231308, 2131231306, false)
                    13 -> helper.setImages(2131230933, 2131230934, 2131230932, false)
                    15 -> helper.setImages(null, null, 2131231240, false)
                    16 -> helper.setImages(null, null, 2131231247, false)
                    17 -> helper.setImages(null, null, 2131231246, false)
                    18 -> helper.setImages(null, null, 2131231241, false)
                    19 -> helper.setImages(null, null, 2131231245, false)
                    20 -> helper.setImages(2131231402, 2131231403, 2131231401, false)
                    21 -> helper.setImages(2131231408, 2131231409, 2131231407, false)
                }
            } else {
                when (modelId) {
                    // Flat icons are tinted exactly when changeColor is set.
                    0, 1, 4, 5, 6, 11, 12 -> helper.setImages(2131231310, 2131231314, 2131231303, changeColor)
                    2, 7, 10 -> helper.setImages(2131231392, 2131231396, 2131231385, changeColor)
                    3, 13 -> helper.setImages(2131230935, 2131230938, 2131230929, changeColor)
                    8, 20, 21 -> helper.setImages(2131231410, 2131231413, 2131231404, changeColor)
                    in 15..19 -> helper.setImages(null, null, 2131231242, changeColor)
                    41, 42, 43 -> helper.setImages(2131231378, 2131231381, 2131231385, changeColor)
                }
            }
            val leftLevel = pods.leftPod?.batteryLevel
            val rightLevel = pods.rightPod?.batteryLevel
            val caseLevel = pods.case?.batteryLevel
            val changeBatteryColor = settings.changeColor
            val batteryStyle = settings.notificationBatteryStyle
            // The case, left and right battery views each get their own level, which may be null,
            // and four view ids. They share the same color and battery style settings.
            helper.setBatteryViews(
                caseLevel, 2131362321, 2131362325, 2131362320, 2131362322,
                changeBatteryColor, helper.contentColor, batteryStyle
            )
            helper.setBatteryViews(
                leftLevel, 2131362323, 2131362327, 2131362331, 2131362330,
                changeBatteryColor, helper.contentColor, batteryStyle
            )
            helper.setBatteryViews(
                rightLevel, 2131362324, 2131362328, 2131362334, 2131362333,
                changeBatteryColor, helper.contentColor, batteryStyle
            )
        }
        // Only the exact values 5, 15 through 95 in steps of 10, and 100 in the second branch, are
        // matched. For example, 42 matches nothing and falls to the default.
        val minBattery = pods.minBattery
        var statusIcon = 2131231059
        if (settings.isPercentageInStatusbar) {
            if (settings.alternativePercentageInStatusbar) {
                statusIcon = when (minBattery) {
                    5 -> 2131231126
                    15 -> 2131231121
                    25 -> 2131231122
                    35 -> 2131231123
                    45 -> 2131231124
                    55 -> 2131231125
                    65 -> 2131231127
                    75 -> 2131231128
                    85 -> 2131231129
                    95 -> 2131231130
                    else -> 2131231120
                }
            } else {
                when (minBattery) {
                    5 -> statusIcon = 2131231072
                    15 -> statusIcon = 2131231068
                    25 -> statusIcon = 2131231069
                    35 -> statusIcon = 2131231070
                    45 -> statusIcon = 2131231071
                    55 -> statusIcon = 2131231073
                    65 -> statusIcon = 2131231074
                    75 -> statusIcon = 2131231075
                    85 -> statusIcon = 2131231076
                    95 -> statusIcon = 2131231077
                    100 -> statusIcon = 2131231067
                }
            }
        } else {
            // Without status-bar percentage, 40 or below uses one fixed icon. Above 40, an
            // unmatched value such as 50 keeps the initial icon set at the start.
            if (minBattery > 40) {
                when (minBattery) {
                    45 -> statusIcon = 2131231060
                    55 -> statusIcon = 2131231061
                    65 -> statusIcon = 2131231062
                    75 -> statusIcon = 2131231063
                    85 -> statusIcon = 2131231064
                    95 -> statusIcon = 2131231065
                }
            } else {
                statusIcon = 2131231066
            }
        }
        helper.remoteViews?.let {
            // The silent channel is used only when SHOW_POPUP_MODEE is 2. isCompactNotification is
            // also forwarded to showNotification.
            val channel = if (prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) {
                PopupDefaults.CHANNEL_CONNECTED_SILENT
            } else {
                PopupDefaults.CHANNEL_CONNECTED
            }
            helper.showNotification(
                it, helper.getContentIntent(), channel, settings.isCompactNotification,
                statusIcon, PopupDefaults.TAG_STATUS
            )
        }
    }

    /**
     * On API 31 and up, two localized strings are joined with " \n" into a text notification.
     * Older versions use a layout whose button broadcasts ACTION_HIDE_NOTIFICATION. Both open the
     * main pending intent on tap.
     */
    private fun notifyOff() {
        val helper = notificationHelper
        val settings = helper.prefs.getNotificationSettings()
        val service = helper.service
        val context = ServiceUtils.getLocalizedContext(settings.theme, service, settings.language)
        if (Build.VERSION.SDK_INT >= 31) {
            val string = context.getString(2131886572)
            val string1 = context.getString(2131886574)
            helper.showTextNotification(
                string + " \n" + string1,
                ServiceUtils.getMainPendingIntent(service),
                PopupDefaults.CHANNEL_WAITING,
                PopupDefaults.TAG_WAITING
            )
        } else {
            val views = RemoteViews(service.packageName, 2131558579)
            helper.remoteViews = views
            val intent = Intent()
            intent.action = PopupDefaults.ACTION_HIDE_NOTIFICATION
            views.setOnClickPendingIntent(
                2131361907,
                PendingIntent.getBroadcast(service, 0, intent, ServiceUtils.getUpdatedFlag())
            )
            helper.remoteViews?.let {
                helper.showNotification(
                    it, ServiceUtils.getMainPendingIntent(service), PopupDefaults.CHANNEL_WAITING,
                    true, 2131231059, PopupDefaults.TAG_WAITING
                )
            }
        }
    }

    /**
     * setPackage limits the broadcast to receivers in this app's own package.
     */
    private fun sendCloseEvent() {
        val closeIntent = Intent()
        closeIntent.action = PopupDefaults.ACTION_SERVICE_STOPPED
        closeIntent.setPackage(packageName)
        sendBroadcast(closeIntent)
    }

    /**
     * Sends the close broadcast first, then enables Bluetooth.
     */
    fun connectToBluetooth() {
        sendCloseEvent()
        ServiceUtils.enableBluetooth(this@MaterialPodsService)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A configuration change while the popup is shown sets the popup view to its CLOSED state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (popupController.isShown) {
            popupController.popupView?.setState(PopupWindowState.CLOSED)
        }
    }

    /**
     * The notification is posted first, then the started broadcast is sent, then the Bluetooth
     * receiver is registered.
     */
    override fun onCreate() {
        super.onCreate()
        refreshNotification()
        val intent = Intent()
        intent.action = PopupDefaults.ACTION_SERVICE_STARTED
        intent.setPackage(packageName)
        sendBroadcast(intent)

        // API 33 and up take an explicit export flag, and this code passes RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverLookup(), receiverLookup().getFilter(), RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiverLookup(), receiverLookup().getFilter())
        }
    }

    override fun onDestroy() {
        val intent = Intent()
        intent.action = PopupDefaults.ACTION_SERVICE_STOPPED
        intent.setPackage(packageName)
        sendBroadcast(intent)

        // The listener is detached before unregistering. Any exception, such as unregistering a
        // receiver that was never registered, is ignored so shutdown continues.
        try {
            receiverLookup().listener = null
            unregisterReceiver(receiverLookup())
        } catch (_: Exception) {
        }
        // Runs the full disconnect path, so state is cached and cleared even if no disconnect
        // event arrived.
        onHeadphoneDisconnected()
        // Passing null removes every pending callback and message on the main handler.
        handler.removeCallbacksAndMessages(null)
        if (prefsManager.getBool("DISABLE_BLUETOOTH_WITH_SERVICE", false)) {
            ServiceUtils.disableBluetooth(this@MaterialPodsService)
        }
        super.onDestroy()
    }

    /**
     * Refreshes the notification on every start. With START_STICKY the intent can be null on a
     * restart, which the null-safe call allows for, and the popup opens only when the showPopup
     * extra is true.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        refreshNotification()

        intent?.let {
            if (it.extras?.getBoolean("showPopup", false) == true) {
                showPopupIfNeeded()
            }
        }
        return START_STICKY
    }
}
