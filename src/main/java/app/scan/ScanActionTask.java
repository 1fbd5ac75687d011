/*
 * Runs one of two deferred actions on an untyped target, chosen by mode. Mode 0 treats the target
 * as an AirPodsScanner: it builds batched scan settings, optionally posts the scanner's restart
 * task on its handler, then starts a filtered BLE scan reporting to the scanner's scanCallback.
 * Mode 1 treats the target as a HeadphonesFlatView and cross-fades its loading animation against
 * its battery layouts.
 */
package app.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

import java.util.Collections;

public final class ScanActionTask implements Runnable {
    public final Object target;
    /**
     * In mode 0, whether to schedule the restart task; in mode 1, true shows the loading animation
     * and false shows the battery layouts.
     */
    public final boolean flag;
    /**
     * 0 and 1 select the branches in run and require a target of the matching type, otherwise the
     * cast throws; any other value does nothing.
     */
    public final int mode;

    public ScanActionTask(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                AirPodsScanner scanner = (AirPodsScanner) target;
                // Both variants deliver results in batches every 4000 ms; legacyScan picks
                // first-match callbacks and, below API 31 (S), the maximum advertisement match
                // count instead of few.
                ScanSettings scanSettings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(scanner.legacyScan ? ScanSettings.CALLBACK_TYPE_FIRST_MATCH : ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setReportDelay(4000L).build() : new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(scanner.legacyScan ? ScanSettings.CALLBACK_TYPE_FIRST_MATCH : ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setNumOfMatches(scanner.legacyScan ? ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT : ScanSettings.MATCH_NUM_FEW_ADVERTISEMENT).setReportDelay(4000L).build();
                if (flag && scanner.restartTask != null) {
                    // Non-legacy scans restart after SCAN_INTERVAL; legacy scans wait 4500 ms, or
                    // 9000 ms once retryCount exceeds 1, so a legacy scanner with retryCount 2
                    // restarts after 9000 ms.
                    long delay = 4500;
                    if (!scanner.legacyScan) {
                        delay = AppConstants.SCAN_INTERVAL;
                    } else if (scanner.retryCount > 1) {
                        delay = 9000;
                    }
                    // Posted before the scan starts, so the restart is scheduled even when no
                    // scanner is available or startScan throws.
                    scanner.handler.postDelayed(scanner.restartTask, delay);
                }
                try {
                    scanner.lastResult = null;
                    BluetoothLeScanner bluetoothLeScanner = scanner.getLeScanner();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.startScan(Collections.singletonList(new ScanFilter.Builder().setManufacturerData(76, new byte[27], new byte[27]).build()), scanSettings, scanner.scanCallback);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                HeadphonesFlatView flatView = (HeadphonesFlatView) target;
                // All four fades share ANIMATION_DURATION and start together, with the loading
                // alpha always the opposite of the battery layouts' alpha.
                flatView.getLottie_loading().animate().setDuration(AppConstants.ANIMATION_DURATION).alpha(flag ? 1.0f : 0.0f).start();
                flatView.getLayout_battery_case().animate().setDuration(AppConstants.ANIMATION_DURATION).alpha(flag ? 0.0f : 1.0f).start();
                flatView.getLayout_battery_left().animate().setDuration(AppConstants.ANIMATION_DURATION).alpha(flag ? 0.0f : 1.0f).start();
                flatView.getLayout_battery_right().animate().setDuration(AppConstants.ANIMATION_DURATION).alpha(flag ? 0.0f : 1.0f).start();
                return;
            default:
                return;
        }
    }
}
