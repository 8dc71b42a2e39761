/*
 * Turns a numeric result code into a localized message string. getMessage returns "" for a null
 * Context. Otherwise it reads a StringResolver from the reference that j2_2.G0() exposes, then
 * switches on the code. Each listed code passes the Context, that resolver and its own e3_2 key to
 * getLocalizedString on the object from j2_2.G0(), and returns the result. Any unlisted code
 * returns "". Nothing is kept between calls, so every lookup reads the resolver reference again.
 */
package app.messages;

import android.content.Context;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

import app.camera.LocalizedStringSource;
import app.camera.StringResolver;

/**
 * Holds only the static lookup, with no fields or cache. Adding a message means adding one case
 * that pairs a new code with an e3_2 key.
 */
public class ResultMessages {
    /**
     * The result depends on the context, the code and whatever the reference holds at call time.
     * Neither early exit returns null, and the value from getLocalizedString is passed back
     * unchanged.
     */
    public static String getMessage(Context context, int code) {
        // Declared once and reassigned in every branch; it is read only inside the case that
        // matched.
        LocalizedStringSource documentReader;
        // Checked before j2_2.G0() is touched, so a null context never reaches the reference
        // lookup or getLocalizedString. Example: getMessage(null, 1120) returns "".
        if (context == null) {
            return "";
        }
        // Stays null if no reference is exposed or if its referent has been cleared, and that null
        // is then passed on as the resolver argument.
        StringResolver stringResolver = null;
        // Read on every call rather than stored here, so a resolver that is set or cleared between
        // calls is picked up by the next lookup.
        final Reference<StringResolver> stringResolverWeakRef = j2_2.G0().getStringResolverReference();
        // Guards against getStringResolverReference returning null before get() is called on the
        // result.
        if (stringResolverWeakRef != null) {
            // Reference.get() returns null once the referent has been cleared or collected, so a
            // non-null reference still does not guarantee a resolver.
            stringResolver = stringResolverWeakRef.get();
        }
        // Case order has no effect on which branch runs, and Java rejects duplicate case labels at
        // compile time, so each code maps to exactly one key. The codes are not sorted, so search
        // by value before adding or changing one.
        switch (code) {
            // Code 0 is the one case without its own brace block; it behaves like the others.
            // Example: getMessage(ctx, 0) returns the string for key e3_2.Ol.
            case 0:
                // Every branch fetches the source again through j2_2.G0() instead of reusing the
                // call made for the resolver reference above.
                documentReader = j2_2.G0();
                {
                    // Each branch ends in a return, so no case falls through into the next one
                    // even though there is no break.
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ol);
                }
            // 1120 and 1121 are listed here, apart from the other 1025–1125 codes further down.
            // Their position does not affect lookup.
            case 1120: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Dl);
                }
            }
            // 1122 has no case, so it returns "" even though its neighbours 1121 and 1123 both map
            // to keys.
            case 1121: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.hn);
                }
            }
            // 2057 and 2058 sit apart from the other 2049–2137 codes listed further down. 2056 and
            // 2059 have no case and return "".
            case 2057: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.jj);
                }
            }
            case 2058: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Kq);
                }
            }
            // 2067 and 2068 belong numerically with the 2049–2137 codes lower in the switch. 2065,
            // 2066 and 2069 are absent and give "".
            case 2067: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.qi);
                }
            }
            case 2068: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.a);
                }
            }
            // 3081 and 3082 are split from the 3073–3098 codes further down. 3083 has no case.
            case 3081: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Zi);
                }
            }
            case 3082: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Jq);
                }
            }
            // 4096 and 4097 are split from 4100–4108 further down, and 4098 and 4099 have no case.
            // 4096 is the only listed code that is an exact multiple of 1024.
            case 4096: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.wb);
                }
            }
            case 4097: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ob);
                }
            }
            // Codes of the form n×1024+10 appear for every n from 1 to 20 (1034, 2058, … up to
            // 20490 = 20×1024+10), each with its own key. For n from 17 to 20 only that form is
            // listed, so 17409 (17×1024+1) returns "".
            case 20490: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Pq);
                }
            }
            // 19466, 18442 and 17418 each stand alone in their 1024-wide span. No neighbouring
            // value such as 19457 or 18441 has a case.
            case 19466: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Lq);
                }
            }
            case 18442: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Iq);
                }
            }
            case 17418: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Gq);
                }
            }
            // 16394 and 16385 are the highest pair. Codes of the form n×1024+1 run from 1025 up to
            // 16385 with no n skipped.
            case 16394: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Aq);
                }
            }
            case 16385: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.rb);
                }
            }
            case 15370: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Nq);
                }
            }
            case 15361: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.kb);
                }
            }
            // 14346 and 14337 have no n×1024+9 partner, so 14345 returns "". At n = 13 the same
            // form, 13321, is listed.
            case 14346: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Rq);
                }
            }
            case 14337: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.vb);
                }
            }
            // 13322, 13321 and 13313 form the highest triple at offsets +10, +9 and +1. Codes of
            // the form n×1024+9 appear only for n from 1 to 13.
            case 13322: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Bq);
                }
            }
            case 13321: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.gj);
                }
            }
            case 13313: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ib);
                }
            }
            case 12298: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Fq);
                }
            }
            case 12297: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.lj);
                }
            }
            case 12289: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.hb);
                }
            }
            case 11274: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.zq);
                }
            }
            case 11273: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ij);
                }
            }
            case 11265: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.nb);
                }
            }
            // 10560 lies in the 10241–11264 span, where 10241, 10249 and 10250 are also listed,
            // but it matches none of the +1, +9 or +10 offsets.
            case 10560: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Sr);
                }
            }
            // 10250, 10249 and 10241 are the n = 10 triple. They are listed after 10560 although
            // smaller, which the switch does not care about.
            case 10250: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Oq);
                }
            }
            case 10249: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.aj);
                }
            }
            case 10241: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.tb);
                }
            }
            // 10000 to 10004 and 10011 to 10012 form their own small run. 10005 to 10010 have no
            // case and return "".
            case 10012: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Cl);
                }
            }
            case 10011: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.pa);
                }
            }
            case 10004: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ob);
                }
            }
            case 10003: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Nb);
                }
            }
            case 10002: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Rb);
                }
            }
            case 10001: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Tb);
                }
            }
            case 10000: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Sb);
                }
            }
            // From here down, each 1024-wide span from n = 9 to n = 2 lists its +10, +9 and +1
            // codes, for example 9226, 9225 and 9217. Some spans also list extra codes such as
            // 6156 or 5127.
            case 9226: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Cq);
                }
            }
            case 9225: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.cj);
                }
            }
            case 9217: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.xb);
                }
            }
            case 8202: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Sq);
                }
            }
            case 8201: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ej);
                }
            }
            case 8193: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.qb);
                }
            }
            case 7178: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Eq);
                }
            }
            case 7177: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.hj);
                }
            }
            case 7169: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ub);
                }
            }
            // 6156 and 6154 are listed but 6155 is not, so getMessage(ctx, 6155) returns "".
            case 6156: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.kk);
                }
            }
            case 6154: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Mq);
                }
            }
            case 6153: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.dj);
                }
            }
            case 6145: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.pb);
                }
            }
            // The 5121–5132 run lists 5121, 5124, 5127, 5129, 5130 and 5132. Each value in between
            // that is not listed, such as 5125, returns "".
            case 5132: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.jk);
                }
            }
            case 5130: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Dq);
                }
            }
            case 5129: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.fj);
                }
            }
            case 5127: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.vk);
                }
            }
            case 5124: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Fc);
                }
            }
            case 5121: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.jb);
                }
            }
            // 4108, 4106, 4105, 4103 and 4100 continue the span whose 4096 and 4097 are listed
            // near the top of the switch.
            case 4108: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.lk);
                }
            }
            case 4106: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Hq);
                }
            }
            case 4105: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.bj);
                }
            }
            case 4103: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.wk);
                }
            }
            case 4100: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Gc);
                }
            }
            // 3098 is the highest code from 3073 up and the only one there above 3084.
            case 3098: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.lq);
                }
            }
            case 3084: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.hk);
                }
            }
            // In the spans for n from 2 to 5, both n×1024+4 and n×1024+7 are listed: 2052 and
            // 2055, 3076 and 3079, 4100 and 4103, 5124 and 5127.
            case 3079: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.tk);
                }
            }
            case 3076: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ec);
                }
            }
            case 3073: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.lb);
                }
            }
            // 2137 is the largest code between 2049 and 3072. That range is sparse, so values such
            // as 2100 or 2120 return "".
            case 2137: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.rq);
                }
            }
            case 2117: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.bc);
                }
            }
            case 2115: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Tr);
                }
            }
            case 2110: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ym);
                }
            }
            // 2092, 2110, 2115 and 2117 are isolated codes. Values between them, such as 2093 or
            // 2116, fall to the default.
            case 2092: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Kb);
                }
            }
            case 2077: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.nr);
                }
            }
            case 2074: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.mq);
                }
            }
            case 2070: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ep);
                }
            }
            case 2064: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.wl);
                }
            }
            case 2060: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.gk);
                }
            }
            case 2055: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.xk);
                }
            }
            case 2052: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Dc);
                }
            }
            case 2049: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.mb);
                }
            }
            // The 1025–1125 run starts here at its highest code, 1125, and goes down to 1025 near
            // the end, with 1120 and 1121 listed near the top of the switch.
            case 1125: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ci);
                }
            }
            case 1123: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Rn);
                }
            }
            // 1118 stands alone, since 1116, 1117 and 1119 have no case.
            case 1118: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.eb);
                }
            }
            case 1115: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.tq);
                }
            }
            case 1114: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.or);
                }
            }
            case 1113: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.sq);
                }
            }
            // 1107 to 1111 and 1113 to 1115 are both contiguous, with 1112 absent between them.
            case 1111: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Hl);
                }
            }
            case 1110: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.zj);
                }
            }
            case 1109: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.pc);
                }
            }
            case 1108: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ll);
                }
            }
            case 1107: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Gl);
                }
            }
            // 1105 and 1106 have no case. From 1104 the codes run without a gap down to 1086.
            case 1104: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Rm);
                }
            }
            case 1103: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.dq);
                }
            }
            case 1102: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Cm);
                }
            }
            case 1101: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ab);
                }
            }
            case 1100: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Am);
                }
            }
            case 1099: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Bl);
                }
            }
            case 1098: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.vr);
                }
            }
            case 1097: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.qr);
                }
            }
            case 1096: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.In);
                }
            }
            case 1095: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Fk);
                }
            }
            case 1094: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.op);
                }
            }
            case 1093: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.cc);
                }
            }
            case 1092: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.rr);
                }
            }
            case 1091: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ur);
                }
            }
            case 1090: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ir);
                }
            }
            case 1089: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.lr);
                }
            }
            case 1088: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Jl);
                }
            }
            case 1087: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.El);
                }
            }
            case 1086: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.zm);
                }
            }
            // 50002 and 50001 sit between 1086 and 1082 only by position. They are far from every
            // other code, so 50000 and 50003 return "".
            case 50002: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ad);
                }
            }
            case 50001: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Zc);
                }
            }
            // 1083 to 1085 have no case, so the contiguous run breaks between 1086 above and 1082
            // here.
            case 1082: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Bm);
                }
            }
            case 1081: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Kk);
                }
            }
            case 1080: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.yj);
                }
            }
            case 1079: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.sk);
                }
            }
            case 1078: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ra);
                }
            }
            // 1071 stands between gaps: 1070 and 1072 to 1077 have no case.
            case 1071: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.qk);
                }
            }
            // From 1069 down to 1025 every code is listed, the longest unbroken run in the switch.
            case 1069: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Yb);
                }
            }
            case 1068: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Lb);
                }
            }
            case 1067: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.yb);
                }
            }
            case 1066: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.as);
                }
            }
            case 1065: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Dj);
                }
            }
            case 1064: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.pr);
                }
            }
            case 1063: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.bm);
                }
            }
            case 1062: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Pl);
                }
            }
            case 1061: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.oj);
                }
            }
            case 1060: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.wq);
                }
            }
            case 1059: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Zb);
                }
            }
            case 1058: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Pr);
                }
            }
            case 1057: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.el);
                }
            }
            case 1056: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Rr);
                }
            }
            case 1055: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Hr);
                }
            }
            case 1054: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.xr);
                }
            }
            case 1053: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.mr);
                }
            }
            case 1052: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ab);
                }
            }
            case 1051: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.vq);
                }
            }
            case 1050: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Yc);
                }
            }
            case 1049: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.aq);
                }
            }
            case 1048: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Yp);
                }
            }
            case 1047: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Xp);
                }
            }
            case 1046: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.dp);
                }
            }
            case 1045: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.So);
                }
            }
            case 1044: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.kn);
                }
            }
            case 1043: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ri);
                }
            }
            case 1042: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Il);
                }
            }
            case 1041: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.xl);
                }
            }
            case 1040: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.vl);
                }
            }
            case 1039: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Xk);
                }
            }
            case 1038: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Sk);
                }
            }
            case 1037: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ik);
                }
            }
            case 1036: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ik);
                }
            }
            case 1035: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Vj);
                }
            }
            case 1034: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Qq);
                }
            }
            // 1033 = 1×1024+9 and 1034 = 1×1024+10 line up with the +9 and +10 offsets listed in
            // the higher spans, such as 2057 and 2058.
            case 1033: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.kj);
                }
            }
            case 1032: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Ek);
                }
            }
            case 1031: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.uk);
                }
            }
            case 1030: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.yh);
                }
            }
            case 1029: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.ed);
                }
            }
            case 1028: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.Hc);
                }
            }
            case 1027: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.xc);
                }
            }
            case 1026: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.oc);
                }
            }
            // 1025 is the lowest listed code apart from 0, so every value from 1 to 1024 returns
            // "".
            case 1025: {
                documentReader = j2_2.G0();
                {
                    return documentReader.getLocalizedString(context, stringResolver, e3_2.sb);
                }
            }
            // Unlisted codes end here, including negatives and gaps such as 1083. The null-context
            // path also gives "", so a caller cannot tell the two cases apart from the return
            // value alone.
            default:
                return "";
        }
    }
}
