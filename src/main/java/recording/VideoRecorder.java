/*
 * State runs from 0 to STATE_RECORDING on start, STATE_STOPPING while the encoder closes, then
 * STATE_FINISHED, after which start, stop and frames do nothing. The encoder is created lazily by
 * the first usable frame; stopping before that reports NO_VIDEO at once on the caller's thread.
 */
package recording;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;

import app.camera.CameraFragment;
import logging.VideoDirectory;
import video.FlowController;

/**
 * The scanner's recorder: encodes the camera's frames (video.FlowController) into a file in the processing-video
 * folder, turned upright for the screen's orientation; when stopped, reports the file on the main thread once it is
 * closed, or that no video was written.
 */
public class VideoRecorder implements Recorder {
    private static final int STATE_RECORDING = 1, STATE_STOPPING = 3;
    private final Activity activity;
    private final JSONObject settings;
    private int state;
    private OnFinishedListener listener;
    private CameraFragment camera;
    private FlowController encoder;
    private long lastFrameTime;

    public VideoRecorder(Activity activity, boolean externalCamera, JSONObject settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void start(CameraFragment camera) {
        this.camera = camera;
        if (state == 0)
            state = STATE_RECORDING;
    }

    @Override
    public void stop() {
        if (state == STATE_FINISHED || state == STATE_STOPPING)
            return;
        // No frame was ever encoded, so there is no file to wait for.
        if (encoder == null) {
            finished(NO_VIDEO, null);
            return;
        }
        state = STATE_STOPPING;
        encoder.complete(0);
    }

    private void finished(int videoState, String videoPath) {
        state = STATE_FINISHED;
        if (listener != null)
            listener.onFinished(videoState, videoPath);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    /** The first frame sets the video up with the camera's frame size then (another camera gets a new recorder). */
    @Override
    public void recordFrame(byte[] frame, int orientation) {
        if (state != STATE_RECORDING || camera == null)
            return;
        // When the folder is unset or the camera reports no frame width, the frame is dropped and
        // setup is tried again on the next one.
        if (encoder == null) {
            if (VideoDirectory.getPath() == null || camera.getFrameWidth() <= 0)
                return;
            File file = new File(VideoDirectory.getPath(), "video_" + System.currentTimeMillis() + ".mp4");
            encoder = new FlowController(file, camera.getVideoBitrate(), camera.getFrameRate());
            encoder.setFrameSize(camera.getFrameWidth(), camera.getFrameHeight());
            // Width and height are swapped for a sensor mounted at 90 or 270 degrees shown in
            // orientation 0; a 90-degree sensor in orientation 1 keeps them.
            encoder.setSwapDimensions((camera.getSensorAngle() == 90 || camera.getSensorAngle() == 270) && orientation == 0);
            // The encoder's callback is moved to the UI thread, so listeners of a recorded video
            // always run there.
            encoder.setOnFinishedListener((videoState, path) -> activity.runOnUiThread(() -> finished(videoState, path)));
        }
        long now = System.currentTimeMillis();
        // The gap since the previous frame in milliseconds, 0 for the first; frames at 1000 and
        // 1033 give 33.
        encoder.encodeFrame(frame, lastFrameTime > 0 ? now - lastFrameTime : 0, orientation, camera.isFrontCamera());
        lastFrameTime = now;
    }
}
