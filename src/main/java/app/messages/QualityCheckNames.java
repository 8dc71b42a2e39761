package app.messages;

import android.content.Context;

import app.camera.LocalizedStringSource;
import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Provides quality check messages and names by index
 */
public class QualityCheckNames {

    /**
     * Localized message for a quality check
     * @param context Context used for localization
     * @param status Quality check index
     * @return Localized message, or the index as text for a null context or an unknown index
     */
    public static String messageForStatus(final Context context, final int status) {
        // A null context yields the index as text, for example 4 gives "4", so this method never
        // returns null or an empty string.
        if (context == null) return String.valueOf(status);
        StringResolver resolver = null;
        final Reference<StringResolver> reference = j2_2.G0().getStringResolverReference();
        // An absent or cleared reference leaves resolver null, and localize receives it as is.
        if (reference != null) resolver = reference.get();
        int string = 0;
        LocalizedStringSource source = null;
        // Index 7 uses the same constant, e3_2.To, as result code 201 in ResultMessages2, so both
        // show the same text.
        switch (status) {
            case 0:
                source =  j2_2.G0();
                string = e3_2.pl;
                break;
            case 1:
                source =  j2_2.G0();
                string = e3_2.ol;
                break;
            case 2:
                source =  j2_2.G0();
                string = e3_2.Up;
                break;
            case 3:
                source =  j2_2.G0();
                string = e3_2.nl;
                break;
            case 4:
                source =  j2_2.G0();
                string = e3_2.vo;
                break;
            case 5:
                source =  j2_2.G0();
                string = e3_2.ll;
                break;
            case 6:
                source =  j2_2.G0();
                string = e3_2.q1;
                break;
            case 7:
                source =  j2_2.G0();
                string = e3_2.To;
                break;
            case 8:
                source =  j2_2.G0();
                string = e3_2.p1;
                break;
            case 9:
                source =  j2_2.G0();
                string = e3_2.ml;
                break;
            default:
                return String.valueOf(status);
        }
        // Only cases that set source reach this line.
        return source.localize(context, resolver, string);
    }

    /**
     * Quality check unique name string constants
     * @param index Quality check index (0..9)
     * @return Check name string (null if index isn't in range 0..9)
     */
    public static String checkNameForIndex(final int index) {
        // Indices here match those in messageForStatus (0..9). Add a new check to both switches so
        // that each index has both a name and a message. The literals are returned exactly as
        // written.
        switch (index) {
            case 0: return "glaresCheck";
            case 1: return "focusCheck";
            case 2: return "dpiThreshold";
            case 3: return "colornessCheck";
            case 4: return "IQC_Perspective";
            case 5: return "documentPosition";
            case 6: return "moireCheck";
            case 7: return "IQC_Portrait";
            case 8: return "IQC_Handwritten";
            case 9: return "brightness";
        }
        // Any index outside 0..9, including negatives, lands here.
        return null;
    }

}
