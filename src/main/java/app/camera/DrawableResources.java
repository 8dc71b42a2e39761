/*
 * Exposes seven generated R.drawable ids as public constants under short names. The values are
 * resource ids, not images, and resolve only against this library's resources.
 */
package app.camera;

/** The library's drawable resource ids that the screen styles fall back to. */
public final class DrawableResources {
    public static final int SPINNER = R.drawable.rdw_spinner;
    public static final int PROCESSING = R.drawable.rdw_processing;
    public static final int ERROR = R.drawable.rdw_error;
    public static final int SUCCESS = R.drawable.rdw_success;
    public static final int WARNING = R.drawable.rdw_warning;
    public static final int ARROW_BACK = R.drawable.rdw_document_reader_arrow_back;
    public static final int CLOSE = R.drawable.rdw_document_reader_ui_close;
}
