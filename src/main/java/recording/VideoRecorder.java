package recording;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The scanner's recorder. Encoding frames into a video is issue "Scanner recording and backend processing"; until
 * then it keeps no frames and, when stopped, reports that no video was written.
 */
public class VideoRecorder implements Recorder {
    private final Activity activity;
    private final JSONObject settings;
    private int state;
    private OnFinishedListener listener;

    public VideoRecorder(Activity activity, boolean externalCamera, JSONObject settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void stop() {
        if (state == STATE_FINISHED)
            return;
        state = STATE_FINISHED;
        if (listener != null)
            listener.onFinished(NO_VIDEO, null);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void recordFrame(byte[] frame, int orientation) {
    }
}
