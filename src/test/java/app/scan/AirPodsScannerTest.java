/*
 * Checks that AirPodsScanner turns a crafted scan result into pod placement, battery levels,
 * charging flags and case state, and that AirPodsParser matches advertisements by model code. Each
 * case builds an advertisement through MaterialPodsServiceTest.scanResult from a model code, a
 * status byte, a pods byte and a case byte, then reads the parsed AirPods. The scanner and the
 * advertising device come from a MaterialPodsService that is rebuilt before every test.
 */
package app.scan;

import static com.cyroro.materialpods.service.mpodsq.MaterialPodsServiceTest.scanResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import app.parser.AirPodsParser;
import app.servicecontrol.ErrorCallback;
import app.servicecontrol.ResultCallback;

import com.cyroro.materialpods.model.AIRPOD_STATE;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.CASE_STATE;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirPodsScannerTest {
    private AirPodsScanner scanner;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        // The service is only constructed, with no lifecycle callback run; it serves as the
        // context for the scanner, both callbacks and the Bluetooth manager.
        MaterialPodsService service = Robolectric.buildService(MaterialPodsService.class).get();
        scanner = new AirPodsScanner(service, new ResultCallback(service, 6), new ErrorCallback(service, 10));
        device = service.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("11:22:33:44:55:66");
    }

    private AirPods parse(int modelId, int status, int pods, int caseByte) {
        // The stored headphone is replaced on each call, so its model id picks the table that
        // parseAirPods applies. The advertisement carries getModelCode of the same id, so the two
        // always agree.
        scanner.headphone = new Headphone("AA:BB:CC:DD:EE:FF", "AirPods", modelId, -1, -1, -1, 0L, 0L);
        return scanner.parseAirPods(scanResult(device, AirPodsParser.getModelCode(modelId), status, pods, caseByte));
    }

    @Test
    public void placementFollowsTheTableOfTheModel() {
        // The pods and case bytes stay fixed through this test, so only the model and the status
        // byte change the placement. Under model 1, status 41 puts both pods in the ears and
        // status 32 splits them.
        AirPods bothInEar = parse(1, 41, 0x99, 0x0F);
        assertEquals(AIRPOD_STATE.IN_EAR, bothInEar.getLeftPod().getState());
        assertEquals(AIRPOD_STATE.IN_EAR, bothInEar.getRightPod().getState());
        AirPods rightInCase = parse(1, 32, 0x99, 0x0F);
        assertEquals(AIRPOD_STATE.IN_AIR, rightInCase.getLeftPod().getState());
        assertEquals(AIRPOD_STATE.IN_CASE, rightInCase.getRightPod().getState());
        // Under model 2, a small status such as 3 gives a different pair of states than model 1
        // gave, and status 0 puts the left pod in the case.
        AirPods pro = parse(2, 3, 0x99, 0x0F);
        assertEquals(AIRPOD_STATE.IN_AIR, pro.getLeftPod().getState());
        assertEquals(AIRPOD_STATE.IN_EAR, pro.getRightPod().getState());
        assertEquals(AIRPOD_STATE.IN_CASE, parse(2, 0, 0x99, 0x0F).getLeftPod().getState());
    }

    @Test
    public void levelsChargingAndTheCaseFollowTheBytes() {
        AirPods primaryRight = parse(2, 43, 0x9A, 0x4F);
        assertEquals(100, primaryRight.getLeftPod().getBatteryLevel());
        assertEquals(95, primaryRight.getRightPod().getBatteryLevel());
        // Here the case byte reports charging and a closed lid without a level, which parses to
        // -1.
        assertEquals(-1, primaryRight.getCase().getBatteryLevel());
        assertTrue(primaryRight.getCase().isCharging());
        assertEquals(CASE_STATE.CLOSED, primaryRight.getCase().getState());

        AirPods inCase = parse(2, 83, 0x3F, 0x02);
        assertEquals(35, inCase.getLeftPod().getBatteryLevel());
        assertEquals(-1, inCase.getRightPod().getBatteryLevel());
        assertTrue(inCase.getRightPod().isCharging());
        assertFalse(inCase.getLeftPod().isCharging());
        assertEquals(25, inCase.getCase().getBatteryLevel());
        assertEquals(CASE_STATE.UNKNOWN, inCase.getCase().getState());

        assertEquals(35, parse(2, 85, 0x3F, 0x02).getRightPod().getBatteryLevel());
    }

    @Test
    public void airPodsMaxReportTheirLevelAsTheCase() {
        // For model 15, the single level is reported on the case, and both pods stay at -1.
        AirPods max = parse(15, 1, 0x7F, 0x0F);
        assertEquals(75, max.getCase().getBatteryLevel());
        assertEquals(-1, max.getLeftPod().getBatteryLevel());
        assertEquals(-1, max.getRightPod().getBatteryLevel());
    }

    @Test
    public void onlyAdvertisementsOfTheModelMatch() {
        // matchesModel compares the code inside the advertisement with the given code. A code of
        // 15 does not pass for 14, even with identical status bytes.
        assertTrue(AirPodsParser.matchesModel(14, scanResult(device, 14, 0, 0, 0)));
        assertFalse(AirPodsParser.matchesModel(14, scanResult(device, 15, 0, 0, 0)));
        assertTrue(AirPodsParser.isValidSignature(scanResult(device, 14, 0, 0, 0)));
        // The id 43 maps to -2 rather than to a model code.
        assertEquals(-2, AirPodsParser.getModelCode(43));
    }
}
