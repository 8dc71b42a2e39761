package rfid;

/** Told of a chip read's progress. */
public interface RfidProgressListener {
    /** The share of the read done, 0..100; called on the core's thread. */
    void onProgress(int percent);
}
