/*
 * Runs as a started Android service that follows one connected headphone at a time, keeps its
 * battery data, and keeps a status notification and home-screen widgets up to date.
 * connectHeadphone looks up the stored headphone record, sets up the optional auto-play timer and
 * alert player, and may restore a cached battery snapshot. It then starts a HeadphoneScanner,
 * whose two callbacks post BatteryUpdateTask or ScanTimeoutTask to the main-thread handler.
 * disconnectHeadphone saves the last snapshot and address, then tears all of that down and clears
 * the shared fields. updateNotification reads receiver.isConnected, airPods and modelResolved to
 * choose a waiting, loading, error or battery notification, and popupManager calls back into
 * resume and pause to switch scan modes.
 */
package com.cyroro.materialpods.service.i

import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.google.android.gms.internal.ads.uj
import com.google.gson.Gson
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase.HeadphonesDb
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.settings.PopupSettings
import com.cyroro.materialpods.view.MaterialPodsWidget
import helpers.AlertPlayer
import helpers.AutoPlayTimer
import helpers.HeadphoneScanner
import helpers.NotificationBuilder
import helpers.NotificationConstants
import helpers.PlayerPreparedListener
import helpers.PopupManager
import kotlin.jvm.internal.Ref
import popup.PopupWindow
import receivers.PopupReceiver
import storage.SettingsStore
import tasks.BatteryUpdateTask
import tasks.ConnectionNotificationTask
import tasks.DisconnectTask
import tasks.ScanTimeoutTask
import utils.ServiceUtils

/**
 * Returns no binder, so it is reached only through start intents and the broadcasts its registered
 * PopupReceiver handles.
 */
class MaterialPodsService : Service() {

    /**
     * Holds the service's preferences. Every read and write here goes through it, including the
     * content-resolver theme update in connectHeadphone, and notifier is built on top of it.
     */
    val cache by lazy { SettingsStore(this) }

    /**
     * Is null while no headphone is connected. connectHeadphone creates or reuses it and
     * disconnectHeadphone stops it and sets it back to null, so resume and pause do nothing while
     * it is null.
     */
    var scanner: HeadphoneScanner? = null
    /**
     * Holds the current RemoteViews and headphone. updateNotification replaces
     * notifier.remoteViews before each notify call and reads notifier.headphone for model-based
     * text and icons, so connectHeadphone must set that headphone first.
     */
    val notifier by lazy { NotificationBuilder(this, cache) }
    /**
     * Is created only when PLAY_MUSIC_AUTOMATICALLY is on at connect time. Its runnable is
     * cancelled on disconnect, and the field is then nulled.
     */
    var autoPlayTimer: AutoPlayTimer? = null
    /**
     * Is created only when EVENT_ON_TAPS is on at connect time. disconnectHeadphone releases its
     * MediaPlayer, so the field is nulled and the next connect builds a new player.
     */
    var alertPlayer: AlertPlayer? = null

    /**
     * Decides between the loading and error notifications when airPods is null. This class only
     * ever resets it to false, on connect and on disconnect.
     */
    var modelResolved = false
    /**
     * Holds the database record matched in connectHeadphone. Its modelId names the model in the
     * loading text, and its address is saved on disconnect.
     */
    var headphone: Headphone? = null
    /**
     * Holds the latest battery snapshot, where null means no data yet. It is restored from cache
     * at connect only when fresh, and it is serialized to CACHE_LAST_STATUS on disconnect.
     */
    var airPods: AirPods? = null

    /**
     * Is built eagerly with fixed default settings. showPopup replaces them with the stored popup
     * settings before every show, so the defaults apply only before the first showPopup. resume
     * and pause are handed over as callbacks.
     */
    val popupManager = PopupManager(
        ::resume,
        ::pause,
        PopupSettings(
            42, -1, "none", 100.0f, 100.0f, 450L, 1, 24.0f, 100.0f, 4.0f, "none",
            4, "none", 18.0f, false, false, true, 2, -2, false, false
        ),
        this
    )
    /**
     * Is built on first use with one callback object per action, each holding this service. Its
     * isConnected flag is the top-level switch in updateNotification, resume and pause.
     */
    val receiver by lazy {
        PopupReceiver(
            NewCaseCallback(this),
            AirPodsRemovedCallback(this),
            NotificationClickedCallback(this),
            NotificationDismissedCallback(this),
            NewAirPodsDetectedCallback(this),
            ResetHeadphonesCallback(this),
            RenameCallback(this),
            ResetNameCallback(this),
            RequestLocationCallback(this), EqualizationCallback(this),
            ValueChangedCallback(this), this
        )
    }


    override fun onBind(intent: Intent): IBinder? = null


    /**
     * Runs in this order: post the first notification, announce ACTION_SERVICE_STARTED, then
     * register the receiver. RECEIVER_EXPORTED is a flag that exists from API 33 on and lets the
     * receiver accept broadcasts sent from outside the app. Older releases register without flags.
     */
    override fun onCreate() {
        super.onCreate()
        updateNotification()
        ServiceUtils.sendAction(this, NotificationConstants.ACTION_SERVICE_STARTED)

        if (Build.VERSION.SDK_INT >= 33) registerReceiver(
            receiver,
            PopupReceiver.createIntentFilter(),
            Context.RECEIVER_EXPORTED
        )
        else {
            registerReceiver(receiver, PopupReceiver.createIntentFilter())
        }
    }

    /**
     * Refreshes the notification on every start. A START_STICKY restart redelivers a null intent,
     * which reads as showPopup false, so only an explicit "showPopup" true extra opens the popup.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()

        if (intent?.extras?.getBoolean("showPopup", false) == true) showPopup()
        return START_STICKY
    }

    /**
     * On a configuration change such as rotation, an open popup is closed instead of being redrawn
     * in the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (popupManager.isShowing) {
            popupManager.popupWindow?.let { PopupWindow.setState(it, PopupWindow.State.CLOSED) }
        }
    }

    /**
     * Restricts ACTION_SERVICE_STOPPED to this package by setting the package on the intent.
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * the catch lets teardown continue.
     */
    override fun onDestroy() {
        sendBroadcast(Intent().apply {
            action = NotificationConstants.ACTION_SERVICE_STOPPED
            `package` = this@MaterialPodsService.packageName
        })

        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }

        // Saves state and releases the scanner and players. Clearing the handler afterwards drops
        // every queued task, including the DisconnectTask that disconnectHeadphone has just
        // posted, so none of them run after destroy.
        disconnectHeadphone()
        handler.removeCallbacksAndMessages(null)

        if (cache.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false)) {
            ServiceUtils.disableBluetooth(this)
        }
        super.onDestroy()
    }

    /**
     * Starts the full scan, but only while the receiver reports a connection. showPopup calls it
     * before showing, and popupManager calls it when it resumes.
     */
    private fun resume() {
        if (receiver.isConnected) scanner?.startScan(
            true, false, false
        )
    }

    /**
     * Switches to silent scan mode 3 while connected. connectHeadphone uses mode 2 for the same
     * call.
     */
    private fun pause() {
        if (receiver.isConnected) scanner?.let { HeadphoneScanner.startSilentScan(it, 3) }
    }

    /**
     * Resumes scanning, then pushes the stored popup settings, cached battery data and current
     * headphone into popupManager before show, so the popup draws with current values. headphone
     * may be null here.
     */
    fun showPopup() {
        resume()
        val settingsPatch = cache.getPopupSettings()
        val f = cache.getAirPods()
        popupManager.headphone = headphone
        popupManager.updateAirPods(f)
        popupManager.settings = settingsPatch
        popupManager.show()
    }

    /**
     * Sits on the main looper, so every task posted below runs on the main thread in post order.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Loads every stored headphone and takes the first whose address matches and whose modelId is
     * not -1. With no match the method returns having changed nothing: no fields, no scanner, no
     * notification. The database query runs on the calling thread.
     */
    fun connectHeadphone(address: String) {
        val headphones = HeadphonesDb.db.headphonesDao().all
        val headphone = headphones.firstOrNull { it.address == address && it.modelId != -1 }

        if (headphone != null) {
            this.headphone = headphone
            notifier.headphone = headphone
            modelResolved = false

            // The theme follows the model of the connected headphones
            val themeUri = SettingsStore.buildUri("PODS_THEME_ID", "integer")
            // Writes the modelId as the integer setting PODS_THEME_ID through the settings content
            // provider rather than through a plain put.
            val themeValues = ContentValues()
            themeValues.put("value", this.headphone?.modelId ?: -1)
            cache.resolver.update(themeUri, themeValues, null, null)

            // Reads these three flags once per connect, so a change takes effect only at the next
            // connectHeadphone. autoDetect is handed to the scanner further down.
            val autoDetect = cache.getBoolean("DETECT_IN_EAR", false)
            val autoPlay = cache.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false)
            val alertOnTaps = cache.getBoolean("EVENT_ON_TAPS", false)

            // Removes any earlier pending play runnable before posting a new one. After repeated
            // connects only one run stays queued, firing 3000 ms after the latest connect.
            if (autoPlay) {
                if (autoPlayTimer == null)
                    autoPlayTimer = AutoPlayTimer(this)
                autoPlayTimer?.let {
                    val runnable = it.playRunnable
                    val timerHandler = it.handler
                    try {
                        timerHandler.removeCallbacks(runnable)
                    } catch (e: Exception) {
                    }
                    timerHandler.postDelayed(runnable, 3000L)
                }
            }

            // Marks the player active and prepares it asynchronously unless it is already playing.
            // prepareAsync throws IllegalStateException when the player is not in a preparable
            // state, and the catch keeps the connect going.
            if (alertOnTaps) {
                if (alertPlayer == null)
                    alertPlayer = AlertPlayer(this)
                alertPlayer?.let {
                    val player = it.mediaPlayer
                    try {
                        it.isActive = true
                        if (!player.isPlaying) {
                            player.setOnPreparedListener(PlayerPreparedListener(it))
                            player.prepareAsync()
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // A mutable boolean box, false by default, handed to ConnectionNotificationTask. It is
            // set to true only when the cached snapshot is reused.
            val priorityConnection = Ref.BooleanRef()
            val cachedAirPods = cache.getCachedAirPods()
            val cachedLastStatus = cache.getString("LAST_HEADPHONES_ID", "")
            val settings = cache.getPopupSettings()

            // Reuses the cache only when it is marked fresh and belongs to the address saved by
            // the last disconnect. Example: disconnecting A stores "A". Reconnecting A with a
            // fresh cache restores its data, while connecting B sets airPods to null and leads to
            // the loading notification.
            if (cachedAirPods?.isFresh == true && address == cachedLastStatus) {
                priorityConnection.element = true
                airPods = cachedAirPods
            } else {
                airPods = null
            }

            // Treats the popup as possible only when the screen is interactive and the keyguard is
            // not locked. priority is true when ads are enabled or the popup is possible.
            val pm = (getSystemService(POWER_SERVICE) as PowerManager).isInteractive
            val showPopup = pm && !(getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
            val priority = settings.adsEnabled || showPopup

            // Queues the connection task on the main looper instead of running it inside
            // connectHeadphone.
            handler.post(ConnectionNotificationTask(priority, settings, this, priorityConnection))

            // Reuses a scanner left over from an earlier connect. After a disconnect a new one is
            // built, bound to airPodsConnected and airPodsDisconnected.
            if (scanner == null) scanner = HeadphoneScanner(
                this,
                ::airPodsConnected,
                ::airPodsDisconnected
            )

            scanner?.detectInEar = autoDetect
            scanner?.headphone = this.headphone

            // Popup modes 0 and 2 start silent scan mode 2, and every other mode starts the full
            // scan with the same arguments resume uses.
            if (settings.showPopupMode == 0 || settings.showPopupMode == 2) {
                scanner?.let { HeadphoneScanner.startSilentScan(it, 2) }
            } else {
                scanner?.startScan(true, false, false)
            }
            // Refreshes widgets and the notification last, so both see the new headphone and any
            // restored snapshot.
            MaterialPodsWidget.updateWidgets(this)
            updateNotification()
        }
    }

    /**
     * Saves the snapshot and address before any field is cleared, because connectHeadphone's
     * freshness check compares against LAST_HEADPHONES_ID. It runs from onDestroy as well and is
     * null-safe when nothing is connected, but it still clears the stored AirPods, refreshes
     * widgets and posts DisconnectTask.
     */
    fun disconnectHeadphone() {
        airPods?.let {
            Log.i("CACHE", "set cache airpods: false")
            // Serializes the whole AirPods object with Gson, so the stored JSON follows that
            // class's fields.
            val json = Gson().toJson(it)
            cache.putString("CACHE_LAST_STATUS", json)
        }
        // Stores a null address as an empty string, which cannot equal a real headphone address in
        // the next connect's check.
        headphone?.let { cache.putString("LAST_HEADPHONES_ID", it.address ?: "") }
        // Detaches the popup from the headphone and clears the stored AirPods, so a later
        // showPopup has no headphone and shows only what cache.getAirPods returns.
        popupManager.headphone = null
        cache.setAirPods(null)

        // Cancels a pending auto-play so music does not start after the headphone has gone.
        autoPlayTimer?.let {
            try {
                it.handler.removeCallbacks(it.playRunnable)
            } catch (e: Exception) {
            }
        }
        // Clears the pending task and cancels the scanner's timer before stopScan, so nothing
        // reschedules a scan, then resets the retry count for the next connect.
        scanner?.let {
            Log.i("Scanner", "stop")
            Log.i("Scanner", "stop timer scanning")
            try {
                it.pendingTask = null
                it.timer.cancel()
            } catch (e: Exception) {
            }
            it.stopScan()
            it.retryCount = 0
        }
        // Marks the player inactive first, then stops and releases both players. After release the
        // MediaPlayer cannot be reused, which is why alertPlayer is set to null below.
        alertPlayer?.let {
            it.isActive = false
            try {
                it.mediaPlayer.stop()
                it.audioController.setActive(false)
                it.mediaPlayer.release()
                it.audioController.release()
            } catch (e: Exception) {
            }
        }

        // Nulling these makes the next connectHeadphone build a new scanner, timer and player and
        // resolve the model again.
        autoPlayTimer = null
        scanner = null
        alertPlayer = null
        modelResolved = false
        headphone = null
        airPods = null
        MaterialPodsWidget.updateWidgets(this)
        // Posts the DisconnectTask to the main handler. Bluetooth is switched off only when
        // DISABLE_BLUETOOTH_AFTER_DISCONNECT is set.
        handler.post(DisconnectTask(this))

        if (cache.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) ServiceUtils.disableBluetooth(this)
    }

    /**
     * Is the scanner's loss callback. It is ignored while a snapshot exists, so ScanTimeoutTask is
     * queued only when no battery data has arrived.
     */
    private fun airPodsDisconnected() {
        if (airPods != null) return
        handler.post(ScanTimeoutTask(this))
    }

    /**
     * Is the scanner's data callback. It hands each reading to BatteryUpdateTask on the main
     * thread instead of updating fields here.
     */
    private fun airPodsConnected(airPodsBatteries: AirPods) {
        handler.post(BatteryUpdateTask(this, airPodsBatteries))
    }

    /**
     * Picks one state. If the receiver is not connected, it shows waiting. If connected with
     * airPods null and modelResolved false, it shows loading. If connected with airPods null and
     * modelResolved true, it shows an error. If connected with data, it shows battery. Each branch
     * builds new RemoteViews into notifier.remoteViews before notifying.
     */
    fun updateNotification() {
        if (receiver.isConnected) {
            val pods = airPods
            if (pods == null) {
                if (!modelResolved) {
                    // Takes the resource name of the settings entry whose id equals the
                    // headphone's modelId. It falls back to the first-generation string when
                    // nothing matches or the headphone is null. The label is read from the service
                    // itself, not from the themed context.
                    val model = ServiceUtils.getHeadphoneSettingsList()
                        .find { it.id == headphone?.modelId }?.resourceName
                        ?: R.string.txt_headphones_model_gen_1
                    val settings = notifier.settingsStore.getNotificationSettings()
                    val service = notifier.service
                    val text = ServiceUtils.createThemedContext(settings.theme, service, settings.language)
                        .getString(R.string.txt_notification_loading_the_battery_of_your_airpods) + " " + service.getText(
                        model
                    )
                    // From API 31 on, the loading state is plain notification text, and older
                    // releases use a custom layout. In both, SHOW_POPUP_MODEE set to 2 picks the
                    // popup loading channel, with 1 as the default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        notifier.notifyText(
                            text,
                            notifier.createContentIntent(),
                            if (notifier.settingsStore.getInt("SHOW_POPUP_MODEE", 1) == 2) NotificationConstants.CHANNEL_LOADING_POPUP else NotificationConstants.CHANNEL_LOADING,
                            NotificationConstants.STATE_CONNECTED
                        )
                    } else {
                        val views = RemoteViews(service.packageName, R.layout.remote_layout_headphones_connected)
                        notifier.remoteViews = views
                        views.setTextViewText(R.id.text, text)
                        notifier.remoteViews?.let {
                            notifier.notifyRemoteViews(
                                it,
                                notifier.createContentIntent(),
                                if (notifier.settingsStore.getInt("SHOW_POPUP_MODEE", 1) == 2) NotificationConstants.CHANNEL_LOADING_POPUP else NotificationConstants.CHANNEL_LOADING,
                                true,
                                R.drawable.ic_battery_100,
                                NotificationConstants.STATE_CONNECTED
                            )
                        }
                    }
                } else {
                    // Shows the location error only on API 30 exactly and without location
                    // permission. Tapping it opens MainActivity in a cleared new task that stays
                    // out of Recents.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !ServiceUtils.hasLocationPermission(
                            this
                        )
                    ) {
                        val settings = notifier.settingsStore.getNotificationSettings()
                        val service = notifier.service
                        val context = ServiceUtils.createThemedContext(settings.theme, service, settings.language)
                        val views = RemoteViews(service.packageName, R.layout.remote_layout_error_location)
                        notifier.remoteViews = views
                        views.setTextViewText(
                            R.id.text,
                            context.getString(R.string.txt_notification_error_tap_to_allow)
                        )
                        notifier.remoteViews?.let {
                            val intent = Intent(service, MainActivity::class.java).apply {
                                addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                            }
                            val activity = PendingIntent.getActivity(service, 0, intent, ServiceUtils.getUpdatedFlag())
                            notifier.notifyRemoteViews(
                                it, activity, NotificationConstants.CHANNEL_ERROR, true,
                                R.drawable.ic_battery_alert, NotificationConstants.STATE_ERROR
                            )
                        }
                    } else {
                        // Covers every other resolved-but-empty case with a tap-to-retry error.
                        // Tapping it broadcasts ACTION_RETRY, and the layout is chosen by API
                        // level.
                        val settings = notifier.settingsStore.getNotificationSettings()
                        val service = notifier.service
                        val context = ServiceUtils.createThemedContext(settings.theme, service, settings.language)
                        val errorId =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                R.layout.remote_layout_error_s
                            else R.layout.remote_layout_error
                        val views = RemoteViews(service.packageName, errorId)
                        notifier.remoteViews = views
                        views.setTextViewText(
                            R.id.text,
                            context.getString(R.string.txt_notification_error_tap_to_retry)
                        )
                        notifier.remoteViews?.let {
                            val intent = Intent().apply {
                                action = NotificationConstants.ACTION_RETRY
                            }
                            notifier.notifyRemoteViews(
                                it,
                                PendingIntent.getBroadcast(service, 0, intent, ServiceUtils.getUpdatedFlag()),
                                NotificationConstants.CHANNEL_ERROR, true,
                                R.drawable.ic_battery_alert, NotificationConstants.STATE_ERROR
                            )
                        }
                    }
                }
            } else {
                val settings = notifier.settingsStore.getNotificationSettings()
                val service = notifier.service
                val context = ServiceUtils.createThemedContext(settings.theme, service, settings.language)
                // Selects the layout by API level and gravity: 1 is center, 2 is end, and anything
                // else is start. Compact variants exist only below API 31. Example: API 30,
                // gravity 2, compact on gives remote_layout_end_compact.
                val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    when (settings.notificationGravity) {
                        1 -> R.layout.remote_layout_center_s
                        2 -> R.layout.remote_layout_end_s
                        else -> R.layout.remote_layout_start_s
                    }
                } else {
                    when (settings.notificationGravity) {
                        1 -> if (settings.isCompactNotification) R.layout.remote_layout_center_compact
                        else R.layout.remote_layout_center
                        2 -> if (settings.isCompactNotification) R.layout.remote_layout_end_compact
                        else R.layout.remote_layout_end
                        else -> if (settings.isCompactNotification) R.layout.remote_layout_start_compact
                        else R.layout.remote_layout_start
                    }
                }
                notifier.remoteViews = RemoteViews(service.packageName ?: "", layout)
                // Text mode shows the text container and hides the icon container, and icon mode
                // does the reverse.
                val textNotification = settings.isTextNotification
                notifier.remoteViews?.setViewVisibility(
                    R.id.remote_layout_icons, if (textNotification)
                        View.GONE else View.VISIBLE
                )
                notifier.remoteViews?.setViewVisibility(
                    R.id.remote_layout_text, if (textNotification)
                        View.VISIBLE else View.GONE
                )
                if (textNotification) {
                    val notificationText = StringBuilder()
                    // For modelId 15 only the case level is shown, behind a literal English
                    // "Charge: ". Other models append case, left and right in that order, skipping
                    // any that are absent or -1. Example: case 80, left -1, right 55 gives "<case>
                    // 80%  <right> 55% ".
                    if (notifier.headphone?.modelId == 15) {
                        notificationText.append("Charge: " + pods.case?.batteryLevel)
                    } else {
                        val airCase = pods.case
                        if (airCase != null && airCase.batteryLevel != -1)
                            notificationText.append(
                                context.getString(R.string.txt_notification_case)
                                        + " " + airCase.batteryLevel + "% "
                            )
                        val leftPod = pods.leftPod
                        if (leftPod != null && leftPod.batteryLevel != -1)
                            notificationText.append(
                                " " + context.getString(R.string.txt_notification_left) +
                                        " " + leftPod.batteryLevel + "% "
                            )
                        val rightPod = pods.rightPod
                        if (rightPod != null && rightPod.batteryLevel != -1)
                            notificationText.append(
                                " " + context.getString(R.string.txt_notification_right) +
                                        " " + rightPod.batteryLevel + "% "
                            )
                    }
                    notifier.remoteViews?.setTextViewText(R.id.remote_layout_text, notificationText)
                } else {
                    // Uses modelId 0 when the notifier has no headphone, which selects the one_*
                    // drawables.
                    val modelId = notifier.headphone?.modelId ?: 0

                    // Maps each model to its own drawables. Models not listed, and models 15–19
                    // for the buds, get null.
                    val rightId = when (modelId) {
                        41 -> R.drawable.pro_2_right_auto
                        42 -> R.drawable.pro_2_classic_right
                        0, 1, 4 -> R.drawable.one_right_auto
                        2 -> R.drawable.pro_right_auto
                        3 -> R.drawable.beats_right_auto
                        5, 6 -> R.drawable.one_right
                        7 -> R.drawable.pro_right
                        8 -> R.drawable.three_right_auto
                        10 -> R.drawable.pro_classic_right
                        11, 12 -> R.drawable.one_classic_right
                        13 -> R.drawable.beats_classic_right
                        20 -> R.drawable.three_classic_right
                        else -> null
                    }

                    val leftId = when (modelId) {
                        41 -> R.drawable.pro_2_left_auto
                        42 -> R.drawable.pro_2_classic_left
                        0, 1, 4 -> R.drawable.one_left_auto
                        2 -> R.drawable.pro_left_auto
                        3 -> R.drawable.beats_left_auto
                        5, 6 -> R.drawable.one_left
                        7 -> R.drawable.pro_left
                        8 -> R.drawable.three_left_auto
                        10 -> R.drawable.pro_classic_left
                        11, 12 -> R.drawable.one_classic_left
                        13 -> R.drawable.beats_classic_left
                        20 -> R.drawable.three_classic_left
                        else -> null
                    }

                    val caseId = when (modelId) {
                        41 -> R.drawable.pro_case_auto
                        42 -> R.drawable.pro_2_classic_case
                        0, 1, 4 -> R.drawable.one_case_auto
                        2 -> R.drawable.pro_case_auto
                        3 -> R.drawable.beats_case_auto
                        5, 6 -> R.drawable.one_case
                        7 -> R.drawable.pro_case
                        8 -> R.drawable.three_case_auto
                        10 -> R.drawable.pro_classic_case
                        11, 12 -> R.drawable.one_classic_case
                        13 -> R.drawable.beats_classic_case
                        15 -> R.drawable.max_black
                        16 -> R.drawable.max_white
                        17 -> R.drawable.max_red
                        18 -> R.drawable.max_blue
                        19 -> R.drawable.max_green
                        20 -> R.drawable.three_classic_case
                        else -> null
                    }

                    // The flat variants group models into families. For models 15–19 only the case
                    // image exists, so only that image gets set.
                    val flatRightId = when (modelId) {
                        0, 1, 5, 6, 11, 12 -> R.drawable.one_right_auto
                        2, 7, 10 -> R.drawable.pro_right_auto
                        3, 13 -> R.drawable.beats_right_auto
                        8, 20 -> R.drawable.three_right_auto
                        41, 42 -> R.drawable.pro_2_right_auto
                        15, 16, 17, 18, 19 -> null    // max (use flatCaseId)
                        else -> null
                    }

                    val flatLeftId = when (modelId) {
                        0, 1, 5, 6, 11, 12 -> R.drawable.one_left_auto
                        2, 7, 10 -> R.drawable.pro_left_auto
                        3, 13 -> R.drawable.beats_left_auto
                        8, 20 -> R.drawable.three_left_auto
                        41, 42 -> R.drawable.pro_2_left_auto
                        15, 16, 17, 18, 19 -> null    // max (use flatCaseId)
                        else -> null
                    }

                    val flatCaseId = when (modelId) {
                        0, 1, 5, 6, 11, 12 -> R.drawable.one_case_auto
                        2, 7, 10 -> R.drawable.pro_case_auto
                        3, 13 -> R.drawable.beats_case_auto
                        8, 20 -> R.drawable.three_case_auto
                        41, 42 -> R.drawable.pro_case_auto
                        15, 16, 17, 18, 19 -> R.drawable.max_flat_auto
                        else -> null
                    }

                    // Sets the three images only when all three resources are found, and otherwise
                    // only the case image. If even that is null, the layout keeps its own images.
                    // Example: model 16 with non-flat icons sets max_white on the case image only.
                    if (settings.isFlatNotificationIcons) {
                        if (flatCaseId != null && flatLeftId != null && flatRightId != null) {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_image_pod_right,
                                flatRightId
                            )
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_image_pod_left,
                                flatLeftId
                            )
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_case_main_image,
                                flatCaseId
                            )
                        } else if (flatCaseId != null) {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_case_main_image,
                                flatCaseId
                            )
                        }
                    } else {
                        if (caseId != null && leftId != null && rightId != null) {

                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_image_pod_right,
                                rightId
                            )
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_image_pod_left,
                                leftId
                            )
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_case_main_image,
                                caseId
                            )

                        } else if (caseId != null) {
                            notifier.remoteViews?.setImageViewResource(R.id.remote_case_main_image, caseId)
                        }
                    }


                    // Each of case, right and left shows "N%" plus a battery glyph. The glyph
                    // comes from uj.b when notificationBatteryStyle is 0 and from uj.d otherwise.
                    // A level of -1 hides both the slot and its image.
                    if (pods.case?.batteryLevel != -1) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_case_main,
                            "" + pods.case?.batteryLevel + "%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_case, View.VISIBLE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_case_main_image, View.VISIBLE)
                        if (settings.notificationBatteryStyle == 0) {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_case_percentage,
                                uj.b(pods.case?.batteryLevel)
                            )
                        } else {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_case_percentage,
                                uj.d(pods.case?.batteryLevel)
                            )
                        }
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_case, View.GONE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_case_main_image, View.GONE)
                    }

                    if (pods.rightPod?.batteryLevel != -1) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_right_pod,
                            "" + pods.rightPod?.batteryLevel + "%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, View.VISIBLE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, View.VISIBLE)
                        if (settings.notificationBatteryStyle == 0) {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_right_percentage,
                                uj.b(
                                    pods.rightPod?.batteryLevel
                                )
                            )
                        } else {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_right_percentage,
                                uj.d(
                                    pods.rightPod?.batteryLevel
                                )
                            )
                        }
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, View.GONE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, View.GONE)
                    }

                    if (pods.leftPod?.batteryLevel != -1) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_left_pod,
                            "" + pods.leftPod?.batteryLevel + "%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, View.VISIBLE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, View.VISIBLE)
                        if (settings.notificationBatteryStyle == 0) {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_left_percentage,
                                uj.b(
                                    pods.leftPod?.batteryLevel
                                )
                            )
                        } else {
                            notifier.remoteViews?.setImageViewResource(
                                R.id.remote_left_percentage,
                                uj.d(
                                    pods.leftPod?.batteryLevel
                                )
                            )
                        }
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, View.GONE)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, View.GONE)
                    }
                }

                // Status bar icon follows the lowest battery level
                val minBattery = pods.minBattery
                // Matches minBattery only at exact values 5, 15, …, 95 (and 100 in the numbered
                // set), and any other value falls to the default. Example: 50 gives
                // ic_notification_100_v2, ic_battery_100 or, in plain mode, ic_battery_100. In
                // plain mode 30 gives ic_battery_alert.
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
                } else {
                    when {
                        minBattery <= 40 -> R.drawable.ic_battery_alert
                        minBattery == 45 -> R.drawable.ic_battery_45
                        minBattery == 55 -> R.drawable.ic_battery_55
                        minBattery == 65 -> R.drawable.ic_battery_65
                        minBattery == 75 -> R.drawable.ic_battery_75
                        minBattery == 85 -> R.drawable.ic_battery_85
                        minBattery == 95 -> R.drawable.ic_battery_95
                        else -> R.drawable.ic_battery_100
                    }
                }
                // Logs the popup mode that picks the channel just below.
                Log.i("Notifications testing", "Show popup: " + notifier.settingsStore.getInt("SHOW_POPUP_MODEE", 1))
                // Uses the popup channel when SHOW_POPUP_MODEE is 2. Unlike the other branches,
                // which always pass true, the compact flag here follows the user's setting.
                notifier.remoteViews?.let {
                    val channel = if (notifier.settingsStore.getInt("SHOW_POPUP_MODEE", 1) == 2)
                        NotificationConstants.CHANNEL_CONNECTED_POPUP else NotificationConstants.CHANNEL_CONNECTED
                    notifier.notifyRemoteViews(
                        it,
                        notifier.createContentIntent(),
                        channel,
                        settings.isCompactNotification,
                        statusIcon,
                        NotificationConstants.STATE_CONNECTED
                    )
                }
            }
        } else {
            // The waiting state on API 31 and later is text plus a tap-to-hide line that opens the
            // app. Older releases use a compact layout whose close button broadcasts ACTION_HIDE.
            val settings = notifier.settingsStore.getNotificationSettings()
            val service = notifier.service
            val context = ServiceUtils.createThemedContext(settings.theme, service, settings.language)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val waitingText = context.getString(R.string.txt_notification_materialpods_is_waiting_for_headphones)
                val hideText = context.getString(R.string.txt_notification_tap_to_hide)
                notifier.notifyText(
                    waitingText + " \n" + hideText,
                    ServiceUtils.createOpenAppIntent(service),
                    NotificationConstants.CHANNEL_WAITING,
                    NotificationConstants.STATE_WAITING
                )
            } else {
                val views = RemoteViews(service.packageName, R.layout.remote_layout_waiting_compact)
                notifier.remoteViews = views
                views.setOnClickPendingIntent(
                    R.id.btn_close,
                    PendingIntent.getBroadcast(
                        service,
                        0,
                        Intent().apply { action = NotificationConstants.ACTION_HIDE },
                        ServiceUtils.getUpdatedFlag()
                    )
                )
                notifier.remoteViews?.let {
                    notifier.notifyRemoteViews(
                        it,
                        ServiceUtils.createOpenAppIntent(service),
                        NotificationConstants.CHANNEL_WAITING,
                        true,
                        R.drawable.ic_battery_100,
                        NotificationConstants.STATE_WAITING
                    )
                }
            }
        }
    }

}
