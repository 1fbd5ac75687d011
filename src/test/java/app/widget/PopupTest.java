/*
 * Runs MaterialPodsService with a device connected over the headset profile and checks the popup
 * overlay it adds to the WindowManager. The tests cover the view class a model id selects, the
 * levels shown after a scanned status, the look preferences, auto close, the double-tap rescan,
 * opening from the notification, and closing. setUp grants the Bluetooth permissions, turns the
 * adapter on and puts an in-memory Room database into the HeadphonesDb lazy delegate by
 * reflection; tearDown resets that delegate. startConnected stores a headphone, makes its device
 * connected and starts the service, and deliverStatus hands a crafted advertisement to the
 * service's registered LE scan callback, then advances the main looper.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.room.Room;

import app.scan.AppComponent;
import app.scan.AppConstants;

import com.cyroro.materialpods.MainActivity;
import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.AppDatabase;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsServiceTest;
import com.cyroro.materialpods.view.VideoAnimationView;
import com.cyroro.materialpods.view.popup.Headphones3DView;
import com.cyroro.materialpods.view.popup.HeadphonesClassicView;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";

    private Application app;
    private SharedPreferences preferences;
    private BluetoothAdapter adapter;
    private kotlin.Lazy<?> db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The preferences the service reads. Tests write them before startConnected so they apply
        // to the popup being built.
        preferences = new AppComponent(app).appPreferences.preferences;
        // HeadphonesDb is initialised first, and then the value of its Kotlin lazy delegate is
        // overwritten. Reads then return the in-memory database without running the initializer.
        AppDatabase.HeadphonesDb.INSTANCE.init(app);
        db = ReflectionHelpers.getStaticField(AppDatabase.HeadphonesDb.class, "db$delegate");
        ReflectionHelpers.setField(db, "_value", Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build());
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // Both the enabled flag and the adapter state are set, since either may be checked before
        // connecting or scanning.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    /** The database singleton outlives the test: later tests get their own. */
    @After
    public void tearDown() {
        // Putting kotlin.UNINITIALIZED_VALUE back marks the lazy as not yet computed. The next
        // access then goes through an initializer again instead of returning this test's database.
        ReflectionHelpers.setField(db, "_value", ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "kotlin.UNINITIALIZED_VALUE"), "INSTANCE"));
        // Installs a new initializer for that next access.
        ReflectionHelpers.setField(db, "initializer", new com.cyroro.materialpods.model.SwitchProvider(0));
    }

    private MaterialPodsService startConnected() {
        // Model 2 selects the Flat view, which most tests cast to.
        return startConnected(2);
    }

    /** AirPods Pro of the given model id: 2 has the Flat view, 7 the 3D one, 10 the Classic one. */
    private MaterialPodsService startConnected(int modelId) {
        AppDatabase.HeadphonesDb.INSTANCE.getDb().headphonesDao().insert(new Headphone(ADDRESS, "AirPods Pro", modelId, -1, -1, -1, 0L, 0L));
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        // The device is given this service UUID before the headset proxy reports it as connected.
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")});
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // The service is created and then started with flags 0 and start id 1, as a system start
        // would do.
        MaterialPodsService service = Robolectric.buildService(MaterialPodsService.class).create().startCommand(0, 1).get();
        // Advancing the paused main looper by a second lets the service's posted connection work
        // and popup show run.
        idle(1000);
        return service;
    }

    /** Status bytes as in the service test: 43 both pods in the ears, 0x98 left 85% and right 95%, 0x46 the case 65%. */
    private void deliverStatus(int status) {
        BluetoothDevice advertiser = adapter.getRemoteDevice("11:22:33:44:55:66");
        // Takes the first scan callback that the service registered, so the service must already
        // be scanning. The advertisement carries model code 14 whatever model id was stored.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(
                ScanSettings.CALLBACK_TYPE_ALL_MATCHES, MaterialPodsServiceTest.scanResult(advertiser, 14, status, 0x98, 0x46));
        // Two seconds lets the view's transitions finish, so the alpha checks see the final
        // values.
        idle(2000);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task due by then, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> overlays() {
        WindowManager windowManager = app.getSystemService(WindowManager.class);
        // Every view added to the WindowManager, in the order added, so the newest overlay is
        // last.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static String text(android.widget.TextView textView) {
        // Returns null for a hidden view, so a single assertion checks both visibility and text.
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void connectingInPopupModeShowsLoadingThenTheLevels() {
        MaterialPodsService service = startConnected();
        assertTrue(service.getPopupController().isShowing());
        PopupView popup = service.getPopupController().getPopupWindow();
        assertSame(popup, overlays().get(overlays().size() - 1));
        HeadphonesFlatView flat = (HeadphonesFlatView) popup.smartCardView.headphonesControl;
        // Before any status arrives, the battery layout is fully transparent while loading shows.
        assertEquals(0.0f, flat.getLayout_battery_left().getAlpha(), 0.01f);

        deliverStatus(43);
        // Once status 43 arrives, loading fades out and the levels fade in, formatted with a space
        // before the percent sign.
        assertEquals(0.0f, flat.getLottie_loading().getAlpha(), 0.01f);
        assertEquals(1.0f, flat.getLayout_battery_left().getAlpha(), 0.01f);
        assertEquals("85 %", text(flat.getTxt_percentage_left()));
        assertEquals("95 %", text(flat.getTxt_percentage_right()));
        assertEquals("65 %", text(flat.getTxt_percentage_case()));
    }

    @Test
    public void the3DViewShowsThePodsApartFromTheCase() {
        MaterialPodsService service = startConnected(7);
        Headphones3DView view = (Headphones3DView) service.getPopupController().getPopupWindow().smartCardView.headphonesControl;
        deliverStatus(43);
        assertEquals("85 %", text(view.getTxtBatteryLeft()));
        assertEquals("95 %", text(view.getTxtBatteryRight()));
        assertEquals("65 %", text(view.getTxtBatteryCase()));
        // With both pods in the ears, the 3D view shows the left pod's own layout and hides the
        // combined one.
        assertEquals(1.0f, view.getLayoutLeft().getAlpha(), 0.01f);
        assertEquals(0.0f, view.getLayoutBoth().getAlpha(), 0.01f);
    }

    @Test
    public void theClassicViewShowsThePodsApartFromTheCaseWithStillImages() {
        MaterialPodsService service = startConnected(10);
        HeadphonesClassicView view = (HeadphonesClassicView) service.getPopupController().getPopupWindow().smartCardView.headphonesControl;
        deliverStatus(43);
        assertEquals("85 %", text(view.getTxtBatteryLeft()));
        assertEquals("95 %", text(view.getTxtBatteryRight()));
        assertEquals("65 %", text(view.getTxtBatteryCase()));
        assertEquals(0.0f, view.getLayoutBoth().getAlpha(), 0.01f);
        // The Classic view shows the case as a still image and keeps its video invisible.
        assertEquals(1.0f, view.getImgCase().getAlpha(), 0.01f);
        assertEquals(0.0f, view.getVideoCase().getAlpha(), 0.01f);
    }

    private static String video(VideoAnimationView view) {
        // URI of the media item loaded into the view's player.
        return view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void aChosenPopupThemePicksTheVideosOverTheSystemTheme() {
        // CURRENT_THEME 2 picks the black case videos over whatever the system theme would give.
        preferences.edit().putInt("CURRENT_THEME", 2).commit();
        MaterialPodsService service = startConnected(7);
        assertEquals("asset:///video/pro_case_black.mp4",
                video(((Headphones3DView) service.getPopupController().getPopupWindow().smartCardView.headphonesControl).getVideoCase()));

        // The popup is closed and the model id is changed on the connected headphone. showPopup
        // then builds a new window, which selects the Classic view for id 10.
        service.getPopupController().getPopupWindow().smartCardView.getBtn_close().performClick();
        idle(1000);
        service.getConnectedHeadphone().setModelId(10);
        service.showPopup();
        idle(1000);
        assertEquals("asset:///video/pro_case_classic_black.mp4",
                video(((HeadphonesClassicView) service.getPopupController().getPopupWindow().smartCardView.headphonesControl).getVideoCase()));
    }

    @Test
    public void theSettingsButtonOpensTheAppAndADoubleTapRescansOnceTheWaitIsOver() {
        MaterialPodsService service = startConnected();
        deliverStatus(43);
        PopupView popup = service.getPopupController().getPopupWindow();
        popup.smartCardView.getBtn_settings().performClick();
        // The settings button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        HeadphonesFlatView flat = (HeadphonesFlatView) popup.smartCardView.headphonesControl;
        // A double tap right after a status arrived is refused. A toast starting with "Wait "
        // appears and the levels stay visible.
        flat.performClick();
        flat.performClick();
        idle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wait "));
        assertEquals(1.0f, flat.getLayout_battery_left().getAlpha(), 0.01f);

        // Moving the headphone's time ten seconds back ends the wait. The next double tap hides
        // the levels and shows loading again, while the popup stays open.
        service.getConnectedHeadphone().setTime(System.currentTimeMillis() - 10000);
        flat.performClick();
        flat.performClick();
        idle(1000);
        assertEquals(0.0f, flat.getLayout_battery_left().getAlpha(), 0.01f);
        assertEquals(1.0f, flat.getLottie_loading().getAlpha(), 0.01f);
        assertTrue(service.getPopupController().isShowing());
    }

    @Test
    public void autoCloseClosesThePopupOnceTheLevelsAreShown() {
        // With CLOSE_POPUP on, the popup stays up while the levels show, then closes once
        // AUTO_CLOSE_DELAY has elapsed on the looper.
        preferences.edit().putBoolean("CLOSE_POPUP", true).commit();
        MaterialPodsService service = startConnected();
        deliverStatus(43);
        assertTrue(service.getPopupController().isShowing());
        idle(PopupView.AUTO_CLOSE_DELAY);
        assertFalse(service.getPopupController().isShowing());
    }

    @Test
    public void theLookSettingsTakeEffect() {
        // SHOW_PERCENTAGE false hides the percentage texts, and INDICATOR_STYLE -1 hides the case
        // battery animation. The colour keys set the text and card colours, AIRPODS_NAME_TEXT puts
        // the device name in the title, and the float keys set scale and margins.
        preferences.edit().putBoolean("SHOW_PERCENTAGE", false).putInt("INDICATOR_STYLE", -1)
                .putBoolean("POPUP_CHANGE_COLORS", true).putInt("POPUP_CONTENT_COLOR_DAY", 0xFF00FF00)
                .putInt("POPUP_BACKGROUND_COLOR_DAY", 0xFF112233).putBoolean("AIRPODS_NAME_TEXT", true)
                .putFloat("POPUP_SCALE", 80.0f).putFloat("LEFT_RIGHT_MARGIN", 24.0f).putFloat("BTN_MARGIN", 60.0f)
                .putInt("CLOSE_BUTTON_STYLE", 1).commit();
        MaterialPodsService service = startConnected();
        PopupView popup = service.getPopupController().getPopupWindow();
        PopupCardView card = popup.smartCardView;
        HeadphonesFlatView flat = (HeadphonesFlatView) card.headphonesControl;
        assertEquals(View.GONE, flat.getTxt_percentage_left().getVisibility());
        assertEquals(View.GONE, flat.getAnim_lottie_battery_case().getVisibility());
        assertEquals(0xFF00FF00, flat.getTxt_percentage_right().getCurrentTextColor());
        assertEquals(0xFF112233, card.getCardBackgroundColor().getDefaultColor());
        assertEquals("AirPods Pro", card.getTxt_title().getText().toString());

        float density = app.getResources().getDisplayMetrics().density;
        // POPUP_SCALE 80 becomes a scale of 0.8, pivoted at the bottom centre so the card shrinks
        // toward its lower edge.
        assertEquals(0.8f, card.getScaleY(), 0.001f);
        assertEquals(card.getWidth() / 2.0f, card.getPivotX(), 0.5f);
        assertEquals(card.getHeight(), card.getPivotY(), 0.5f);
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) popup.getLinearLayoutContent().getLayoutParams();
        // Margins are stored in dp and converted to pixels by the display density, then rounded.
        // For example, 24 at density 2.0 gives 48.
        assertEquals(Math.round(24 * density), margins.rightMargin);
        assertEquals(Math.round(60 * density), margins.bottomMargin);
        // The action built with 4 returns the content height plus its bottom margin.
        assertEquals(popup.getLinearLayoutContent().getHeight() + margins.bottomMargin, (Float) new PopupAction(popup, 4).invoke(), 0.5f);
        // CLOSE_BUTTON_STYLE 1 swaps the large close button for the mini button with its label.
        assertEquals(View.GONE, card.getBtn_close().getVisibility());
        assertEquals(View.VISIBLE, card.getBtn_close_mini().getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.label_close_mini).getVisibility());

        card.getBtn_close_mini().performClick();
        idle(1000);
        // Style -1 hides all three close controls. showPopup builds a new card, so the card must
        // be looked up again.
        preferences.edit().putInt("CLOSE_BUTTON_STYLE", -1).commit();
        service.showPopup();
        idle(1000);
        card = service.getPopupController().getPopupWindow().smartCardView;
        assertEquals(View.GONE, card.getBtn_close().getVisibility());
        assertEquals(View.GONE, card.getBtn_close_mini().getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.label_close_mini).getVisibility());
    }

    @Test
    public void theNotificationOpensThePopupWhenPopupModeIsOff() throws Exception {
        // Stored under this exact key spelling, a value of 0 keeps the popup from opening on
        // connect.
        preferences.edit().putInt("SHOW_POPUP_MODEE", 0).commit();
        MaterialPodsService service = startConnected();
        assertFalse(service.getPopupController().isShowing());

        // Sending the foreground notification's content intent opens the popup.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        idle(1000);
        assertTrue(service.getPopupController().isShowing());
    }

    @Test
    public void theCloseButtonAndARotationRemoveTheOverlay() {
        MaterialPodsService service = startConnected();
        PopupView popup = service.getPopupController().getPopupWindow();
        // Closing removes the overlay from the WindowManager and clears the controller's window
        // reference.
        popup.smartCardView.getBtn_close().performClick();
        idle(1000);
        assertFalse(service.getPopupController().isShowing());
        assertFalse(overlays().contains(popup));
        assertNull(service.getPopupController().getPopupWindow());

        service.showPopup();
        idle(1000);
        assertTrue(service.getPopupController().isShowing());
        // A configuration change, here a copy of the current one, closes the popup.
        service.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        idle(1000);
        assertFalse(service.getPopupController().isShowing());
    }
}
