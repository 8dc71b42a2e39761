/*
 * Maps result message ids to localized text the same way the error lookup does. A switch picks an
 * e3_2 string constant for each known id, and j2_2.G0().localize combines it with the Context and
 * an optional StringResolver. Both a null Context and an unknown id give an empty string.
 */
package app.messages;

import android.content.Context;

import app.camera.LocalizedStringSource;
import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Localized messages for result codes.
 */
public class ResultMessages2 {

    /**
     * Localized message for a result code
     * @param context Context used for localization
     * @param msgId Message id
     * @return Localized message string, or an empty string for a null context or an unknown id
     */
    public static String localizedMessage(final Context context, final int msgId) {
        // Returning "" for a null Context matches the default branch, so callers get the same
        // empty result for both cases and cannot tell them apart from the return value alone.
        if (context == null) return "";
        StringResolver resolver = null;
        // The resolver is fetched before the id is checked, so every call with a non-null context
        // reaches j2_2.G0().getStringResolverReference(), even when the id then returns an empty string.
        final Reference<StringResolver> resolverReference = j2_2.G0().getStringResolverReference();
        // A null Reference or a cleared one leaves resolver null, and localize receives it as
        // null.
        if (resolverReference != null) resolver = resolverReference.get();
        int string = 0;
        LocalizedStringSource source = null;
        // Handled ids are 201 to 207, 209 to 213, 250 and 300 to 309. 208 has no case, so
        // localizedMessage(context, 208) returns "".
        switch(msgId){
            // e3_2.To is also the constant for quality check index 7 in QualityCheckNames, so both
            // lookups resolve the same string id.
            case 201:
                source = j2_2.G0();
                string = e3_2.To;
                break;
            case 202:
                source = j2_2.G0();
                string = e3_2.Uj;
                break;
            case 203:
                source = j2_2.G0();
                string = e3_2.tj;
                break;
            case 204:
                source = j2_2.G0();
                string = e3_2.qq;
                break;
            case 205:
                source = j2_2.G0();
                string = e3_2.Vb;
                break;
            case 206:
                source = j2_2.G0();
                string = e3_2.mp;
                break;
            case 207:
                source = j2_2.G0();
                string = e3_2.Qj;
                break;
            case 209:
                source = j2_2.G0();
                string = e3_2.Mc;
                break;
            case 210:
                source = j2_2.G0();
                string = e3_2.yk;
                break;
            case 211:
                source = j2_2.G0();
                string = e3_2.Yq;
                break;
            case 212:
                source = j2_2.G0();
                string = e3_2.Zo;
                break;
            case 213:
                source = j2_2.G0();
                string = e3_2.S5;
                break;
            case 300:
                source = j2_2.G0();
                string = e3_2.Ks;
                break;
            case 301:
                source = j2_2.G0();
                string = e3_2.Gs;
                break;
            case 302:
                source = j2_2.G0();
                string = e3_2.Is;
                break;
            case 303:
                source = j2_2.G0();
                string = e3_2.Js;
                break;
            case 304:
                source = j2_2.G0();
                string = e3_2.Hs;
                break;
            case 305:
                source = j2_2.G0();
                string = e3_2.Ps;
                break;
            case 306:
                source = j2_2.G0();
                string = e3_2.Ls;
                break;
            case 307:
                source = j2_2.G0();
                string = e3_2.Ns;
                break;
            case 308:
                source = j2_2.G0();
                string = e3_2.Os;
                break;
            case 309:
                source = j2_2.G0();
                string = e3_2.Ms;
                break;
            // 250 is listed after 309, but the switch matches by value, so the order changes
            // nothing.
            case 250:
                source = j2_2.G0();
                string = e3_2.Jn;
                break;
            default:
                return "";
        }
        // For example, msgId 205 sets source to j2_2.G0() and string to e3_2.Vb, so the result is
        // j2_2.G0().localize(context, resolver, e3_2.Vb).
        return source.localize(context, resolver, string);
    }

}
