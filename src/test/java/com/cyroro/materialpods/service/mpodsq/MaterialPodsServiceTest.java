/*
 * Robolectric tests of MaterialPodsService, driven as the system would drive it. Inputs are boot
 * and Bluetooth broadcasts, a HEADSET proxy reporting the device connected, BLE results handed to
 * the scanner's registered callback, media buttons sent into the tap controller's session and the
 * app's own settings broadcasts. setUp gives each test granted permissions, an in-memory database
 * holding one known headphone, an enabled adapter and two remote devices. Tests then advance the
 * main looper's clock with idle to reach delayed work. Results are read from the foreground
 * notification, its RemoteViews, the preferences, the database, or the shadow audio manager and
 * scanner.
 */
package com.cyroro.materialpods.service.mpodsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.Room;

import app.scan.AppComponent;
import app.scan.AppConstants;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.AppDatabase;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.HeadphonesDao;
import com.cyroro.materialpods.receivers.BootBroadcastReceiver;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MaterialPodsServiceTest {
    /**
     * Address of the one headphone stored in setUp, and of the paired device reported as
     * connected.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";

    private Application app;
    private SharedPreferences preferences;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /** The headphones advertise from another address than the paired one, with no cached UUIDs, as on a phone. */
    private BluetoothDevice advertiser;
    private HeadphonesDao dao;

    /** Apple's advertisement of AirPods-like headphones: model byte, placement, pod levels, case level and charging. */
    public static ScanResult scanResult(BluetoothDevice device, int model, int status, int pods, int caseByte) {
        // The record holds one manufacturer-specific structure: byte 0 is its length (30, the rest
        // of the buffer), byte 1 the 0xFF type, and bytes 2 and 3 the company id 76 little-endian.
        // The eight data bytes start at index 4, and the unused tail stays zero.
        byte[] record = new byte[31];
        record[0] = 30;
        record[1] = (byte) 0xFF;
        record[2] = 76;
        byte[] data = {7, 25, 1, (byte) model, 32, (byte) status, (byte) pods, (byte) caseByte};
        System.arraycopy(data, 0, record, 4, data.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app holds its own receiver permission from install, as on a phone
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
        // These are the same preferences the app reads, taken through its AppComponent, so tests
        // can set options before the service starts.
        preferences = new AppComponent(app).appPreferences.preferences;
        AppDatabase.HeadphonesDb.INSTANCE.init(app);
        // getDb() is backed by a Kotlin lazy. Writing its cached _value installs a fresh in-memory
        // Room database that allows main-thread queries, in place of whatever the lazy would
        // build.
        kotlin.Lazy<?> db = ReflectionHelpers.getStaticField(AppDatabase.HeadphonesDb.class, "db$delegate");
        ReflectionHelpers.setField(db, "_value", Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build());
        dao = AppDatabase.HeadphonesDb.INSTANCE.getDb().headphonesDao();
        // The row is stored before any start, so the service meets this address as known
        // headphones.
        dao.insert(new Headphone(ADDRESS, "AirPods Pro", 2, -1, -1, -1, 0L, 0L));
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(ADDRESS);
        // Only the paired device gets a UUID; the advertiser keeps none.
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")});
        advertiser = adapter.getRemoteDevice("11:22:33:44:55:66");
        // Robolectric's MediaPlayer needs media info for a data source. This supplies a default
        // for every source, so the service's player can load one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private MaterialPodsService startService() {
        // Runs create, then onStartCommand with flags 0 and start id 1; idle(0) then runs what
        // those posted.
        MaterialPodsService service = Robolectric.buildService(MaterialPodsService.class).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    /** The HEADSET profile reports the headphones connected when the service asks for it. */
    private MaterialPodsService startConnected() {
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        MaterialPodsService service = startService();
        // 300 ms lets the delayed connection handling run and reach the loading notification the
        // tests check.
        idle(300);
        return service;
    }

    private ScanCallback scanCallback() {
        // Takes the first registered scan callback. The tests that deliver results expect exactly
        // one scan to be active.
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    /** AirPods Pro in both ears: left 85%, right 95%, the case 65% and charging. */
    private void deliverStatus() {
        deliver(scanResult(advertiser, 14, 43, 0x98, 0x46));
    }

    private void deliver(ScanResult result) {
        scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        // One second of looper time lets the service finish handling the result before anything is
        // asserted.
        idle(1000);
    }

    /** The system hands a media button to the service's session, as for a tap on the headphones. */
    private void tap(MaterialPodsService service, int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Reflection calls onMediaButton on the session's hidden callback stub, with the system UI
        // package as caller. The key event therefore enters through the session's binder entry
        // point instead of a direct callback call.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service.getTapController().session, "mCbStub"), "onMediaButton",
                ClassParameter.from(String.class, "com.android.systemui"), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Intent.class, intent), ClassParameter.from(int.class, 0), ClassParameter.from(ResultReceiver.class, null));
        idle(0);
    }

    /** The media keys the service pressed, once per press. */
    private static List<Integer> pressedKeys(MaterialPodsService service) {
        // Only ACTION_UP events are kept, so a down/up pair counts as one press.
        return shadowOf(service.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents().stream()
                .filter(event -> event.getAction() == KeyEvent.ACTION_UP).map(KeyEvent::getKeyCode).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String title(MaterialPodsService service) {
        // Title of the notification the service last passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private String text(MaterialPodsService service, int viewId) {
        // Inflates the notifier's current RemoteViews into a fresh parent. A view that is GONE or
        // INVISIBLE reads as null.
        View view = service.getNotifier().remoteViews.apply(app, new FrameLayout(app));
        TextView textView = view.findViewById(viewId);
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void startsWaitingAtBootUnlessAutostartIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootBroadcastReceiver.class));
        idle(0);
        // getNextStartedService removes the start it returns, so the null check below sees only
        // starts made after autostart was turned off.
        assertEquals(MaterialPodsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        preferences.edit().putBoolean("SYSTEM_AUTOSTART", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootBroadcastReceiver.class));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());

        // Even with autostart off, a direct start shows the waiting notification.
        MaterialPodsService service = startService();
        assertEquals("MaterialPods is waiting for headphones \nTap to hide this notification", title(service));
    }

    @Test
    public void belowAndroid13TurnBluetoothOnWithTheServiceTurnsItOnAtStart() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 31 and restored in finally, so other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        try {
            shadowOf(adapter).setEnabled(false);
            startService();
            // With the preference unset, a start leaves Bluetooth off; once it is set, a second
            // start turns Bluetooth on.
            assertFalse(adapter.isEnabled());
            preferences.edit().putBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", true).commit();
            startService();
            assertTrue(adapter.isEnabled());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void knownHeadphonesConnectingStoreTheTimeShowLoadingAndScan() {
        MaterialPodsService service = startConnected();
        // The stored row's time rises above its inserted 0, the loading title names the
        // headphones, and exactly one BLE scan runs.
        assertTrue(dao.getAll().get(0).getTime() > 0);
        assertEquals("Loading the battery of your AirPods Pro", title(service));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void aclConnectedStartsTheSameWay() {
        // There is no HEADSET proxy here, so only the ACL_CONNECTED broadcast can start the
        // loading and the scan.
        MaterialPodsService service = startService();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(300);
        assertEquals("Loading the battery of your AirPods Pro", title(service));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void withEventOnTapsATapStartsTheAssistantOrSaysThereIsNone() {
        preferences.edit().putBoolean("EVENT_ON_TAPS", true).commit();
        MaterialPodsService service = startConnected();
        // With taps on, the tap controller's player is playing once the headphones are connected.
        assertTrue(service.getTapController().player.isPlaying());

        tap(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        // A next-track tap launches the voice-command activity.
        assertEquals("android.intent.action.VOICE_COMMAND", shadowOf(app).getNextStartedActivity().getAction());

        // Robolectric now throws when no activity resolves an intent. The launch after the pause
        // tap therefore fails, and the service shows its toast instead.
        shadowOf(app).checkActivities(true);
        tap(service, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals("No Assistant Application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playMusicAutomaticallyPressesPlayThreeSecondsAfterConnectingUnlessDisconnected() {
        preferences.edit().putBoolean("PLAY_MUSIC_AUTOMATICALLY", true).commit();
        MaterialPodsService service = startConnected();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The headphones disconnect right after connecting, and nothing is pressed within 5 s: the
        // pending play must not fire.
        idle(5000);
        assertTrue(pressedKeys(service).isEmpty());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(2900);
        assertTrue(pressedKeys(service).isEmpty());
        // Nothing is pressed 2900 ms after reconnecting, and play is pressed once by 3100 ms, so
        // the delay falls between the two.
        idle(200);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY), pressedKeys(service));
    }

    @Test
    public void detectInEarResumesWhenAPodGoesInAndPausesWhenItComesOut() {
        preferences.edit().putBoolean("DETECT_IN_EAR", true).commit();
        MaterialPodsService service = startConnected();
        // Placement 43 is deliverStatus's both-in-ear reading. Going 1, then 43, then 1 must press
        // play and then pause; the first reading alone presses nothing.
        for (int placement : new int[]{1, 43, 1}) {
            deliver(scanResult(advertiser, 14, placement, 0x98, 0x46));
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE), pressedKeys(service));
    }

    @Test
    public void eachReadingOfThisModelShowsTheLevelsKeepsTheStatusAndUpdatesTheWidget() {
        MaterialPodsService service = startConnected();
        deliverStatus();

        // With no layout settings, the centred layout is used.
        assertEquals(R.layout.remote_layout_center_s, service.getNotifier().remoteViews.getLayoutId());
        assertEquals("85%", text(service, R.id.remote_left_pod));
        assertEquals("95%", text(service, R.id.remote_right_pod));
        assertEquals("65%", text(service, R.id.remote_case_main));
        assertEquals(AppConstants.CHANNEL_RESULT, shadowOf(service).getLastForegroundNotification().getChannelId());

        // Each reading is stored as Gson JSON under LAST_STATUS.
        AirPods stored = new Gson().fromJson(preferences.getString("LAST_STATUS", ""), AirPods.class);
        assertEquals(85, stored.getLeftPod().getBatteryLevel());
        assertTrue(stored.getCase().isCharging());
        assertTrue(widgetUpdated());

        // Clearing the recorded broadcasts makes widgetUpdated see only what the next reading
        // sends.
        shadowOf(app).clearBroadcastIntents();
        // Changing the pods byte from 0x98 to 0x97 must show the left pod at 75%.
        deliver(scanResult(advertiser, 14, 43, 0x97, 0x46));
        assertEquals("75%", text(service, R.id.remote_left_pod));
        assertTrue(widgetUpdated());

        shadowOf(app).clearBroadcastIntents();
        // A reading with model byte 15, and one whose first data byte is 16 instead of 7, must
        // leave the left pod at 75% and send no widget update.
        deliver(scanResult(advertiser, 15, 43, 0x11, 0x46));
        byte[] nearby = scanResult(advertiser, 14, 43, 0x11, 0x46).getScanRecord().getBytes().clone();
        // Index 4 is the first data byte, which scanResult sets to 7.
        nearby[4] = 16;
        deliver(new ScanResult(advertiser, ScanRecord.parseFromBytes(nearby), -50, 0));
        assertEquals("75%", text(service, R.id.remote_left_pod));
        assertFalse(widgetUpdated());
    }

    private boolean widgetUpdated() {
        // True when any broadcast recorded since the last clear asks app widgets to update.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()));
    }

    @Test
    public void theNotificationSettingsChooseTheLayout() {
        // Gravity 2 with text on picks the end-aligned layout and a single line of text; the
        // trailing space is part of the expected text.
        preferences.edit().putInt("NOTIFICATION_GRAVITY", 2).putBoolean("TEXT_NOTIFICATION", true).commit();
        MaterialPodsService service = startConnected();
        deliverStatus();

        assertEquals(R.layout.remote_layout_end_s, service.getNotifier().remoteViews.getLayoutId());
        assertEquals("Case: 65%  Left: 85%  Right: 95% ", text(service, R.id.remote_layout_text));
    }

    @Test
    public void changedColoursTintTheTextsAndIcons() {
        preferences.edit().putBoolean("NOTIFICATIONS_CHANGE_CONTENT_COLOR", true)
                .putInt("NOTIFICATIONS_CONTENT_COLOR_DAY", 0xFF00FF00).commit();
        MaterialPodsService service = startConnected();
        deliverStatus();

        View view = service.getNotifier().remoteViews.apply(app, new FrameLayout(app));
        assertEquals(0xFF00FF00, ((TextView) view.findViewById(R.id.remote_left_pod)).getCurrentTextColor());
        // Once colours change, the stem icon is expected to be set as a bitmap.
        assertTrue(((ImageView) view.findViewById(R.id.stem)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void noResultAfterTheRetriesShowsTapToRetry() throws Exception {
        MaterialPodsService service = startConnected();
        // A minute without scan results runs out the retries, leaving the error layout on the
        // error channel.
        idle(60_000);

        assertEquals(R.layout.remote_layout_error_s, service.getNotifier().remoteViews.getLayoutId());
        assertEquals("The battery was not found: tap to retry", text(service, R.id.text));
        assertEquals(AppConstants.CHANNEL_ERROR, shadowOf(service).getLastForegroundNotification().getChannelId());

        // Sending the notification's content intent must start loading again.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        idle(300);
        assertEquals("Loading the battery of your AirPods Pro", title(service));
    }

    @Test
    public void disconnectingCachesTheStatusAndWaitsAgain() {
        preferences.edit().putBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", true).commit();
        MaterialPodsService service = startConnected();
        deliverStatus();

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(0);

        // On disconnect, the status moves from LAST_STATUS to CACHE_LAST_STATUS and the address is
        // kept as the last headphones. The row gets a disconnection time, the waiting notification
        // returns and Bluetooth is turned off.
        AirPods cached = new Gson().fromJson(preferences.getString("CACHE_LAST_STATUS", ""), AirPods.class);
        assertEquals(95, cached.getRightPod().getBatteryLevel());
        assertFalse(preferences.contains("LAST_STATUS"));
        assertEquals(ADDRESS, preferences.getString("LAST_HEADPHONES_ID", ""));
        assertTrue(dao.getAll().get(0).getDisonnectionTime() > 0);
        assertEquals("MaterialPods is waiting for headphones \nTap to hide this notification", title(service));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void theSettingsBroadcastsReachTheService() {
        MaterialPodsService service = startConnected();
        deliverStatus();

        preferences.edit().putBoolean("TEXT_NOTIFICATION", true).commit();
        // setPackage limits this broadcast to the app's own receivers.
        app.sendBroadcast(new Intent(AppConstants.EXTRA_UPDATE_NOTIFICATION).setPackage(app.getPackageName()));
        idle(0);
        assertNotNull(text(service, R.id.remote_layout_text));

        preferences.edit().putBoolean("EVENT_ON_TAPS", true).commit();
        app.sendBroadcast(new Intent(AppConstants.EXTRA_EVENT_ONTAPS).setPackage(app.getPackageName()));
        idle(0);
        // Turning taps on gives an enabled controller with an active session; turning them off
        // removes the controller entirely.
        assertTrue(service.getTapController().enabled);
        assertTrue(service.getTapController().session.isActive());
        preferences.edit().putBoolean("EVENT_ON_TAPS", false).commit();
        app.sendBroadcast(new Intent(AppConstants.EXTRA_EVENT_ONTAPS).setPackage(app.getPackageName()));
        idle(0);
        assertNull(service.getTapController());

        // The scan is stopped first, so the one active scan after the delay-change broadcast must
        // have been started by that broadcast.
        adapter.getBluetoothLeScanner().stopScan(scanCallback());
        app.sendBroadcast(new Intent(AppConstants.EXTRA_CHANGE_SCAN_DELAY));
        idle(300);
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());

        // Stopping through the broadcast also clears every notification the service posted.
        app.sendBroadcast(new Intent(AppConstants.EXTRA_STOP_SERVICE));
        idle(0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
