package capture;

import com.ralnevio.documentreader.api.R;

/**
 * The camera scanner's dimension resource ids.
 */
public final class DimenIds {

    public final static int focusStroke = R.dimen.scanner_focus_stroke;
}
