/*
 * Runs as a sticky Android background service that tracks one connected headphone at a time and
 * shows its battery state in an ongoing notification, a popup and a home-screen widget. An
 * EventReceiver registered in onCreate turns system Bluetooth, screen and app broadcasts into
 * calls back into connectHeadphone, disconnect, refreshPopup and updateNotification, and it reads
 * this service's state through getter lambdas rather than copies. Parsed battery packets come in
 * through podsListener, and the no-data timeout comes in through timeoutCallback; both post to the
 * main looper before writing currentPods or modelResolved and redrawing. connectHeadphone has to
 * run before any battery data can be shown. disconnect saves the last status, tears down the
 * per-connection helpers and nulls them, so the next connection builds fresh ones.
 */
package com.cyroro.materialpods

import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAssignedNumbers
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.settings.NotificationSettings
import com.cyroro.materialpods.model.settings.PopupSettings
import com.cyroro.materialpods.view.MaterialPodsWidget
import helpers.NotificationConstants
import helpers.NotificationHelper
import helpers.PopupController
import helpers.PopupManager
import helpers.TapPreparedListener
import helpers.TapSoundPlayer
import kotlin.jvm.internal.Ref
import popup.PopupView
import prefs.Preferences
import receiver.EventReceiver
import tools.AutoPlayer
import tools.BatteryIcons
import utils.PopupAdTask
import utils.ServiceUtils

class MaterialPodsService : Service() {

    /**
     * Built lazily, so Preferences is not created while the service object is still being
     * constructed and before Android has attached its context; its first real use comes from
     * onCreate onward.
     */
    val prefs by lazy { Preferences(this) }
    // Helper for notification management
    val notificationHelper by lazy { NotificationHelper(this, prefs) }
    
    // Controllers & Managers
    var autoPlayer: AutoPlayer? = null
    /**
     * Created on demand by connectHeadphone when EVENT_ON_TAPS is set, reused across reconnects
     * while non-null, and stopped, released and nulled by disconnect.
     */
    var tapSoundPlayer: TapSoundPlayer? = null
    /**
     * Reset to false by every connectHeadphone and disconnect. While it is false and currentPods
     * is null, updateNotification shows the loading message; once it is true, the same null state
     * shows an error layout instead.
     */
    var modelResolved = false // Set once waiting for battery data has timed out
    /**
     * Built on the first connect with podsListener and timeoutCallback wired in. disconnect
     * cancels it and sets it back to null, so each connection gets its own controller.
     */
    var popupController: PopupController? = null
    
    // State
    var currentPods: AirPods? = null
    /**
     * The database row whose address matched on connect and whose modelId is not -1. Its modelId
     * picks the model name in the loading text, and the same object is handed to
     * notificationHelper and popupController.
     */
    var currentHeadphone: Headphone? = null
    
    /**
     * Assigned in init below and kept for the whole life of the service, unlike popupController,
     * which exists only per connection.
     */
    var popupManager: PopupManager
    /**
     * All deferred work in this class is posted here. onDestroy drops every pending callback on it
     * with removeCallbacksAndMessages(null).
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // Listener for when a new airpods packet is parsed
    val podsListener: (AirPods) -> Unit = { pods ->
        mainHandler.post {
            // Stored before redrawing, because updateNotification reads currentPods to choose
            // between the loading or error layouts and the battery layout.
            currentPods = pods
            updateNotification()
        }
    }

    // Called when no battery data arrived in time
    val timeoutCallback: () -> Unit = {
        if (currentPods == null) {
            // Acts only if no pods have arrived by the time the timeout fires. Setting
            // modelResolved moves the next redraw from the loading message to the error layout.
            mainHandler.post {
                modelResolved = true
                updateNotification()
            }
        }
    }

    // Event Receiver
    val receiver by lazy {
        // Receives lambdas instead of values, so every event sees the service's current pods,
        // headphone and controller. Because it is lazy, it is first built inside onCreate's
        // updateNotification, which reads receiver.isPopupEnabled before registerReceiver runs.
        EventReceiver(
            { address: String -> connectHeadphone(address) },
            { disconnect() },
            { refreshPopup() },
            { updateNotification() },
            { stopSelf() },
            { pods: AirPods -> podsListener(pods) },
            { currentPods },
            { currentHeadphone },
            { popupController },
            { popupManager },
            { notificationHelper },
            this
        )
    }

    /**
     * The show and hide lambdas do nothing unless receiver.isPopupEnabled is true. The
     * PopupSettings passed here are only initial values; refreshPopup replaces them with the
     * stored settings before each show.
     */
    init {
        popupManager = PopupManager(
            {
                if (receiver.isPopupEnabled) {
                    // The third argument comes from the SHOW_FAKE_DATA preference, which defaults
                    // to false. The same call appears in connectHeadphone and refreshPopup.
                    popupController?.show(true, false, prefs.getBoolean("SHOW_FAKE_DATA", false))
                }
            },
            {
                if (receiver.isPopupEnabled) {
                    // Hides with argument 3. connectHeadphone hides with argument 2.
                    popupController?.let { PopupController.hide(it, 3) }
                }
            },
            PopupSettings(42, -1, "none", 100.0f, 100.0f, 450L, 1, 24.0f, 100.0f, 4.0f, "none",
                4, "none", 18.0f, false, false, true, 2, -2, false, false),
            this
        )
    }

    // --- Lifecycle ---

    override fun onCreate() {
        // The first updateNotification runs before anything else, so a notification exists right
        // away. With no pods yet and the popup enabled, this is the loading or error view;
        // otherwise it is the waiting view.
        super.onCreate()
        // 1. Initial Setup
        updateNotification()
        
        // 2. Re-enable the service component
        val component = ComponentName(this, MaterialPodsService::class.java)
        // Disabling and then enabling leaves the service component enabled whatever state it was
        // in before. DONT_KILL_APP keeps the running process alive across the toggle, and any
        // failure is swallowed so startup goes on.
        try {
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        } catch (ignored: Exception) {}

        // 3. Bluetooth Setup
        if (prefs.getBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", false)) {
            try {
                // Turns the adapter on only below API 33. BluetoothAdapter.enable is deprecated
                // from that level and no longer switches the radio on for apps there.
                if (ServiceUtils.isBluetoothAvailable(this) && Build.VERSION.SDK_INT < 33) {
                    (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
                }
            } catch (ignored: Exception) {}
        }

        // 4. Register Receiver
        sendBroadcast(Intent(NotificationConstants.ACTION_START))
        
        // One receiver serves both the app's own actions, some of which come from the
        // notification's PendingIntents below, and the system Bluetooth and screen broadcasts.
        val filter = IntentFilter().apply {
            // App-specific actions
            addAction(NotificationConstants.ACTION_HEADPHONES_UPDATE)
            addAction(NotificationConstants.ACTION_EVENT)
            addAction(NotificationConstants.ACTION_SCREEN)
            addAction(NotificationConstants.ACTION_PLAYBACK)
            addAction(NotificationConstants.ACTION_ERROR)
            addAction(NotificationConstants.ACTION_CLOSE)
            
            // System Bluetooth events
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            
            // Headset vendor events
            addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
            // Vendor-specific headset events carry a company-ID category. An intent matches only
            // if every category it carries is in the filter, so this category is needed for those
            // events to reach the receiver.
            addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + BluetoothAssignedNumbers.APPLE)
        }
        // Registered last, once the filter is complete. onDestroy unregisters it before tearing
        // down state.
        registerReceiver(receiver, filter)
    }

    /**
     * Every start command redraws the notification, including the restart the system makes after a
     * kill because of START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()
        // After a sticky restart the intent may be null; the safe calls then give false, so the
        // popup is refreshed only when a showPopup extra of true is present.
        if (intent?.extras?.getBoolean("showPopup", false) == true) refreshPopup()
        return START_STICKY
    }

    /**
     * Started-only service: binding always returns null.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Teardown order matters here. ACTION_STOP is broadcast first, then the receiver is
     * unregistered so no more events call into a dying service, and then disconnect saves state.
     */
    override fun onDestroy() {
        sendBroadcast(Intent(NotificationConstants.ACTION_STOP))
        try { unregisterReceiver(receiver) } catch (ignored: Exception) {}
        disconnect()
        // Clearing the handler after disconnect also drops the updateNotification that disconnect
        // has just posted, so nothing redraws after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        // The DISABLE_BLUETOOTH_WITH_SERVICE preference defaults to false.
        if (prefs.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false)) ServiceUtils.disableBluetooth(this)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On any configuration change, an open popup window is forced into the CLOSED state.
        popupManager.let { if (it.isShown) it.popupWindow?.let { view -> PopupView.setState(view, PopupView.State.CLOSED) } }
    }

    // --- Event Logic ---

    fun connectHeadphone(bluetoothAddr: String) {
        // Loads every stored headphone and takes the first whose address matches and whose modelId
        // is not -1. If there is no such row, the whole method does nothing.
        val headphone = AppDatabase.HeadphonesDb.db.headphonesDao().all.firstOrNull { it.address == bluetoothAddr && it.modelId != -1 }
        
        headphone?.let {
            currentHeadphone = it
            notificationHelper.headphone = it
            modelResolved = false // Reset loading state
            // Writes the model id as PODS_THEME_ID through the preferences content provider; the
            // -1 fallback applies only if currentHeadphone is null.
            prefs.contentResolver.update(Preferences.uri("PODS_THEME_ID", "integer"), ContentValues().apply { put("value", currentHeadphone?.modelId ?: -1) }, null, null)
            
            val isDetectInEar = prefs.getBoolean("DETECT_IN_EAR", false)
            val shouldPlayMusic = prefs.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false)
            val shouldEnableTapsEvents = prefs.getBoolean("EVENT_ON_TAPS", false)
            
            // The three preference flags are read once per connect and default to false.
            if (shouldPlayMusic) {
                autoPlayer = autoPlayer ?: AutoPlayer(this)
                // Any pending autoplay runnable is removed before the new one is posted. Two
                // connects one second apart therefore lead to a single run, 3000 ms after the
                // second connect.
                autoPlayer?.let { player ->
                    try {
                        (player.handler as Handler).removeCallbacks(player.runnable as Runnable)
                    } catch (_: Exception) {}
                    (player.handler as Handler).postDelayed(player.runnable as Runnable, 3000L)
                }
            }
            
            // Prepares the tap player's media asynchronously only when it is not already playing;
            // TapPreparedListener handles what happens once preparation finishes. Failures are
            // swallowed.
            if (shouldEnableTapsEvents) {
                tapSoundPlayer = tapSoundPlayer ?: TapSoundPlayer(this)
                tapSoundPlayer?.let { tapPlayer ->
                    try {
                        tapPlayer.enabled = true
                        if (!tapPlayer.player.isPlaying) {
                            tapPlayer.player.setOnPreparedListener(TapPreparedListener(tapPlayer))
                            tapPlayer.player.prepareAsync()
                        }
                    } catch (_: Exception) {}
                }
            }
            
            // A mutable box handed to PopupAdTask. It is set before the task is posted, so the
            // task reads the final value.
            val hasFreshData = Ref.BooleanRef()
            
            // Check fresh pods logic
            val cachePods = prefs.getFreshPods()
            val lastDeviceId = prefs.getString("LAST_HEADPHONES_ID", "")
            val settings = prefs.getPopupSettings()
            
            // Cached pods are reused only if they are fresh and belong to the device disconnect
            // last recorded in LAST_HEADPHONES_ID. For example, disconnecting from A and
            // reconnecting to A while the cache is fresh shows battery levels at once. Connecting
            // to B instead clears currentPods and shows the loading message.
            if (cachePods?.isFresh == true && bluetoothAddr == lastDeviceId) {
                hasFreshData.element = true
                currentPods = cachePods
            } else {
                currentPods = null
            }
            
            // Ads Logic
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            // Check both Screen On AND Keyguard Unlocked
            val isScreenOn90 = pm.isInteractive && !(getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
            
            // True if ads are enabled in the settings, or if the screen is interactive and the
            // keyguard is unlocked. For example, with ads disabled and the screen on but locked,
            // the value is false.
            val showAd = settings.adsEnabled || isScreenOn90
            // Posted rather than run inline, so it runs on the main looper after this method
            // returns.
            mainHandler.post(PopupAdTask(showAd, settings, this, hasFreshData))
            
            // Controller Logic
            if (popupController == null) {
                // Created at most once per connection, because disconnect nulls it.
                popupController = PopupController(this, podsListener, timeoutCallback)
            }
            
            popupController?.detectInEar = isDetectInEar
            popupController?.headphone = currentHeadphone
            
            // Popup modes other than 0 and 2 show the popup. For example, mode 1 shows it, while
            // modes 0 and 2 hide it with argument 2.
            if (settings.showPopupMode != 0 && settings.showPopupMode != 2) {
                popupController?.show(true, false, prefs.getBoolean("SHOW_FAKE_DATA", false))
            } else {
                popupController?.let { PopupController.hide(it, 2) }
            }

            // The widget and the notification are refreshed last, after currentPods and
            // currentHeadphone have been set.
            MaterialPodsWidget.update(this)
            updateNotification()
        }
    }

    /**
     * Must read currentPods and currentHeadphone before they are nulled at the end of the method,
     * because both are saved to preferences first.
     */
    fun disconnect() {
        // Saves the last known pods as Gson JSON under CACHE_LAST_STATUS.
        currentPods?.let {
            Log.i("CACHE", "set cache airpods: false")
            prefs.putString("CACHE_LAST_STATUS", Gson().toJson(it))
        }
        // The address recorded here is what connectHeadphone compares against when deciding
        // whether cached pods can be reused. A null address is stored as an empty string.
        currentHeadphone?.let { prefs.putString("LAST_HEADPHONES_ID", it.address ?: "") }
        popupManager.headphone = null // Clear headphone
        prefs.setPods(null)
        
        // Cancels any pending autoplay so it cannot fire after the headphone is gone.
        autoPlayer?.let {
            try { (it.handler as Handler).removeCallbacks(it.runnable as Runnable) } catch (_: Exception) {}
        }
        // The callback is cleared and the timer is cancelled inside a try, so a failure there does
        // not stop reset and the state write to 0 from running.
        popupController?.let {
            try {
                it.callback = null
                it.timer.cancel()
            } catch (_: Exception) {}
            it.reset()
            it.state = 0
        }
        // The player is marked disabled before release. The four release steps share one try, so a
        // failure stops the remaining steps, but the fields are still nulled below.
        tapSoundPlayer?.let {
            it.enabled = false
            try {
                it.player.stop()
                it.events.setActive(false)
                it.player.release()
                it.events.release()
            } catch (_: Exception) {}
        }
        
        // Nulling every per-connection helper makes the next connectHeadphone build new ones
        // instead of reusing released players or cancelled timers.
        autoPlayer = null
        popupController = null
        tapSoundPlayer = null
        modelResolved = false
        currentPods = null
        currentHeadphone = null
        
        // Widget refresh happens after the state has been cleared, so it sees no headphone.
        MaterialPodsWidget.update(this)
        
        // Posted rather than called directly. When disconnect runs from onDestroy, this post is
        // removed before it can run.
        mainHandler.post { updateNotification() }
        
        // The DISABLE_BLUETOOTH_AFTER_DISCONNECT preference defaults to false.
        if (prefs.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) {
            ServiceUtils.disableBluetooth(this)
        }
    }

    /**
     * Two popups are driven here: the per-connection controller, only when popups are enabled and
     * a controller exists, and the long-lived popupManager, which is always updated and shown.
     */
    fun refreshPopup() {
        if (receiver.isPopupEnabled) popupController?.show(true, false, prefs.getBoolean("SHOW_FAKE_DATA", false))
        
        val settings = prefs.getPopupSettings()
        // Uses the cached pods from preferences, not currentPods.
        val pods = prefs.getCachedPods()
        popupManager.headphone = currentHeadphone
        popupManager.update(pods)
        // Stored settings replace the init-time defaults before show is called.
        popupManager.settings = settings
        popupManager.show()
    }

    /**
     * Chooses between four views. With popups enabled and no pods, it shows loading until
     * modelResolved is true and an error after that; with pods, it shows the battery layout. With
     * popups disabled, it shows the waiting notification.
     */
    fun updateNotification() {
        if (receiver.isPopupEnabled) {
            val pods = currentPods
            if (pods == null) {
                if (!modelResolved) {
                    // Looks up the settings entry whose id equals the current headphone's modelId.
                    // It falls back to the first-generation model name when there is no headphone
                    // or no matching entry.
                    val model = ServiceUtils.getHeadphoneSettings().find { currentHeadphone != null && it.id == currentHeadphone!!.modelId }?.resourceName ?: R.string.txt_headphones_model_gen_1
                    val headphoneModel = notificationHelper.service.getString(R.string.txt_notification_loading_the_battery_of_your_airpods) + " " + notificationHelper.service.getText(model)
                    // The SHOW_POPUP_MODEE key is read with a default of 1, here and in every
                    // later channel choice.
                    Log.i("notification helper", "loading mode :" + prefs.getInt("SHOW_POPUP_MODEE", 1))
                    
                    // On API 31 (S) and above, a plain text notification is used. Older releases
                    // build the connected layout as RemoteViews with the message in R.id.text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // A popup mode of 2 routes the notification to the alternate loading
                        // channel; any other value uses the normal loading channel.
                        notificationHelper.showNotification(headphoneModel, notificationHelper.contentIntent(), if (prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) NotificationConstants.CHANNEL_LOADING_ALT else NotificationConstants.CHANNEL_LOADING, NotificationConstants.ID_CONNECTED)
                    } else {
                        notificationHelper.remoteViews = RemoteViews(notificationHelper.service.packageName, R.layout.remote_layout_headphones_connected).apply { setTextViewText(R.id.text, headphoneModel) }
                        notificationHelper.remoteViews?.let {
                            notificationHelper.applyView(it, notificationHelper.contentIntent(), if (prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) NotificationConstants.CHANNEL_LOADING_ALT else NotificationConstants.CHANNEL_LOADING, true, R.drawable.ic_battery_100, NotificationConstants.ID_CONNECTED)
                        }
                    }
                } else {
                    // Only on API 30 exactly, and only without location permission, does the error
                    // notification open MainActivity in a new, cleared task. Every other case
                    // shows a generic error layout.
                    if (Build.VERSION.SDK_INT == 30 && !ServiceUtils.hasLocationPermission(this)) {
                        notificationHelper.remoteViews = RemoteViews(notificationHelper.service.packageName, R.layout.remote_layout_error_location)
                        notificationHelper.applyView(notificationHelper.remoteViews!!, PendingIntent.getActivity(notificationHelper.service, 0, Intent(notificationHelper.service, MainActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK) }, ServiceUtils.getUpdatedFlag()), NotificationConstants.CHANNEL_ERROR, true, R.drawable.ic_battery_alert, NotificationConstants.ID_ERROR)
                    } else {
                        notificationHelper.remoteViews = RemoteViews(notificationHelper.service.packageName, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) R.layout.remote_layout_error_s else R.layout.remote_layout_error)
                        // Tapping the generic error broadcasts ACTION_ERROR, an action the
                        // service's own receiver is registered for.
                        notificationHelper.applyView(notificationHelper.remoteViews!!, PendingIntent.getBroadcast(notificationHelper.service, 0, Intent().setAction(NotificationConstants.ACTION_ERROR), ServiceUtils.getUpdatedFlag()), NotificationConstants.CHANNEL_ERROR, true, R.drawable.ic_battery_alert, NotificationConstants.ID_ERROR)
                    }
                }
            } else {
                // The lowest battery level from the pods drives the status-bar icon chosen below.
                val minBattery = pods.minBattery
                var primaryDrawable = R.drawable.ic_battery_100
                val helperPrefs = notificationHelper.prefs
                // Defaults: gravity 1, battery style 0, and all flags false.
                val settings = NotificationSettings(
                    helperPrefs.getInt("NOTIFICATION_GRAVITY", 1),
                    helperPrefs.getInt("NOTIFICATION_BATTERY_STYLE", 0),
                    helperPrefs.getBoolean("COMPACT_NOTIFICATION", false),
                    helperPrefs.getBoolean("TEXT_NOTIFICATION", false),
                    helperPrefs.getBoolean("ALWAYS_FLAT_NOTIFICATION", false),
                    helperPrefs.getBoolean("PERCENTAGE_IN_STATUSBAR", false),
                    helperPrefs.getBoolean("ALTERNATIVE_PERCENTAGE_IN_STATUSBAR", false)
                )
                
                // On S and above, the compact flag is ignored and only gravity matters: 1 is
                // center, 2 is end, anything else is start. Below S, compact picks the compact
                // variant. For example, gravity 2 with compact set on API 30 gives
                // remote_layout_end_compact.
                var remoteLayout: Int = R.layout.remote_layout_start_compact
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    when (settings.notificationGravity) {
                        1 -> remoteLayout = R.layout.remote_layout_center_s
                        2 -> remoteLayout = R.layout.remote_layout_end_s
                        else -> remoteLayout = R.layout.remote_layout_start_s
                    }
                } else {
                    when (settings.notificationGravity) {
                        1 -> remoteLayout = if (settings.isCompactNotification) R.layout.remote_layout_center_compact else R.layout.remote_layout_center
                        2 -> remoteLayout = if (settings.isCompactNotification) R.layout.remote_layout_end_compact else R.layout.remote_layout_end
                        else -> remoteLayout = if (settings.isCompactNotification) R.layout.remote_layout_start_compact else R.layout.remote_layout_start
                    }
                }
                
                val packageName = notificationHelper.service.packageName ?: ""
                val layoutId = remoteLayout
                notificationHelper.remoteViews = RemoteViews(packageName, layoutId)
                
                // Text mode hides the icon row and shows the text view; icon mode does the
                // reverse.
                val textMode = settings.isTextNotification
                notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_icons, if (textMode) View.GONE else View.VISIBLE)
                notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_text, if (textMode) View.VISIBLE else View.GONE)
                
                if (textMode) {
                    val batteryPrefix = StringBuilder()
                    // For modelId 15, only a "Charge: " line with the case level is written; every
                    // other model lists case, left and right.
                    val isIndirectCharger = notificationHelper.headphone != null && notificationHelper.headphone!!.modelId == 15
                    
                    if (isIndirectCharger) {
                        batteryPrefix.append("Charge: ").append(pods.case?.batteryLevel)
                    } else {
                        pods.case?.let {
                            val l = it.batteryLevel
                            // A part with level -1 is left out. For example, case 80, left -1 and
                            // right 90 give the case label followed by "80% " and then " ", the
                            // right label and "90% ".
                            if (l != -1) batteryPrefix.append(notificationHelper.service.getString(R.string.txt_notification_case) + l + "% ")
                        }
                        pods.leftPod?.let { 
                            if (it.batteryLevel != -1) batteryPrefix.append(" " + notificationHelper.service.getString(R.string.txt_notification_left) + it.batteryLevel + "% ")
                        }
                        pods.rightPod?.let { 
                            if (it.batteryLevel != -1) batteryPrefix.append(" " + notificationHelper.service.getString(R.string.txt_notification_right) + it.batteryLevel + "% ")
                        }
                    }
                    notificationHelper.remoteViews?.setTextViewText(R.id.remote_layout_text, batteryPrefix)
                } else {
                    // Flat icons group model ids into shared drawable sets. The non-flat branch
                    // gives most ids their own set. Ids not listed leave the layout's default
                    // images. Ids 15 to 19 set only the case image.
                    if (settings.isFlatNotificationIcons) {
                        val iconDrawable = notificationHelper.headphone?.modelId ?: 0
                        when (iconDrawable) {
                            0, 1, 5, 6, 11, 12 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.one_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.one_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.one_case_auto)
                            }
                            3, 13 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.beats_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.beats_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.beats_case_auto)
                            }
                            2, 7, 10 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_case_auto)
                            }
                            8, 20 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.three_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.three_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.three_case_auto)
                            }
                            41, 42 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_2_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_2_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_case_auto)
                            }
                            15, 16, 17, 18, 19 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_flat_auto)
                            }
                            else -> {}
                        }
                    } else {
                        val iconDrawable = notificationHelper.headphone?.modelId ?: 0
                        when (iconDrawable) {
                            0, 1, 4 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.one_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.one_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.one_case_auto)
                            }
                            5, 6 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.one_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.one_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.one_case)
                            }
                            11, 12 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.one_classic_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.one_classic_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.one_classic_case)
                            }
                            2 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_case_auto)
                            }
                            7 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_case)
                            }
                            10 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_classic_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_classic_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_classic_case)
                            }
                            41 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_2_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_2_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_case_auto)
                            }
                            42 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.pro_2_classic_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.pro_2_classic_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.pro_2_classic_case)
                            }
                            8 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.three_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.three_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.three_case_auto)
                            }
                            20 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.three_classic_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.three_classic_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.three_classic_case)
                            }
                            13 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.beats_classic_right)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.beats_classic_left)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.beats_classic_case)
                            }
                            3 -> {
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_right, R.drawable.beats_right_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_image_pod_left, R.drawable.beats_left_auto)
                                notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.beats_case_auto)
                            }
                            15 -> notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_black)
                            16 -> notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_white)
                            17 -> notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_red)
                            18 -> notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_blue)
                            19 -> notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_main_image, R.drawable.max_green)
                            else -> {}
                        }
                    }
                    
                    // Case
                    if (pods.case?.batteryLevel == -1) {
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_case, View.GONE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_case_main_image, View.GONE)
                    } else {
                        notificationHelper.remoteViews?.setTextViewText(R.id.remote_case_main, StringBuilder("").append(pods.case?.batteryLevel).append('%').toString())
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_case, View.VISIBLE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_case_main_image, View.VISIBLE)
                        // Battery style 0 uses the number icon; any other style uses the arc icon.
                        notificationHelper.remoteViews?.setImageViewResource(R.id.remote_case_percentage, if (settings.notificationBatteryStyle == 0) BatteryIcons.numberIcon(pods.case?.batteryLevel) else BatteryIcons.arcIcon(pods.case?.batteryLevel))
                    }
                    
                    // Right
                    if (pods.rightPod?.batteryLevel == -1) {
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, View.GONE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, View.GONE)
                    } else {
                        notificationHelper.remoteViews?.setTextViewText(R.id.remote_right_pod, StringBuilder("").append(pods.rightPod?.batteryLevel).append('%').toString())
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, View.VISIBLE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, View.VISIBLE)
                        notificationHelper.remoteViews?.setImageViewResource(R.id.remote_right_percentage, if (settings.notificationBatteryStyle == 0) BatteryIcons.numberIcon(pods.rightPod?.batteryLevel) else BatteryIcons.arcIcon(pods.rightPod?.batteryLevel))
                    }
                    
                    // Left
                    if (pods.leftPod?.batteryLevel == -1) {
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, View.GONE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, View.GONE)
                    } else {
                        notificationHelper.remoteViews?.setTextViewText(R.id.remote_left_pod, StringBuilder("").append(pods.leftPod?.batteryLevel).append('%').toString())
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, View.VISIBLE)
                        notificationHelper.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, View.VISIBLE)
                        notificationHelper.remoteViews?.setImageViewResource(R.id.remote_left_percentage, if (settings.notificationBatteryStyle == 0) BatteryIcons.numberIcon(pods.leftPod?.batteryLevel) else BatteryIcons.arcIcon(pods.leftPod?.batteryLevel))
                    }
                }
                
                when {
                    // The percentage option wins over the level checks. Only the exact values 5,
                    // 15, and so on up to 95, plus 100, have their own icons. For example, with
                    // the option off, 45 gives ic_battery_45, 50 falls to ic_battery_100, and 40
                    // or below gives ic_battery_alert.
                    settings.isPercentageInStatusbar -> {
                        primaryDrawable = if (settings.alternativePercentageInStatusbar) {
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
                                100 -> R.drawable.ic_notification_100_v2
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
                    }
                    minBattery > 40 -> {
                        primaryDrawable = when (minBattery) {
                            45 -> R.drawable.ic_battery_45
                            55 -> R.drawable.ic_battery_55
                            65 -> R.drawable.ic_battery_65
                            75 -> R.drawable.ic_battery_75
                            85 -> R.drawable.ic_battery_85
                            95 -> R.drawable.ic_battery_95
                            100 -> R.drawable.ic_battery_100
                            else -> R.drawable.ic_battery_100
                        }
                    }
                    else -> primaryDrawable = R.drawable.ic_battery_alert
                }
                notificationHelper.remoteViews?.let {
                    // A popup mode of 2 selects the alternate connected channel. The compact flag
                    // is passed through to applyView.
                    notificationHelper.applyView(it, notificationHelper.contentIntent(), if (notificationHelper.prefs.getInt("SHOW_POPUP_MODEE", 1) == 2) NotificationConstants.CHANNEL_CONNECTED_ALT else NotificationConstants.CHANNEL_CONNECTED, settings.isCompactNotification, primaryDrawable, NotificationConstants.ID_CONNECTED)
                }
            }
        } else {
            // Popups disabled: on S and above, a text notification whose tap dismisses it. Older
            // releases use a compact layout whose close button broadcasts ACTION_CLOSE to the
            // service's receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationHelper.showNotification(notificationHelper.service.getString(R.string.txt_notification_materialpods_is_waiting_for_headphones) + " \n" + notificationHelper.service.getString(R.string.txt_notification_tap_to_hide), ServiceUtils.getDismissIntent(notificationHelper.service), NotificationConstants.CHANNEL_WAITING, NotificationConstants.ID_WAITING)
            } else {
                notificationHelper.remoteViews = RemoteViews(notificationHelper.service.packageName, R.layout.remote_layout_waiting_compact).apply {
                    setOnClickPendingIntent(R.id.btn_close, PendingIntent.getBroadcast(notificationHelper.service, 0, Intent().setAction(NotificationConstants.ACTION_CLOSE), ServiceUtils.getUpdatedFlag()))
                }
                notificationHelper.remoteViews?.let {
                    notificationHelper.applyView(it, ServiceUtils.getDismissIntent(notificationHelper.service), NotificationConstants.CHANNEL_WAITING, true, R.drawable.ic_battery_100, NotificationConstants.ID_WAITING)
                }
            }
        }
    }

    companion object {
        /**
         * Equal to the value disconnect writes into popupController.state.
         */
        const val INITIAL_STATE = 0
    }
}
