/*
 * Exposes two generated R.dimen ids, a medium padding and a line width, as public constants.
 */
package app.camera;

/** The library's dimension resource ids (pixels once read) that the screen styles fall back to. */
public final class DimenResources {
    public static final int PADDING = R.dimen.document_reader_paddingMedium16;
    public static final int LINE_WIDTH = R.dimen.document_reader_lineWidth;
}
