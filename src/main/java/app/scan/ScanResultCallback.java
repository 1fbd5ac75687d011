/*
 * Receives BLE scan results for an AirPodsScanner, keeps only those that fit the model code
 * derived from the scanner's current headphone, and hands one on. Batched results are filtered,
 * grouped by device address and reduced to a single result passed to the scanner's resultHandler;
 * single results are checked for 27-byte manufacturer data, model and, for some models, signature,
 * then passed to scanner.onScanResult. Both paths read scanner.headphone on every call, so
 * changing it changes filtering for the next results, and both swallow any exception.
 */
package app.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.donation.AppUtilsKt;

import kotlin.collections.CollectionsKt;

import sorting.ResultComparator;

import com.cyroro.materialpods.model.Headphone;

import app.parser.AirPodsParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ScanResultCallback extends ScanCallback {
    public final AirPodsScanner scanner;

    public ScanResultCallback(AirPodsScanner airPodsScanner) {
        this.scanner = airPodsScanner;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        List<ScanResult> presentResults;
        AirPodsScanner airPodsScanner = this.scanner;
        Headphone headphone = airPodsScanner.headphone;
        // -1 is used when there is no headphone and reaches the single-model branch below; -2
        // skips model matching entirely.
        int modelCode = headphone != null ? AirPodsParser.getModelCode(headphone.getModelId()) : -1;
        // Code -2 keeps every result whose manufacturer data is exactly 27 bytes, with no model
        // check; the other branches rely on matchesModel alone.
        if (modelCode == -2) {
            ArrayList matching = new ArrayList();
            for (ScanResult result : results) {
                byte[] data = AirPodsParser.getManufacturerData(result);
                if (data != null && data.length == 27) {
                    matching.add(result);
                }
            }
            presentResults = matching;
        } else if (modelCode == 10) {
            ArrayList model10Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(10, result)) {
                    model10Results.add(result);
                }
            }
            ArrayList model31Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(31, result)) {
                    model31Results.add(result);
                }
            }
            presentResults = CollectionsKt.plus((Collection) model10Results, model31Results);
        } else if (modelCode == 14 || modelCode == 20) {
            ArrayList model14Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(14, result)) {
                    model14Results.add(result);
                }
            }
            ArrayList model20Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(20, result)) {
                    model20Results.add(result);
                }
            }
            List combinedResults = CollectionsKt.plus((Collection) model14Results, model20Results);
            ArrayList model36Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(36, result)) {
                    model36Results.add(result);
                }
            }
            presentResults = CollectionsKt.plus((Collection) combinedResults, model36Results);
        } else if (modelCode != 25) {
            ArrayList modelResults = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(modelCode, result)) {
                    modelResults.add(result);
                }
            }
            presentResults = modelResults;
        } else {
            ArrayList model25Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(25, result)) {
                    model25Results.add(result);
                }
            }
            ArrayList model27Results = new ArrayList();
            for (ScanResult result : results) {
                if (AirPodsParser.matchesModel(27, result)) {
                    model27Results.add(result);
                }
            }
            presentResults = CollectionsKt.plus((Collection) model25Results, model27Results);
        }

        // When nothing passes the filter the batch is dropped and resultHandler is not called.
        if (!presentResults.isEmpty()) {
            try {
                // Groups results by device address; LinkedHashMap keeps addresses in first-seen
                // order and each group keeps filtered order, so a group's first element is the
                // earliest accepted result from that address.
                Map resultsByAddress = new LinkedHashMap();
                for (Object item : presentResults) {
                    Object key = ((ScanResult) item).getDevice().getAddress();
                    Object group = resultsByAddress.get(key);
                    if (group == null) {
                        ArrayList addressResults = new ArrayList();
                        resultsByAddress.put(key, addressResults);
                        group = addressResults;
                    }
                    ((List) group).add(item);
                }
                // With a single address there is nothing to choose between, so its earliest result
                // is forwarded without sorting.
                if (resultsByAddress.entrySet().size() == 1) {
                    Iterable entries = resultsByAddress.entrySet();
                    Object firstEntry;
                    // The size check above guarantees exactly one entry, so neither
                    // empty-collection exception can be thrown here.
                    if (entries instanceof List) {
                        List entryList = (List) entries;
                        if (entryList.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        firstEntry = entryList.get(0);
                    } else {
                        Iterator entryIterator = entries.iterator();
                        if (!entryIterator.hasNext()) {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                        firstEntry = entryIterator.next();
                    }
                    ScanResult scanResult = (ScanResult) CollectionsKt.first((List) ((Map.Entry) firstEntry).getValue());
                    String address = scanResult.getDevice().getAddress();
                    ScanResultHandler resultHandler = airPodsScanner.resultHandler;
                    if (resultHandler != null) {
                        resultHandler.invoke(scanResult);
                        return;
                    }
                    return;
                }
                // With several addresses, results are ordered by ResultComparator(7), and the top
                // candidate only decides which address wins.
                List sortedData = CollectionsKt.sortedWith(presentResults, new ResultComparator(7));

                if (!sortedData.isEmpty()) {
                    // Results accepted by isAirPodsScanResult take priority over all others,
                    // whatever their position in the sorted order.
                    ArrayList airPodsResults = new ArrayList();
                    for (Object item : sortedData) {
                        if (AppUtilsKt.isAirPodsScanResult((ScanResult) item)) {
                            airPodsResults.add(item);
                        }
                    }

                    if (!airPodsResults.isEmpty()) {
                        ScanResult firstAirPods = (ScanResult) CollectionsKt.first(airPodsResults);
                        // The forwarded result is the earliest one seen for the winning address,
                        // not the sorted candidate itself: with presentResults [A1, B1, B2] and B2
                        // sorted first and accepted, B1 is forwarded.
                        List airPodsList = (List) resultsByAddress.get(firstAirPods.getDevice().getAddress());
                        if (airPodsList != null) {
                            ScanResult airPodsMaxRssiData = (ScanResult) CollectionsKt.first(airPodsList);
                            if (airPodsMaxRssiData != null) {
                                ScanResultHandler resultHandler = airPodsScanner.resultHandler;
                                if (resultHandler != null) {
                                    resultHandler.invoke(airPodsMaxRssiData);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }

                    // No result passed isAirPodsScanResult, so the top of the sorted list picks
                    // the address, again forwarding that address's earliest result.
                    ScanResult maxRssiData = (ScanResult) CollectionsKt.first(sortedData);
                    List maxRssiList = (List) resultsByAddress.get(maxRssiData.getDevice().getAddress());
                    if (maxRssiList != null) {
                        ScanResult maxRssiData1 = (ScanResult) CollectionsKt.first(maxRssiList);
                        if (maxRssiData1 != null) {
                            ScanResultHandler resultHandler = airPodsScanner.resultHandler;
                            if (resultHandler != null) {
                                resultHandler.invoke(maxRssiData1);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }

                // Orders by ResultComparator(8) instead and forwards the earliest result of the
                // winning address, as in the branches above.
                ScanResult maxRssiData = (ScanResult) CollectionsKt.first(CollectionsKt.sortedWith(presentResults, new ResultComparator(8)));
                List maxRssiList = (List) resultsByAddress.get(maxRssiData.getDevice().getAddress());
                if (maxRssiList != null) {
                    ScanResult maxRssiData1 = (ScanResult) CollectionsKt.first(maxRssiList);
                    if (maxRssiData1 != null) {
                        ScanResultHandler resultHandler = airPodsScanner.resultHandler;
                        if (resultHandler != null) {
                            resultHandler.invoke(maxRssiData1);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        return;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult scanResult) {
        // A null scanResult gives null data, which fails the length check below, so nothing is
        // forwarded.
        byte[] data = scanResult != null ? AirPodsParser.getManufacturerData(scanResult) : null;
        AirPodsScanner airPodsScanner = this.scanner;
        Headphone headphone = airPodsScanner.headphone;
        int modelCode = headphone != null ? AirPodsParser.getModelCode(headphone.getModelId()) : -1;
        ScanResult result = scanResult;
        try {
            // Here every model requires 27-byte manufacturer data, including code -2, which still
            // goes through matchesModel.
            if (data != null && data.length == 27) {
                // Accepted results go to scanner.onScanResult rather than resultHandler; model 10
                // again also accepts 31.
                if (modelCode == 10) {
                    if (AirPodsParser.matchesModel(10, result) || AirPodsParser.matchesModel(31, result)) {
                        airPodsScanner.onScanResult(result);
                        return;
                    }
                    return;
                }
                // Codes 14 and 20 accept 14, 20 or 36 but also require isValidSignature.
                if (modelCode == 14 || modelCode == 20) {
                    if (AirPodsParser.matchesModel(14, result) || AirPodsParser.matchesModel(20, result) || AirPodsParser.matchesModel(36, result)) {
                        if (AirPodsParser.isValidSignature(result)) {
                            airPodsScanner.onScanResult(result);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Code 25 accepts 25 or 27 with no signature check.
                if (modelCode == 25) {
                    if (AirPodsParser.matchesModel(25, result) || AirPodsParser.matchesModel(27, result)) {
                        airPodsScanner.onScanResult(result);
                        return;
                    }
                    return;
                }
                if (AirPodsParser.matchesModel(modelCode, result)) {
                    // Among the remaining codes, only 2, 15 and 19 additionally need a valid
                    // signature; a code that fails matchesModel is dropped.
                    if (modelCode == 2 || modelCode == 15 || modelCode == 19) {
                        if (AirPodsParser.isValidSignature(result)) {
                            airPodsScanner.onScanResult(result);
                        }
                    } else {
                        airPodsScanner.onScanResult(result);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
