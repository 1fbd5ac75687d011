/*
 * Runs as a sticky background service that follows a single connected headphone. Callbacks from
 * PodsReceiver call onHeadphonesConnected and onHeadphonesDisconnected, which look the device up
 * in the database, create or tear down the PopupWindow, SoundPlayer and DelayedRunnable helpers,
 * and set or clear the shared fields. PopupWindow is built with ScanResultHandler as its scan
 * callback. That handler decodes the advertisement through parseAirPods and decodeState and posts
 * a PodsUpdateTask on the main looper. updateNotification reads airPods, waitingForPods and
 * connectedHeadphone, plus the receiver's connection flag, to pick a waiting, loading, error or
 * battery notification.
 */
package com.cyroro.materialpods.service

import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AIRPOD_STATE
import com.cyroro.materialpods.model.AirCase
import com.cyroro.materialpods.model.AirPod
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.CASE_STATE
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.HeadphoneSettings
import com.cyroro.materialpods.model.settings.NotificationSettings
import com.cyroro.materialpods.model.settings.PopupSettings
import com.cyroro.materialpods.view.MaterialPodsWidget
import helpers.NotificationConstants
import helpers.NotificationHelper
import helpers.PlayerPreparedListener
import helpers.PopupController
import helpers.PopupWindow
import helpers.SoundPlayer
import utils.SystemUtils
import storage.SettingsStore
import popup.PopupWindowState
import actions.DelayedAction
import connection.ConnectionState
import updates.PodsUpdateTask
import playback.DelayedRunnable
import receivers.PodsReceiver
import tasks.RefreshTask
import tasks.UpdatePopupTask
import kotlin.jvm.internal.Ref

class PodsService : Service() {
    private val logTag: String = "PodsService"
    /**
     * In this class it is set only from a fresh cache in onHeadphonesConnected and cleared on
     * disconnect. updateNotification shows the battery layout only while it is non-null.
     */
    var airPods : AirPods? = null
    /**
     * Set by RefreshAction and cleared on connect and on disconnect. While airPods is null, it
     * switches updateNotification from the loading notification to an error notification.
     */
    private var waitingForPods = false
    /**
     * Database entry matched on connect. Its modelId picks the model code, the notification images
     * and the parsing tables. Its address is saved as LAST_HEADPHONES_ID on disconnect.
     */
    var connectedHeadphone : Headphone? = null
    /**
     * Non-null only between a known-device connect and the next disconnect. ScanResultHandler and
     * several receiver callbacks do nothing while it is null.
     */
    var connectionState : ConnectionState? = null
    /**
     * Main-looper handler for the popup, refresh and update tasks. onDestroy removes all of its
     * pending work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on the first known-device connect. Dropped on disconnect, after its listener is
     * cleared, its timer cancelled and its scan stopped.
     */
    private var popupWindow : PopupWindow? = null
    /**
     * Exists only if EVENT_ON_TAPS was on at a connect; its player and session are released on
     * disconnect.
     */
    private var soundPlayer : SoundPlayer? = null
    /**
     * Holds the handler and runnable posted 3000 ms after a connect when PLAY_MUSIC_AUTOMATICALLY
     * is on. The pending runnable is removed on disconnect.
     */
    private var delayedHider : DelayedRunnable? = null

    /**
     * Built on first read, which happens in onCreate or later, after the service's base context is
     * attached. A plain initializer would run in the constructor, before that.
     */
    val preferences: SettingsStore by lazy {
        SettingsStore(this@PodsService)
    }
    /**
     * Shares the same preferences store. onHeadphonesConnected sets its headphone, whose modelId
     * later picks the notification images and text.
     */
    val notifications : NotificationHelper by lazy {
        return@lazy NotificationHelper(this@PodsService, preferences)
    }

    private val scanCallback = ScanResultHandler()
    /**
     * Handed to each new PopupWindow together with scanCallback. Invoking it marks a pending
     * refresh and posts a RefreshTask.
     */
    private val refreshCallback = RefreshAction()
    /**
     * The first lambda rescans at once and the second after POPUP_DELAY. Both do nothing unless
     * the receiver reports a connection and a PopupWindow exists.
     */
    var popupController = PopupController({ hidePopupIfNeeded() }, { showPopupIfNeeded() }, this)

    private fun hidePopupIfNeeded() {
        if (eventReceiver.isConnected) {
            popupWindow?.scan()
        }
    }

    private fun showPopupIfNeeded() {
        if (eventReceiver.isConnected) {
            popupWindow?.scanDelayed(NotificationConstants.POPUP_DELAY)
        }
    }

    /**
     * Started, not bound: returning null refuses every bind request.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val controller = popupController
        // Only a visible popup has its window state forced to CLOSED. With no window, the method
        // returns without change.
        if (controller.isShowing) {
            val popupWindow = controller.popupWindow ?: return
            PopupWindowState.setState(popupWindow, PopupWindowState.State.CLOSED)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Builds the notification first. This first read of eventReceiver also creates the
        // receiver, whose isConnected flag decides which notification appears.
        updateNotification()

        // Turns this service's own component off and straight back on. DONT_KILL_APP keeps the
        // process running, and any failure is swallowed so creation goes on.
        try {
            val edr = ComponentName(this, PodsService::class.java)
            packageManager.setComponentEnabledSetting(
                edr,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                edr,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } catch (e: Exception) {
        }
        // Tried only when the setting is on, the permission check passes and the API level is
        // below 33 (TIRAMISU). Any exception is swallowed.
        if (preferences.getBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", false)) {
            try {
                if (SystemUtils.hasBluetoothPermission(this)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        val bluetoothManager =
                            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                        val bluetoothAdapter = bluetoothManager.adapter
                        bluetoothAdapter.enable()
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Sends ACTION_PAUSE_TICK as an implicit broadcast once per creation, before either
        // receiver registration below.
        val pauseTickAction = NotificationConstants.ACTION_PAUSE_TICK
        val pauseTickIntent = Intent()
        pauseTickIntent.action = pauseTickAction
        sendBroadcast(pauseTickIntent)

        // The app's own actions: no other app may send them
        val intentFilterOwnActions = IntentFilter()
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_NOTIFICATION_CLICK)
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_SETTINGS_CHANGED)
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_REQUEST_UPDATE)
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_REQUEST_POPUP)
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_ERROR_CLICK)
        intentFilterOwnActions.addAction(NotificationConstants.ACTION_CLOSE)
        // The same eventReceiver instance is registered twice, once per filter. The single
        // unregisterReceiver call in onDestroy removes both registrations.
        ContextCompat.registerReceiver(this, eventReceiver, intentFilterOwnActions, ContextCompat.RECEIVER_NOT_EXPORTED)

        // The system's and the Bluetooth stack's broadcasts
        val intentFilterSuddenRefresh = IntentFilter()
        intentFilterSuddenRefresh.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilterSuddenRefresh.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

        intentFilterSuddenRefresh.addAction(Intent.ACTION_SCREEN_ON)
        intentFilterSuddenRefresh.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilterSuddenRefresh.addAction(Intent.ACTION_USER_PRESENT)
        intentFilterSuddenRefresh.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
        // An intent matches a filter only when every category it carries is listed in the filter.
        // Vendor-specific headset events sent with this company-id category therefore reach the
        // receiver only because the category is added here.
        intentFilterSuddenRefresh.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + 76)
        ContextCompat.registerReceiver(this, eventReceiver, intentFilterSuddenRefresh, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        // Announces the shutdown before any teardown step.
        val intent = Intent()
        intent.action = NotificationConstants.ACTION_SERVICE_DESTROYED
        sendBroadcast(intent)
        // Unregistering throws if the receiver was never registered. The exception is ignored so
        // teardown continues.
        try {
            unregisterReceiver(eventReceiver)
        } catch (e: Exception) {
        }
        // Reuses the disconnect path, so the last status and address are cached and the popup,
        // sound and timer helpers are released.
        onHeadphonesDisconnected()
        // Drops every pending task on the main handler, including the DelayedAction just posted by
        // onHeadphonesDisconnected, so none of them runs after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        if (preferences.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false)) {
            SystemUtils.disableBluetooth(this)
        }
        super.onDestroy()
    }

    /**
     * Lazy, so the popup lambdas and onCreate can use it although it is declared later. The eleven
     * lambdas are positional, so their order must follow PodsReceiver's constructor; the last
     * argument is this service.
     */
    val eventReceiver: PodsReceiver by lazy {
        return@lazy PodsReceiver(
            {
                // Acts only while the screen is interactive. It refreshes the notification and, if
                // both a connection and current pods exist, rescans after 100 ms.
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                if (powerManager.isInteractive) {
                    updateNotification()
                    if (connectionState != null && preferences.getCurrentAirPods() != null) {
                        popupWindow?.scanDelayed(100)
                    }
                }
            }, {
                updateNotification()
            }, {
                // Like the first handler, but with no screen check and a rescan with no delay.
                updateNotification()
                if (connectionState != null && preferences.getCurrentAirPods() != null) {
                    popupWindow?.scanDelayed(0)
                }
            }, { address: String ->
                onHeadphonesConnected(address)
            }, { _: String? ->
                onHeadphonesDisconnected()
            }, {
                showPopup()
            }, { address: String ->
                onHeadphonesConnected(address)
            }, {
                onHeadphonesDisconnected()
            }, {
                // Reuses the cached status only when a connection exists and the cache is fresh. A
                // showPopup ref set to true goes to UpdatePopupTask, with false as its first
                // argument.
                val cachedPods = preferences.getCachedAirPods()
                if (connectionState != null && cachedPods != null && cachedPods.isFresh()) {
                    val showPopup = Ref.BooleanRef()
                    showPopup.element = true
                    mainHandler.post(UpdatePopupTask(false, preferences.getPopupSettings(), this@PodsService, showPopup))
                    updateNotification()
                }
            }, {
                // Runs only while no connection is tracked. It refreshes the waiting notification
                // and posts DelayedAction with 1, as the disconnect path does.
                if (connectionState == null) {
                    updateNotification()
                    mainHandler.post(DelayedAction(1, this@PodsService))
                }
            }, { _: Boolean ->
                if (connectionState == null) {
                    updateNotification()
                }
            }, this
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()
        val extras = intent?.extras
        // The intent can be null after a sticky restart; this chain treats that as no popup
        // request.
        val showPopup = extras?.getBoolean("showPopup", false) ?: false
        if (showPopup) {
            showPopup()
        }

        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the last intent, hence the null-safe read above.
        return START_STICKY
    }

    fun showPopup() {
        // Restarts the popup window's scan at once, before the controller shows the popup with the
        // current settings and stored pods.
        if (eventReceiver.isConnected) {
            popupWindow?.scan()
        }

        val popupSettings: PopupSettings = preferences.getPopupSettings()
        val currentPods = preferences.getCurrentAirPods()
        popupController.show(connectedHeadphone, currentPods, popupSettings, false)
    }

    fun onHeadphonesDisconnected() {
        // Saves the last status as JSON under CACHE_LAST_STATUS and the address under
        // LAST_HEADPHONES_ID. onHeadphonesConnected compares a new address with LAST_HEADPHONES_ID
        // before reusing the cache. Both writes must come before the fields are cleared below.
        val cachedPods = airPods
        if (cachedPods != null) {
            val editor = preferences
            Log.i("CACHE", "set cache airpods: false")
            val json = Gson().toJson(cachedPods)
            editor.putString("CACHE_LAST_STATUS", json)
        }

        connectedHeadphone?.let {
            // A null address is stored as an empty string.
            preferences.putString("LAST_HEADPHONES_ID", it.address ?: "")
        }

        preferences.setCurrentAirPods(null)

        // Cancels the runnable posted by the PLAY_MUSIC_AUTOMATICALLY path so it cannot fire after
        // disconnect. Failures are ignored.
        delayedHider?.let {
            try {
                it.handler.removeCallbacks(it.runnable)
            } catch (e: Exception) {
            }
        }

        // The listener and timer steps share one guard, so a failing cancel still lets the scan
        // stop. lastDeviceAddress is reset just as on connect.
        popupWindow?.let { popupWindow ->
            try {
                popupWindow.listener = null
                popupWindow.timer.cancel()
            } catch (e: Exception) {
                //ignore
            }
            popupWindow.stopScan()
            popupWindow.lastDeviceAddress = ""
        }

        // Marks the helper inactive, then stops the player, deactivates the session and releases
        // both. An exception skips the remaining steps.
        soundPlayer?.let { soundHelper ->
            soundHelper.isActive = false

            try {
                soundHelper.mediaPlayer.stop()
                soundHelper.session.setActive(false)
                soundHelper.mediaPlayer.release()
                soundHelper.session.release()
            } catch (e: Exception) {
            }
        }

        // Clearing these only after the saves above resets what updateNotification and
        // ScanResultHandler read. With connectionState null, incoming scan results are dropped.
        delayedHider = null
        popupWindow = null
        soundPlayer = null
        connectionState = null
        waitingForPods = false
        connectedHeadphone = null
        airPods = null
        MaterialPodsWidget.update(this)
        // Posted rather than run, so DelayedAction runs on the main looper after this method
        // returns.
        mainHandler.post(DelayedAction(1, this))

        if (preferences.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) {
            SystemUtils.disableBluetooth(this)
        }
    }

    fun onHeadphonesConnected(address: String) {
        Log.i(logTag, "on connect")
        // Only devices already in the database with a modelId other than -1 are handled. Any other
        // address leaves every field and the notification untouched. The whole table is loaded and
        // filtered on the calling thread.
        val headphone = AppDatabase.HeadphonesDb.db.headphonesDao().all.find { it.address == address && it.modelId != -1 }
        if (headphone != null) {
            // An existing ConnectionState is kept when a second connect event arrives for a known
            // device.
            if (connectionState == null) {
                connectionState = ConnectionState()
            }
            connectedHeadphone = headphone
            notifications.headphone = headphone

            // A new connection starts with no pending refresh, so updateNotification shows loading
            // rather than an error.
            waitingForPods = false

            // Publishes the connected model's id through the settings content provider under
            // PODS_THEME_ID.
            val themeUri: Uri = SettingsStore.buildUri("PODS_THEME_ID", "integer")
            val themeValues = ContentValues()
            themeValues.put("value", connectedHeadphone?.modelId ?: -1)
            preferences.contentResolver.update(themeUri, themeValues, null, null)

            val detectInEar = preferences.getBoolean("DETECT_IN_EAR", false)
            val autoPlay = preferences.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false)
            val eventOnTaps = preferences.getBoolean("EVENT_ON_TAPS", false)
            // Removing before posting means repeated connects restart the 3000 ms countdown
            // instead of queueing several runs.
            if (autoPlay) {
                if (delayedHider == null) {
                    delayedHider = DelayedRunnable(this)
                }
                val detector = delayedHider
                detector?.let {
                    try {
                        it.handler.removeCallbacks(it.runnable)
                    } catch (e: Exception) {
                    }
                    it.handler.postDelayed(it.runnable, 3000)
                }
            }
            // Preparation starts only when the player is not already playing, and
            // PlayerPreparedListener handles the prepared player. Exceptions are swallowed so a
            // media failure does not stop the connect path.
            if (eventOnTaps) {
                if (soundPlayer == null) {
                    soundPlayer = SoundPlayer(this)
                }
                val helper = soundPlayer
                helper?.let {
                    try {
                        it.isActive = true
                        if (!it.mediaPlayer.isPlaying) {
                            it.mediaPlayer.setOnPreparedListener(PlayerPreparedListener(it))
                            it.mediaPlayer.prepareAsync()
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // Example: reconnecting the same address while the cache is fresh sets the ref true
            // and seeds airPods, so the notification shows the battery at once. A different
            // address or a stale cache leaves airPods null, and the loading notification appears.
            val showPopup = Ref.BooleanRef()
            val cachedPods = preferences.getCachedAirPods()
            val lastAddress = preferences.getString("LAST_HEADPHONES_ID", "")
            val popupSettings: PopupSettings = preferences.getPopupSettings()
            if ((cachedPods?.isFresh() ?: false) && address == lastAddress) {
                showPopup.element = true
                airPods = cachedPods
            } else {
                airPods = null
            }

            // The screen counts as unlocked only when it is interactive and the keyguard is not
            // locked.
            var screenUnlocked = false
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            if (powerManager.isInteractive) {
                val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                if (!keyguardManager.isKeyguardLocked) {
                    screenUnlocked = true
                }
            }
            // With ads enabled in the popup settings the value is always true; otherwise it is
            // true only on an unlocked screen. Example: ads disabled and the screen locked gives
            // false.
            val adsEnabled = if (!popupSettings.adsEnabled) screenUnlocked else true
            mainHandler.post(
                UpdatePopupTask(adsEnabled, popupSettings, this, showPopup)
            )
            // The window survives repeated connects and is rebuilt only after a disconnect drops
            // it. Its fields are reset on every connect.
            if (popupWindow == null) {
                popupWindow = PopupWindow(this, scanCallback, refreshCallback)
            }
            val popupWindow = popupWindow
            popupWindow?.detectInEar = detectInEar
            popupWindow?.lastDeviceAddress = ""
            // An id missing from resourceForModel gets -2.
            popupWindow?.modelCode = resourceForModel(headphone.modelId)
            // Mode 0 calls scanDelayed with zero delay; any other mode calls scan directly.
            if (popupSettings.showPopupMode == 0) {
                this.popupWindow?.scanDelayed(0)
            } else {
                this.popupWindow?.scan()
            }

            MaterialPodsWidget.update(this)

            updateNotification()
        }
    }

    // Maps the stored headphone model to the model code expected in the advertisement data
    private fun resourceForModel(modelId: Int): Int = when (modelId) {
        // Several stored ids share a code: for example 0, 5 and 11 all give 2. Ids absent from
        // every branch fall to -2.
        0, 5, 11 -> 2
        1, 6, 12 -> 15
        2, 7, 10 -> 14
        3, 13 -> 11
        4 -> -1
        8, 20 -> 19
        15, 16, 17, 18, 19 -> 10
        41, 42 -> 20
        else -> -2
    }

    /**
     * Without a receiver connection, shows the waiting notification. Connected without airPods, it
     * shows loading, or an error once RefreshAction has set waitingForPods. The error is the
     * location layout on API 30 with location off, otherwise a generic one. With airPods, it
     * builds the battery layout from the notification settings.
     */
    fun updateNotification() {
        if (eventReceiver.isConnected) {
            val pods = airPods
            if (pods == null) {
                if (!waitingForPods) {
                    val headphoneSettings: HeadphoneSettings? =
                        SystemUtils.headphoneSettingsList().find { it.id == connectedHeadphone?.modelId }
                    val modelName = headphoneSettings?.resourceName ?: R.string.txt_headphones_model_gen_1
                    val helper = notifications
                    // Every path replaces helper.remoteViews with a fresh RemoteViews before
                    // showing, so nothing from the previous layout carries over.
                    val loadingViews = RemoteViews(helper.service.packageName, R.layout.remote_layout_headphones_connected)
                    helper.remoteViews = loadingViews
                    loadingViews.setTextViewText(
                        R.id.text,
                        helper.service.getString(R.string.txt_notification_loading_the_battery_of_your_airpods) +
                                " " + helper.service.getText(modelName)
                    )
                    helper.remoteViews?.let { views ->
                        val intent = Intent()
                        intent.action = NotificationConstants.ACTION_NOTIFICATION_CLICK
                        helper.showNotification(
                            views,
                            PendingIntent.getBroadcast(helper.service, 0, intent, SystemUtils.getUpdatedFlag()),
                            NotificationConstants.NOTIFICATION_LOADING, true, R.drawable.ic_battery_100,
                            NotificationConstants.CHANNEL_BATTERY
                        )
                    }
                    return
                }
                val sdk = Build.VERSION.SDK_INT
                // Only API level 30 gets the location error. Other levels show the generic error
                // even with location off.
                if (sdk == 30 && !SystemUtils.isLocationEnabled(this)) {
                    val helper = notifications
                    val views = RemoteViews(helper.service.packageName, R.layout.remote_layout_error_location)
                    helper.remoteViews = views
                    val intent = Intent(helper.service, MainActivity::class.java)
                    intent.addFlags(276856832)
                    val activity = PendingIntent.getActivity(helper.service, 0, intent, SystemUtils.getUpdatedFlag())
                    helper.showNotification(
                        views, activity, NotificationConstants.NOTIFICATION_ERROR, true,
                        R.drawable.ic_battery_alert, NotificationConstants.CHANNEL_ERROR
                    )
                } else {
                    val helper = notifications
                    // API 31 and higher use the _s layout variants, as in the other branches of
                    // this method.
                    val views = RemoteViews(
                        helper.service.packageName,
                        if (sdk >= 31) R.layout.remote_layout_error_s else R.layout.remote_layout_error
                    )
                    helper.remoteViews = views
                    val intent = Intent()
                    intent.action = NotificationConstants.ACTION_ERROR_CLICK
                    helper.showNotification(
                        views,
                        PendingIntent.getBroadcast(helper.service, 0, intent, SystemUtils.getUpdatedFlag()),
                        NotificationConstants.NOTIFICATION_ERROR, true, R.drawable.ic_battery_alert,
                        NotificationConstants.CHANNEL_ERROR
                    )
                }
            } else {
                val helper = notifications
                val store = helper.preferences
                // The arguments are positional, so their order must match NotificationSettings.
                // Gravity defaults to 1, battery style to 0 and each flag to false.
                val settings = NotificationSettings(
                    store.getInt("NOTIFICATION_GRAVITY", 1),
                    store.getInt("NOTIFICATION_BATTERY_STYLE", 0),
                    store.getBoolean("COMPACT_NOTIFICATION", false),
                    store.getBoolean("TEXT_NOTIFICATION", false),
                    store.getBoolean("ALWAYS_FLAT_NOTIFICATION", false),
                    store.getBoolean("PERCENTAGE_IN_STATUSBAR", false),
                    store.getBoolean("ALTERNATIVE_PERCENTAGE_IN_STATUSBAR", false)
                )
                val sdk = Build.VERSION.SDK_INT
                // On API 31+, gravity alone picks the layout and the compact flag is not used
                // here. Below that, gravity and compact together pick one of six layouts. Gravity
                // 1 picks the center layouts, 2 the end ones, any other value the start ones.
                val layout = if (sdk >= 31) {
                    when (settings.notificationGravity) {
                        1 -> R.layout.remote_layout_center_s
                        2 -> R.layout.remote_layout_end_s
                        else -> R.layout.remote_layout_start_s
                    }
                } else {
                    when (settings.notificationGravity) {
                        1 -> if (settings.isCompactNotification) R.layout.remote_layout_center_compact else R.layout.remote_layout_center
                        2 -> if (settings.isCompactNotification) R.layout.remote_layout_end_compact else R.layout.remote_layout_end
                        else -> if (settings.isCompactNotification) R.layout.remote_layout_start_compact else R.layout.remote_layout_start
                    }
                }
                helper.remoteViews = RemoteViews(helper.service.packageName ?: "", layout)
                val textNotification = settings.isTextNotification
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the icon and
                // text groups is shown.
                helper.remoteViews?.setViewVisibility(R.id.remote_layout_icons, if (textNotification) 8 else 0)
                helper.remoteViews?.setViewVisibility(R.id.remote_layout_text, if (textNotification) 0 else 8)
                if (textNotification) {
                    val builder = StringBuilder()
                    // Model 15 gets a single case level; parseAirPods moves the level there for
                    // ids 15 to 19. Other models list case, left and right, skipping any level of
                    // -1. Example: case 85, left 75, right -1 gives the case label with 85%, then
                    // the left label with 75%.
                    if (helper.headphone?.modelId != 15) {
                        val airCase = pods.case
                        if (airCase != null) {
                            val batteryLevel = airCase.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(helper.service.getString(R.string.txt_notification_case) + batteryLevel + "% ")
                            }
                        }
                        val leftPod = pods.leftPod
                        if (leftPod != null) {
                            val batteryLevel = leftPod.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(" " + helper.service.getString(R.string.txt_notification_left) + batteryLevel + "% ")
                            }
                        }
                        val rightPod = pods.rightPod
                        if (rightPod != null) {
                            val batteryLevel = rightPod.batteryLevel
                            if (batteryLevel != -1) {
                                builder.append(" " + helper.service.getString(R.string.txt_notification_right) + batteryLevel + "% ")
                            }
                        }
                    } else {
                        builder.append("Charge: ${pods.case?.batteryLevel}")
                    }
                    helper.remoteViews?.setTextViewText(R.id.remote_layout_text, builder)
                } else {
                    fun setPodImages(rightImage: Int, leftImage: Int, caseImage: Int) {
                        helper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, rightImage)
                        helper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, leftImage)
                        helper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, caseImage)
                    }

                    fun setCaseImage(caseImage: Int) {
                        helper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, caseImage)
                    }

                    // A missing headphone falls back to model 0. Ids missing from the chosen table
                    // keep the layout's own images.
                    val modelId = helper.headphone?.modelId ?: 0
                    if (settings.isFlatNotificationIcons) {
                        when (modelId) {
                            0, 1, 5, 6, 11, 12 -> setPodImages(R.drawable.one_right_auto, R.drawable.one_left_auto, R.drawable.one_case_auto)
                            2, 7, 10 -> setPodImages(R.drawable.pro_right_auto, R.drawable.pro_left_auto, R.drawable.pro_case_auto)
                            3, 13 -> setPodImages(R.drawable.beats_right_auto, R.drawable.beats_left_auto, R.drawable.beats_case_auto)
                            8, 20 -> setPodImages(R.drawable.three_right_auto, R.drawable.three_left_auto, R.drawable.three_case_auto)
                            15, 16, 17, 18, 19 -> setCaseImage(R.drawable.max_flat_auto)
                            41, 42 -> setPodImages(R.drawable.pro_2_right_auto, R.drawable.pro_2_left_auto, R.drawable.pro_case_auto)
                        }
                    } else {
                        // This table tells more ids apart than the flat one. For example, 5 and 6
                        // use the plain set, while 0, 1 and 4 use the auto set.
                        when (modelId) {
                            41 -> setPodImages(R.drawable.pro_2_right_auto, R.drawable.pro_2_left_auto, R.drawable.pro_case_auto)
                            42 -> setPodImages(R.drawable.pro_2_classic_right, R.drawable.pro_2_classic_left, R.drawable.pro_2_classic_case)
                            0, 1, 4 -> setPodImages(R.drawable.one_right_auto, R.drawable.one_left_auto, R.drawable.one_case_auto)
                            2 -> setPodImages(R.drawable.pro_right_auto, R.drawable.pro_left_auto, R.drawable.pro_case_auto)
                            3 -> setPodImages(R.drawable.beats_right_auto, R.drawable.beats_left_auto, R.drawable.beats_case_auto)
                            5, 6 -> setPodImages(R.drawable.one_right, R.drawable.one_left, R.drawable.one_case)
                            7 -> setPodImages(R.drawable.pro_right, R.drawable.pro_left, R.drawable.pro_case)
                            8 -> setPodImages(R.drawable.three_right_auto, R.drawable.three_left_auto, R.drawable.three_case_auto)
                            10 -> setPodImages(R.drawable.pro_classic_right, R.drawable.pro_classic_left, R.drawable.pro_classic_case)
                            11, 12 -> setPodImages(R.drawable.one_classic_right, R.drawable.one_classic_left, R.drawable.one_classic_case)
                            13 -> setPodImages(R.drawable.beats_classic_right, R.drawable.beats_classic_left, R.drawable.beats_classic_case)
                            15 -> setCaseImage(R.drawable.max_black)
                            16 -> setCaseImage(R.drawable.max_white)
                            17 -> setCaseImage(R.drawable.max_red)
                            18 -> setCaseImage(R.drawable.max_blue)
                            19 -> setCaseImage(R.drawable.max_green)
                            20 -> setPodImages(R.drawable.three_classic_right, R.drawable.three_classic_left, R.drawable.three_classic_case)
                        }
                    }

                    // A hidden part has its layout and image set to GONE. A shown part gets its
                    // percent text and a batteryIcons icon: the default style when the style
                    // setting is 0, otherwise the alternative style.
                    fun showBattery(hidden: Boolean, level: Int?, textId: Int, layoutId: Int, imageId: Int, percentageId: Int) {
                        if (!hidden) {
                            helper.remoteViews?.setTextViewText(textId, "$level%")
                            helper.remoteViews?.setViewVisibility(layoutId, 0)
                            helper.remoteViews?.setViewVisibility(imageId, 0)
                            helper.remoteViews?.setImageViewResource(
                                percentageId,
                                if (settings.notificationBatteryStyle == 0) helper.batteryIcons.getDefaultStyleIcon(level)
                                else helper.batteryIcons.getAlternativeStyleIcon(level)
                            )
                        } else {
                            helper.remoteViews?.setViewVisibility(layoutId, 8)
                            helper.remoteViews?.setViewVisibility(imageId, 8)
                        }
                    }

                    // Each part is hidden only when its level is exactly -1, which rawToLevel
                    // yields for raw values above 10.
                    showBattery(
                        pods.case?.batteryLevel == -1, pods.case?.batteryLevel, R.id.remote_case_main,
                        R.id.remote_layout_case, R.id.remote_case_main_image, R.id.remote_case_percentage
                    )
                    showBattery(
                        pods.rightPod?.batteryLevel == -1, pods.rightPod?.batteryLevel, R.id.remote_right_pod,
                        R.id.remote_layout_right_pod, R.id.remote_image_pod_right, R.id.remote_right_percentage
                    )
                    showBattery(
                        pods.leftPod?.batteryLevel == -1, pods.leftPod?.batteryLevel, R.id.remote_left_pod,
                        R.id.remote_layout_left_pod, R.id.remote_image_pod_left, R.id.remote_left_percentage
                    )
                }
                // Status icons match exact values 5, 15, …, 95 and 100, the steps rawToLevel
                // produces. Anything else, including -1, falls to the default arm. Example without
                // percentages: 65 gives ic_battery_65, 35 is at most 40 and gives the alert icon,
                // and 100 gives ic_battery_100.
                val minBattery = pods.minBattery
                val statusIcon = if (settings.isPercentageInStatusbar) {
                    if (settings.alternativePercentageInStatusbar) {
                        when (minBattery) {
                            5 -> R.drawable.ic_notification_5_v2
                            15 -> R.drawable.ic_notification_15_v2
                            25 -> R.drawable.ic_notification_25_v2
                            35 -> R.drawable.ic_notification_35_v2
                            45 -> R.drawable.ic_notification_45_v2
                            55 -> R.drawable.ic_notification_55_v2
                            65 -> R.drawable.ic_notification_65_v2
                            75 -> R.drawable.ic_notification_75_v2
                            85 -> R.drawable.ic_notification_85_v2
                            95 -> R.drawable.ic_notification_95_v2
                            else -> R.drawable.ic_notification_100_v2
                        }
                    } else {
                        when (minBattery) {
                            5 -> R.drawable.ic_battery_num_5
                            15 -> R.drawable.ic_battery_num_15
                            25 -> R.drawable.ic_battery_num_25
                            35 -> R.drawable.ic_battery_num_35
                            45 -> R.drawable.ic_battery_num_45
                            55 -> R.drawable.ic_battery_num_55
                            65 -> R.drawable.ic_battery_num_65
                            75 -> R.drawable.ic_battery_num_75
                            85 -> R.drawable.ic_battery_num_85
                            95 -> R.drawable.ic_battery_num_95
                            100 -> R.drawable.ic_battery_num_100
                            else -> R.drawable.ic_battery_100
                        }
                    }
                } else if (minBattery > 40) {
                    when (minBattery) {
                        45 -> R.drawable.ic_battery_45
                        55 -> R.drawable.ic_battery_55
                        65 -> R.drawable.ic_battery_65
                        75 -> R.drawable.ic_battery_75
                        85 -> R.drawable.ic_battery_85
                        95 -> R.drawable.ic_battery_95
                        else -> R.drawable.ic_battery_100
                    }
                } else {
                    R.drawable.ic_battery_alert
                }
                helper.remoteViews?.let { views ->
                    val intent = Intent()
                    intent.action = NotificationConstants.ACTION_NOTIFICATION_CLICK
                    helper.showNotification(
                        views,
                        PendingIntent.getBroadcast(helper.service, 0, intent, SystemUtils.getUpdatedFlag()),
                        NotificationConstants.NOTIFICATION_BATTERY, settings.isCompactNotification, statusIcon,
                        NotificationConstants.CHANNEL_BATTERY
                    )
                }
            }
        } else {
            // Not connected: the waiting notification, with a close button that sends ACTION_CLOSE
            // and a body that opens this app's notification settings.
            val helper = notifications
            val sdk = Build.VERSION.SDK_INT
            val views = RemoteViews(
                helper.service.packageName,
                if (sdk >= 31) R.layout.remote_layout_waiting_compact_s else R.layout.remote_layout_waiting_compact
            )
            helper.remoteViews = views
            val closeIntent = Intent()
            closeIntent.action = NotificationConstants.ACTION_CLOSE
            views.setOnClickPendingIntent(
                R.id.btn_close,
                PendingIntent.getBroadcast(helper.service, 0, closeIntent, SystemUtils.getUpdatedFlag())
            )
            helper.remoteViews?.let { remoteViews ->
                val context: Context = helper.service
                val settingsIntent = Intent()
                settingsIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // API 26+ reads the package extra; older releases take the app_package and app_uid
                // extras instead.
                if (sdk >= 26) {
                    settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                } else {
                    settingsIntent.putExtra("app_package", context.packageName)
                    settingsIntent.putExtra("app_uid", context.applicationInfo.uid)
                }
                val activity = PendingIntent.getActivity(context, 0, settingsIntent, SystemUtils.getUpdatedFlag())
                helper.showNotification(
                    remoteViews, activity, NotificationConstants.NOTIFICATION_WAITING, true,
                    R.drawable.ic_battery_100, NotificationConstants.CHANNEL_WAITING
                )
            }
        }
    }

    /**
     * A function object so PopupWindow can call it. It flags waitingForPods before RefreshTask
     * runs, so a later updateNotification without pods shows an error instead of loading.
     */
    inner class RefreshAction : (() -> Unit) {
        override fun invoke() {
            waitingForPods = true
            mainHandler.post(RefreshTask(this@PodsService))
        }
    }

    inner class ScanResultHandler : ((ScanResult) -> Unit) {

        override fun invoke(result: ScanResult) {
            // Results are ignored while no connection is tracked. Without a connected headphone,
            // model 1 picks the parsing tables. A parse exception, such as data too short for
            // indices 5 to 7, yields null, and the result is dropped.
            val airPods = if (connectionState != null) {
                val model = connectedHeadphone?.modelId ?: 1
                try {
                    parseAirPods(result, model)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (airPods != null) {
                // Posting hands the decoded status to PodsUpdateTask on the main looper.
                mainHandler.post(PodsUpdateTask(this@PodsService, 2, airPods))
            }
        }
    }

    /**
     * Builds an AirPods from one scan result. Info gets the device name, address, RSSI, service
     * UUIDs and the current time. Byte 5 of the data is the status. Byte 6 carries two pod levels,
     * one per nibble. Byte 7 carries the case level in its low nibble and charging in bit 0x40.
     */
    private fun parseAirPods(result: ScanResult, modelId: Int): AirPods {
        val address = result.device.address
        val data = com.google.gson.internal.m_2.a(result)
        val info = AirPods.Info(
            result.device.name, address, result.rssi,
            result.device.uuids?.map { it.uuid.toString() }?.toSet() ?: emptySet(),
            System.currentTimeMillis()
        )
        // With no data, the result carries only the Info.
        if (data == null) {
            return AirPods(info)
        }

        val left = AirPod()
        val right = AirPod()
        val case = AirCase()

        // Byte.toInt sign-extends, so a status of 0x80 or more becomes negative. decodeState then
        // returns null, and the pod states keep their defaults.
        val status = data[5].toInt()
        decodeState(data[5], modelId)?.let { states ->
            left.state = states.first
            right.state = states.second
        }

        val byte6 = data[6].toInt()
        // Masking after toInt removes the sign extension. Example: byte 6 = 0xA5 gives toInt -91,
        // a high nibble of 10 and a low nibble of 5.
        val leftRaw = (byte6 and 0xF0) shr 4
        val rightRaw = byte6 and 0x0F
        val caseRaw = data[7].toInt() and 0x0F

        // Maps a nibble to a percent in the middle of its tenth: 0 gives 5, 7 gives 75, 10 gives
        // 100, and 11 to 15 give -1 for unknown.
        fun rawToLevel(raw: Int): Int {
            if (raw > 10) return -1
            val level = raw * 10
            return if (level == 100) level else level + 5
        }

        val leftLevel = rawToLevel(leftRaw)
        val rightLevel = rawToLevel(rightRaw)
        // Only the case turns 95 into 100, so raw 9 reads as full for the case but as 95 for a
        // pod.
        val caseLevel = rawToLevel(caseRaw).let { if (it == 95) 100 else it }

        val caseOpen = com.google.gson.internal.m_2.c(data[5], modelId)
        // The case is marked CLOSED when the helper returns false or the case level is unknown;
        // otherwise its state keeps AirCase's default.
        if (!caseOpen || caseLevel == -1) {
            case.state = CASE_STATE.CLOSED
        }

        // Bit 0x20 of the status decides where the levels go. When the bit is clear, the high
        // nibble goes to the left pod; when set, it goes to the right. Example: status 33 (0x21)
        // with byte 6 = 0x73 gives left 35 and right 75.
        val isLeftPrimary = (status and 0x20) == 0
        left.master = isLeftPrimary
        right.master = !isLeftPrimary

        left.batteryLevel = if (isLeftPrimary) leftLevel else rightLevel
        right.batteryLevel = if (isLeftPrimary) rightLevel else leftLevel
        case.batteryLevel = caseLevel
        // Pod charging comes from the in-case state, not from the data.
        left.charging = left.state == AIRPOD_STATE.IN_CASE
        right.charging = right.state == AIRPOD_STATE.IN_CASE

        // For some status values, one side's missing level is copied from the other. Example: for
        // ids 0, 1, 3, 5 or 6, status 0 with left -1, right 55 and case -1 sets the case to 55 and
        // both pods to 100.
        when (modelId) {
            2, 7, 8, 10, 20, 41, 42 -> {
                if ((status == 116 || status == 85 || status == 84) && left.batteryLevel != -1 && right.batteryLevel == -1) {
                    right.batteryLevel = left.batteryLevel
                }
                if (status == 4 && left.batteryLevel == -1 && right.batteryLevel != -1) {
                    left.batteryLevel = right.batteryLevel
                }
                if (status == 33 && left.batteryLevel == -1 && right.batteryLevel != -1) {
                    left.batteryLevel = right.batteryLevel
                }
            }
            0, 1, 3, 5, 6 -> {
                if (status == 34 && left.batteryLevel != -1 && right.batteryLevel == -1) {
                    right.batteryLevel = left.batteryLevel
                }
                if (status == 4 && left.batteryLevel == -1 && right.batteryLevel != -1) {
                    left.batteryLevel = right.batteryLevel
                }
                if (status == 0 && left.batteryLevel == -1 && right.batteryLevel != -1 && case.batteryLevel == -1) {
                    case.batteryLevel = right.batteryLevel
                    left.batteryLevel = 100
                    right.batteryLevel = 100
                }
                if (status == 4 && left.batteryLevel == -1 && right.batteryLevel != -1) {
                    left.batteryLevel = right.batteryLevel
                }
            }
        }

        // Read from the raw byte after the level fixes, so those fixes never change the case
        // charging flag.
        case.charging = (data[7].toInt() and 0x40) != 0

        return when (modelId) {
            // Ids 15 to 19 report one level in the case. The left level is used unless it is 5
            // while the right differs. Example: left 5 and right 85 give case 85. Both pods are
            // then set to -1, so the notification hides them.
            15, 16, 17, 18, 19 -> {
                if (left.batteryLevel == 5 && right.batteryLevel != 5) {
                    case.batteryLevel = right.batteryLevel
                } else {
                    case.batteryLevel = left.batteryLevel
                }
                left.batteryLevel = -1
                right.batteryLevel = -1
                AirPods(info, left, right, case)
            }
            else -> AirPods(info, left, right, case)
        }
    }

    // Returns the states of the primary and the secondary pod, or null when the status is not known
    private fun decodeState(byte: Byte, modelId: Int): Pair<AIRPOD_STATE, AIRPOD_STATE>? {
        val inCase = AIRPOD_STATE.IN_CASE
        val inAir = AIRPOD_STATE.IN_AIR
        val inEar = AIRPOD_STATE.IN_EAR
        // The two model groups read the same byte differently: 0 gives both pods in case for the
        // first group, but in case and in air for the second. Other ids, including 15 to 19,
        // always get null. parseAirPods assigns the first element to the left pod and the second
        // to the right.
        return when (modelId) {
            0, 1, 3, 5, 6 -> when (byte.toInt()) {
                0, 4, 84, 85, 117 -> Pair(inCase, inCase)
                1, 33 -> Pair(inAir, inAir)
                2, 19, 115 -> Pair(inCase, inEar)
                3 -> Pair(inAir, inEar)
                9, 35 -> Pair(inEar, inAir)
                11, 41, 43 -> Pair(inEar, inEar)
                17, 113 -> Pair(inCase, inAir)
                32, 49, 81 -> Pair(inAir, inCase)
                34, 83 -> Pair(inEar, inCase)
                else -> null
            }
            2, 7, 8, 10, 20, 41, 42 -> when (byte.toInt()) {
                0, 17, 113 -> Pair(inCase, inAir)
                1 -> Pair(inAir, inAir)
                3, 4, 41, 116 -> Pair(inAir, inEar)
                9, 35 -> Pair(inEar, inAir)
                11, 43 -> Pair(inEar, inEar)
                19, 115 -> Pair(inCase, inEar)
                32, 49, 81 -> Pair(inAir, inCase)
                34, 51, 83 -> Pair(inEar, inCase)
                84, 85, 117 -> Pair(inCase, inCase)
                else -> null
            }
            else -> null
        }
    }
}
