package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.RfidTest.await;
import static com.ralnevio.documentreader.api.RfidTest.idle;
import static com.ralnevio.documentreader.api.ScannerTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ralnevio.ble.BleReaderStandIn;
import com.ralnevio.documentreader.api.internal.utils.NfcUtils;

import ble.BleWrapper;
import chip.StandInChip;
import config.BluetoothConfig;
import config.LicenseConfig;
import errors.CaptureError;
import errors.RetryAttempt;
import results.DocumentReaderResults;
import results.ProgressData;
import rfidcallbacks.RfidListener;
import scenario.ScenarioConfig;

/** The external BLE reader/torch (the stand-in device) with the chip screen, the reader's init and the scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInChip.class)
public class BleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton; settings changed on it carry into later tests unless tearDown
     * resets them.
     */
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    /**
     * Synchronized because the listener may add from a reader thread while the test thread polls
     * it.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    DocumentReaderResults results;
    BleReaderStandIn device;
    ActivityController<? extends BaseReaderActivity> screen;

    final RfidListener listener = new RfidListener() {
        public void onCompleted(int action, DocumentReaderResults r, CaptureError e) {
            events.add("action " + action);
            results = r;
        }

        public void onChipDetected() {
        }

        public void onProgress(ProgressData progress) {
        }

        public void onRetryReadChip(RetryAttempt attempt) {
            events.add("retry " + attempt.getErrorCode());
        }
    };

    @After
    public void tearDown() {
        // Resets the singleton's flags first, so a leftover true flag cannot route the next test
        // through the BLE reader.
        reader.getFunctionality().useExternalRfidReader = reader.getFunctionality().useExternalDevice = false;
        reader.getFunctionality().useUvTorch = false;
        // The screen is destroyed before the device goes off, so the disconnect it sees is not a
        // reader loss mid-screen.
        if (screen != null)
            screen.pause().stop().destroy();
        if (device != null)
            device.switchOff();
        // Waits until the BLE link is really down, so the next test does not start already
        // connected.
        await(() -> !BleWrapper.getInstance(context).isConnected());
    }

    void switchOn(long hardwareId) {
        // The 64 here is the battery level the screens are expected to show as "64%".
        device = new BleReaderStandIn("0C:1A:22:33:44:55", hardwareId, 64, 247);
        device.switchOn();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the owner's own class, not inherited ones,
        // and the unchecked cast fails only where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The chip screen with the BLE reader: it connects, shows the battery on the connected icon and polls. */
    RfidActivity openChipScreen() {
        // Pauses Robolectric's frame callbacks, so frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        reader.getFunctionality().useExternalRfidReader = reader.getFunctionality().useExternalDevice = true;
        // The reader is initialized once per process; a second test finds the transceiver set and
        // skips this.
        if (reader.transceiver == null) {
            reader.initialize(context, new LicenseConfig(new byte[]{1}), (ok, e) -> events.add("init"));
            await(() -> events.contains("init"));
        }
        reader.processParams().rfidFiles = new int[]{0x0101, 0x0102};
        // Routes the read's completion and retries to listener, which records them in events.
        reader.setPendingCallback(listener);
        if (device == null)
            switchOn(77);
        ActivityController<RfidActivity> controller = Robolectric.buildActivity(RfidActivity.class).setup();
        screen = controller;
        ImageView status = controller.get().findViewById(R.id.statusIcon);
        // Both conditions together show that the wrapper connected, read the battery and started
        // polling for a card.
        await(() -> "64%".equals(status.getContentDescription()) && device.isPolling());
        assertEquals(R.drawable.rfid_animation_top_connected, shadowOf(status.getDrawable()).getCreatedFromResId());
        return controller.get();
    }

    /** The passport on the reader: its ATR attaches the BLE tag and the screen comes to itself again to read it. */
    void putPassport(RfidActivity activity) {
        device.putCard(RfidTest.passport().tag);
        // Peeks first so the intent stays queued until the screen exists; getNextStartedActivity
        // then takes it, and newIntent delivers it to the same screen instead of a new one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        screen.newIntent(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theChipIsReadThroughTheBleReaderOnlyWhenTheAppChoosesIt() {
        // Without the app's choice the phone's NFC reads, and the device is left alone.
        ShadowChoreographer.setPaused(true);
        // Without useExternalRfidReader set, a phone with NFC must leave the switched-on device
        // unconnected.
        RfidTest.phoneWithNfc(context);
        switchOn(77);
        ActivityController<RfidActivity> phone = Robolectric.buildActivity(RfidActivity.class).setup();
        idle(500);
        assertNull(phone.get().bleWrapper);
        assertFalse(device.isPolling() || BleWrapper.getInstance(context).isConnected());
        phone.pause().stop().destroy();

        RfidActivity activity = openChipScreen();
        putPassport(activity);
        await(() -> events.contains("action 0"));
        // resultCode 1 means the chip was read; field 1 comes from the passport put on the reader.
        assertEquals(1, results.resultCode);
        assertEquals("UTO", results.getField(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReaderLostMidReadIsTheChipLostAndTheScreenWaitsWithThePhoneIcon() {
        RfidActivity activity = openChipScreen();
        // The device drops out once the read is under way, which the reader reports as a retry
        // with CHIP_LOST.
        device.goOutOfRangeAfter(1);
        putPassport(activity);
        await(() -> events.contains("retry " + NfcUtils.CHIP_LOST));
        ImageView status = activity.findViewById(R.id.statusIcon);
        await(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.rfid_animation_top_phone);
        // The screen stays open and waits, falling back to the phone icon, instead of finishing
        // with an error.
        assertFalse(activity.isBleDeviceReady());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void initWithADeviceWhoseHardwareIdIsZeroIsRefused() {
        switchOn(0);
        BleWrapper wrapper = BleWrapper.getInstance(context);
        wrapper.searchDevice();
        // Init reads the hardware id from the connected wrapper, so the test waits for the
        // connection first.
        await(wrapper::isConnected);
        List<CaptureError> errors = new ArrayList<>();
        reader.initialize(context, new BluetoothConfig(wrapper), (success, error) -> errors.add(error));
        await(() -> !errors.isEmpty());
        // The refusal comes as code 400, and the reader stays not ready.
        assertEquals(400, errors.get(0).getCode());
        assertEquals("Failure to get hardwareID from bluetooth device", errors.get(0).getMessage());
        assertFalse(reader.isReady());
    }

    @Test
    public void scannerTorchConnectsShowsItsBatteryAndADisconnectResetsTheFlashState() throws Exception {
        CoreWrapper.createInstance();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        // A back camera with orientation 90 at index 0, so the capture screen has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        // A blank desk: the scan goes on while the torch comes and goes.
        ScannerTest.showBlankDesk(folder);
        reader.processParams().scenario = "Capture";
        reader.getFunctionality().captureMode = 0;
        reader.getFunctionality().cameraMode = 0;
        reader.getFunctionality().useUvTorch = true;
        reader.setPendingCallback(listener);
        switchOn(77);

        ActivityController<CaptureActivity3> controller = Robolectric.buildActivity(CaptureActivity3.class).create();
        screen = controller;
        CaptureActivity3 activity = controller.get();
        // The scenario reads with the torch.
        ScenarioConfig scenario = field(activity, "scenario");
        scenario.uvTorch = true;
        controller.start().resume().visible();
        ImageView battery = activity.findViewById(R.id.scanner_battery);
        run(() -> battery.getVisibility() == View.VISIBLE && "64%".equals(battery.getContentDescription()));
        // The battery icon's drawable level equals the device's reported percentage, 64.
        assertEquals(64, battery.getDrawable().getLevel());

        FrameState frameState = field(activity, "frameState");
        activity.bleWrapper.requestFlashing();
        // requestFlashing sets flashStoppedWithDelay; the device's disconnect must then clear it.
        run(() -> frameState.flashStoppedWithDelay);
        device.switchOff();
        run(() -> battery.getVisibility() == View.GONE);
        assertFalse(frameState.flashStoppedWithDelay);
    }
}
