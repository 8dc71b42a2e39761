/*
 * Robolectric tests for manual cropping on the reader singleton. openCrop first recognizes a
 * synthetic card whose document spans (10,20)-(60,50); startManualCrop then launches
 * CropImageActivity, and the test builds that screen from the recorded intent. Corners are moved
 * by touch events mapped through the view's toView matrix, and the crop, close or back button ends
 * the flow through listener. setUp turns manualCrop on, and tearDown clears it along with the last
 * result and page, because the singleton carries them into the next test.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.await;
import static com.ralnevio.documentreader.api.ReaderTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import completion.CompletionListener;
import requests.RecognizeRequest;
import results.DocumentPosition;
import results.DocumentReaderResults;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    final Application app = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    final List<ReaderTest.Call> calls = new ArrayList<>();
    /**
     * Each completion is stored as a ReaderTest.Call holding its action, results and error.
     */
    final CompletionListener listener = (action, results, error) -> calls.add(new ReaderTest.Call(action, results, error));

    @Before
    public void setUp() {
        CoreWrapper.createInstance();
        // startManualCrop refuses unless this is true; see
        // refusesWithoutManualCropOrLastResultOrReadyReader.
        reader.processParams().manualCrop = true;
    }

    @After
    public void tearDown() {
        reader.processParams().manualCrop = null;
        // Clears the last recognition, so a later test cannot crop a stale result.
        reader.currentResult = null;
        reader.currentPage = null;
    }

    /** A recognition of a page whose document spans (10,20)-(60,50), then the crop screen on it. */
    ActivityController<CropImageActivity> openCrop() {
        List<ReaderTest.Call> recognised = new ArrayList<>();
        reader.processSingleBitmapRequest(new RecognizeRequest(card(10, 20, 60, 50)),
                (action, results, error) -> recognised.add(new ReaderTest.Call(action, results, error)));
        // The crop needs the recognition's result, so the test waits for it before starting the
        // crop.
        await(() -> !recognised.isEmpty());
        reader.startManualCrop(app, listener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CropImageActivity> screen = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        // Runs the main-looper work posted while the fragment is set up, so its crop points exist
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static CropFragment fragment(CropImageActivity activity) {
        return (CropFragment) activity.getSupportFragmentManager().findFragmentByTag("cropFragmentTag");
    }

    /** Drags a corner's handle by dx, dy view pixels, as a finger would. */
    static void drag(CropFragment fragment, int corner, float dx, float dy) {
        CropFragment.CropView view = (CropFragment.CropView) fragment.getView();
        PointF point = fragment.getCropPoints().get(corner);
        float[] at = {point.x, point.y};
        // getCropPoints are in image coordinates; toView maps them to the view's touch
        // coordinates, in place.
        view.toView.mapPoints(at);
        long t = SystemClock.uptimeMillis();
        // Down, move and up 10 ms apart at the same handle: the move is what shifts the corner,
        // and the up ends the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
    }

    @Test
    public void cropRecognisesTheCornersTheUserSet() {
        ActivityController<CropImageActivity> screen = openCrop();
        CropFragment fragment = fragment(screen.get());
        // Corner 0 is top-left and corner 2 is bottom-right, both taken from the recognized
        // document's bounds.
        assertEquals(new PointF(10, 20), fragment.getCropPoints().get(0));
        assertEquals(new PointF(60, 50), fragment.getCropPoints().get(2));
        // Dragging up and to the left in view pixels moves corner 0 below (10,20) in image
        // coordinates, which the next assertions check.
        drag(fragment, 0, -30, -25);
        Map<Integer, PointF> set = fragment.getCropPoints();
        assertTrue(set.get(0).x < 10 && set.get(0).y < 20);
        // Kept so the test can show that cropping starts a new session.
        UUID session = reader.sessionId;

        screen.get().findViewById(R.id.cropButton).performClick();
        await(() -> !calls.isEmpty());
        assertEquals(0, calls.get(0).action);
        DocumentPosition position = calls.get(0).results.positions.get(0);
        // The result's corners are ints: a dragged corner of (4.7, 3.2) comes back as (4, 3),
        // truncated by the cast. The undragged corners keep x 60 and y 50.
        assertEquals((int) set.get(0).x, position.topLeft.x);
        assertEquals((int) set.get(0).y, position.topLeft.y);
        assertEquals(60, position.topRight.x);
        assertEquals(60, position.bottomRight.x);
        assertEquals(50, position.bottomLeft.y);
        assertNotEquals(session, reader.sessionId);
        assertNull(reader.getSessionRecord().configHolder);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void closeAndBackCancel() {
        CropImageActivity closed = openCrop().get();
        closed.findViewById(R.id.closeButton).performClick();
        CropImageActivity backed = openCrop().get();
        backed.onBackPressed();
        // Close and back each end the flow once with action 3, so two cancelled screens give
        // exactly two calls.
        assertEquals(2, calls.size());
        assertEquals(3, calls.get(0).action);
        assertEquals(3, calls.get(1).action);
        assertTrue(closed.isFinishing() && backed.isFinishing());
    }

    @Test
    public void refusesWithoutManualCropOrLastResultOrReadyReader() {
        reader.manualCrop(app, listener);
        // manualCrop reports a reader that is not ready before returning, which is why the call
        // can be removed at once.
        assertEquals("Document Reader is not ready", calls.remove(0).error.getMessage());

        reader.processParams().manualCrop = false;
        reader.currentResult = new DocumentReaderResults();
        reader.startManualCrop(app, listener);
        reader.processParams().manualCrop = true;
        reader.currentResult = null;
        reader.startManualCrop(app, listener);
        // startManualCrop posts its refusals to the main looper, so nothing arrives until the
        // looper is idled.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The refusals come in order: first the manualCrop setting, then the empty last result,
        // each with action 4.
        assertEquals(4, calls.get(0).action);
        assertEquals("ManualCrop setting is not turn on in the processParams", calls.get(0).error.getMessage());
        assertEquals(4, calls.get(1).action);
        assertEquals("Latest document reader results are empty", calls.get(1).error.getMessage());
        // Neither refusal starts the crop screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rotationKeepsTheFragmentAndItsCorners() {
        ActivityController<CropImageActivity> screen = openCrop();
        drag(fragment(screen.get()), 2, 20, 15);
        Map<Integer, PointF> set = fragment(screen.get()).getCropPoints();

        // Switches resources to landscape, so configurationChange recreates the screen in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(app.getResources().getConfiguration());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, screen.get().getResources().getConfiguration().orientation);
        // Only one fragment after recreation shows the restored fragment is reused rather than a
        // second one added.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(set, fragment(screen.get()).getCropPoints());
    }
}
