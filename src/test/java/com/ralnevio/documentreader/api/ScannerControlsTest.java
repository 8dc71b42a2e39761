/*
 * Robolectric tests that drive CaptureActivity3 through a shared ScannerTest, whose setUp, launch,
 * got, text and calls they reuse, and check the screen's controls and guidance hints. Each test
 * changes fields on the singleton reader, and tearDown puts every one of them back so the next
 * test starts from the same state. The helpers work in layers: show paints and feeds a synthetic
 * camera picture, idle and pass advance the main looper, and touch builds multi-finger events on
 * the overlay. Tests usually call show before launch or between steps, then wait with run, idle or
 * pass before asserting.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.ralnevio.camera.ShadowFeedCamera;

import app.camera.ColorIds;
import app.ui.config.Functionality;
import app.ui.config.ProcessingScreenConfig;

/** The scanner's controls and guidance, driven as ScannerTest drives the screen. */
@RunWith(RobolectricTestRunner.class)
public class ScannerControlsTest {
    /**
     * Background colour that show paints outside the card; the low-light step swaps in a much
     * darker one.
     */
    static final int DESK = 0xFFE6E6E6;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * All fields are built per test instance, before setUp runs.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    final Functionality functionality = reader.getFunctionality();
    /**
     * Used as a helper object, not as a test, and set up by hand in setUp.
     */
    final ScannerTest scan = new ScannerTest();
    /**
     * Shadow of the real sensor service, so tests can register sensors and push events to whatever
     * listeners the screen registered.
     */
    final ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    /**
     * Snapshot of the screen config taken when the instance is built; tearDown applies it again to
     * undo changes such as those in anAppsCustomisationShowsOnTheOverlay.
     */
    final ProcessingScreenConfig.Builder original = reader.getProcessingScreenConfig().toBuilder();

    @Before
    public void setUp() throws InterruptedException {
        scan.setUp();
        // A page left by an earlier test would otherwise still be there when
        // locateModeTakesAPictureAndManualCropFollows reads currentPage.
        reader.currentPage = null;
    }

    @After
    public void tearDown() {
        // One chained assignment sets all three flags to false.
        functionality.showCameraSwitchButton = functionality.motionDetection = functionality.locateMode = false;
        reader.processParams().manualCrop = null;
        reader.processParams().imageQa.checks = null;
        reader.processParams().imageQa.brightnessThreshold = null;
        functionality.orientation = 0;
        // Reapplying the snapshot undoes the corner colour, status text and text size a test set.
        original.apply();
        reader.getTccParams().flashOffIcon = reader.getTccParams().closeDrawable = null;
        // Removes camera infos added with addCameraInfo, such as the front camera at id 1.
        ShadowCamera.clearCameraInfo();
    }

    /** Shows the camera a desk with a dark card (width x height, turned by degrees) in the middle. */
    void show(int desk, int width, int height, double degrees) throws Exception {
        // The picture is always 160 by 100, with the card centred on pixel (80, 50).
        Bitmap picture = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        // Each pixel is turned into the card's own axes (u along its width, v along its height).
        double cos = Math.cos(Math.toRadians(degrees)), sin = Math.sin(Math.toRadians(degrees));
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 160; x++) {
                double u = (x - 80) * cos + (y - 50) * sin, v = (y - 50) * cos - (x - 80) * sin;
                // A pixel is card colour when it lies within half the width and half the height.
                // For example, width 90 and height 55 at 0 degrees give x 36..124 and y 23..77,
                // and width 0 leaves a bare desk because no |u|*2 is below 0.
                picture.setPixel(x, y, Math.abs(u) * 2 < width && Math.abs(v) * 2 < height ? 0xFF1E1E3C : desk);
            }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixel colours reach the feed unchanged.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowFeedCamera.show(file);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the screen run for ms, with the core's answers from its thread. */
    static void pass(long ms) throws InterruptedException {
        // Steps in 20 ms slices, so ms rounds up to a multiple of 20, and 0 runs nothing.
        for (long passed = 0; passed < ms; passed += 20) {
            idle(20);
            // The real sleep gives other threads time to post results, which the next idle then
            // runs.
            Thread.sleep(20);
        }
    }

    static CaptureOverlayFragment.FrameView frame(CaptureActivity3 activity) {
        // Relies on FrameView being the first child of the overlay's root view group.
        return (CaptureOverlayFragment.FrameView) ((ViewGroup) overlay(activity)).getChildAt(0);
    }

    static View overlay(CaptureActivity3 activity) {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.overlayContainer).getView();
    }

    /** Fingers down the middle of the overlay at the given heights. */
    static void touch(View view, int action, float... ys) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ys.length];
        // Pointer ids run 0..n-1 in the order of ys, and every finger sits at the horizontal
        // centre.
        for (int i = 0; i < ys.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = view.getWidth() / 2f;
            at[i].y = ys[i];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state and button state are 0, x and y precision are 1, the device id is 0 and the
        // edge flags are 0; down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ys.length, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    int tapFocus(CaptureActivity3 activity) {
        View view = overlay(activity);
        touch(view, MotionEvent.ACTION_DOWN, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getHeight() / 2f);
        // Idles for the double-tap timeout before focusColor is read, so the overlay's handling of
        // the tap has had that long to run.
        idle(ViewConfiguration.getDoubleTapTimeout());
        return frame(activity).focusColor;
    }

    @Test
    public void flashFollowsItsButtonAndTheOtherCameraScans() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at id 1 gives the switch button a second camera to open.
        ShadowCamera.addCameraInfo(1, front);
        functionality.showCameraSwitchButton = true;
        show(DESK, 0, 0, 0);
        CaptureActivity3 activity = scan.launch();
        ImageView flash = activity.findViewById(ViewIds.flashButton);
        // Each click moves the flash mode on: the first click gives 2 with the on icon, and the
        // second gives 0 with the off icon.
        for (int mode : new int[]{2, 0}) {
            flash.performClick();
            assertEquals(mode, (int) activity.camera.getFlashMode());
            assertEquals(mode == 2 ? R.drawable.scanner_flash_on : R.drawable.scanner_flash_off,
                    shadowOf(flash.getDrawable()).getCreatedFromResId());
        }
        // The card is shown before the switch, so the camera that opens next has something to scan
        // and result 0 can arrive.
        show(DESK, 90, 55, 0);
        activity.findViewById(ViewIds.switchCameraButton).performClick();
        ScannerTest.run(() -> scan.got(0));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void tapFocusesAndPinchZoomsWithinTheCameraRatios() throws Exception {
        functionality.captureMode = 1;
        show(DESK, 0, 0, 0);
        CaptureActivity3 activity = scan.launch();
        // A bare desk makes the focus tap fail; after the card appears and 500 ms pass, the same
        // tap succeeds.
        assertEquals(context.getColor(ColorIds.focusFailure), tapFocus(activity));
        show(DESK, 90, 55, 0);
        idle(500);
        assertEquals(context.getColor(ColorIds.focusSuccess), tapFocus(activity));

        View view = overlay(activity);
        // The first finger goes down at 85 and the second at 385 (pointer index 1), 300 px apart.
        touch(view, MotionEvent.ACTION_DOWN, 85);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 85, 385);
        // The spread goes to 400 px (4/3 of the start), and then to 4000 px, far past any ratio,
        // so the zoom ends at factor 4 and index 4.
        touch(view, MotionEvent.ACTION_MOVE, 35, 435);
        touch(view, MotionEvent.ACTION_MOVE, -1000, 3000);
        assertEquals(4f, activity.camera.getZoomFactor(), 0);
        assertEquals(4, activity.camera.getZoomIndex());
    }

    /** The top hint's rotation once the device, held upright, turned to 90°. */
    float turned(Sensor accelerometer) {
        // Each call builds and later destroys its own activity, so the two calls in the test don't
        // share a screen.
        ActivityController<CaptureActivity3> screen = Robolectric.buildActivity(CaptureActivity3.class).setup();
        for (float x : new float[]{0, 9.8f}) {
            // x = 0 sends {0, 9.8, 0}, gravity along y (upright); x = 9.8 sends {-9.8, 0, 0},
            // gravity along negative x (on its side).
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-x, 9.8f - x, 0}).build());
            // Waits until the status view exists again after each reading, because the overlay may
            // be rebuilt.
            ScannerTest.run(() -> screen.get().findViewById(R.id.scanner_status) != null);
        }
        // Lets the screen settle before the rotation is read.
        idle(500);
        float rotation = screen.get().findViewById(R.id.scanner_status).getRotation();
        screen.pause().stop().destroy();
        return rotation;
    }

    @Test
    public void turningRebuildsTheOverlayUnlessTheScenarioLocksIt() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // Auto-rotate is switched on so the screen follows the accelerometer.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        show(DESK, 0, 0, 0);
        assertEquals(-90f, turned(accelerometer), 0);
        // With orientation 1 the overlay stays as it was, so the hint isn't rotated.
        functionality.orientation = 1;
        assertEquals(0f, turned(accelerometer), 0);
    }

    /** A linear acceleration sample (x = y = z) after the 30 ms the motion check waits between samples. */
    void move(Sensor sensor, float value) throws InterruptedException {
        // Real time is needed because the check compares sample times, not looper time.
        Thread.sleep(40);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value, value, value}).build());
    }

    @Test
    public void shakeDarknessAndTiltHoldTheScanWithTheirHints() throws Exception {
        Sensor motion = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(motion);
        functionality.motionDetection = true;
        reader.processParams().imageQa.checks = new int[]{9};
        reader.processParams().imageQa.brightnessThreshold = 7.0;
        show(DESK, 0, 0, 0);
        CaptureActivity3 activity = scan.launch();
        // A sample of 0 followed by one of 6 is the jump that shows the moving hint.
        move(motion, 0);
        move(motion, 6);
        assertEquals(context.getString(StringIds.deviceMoving), scan.text(activity, R.id.scanner_result_status));
        show(DESK, 90, 55, 0);
        pass(500);
        // Even with a card in view, 500 ms of moving gives no result 0.
        assertFalse(scan.got(0));

        // Near-black desk with no card, so the low-light hint takes over.
        show(0xFF101010, 0, 0, 0);
        move(motion, 6);
        ScannerTest.run(() -> scan.text(activity, R.id.scanner_result_status).equals(context.getString(StringIds.lowLight)));
        int calls = scan.calls.size();
        pass(500);
        // While the scene is too dark, no further callbacks arrive during 500 ms.
        assertEquals(calls, scan.calls.size());

        // A card turned 10° gets the tilt hint and still gives no result 0.
        show(DESK, 124, 72, 10);
        ScannerTest.run(() -> scan.text(activity, R.id.scanner_result_status).equals(context.getString(StringIds.tooMuchTilt)));
        assertFalse(scan.got(0));
    }

    @Test
    public void anAppsCustomisationShowsOnTheOverlay() {
        reader.getProcessingScreenConfig().toBuilder().withCornerColor(Color.RED).withStatusText("Hold the card here")
                .withTextSize(24f).apply();
        Drawable flashOff = new ColorDrawable(Color.BLUE), close = new ColorDrawable(Color.GREEN);
        reader.getTccParams().flashOffIcon = flashOff;
        reader.getTccParams().closeDrawable = close;
        CaptureActivity3 activity = scan.launch();
        TextView status = activity.findViewById(R.id.scanner_status);
        assertEquals("Hold the card here", status.getText().toString());
        // 24 is taken in sp and turned into pixels with the display metrics before it is compared.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()),
                status.getTextSize(), 0.01);
        // The corner colour ends up on the frame view's paint.
        assertEquals(Color.RED, frame(activity).paint.getColor());
        // assertSame checks that the app's own drawable objects are installed on the buttons.
        assertSame(flashOff, ((ImageView) activity.findViewById(ViewIds.flashButton)).getDrawable());
        assertSame(close, ((ImageView) activity.findViewById(ViewIds.closeButton)).getDrawable());
    }

    @Test
    public void locateModeTakesAPictureAndManualCropFollows() {
        functionality.locateMode = true;
        reader.processParams().manualCrop = true;
        CaptureActivity3 activity = scan.launch();
        ScannerTest.run(() -> scan.got(0));
        assertEquals(1, scan.calls.size());
        // The card's position comes back in the result even though no show call was made in this
        // test.
        ReaderTest.assertPosition(scan.last().results.positions.get(0), 30, 20, 119, 74);
        // currentPage holds the captured picture at full width (160), which the crop screen takes
        // over.
        assertEquals(160, reader.currentPage.getWidth());
        assertEquals("Capture", reader.processParams().scenario);
        // Manual crop sends the flow on to CropImageActivity and finishes the scanner.
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locateModeEndedByCloseBackOrTheAppGivesBackTheAppsScenario() throws Exception {
        functionality.locateMode = true;
        reader.processParams().scenario = "MyScenario";
        show(DESK, 0, 0, 0);
        CaptureActivity3 activity = scan.launch();
        // While locate mode runs, the scenario is "Locate"; the app's own value has to come back
        // however the scan ends.
        assertEquals("Locate", reader.processParams().scenario);
        activity.findViewById(ViewIds.closeButton).performClick();
        // Close ends with action 3 and gives back "MyScenario".
        assertEquals(3, scan.last().action);
        assertEquals("MyScenario", reader.processParams().scenario);

        // The back button and stopScanner are each tried on a fresh launch after scan.listen().
        scan.listen();
        scan.launch().onBackPressed();
        assertEquals(3, scan.last().action);
        assertEquals("MyScenario", reader.processParams().scenario);

        scan.listen();
        activity = scan.launch();
        reader.stopScanner(context);
        // stopScanner finishes the activity asynchronously, so the test waits for isFinishing.
        ScannerTest.run(activity::isFinishing);
        assertEquals("MyScenario", reader.processParams().scenario);
    }
}
