package recording;

/** Records a scan's frames into a video. */
public interface Recorder {
    /** Finished: no frames are taken any more. */
    int STATE_FINISHED = 4;
    /** What onFinished gets when no video was written. */
    int NO_VIDEO = 2;

    void stop();

    int getState();

    void setOnFinishedListener(OnFinishedListener listener);

    /** Takes one NV21 frame, with the screen orientation bucket it was shown in. */
    void recordFrame(byte[] frame, int orientation);

    interface OnFinishedListener {
        void onFinished(int state, String videoPath);
    }
}
