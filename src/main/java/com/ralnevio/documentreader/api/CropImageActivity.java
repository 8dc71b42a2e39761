/*
 * Shows a bitmap in a CropFragment where the user places four corners, then sends a copy of the
 * bitmap with those corners for processing and finishes with the outcome. The corners travel in
 * the session record's configHolder: they are set just before processing and cleared in the
 * completion callback. Closing and going back both report code 3 through DocumentReaderImpl.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Map;

import app.camera.ImmersiveActivity;

import processing.ImageParams;
import processing.ProcessRequest;

import results.DocumentPosition;
import results.DocumentReaderResults;
import results.Point2;

import completion.CompletionListener;

import errors.CaptureError;

public class CropImageActivity extends ImmersiveActivity {
    private CropFragment cropFragment;
    /**
     * Made visible while processing runs and hidden again in the completion callback.
     */
    private View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCrop);

        overlayView = findViewById(IdRes.overlay);
        ProgressBar spinner = findViewById(IdRes.progressBar);
        spinner.getIndeterminateDrawable().setColorFilter(ThemeUtils.getBackgroundColor(this), PorterDuff.Mode.SRC_ATOP);

        // A non-positive value keeps the layout's own spinner size. The spinner's parent must be a
        // RelativeLayout, or the cast below throws.
        int spinnerSize = ThemeUtils.getStrokeWidthPx(this);
        if (spinnerSize > 0) {
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) spinner.getLayoutParams());
            lp.width = spinnerSize;
            lp.height = spinnerSize;

            spinner.setLayoutParams(lp);
        }

        // Restore fragment if exists, or create an instance otherwise.
        FragmentManager fm = getSupportFragmentManager();
        // Looking up the tag first keeps a recreated activity from adding a second fragment on top
        // of the one the system restored.
        cropFragment = (CropFragment) fm.findFragmentByTag("cropFragmentTag");
        if (cropFragment == null) {
            cropFragment = new CropFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(IdRes.fragmentContainer, cropFragment, "cropFragmentTag");
            ft.commit();
        }
    }

    /**
     * Finishes through finishWithError with code 3 and no error details.
     */
    public void onCloseButtonClicked(View view) {
        DocumentReaderImpl.getInstance().finishWithError(this, 3, null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity itself; only the notification with code 3
        // follows.
        super.onBackPressed();
        DocumentReaderImpl.getInstance().notifyError(3, null);
    }

    public void onCropButtonClicked(View view) {
        Map<Integer, PointF> coordinates = cropFragment.getCropPoints();
        // Returns silently until the fragment has both crop points and a bitmap.
        if (coordinates == null || cropFragment.getBitmap() == null) {
            return;
        }

        overlayView.setVisibility(View.VISIBLE);

        final ImageParams settings = createCropSettings();
        DocumentReaderImpl.getInstance().startNewSession();
        // The corners are written after startNewSession and before the ProcessRequest reads
        // getSessionRecord(), so the request carries them.
        applyCornerPoints(coordinates);
        // The copy keeps the source's config and mutability, so processing works on its own
        // bitmap, independent of the one the fragment shows.
        final Bitmap bitmap = cropFragment.getBitmap().copy(cropFragment.getBitmap().getConfig(), cropFragment.getBitmap().isMutable());
        DocumentReaderImpl.getInstance().processBitmapPayload(bitmap,
                new ProcessRequest(settings, DocumentReaderImpl.getInstance().getSessionRecord()),
                new CompletionListener() {
                    @Override
                    public void onCompleted(int action, DocumentReaderResults results, CaptureError error) {
                        overlayView.setVisibility(View.GONE);
                        // Clearing configHolder keeps these corners out of any later request built
                        // on the same session record.
                        DocumentReaderImpl.getInstance().getSessionRecord().configHolder = null;
                        DocumentReaderImpl.getInstance().finishWithResult(CropImageActivity.this, action, results, error);
                    }
                });
    }

    private ImageParams createCropSettings() {
        Bitmap bitmap = this.cropFragment.getBitmap();
        // The width and height come from the fragment's bitmap, and rotation is fixed at 0.
        ImageParams settings = new ImageParams(bitmap.getWidth(), bitmap.getHeight(), 0xFE);
        settings.rotation = 0;
        return settings;
    }

    /**
     * Keys 0 to 3 map to top-left, top-right, bottom-right and bottom-left in that order. A
     * missing key makes get return null and throws NullPointerException. The int casts truncate,
     * so 12.7 becomes 12.
     */
    private void applyCornerPoints(Map<Integer, PointF> coordinates) {
        DocumentPosition positions = new DocumentPosition();
        positions.topLeft = new Point2();
        positions.topRight = new Point2();
        positions.bottomRight = new Point2();
        positions.bottomLeft = new Point2();
        positions.topLeft.x = (int) coordinates.get(0).x;
        positions.topLeft.y = (int) coordinates.get(0).y;
        positions.topRight.x = (int) coordinates.get(1).x;
        positions.topRight.y = (int) coordinates.get(1).y;
        positions.bottomRight.x = (int) coordinates.get(2).x;
        positions.bottomRight.y = (int) coordinates.get(2).y;
        positions.bottomLeft.x = (int) coordinates.get(3).x;
        positions.bottomLeft.y = (int) coordinates.get(3).y;

        DocumentReaderImpl.getInstance().getSessionRecord().configHolder = positions;
    }
}
