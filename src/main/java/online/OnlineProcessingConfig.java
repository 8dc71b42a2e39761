/*
 * A plain settings holder read by OnlineProcessor and handed to the bitmap encoder; images default
 * to JPEG at quality 90 with processing mode 0.
 */
package online;

import app.ui.config.ProcessParam;

/** Where and how images are sent for online processing. */
public class OnlineProcessingConfig {
    public String url;
    /**
     * Starts as a fresh ProcessParam, so getProcessParams returns null only if the field is
     * reassigned to null.
     */
    public ProcessParam processParams = new ProcessParam();
    public String imageFormat = "jpeg";
    public int imageQuality = 90;
    /** 0 sends a picture of each page, 1 the images of the core's results (ProcessingModeResolver). */
    public int processingMode;
    /** The "FullAuth" scenario sends the results' images too. */
    public boolean fullAuthMode;

    public OnlineProcessingConfig(String url) {
        this.url = url;
    }

    public ProcessParam getProcessParams() {
        return processParams;
    }
}
