/*
 * Runs as a sticky Android service that turns headphone connect and disconnect callbacks from a
 * PodsReceiver into scanning, a popup, home-screen widget refreshes and an ongoing notification. A
 * connection flows through onHeadphonesConnected: it loads the headphone record, reuses cached
 * battery data when that data is fresh and belongs to the same address, posts a PopupShowTask and
 * starts a PodScanner, whose results come back through podsListener as tasks on the main-thread
 * taskHandler. shutdown reverses this, saving the last AirPods state and the headphone address
 * into the SettingsStore that the next connection reads, then releasing the scanner and players.
 * updateNotification rebuilds the whole notification from the mutable fields airPods, headphone
 * and modelLookupDone, so those must be set before it is called.
 */
package com.cyroro.materialpods.service.o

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

import com.google.android.gms.internal.ads.a0_2
import com.google.android.gms.internal.ads.ay1
import com.google.gson.Gson
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.settings.PopupSettings
import com.cyroro.materialpods.view.MaterialPodsWidget
import com.cyroro.materialpods.core.Constants
import com.cyroro.materialpods.core.NotificationBuilder
import com.cyroro.materialpods.core.PlayerPreparedListener
import com.cyroro.materialpods.core.PodScanner
import com.cyroro.materialpods.core.PopupController
import com.cyroro.materialpods.core.TapSoundPlayer
import com.cyroro.materialpods.receiver.PodsReceiver
import com.cyroro.materialpods.settings.SettingsStore
import com.cyroro.materialpods.popup.PopupLayout
import com.cyroro.materialpods.task.ConnectTimeoutTask
import com.cyroro.materialpods.task.PodsUpdateTask
import com.cyroro.materialpods.task.PopupShowTask
import com.cyroro.materialpods.task.StopTask
import com.cyroro.materialpods.util.ServiceUtils
import com.cyroro.materialpods.text.TextJoiner

/**
 * Main foreground service: listens for Bluetooth events, manages the popup,
 * notification, and the scanning loop.
 */
class MaterialPodsService : Service() {

    /**
     * Tag for this class's Log calls; shutdown logs under its own "CACHE" tag instead.
     */
    private val logTag = "MaterialPodsService"

    /**
     * Created on first use; every method here, the notifier and the receiver share this one store
     * for settings and cached state.
     */
    val cache: SettingsStore by lazy { SettingsStore(this) }

    /**
     * Built on first use with the same SettingsStore, so notifier.cache and cache are one
     * instance.
     */
    val notifier: NotificationBuilder by lazy {
        NotificationBuilder(this, cache)
    }

    /**
     * Created only on a connect with PLAY_MUSIC_AUTOMATICALLY on, reused on later connects, and
     * set back to null by shutdown.
     */
    private var musicAutoPlayer: ay1? = null
    /**
     * Created only on a connect with EVENT_ON_TAPS on; shutdown releases it and nulls it so the
     * next connect builds a new one.
     */
    private var tapSoundPlayer: TapSoundPlayer? = null
    /**
     * While false and airPods is null, updateNotification shows the loading text; once the
     * receiver's lookup callback sets it, the same state shows an error instead. Reset on each
     * connect and in shutdown.
     */
    private var modelLookupDone = false
    /**
     * Kept across repeated connect calls within one session; shutdown stops it and sets it to
     * null.
     */
    private var scanner: PodScanner? = null
    /**
     * Latest battery state for the notification; null means no data, which selects the loading or
     * error branch and lets the connect timeout fire.
     */
    private var airPods: AirPods? = null
    /**
     * Record matched in the database on connect; its modelId picks images, the model name and the
     * text layout.
     */
    private var headphone: Headphone? = null

    /**
     * The first callback restarts the scanner with start(true, false, false) and the second with
     * mode 3, each only while the receiver reports a connection. The lambdas read receiver only
     * when invoked, after construction has finished.
     */
    private val popupController: PopupController = PopupController(
        {
            if (receiver.isConnected) {
                scanner?.start(true, false, false)
            }
        },
        {
            if (receiver.isConnected) {
                scanner?.let { PodScanner.startWithMode(it, 3) }
            }
        },
        PopupSettings(
            42, -1, "none", 100.0f, 100.0f, 450L, 1, 24.0f, 100.0f, 4.0f, "none",
            4, "none", 18.0f, false, false, true, 2, -2, false, false
        ),
        this
    )

    /**
     * Bound to the main looper, so every task posted here runs on the main thread in the order
     * posted.
     */
    private val taskHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Scan results are not handled in the callback itself; each one is wrapped in a PodsUpdateTask
     * and queued on taskHandler.
     */
    private val podsListener: (AirPods) -> Unit = { pods ->
        taskHandler.post(PodsUpdateTask(this@MaterialPodsService, pods))
    }

    /**
     * The timeout task is posted only while airPods is still null; once airPods holds a value, the
     * timeout does nothing.
     */
    private val airPodsTimeout: () -> Unit = {
        if (airPods == null) {
            taskHandler.post(ConnectTimeoutTask(this@MaterialPodsService))
        }
    }

    /**
     * Lazy so it can capture this service; each lambda routes one receiver event back here:
     * connect, shutdown, popup refresh, notification refresh, two scanner restarts, stopSelf,
     * closing the popup, model lookup done, widget refresh and the connect timeout.
     */
    val receiver: PodsReceiver by lazy {
        PodsReceiver(
            { address: String -> onHeadphonesConnected(address) },
            { shutdown() },
            { updatePopup() },
            { updateNotification() },
            {
                // Same restart as the popup controller's first callback: only while connected.
                if (receiver.isConnected) {
                    scanner?.start(true, false, false)
                }
            },
            { scanner?.let { PodScanner.startWithMode(it, 3) } },
            { stopSelf() },
            { popupController.popupLayout?.let { PopupLayout.setState(it, PopupLayout.State.CLOSED) } },
            {
                // Flagged before redrawing so updateNotification moves from the loading text to
                // the error or status view.
                modelLookupDone = true
                updateNotification()
            },
            { MaterialPodsWidget.updateWidgets(this) },
            { airPodsTimeout() },
            this
        )
    }

    // ── Service lifecycle ──────────────────────────────────────────

    /**
     * Called when the service is destroyed.
     */
    override fun onDestroy() {
        // Limited to this app's package, so only its own components receive the stop broadcast.
        sendBroadcast(Intent().apply {
            action = Constants.ACTION_SERVICE_STOPPED
            setPackage(packageName)
        })
        // Unregistering throws if the receiver was never registered; the exception is swallowed so
        // teardown still reaches shutdown.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
        // Saves cached state and stops the scanner and players before the queued tasks are cleared
        // below.
        shutdown()
        taskHandler.removeCallbacksAndMessages(null)
        // Separate from the disconnect setting checked in shutdown: this one turns Bluetooth off
        // whenever the service itself is destroyed.
        if (cache.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false)) {
            ServiceUtils.disableBluetooth(this)
        }
        super.onDestroy()
    }

    /**
     * Lifecycle method for binding to the service.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Called when the configuration changes, such as screen rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A visible popup is closed rather than laid out again for the new configuration.
        if (popupController.isShowing) {
            popupController.popupLayout?.let {
                PopupLayout.setState(it, PopupLayout.State.CLOSED)
            }
        }
    }

    /**
     * Called when the service is created.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i(logTag, "onCreate")
        // This is the first access to receiver, so the lazy receiver is created here, before it is
        // registered below.
        updateNotification()
        ServiceUtils.setServiceRunning(this, Constants.ACTION_SERVICE_STARTED)

        // From Android 13 an export flag can be passed at registration; RECEIVER_EXPORTED lets
        // broadcasts sent by other apps reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, PodsReceiver.intentFilter(), RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, PodsReceiver.intentFilter())
        }
    }

    /**
     * Called when a client starts the service via startService().
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start request, including restarts by the system.
        updateNotification()
        // A null intent or missing extras gives null, and comparing with true turns that into
        // false, so no popup is shown.
        val showPopup = intent?.extras?.getBoolean("showPopup", false) == true
        if (showPopup) {
            updatePopup()
        }
        // START_STICKY asks the system to recreate the service after it is killed, which may
        // deliver a null intent, hence the nullable parameter.
        return START_STICKY
    }

    /**
     * Handles newly connected headphones with the given Bluetooth address.
     */
    fun onHeadphonesConnected(address: String) {
        // Only a record with this exact address and a modelId other than -1 counts; without one,
        // the method returns before changing any state.
        val headphone = AppDatabase.HeadphonesDb.db.headphonesDao().all
            .find { it.address == address && it.modelId != -1 } ?: return

        this.headphone = headphone
        notifier.headphone = headphone
        modelLookupDone = false

        // Publishes the connected modelId as the PODS_THEME_ID integer setting through the content
        // resolver, so readers of that URI see the current model.
        val themeUri = SettingsStore.uriFor("PODS_THEME_ID", "integer")
        val themeValues = ContentValues()
        themeValues.put("value", this.headphone?.modelId ?: -1)
        cache.resolver.update(themeUri, themeValues, null, null)

        // These three flags are read once per connection; changing them later takes effect on the
        // next connect.
        val detectInEarEnabled = cache.getBoolean("DETECT_IN_EAR", false)
        val playMusicAutomatically = cache.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false)
        val eventOnTapsEnabled = cache.getBoolean("EVENT_ON_TAPS", false)

        if (playMusicAutomatically) {
            // Any pending delayed post is removed before posting again, so repeated connects leave
            // a single run 3000 ms after the latest connect. Removal errors are ignored.
            if (musicAutoPlayer == null) musicAutoPlayer = ay1(this)
            musicAutoPlayer?.let {
                val runnable = it.m
                val handler = it.l
                try { (handler as Handler).removeCallbacks(runnable as Runnable) } catch (e: Exception) {}
                (handler as Handler).postDelayed(runnable as Runnable, 3000L)
            }
        }

        if (eventOnTapsEnabled) {
            // Preparation starts asynchronously only when the player is not already playing;
            // PlayerPreparedListener gets the prepared callback. Errors are swallowed, and enabled
            // may already be true by then.
            if (tapSoundPlayer == null) tapSoundPlayer = TapSoundPlayer(this)
            tapSoundPlayer?.let {
                val player = it.player
                try {
                    it.enabled = true
                    if (!player.isPlaying) {
                        player.setOnPreparedListener(PlayerPreparedListener(it))
                        player.prepareAsync()
                    }
                } catch (e: Exception) {}
            }
        }

        // Tells PopupShowTask whether cached battery data was restored for this connection.
        var loadData = false
        val cachedAirPods = cache.cachedAirPods()
        val lastHeadphonesId = cache.getString("LAST_HEADPHONES_ID", "")
        val settings = cache.popupSettings()

        // Example: shutdown after address A stores LAST_HEADPHONES_ID = A; reconnecting A with
        // fresh cached data reuses it, while connecting B or having stale data starts from null.
        if (cachedAirPods?.isFresh == true && address == lastHeadphonesId) {
            loadData = true
            airPods = cachedAirPods
        } else {
            airPods = null
        }

        // The screen counts as unlocked only when it is on and the keyguard is not shown.
        val powerManager = getSystemService("power") as PowerManager
        // A screen that is off counts as locked without asking the KeyguardManager.
        val deviceUnlocked = if (powerManager.isInteractive) {
            val keyguardManager = (getSystemService("keyguard") as KeyguardManager)
            !keyguardManager.isKeyguardLocked
        } else {
            false
        }
        // Example: adsEnabled false with the screen on and the keyguard locked gives false;
        // adsEnabled true gives true whatever the screen state.
        val damnAds = if (settings.adsEnabled) true else deviceUnlocked

        // Queued on the main thread, so it runs after tasks already waiting on taskHandler.
        taskHandler.post(PopupShowTask(damnAds, settings, this, loadData))

        // Created once and reused; shutdown nulls it, so the next connect builds a new scanner
        // with the same listener and timeout.
        if (scanner == null) {
            scanner = PodScanner(this, podsListener, airPodsTimeout)
        }
        val currentScanner = scanner
        // In-ear handling follows DETECT_IN_EAR, and the scanner gets the record matched above.
        currentScanner?.autoBackToContentScreen = detectInEarEnabled
        currentScanner?.headphone = this.headphone

        // Example: showPopupMode 1 calls start(true, false, false); 0 or 2 call startWithMode with
        // mode 2.
        if (settings.showPopupMode != 0 && settings.showPopupMode != 2) {
            scanner?.start(true, false, false)
        } else {
            scanner?.let { PodScanner.startWithMode(it, 2) }
        }

        // Widgets and notification are refreshed last, after airPods, headphone and the scanner
        // are in place.
        MaterialPodsWidget.updateWidgets(this)
        updateNotification()
    }

    /**
     * Saves the last known state and releases everything held for the disconnected headphones.
     */
    fun shutdown() {
        // Persisted before the fields are cleared below; the next onHeadphonesConnected compares
        // LAST_HEADPHONES_ID with its address to decide whether cached data may be reused.
        val currentAirPods = airPods
        if (currentAirPods != null) {
            Log.i("CACHE", "set cache airpods: false")
            // The AirPods object is serialized with Gson into CACHE_LAST_STATUS.
            val json = Gson().toJson(currentAirPods)
            cache.setString("CACHE_LAST_STATUS", json)
        }
        val currentHeadphone = headphone
        if (currentHeadphone != null) {
            // A null address is stored as an empty string.
            cache.setString("LAST_HEADPHONES_ID", currentHeadphone.address ?: "")
        }

        // The popup forgets the headphone so it no longer renders the disconnected model.
        popupController.headphone = null
        cache.setRecords(null)

        // Cancels the pending delayed post from onHeadphonesConnected so it cannot fire after the
        // disconnect.
        musicAutoPlayer?.let {
            try { (it.l as Handler).removeCallbacks(it.m as Runnable) } catch (e: Exception) {}
        }
        // Stopped and released while the references still exist; after the nulling below nothing
        // here could reach them.
        scanner?.stop()
        tapSoundPlayer?.release()

        musicAutoPlayer = null
        scanner = null
        tapSoundPlayer = null
        // Reset so the next connect starts again in the loading state.
        modelLookupDone = false

        headphone = null
        airPods = null

        MaterialPodsWidget.updateWidgets(this)
        // StopTask is queued on the main thread after the widgets are refreshed.
        taskHandler.post(StopTask(this))

        // Turns Bluetooth off after every disconnect when the user enabled it, separately from the
        // service-stop setting in onDestroy.
        if (cache.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false)) {
            ServiceUtils.disableBluetooth(this)
        }
    }

    /**
     * Update the popup views with new data.
     */
    fun updatePopup() {
        // Scanning restarts only while connected, but the popup is shown either way, using
        // lastAirPods from the cache.
        if (receiver.isConnected) {
            scanner?.start(true, false, false)
        }
        val settings = cache.popupSettings()
        val pods = cache.lastAirPods()

        // Headphone, data and settings are assigned before show so the popup renders current
        // values; headphone may be null after shutdown.
        popupController.headphone = headphone
        popupController.updateAirPods(pods)
        popupController.popupSettings = settings
        popupController.show()
    }

    // ── Notifications ──────────────────────────────────────────────

    fun updateNotification() {
        // Three outcomes: a waiting notification when not connected, a loading or error
        // notification when connected without airPods, and the battery status otherwise.
        if (receiver.isConnected) {
            val currentAirPods = airPods
            if (currentAirPods == null) {
                if (!modelLookupDone) {
                    // Picks the settings entry whose id equals the connected modelId; with no
                    // match or no headphone, the first-generation model name is used.
                    val model = ServiceUtils.headphoneSettings().find {
                        val current = this.headphone
                        current != null && it.id == current.modelId
                    }
                    val modelName = model?.resourceName ?: R.string.txt_headphones_model_gen_1
                    val notificationSettings = notifier.cache.notificationSettings()
                    val service = notifier.service
                    val text = ServiceUtils.localizedContext(
                        notificationSettings.theme, service, notificationSettings.language
                    ).getString(R.string.txt_notification_loading_the_battery_of_your_airpods) +
                        " " + service.getText(modelName)
                    // SHOW_POPUP_MODEE equal to 2 routes to the low-importance channel; any other
                    // value, including the default 1, uses the global channel.
                    val channelId = if (notifier.cache.getInt("SHOW_POPUP_MODEE", 1) == 2) {
                        Constants.CHANNEL_LOW_IMPORTANCE
                    } else {
                        Constants.CHANNEL_GLOBAL
                    }
                    // Android 12 and newer post a plain text notification and return; older
                    // versions build the custom loading layout below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        notifier.notifyText(text, notifier.contentIntent(), channelId, Constants.PRIORITY_GLOBAL)
                        return
                    }
                    val loadingView = RemoteViews(service.packageName, R.layout.remote_layout_headphones_connected)
                    // Stored on the notifier so the same RemoteViews is the one passed to
                    // notifyCustom.
                    notifier.remoteViews = loadingView
                    loadingView.setTextViewText(R.id.text, text)
                    notifier.remoteViews?.let {
                        notifier.notifyCustom(
                            it, notifier.contentIntent(), channelId, true,
                            R.drawable.ic_battery_100, Constants.PRIORITY_GLOBAL
                        )
                    }
                    return
                }
                // Lookup finished and still no data, so an error is shown instead of the loading
                // text.
                val sdkInt = Build.VERSION.SDK_INT
                // Only on Android 11 with location disabled does the error ask the user to open
                // MainActivity; every other case offers a retry.
                if (sdkInt == Build.VERSION_CODES.R && !ServiceUtils.locationIsEnabled(this)) {
                    val notificationSettings = notifier.cache.notificationSettings()
                    val service = notifier.service
                    val ctx = ServiceUtils.localizedContext(
                        notificationSettings.theme, service, notificationSettings.language
                    )
                    val errorView = RemoteViews(service.packageName, R.layout.remote_layout_error_location)
                    notifier.remoteViews = errorView
                    errorView.setTextViewText(R.id.text, ctx.getString(R.string.txt_notification_error_tap_to_allow))
                    notifier.remoteViews?.let {
                        val intent = Intent(service, MainActivity::class.java)
                        intent.addFlags(276856832)
                        // Tapping the location error opens MainActivity through this
                        // PendingIntent, with flags from ServiceUtils.getUpdatedFlag.
                        val activity = PendingIntent.getActivity(service, 0, intent, ServiceUtils.getUpdatedFlag())
                        notifier.notifyCustom(
                            it, activity, Constants.CHANNEL_ERROR, true,
                            R.drawable.ic_battery_alert, Constants.PRIORITY_ERROR
                        )
                    }
                } else {
                    val notificationSettings = notifier.cache.notificationSettings()
                    val service = notifier.service
                    val ctx = ServiceUtils.localizedContext(
                        notificationSettings.theme, service, notificationSettings.language
                    )
                    // Android 12 and newer get their own error layout; older versions use
                    // remote_layout_error.
                    val errorView = RemoteViews(
                        service.packageName,
                        if (sdkInt >= Build.VERSION_CODES.S) R.layout.remote_layout_error_s
                        else R.layout.remote_layout_error
                    )
                    notifier.remoteViews = errorView
                    errorView.setTextViewText(R.id.text, ctx.getString(R.string.txt_notification_error_tap_to_retry))
                    notifier.remoteViews?.let {
                        // Tapping the notification sends a broadcast with action
                        // ACTION_SCAN_RETRY.
                        val intent = Intent()
                        intent.action = Constants.ACTION_SCAN_RETRY
                        notifier.notifyCustom(
                            it, PendingIntent.getBroadcast(service, 0, intent, ServiceUtils.getUpdatedFlag()),
                            Constants.CHANNEL_ERROR, true, R.drawable.ic_battery_alert, Constants.PRIORITY_ERROR
                        )
                    }
                }
            } else {
                val store = notifier.cache
                val settings = store.notificationSettings()
                val service = notifier.service
                val ctx = ServiceUtils.localizedContext(settings.theme, service, settings.language)

                // On Android 12 and newer only gravity picks the layout and the compact setting is
                // ignored: gravity 2 gives remote_layout_end_s, and any value but 1 or 2 gives the
                // start layout.
                val remoteView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    when (settings.notificationGravity) {
                        1 -> R.layout.remote_layout_center_s
                        2 -> R.layout.remote_layout_end_s
                        else -> R.layout.remote_layout_start_s
                    }
                } else {
                    // Before Android 12 gravity and compactness combine: gravity 1 with compact on
                    // gives remote_layout_center_compact, and any gravity but 1 or 2 falls back to
                    // the start pair.
                    val isCompact = settings.isCompactNotification
                    when (settings.notificationGravity) {
                        0 -> if (!isCompact) R.layout.remote_layout_start else R.layout.remote_layout_start_compact
                        1 -> if (isCompact) R.layout.remote_layout_center_compact else R.layout.remote_layout_center
                        2 -> if (isCompact) R.layout.remote_layout_end_compact else R.layout.remote_layout_end
                        else -> if (!isCompact) R.layout.remote_layout_start else R.layout.remote_layout_start_compact
                    }
                }
                // A new RemoteViews is built on every update, so nothing set by an earlier update
                // carries over.
                notifier.remoteViews = RemoteViews(service.packageName ?: "", remoteView)
                val textNotification = settings.isTextNotification
                // Visibility 8 hides a view and 0 shows it: text mode shows the text row and hides
                // the icons, icon mode does the reverse.
                notifier.remoteViews?.setViewVisibility(R.id.remote_layout_icons, if (textNotification) 8 else 0)
                notifier.remoteViews?.setViewVisibility(R.id.remote_layout_text, if (textNotification) 0 else 8)

                if (textNotification) {
                    val builderText = StringBuilder()
                    // Levels of -1 are skipped. Example: case 80, left -1, right 60 gives "<case>
                    // 80%  <right> 60% " with labels from the localized context; modelId 15
                    // instead shows only the case level after a fixed "Charge: " prefix.
                    if (notifier.headphone?.modelId != 15) {
                        currentAirPods.case?.batteryLevel?.takeIf { it != -1 }?.let {
                            builderText.append("${ctx.getString(R.string.txt_notification_case)} $it% ")
                        }
                        currentAirPods.leftPod?.batteryLevel?.takeIf { it != -1 }?.let {
                            builderText.append(" ${ctx.getString(R.string.txt_notification_left)} $it% ")
                        }
                        currentAirPods.rightPod?.batteryLevel?.takeIf { it != -1 }?.let {
                            builderText.append(" ${ctx.getString(R.string.txt_notification_right)} $it% ")
                        }
                    } else {
                        builderText.append("Charge: ${currentAirPods.case?.batteryLevel}")
                    }
                    notifier.remoteViews?.setTextViewText(R.id.remote_layout_text, builderText)
                } else {
                    // Pod and case images for the headphone model
                    val modelId = notifier.headphone?.modelId ?: 0
                    // A null result leaves the layout's own images; for models 15 to 19 only the
                    // case image is replaced and the pod images stay untouched.
                    val pair = if (settings.isFlatNotificationIcons) flatImages(modelId)
                    else classicImages(modelId)
                    if (pair != null) {
                        notifier.remoteViews?.apply {
                            pair.first?.let { setImageViewResource(R.id.remote_image_pod_right, it) }
                            pair.second?.let { setImageViewResource(R.id.remote_image_pod_left, it) }
                            setImageViewResource(R.id.remote_case_main_image, pair.third)
                        }
                    }

                    val case = currentAirPods.case
                    // The case row is hidden only when the case reports -1; otherwise its
                    // percentage text, row and image are shown and the gauge image is chosen by
                    // notificationBatteryStyle, where 0 selects the first style.
                    if (!(case != null && case.batteryLevel == -1)) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_case_main, "${currentAirPods.case?.batteryLevel}%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_case, 0)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_case_main_image, 0)
                        notifier.remoteViews?.setImageViewResource(
                            R.id.remote_case_percentage,
                            if (settings.notificationBatteryStyle == 0) a0_2.f(currentAirPods.case?.batteryLevel)
                            else a0_2.i(currentAirPods.case?.batteryLevel)
                        )
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_case, 8)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_case_main_image, 8)
                    }

                    val rightPod = currentAirPods.rightPod
                    // Same rule for the right pod: hidden only at -1.
                    if (!(rightPod != null && rightPod.batteryLevel == -1)) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_right_pod, "${currentAirPods.rightPod?.batteryLevel}%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, 0)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, 0)
                        notifier.remoteViews?.setImageViewResource(
                            R.id.remote_right_percentage,
                            if (settings.notificationBatteryStyle == 0) a0_2.f(currentAirPods.rightPod?.batteryLevel)
                            else a0_2.i(currentAirPods.rightPod?.batteryLevel)
                        )
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_right_pod, 8)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_right, 8)
                    }

                    val leftPod = currentAirPods.leftPod
                    // Same rule for the left pod: hidden only at -1.
                    if (!(leftPod != null && leftPod.batteryLevel == -1)) {
                        notifier.remoteViews?.setTextViewText(
                            R.id.remote_left_pod, "${currentAirPods.leftPod?.batteryLevel}%"
                        )
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, 0)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, 0)
                        notifier.remoteViews?.setImageViewResource(
                            R.id.remote_left_percentage,
                            if (settings.notificationBatteryStyle == 0) a0_2.f(currentAirPods.leftPod?.batteryLevel)
                            else a0_2.i(currentAirPods.leftPod?.batteryLevel)
                        )
                    } else {
                        notifier.remoteViews?.setViewVisibility(R.id.remote_layout_left_pod, 8)
                        notifier.remoteViews?.setViewVisibility(R.id.remote_image_pod_left, 8)
                    }
                }

                // The status-bar icon follows the lowest battery level by exact value.
                val minBattery = currentAirPods.minBattery
                val batteryIcon = if (settings.isPercentageInStatusbar) {
                    if (settings.alternativePercentageInStatusbar) {
                        // Alternative style: 35 gives ic_notification_35_v2, and any value not
                        // listed, such as 100 or 50, gives ic_notification_100_v2.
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
                        // Numbered icons exist for 5 to 95 in steps of 10 and for 100; any other
                        // value gets the plain full-battery icon.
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
                    // Without percentages, every level up to 40 shows the alert icon, 45 to 95 in
                    // steps of 10 have their own icons, and anything else, such as 100, shows the
                    // full icon.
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

                notifier.remoteViews?.let {
                    // Mirrors the loading branch: SHOW_POPUP_MODEE equal to 2 picks the low status
                    // channel, anything else the normal status channel.
                    val channelId = if (store.getInt("SHOW_POPUP_MODEE", 1) == 2) Constants.CHANNEL_STATUS_LOW
                    else Constants.CHANNEL_STATUS
                    notifier.notifyCustom(
                        it, notifier.contentIntent(), channelId, settings.isCompactNotification,
                        batteryIcon, Constants.PRIORITY_GLOBAL
                    )
                }
            }
        } else {
            // Not connected: shows the waiting notification, whose tap action comes from
            // getUnhideNotification.
            val notificationSettings = notifier.cache.notificationSettings()
            val service = notifier.service
            val ctx = ServiceUtils.localizedContext(
                notificationSettings.theme, service, notificationSettings.language
            )
            // Android 12 and newer post title and hint as one text, joined by " \n".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val titleId = ctx.getString(R.string.txt_notification_materialpods_is_waiting_for_headphones)
                val descriptionId = ctx.getString(R.string.txt_notification_tap_to_hide)
                val text = TextJoiner.join(titleId, " \n", descriptionId)
                notifier.notifyText(
                    text, ServiceUtils.getUnhideNotification(service),
                    Constants.CHANNEL_WAITING, Constants.PRIORITY_WAITING
                )
            } else {
                // Before Android 12 the compact waiting layout gets a close button that broadcasts
                // ACTION_STOP_SERVICE.
                val waitingView = RemoteViews(service.packageName, R.layout.remote_layout_waiting_compact)
                notifier.remoteViews = waitingView
                val intent = Intent()
                intent.action = Constants.ACTION_STOP_SERVICE
                waitingView.setOnClickPendingIntent(
                    R.id.btn_close,
                    PendingIntent.getBroadcast(service, 0, intent, ServiceUtils.getUpdatedFlag())
                )
                notifier.remoteViews?.let {
                    notifier.notifyCustom(
                        it, ServiceUtils.getUnhideNotification(service), Constants.CHANNEL_WAITING, true,
                        R.drawable.ic_battery_100, Constants.PRIORITY_WAITING
                    )
                }
            }
        }
    }

    /**
     * Right pod, left pod and case images of the flat icon style; null when the model has none.
     */
    private fun flatImages(modelId: Int): Triple<Int?, Int?, Int>? = when (modelId) {
        // Example: modelId 7 gives the Pro images, and an unlisted id such as 9 gives null.
        0, 1, 5, 6, 11, 12 -> Triple(R.drawable.one_right_auto, R.drawable.one_left_auto, R.drawable.one_case_auto)
        2, 7, 10 -> Triple(R.drawable.pro_right_auto, R.drawable.pro_left_auto, R.drawable.pro_case_auto)
        3, 13 -> Triple(R.drawable.beats_right_auto, R.drawable.beats_left_auto, R.drawable.beats_case_auto)
        8, 20 -> Triple(R.drawable.three_right_auto, R.drawable.three_left_auto, R.drawable.three_case_auto)
        // Models 41 and 42 pair the Pro 2 pod images with the first Pro case image.
        41, 42 -> Triple(R.drawable.pro_2_right_auto, R.drawable.pro_2_left_auto, R.drawable.pro_case_auto)
        // Models 15 to 19 share one flat image and have no pod images.
        15, 16, 17, 18, 19 -> Triple(null, null, R.drawable.max_flat_auto)
        else -> null
    }

    /**
     * Right pod, left pod and case images of the classic icon style; null when the model has none.
     */
    private fun classicImages(modelId: Int): Triple<Int?, Int?, Int>? = when (modelId) {
        // Model 41 uses the same images as the flat style; only 42 has classic Pro 2 images.
        41 -> Triple(R.drawable.pro_2_right_auto, R.drawable.pro_2_left_auto, R.drawable.pro_case_auto)
        42 -> Triple(R.drawable.pro_2_classic_right, R.drawable.pro_2_classic_left, R.drawable.pro_2_classic_case)
        0, 1, 4 -> Triple(R.drawable.one_right_auto, R.drawable.one_left_auto, R.drawable.one_case_auto)
        2 -> Triple(R.drawable.pro_right_auto, R.drawable.pro_left_auto, R.drawable.pro_case_auto)
        3 -> Triple(R.drawable.beats_right_auto, R.drawable.beats_left_auto, R.drawable.beats_case_auto)
        // Models 5 and 6 use One images without the auto suffix.
        5, 6 -> Triple(R.drawable.one_right, R.drawable.one_left, R.drawable.one_case)
        7 -> Triple(R.drawable.pro_right, R.drawable.pro_left, R.drawable.pro_case)
        8 -> Triple(R.drawable.three_right_auto, R.drawable.three_left_auto, R.drawable.three_case_auto)
        10 -> Triple(R.drawable.pro_classic_right, R.drawable.pro_classic_left, R.drawable.pro_classic_case)
        11, 12 -> Triple(R.drawable.one_classic_right, R.drawable.one_classic_left, R.drawable.one_classic_case)
        13 -> Triple(R.drawable.beats_classic_right, R.drawable.beats_classic_left, R.drawable.beats_classic_case)
        // Each of models 15 to 19 has its own case image and no pod images.
        15 -> Triple(null, null, R.drawable.max_black)
        16 -> Triple(null, null, R.drawable.max_white)
        17 -> Triple(null, null, R.drawable.max_red)
        18 -> Triple(null, null, R.drawable.max_blue)
        19 -> Triple(null, null, R.drawable.max_green)
        20 -> Triple(R.drawable.three_classic_right, R.drawable.three_classic_left, R.drawable.three_classic_case)
        else -> null
    }
}
