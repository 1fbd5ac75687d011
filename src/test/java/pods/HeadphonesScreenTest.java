/*
 * Robolectric tests for the headphones screen that MainActivity puts in its fragment container,
 * covering the list of paired AirPods, pull to refresh, the empty states, the model chooser, and
 * the history and state dialogs. setUp grants the Bluetooth permissions, the overlay and battery
 * exemptions so that setup is not stopped on those, and fills the database's lazy holder with an
 * in-memory Room database so each test starts empty. Devices are added to a shared bonded set
 * through pair before start builds the activity. Rows show up asynchronously, so tests poll with
 * waitFor, which runs the main looper between short sleeps.
 */
package pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.ParcelUuid;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.IconRecyclerBinding;
import app.binding.NestedScrollTextBinding;
import app.binding.RefreshListBinding;
import app.binding.ThreeTextRowBinding;
import app.pods.settings.PodsFragment;
import app.ui.base.BaseDialogFragment;

import com.cyroro.materialpods.MainActivity;
import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.AppDatabase;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.HeadphonesDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HeadphonesScreenTest {
    private static final String AIRPODS = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Given to the adapter as its bonded devices; pair adds to it, and the refresh test adds a
     * device after the screen is built and expects it to appear.
     */
    private final Set<BluetoothDevice> paired = new HashSet<>();
    private BluetoothAdapter bluetooth;
    private HeadphonesDao dao;
    private MainActivity activity;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The Kotlin lazy behind the database is read reflectively and its _value is set, so the
        // first getDb call returns the in-memory database instead of building one. Main-thread
        // queries are allowed so the tests can call the dao directly.
        kotlin.Lazy<?> db = ReflectionHelpers.getStaticField(AppDatabase.HeadphonesDb.class, "db$delegate");
        ReflectionHelpers.setField(db, "_value", Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build());
        dao = AppDatabase.HeadphonesDb.INSTANCE.getDb().headphonesDao();
        bluetooth = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setBondedDevices(paired);
    }

    /**
     * Only devices given this service UUID count as AirPods; the list test pairs one device
     * without it and expects it to be left out.
     */
    private void pair(String address, String name, boolean airPods) {
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        shadowOf(device).setName(name);
        if (airPods) shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")});
        paired.add(device);
    }

    /**
     * Each call builds a new activity and replaces the activity field, so dialog() always reads
     * from the latest screen.
     */
    private RefreshListBinding start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return ((PodsFragmentHolder) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getBinding();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each time,
     * then fails through assertTrue if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Object dialog(String tag) {
        return ((BaseDialogFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(tag)).viewBinding;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * first wait for the child count.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsPairedAirPodsOnceAndRefreshesByPulling() throws InterruptedException {
        pair(AIRPODS, "AirPods", true);
        pair("AA:BB:CC:DD:EE:02", "Speaker", false);
        RefreshListBinding b = start();
        // Two devices are paired but only one row appears, because the Speaker has no AirPods
        // UUID.
        waitFor(() -> b.recyclerView.getChildCount() == 1);
        assertEquals("AirPods", text(b.recyclerView, 0, R.id.headphone_name));
        assertEquals("Choose model", text(b.recyclerView, 0, R.id.headphone_model));
        // A device with no chosen model is stored with model id -1 and shown as "Choose model".
        assertEquals(-1, dao.getAll().get(0).getModelId());
        assertEquals(View.GONE, b.secondButton.getVisibility());
        assertEquals(View.GONE, b.imageOne.getVisibility());

        pair("AA:BB:CC:DD:EE:03", "AirPods Pro", true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read
        // reflectively and called directly instead of simulating a pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(b.refreshLayout, "mListener");
        pull.onRefresh();
        waitFor(() -> b.recyclerView.getChildCount() == 2);
        assertEquals(2, dao.getAll().size());
        assertEquals(false, b.refreshLayout.isRefreshing());
    }

    @Test
    public void headerButtonOpensTheSettingsAndBackReturns() {
        start().button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PodsFragment);
        // Back pops the settings fragment, so the container holds the list fragment again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PodsFragmentHolder);
    }

    @Test
    public void emptyListOffersPairingWhileBluetoothIsOnAndSaysWhenItIsOff() throws InterruptedException {
        // With nothing paired and Bluetooth on, the pairing button appears and the off message
        // stays hidden; a fresh screen with Bluetooth off shows the reverse.
        RefreshListBinding b = start();
        waitFor(() -> b.secondButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.textOne.getVisibility());

        shadowOf(bluetooth).setEnabled(false);
        RefreshListBinding off = start();
        waitFor(() -> off.textOne.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, off.secondButton.getVisibility());
    }

    @Test
    public void pickingAModelInTheChooserSavesItAndTheListShowsIt() throws InterruptedException {
        pair(AIRPODS, "AirPods", true);
        RefreshListBinding b = start();
        waitFor(() -> b.recyclerView.getChildCount() == 1);
        b.recyclerView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        IconRecyclerBinding chooser = (IconRecyclerBinding) dialog("chooser");
        // Position 2 of the chooser holds a nested list, and its first entry is the model saved as
        // id 2 and shown as "AirPods Pro (Flat)"; the chooser is then dismissed.
        RecyclerView pro = chooser.recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recycler);
        pro.getChildAt(0).performClick();
        waitFor(() -> "AirPods Pro (Flat)".equals(text(b.recyclerView, 0, R.id.headphone_model)));
        assertEquals(2, dao.getAll().get(0).getModelId());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("chooser"));
    }

    @Test
    public void historyListsConnectionTimesAndDuration() throws InterruptedException {
        // The last two values differ by 3,661,000 ms, which is 3,661 s, or 1 h 1 min 1 s, and so
        // appears as "Duration: 1:01:01". The row with both values zero is left out of the
        // history.
        dao.insert(new Headphone(AIRPODS, "AirPods", 2, -1, -1, -1, 1_000_000L, 1_000_000L + 3_661_000L));
        dao.insert(new Headphone("AA:BB:CC:DD:EE:02", "Never", 0, -1, -1, -1, 0L, 0L));
        RefreshListBinding b = start();
        waitFor(() -> b.imageOne.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, b.getRoot().findViewById(R.id.label_history).getVisibility());
        b.imageOne.performClick();
        ShadowLooper.idleMainLooper();
        String history = ((NestedScrollTextBinding) dialog("history")).body.getText().toString();
        assertTrue(history, history.contains("AirPods\nConnected: ") && history.contains("Disconnected: ") && history.endsWith("Duration: 1:01:01\n"));
        assertTrue(history, !history.contains("Never"));
    }

    @Test
    public void connectionStateDialogShowsTheRowsState() throws InterruptedException {
        // The first timestamp, 2,000, is later than the second, 1,000, and the state dialog for
        // this row reads Connected.
        dao.insert(new Headphone(AIRPODS, "AirPods", 2, -1, -1, -1, 2_000L, 1_000L));
        RefreshListBinding b = start();
        waitFor(() -> b.recyclerView.getChildCount() == 1);
        b.recyclerView.getChildAt(0).findViewById(R.id.headphone_state).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Connected", ((ThreeTextRowBinding) dialog("state")).text2.getText().toString());
    }
}
