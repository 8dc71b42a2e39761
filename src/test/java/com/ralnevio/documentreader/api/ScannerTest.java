/*
 * Drives the scanner screen CaptureActivity3 under Robolectric, with a camera that shows a chosen
 * picture, and checks which callback actions the reader sends and what the screen shows. setUp
 * drains earlier core work and creates a new core. It then registers a back camera, selects the
 * card picture and a single-page capture in mode 0, resets processing, and last registers the
 * callback that records every call in calls. Each test launches the screen, advances the main
 * looper in 20 ms steps until a wanted action is recorded, and then checks the last call, the
 * status text and whether the activity is finishing. Because the reader is one shared instance,
 * setUp sets again every setting a test changes.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.assertPosition;
import static com.ralnevio.documentreader.api.ReaderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.ralnevio.camera.ShadowFeedCamera;

import app.camera.Camera2Fragment;

/** The camera scanner, launched directly (behind the licence) over the stand-in camera and core. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * Gives each test its own folder for pictures written to disk; JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test uses this same instance, so any setting a test changes has to be set again in
     * setUp.
     */
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    /**
     * Filled in arrival order by the callback that listen registers; last() reads its final
     * element.
     */
    final List<ReaderTest.Call> calls = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        // Draining before the new core is created keeps a frame queued by an earlier test from
        // reaching this test's core or callback.
        drain();
        CoreWrapper.createInstance();
        // Camera 0 with orientation 90 gives the screen a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Every frame shows the card picture unless a test switches to the blank desk.
        ShadowFeedCamera.show(new File("example/card.png"));
        reader.processParams().scenario = "Capture";
        // Clears any multipage setting left behind; twoPages and skipAfterTheFirstPage set it to
        // true.
        reader.processParams().multipageProcessing = null;
        // Both modes start at 0; manualCaptureRecognisesThePicture sets capture mode 1 and
        // camera2OpensItsCamera sets camera mode 2.
        reader.getFunctionality().captureMode = 0;
        reader.getFunctionality().cameraMode = 0;
        // What showScanner does before it starts the screen: the core starts a new document.
        reader.resetProcessing();
        listen();
    }

    /** An earlier screen's frame may still be in the core: lets it finish before a test listens. */
    static void drain() throws InterruptedException {
        // A task queued after any pending frame work on the processing executor; the wait ends
        // when that task has run.
        CountDownLatch drained = new CountDownLatch(1);
        DocumentReaderImpl.getInstance().coreDataProcessor.getProcessingExecutor().execute(drained::countDown);
        drained.await();
        // Idling afterwards delivers anything that work posted to the main thread, before the test
        // registers its callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void listen() {
        // Replaces the pending callback; tests that start a second screen call this again before
        // doing so.
        reader.setPendingCallback((action, results, error) -> calls.add(new ReaderTest.Call(action, results, error)));
    }

    /** Idles the main looper by frame steps (the fake clock moves) until done. */
    static void run(BooleanSupplier done) {
        // Each check first advances the main looper's clock by 20 ms and runs what comes due, so
        // timed frame work fires, then asks done; ReaderTest.await drives the repeated checks.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    CaptureActivity3 launch() {
        // setup takes the activity through create, start and resume; the looper is then advanced
        // until the scanner_status view exists.
        CaptureActivity3 activity = Robolectric.buildActivity(CaptureActivity3.class).setup().get();
        run(() -> activity.findViewById(R.id.scanner_status) != null);
        return activity;
    }

    ReaderTest.Call last() {
        // Throws when nothing has been recorded yet, so callers wait for a call first.
        return calls.get(calls.size() - 1);
    }

    boolean got(int action) {
        return calls.stream().anyMatch(call -> call.action == action);
    }

    String text(CaptureActivity3 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void automaticScanFindsTheCard() {
        // No button is pressed: the frames alone lead to an action-0 call with one position, the
        // card at 30, 20, 119, 74, and the screen closes.
        CaptureActivity3 activity = launch();
        run(() -> got(0));
        assertEquals(0, last().action);
        assertEquals(1, last().results.positions.size());
        assertPosition(last().results.positions.get(0), 30, 20, 119, 74);
        assertTrue(activity.isFinishing());
    }

    static void showBlankDesk(TemporaryFolder folder) throws Exception {
        // Writes a 160 x 100 PNG filled with the single colour 0xFFE6E6E6 and makes the camera
        // show it, so the frames hold no document.
        File blank = folder.newFile("desk.png");
        Bitmap desk = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        desk.eraseColor(0xFFE6E6E6);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            desk.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowFeedCamera.show(blank);
    }

    @Test
    public void blankDeskKeepsScanningWithThePlaceDocumentHint() throws Exception {
        showBlankDesk(folder);
        CaptureActivity3 activity = launch();
        // Three calls show the scan repeating; each must be action 1 with no positions, so nothing
        // ended the scan.
        run(() -> calls.size() >= 3);
        assertTrue(calls.stream().allMatch(call -> call.action == 1 && call.results.positions.isEmpty()));
        assertEquals(context.getString(StringIds.placeDocument), text(activity, R.id.scanner_status));
        // The screen stays open while nothing is found.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void manualCaptureRecognisesThePicture() {
        // In capture mode 1, 500 ms of frames bring no call and the status asks for a press.
        reader.getFunctionality().captureMode = 1;
        CaptureActivity3 activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(calls.isEmpty());
        assertEquals(context.getString(StringIds.pressCapture), text(activity, R.id.scanner_status));
        // The first press starts scanning, the second takes the picture.
        activity.findViewById(ViewIds.captureButton).performClick();
        activity.findViewById(ViewIds.captureButton).performClick();
        // The status then reads capturing and the result holds the card's position.
        run(() -> got(0));
        assertEquals(context.getString(StringIds.capturing), text(activity, R.id.scanner_status));
        assertPosition(last().results.positions.get(0), 30, 20, 119, 74);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoPages() {
        reader.processParams().multipageProcessing = true;
        // The first page brings an action-2 call and the nextPage text; the scan of the second
        // page then ends with action 0 and two positions, the second with pageIndex 1.
        CaptureActivity3 activity = launch();
        run(() -> got(2));
        assertEquals(context.getString(StringIds.nextPage), text(activity, R.id.scanner_result_status));
        run(() -> got(0));
        assertEquals(2, last().results.positions.size());
        assertEquals(1, last().results.positions.get(1).pageIndex);
        assertPosition(last().results.positions.get(1), 30, 20, 119, 74);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipAfterTheFirstPage() {
        reader.processParams().multipageProcessing = true;
        CaptureActivity3 activity = launch();
        run(() -> got(2));
        // Skip ends the scan at once: the last call is already action 0 with only the first page's
        // position, without advancing the looper.
        activity.findViewById(ViewIds.skipButton).performClick();
        assertEquals(0, last().action);
        assertEquals(1, last().results.positions.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAndBackCancel() {
        CaptureActivity3 activity = launch();
        // Both the close button and back end with action 3 and finish the screen.
        activity.findViewById(ViewIds.closeButton).performClick();
        assertEquals(3, last().action);
        assertTrue(activity.isFinishing());
        // A fresh callback for the second screen; calls then holds exactly the two action-3 calls,
        // one for each screen.
        listen();
        ActivityController<CaptureActivity3> second = Robolectric.buildActivity(CaptureActivity3.class).setup();
        second.get().onBackPressed();
        assertEquals(3, last().action);
        assertEquals(2, calls.size());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void aScanWithoutCameraPermissionOrCameraEndsWithoutTheLastScansResult() {
        // A full scan runs first so the reader holds a last result; the failures that follow must
        // not hand it back.
        launch();
        run(() -> got(0));
        // The scan starts as showScanner starts it, behind the licence check.
        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        // startScanner builds the intent that the next activity is started with.
        reader.startScanner(context, null, (action, results, error) -> calls.add(new ReaderTest.Call(action, results, error)));
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        // Only create runs: with the camera permission denied, creating the screen already sends
        // action 4 with error code 500 and null results, and finishes.
        CaptureActivity3 activity = Robolectric.buildActivity(CaptureActivity3.class, intent).create().get();
        assertEquals(4, last().action);
        assertEquals(500, last().error.getCode());
        assertNull(last().results);
        assertTrue(activity.isFinishing());

        listen();
        // An intent with AnyCameraAvailable set to false gives the same action and code, with the
        // cameraUnavailable text as the message.
        intent = new Intent(context, CaptureActivity3.class).putExtra("AnyCameraAvailable", false);
        activity = Robolectric.buildActivity(CaptureActivity3.class, intent).create().get();
        assertEquals(4, last().action);
        assertEquals(500, last().error.getCode());
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(StringIds.cameraUnavailable), last().error.getMessage());
    }

    @Test
    public void appStopsTheScanner() throws Exception {
        showBlankDesk(folder);
        CaptureActivity3 activity = launch();
        // The blank desk keeps the scan going; once the first call has arrived, the app stops the
        // scanner.
        run(() -> !calls.isEmpty());
        reader.stopScanner(context);
        run(activity::isFinishing);
        // Stopping clears completionCallback, and every recorded call is action 1, so stopping
        // sends no ending action.
        assertNull(reader.completionCallback);
        assertTrue(calls.stream().allMatch(call -> call.action == 1));
    }

    @Test
    public void showScannerNeedsAReadyReader() {
        // The callback gets action 4 and no activity is started.
        reader.showScanner(context, (action, results, error) -> calls.add(new ReaderTest.Call(action, results, error)));
        assertEquals(4, last().action);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void camera2OpensItsCamera() throws Exception {
        // Camera mode 2 with one camera registered with the camera2 manager: the screen's camera
        // becomes a Camera2Fragment that runs, and no callback has arrived by then.
        reader.getFunctionality().cameraMode = 2;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CaptureActivity3 activity = launch();
        run(() -> activity.camera.isRunning());
        assertTrue(activity.camera instanceof Camera2Fragment);
        assertTrue(calls.isEmpty());
    }
}
