package app.messages;

/**
 * Ids 201–203 here stand for different entries than the same ids in RfidProcessingScreenResource.
 */
public enum RfidProcessingScreenLabel {
    /**
     * Resource id for RFID chip interaction helping label.
     */
    RFID_PROCESSING_SCREEN_HINT_LABEL(201),
    /**
     * Resource id for label in progress mode.
     */
    RFID_PROCESSING_SCREEN_PROGRESS_LABEL(202),
    /**
     * Resource id for label in result mode.
     */
    RFID_PROCESSING_SCREEN_RESULT_LABEL(203);
    private final int resourceId;
    RfidProcessingScreenLabel(final int resourceId_) {
        resourceId = resourceId_;
    }
}
