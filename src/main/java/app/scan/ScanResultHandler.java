/*
 * Kotlin callback that receives each BLE ScanResult, cancels any pending restart, parses the
 * result and passes a non-null parse to onResult. Popup mode stops scanning after the first
 * result. Legacy mode also stops, may leave legacy mode, and schedules delayedStart. Otherwise
 * scanning continues.
 */
package app.scan;

import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;

import app.donation.AppUtilsKt;

import com.cyroro.materialpods.model.AirPods;

public final class ScanResultHandler implements kotlin.jvm.functions.Function1 {
    public final AirPodsScanner scanner;
    public final boolean popupMode;

    public ScanResultHandler(AirPodsScanner scanner, boolean popupMode) {
        this.scanner = scanner;
        this.popupMode = popupMode;
    }

    @Override
    public Object invoke(Object o) {
        ScanResult result = (ScanResult) o;
        AirPodsScanner scanner = this.scanner;
        ScanTask restartTask = scanner.restartTask;
        Handler handler = scanner.handler;
        if (restartTask != null) {
            // Removing it here means an arriving result stops the pending restart task before it
            // can run.
            handler.removeCallbacks(restartTask);
        }
        if (this.popupMode) {
            AirPods airPods = scanner.parseAirPods(result);
            if (airPods != null) {
                scanner.onResult.invoke(airPods);
            }
            scanner.stopScan();

        } else if (scanner.legacyScan) {
            AirPods airPods = scanner.parseAirPods(result);
            if (airPods != null) {
                scanner.onResult.invoke(airPods);
            }
            scanner.stopScan();
            // Legacy mode ends once location is on, or on API 31 and up.
            if (AppUtilsKt.isLocationEnabled(scanner.service) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                scanner.legacyScan = false;
            }
            ScanActionTask delayedStart = scanner.delayedStart;
            if (delayedStart != null) {
                // Delays are in milliseconds. If legacy mode is still on (for example location off
                // on API 30), delayedStart waits 2000; otherwise it waits 1000.
                handler.postDelayed(delayedStart, scanner.legacyScan ? 2000 : 1000);
            }
        } else {
            AirPods airPods = scanner.parseAirPods(result);
            if (airPods != null) {
                scanner.onResult.invoke(airPods);
            }
        }
        // Unit is the Kotlin void result that this Function1 must return.
        return kotlin.Unit.INSTANCE;
    }
}
