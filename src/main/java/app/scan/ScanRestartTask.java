/*
 * Timer task that restarts scanning by calling scanner.start with false and the inverse of the
 * scanner's scanning flag.
 */
package app.scan;

import java.util.TimerTask;

public final class ScanRestartTask extends TimerTask {
    public final AirPodsScanner scanner;

    public ScanRestartTask(AirPodsScanner airPodsScanner) {
        this.scanner = airPodsScanner;
    }

    @Override
    public void run() {
        this.scanner.start(false, !this.scanner.scanning);
    }
}
