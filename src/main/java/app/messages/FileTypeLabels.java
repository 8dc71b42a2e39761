/*
 * Turns an integer file-type code into display text in one of two ways. Most codes pass a chosen
 * e3_2 key, the context and a StringResolver that may be null to localize on the object j2_2.G0()
 * returns. Others return a fixed uppercase literal that is never localized. Codes 101 to 121 also
 * get a bracketed suffix whose number is the code minus 100, so 107 yields the localized text
 * followed by " (DG7)". A null context, or a code no case lists, gives the empty string.
 */
package app.messages;

import android.content.Context;

import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Has no fields and a single static method, so it holds no state between calls.
 */
public class FileTypeLabels {
    /**
     * The code value alone picks the branch. For example, type 5 returns the localized text of
     * e3_2.wd, 0 returns the literal DFT_UNSPECIFIED, and 24, which no case lists, returns the
     * empty string.
     */
    public static String describeFileType(Context context, int type) {
        // Kept as the answer for a null context and for unlisted codes, because the switch has no
        // default.
        String result = "";
        if (context == null)
            return result;

        // Fetched before the switch, so even the branches that return a literal and never use the
        // resolver still perform this lookup.
        Reference<StringResolver> stringResolverRef = j2_2.G0().getStringResolverReference();
        // A null Reference and a cleared one both leave the resolver null, and that null is passed
        // on to localize with no further check.
        StringResolver stringResolver = stringResolverRef != null ? stringResolverRef.get() : null;

        switch (type) {
            // This literal branch and those for codes 166, 167, 400, 500, 501, 601 to 603, 701 to
            // 703 and 1000 return text that depends on neither the context nor the locale.
            case 0:
                result = "DFT_UNSPECIFIED";
                break;
            case 1:
                result = j2_2.G0().localize(context, stringResolver, e3_2.hd);
                break;
            case 2:
                result = j2_2.G0().localize(context, stringResolver, e3_2.sd);
                break;
            case 3:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ud);
                break;
            case 4:
                result = j2_2.G0().localize(context, stringResolver, e3_2.vd);
                break;
            case 5:
                result = j2_2.G0().localize(context, stringResolver, e3_2.wd);
                break;
            case 6:
                result = j2_2.G0().localize(context, stringResolver, e3_2.xd);
                break;
            case 7:
                result = j2_2.G0().localize(context, stringResolver, e3_2.yd);
                break;
            case 8:
                result = j2_2.G0().localize(context, stringResolver, e3_2.zd);
                break;
            case 9:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ad);
                break;
            case 10:
                result = j2_2.G0().localize(context, stringResolver, e3_2.id);
                break;
            case 11:
                result = j2_2.G0().localize(context, stringResolver, e3_2.jd);
                break;
            case 12:
                result = j2_2.G0().localize(context, stringResolver, e3_2.kd);
                break;
            case 13:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ld);
                break;
            case 14:
                result = j2_2.G0().localize(context, stringResolver, e3_2.md);
                break;
            case 15:
                result = j2_2.G0().localize(context, stringResolver, e3_2.nd);
                break;
            case 16:
                result = j2_2.G0().localize(context, stringResolver, e3_2.od);
                break;
            case 17:
                result = j2_2.G0().localize(context, stringResolver, e3_2.pd);
                break;
            case 18:
                result = j2_2.G0().localize(context, stringResolver, e3_2.qd);
                break;
            case 19:
                result = j2_2.G0().localize(context, stringResolver, e3_2.rd);
                break;
            case 20:
                result = j2_2.G0().localize(context, stringResolver, e3_2.td);
                break;
            // Code 21 shares key Mi with code 165, and code 23 shares Hi with code 150, so each
            // pair returns identical text with no suffix to tell them apart.
            case 21:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Mi);
                break;
            case 22:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ii);
                break;
            case 23:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Hi);
                break;

            // In the 101 to 121 range the key is localized first and the suffix appended second;
            // swapping the two assignments would let localize overwrite the suffix.
            case 101:
                result = j2_2.G0().localize(context, stringResolver, e3_2.wp);
                // If localize returned null, string concatenation would turn it into the text
                // "null" followed by the suffix rather than throwing.
                result = result + " (DG1)";
                break;
            case 102:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ul);
                result = result + " (DG2)";
                break;
            case 103:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Kh);
                result = result + " (DG3)";
                break;
            case 104:
                result = j2_2.G0().localize(context, stringResolver, e3_2.zk);
                result = result + " (DG4)";
                break;
            case 105:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Bj);
                result = result + " (DG5)";
                break;
            case 106:
                result = j2_2.G0().localize(context, stringResolver, e3_2.zb);
                result = result + " (DG6)";
                break;
            case 107:
                result = j2_2.G0().localize(context, stringResolver, e3_2.qa);
                result = result + " (DG7)";
                break;
            case 108:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Gh);
                result = result + " (DG8)";
                break;
            case 109:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Mo);
                result = result + " (DG9)";
                break;
            case 110:
                result = j2_2.G0().localize(context, stringResolver, e3_2.en);
                result = result + " (DG10)";
                break;
            case 111:
                result = j2_2.G0().localize(context, stringResolver, e3_2.pq);
                result = result + " (DG11)";
                break;
            case 112:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Gn);
                result = result + " (DG12)";
                break;
            case 113:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ln);
                result = result + " (DG13)";
                break;
            // Codes 113 to 116 all use key ln, so 113 and 116, for example, give the same
            // localized text and differ only in the suffixes " (DG13)" and " (DG16)".
            case 114:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ln);
                result = result + " (DG14)";
                break;
            case 115:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ln);
                result = result + " (DG15)";
                break;
            case 116:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ln);
                result = result + " (DG16)";
                break;
            // Codes 117 and 118 likewise share Oo, and 112 and 121 share Gn, leaving the suffix as
            // the only difference between each pair.
            case 117:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Oo);
                result = result + " (DG17)";
                break;
            case 118:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Oo);
                result = result + " (DG18)";
                break;
            case 119:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Es);
                result = result + " (DG19)";
                break;
            case 120:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Fs);
                result = result + " (DG20)";
                break;
            case 121:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Gn);
                result = result + " (DG21)";
                break;

            // Codes 150 to 165 form one contiguous run, and none of them adds a suffix.
            case 150:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Hi);
                break;
            case 151:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ti);
                break;
            case 152:
                result = j2_2.G0().localize(context, stringResolver, e3_2.zi);
                break;
            case 153:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ai);
                break;
            case 154:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Bi);
                break;
            case 155:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ci);
                break;
            case 156:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Di);
                break;
            case 157:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ei);
                break;
            case 158:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Fi);
                break;
            case 159:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Gi);
                break;
            case 160:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ui);
                break;
            case 161:
                result = j2_2.G0().localize(context, stringResolver, e3_2.vi);
                break;
            case 162:
                result = j2_2.G0().localize(context, stringResolver, e3_2.wi);
                break;
            case 163:
                result = j2_2.G0().localize(context, stringResolver, e3_2.xi);
                break;
            case 164:
                result = j2_2.G0().localize(context, stringResolver, e3_2.yi);
                break;
            case 165:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Mi);
                break;
            // Codes 166 and 167 end this run with literals instead of localized keys.
            case 166:
                result = "DFT_DL_CE";
                break;
            case 167:
                result = "DFT_DL_CVCA";
                break;

            // The switch jumps from 167 to 200, so codes 168 to 199 return the empty string.
            case 200:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ji);
                break;
            case 201:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Ki);
                break;
            case 202:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Li);
                break;

            // Only 300 and 301 give text among codes 300 to 399; the rest of that range returns
            // the empty string.
            case 300:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Lm);
                break;
            case 301:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Mm);
                break;

            // Codes 400, 500 and 501 have no localized form in this method at all.
            case 400:
                result = "DFT_ATR";
                break;

            case 500:
                result = "DFT_ESIGN_PK";
                break;
            case 501:
                result = "DFT_ESIGN_SIGNEDDATA";
                break;

            // Of codes 600 to 603, only 600 is localized, through gd; the other three return
            // literals.
            case 600:
                result = j2_2.G0().localize(context, stringResolver, e3_2.gd);
                break;
            case 601:
                result = "DFT_MASTERLIST";
                break;
            case 602:
                result = "DFT_DEFECTLIST";
                break;
            case 603:
                result = "DFT_DEVIATIONLIST";
                break;

            // Likewise, of codes 700 to 703 only 700 goes through localize, using fd.
            case 700:
                result = j2_2.G0().localize(context, stringResolver, e3_2.fd);
                break;
            case 701:
                result = "DFT_SESSION";
                break;
            case 702:
                result = "DFT_LOGDATA";
                break;
            case 703:
                result = "DFT_CHIP_PROPERTIES";
                break;

            // 1000 is the largest code handled; anything above it, like any other unlisted code,
            // keeps the empty initial value.
            case 1000:
                result = "DFT_USERDEFINED";
                break;
        }

        // Every case ends in break, so this return sees one assignment, or two for the suffixed
        // codes; a case added without break would run into the next case and overwrite its result.
        return result;
    }
}
