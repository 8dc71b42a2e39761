package app.messages;

/**
 * Ids 200–206 are unique only within this enum. RfidProcessingScreenLabel and
 * RfidProcessingScreenImage reuse 200–203 for other entries.
 */
public enum RfidProcessingScreenResource {
    /**
     * Resource id for RFID processing screen background.
     */
    RFID_PROCESSING_SCREEN_BACKGROUND(200),
    /**
     * Resource id for RFID chip interaction helping label text.
     */
    RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT(201),
    /**
     * Resource id for RFID chip interaction helping label background.
     */
    RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND(202),
    /**
     * Resource id for label text in progress mode.
     */
    RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT(203),
    /**
     * Resource id for RFID chip reading progress bar.
     */
    RFID_PROCESSING_SCREEN_PROGRESS_BAR(204),
    /**
     * Resource id for RFID chip reading progress bar background.
     */
    RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND(205),
    /**
     * Resource id for label text in result mode.
     */
    RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT(206);
    /**
     * Set explicitly per constant rather than taken from the ordinal, so reordering constants
     * keeps each id.
     */
    private final int resourceId;
    RfidProcessingScreenResource(final int resourceId_) {
        resourceId = resourceId_;
    }
}
