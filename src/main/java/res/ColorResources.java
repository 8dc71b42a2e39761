/*
 * A constant pointing at one colour resource from the library's R class.
 */
package res;

import com.ralnevio.documentreader.api.R;

/** The library's colour resource ids that the screen styles fall back to. */
public final class ColorResources {
    public static final int DEFAULT = R.color.document_reader_colorDefault;
}
