/*
 * Robolectric tests for the permissions dialog that MainActivity shows under the tag
 * "permissions", reading its texts and clicking its views through the dialog's
 * RelativeItemBinding. Permissions are granted or denied through the application's shadow, and the
 * overlay and battery states through ShadowSettings and the PowerManager shadow. The first test
 * walks the Android 12 steps until the dialog closes and a service starts. The second checks what
 * a denied Bluetooth request opens. The third sets SDK_INT to 30 so the location step runs through
 * Dexter's own activity.
 */
package permission;

import org.junit.Before;
import android.content.ComponentName;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.RelativeItemBinding;

import com.cyroro.materialpods.MainActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionsDialogTest {
    /**
     * The permission whose rationale flag the denial test toggles; it is also expected as the
     * first entry of the Bluetooth request.
     */
    private static final String SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * Robolectric's application for the running test; its shadow records the activities and
     * services the code under test starts, which the assertions read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void roomServiceUnbindable() {
        // Binding to Room's multi-instance invalidation service is declared to fail, so the
        // activity can be set up without a real bind to it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), "androidx.room.MultiInstanceInvalidationService"));
    }

    /**
     * Finds the dialog by its tag and casts its viewBinding, so it fails with an exception if the
     * dialog is not showing or has a different binding type.
     */
    private static RelativeItemBinding binding(FragmentActivity activity) {
        return (RelativeItemBinding) ((app.ui.base.BaseDialogFragment<?>) activity.getSupportFragmentManager().findFragmentByTag("permissions")).viewBinding;
    }

    @Test
    public void android12DialogOpensOnFirstMissingStepAndClosesWhenAllAreGranted() {
        // Only BLUETOOTH_SCAN is granted, yet the dialog opens on step 2/3, so granting it alone
        // is enough for the code to count step 1 as allowed.
        shadowOf(app).grantPermissions(SCAN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("permissions");
        RelativeItemBinding b = binding(controller.get());
        assertEquals("2/3 Draw over other apps\nNot allowed", b.thirdText.getText().toString());
        assertEquals(View.GONE, b.fourthText.getVisibility());
        // The title performs the current step's action, which for the overlay step starts the
        // overlay settings screen.
        b.titleText.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // The second button goes back one step; on step 1 there is no earlier step, so it becomes
        // INVISIBLE, and no service has been started yet.
        b.secondButton.performClick();
        assertEquals("1/3 Nearby devices\nAllowed", b.thirdText.getText().toString());
        assertEquals(View.INVISIBLE, b.secondButton.getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        // Granting the last two steps and then pausing and resuming the activity makes the dialog
        // check again; idling the looper lets its dismissal run, after which the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(View.VISIBLE, b.fourthText.getVisibility());
        assertEquals("com.cyroro.materialpods.service.mpodsq.MaterialPodsService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bluetoothDeniedForGoodOpensTheAppSettings() {
        // Both rationale values are tried: after a denial the app settings open only when no
        // rationale is shown, that is, when the denial is permanent.
        for (boolean rationale : new boolean[]{true, false}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RelativeItemBinding b = binding(activity);
            assertEquals("1/3 Nearby devices\nNot allowed", b.thirdText.getText().toString());
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(SCAN, rationale);
            b.titleText.performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{SCAN, "android.permission.BLUETOOTH_CONNECT"}, request.requestedPermissions);
            // Drains whatever the click started, so the next read sees only what the permission
            // result starts.
            shadowOf(app).getNextStartedActivity();
            // Both permissions are reported as denied (-1 is PERMISSION_DENIED).
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
            Intent next = shadowOf(app).getNextStartedActivity();
            // With a rationale no activity is started, so next is null and the expected action is
            // null.
            assertEquals(rationale ? null : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next == null ? null : next.getAction());
        }
    }

    // Robolectric runs only SDK 35 here: the Android 11 path runs on it with Build.VERSION.SDK_INT set to 30.
    @Test
    public void android11AsksForLocationThroughDexter() {
        // The real SDK level is saved and restored in finally, so later tests run at that level
        // even if an assertion here fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RelativeItemBinding b = binding(activity);
            assertEquals("1/3 Location\nNot allowed", b.thirdText.getText().toString());
            askForLocation(activity, b);
            // Dexter asks from its own activity, so the test builds it from the started intent to
            // reach the real permission request.
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            assertArrayEquals(new String[]{LOCATION}, request.requestedPermissions);
            // a second request while Dexter's first is open is Dexter's error, which opens the app's settings
            askForLocation(activity, b);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            shadowOf(app).grantPermissions(LOCATION);
            // Result 0 is PERMISSION_GRANTED; idling delivers Dexter's callback, which turns the
            // step to Allowed.
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1/3 Location\nAllowed", b.thirdText.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Clicking the title shows a rationale AlertDialog tagged "location", and its positive button
     * goes on to the request; the looper is idled after each click so the dialog fragment's
     * transaction has run before it is looked up.
     */
    private static void askForLocation(MainActivity activity, RelativeItemBinding b) {
        b.titleText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rationale = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("location");
        ((AlertDialog) rationale.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
