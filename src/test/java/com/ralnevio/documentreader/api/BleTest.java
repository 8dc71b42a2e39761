package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.await;
import static com.ralnevio.documentreader.api.ScannerTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.ralnevio.ble.BleReaderStandIn;
import com.ralnevio.camera.ShadowFeedCamera;

import ble.BleWrapper;
import config.BluetoothConfig;
import errors.CaptureError;
import scenario.ScenarioConfig;

/** The external BLE reader/torch (the stand-in device) with the reader's init, the chip screen and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    BleReaderStandIn device;

    @After
    public void tearDown() {
        reader.getFunctionality().useUvTorch = false;
        if (device != null)
            device.switchOff();
        ReaderTest.await(() -> !BleWrapper.getInstance(context).isConnected());
    }

    BleReaderStandIn switchOn(long hardwareId, int battery) {
        device = new BleReaderStandIn("0C:1A:22:33:44:55", hardwareId, battery, 247);
        device.switchOn();
        return device;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void initWithADeviceWhoseHardwareIdIsZeroIsRefused() {
        switchOn(0, 80);
        BleWrapper wrapper = BleWrapper.getInstance(context);
        wrapper.searchDevice();
        await(wrapper::isConnected);
        List<CaptureError> errors = new ArrayList<>();
        reader.initialize(context, new BluetoothConfig(wrapper), (success, error) -> errors.add(error));
        await(() -> !errors.isEmpty());
        assertEquals(400, errors.get(0).getCode());
        assertEquals("Failure to get hardwareID from bluetooth device", errors.get(0).getMessage());
        assertFalse(reader.isReady());
    }

    @Test
    public void scannerTorchConnectsShowsItsBatteryAndADisconnectResetsTheFlashState() throws Exception {
        CoreWrapper.createInstance();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        File desk = folder.newFile("desk.png");
        Bitmap blank = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFE6E6E6);
        try (FileOutputStream out = new FileOutputStream(desk)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowFeedCamera.show(desk);
        reader.processParams().scenario = "Capture";
        reader.getFunctionality().captureMode = 0;
        reader.getFunctionality().cameraMode = 0;
        reader.getFunctionality().useUvTorch = true;
        reader.setPendingCallback((action, results, error) -> { });
        switchOn(77, 64);

        ActivityController<CaptureActivity3> controller = Robolectric.buildActivity(CaptureActivity3.class).create();
        CaptureActivity3 activity = controller.get();
        // The scenario that reads with the torch (which scenarios do is issue "Scanner with authenticity lights").
        ScenarioConfig scenario = field(activity, "scenario");
        scenario.uvTorch = true;
        controller.start().resume().visible();
        ImageView battery = activity.findViewById(R.id.scanner_battery);
        run(() -> battery.getVisibility() == View.VISIBLE && "64%".equals(battery.getContentDescription()));
        assertEquals(64, battery.getDrawable().getLevel());

        FrameState frameState = field(activity, "frameState");
        activity.bleWrapper.requestFlashing();
        run(() -> frameState.flashStoppedWithDelay);
        device.switchOff();
        run(() -> battery.getVisibility() == View.GONE);
        assertFalse(frameState.flashStoppedWithDelay);
        controller.pause().stop().destroy();
    }

    @Test
    public void draftChip() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ScenarioSettings.rfidEnabled = true;
        ScenarioSettings.externalDeviceEnabled = true;
        List<Integer> actions = new ArrayList<>();
        reader.completionCallback = (action, results, error) -> actions.add(action);
        switchOn(77, 64);
        device.putCard(new BleReaderStandIn.Card() {
            public byte[] transceive(byte[] apdu) { return new byte[]{(byte) 0x90, 0}; }
            public byte[] uid() { return new byte[]{1, 2, 3, 4}; }
            public byte[] historicalBytes() { return new byte[]{0x11, 0x22}; }
        });
        ActivityController<RfidActivity> controller = Robolectric.buildActivity(RfidActivity.class).setup();
        RfidActivity activity = controller.get();
        run(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        ImageView status = activity.findViewById(R.id.statusIcon);
        System.out.println("STATUS " + status.getContentDescription() + " " + org.robolectric.Shadows.shadowOf(status.getDrawable()).getCreatedFromResId() + " " + R.drawable.rfid_animation_top_connected);
        controller.newIntent(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        run(() -> !actions.isEmpty() || activity.isFinishing());
        System.out.println("ACTIONS " + actions);
    }
}
