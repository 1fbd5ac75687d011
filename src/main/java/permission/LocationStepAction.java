/*
 * Supplies the callbacks behind PermissionStepFragment's location, overlay and battery steps,
 * chosen by kind. Kinds 5, 7 and 9 start a request, and kinds 6, 8 and 0 return whether it is
 * satisfied. The location request runs as a chain: kind 5 shows a rationale dialog that is given
 * kind 1, and kind 1 asks Dexter for coarse location with kinds 2, 3 and 4 as listener callbacks.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import app.dialog.PermissionRationaleDialog;
import app.dispatch.CallbackAdapter;
import app.donation.AppUtilsKt;
import app.donation.DexterPermissionListener;
import com.karumi.dexter.Dexter;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocationStepAction implements Function0 {

    public final int kind;
    public final PermissionStepFragment owner;

    public LocationStepAction(PermissionStepFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        FragmentActivity activity;
        PermissionStepFragment owner;
        switch (this.kind) {
            case 5:
                owner = this.owner;
                // The rationale dialog receives a new kind 1 action for the same owner and is
                // shown with the tag "location".
                new PermissionRationaleDialog(new LocationStepAction(owner, 1)).show(owner.getParentFragmentManager(), "location");
                return Unit.INSTANCE;
            case 6:
                owner = this.owner;
                activity = owner.getActivity();
                // Coarse location alone decides this check, and with no activity it reports not
                // granted.
                return activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            case 7:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    AppUtilsKt.openOverlaySettings(activity);
                }

                return Unit.INSTANCE;
            case 8:
                owner = this.owner;
                activity = owner.getActivity();
                return activity != null ? AppUtilsKt.canDrawOverlay(activity) : false;
            // The default branch serves kind 9 and any other unlisted value, requesting the
            // battery optimization exemption.
            default:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    AppUtilsKt.requestIgnoreBatteryOptimization(activity);
                }

                return Unit.INSTANCE;
            case 1:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    LocationStepAction grantedAction = new LocationStepAction(owner, 2);
                    LocationStepAction deniedAction = new LocationStepAction(owner, 3);
                    LocationStepAction settingsAction = new LocationStepAction(owner, 4);
                    // Kinds 2 and 3 only redraw the owner's view, and kind 4 opens the app
                    // settings screen. Kind 4 is also handed to the error listener.
                    Dexter.withContext(activity).withPermissions("android.permission.ACCESS_COARSE_LOCATION").withListener(new DexterPermissionListener(grantedAction, deniedAction, settingsAction)).withErrorListener(new CallbackAdapter(3, settingsAction)).check();
                }

                return Unit.INSTANCE;
            case 2:
                this.owner.refreshView();
                return Unit.INSTANCE;
            case 3:
                this.owner.refreshView();
                return Unit.INSTANCE;
            case 4:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    AppUtilsKt.openAppSettings(activity);
                }

                return Unit.INSTANCE;
            case 0:
                owner = this.owner;
                activity = owner.getActivity();
                // Allowed means not battery optimized, and with no activity the result is false.
                return !(activity != null ? AppUtilsKt.isBatteryOptimized(activity) : true);
        }
    }
}
