/*
 * Drives the camera scanner screen (CaptureActivity3, launched through ScannerTest) with an
 * OnlineProcessingConfig aimed at a local OnlineServer. It checks which images are sent and which
 * completion actions reach the app. setUp reuses ScannerTest's setup, takes a free port and sets
 * the scenario config and the reader's functionality flags. tearDown stops the server and resets
 * those flags, because the reader is a singleton. server.hold() and release() keep the answer
 * pending so the screen can be checked meanwhile, and the sent JSON is read back through
 * InputParamsBuilder.lastRequest.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.assertPosition;
import static com.ralnevio.documentreader.api.ReaderTest.await;
import static com.ralnevio.documentreader.api.ScannerTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import online.OnlineProcessingConfig;
import online.OnlineServer;
import processing.InputParamsBuilder;

/** The scanner with online processing: its pages go to the online stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineScannerTest {
    final ScannerTest scanner = new ScannerTest();
    final DocumentReaderImpl reader = scanner.reader;
    OnlineProcessingConfig config;
    OnlineServer server;

    @Before
    public void setUp() throws Exception {
        scanner.setUp();
        // Port 0 asks the OS for a free port; try-with-resources closes the socket at once so the
        // OnlineServer can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            config = new OnlineProcessingConfig("http://127.0.0.1:" + socket.getLocalPort() + "/api/process");
        }
        config.processParams.scenario = "Capture";
        server = new OnlineServer(config.url);
        // What showScanner(context, config, completion) does before it starts the screen; mode 0 takes a picture of
        // each page the device locates.
        ScenarioSettings.setConfig(config);
        reader.getFunctionality().locateMode = true;
        // Two pages have to be captured before the scan sends its pictures.
        reader.getFunctionality().maxPages = 2;
    }

    @After
    public void tearDown() {
        server.stop();
        reader.clearCallbacks();
        reader.getFunctionality().locateMode = false;
        reader.getFunctionality().maxPages = 0;
    }

    /** The images of the last request sent to the server. */
    static JSONArray sentImages() throws Exception {
        return new JSONObject((String) InputParamsBuilder.lastRequest).getJSONArray("images");
    }

    @Test
    public void twoPagePicturesAreProcessedOnTheServer() throws Exception {
        // The server keeps the request unanswered until release(), so the in-progress state can be
        // observed.
        server.hold();
        CaptureActivity3 activity = scanner.launch();
        boolean[] progressShown = {false};
        // Wraps the scanner's own recording so that each action 7 also samples whether the upload
        // progress view is visible at that moment.
        reader.setPendingCallback((action, results, error) -> {
            progressShown[0] |= action == 7 && activity.findViewById(R.id.scanner_upload_progress).getVisibility() == View.VISIBLE;
            scanner.calls.add(new ReaderTest.Call(action, results, error));
        });
        run(() -> scanner.got(7));
        assertTrue(progressShown[0]);
        server.release();
        run(() -> scanner.got(0));
        assertEquals(2, sentImages().length());
        assertEquals(0, scanner.last().action);
        assertEquals(2, scanner.last().results.positions.size());
        // The second page keeps index 1 and the card's box as found in its picture.
        assertEquals(1, scanner.last().results.positions.get(1).pageIndex);
        assertPosition(scanner.last().results.positions.get(1), 30, 20, 119, 74);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultImagesOfTheCoreAreProcessedOnTheServer() throws Exception {
        // Mode 1 sends the core's result images instead of camera pictures, so locating is turned
        // off.
        config.processingMode = 1;
        reader.getFunctionality().locateMode = false;
        CaptureActivity3 activity = scanner.launch();
        run(() -> scanner.got(0));
        // The core's page image (PNG; page pictures would be in the config's JPEG) went to the server.
        byte[] sent = Base64.decode(sentImages().getJSONObject(0).getString("image"), Base64.DEFAULT);
        // The second byte of a PNG signature is 'P', while a JPEG begins 0xFF 0xD8, so this byte
        // tells the two formats apart.
        assertEquals('P', sent[1]);
        assertEquals(1, sentImages().length());
        assertPosition(scanner.last().results.positions.get(0), 30, 20, 119, 74);
        // An action 7 was reported in this mode too, and the screen closed by itself.
        assertTrue(scanner.got(7) && activity.isFinishing());
    }

    @Test
    public void skipAfterOnePageSendsThatPage() throws Exception {
        CaptureActivity3 activity = scanner.launch();
        // Waits until the status line asks for the next page: the first page is captured, and skip
        // can cut the two-page scan short.
        run(() -> scanner.context.getString(StringIds.nextPage).equals(scanner.text(activity, R.id.scanner_result_status)));
        View skip = activity.findViewById(ViewIds.skipButton);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        run(() -> scanner.got(0));
        assertTrue(scanner.got(7));
        // Only the one captured page is sent, and the result has one position.
        assertEquals(1, sentImages().length());
        assertEquals(1, scanner.last().results.positions.size());
        assertPosition(scanner.last().results.positions.get(0), 30, 20, 119, 74);
    }

    @Test
    public void stoppedServerEndsTheScanWithTheError() {
        // Stopped before launch, so nothing listens on the port and the upload cannot connect.
        server.stop();
        reader.getFunctionality().maxPages = 1;
        scanner.launch();
        // The connection failure reaches the app as action 4, and its error carries a message.
        run(() -> scanner.got(4));
        assertTrue(scanner.got(7));
        assertTrue(scanner.last().error.getMessage() != null);
    }

    @Test
    public void answerAfterCloseIsDropped() throws Exception {
        reader.getFunctionality().maxPages = 1;
        server.hold();
        CaptureActivity3 activity = scanner.launch();
        run(() -> scanner.got(7));
        // Closing while the answer is held reports action 3 at once.
        activity.findViewById(ViewIds.closeButton).performClick();
        assertEquals(3, scanner.last().action);
        server.release();
        // lastResponse being set shows that the server's answer was read after the close.
        await(() -> InputParamsBuilder.lastResponse != null);
        // The answer is handed on right after it is read.
        Thread.sleep(300);
        // Runs the main looper so that any handoff queued by the late answer is processed before
        // the checks below.
        run(() -> true);
        assertEquals(3, scanner.last().action);
        // The late answer added no completion and stored no result on the reader.
        assertNull(reader.currentResult);
    }
}
