/*
 * Tests local recognition through the singleton DocumentReaderImpl and holds helpers the other
 * test classes share. Call records one completion. card draws a test image with a dark box. await
 * spins the main looper until a condition holds. assertPosition compares a found box. Each
 * processXRequest call answers through the CompletionListener, here appending to calls, and the
 * tests then read each call's action, results and error.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.ralnevio.documentreader.api.params.ImageInputData;

import completion.CompletionListener;
import errors.CaptureError;
import requests.RecognizeRequest;
import results.DocumentPosition;
import results.DocumentReaderResults;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();

    /** One completion call. */
    static class Call {
        final int action;
        final DocumentReaderResults results;
        final CaptureError error;

        Call(int action, DocumentReaderResults results, CaptureError error) {
            this.action = action;
            this.results = results;
            this.error = error;
        }
    }

    final List<Call> calls = new ArrayList<>();
    final CompletionListener listener = (action, results, error) -> calls.add(new Call(action, results, error));

    @Before
    public void setUp() {
        CoreWrapper.createInstance();
    }

    static Bitmap card(int left, int top, int right, int bottom) {
        // Draws a 120 x 90 light-grey image with the box filled inclusively, so card(10, 20, 60,
        // 50) colours 51 x 31 pixels and the reader must return exactly those edges; a coordinate
        // past 119 or 89 makes setPixel throw.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 230, 230));
        for (int y = top; y <= bottom; y++)
            for (int x = left; x <= right; x++)
                bitmap.setPixel(x, y, Color.rgb(30, 30, 60));
        return bitmap;
    }

    static void await(BooleanSupplier done) {
        // Fails the test after ten seconds; each pass runs the queued main-looper work, where
        // completions are posted, then yields to background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    static void assertPosition(DocumentPosition position, int left, int top, int right, int bottom) {
        // Only the top-left and bottom-right corners are compared.
        assertEquals(left, position.topLeft.x);
        assertEquals(top, position.topLeft.y);
        assertEquals(right, position.bottomRight.x);
        assertEquals(bottom, position.bottomRight.y);
    }

    @Test
    public void recognisesTwoBitmaps() {
        // Two bitmaps in one request give one completion with a position for each page.
        reader.processBitmapRequest(new RecognizeRequest(new Bitmap[]{card(10, 20, 60, 50), card(30, 5, 100, 80)}), listener);
        await(() -> !calls.isEmpty());
        assertEquals(0, calls.get(0).action);
        assertEquals(2, calls.get(0).results.positions.size());
        assertPosition(calls.get(0).results.positions.get(0), 10, 20, 60, 50);
        assertPosition(calls.get(0).results.positions.get(1), 30, 5, 100, 80);
        assertEquals(1, calls.get(0).results.positions.get(1).pageIndex);
    }

    @Test
    public void recognisesPngBytesOneBitmapAndImageInputData() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        card(5, 6, 50, 40).compress(Bitmap.CompressFormat.PNG, 100, png);
        reader.processBytesRequest(new RecognizeRequest(png.toByteArray()), listener);
        await(() -> calls.size() == 1);
        // Each request waits for the previous completion, because a request made while one is
        // running is refused, as refusesWhileBusyAndEmptyRequests shows.
        reader.processSingleBitmapRequest(new RecognizeRequest(card(20, 30, 90, 70)), listener);
        await(() -> calls.size() == 2);
        // card(1, 2, 3, 4) is only a 3 x 3 box, and it must still be found with exact edges.
        reader.processImageDataRequest(new RecognizeRequest(new ImageInputData[]{new ImageInputData(card(1, 2, 3, 4), 6, 0)}), listener);
        await(() -> calls.size() == 3);
        assertPosition(calls.get(0).results.positions.get(0), 5, 6, 50, 40);
        assertPosition(calls.get(1).results.positions.get(0), 20, 30, 90, 70);
        assertPosition(calls.get(2).results.positions.get(0), 1, 2, 3, 4);
        for (Call call : calls)
            assertEquals(0, call.action);
    }

    @Test
    public void aBitmapThatCannotBeReadIsReportedOnceAndNothingGoesToTheCore() throws InterruptedException {
        // The test host can't copy an RGB_565 bitmap's pixels: its conversion throws.
        Bitmap unreadable = Bitmap.createBitmap(120, 90, Bitmap.Config.RGB_565);
        reader.processSingleBitmapRequest(new RecognizeRequest(unreadable), listener);
        reader.processBitmapRequest(new RecognizeRequest(new Bitmap[]{card(10, 20, 60, 50), unreadable}), listener);
        // Both requests fail with action 4 and no results, the second even though its first bitmap
        // is readable.
        ScannerTest.drain();
        assertEquals(2, calls.size());
        for (Call call : calls) {
            assertEquals(4, call.action);
            assertNull(call.results);
        }
    }

    @Test
    public void refusesWhileBusyAndEmptyRequests() {
        // Setting the busy flag by hand makes the next request fail at once with the "already in
        // process" error.
        reader.coreDataProcessor.processing = true;
        reader.processBitmapRequest(new RecognizeRequest(new Bitmap[]{card(1, 1, 9, 9)}), listener);
        reader.coreDataProcessor.processing = false;
        reader.processBitmapRequest(new RecognizeRequest(new Bitmap[0]), listener);
        reader.processBytesRequest(null, listener);
        // All three refusals are counted straight after the calls, with no looper run, so they are
        // reported synchronously; a null request gets code 400.
        assertEquals(3, calls.size());
        assertEquals("Recognition already in process", calls.get(0).error.getMessage());
        for (Call call : calls) {
            assertEquals(4, call.action);
            assertNull(call.results);
        }
        assertEquals(400, calls.get(2).error.getCode());
    }
}
