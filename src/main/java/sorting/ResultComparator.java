package sorting;

import android.bluetooth.le.ScanResult;

import java.util.Comparator;

/** Orders scan results by signal strength, strongest first; [kind] is the shared comparator's slot. */
public final class ResultComparator implements Comparator<ScanResult> {
    public final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ScanResult first, ScanResult second) {
        return Integer.compare(second.getRssi(), first.getRssi());
    }
}
