package app.camera;

/** What a camera fragment reports to its host Activity, on the main thread. */
public interface CaptureCallbacks {
    /** One preview frame, in the fragment's frame size and image format. */
    void onFrame(byte[] data);

    /** The camera opened (true) or could not be opened (false). */
    void onCameraOpened(boolean success);
}
