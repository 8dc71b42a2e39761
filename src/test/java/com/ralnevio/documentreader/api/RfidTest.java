/*
 * Tests the RFID chip-reading screen, RfidActivity, against chips from StandInChip, which is
 * installed as a Robolectric shadow. setUp gives the device NFC and the NFC permission, makes sure
 * the reader has been initialised once and sets processParams().rfidFiles. It then calls
 * startRfidReader, which refuses because the licence is not valid, and installs the listener with
 * setPendingCallback. The listener turns each callback into a string in events and keeps the last
 * results and error. Tests wait on those strings while helpers move the paused main-looper clock,
 * and tearDown resets the fields the tests change.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.ralnevio.documentreader.api.internal.utils.NfcUtils;

import app.messages.FieldNameLabels;
import app.messages.RfidProcessingScreenImage;
import app.messages.RfidProcessingScreenLabel;
import app.messages.RfidProcessingScreenResource;
import app.ui.config.ProcessingScreenConfig;
import chip.StandInChip;
import config.LicenseConfig;
import errors.CaptureError;
import errors.RetryAttempt;
import results.DocumentReaderResults;
import results.ProgressData;
import rfidcallbacks.RfidListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInChip.class)
public class RfidTest {
    /**
     * The text that passport() puts into the chip's 0x0101 file, from which the results' fields
     * are read.
     */
    static final String MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10";
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    /**
     * Holds each callback as a string, such as "action 0" or "retry " plus an error code; tests
     * match on these strings and their prefixes.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    DocumentReaderResults results;
    CaptureError error;
    final RfidListener listener = new RfidListener() {
        public void onCompleted(int action, DocumentReaderResults r, CaptureError e) {
            events.add("action " + action);
            results = r;
            error = e;
        }

        public void onChipDetected() {
            events.add("chip");
        }

        public void onProgress(ProgressData progress) {
            events.add("progress " + progress.getPercent());
        }

        public void onRetryReadChip(RetryAttempt attempt) {
            events.add("retry " + attempt.getErrorCode());
        }
    };
    ActivityController<RfidActivity> screen;

    @Before
    public void setUp() {
        // The idle animation loops for ever: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        phoneWithNfc(context);
        nfc(true);
        // Skipped once the singleton has a transceiver, so the refused init runs at most once.
        if (reader.transceiver == null) {
            // The (refused) init hands the core its sender, as the program does; the licence stays in force.
            reader.initialize(context, new LicenseConfig(new byte[]{1}), (ok, e) -> events.add("init"));
            await(() -> events.contains("init"));
            events.clear();
        }
        // Two files to read, which are the keys passport() fills.
        reader.processParams().rfidFiles = new int[]{0x0101, 0x0102};
        // Behind the licence startRfidReader refuses; it would set the completion and launch the screen, so do that.
        reader.startRfidReader(context, listener);
        // The refusal reaches the listener synchronously, so error is already set here.
        assertEquals("Document Reader is not ready", error.getMessage());
        events.clear();
        reader.setPendingCallback(listener);
    }

    @After
    public void tearDown() {
        reader.getFunctionality().showSkipRfidButton = false;
        reader.getFunctionality().orientation = 0;
        reader.processParams().rfidTimeout = null;
    }

    /** A phone with NFC hardware, and the app's NFC permission. */
    static void phoneWithNfc(Context context) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.NFC);
    }

    void nfc(boolean on) {
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(on);
    }

    RfidActivity open() {
        // setup() runs create, start and resume, so the screen is ready for chip intents.
        screen = Robolectric.buildActivity(RfidActivity.class).setup();
        return screen.get();
    }

    static StandInChip.Chip passport() {
        // dg1 is five header bytes followed by the MRZ; the second header byte is mrz.length + 3,
        // the count of bytes after it, and the fifth is mrz.length; photo is 300 zero bytes.
        byte[] mrz = MRZ.getBytes(StandardCharsets.US_ASCII), dg1 = new byte[mrz.length + 5], photo = new byte[300];
        System.arraycopy(new byte[]{0x61, (byte) (mrz.length + 3), 0x5F, 0x1F, (byte) mrz.length}, 0, dg1, 0, 5);
        System.arraycopy(mrz, 0, dg1, 5, mrz.length);
        Map<Integer, byte[]> files = new HashMap<>();
        files.put(0x0101, dg1);
        files.put(0x0102, photo);
        return StandInChip.present(files);
    }

    void hold(StandInChip.Chip chip) {
        // Delivers the chip as a discovered-tag intent to the open screen's onNewIntent, without
        // waiting.
        screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, chip.tag));
    }

    void present(StandInChip.Chip chip, String until) {
        hold(chip);
        // Waits until some event starts with until, for example "action" for any completion or
        // "retry".
        await(() -> events.stream().anyMatch(e -> e.startsWith(until)));
    }

    /** Moves the clock at least a frame: layout passes (and the messages queued behind them) run on frames. */
    static void idle(int ms) {
        // For example, idle(0) and idle(10) both move the clock 16 ms, while idle(1500) moves it
        // 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms, 16)));
    }

    static void await(BooleanSupplier done) {
        // Has the same ten-second limit as ReaderTest.await, but moves the clock at least a frame
        // on each pass because the choreographer is paused.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(0);
            Thread.yield();
        }
    }

    <T extends View> T view(int id) {
        return screen.get().findViewById(id);
    }

    @Test
    public void theChipIsReadWithProgressAndTheAppGetsItsData() {
        RfidActivity activity = open();
        // Waits for the completion first, then also for the final progress event.
        present(passport(), "action");
        await(() -> events.contains("progress 100"));
        // The chip-detected callback comes first, before any progress.
        assertEquals("chip", events.get(0));
        assertTrue(events.contains("action 0"));
        // The read ends with resultCode 1, field 1 taken from the MRZ file, and no error.
        assertEquals(1, results.resultCode);
        assertEquals("UTO", results.getField(1));
        assertNull(error);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLostChipIsRetriedAndAChipHeldAgainBeforeTheRetryIsReadUndisturbed() {
        open();
        // loseAfter(1) makes the read fail with NfcUtils.CHIP_LOST, which the listener receives as
        // a retry.
        StandInChip.Chip chip = passport().loseAfter(1);
        present(chip, "retry");
        assertTrue(events.contains("retry " + NfcUtils.CHIP_LOST));
        assertEquals(View.VISIBLE, view(R.id.result_panel).getVisibility());
        // The result panel shown for the lost chip is hidden again after 1.5 s of clock time.
        idle(1500);
        assertEquals(View.GONE, view(R.id.result_panel).getVisibility());

        events.clear();
        present(chip.loseAfter(1), "retry");
        // Held again before the retry is due: the retry is cancelled and does not reset the slow read under way.
        hold(chip.slow(100));
        idle(1500);
        // After 1.5 s the hint text is back, not the retry's message, and the slow read goes on to
        // complete.
        assertEquals(context.getString(R.string.rfid_processing_hint), ((TextView) view(R.id.hintLabel)).getText().toString());
        await(() -> events.contains("action 0"));
        assertEquals("UTO", results.getField(1));
    }

    @Test
    public void aChipThatNeverAnswersShowsTheFailureAndEndsWithAction4() {
        open();
        // mute() gives no answers, so the failure is shown first and the completion comes later.
        hold(passport().mute());
        await(() -> ((TextView) view(R.id.resultLabel)).length() > 0);
        // The shown text and the error message are both the prefix string, a newline, and the
        // field label of the error code.
        String message = context.getString(R.string.rfid_error_prefix) + "\n" + FieldNameLabels.describeField(context, 0x80010002);
        assertEquals(message, ((TextView) view(R.id.resultLabel)).getText().toString());
        // The failure stays on screen for a while: action 4 arrives only after 2 s more of clock
        // time.
        assertFalse(events.contains("action 4"));
        idle(2000);
        assertTrue(events.contains("action 4"));
        assertEquals(message, error.getMessage());
    }

    @Test
    public void aReadLongerThanTheTimeoutEndsWithAction6() {
        // A timeout of 20, against a chip slowed by 50, ends the read with action 6 and the
        // timeout message.
        reader.processParams().rfidTimeout = 20;
        open();
        present(passport().slow(50), "action");
        assertTrue(events.contains("action 6"));
        assertEquals("Rfid reader timeout", error.getMessage());
    }

    @Test
    public void skipShowsWhenTheAppAllowsItAndEndsWithAction3AndBackEndsWithNoResult() {
        RfidActivity activity = open();
        // Hidden by default but still taking its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(R.id.skipButton).getVisibility());
        activity.onBackPressed();
        // Back with no chip closes the screen and reports nothing to the listener, even after 2 s.
        idle(2000);
        assertTrue(activity.isFinishing());
        assertTrue(events.isEmpty());

        reader.getFunctionality().showSkipRfidButton = true;
        reader.getFunctionality().orientation = 1;
        // The listener is installed again so the second screen's result reaches it.
        reader.setPendingCallback(listener);
        activity = open();
        // orientation 1 gives a portrait screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.skipButton).getVisibility());
        view(R.id.skipButton).performClick();
        // Skip reports action 3 alone, synchronously, with no chip events.
        assertEquals(Collections.singletonList("action 3"), events);
    }

    @Test
    public void withoutTheNfcPermissionTheScreenEndsAtOnceWithError600() {
        // Only create() runs: the screen finishes during onCreate and reports action 4 with error
        // code 600.
        shadowOf((Application) context).denyPermissions(Manifest.permission.NFC);
        RfidActivity activity = Robolectric.buildActivity(RfidActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("action 4", events.get(0));
        assertEquals(600, error.getCode());
    }

    @Test
    public void withNfcOffTheOverlayOffersTheSettingsUntilNfcIsOn() {
        nfc(false);
        RfidActivity activity = open();
        assertEquals(View.VISIBLE, view(R.id.overlayView).getVisibility());
        assertEquals("Settings", ((TextView) view(R.id.actionButton)).getText().toString());
        view(R.id.actionButton).performClick();
        // The button opens the system NFC settings screen.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        nfc(true);
        // The screen listens for the adapter-state broadcast and hides the overlay once NFC is on;
        // idle(0) lets the receiver run.
        context.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        idle(0);
        assertEquals(View.GONE, view(R.id.overlayView).getVisibility());
    }

    @Test
    public void theScreenShowsTheConfiguredStylesAndFailureImage() {
        ProcessingScreenConfig config = reader.getProcessingScreenConfig();
        // A builder of the current settings, applied back in finally so that later tests get them
        // unchanged.
        ProcessingScreenConfig.Builder original = config.toBuilder();
        Drawable failure = new ColorDrawable(Color.MAGENTA);
        try {
            RfidActivity activity = open();
            // Applied and broadcast while the screen is open: it repaints.
            config.toBuilder().withColorResource(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_BACKGROUND, 0xFF112233L)
                    .withColorResource(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, 0xFF00FF00L)
                    .withTextSize(RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_HINT_LABEL, 21)
                    .withDrawable(RfidProcessingScreenImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE, failure)
                    .applyAndBroadcast(context);
            idle(0);
            // The colour is given as the long 0xFF112233L and read back as an int colour.
            assertEquals(0xFF112233, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
            assertEquals(0xFF00FF00, ((TextView) view(R.id.resultLabel)).getCurrentTextColor());
            // The size 21 is in sp, so it is compared in pixels after scaling by the display
            // metrics.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, context.getResources().getDisplayMetrics()),
                    ((TextView) view(R.id.hintLabel)).getTextSize(), 0.01);
            // A chip without the files asked for refuses them (6A82): a final failure, shown with the image set.
            hold(StandInChip.present(new HashMap<>()));
            await(() -> view(R.id.result_panel).getVisibility() == View.VISIBLE);
            // The configured failure drawable object itself is shown.
            assertSame(failure, ((ImageView) view(R.id.resultImage)).getDrawable());
            assertTrue(((TextView) view(R.id.resultLabel)).getText().toString()
                    .endsWith(FieldNameLabels.describeField(context, 0x80006A82)));
            // Runs the 2 s after which the earlier tests see a failing screen end, before the
            // config is restored.
            idle(2000);
        } finally {
            original.apply();
        }
    }
}
