/*
 * Robolectric tests for the scanner's extra light sources, the test scenarios and object
 * detection, run on CaptureActivity3. setUp resets the core, registers two cameras facing back,
 * both at orientation 90, feeds the sample card picture, and sets the FullAuth scenario with the
 * auth camera at id 1 and the UV torch on. The pending callback records every completion, with the
 * process params' detections taken at that moment, into two parallel lists that got, last and the
 * tests read. Tests check the order of callback actions and the light types of the authenticity
 * groups.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.assertPosition;
import static com.ralnevio.documentreader.api.ScannerTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.ralnevio.ble.BleReaderStandIn;
import com.ralnevio.camera.ShadowFeedCamera;

import app.ui.config.Functionality;
import ble.BleWrapper;
import chameleon.ChameleonTorch;
import chameleon.ShadowChameleonTorch;
import processing.DetectionResult;
import results.DocumentReaderResults;
import results.ResultField;

/** The scanner's extra lights (white light, UV/IR frames with a torch), test scenarios and object detection. */
@RunWith(RobolectricTestRunner.class)
public class ScannerLightsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    final Functionality functionality = reader.getFunctionality();
    /**
     * Filled by the callback in arrival order; got and last read it.
     */
    final List<ReaderTest.Call> calls = new ArrayList<>();
    /** The process params' detections at each completion. */
    final List<DetectionResult[]> detections = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        ScannerTest.drain();
        CoreWrapper.createInstance();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Camera id 1 gets the same info, because authCameraId points to it.
        ShadowCamera.addCameraInfo(1, back);
        ShadowFeedCamera.show(new File("example/card.png"));
        reader.processParams().scenario = "FullAuth";
        reader.processParams().multipageProcessing = null;
        functionality.captureMode = 0;
        functionality.cameraMode = 0;
        functionality.authCameraId = 1;
        functionality.useUvTorch = true;
        reader.resetProcessing();
        reader.setPendingCallback((action, results, error) -> {
            // Detections are added before the call, so index i of both lists belongs to the same
            // completion.
            detections.add(reader.processParams().detections);
            calls.add(new ReaderTest.Call(action, results, error));
        });
    }

    @After
    public void tearDown() {
        ShadowChameleonTorch.reset();
        // -1 and false put the auth camera and UV torch back for other test classes that share the
        // singleton.
        functionality.authCameraId = -1;
        functionality.useUvTorch = false;
        functionality.captureMode = 0;
        reader.processParams().detections = null;
    }

    CaptureActivity3 launch() {
        return Robolectric.buildActivity(CaptureActivity3.class).setup().get();
    }

    boolean got(int action) {
        return calls.stream().anyMatch(call -> call.action == action);
    }

    ReaderTest.Call last() {
        return calls.get(calls.size() - 1);
    }

    static List<Integer> lights(DocumentReaderResults results) {
        // Keeps the order of the groups, which follows the order the frames were taken in.
        return results.authenticity.groups.stream().map(group -> group.type).collect(Collectors.toList());
    }

    @Test
    public void darkSceneTurnsTheWhiteLightOnForTheNextFrame() throws Exception {
        reader.processParams().scenario = "Capture";
        // A dim card on a dark desk.
        Bitmap scene = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        // The card covers x 30..119 and y 20..74 inclusive, the same box assertPosition checks.
        scene.eraseColor(0xFF0F0F0F);
        for (int y = 20; y <= 74; y++)
            for (int x = 30; x <= 119; x++)
                scene.setPixel(x, y, 0xFF505050);
        File file = folder.newFile("dark.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scene.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowFeedCamera.show(file);
        CaptureActivity3 activity = launch();
        // Action 5 comes first, with the flash turned on for the next frame.
        run(() -> got(5));
        assertTrue(activity.camera.isFlashOn());
        run(() -> got(0));
        // Exactly two callbacks arrive, 5 then 0, and the flash is off again after the result.
        assertEquals(Arrays.asList(5, 0), calls.stream().map(call -> call.action).collect(Collectors.toList()));
        assertPosition(last().results.positions.get(0), 30, 20, 119, 74);
        assertFalse(activity.camera.isFlashOn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bleTorchGivesUvUvAndWhiteFramesSentTogether() {
        BleReaderStandIn torch = new BleReaderStandIn("0C:1A:22:33:44:55", 77, 64, 247);
        torch.switchOn();
        try {
            launch();
            run(() -> got(0));
            // The first callback here is action 102, not 0.
            assertEquals(102, calls.get(0).action);
            // The frame the core asked from, two UV frames, then the white frame.
            assertEquals(Arrays.asList(6, 128, 128, 6), lights(last().results));
            // The torch light is back to 0 after the sequence.
            assertEquals(0, torch.light());
        } finally {
            torch.switchOff();
            // Waits until the BLE wrapper has disconnected, so no connection carries into later
            // tests.
            ReaderTest.await(() -> !BleWrapper.getInstance(RuntimeEnvironment.getApplication()).isConnected());
        }
    }

    @Test
    public void builtInTorchAddsLeftAndRightIrFramesOnTheAuthCamera() {
        ShadowChameleonTorch.install(ChameleonTorch.UV | ChameleonTorch.IR);
        CaptureActivity3 activity = launch();
        run(() -> got(0));
        assertEquals(102, calls.get(0).action);
        // The frame the core asked from, two UV frames, the white frame, then left and right IR.
        assertEquals(Arrays.asList(6, 128, 128, 6, 8, 16), lights(last().results));
        // The scan ran on the auth camera (id 1) that setUp configured.
        assertEquals(1, activity.camera.getCameraId());
        assertEquals(0, ShadowChameleonTorch.lightOn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualUvModeRunsTheSequenceOnTheButton() {
        ShadowChameleonTorch.install(ChameleonTorch.UV | ChameleonTorch.IR);
        // In capture mode 2 nothing runs on its own: 500 ms pass with no callback until the
        // capture button is clicked.
        functionality.captureMode = 2;
        CaptureActivity3 activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(calls.isEmpty());
        activity.findViewById(ViewIds.captureButton).performClick();
        run(() -> got(0));
        assertEquals(1, calls.size());
        assertEquals(Arrays.asList(6, 128, 128, 6, 8, 16), lights(last().results));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void test3ScenarioReportsTheFlashTime() {
        ShadowChameleonTorch.install(ChameleonTorch.UV | ChameleonTorch.IR);
        reader.processParams().scenario = "Test3";
        launch();
        run(() -> got(0));
        // The first group has type 25, and its first field carries status 3 and a text of the form
        // "Time: <number> ms".
        assertEquals(25, last().results.authenticity.groups.get(0).type);
        ResultField time = last().results.authenticity.groups.get(0).fields.get(0);
        assertEquals(3, time.status);
        assertTrue(time.value, time.value.matches("Time: \\d+ ms"));
        assertEquals(0, ShadowChameleonTorch.lightOn());
    }

    @Test
    public void objectDetectionFillsTheDetectionsBeforeRecognition() {
        reader.processParams().scenario = "Locate";
        launch();
        run(() -> got(0));
        assertEquals(1, detections.get(0).length);
        assertEquals("document", detections.get(0)[0].label);
        // Rect takes left, top, right, bottom, so the box matches the card found at 30, 20, 119,
        // 74.
        assertEquals(new Rect(30, 20, 119, 74), detections.get(0)[0].bounds);
    }
}
