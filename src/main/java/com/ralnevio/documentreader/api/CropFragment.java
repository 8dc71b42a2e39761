/*
 * Lets the user adjust four crop corners over the reader's current page image. onCreate takes the
 * bitmap from the reader singleton and the corners from saved state, else from the first detected
 * position. CropView maps the corners between bitmap and view pixels with a fitted matrix and its
 * inverse, draws them and moves them while dragged, writing into the shared corners array.
 * getCropPoints then hands the corners back in bitmap pixels. Without a page both bitmap and
 * corners stay null, so the view draws nothing and ignores touches.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import results.DocumentPosition;
import results.DocumentReaderResults;

/**
 * Shows the page image of the reader's current result with four corner handles that the user drags. The corners
 * start at the document's detected position, or at the image's corners when none was found, and outlive a rotation.
 */
public class CropFragment extends Fragment {
    /**
     * Bundle key under which the corner array survives the fragment being recreated.
     */
    private static final String CORNERS = "corners";
    private Bitmap bitmap;
    /** x, y of each corner in bitmap pixels: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    private float[] corners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        // The page is only taken when the reader holds a result; otherwise bitmap stays null and
        // corners are never set.
        bitmap = reader.currentResult != null ? reader.currentPage : null;
        if (bitmap == null)
            return;
        // Saved corners win over detected ones, so edits made before a rotation are kept.
        corners = savedInstanceState != null ? savedInstanceState.getFloatArray(CORNERS) : null;
        if (corners == null)
            corners = startCorners(reader.currentResult);
    }

    private float[] startCorners(DocumentReaderResults results) {
        // Only the first detected position is used; positions itself is dereferenced, so it must
        // not be null.
        DocumentPosition p = results.positions.isEmpty() ? null : results.positions.get(0);
        if (p == null || p.topLeft == null || p.topRight == null || p.bottomRight == null || p.bottomLeft == null) {
            // The fallback uses the last pixel index: a 1000×600 page gives (0,0), (999,0),
            // (999,599), (0,599), the same bounds the drag clamps to.
            float right = bitmap.getWidth() - 1, bottom = bitmap.getHeight() - 1;
            return new float[]{0, 0, right, 0, right, bottom, 0, bottom};
        }
        return new float[]{p.topLeft.x, p.topLeft.y, p.topRight.x, p.topRight.y,
                p.bottomRight.x, p.bottomRight.y, p.bottomLeft.x, p.bottomLeft.y};
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new CropView(inflater.getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no page, null is stored; on restore onCreate returns before reading it.
        outState.putFloatArray(CORNERS, corners);
    }

    /** The corners in bitmap pixels by index (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left); null without a page. */
    public Map<Integer, PointF> getCropPoints() {
        if (corners == null)
            return null;
        // Fresh PointF objects are built each call, so changing them does not move the handles.
        Map<Integer, PointF> points = new HashMap<>();
        for (int i = 0; i < 4; i++)
            points.put(i, new PointF(corners[2 * i], corners[2 * i + 1]));
        return points;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Draws the page fitted into the view, the crop outline and the handles; a touch near a handle drags it. */
    class CropView extends View {
        /** Bitmap pixels to view pixels, and back. */
        final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float handleRadius, touchRadius;
        /**
         * Index of the handle being dragged, or -1 when no drag is in progress.
         */
        private int dragged = -1;

        CropView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            // The touch radius is four times the drawn radius so a fingertip can grab a handle
            // without hitting its small circle.
            handleRadius = 10 * density;
            touchRadius = 40 * density;
            paint.setColor(ThemeUtils.getDefaultColor(context));
            paint.setStrokeWidth(ThemeUtils.getLineWidthPx(context));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (bitmap == null)
                return;
            // CENTER keeps the aspect ratio: a 2000×1000 bitmap in a 1000×1000 view scales by 0.5
            // and is offset 250 px down, filling 0..1000 × 250..750.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // The inverse turns touch positions back into bitmap pixels; both matrices stay
            // identity until the first layout.
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null)
                return;
            canvas.drawBitmap(bitmap, toView, null);
            // Cloned so mapping to view pixels leaves the stored bitmap coordinates untouched.
            float[] p = corners.clone();
            toView.mapPoints(p);
            for (int i = 0; i < 4; i++) {
                // Wrapping 3 back to 0 draws the closing edge from bottom-left to top-left.
                int next = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * next], p[2 * next + 1], paint);
                canvas.drawCircle(p[2 * i], p[2 * i + 1], handleRadius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null)
                return false;
            float[] at = {event.getX(), event.getY()};
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = nearestHandle(at[0], at[1]);
                    // A down away from every handle returns false, so this view gets no further
                    // events of that gesture.
                    return dragged >= 0;
                case MotionEvent.ACTION_MOVE:
                    if (dragged < 0)
                        return false;
                    // The corner follows the finger, kept on the page.
                    toBitmap.mapPoints(at);
                    // Clamped to 0..width-1 and 0..height-1, matching the fallback corners'
                    // bounds.
                    corners[2 * dragged] = Math.max(0, Math.min(at[0], bitmap.getWidth() - 1));
                    corners[2 * dragged + 1] = Math.max(0, Math.min(at[1], bitmap.getHeight() - 1));
                    invalidate();
                    return true;
                default:
                    // Up, cancel and every other action end the drag.
                    dragged = -1;
                    return true;
            }
        }

        /** The handle within reach of a touch at x, y (view pixels), the nearest one first; -1 when none is. */
        private int nearestHandle(float x, float y) {
            float[] p = corners.clone();
            toView.mapPoints(p);
            int nearest = -1;
            // Starting at touchRadius admits only handles within reach; with <= a tie goes to the
            // higher index.
            float best = touchRadius;
            for (int i = 0; i < 4; i++) {
                float distance = (float) Math.hypot(p[2 * i] - x, p[2 * i + 1] - y);
                if (distance <= best) {
                    best = distance;
                    nearest = i;
                }
            }
            return nearest;
        }
    }
}
