/*
 * Runs recognition with an online config: each processXRequest call sends its images as JSON to an
 * OnlineServer on a free local port and answers through a CompletionListener. listener records
 * each call and whether it ran on the main looper. online() attaches the config and clears those
 * records, and awaitAnswer() checks the expected pair of calls: an immediate action 7, then the
 * answer. The last test calls InputParamsBuilder directly to check the JSON fields and the image
 * encoding.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.assertPosition;
import static com.ralnevio.documentreader.api.ReaderTest.await;
import static com.ralnevio.documentreader.api.ReaderTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.ImageUtils;
import com.ralnevio.documentreader.api.params.ImageInputData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import completion.CompletionListener;
import online.OnlineProcessingConfig;
import online.OnlineServer;
import processing.InputParamsBuilder;
import processing.ProcessRequest;
import requests.RecognizeRequest;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    /** Each completion call, and whether it came on the main thread. */
    final List<ReaderTest.Call> calls = new ArrayList<>();
    final List<Boolean> onMain = new ArrayList<>();
    final CompletionListener listener = (action, results, error) -> {
        calls.add(new ReaderTest.Call(action, results, error));
        onMain.add(Looper.myLooper() == Looper.getMainLooper());
    };
    OnlineProcessingConfig config;

    @Before
    public void setUp() throws Exception {
        CoreWrapper.createInstance();
        try (ServerSocket socket = new ServerSocket(0)) {
            config = new OnlineProcessingConfig("http://127.0.0.1:" + socket.getLocalPort() + "/api/process");
        }
        // What recognize() does with a request's online config once the licence let it through.
        ScenarioSettings.setConfig(config);
    }

    @After
    public void tearDown() {
        reader.clearCallbacks();
    }

    /**
     * Clears the records before the request is sent: it is evaluated as the process call's
     * argument, so index 0 is always that request's first call.
     */
    RecognizeRequest online(RecognizeRequest request) {
        request.setOnlineConfig(config);
        calls.clear();
        onMain.clear();
        return request;
    }

    /** (7, null, null) at once, then the server's answer on the main thread. */
    ReaderTest.Call awaitAnswer() {
        assertEquals(7, calls.get(0).action);
        assertNull(calls.get(0).results);
        // The answer is posted to the main looper, which ReaderTest.await runs on each pass, for
        // up to ten seconds.
        await(() -> calls.size() == 2);
        assertTrue(onMain.get(1));
        return calls.get(1);
    }

    @Test
    public void recognisesBitmapsBytesAndImageDataOnTheServer() throws Exception {
        // The server listens on the config's URL and is stopped in finally, so the port is freed
        // even if an assertion fails.
        OnlineServer server = new OnlineServer(config.url);
        try {
            reader.processBitmapRequest(online(new RecognizeRequest(new Bitmap[]{card(10, 20, 60, 50), card(30, 5, 100, 80)})), listener);
            ReaderTest.Call call = awaitAnswer();
            assertEquals(0, call.action);
            assertEquals(2, call.results.positions.size());
            assertPosition(call.results.positions.get(0), 10, 20, 60, 50);
            assertPosition(call.results.positions.get(1), 30, 5, 100, 80);
            // Page indexes follow the order of the bitmaps in the request.
            assertEquals(1, call.results.positions.get(1).pageIndex);

            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The image is JPEG at quality 90, and the box edges must still come back exactly
            // after the lossy compression.
            card(17, 9, 93, 70).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            reader.processBytesRequest(online(new RecognizeRequest(jpeg.toByteArray())), listener);
            call = awaitAnswer();
            assertEquals(0, call.action);
            assertEquals(1, call.results.positions.size());
            assertPosition(call.results.positions.get(0), 17, 9, 93, 70);

            Bitmap raw = card(40, 30, 110, 85);
            // Mixes a bitmap entry with a raw-pixel entry built from toByteArray plus width and
            // height; the second entry's trailing 1 matches the page index asserted below.
            reader.processImageDataRequest(online(new RecognizeRequest(new ImageInputData[]{new ImageInputData(card(5, 5, 50, 40), 6, 0),
                    new ImageInputData(ImageUtils.toByteArray(raw), raw.getWidth(), raw.getHeight(), 0, 6, 1)})), listener);
            call = awaitAnswer();
            assertEquals(0, call.action);
            assertEquals(2, call.results.positions.size());
            assertPosition(call.results.positions.get(0), 5, 5, 50, 40);
            assertPosition(call.results.positions.get(1), 40, 30, 110, 85);
            assertEquals(1, call.results.positions.get(1).pageIndex);
        } finally {
            server.stop();
        }
    }

    @Test
    public void stoppedServerReportsAnError() throws Exception {
        // Stopped as soon as it is made, so the port is closed and the post fails to connect.
        new OnlineServer(config.url).stop();
        reader.processBitmapRequest(online(new RecognizeRequest(new Bitmap[]{card(10, 20, 60, 50)})), listener);
        ReaderTest.Call call = awaitAnswer();
        // The failure still follows the immediate action 7 and arrives on the main thread, as
        // action 4 with an error and no results.
        assertEquals(4, call.action);
        assertNull(call.results);
        assertNotNull(call.error);
    }

    @Test
    public void emptyRequestIsRefusedAndNothingSent() {
        // An empty image array is refused before any network work: exactly one call after one
        // looper run, with code 400, and no request built.
        reader.processImageDataRequest(online(new RecognizeRequest(new ImageInputData[0])), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertEquals(4, calls.get(0).action);
        assertEquals(400, calls.get(0).error.getCode());
        assertNull(InputParamsBuilder.lastRequest);
    }

    @Test
    public void requestJsonCarriesParamsContextAndImagesInTheConfigsFormat() throws Exception {
        // png and Locate override the config's defaults in what is built.
        config.imageFormat = "png";
        config.processParams.scenario = "Locate";
        JSONObject context = new JSONObject().put("tag", "t1");
        ProcessRequest command = new ProcessRequest(config.getProcessParams(), null);
        String sent = InputParamsBuilder.fromImageInputData(command, context, config,
                new ImageInputData[]{new ImageInputData(card(1, 2, 3, 4), 5, 3)});
        // The builder both returns the JSON string and keeps it in lastRequest, which the other
        // tests read back.
        assertEquals(InputParamsBuilder.lastRequest, sent);
        JSONObject json = new JSONObject(sent);
        assertEquals("Locate", json.getJSONObject("processParam").getString("scenario"));
        assertEquals("t1", json.getJSONObject("context").getString("tag"));
        JSONObject image = json.getJSONArray("images").getJSONObject(0);
        assertEquals(5, image.getInt("light"));
        assertEquals(3, image.getInt("pageIndex"));
        byte[] file = Base64.decode(image.getString("image"), Base64.DEFAULT);
        // 0x89 followed by 'P' begins the PNG signature, so the configured png format was used.
        assertEquals((byte) 0x89, file[0]);
        assertEquals('P', file[1]);
        // The bitmap is sent at full size; card() always makes a 120 x 90 image.
        assertEquals(120, BitmapFactory.decodeByteArray(file, 0, file.length).getWidth());

        // Base64 strings go in as given, and each gets light 6 and its array position as page
        // index, so "BBBB" at index 1 gets page index 1.
        JSONArray images = new JSONObject(InputParamsBuilder.fromBase64Images(command, context, config,
                new String[]{"AAAA", "BBBB"})).getJSONArray("images");
        assertEquals("BBBB", images.getJSONObject(1).getString("image"));
        assertEquals(6, images.getJSONObject(1).getInt("light"));
        assertEquals(1, images.getJSONObject(1).getInt("pageIndex"));
    }
}
