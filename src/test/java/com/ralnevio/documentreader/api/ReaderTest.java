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
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 230, 230));
        for (int y = top; y <= bottom; y++)
            for (int x = left; x <= right; x++)
                bitmap.setPixel(x, y, Color.rgb(30, 30, 60));
        return bitmap;
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    static void assertPosition(DocumentPosition position, int left, int top, int right, int bottom) {
        assertEquals(left, position.topLeft.x);
        assertEquals(top, position.topLeft.y);
        assertEquals(right, position.bottomRight.x);
        assertEquals(bottom, position.bottomRight.y);
    }

    @Test
    public void recognisesTwoBitmaps() {
        reader.processBitmapRequest(new RecognizeRequest(new Bitmap[]{card(10, 20, 60, 50), card(30, 5, 100, 80)}), listener);
        await(() -> !calls.isEmpty());
        assertEquals(0, calls.get(0).action);
        assertEquals(2, calls.get(0).results.positions.size());
        assertPosition(calls.get(0).results.positions.get(0), 10, 20, 60, 50);
        assertPosition(calls.get(0).results.positions.get(1), 30, 5, 100, 80);
        assertEquals(1, calls.get(0).results.positions.get(1).pageIndex);
    }
}
