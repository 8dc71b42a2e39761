/*
 * Inflates the capture overlay layout and puts a FrameView beneath its other views. It wires the
 * buttons and touches to the host's OverlayListener and turns the hints and buttons against the
 * orientation argument. The Activity then drives the overlay through package-private setters. Each
 * setter checks the views it touches for null, because the views are found only in onViewCreated
 * and onDestroyView clears them. FrameView works out the frame rectangle from its mode, aspect
 * ratio, margin and offsets; onDraw paints the overlay drawable, the frame, the focus ring and the
 * markers, in that order. Timed steps are posted to views and check their state again when they
 * run.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import results.Point2;
import rotation.RotationMapper;
import scenario.ScenarioConfig;

/**
 * The scanner's overlay over the camera preview: the document frame, the hints, progress, animations and buttons. It
 * reports its buttons, touches and readiness to the host Activity (OverlayListener). Every setter may come before its
 * views exist; it then changes nothing.
 */
public class CaptureOverlayFragment extends Fragment {
    /** What the overlay reports to the Activity that hosts it. */
    public interface OverlayListener {
        /** The overlay's views are laid out. */
        void onOverlayReady();

        /** The next-page animation started (true) or ended (false). */
        void onAnimationPaused(boolean paused);

        /**
         * Receives every touch on the overlay's root view, which consumes it.
         */
        void onOverlayTouch(MotionEvent event);

        /** One of the overlay's buttons (ViewIds) was pressed. */
        void onButtonClick(int viewId);
    }

    /** ID-1 card width to height (ISO/IEC 7810), the "document" frame's shape unless another ratio is set. */
    private static final float DOCUMENT_ASPECT = 85.6f / 53.98f;

    /**
     * Set from the host in onAttach and cleared in onDetach; posted callbacks check it before they
     * use it.
     */
    private OverlayListener listener;
    private FrameView frameView;
    private TextView status, resultStatus, debug, pageHint;
    private View progress, uploadProgress, controls, captureButton, skipButton, helpButton, torchButton;
    private ImageView animation, battery, flashButton, closeButton, switchCameraButton, frameModeButton;
    private int orientation, sensorOrientation, previewWidth, previewHeight;
    private boolean frontCamera, statusAnimationEnabled, torchConnected;
    private ScenarioConfig scenario;
    private JSONObject displayOptions;

    public CaptureOverlayFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OverlayListener, otherwise this cast throws ClassCastException.
        listener = (OverlayListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.captureOverlay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Taken from the arguments, 0 when none were given; it sets how far the hints and buttons
        // are turned.
        orientation = args != null ? args.getInt("Orientation") : 0;
        frameView = new FrameView(view.getContext());
        ((ViewGroup) view).addView(frameView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        status = view.findViewById(R.id.scanner_status);
        resultStatus = view.findViewById(R.id.scanner_result_status);
        debug = view.findViewById(R.id.scanner_debug);
        pageHint = view.findViewById(R.id.scanner_page_hint);
        progress = view.findViewById(R.id.scanner_progress);
        uploadProgress = view.findViewById(R.id.scanner_upload_progress);
        animation = view.findViewById(R.id.scanner_animation);
        battery = view.findViewById(R.id.scanner_battery);
        controls = view.findViewById(R.id.scanner_controls);
        captureButton = view.findViewById(ViewIds.captureButton);
        closeButton = view.findViewById(ViewIds.closeButton);
        flashButton = view.findViewById(ViewIds.flashButton);
        switchCameraButton = view.findViewById(ViewIds.switchCameraButton);
        frameModeButton = view.findViewById(ViewIds.frameModeButton);
        skipButton = view.findViewById(ViewIds.skipButton);
        helpButton = view.findViewById(R.id.scanner_help_button);
        torchButton = view.findViewById(R.id.scanner_torch_button);
        for (View button : new View[]{captureButton, closeButton, flashButton, switchCameraButton, frameModeButton, skipButton})
            button.setOnClickListener(clicked -> listener.onButtonClick(clicked.getId()));
        // The help button hides itself when pressed and reports nothing.
        helpButton.setOnClickListener(clicked -> setHelpVisible(false));
        // Returning true consumes every touch after it is passed to the host.
        view.setOnTouchListener((touched, event) -> {
            listener.onOverlayTouch(event);
            return true;
        });
        // Hints and buttons turn with the device, so they read upright.
        int degrees = -RotationMapper.toDegrees(orientation);
        for (View turned : new View[]{status, resultStatus, debug, pageHint, captureButton, closeButton, flashButton,
                switchCameraButton, frameModeButton, skipButton, helpButton, torchButton})
            turned.setRotation(degrees);
        // Posted, so onOverlayReady runs on a later turn of the main loop. The listener and
        // isAdded are checked because the fragment may be gone by then.
        view.post(() -> {
            if (listener != null && isAdded())
                listener.onOverlayReady();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the views dropped, every later setter finds null and does nothing until a new view
        // is created.
        frameView = null;
        status = resultStatus = debug = pageHint = null;
        progress = uploadProgress = controls = captureButton = skipButton = helpButton = torchButton = null;
        animation = battery = flashButton = closeButton = switchCameraButton = frameModeButton = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private static void show(View view, boolean visible) {
        // GONE, so a hidden view takes no room in the layout; setHintVisibility passes its own
        // visibility instead.
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static void icon(ImageView view, Drawable drawable) {
        if (view != null && drawable != null)
            view.setImageDrawable(drawable);
    }

    private TextView hint(boolean top) {
        // true selects the top hint (status), false the bottom one (resultStatus).
        return top ? status : resultStatus;
    }

    void showProgress(boolean visible) {
        show(progress, visible);
    }

    void setUploadProgressVisible(boolean visible) {
        show(uploadProgress, visible);
    }

    /** The document frame in overlay coordinates (the whole overlay when no frame is drawn); null before layout. */
    Rect getFrameRect() {
        return frameView != null ? frameView.frame() : null;
    }

    /** Draws the frame for a frame mode ("document", "max", "none") in a colour. */
    void updateFrame(String frameMode, int color) {
        if (frameView == null)
            return;
        // The mode and colour apply at once through invalidate; the frame's shape and place come
        // from FrameView.frame().
        frameView.mode = frameMode;
        frameView.paint.setColor(color);
        frameView.invalidate();
    }

    /** The focus ring around the frame's centre; finished rings go away after an animation step. */
    void drawFocus(int color, int strokePx, boolean finished) {
        if (frameView == null)
            return;
        frameView.focusColor = color;
        frameView.focusStroke = strokePx;
        frameView.invalidate();
        // After one animation step, a focusColor of 0 removes the ring. The runnable checks
        // frameView because the view may be gone by then.
        if (finished)
            frameView.postDelayed(() -> {
                if (frameView != null) {
                    frameView.focusColor = 0;
                    frameView.invalidate();
                }
            }, getResources().getInteger(IntegerIds.animationDuration));
    }

    /** Shows (View.VISIBLE) or hides (View.INVISIBLE) the top or the bottom hint. */
    void setHintVisibility(boolean top, int visibility) {
        if (hint(top) != null)
            hint(top).setVisibility(visibility);
    }

    void setStatusText(String text) {
        if (status != null)
            status.setText(text);
    }

    void setResultStatusText(String text) {
        if (resultStatus != null)
            resultStatus.setText(text);
    }

    void setDebugText(String text) {
        if (debug != null) {
            // Setting text also makes the debug view visible.
            debug.setText(text);
            debug.setVisibility(View.VISIBLE);
        }
    }

    void setDebugTextVisible(boolean visible) {
        show(debug, visible);
    }

    View getBatteryView() {
        return battery;
    }

    void setTorchConnected(boolean connected) {
        torchConnected = connected;
        // A disconnected torch dims its button to 40% rather than hiding it.
        if (torchButton != null)
            torchButton.setAlpha(connected ? 1f : 0.4f);
        // The battery icon shows only while the torch is connected and after a drawable has been
        // set on it.
        show(battery, connected && battery.getDrawable() != null);
    }

    void setTorchButtonVisible(boolean visible) {
        show(torchButton, visible);
    }

    /** The scenario scanned; the capture button shows when it is asked for or capture waits for it. */
    void setScenario(ScenarioConfig scenario) {
        this.scenario = scenario;
        // Example: with showCaptureButton off but capture mode 1, the button still shows.
        show(captureButton, CaptureConfig.isCaptureButtonEnabled(scenario));
    }

    void setDisplayOptions(JSONObject displayOptions) {
        this.displayOptions = displayOptions;
    }

    /** The camera's sensor angle and preview size, which map frame points (markers) onto the overlay. */
    void setCameraGeometry(int sensorOrientation, int previewWidth, int previewHeight) {
        // Stored for toOverlay; they must be set before showMarkers for markers to land on the
        // preview.
        this.sensorOrientation = sensorOrientation;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /** Shows the help image; false when there is none to show. */
    boolean showHelpAnimation(Drawable image, int width, int height) {
        if (animation == null || image == null)
            return false;
        showImage(image, width, height);
        // The image hides after three animation steps.
        animation.postDelayed(() -> show(animation, false), getResources().getInteger(IntegerIds.animationDuration) * 3L);
        return true;
    }

    /** Shows the page just read, then the next one, one animation step each; frames pause meanwhile. */
    void showNextPageAnimation(Drawable front, int frontWidth, int frontHeight, Drawable back, int backWidth, int backHeight) {
        if (listener == null)
            return;
        // Frames pause first; every path below ends by resuming them.
        listener.onAnimationPaused(true);
        long step = getResources().getInteger(IntegerIds.animationDuration);
        if (animation != null && front != null)
            showImage(front, frontWidth, frontHeight);
        View host = getView();
        // Without a view nothing can be posted, so the pause ends at once.
        if (host == null) {
            listener.onAnimationPaused(false);
            return;
        }
        // Example with a 300 ms step: the front image shows at 0, the back at 300, and at 600 the
        // image hides and frames resume.
        host.postDelayed(() -> {
            if (animation != null && back != null)
                showImage(back, backWidth, backHeight);
        }, step);
        host.postDelayed(() -> {
            show(animation, false);
            // The listener is checked again because the fragment may have detached during the
            // animation.
            if (listener != null)
                listener.onAnimationPaused(false);
        }, step * 2);
    }

    private void showImage(Drawable image, int width, int height) {
        animation.setImageDrawable(image);
        ViewGroup.LayoutParams params = animation.getLayoutParams();
        // A size of 0 or less lets the image take its own size.
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        animation.setLayoutParams(params);
        show(animation, true);
    }

    /** The hint that the next page is awaited. */
    void showPageHint() {
        if (pageHint != null) {
            pageHint.setText(StringIds.nextPage);
            show(pageHint, true);
        }
    }

    void setPageHintVisible(boolean visible) {
        show(pageHint, visible);
    }

    void setHelpVisible(boolean visible) {
        show(helpButton, visible);
    }

    void setCameraSwitchVisible(boolean visible) {
        show(switchCameraButton, visible);
    }

    void setFlashButtonVisible(boolean visible) {
        show(flashButton, visible);
    }

    void setCloseButtonVisible(boolean visible) {
        show(closeButton, visible);
    }

    void setFrameModeButtonVisible(boolean visible) {
        show(frameModeButton, visible);
    }

    void setSkipButtonVisible(boolean visible) {
        show(skipButton, visible);
    }

    void setCaptureButtonVisible(boolean visible) {
        show(captureButton, visible);
    }

    /** The button row; once it shows again (a page was read), skipping the rest is offered when enabled. */
    void setControlsVisible(boolean visible) {
        show(controls, visible);
        // Showing the row applies the skip setting again, overriding an earlier
        // setSkipButtonVisible.
        if (visible)
            show(skipButton, CaptureConfig.isSkipEnabled());
    }

    void setAnimationVisible(boolean visible) {
        show(animation, visible);
    }

    /** The status icon the core's answer names; only while status animations are on. */
    void showStatusAnimation(int statusValue, Drawable icon, int width, int height, int offset) {
        if (!statusAnimationEnabled || animation == null || icon == null)
            return;
        showImage(icon, width, height);
        // The offset moves the icon vertically from its laid-out place.
        animation.setTranslationY(offset);
    }

    /** Marks points of the frame (frame pixels) on the overlay. */
    void showMarkers(List<Point2> markers) {
        if (frameView == null)
            return;
        // Markers are replaced rather than added to; null just clears them.
        frameView.markers.clear();
        if (markers != null)
            for (Point2 marker : markers)
                frameView.markers.add(toOverlay(marker));
        frameView.invalidate();
    }

    /** A frame point on the overlay: turned by the sensor's angle, scaled from the preview, mirrored for the front camera. */
    private float[] toOverlay(Point2 point) {
        // At 90 and 270 degrees the preview's width and height swap; any other angle leaves the
        // point unturned.
        boolean turned = sensorOrientation == 90 || sensorOrientation == 270;
        float frameW = turned ? previewHeight : previewWidth, frameH = turned ? previewWidth : previewHeight;
        float x = point.x, y = point.y;
        if (sensorOrientation == 90) {
            x = frameH - point.y;
            y = point.x;
        } else if (sensorOrientation == 270) {
            x = point.y;
            y = frameW - point.x;
        }
        // Math.max(1, ...) keeps the scale finite before setCameraGeometry has set a size.
        // Example: sensor 90, preview 640x480, point (100, 50), overlay 1080x1440. Then x = 640 -
        // 50 = 590 and y = 100; sx = 1080/640 and sy = 1440/480 = 3, giving (995.6, 300).
        float sx = frameView.getWidth() / Math.max(1f, turned ? frameH : frameW);
        float sy = frameView.getHeight() / Math.max(1f, turned ? frameW : frameH);
        x *= sx;
        y *= sy;
        // The front camera mirrors x: in the example, 995.6 becomes 1080 - 995.6 = 84.4.
        return new float[]{frontCamera ? frameView.getWidth() - x : x, y};
    }

    void clearAnimations() {
        // Hides the image and drops the markers; the frame and the focus ring stay.
        show(animation, false);
        if (frameView != null) {
            frameView.markers.clear();
            frameView.invalidate();
        }
    }

    /** A short flash over the preview when the picture is taken. */
    void startShutterAnimation() {
        View view = getView();
        if (view == null)
            return;
        // The overlay dims to 30% and fades back to full over one animation step.
        view.setAlpha(0.3f);
        view.animate().alpha(1f).setDuration(getResources().getInteger(IntegerIds.animationDuration)).start();
    }

    /** Toggles the camera light, as the flash button does. */
    void switchFlash() {
        if (listener != null)
            listener.onButtonClick(ViewIds.flashButton);
    }

    void setFrameModeIcon(Drawable drawable) {
        icon(frameModeButton, drawable);
    }

    void setFlashIcon(Drawable drawable) {
        icon(flashButton, drawable);
    }

    void setCloseIcon(Drawable drawable) {
        icon(closeButton, drawable);
    }

    void setCaptureIcon(Drawable drawable) {
        // The capture button is typed View, so it is cast to ImageView to take the icon.
        if (captureButton != null)
            icon((ImageView) captureButton, drawable);
    }

    void setHelpIcon(Drawable drawable) {
        if (helpButton != null)
            icon((ImageView) helpButton, drawable);
    }

    void setSwitchCameraIcon(Drawable drawable) {
        icon(switchCameraButton, drawable);
    }

    void setSkipIcon(Drawable drawable) {
        if (skipButton != null)
            icon((ImageView) skipButton, drawable);
    }

    void setHintBackground(Drawable drawable) {
        if (pageHint != null && drawable != null)
            pageHint.setBackground(drawable);
    }

    void setStatusAnimationEnabled(boolean enabled) {
        statusAnimationEnabled = enabled;
    }

    void setStatusTextColor(boolean top, Integer color) {
        if (hint(top) != null && color != null)
            hint(top).setTextColor(color);
    }

    void setStatusTextSize(boolean top, Float size) {
        if (hint(top) != null && size != null)
            hint(top).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    void setStatusTextFont(boolean top, Typeface font) {
        if (hint(top) != null && font != null)
            hint(top).setTypeface(font);
    }

    void setStatusBackground(boolean top, Drawable background) {
        if (hint(top) != null && background != null)
            hint(top).setBackground(background);
    }

    /** The top hint's place as a share of the overlay's height from the top. */
    void setStatusPosition(Float position) {
        place(status, position);
    }

    /** The bottom hint's place as a share of the overlay's height from the top. */
    void setResultStatusPosition(Float position) {
        place(resultStatus, position);
    }

    private void place(TextView hint, Float position) {
        View view = getView();
        if (hint != null && view != null && position != null)
            view.post(() -> hint.setY(position * view.getHeight() - hint.getHeight() / 2f));
    }

    void setStatusOffset(int offset) {
        if (status != null)
            status.setTranslationY(offset);
    }

    void setFrameStyle(Drawable drawable, int lineLength, Paint.Cap cap) {
        if (frameView == null)
            return;
        frameView.drawable = drawable;
        frameView.lineLength = lineLength;
        // A null cap keeps the current one.
        if (cap != null)
            frameView.paint.setStrokeCap(cap);
        frameView.invalidate();
    }

    /**
     * This setter and the frame setters after it do not invalidate; their values take effect at
     * the next redraw.
     */
    void setFrameOffsetWidth(int offset) {
        if (frameView != null)
            frameView.offsetWidth = offset;
    }

    void setFrameCornerRadius(float radius) {
        if (frameView != null)
            frameView.cornerRadius = radius;
    }

    /** 0 = the document's own shape. */
    void setFrameAspectRatio(float aspectRatio) {
        if (frameView != null)
            frameView.aspectRatio = aspectRatio;
    }

    void setFrameBorderWidth(int width) {
        // A width of 0 or less keeps the current stroke.
        if (frameView != null && width > 0)
            frameView.paint.setStrokeWidth(width);
    }

    void setFrameVerticalOffset(int offset) {
        if (frameView != null)
            frameView.verticalOffset = offset;
    }

    void setFrameHorizontalOffset(int offset) {
        if (frameView != null)
            frameView.horizontalOffset = offset;
    }

    /** 0 = rectangle, 1 = corners only. */
    void setFrameShape(int shape) {
        if (frameView != null)
            frameView.shape = shape;
    }

    void setFrameCornerIcon(Drawable icon) {
        if (frameView != null)
            frameView.cornerIcon = icon;
    }

    void setFrameCornerSize(int size) {
        if (frameView != null)
            frameView.cornerSize = size;
    }

    void setFrameOverlay(Drawable overlay) {
        if (frameView != null)
            frameView.overlay = overlay;
    }

    /** Draws the frame, the focus ring and the markers. */
    static class FrameView extends View {
        /**
         * Shared stroke paint for the frame; its colour and width also set the markers'.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final List<float[]> markers = new ArrayList<>();
        /**
         * "none" until updateFrame sets a mode, so until then the frame is the whole view.
         */
        String mode = "none";
        int focusColor, focusStroke, offsetWidth, verticalOffset, horizontalOffset, shape, cornerSize, lineLength;
        float cornerRadius, aspectRatio;
        Drawable drawable, cornerIcon, overlay;

        FrameView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            // 3 dp by default, converted to pixels with the screen density.
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        /**
         * "max" leaves a margin (offsetWidth, else 5%) around the largest frame; "document" is a frame of the
         * aspect ratio set (else an ID-1 card's) 90% as wide as the overlay; "none" is the whole overlay.
         */
        Rect frame() {
            int w = getWidth(), h = getHeight();
            // Null until layout has given the view a size; onDraw then draws nothing and
            // getFrameRect returns null.
            if (w == 0 || h == 0)
                return null;
            if ("none".equals(mode))
                return new Rect(0, 0, w, h);
            // Example: a 1080x1920 view in document mode with no offsetWidth has margin = 1080/20
            // = 54 and room of 972x1812.
            int margin = offsetWidth > 0 ? offsetWidth : Math.min(w, h) / 20;
            int fw = w - 2 * margin, fh = h - 2 * margin;
            if (!"max".equals(mode)) {
                float aspect = aspectRatio > 0 ? aspectRatio : DOCUMENT_ASPECT;
                // Fitted to the aspect: fh = min(1812, round(972/1.5858)) = 613, then fw =
                // min(972, round(613 x 1.5858)) = 972.
                fh = Math.min(fh, Math.round(fw / aspect));
                fw = Math.min(fw, Math.round(fh * aspect));
            }
            // Centred, then shifted: left = (1080-972)/2 = 54 and top = (1920-613)/2 = 653, giving
            // Rect(54, 653, 1026, 1266). The offsets can move it past the view's edges.
            int left = (w - fw) / 2 + horizontalOffset, top = (h - fh) / 2 + verticalOffset;
            return new Rect(left, top, left + fw, top + fh);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Rect frame = frame();
            if (frame == null)
                return;
            // The overlay drawable covers the whole view and is drawn first, so the frame sits on
            // top of it.
            if (overlay != null) {
                overlay.setBounds(0, 0, getWidth(), getHeight());
                overlay.draw(canvas);
            }
            if (!"none".equals(mode)) {
                if (drawable != null) {
                    // A frame drawable replaces the stroked shape and is stretched to the frame.
                    drawable.setBounds(frame);
                    drawable.draw(canvas);
                } else if (shape == 1) {
                    // Corner arms default to a fifth of the shorter side, for example 613/5 = 122.
                    // The array holds eight segments, two per corner, each given as four
                    // coordinates.
                    int len = lineLength > 0 ? lineLength : Math.min(frame.width(), frame.height()) / 5;
                    float[] lines = {frame.left, frame.top, frame.left + len, frame.top, frame.left, frame.top, frame.left, frame.top + len,
                            frame.right, frame.top, frame.right - len, frame.top, frame.right, frame.top, frame.right, frame.top + len,
                            frame.left, frame.bottom, frame.left + len, frame.bottom, frame.left, frame.bottom, frame.left, frame.bottom - len,
                            frame.right, frame.bottom, frame.right - len, frame.bottom, frame.right, frame.bottom, frame.right, frame.bottom - len};
                    canvas.drawLines(lines, paint);
                } else {
                    canvas.drawRoundRect(new RectF(frame), cornerRadius, cornerRadius, paint);
                }
                if (cornerIcon != null) {
                    // Icons sit inside the frame at each corner, sized by cornerSize or else by
                    // the icon's own width.
                    int size = cornerSize > 0 ? cornerSize : cornerIcon.getIntrinsicWidth();
                    for (int[] c : new int[][]{{frame.left, frame.top}, {frame.right - size, frame.top},
                            {frame.left, frame.bottom - size}, {frame.right - size, frame.bottom - size}}) {
                        cornerIcon.setBounds(c[0], c[1], c[0] + size, c[1] + size);
                        cornerIcon.draw(canvas);
                    }
                }
            }
            // 0 means no ring; the radius is a sixth of the shorter side, for example 613/6 ≈ 102.
            if (focusColor != 0) {
                Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(focusStroke);
                ring.setColor(focusColor);
                canvas.drawCircle(frame.centerX(), frame.centerY(), Math.min(frame.width(), frame.height()) / 6f, ring);
            }
            // A filled copy of the frame paint, so the markers share its colour; each dot's radius
            // is twice the stroke width.
            Paint dot = new Paint(paint);
            dot.setStyle(Paint.Style.FILL);
            for (float[] marker : markers)
                canvas.drawCircle(marker[0], marker[1], paint.getStrokeWidth() * 2, dot);
        }
    }
}
