/*
 * Implements the callbacks behind BluetoothPermissionFragment's steps, chosen by kind. Kinds 0, 2
 * and 4 start a request and return Unit. Kinds 1, 3 and any other value return a Boolean that says
 * whether that request is satisfied. Every kind except 0 reads the owner's activity at call time;
 * with no activity it does nothing or reports not granted.
 */
package permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.donation.AppUtilsKt;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BluetoothStepAction implements Function0 {

    public final int kind;
    public final BluetoothPermissionFragment owner;

    public BluetoothStepAction(BluetoothPermissionFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        FragmentActivity activity;
        BluetoothPermissionFragment owner;
        switch (this.kind) {
            case 0:
                owner = this.owner;

                try {
                    // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions from API level
                    // 31 (S), so on older versions this kind does nothing. A launch that throws
                    // shows a toast instead of propagating the exception.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        owner.permissionLauncher.launch(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
                    }
                } catch (Exception e) {
                    AppUtilsKt.showToastText(owner, "Something went wrong with permission");
                }

                return Unit.INSTANCE;
            case 1:
                owner = this.owner;
                activity = owner.getActivity();
                // Only BLUETOOTH_SCAN decides this check.
                return activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED;
            case 2:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    AppUtilsKt.openOverlaySettings(activity);
                }

                return Unit.INSTANCE;
            case 3:
                owner = this.owner;
                activity = owner.getActivity();
                return activity != null ? AppUtilsKt.canDrawOverlay(activity) : false;
            case 4:
                owner = this.owner;
                activity = owner.getActivity();
                if (activity != null) {
                    AppUtilsKt.requestIgnoreBatteryOptimization(activity);
                }

                return Unit.INSTANCE;
            default:
                owner = this.owner;
                activity = owner.getActivity();
                // Allowed means not battery optimized. With no activity, the ternary gives true,
                // so the negated result is false.
                return !(activity != null ? AppUtilsKt.isBatteryOptimized(activity) : true);
        }
    }

}
