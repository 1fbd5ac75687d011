/*
 * Runnable that runs on the scanner's handler. Mode 0 replays lastResult through resultHandler.
 * Any other mode checks lastResult: if it is present, it is parsed and forwarded to onResult. If
 * it is absent, the scan is stopped and the timer cancelled. The task then either schedules
 * another try or, after enough empty runs, reports onError.
 */
package app.scan;

import android.bluetooth.le.ScanResult;
import android.os.Build;

import app.donation.AppUtilsKt;

import com.cyroro.materialpods.model.AirPods;

public final class ScanTask implements Runnable {

    public final int mode;
    public final AirPodsScanner scanner;

    public ScanTask(AirPodsScanner scanner, int mode) {
        this.mode = mode;
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // Arrow cases do not fall through. Mode 0 does nothing when there is no result or no
        // handler.
        switch (this.mode) {
            case 0 -> {
                ScanResult lastResult = scanner.lastResult;
                if (lastResult == null) {
                    return;
                }
                ScanResultHandler resultHandler = scanner.resultHandler;
                if (resultHandler != null) {
                    resultHandler.invoke(lastResult);
                }
            }
            default -> {
                ScanResult lastResult = scanner.lastResult;
                if (lastResult == null) {
                    // The check comes before the increment. Counting from 0, the runs at counts 0
                    // to 5 retry, and the run at 6 reports the error and resets the count.
                    if (scanner.retryCount == 6) {
                        scanner.stopScan();
                        try {
                            scanner.lastResult = null;
                            scanner.timer.cancel();
                        } catch (Exception ignored) {
                        }

                        scanner.onError.invoke();
                        scanner.retryCount = 0;

                        return;
                    } else {
                        try {
                            scanner.lastResult = null;
                            scanner.timer.cancel();
                        } catch (Exception ignored) {
                        }
                    }

                    scanner.stopScan();
                    // Legacy mode is dropped once location is on or on API 31 and up. On API 31
                    // and up, leScanner is also cleared before the retry.
                    if (AppUtilsKt.isLocationEnabled(scanner.service) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        scanner.legacyScan = false;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        scanner.leScanner = null;
                    }

                    scanner.retryCount++;
                    ScanActionTask task = scanner.delayedStart;
                    // Without delayedStart no retry is posted, although retryCount has already
                    // been increased.
                    if (task == null) return;

                    scanner.handler.postDelayed(task, AppConstants.SCAN_DELAY);
                } else {
                    AirPods airPods = scanner.parseAirPods(lastResult);
                    if (airPods != null) {
                        scanner.onResult.invoke(airPods);
                    }
                }
            }
        }
    }
}
