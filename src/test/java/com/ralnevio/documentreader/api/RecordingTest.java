/*
 * Checks how a scan is recorded. With recordScanningProcess on, the scanner screen encodes preview
 * frames into a file in VideoDirectory's path and gives the session id and file to the
 * VideoListener. With backendProcessing set, a backend session must open first, and the video ends
 * up in the finalised package. The last test drives VideoRecordActivity through the Recording
 * subclass and its own FlowController. Because the encoder passes frames through unchanged, the
 * file's length and pixels can be checked directly.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.await;
import static com.ralnevio.documentreader.api.ScannerTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;

import com.ralnevio.core.DocumentFinder;
import com.ralnevio.core.ShadowNativeWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import app.camera.VideoRecordActivity;
import capture.DefaultCameraFragment;
import listeners.VideoListener;
import logging.VideoDirectory;
import video.FlowController;

/** The scan's video: recorded by the scanner, uploaded to a backend session, and encoded by VideoRecordActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /** The example card's preview frames: 160 x 100 NV21. */
    static final int FRAME = 160 * 100 * 3 / 2;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A ScannerTest is reused for its setUp, launch and recorded calls.
     */
    final ScannerTest scanner = new ScannerTest();
    final DocumentReaderImpl reader = scanner.reader;
    final AtomicInteger encoded = new AtomicInteger();
    final List<Object> videos = new ArrayList<>();
    /**
     * Appends the id and then the file, so videos.get(0) is the session id and videos.get(1) is
     * the file.
     */
    final VideoListener videoListener = (sessionId, video) -> videos.addAll(Arrays.asList(sessionId, video));

    @Before
    public void setUp() throws InterruptedException {
        scanner.setUp();
        // The device's H.264 encoder; this one passes each frame through, so the file holds the frames as given.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> {
            if (in.hasRemaining())
                encoded.incrementAndGet();
            out.put(in);
        }));
        VideoDirectory.setPath(folder.getRoot().getPath());
        reader.getFunctionality().recordScanningProcess = true;
        // What showScanner(context, completion, videoListener) does before it starts the screen.
        reader.videoListener = new WeakReference<>(videoListener);
        // Starts a session so that sessionId is set when the video is reported with it.
        reader.startNewSession();
    }

    @After
    public void tearDown() {
        reader.getFunctionality().recordScanningProcess = false;
        // Cleared because two tests set it on the shared process params.
        reader.processParams().backendProcessing = null;
    }

    File awaitVideo() {
        // Runs the looper through ScannerTest.run until the listener has fired.
        run(() -> !videos.isEmpty());
        assertEquals(reader.sessionId.toString(), videos.get(0));
        return (File) videos.get(1);
    }

    @Test
    public void scanIsRecordedUpright() throws Exception {
        scanner.launch();
        File video = awaitVideo();
        assertEquals(0, scanner.last().action);
        assertTrue(video.getParent().equals(folder.getRoot().getPath()) && encoded.get() > 0);
        // The file holds nothing but the frames: for example, 10 encoded frames make 240000 bytes.
        assertEquals(encoded.get() * (long) FRAME, video.length());
        // The back camera is mounted at 90°: in the portrait screen the card stands upright in a 100 x 160 video.
        byte[] first = Files.readAllBytes(video.toPath());
        // Reads the file's first frame as a 100-wide, 160-high image, and the card found in it
        // must be the card turned into portrait.
        JSONObject card = DocumentFinder.find(DocumentFinder.lumaOfNv21(first, 100, 160), 100, 160, 0);
        assertEquals("{\"x\":25,\"y\":30}", card.getJSONObject("topLeft").toString());
        assertEquals("{\"x\":79,\"y\":119}", card.getJSONObject("bottomRight").toString());
    }

    @Test
    public void backendSessionOpensFirstAndGetsTheVideoBeforeTheScanCompletes() throws Exception {
        reader.processParams().backendProcessing = new JSONObject().put("serviceURL", "http://127.0.0.1:9/backend");
        List<JSONObject> packages = new ArrayList<>();
        reader.setPendingCallback((action, results, error) -> {
            // Saves the core's finalised package at each completion, so the last entry shows what
            // had been packed by then.
            packages.add(ShadowNativeWrapper.getFinalizedPackage());
            scanner.calls.add(new ReaderTest.Call(action, results, error));
        });
        CaptureActivity3 activity = scanner.launch();
        run(() -> scanner.got(0));
        List<String> log = ShadowLog.getLogsForTag("DocumentReader").stream().map(item -> item.msg).collect(Collectors.toList());
        // The session-opened line must come before the first frame-recognition line; indexOf gives
        // -1 when a line is missing, hence the opened >= 0 check.
        int opened = log.indexOf("startBackendSession completed"), firstFrame = log.indexOf("Recognize frame");
        assertTrue(opened >= 0 && opened < firstFrame);
        // The video was delivered, and uploaded into the package finalised, before the completion came.
        File video = (File) videos.get(1);
        JSONObject item = packages.get(packages.size() - 1).getJSONArray("items").getJSONObject(0);
        assertEquals("processingVideo", item.getString("dataName"));
        // The packed item's size matches the recorded file on disk.
        assertEquals(video.length(), item.getLong("sizeBytes"));
        assertEquals(0, scanner.last().action);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backendSessionRefusedEndsTheScan() throws Exception {
        // A backendProcessing object with no serviceURL makes opening the session fail with code
        // 400, and the screen closes.
        reader.processParams().backendProcessing = new JSONObject();
        CaptureActivity3 activity = Robolectric.buildActivity(CaptureActivity3.class).setup().get();
        run(() -> !scanner.calls.isEmpty());
        assertEquals(4, scanner.last().action);
        assertEquals(400, scanner.last().error.getCode());
        assertTrue(activity.isFinishing());
    }

    /** A screen that records what its camera shows. */
    public static class Recording extends VideoRecordActivity {
        /**
         * A field so a test can change the camera's frame height while recording.
         */
        int frameHeight = 100;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(savedInstanceState);
            // Replaces the camera fragment made by super.onCreate with one that reports 160 x
            // frameHeight frames.
            cameraFragment = new DefaultCameraFragment() {
                @Override
                public int getFrameWidth() {
                    return 160;
                }

                @Override
                public int getFrameHeight() {
                    return frameHeight;
                }
            };
        }

        /**
         * Sets what startEncoding reads (the encoder, rotation 0 and the recording flag) before
         * calling it.
         */
        void start(FlowController encoder) {
            this.encoder = encoder;
            videoRotation = 0;
            recording = true;
            startEncoding();
        }
    }

    @Test
    public void videoRecordActivityEncodesFramesOfItsSizeUntilFinished() {
        Recording activity = Robolectric.buildActivity(Recording.class).setup().get();
        File file = new File(folder.getRoot(), "screen.mp4");
        List<Integer> finished = new ArrayList<>();
        FlowController encoder = new FlowController(file, 100000, 20);
        encoder.setOnFinishedListener((status, path) -> finished.add(status));
        activity.start(encoder);
        activity.onFrame(new byte[FRAME]);
        activity.onFrame(new byte[FRAME]);
        // The camera now gives 160 x 120 frames: same width, another height.
        activity.frameHeight = 120;
        activity.onFrame(new byte[160 * 120 * 3 / 2]);
        // A finishActivity broadcast sent to the app's own package closes the screen and ends the
        // encoding.
        scanner.context.sendBroadcast(new Intent("finishActivity").setPackage(scanner.context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        await(() -> !finished.isEmpty());
        assertEquals(0, (int) finished.get(0));
        // Only the two 160 x 100 frames were written and the 160 x 120 frame was dropped, so the
        // file is 2 * 24000 = 48000 bytes.
        assertEquals(2L * FRAME, file.length());
    }
}
