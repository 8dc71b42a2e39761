package app.messages;

/**
 * Id 200 also appears in RfidProcessingScreenResource for a different entry.
 */
public enum RfidProcessingScreenImage {
    /**
     * Resource id for image in failure mode.
     */
    RFID_PROCESSING_SCREEN_FAILURE_IMAGE(200);
    private final int resourceId;
    RfidProcessingScreenImage(final int resourceId_) {
        resourceId = resourceId_;
    }
}
