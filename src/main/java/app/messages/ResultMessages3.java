/*
 * Maps an int code to a String for an Android Context by delegating to localize on the object that
 * j2_2.G0() returns. The single static method returns an empty string at once when the Context is
 * null. Otherwise it reads a StringResolver out of the Reference that getStringResolverReference
 * gives. It then chooses exactly one e3_2 constant for the code and passes context, resolver and
 * that constant to localize. Mapped codes form the runs 0 to 200, 220 to 221, 251 to 336 and 340
 * to 682. Every other int, negatives included, comes back as its own decimal text, and nothing is
 * kept between calls.
 */
package app.messages;

import android.content.Context;

import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Declares no fields and keeps no state, and its one declared method is static, so callers reach
 * it as ResultMessages3.messageForCode without making an instance; two calls with the same
 * arguments share nothing but whatever j2_2.G0() itself holds.
 */
public class ResultMessages3 {
    /**
     * Accepts any int and a possibly null Context, and has three ways out. A null Context gives ""
     * before any other work. A mapped code gives whatever localize returns for that code's e3_2
     * constant. Any other code gives String.valueOf(code). Exceptions from G0,
     * getStringResolverReference or localize are not caught in this method and reach the caller
     * unchanged, because no step is wrapped in a try block.
     */
    public static String messageForCode(Context context, int code) {
        // Tested before anything else, so a null Context never reaches getStringResolverReference,
        // the switch or localize. The result is then "" whatever the code is: (null, 5) and (null,
        // 9999) both give "", not "5" or "9999". This is the only path in the method that is
        // certain to return an empty string, since the default branch always yields at least one
        // digit.
        if (context == null) {
            return "";
        }

        // Starts as null so that a null Reference and a cleared Reference end in the same state.
        // In both cases the switch still runs and localize still gets called, with null as its
        // second argument; the lookup is not skipped and the method does not fall back to the
        // decimal text.
        StringResolver stringResolver = null;
        // Read fresh on every call and never cached in a field, so each call uses whatever
        // Reference this getter returns at that moment. The lookup happens before the switch,
        // which means codes that end in the default branch also make this call, even though they
        // never use the resolver.
        Reference<StringResolver> reference = j2_2.G0().getStringResolverReference();
        if (reference != null)
            stringResolver = reference.get();

        // Matches the exact int value with no range check or clamping beforehand, and every case
        // ends in return, so control never falls from one case into the next. The order the cases
        // appear in has no effect on which one runs. A case added later without its own return
        // would fall through into the case written below it and return that case's text instead.
        switch (code) {
            // Code 0 is the lowest mapped value, so -1 and every other negative code have no case
            // and go to default. For code 0 the call is localize(context, stringResolver,
            // e3_2.ei), and its return value goes straight back to the caller. No trimming, null
            // check or fallback is applied between localize and the caller, on this case or on any
            // other.
            case 0:
                return j2_2.G0().localize(context, stringResolver, e3_2.ei);
            // Each case calls j2_2.G0() again instead of reusing the object the resolver was read
            // from above the switch. A mapped code therefore makes two G0 calls per messageForCode
            // call, one for the Reference and one here, while a code that reaches default makes
            // only the first.
            case 1:
                return j2_2.G0().localize(context, stringResolver, e3_2.sl);
            case 2:
                return j2_2.G0().localize(context, stringResolver, e3_2.hi);
            case 3:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kh);
            case 4:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oh);
            case 5:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gh);
            case 6:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mo);
            case 7:
                return j2_2.G0().localize(context, stringResolver, e3_2.qo);
            // A code and its constant have no arithmetic link: code 7 passes qo, code 8 passes cr
            // and code 9 passes zk. Finding which code uses a given e3_2 constant therefore means
            // searching the cases, and a code cannot be derived from a constant by an offset or an
            // index.
            case 8:
                return j2_2.G0().localize(context, stringResolver, e3_2.cr);
            case 9:
                return j2_2.G0().localize(context, stringResolver, e3_2.zk);
            case 10:
                return j2_2.G0().localize(context, stringResolver, e3_2.bn);
            case 11:
                return j2_2.G0().localize(context, stringResolver, e3_2.en);
            case 12:
                return j2_2.G0().localize(context, stringResolver, e3_2.pq);
            case 13:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jk);
            case 14:
                return j2_2.G0().localize(context, stringResolver, e3_2.ts);
            case 15:
                return j2_2.G0().localize(context, stringResolver, e3_2.uj);
            case 16:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gk);
            case 17:
                return j2_2.G0().localize(context, stringResolver, e3_2.ta);
            // The resolver plays no part in choosing the branch; the switch reads only the code.
            // For example, if getStringResolverReference returned null, code 18 would still take
            // this case and call localize with e3_2.ni and a null resolver, exactly as it would
            // with a live resolver present.
            case 18:
                return j2_2.G0().localize(context, stringResolver, e3_2.ni);
            case 19:
                return j2_2.G0().localize(context, stringResolver, e3_2.xq);
            case 20:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cd);
            case 21:
                return j2_2.G0().localize(context, stringResolver, e3_2.lh);
            case 22:
                return j2_2.G0().localize(context, stringResolver, e3_2.oh);
            case 23:
                return j2_2.G0().localize(context, stringResolver, e3_2.rh);
            case 24:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fb);
            case 25:
                return j2_2.G0().localize(context, stringResolver, e3_2.dr);
            case 26:
                return j2_2.G0().localize(context, stringResolver, e3_2.fn);
            case 27:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sn);
            case 28:
                return j2_2.G0().localize(context, stringResolver, e3_2.hl);
            case 29:
                return j2_2.G0().localize(context, stringResolver, e3_2.cs);
            // Only the third argument differs from case to case. Context and stringResolver are
            // the same two locals in every branch, so any change to how the resolver is obtained
            // belongs above the switch. Doing it there once affects all codes together and means
            // none of the hundreds of cases has to be edited.
            case 30:
                return j2_2.G0().localize(context, stringResolver, e3_2.bs);
            case 31:
                return j2_2.G0().localize(context, stringResolver, e3_2.js);
            case 32:
                return j2_2.G0().localize(context, stringResolver, e3_2.mm);
            case 33:
                return j2_2.G0().localize(context, stringResolver, e3_2.nm);
            case 34:
                return j2_2.G0().localize(context, stringResolver, e3_2.om);
            case 35:
                return j2_2.G0().localize(context, stringResolver, e3_2.rm);
            case 36:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dn);
            case 37:
                return j2_2.G0().localize(context, stringResolver, e3_2.fi);
            case 38:
                return j2_2.G0().localize(context, stringResolver, e3_2.ul);
            case 39:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ko);
            case 40:
                return j2_2.G0().localize(context, stringResolver, e3_2.ji);
            case 41:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ih);
            case 42:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mh);
            case 43:
                return j2_2.G0().localize(context, stringResolver, e3_2.so);
            case 44:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tj);
            case 45:
                return j2_2.G0().localize(context, stringResolver, e3_2.Un);
            case 46:
                return j2_2.G0().localize(context, stringResolver, e3_2.jl);
            case 47:
                return j2_2.G0().localize(context, stringResolver, e3_2.es);
            case 48:
                return j2_2.G0().localize(context, stringResolver, e3_2.fr);
            case 49:
                return j2_2.G0().localize(context, stringResolver, e3_2.os);
            // The Context is passed through as received and never stored by this class, so the
            // method holds no reference to it after returning. Whether localize keeps it is
            // decided by localize alone and is not visible from this method.
            case 50:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jn);
            case 51:
                return j2_2.G0().localize(context, stringResolver, e3_2.pm);
            case 52:
                return j2_2.G0().localize(context, stringResolver, e3_2.dn);
            case 53:
                return j2_2.G0().localize(context, stringResolver, e3_2.cn);
            case 54:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rh);
            case 55:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qh);
            case 56:
                return j2_2.G0().localize(context, stringResolver, e3_2.ki);
            case 57:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hp);
            case 58:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ep);
            case 59:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cp);
            case 60:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ap);
            case 61:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fp);
            case 62:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gp);
            case 63:
                return j2_2.G0().localize(context, stringResolver, e3_2.Op);
            case 64:
                return j2_2.G0().localize(context, stringResolver, e3_2.ua);
            case 65:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ka);
            case 66:
                return j2_2.G0().localize(context, stringResolver, e3_2.wa);
            case 67:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fa);
            case 68:
                return j2_2.G0().localize(context, stringResolver, e3_2.Da);
            case 69:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oo);
            case 70:
                return j2_2.G0().localize(context, stringResolver, e3_2.Th);
            case 71:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sp);
            case 72:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tp);
            case 73:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gb);
            case 74:
                return j2_2.G0().localize(context, stringResolver, e3_2.No);
            // Changing the text for one code means changing only the constant named in that code's
            // case. For example, pointing code 75 at another e3_2 constant alters the result for
            // 75 alone. Every other code keeps its own mapping, because each label owns exactly
            // one return.
            case 75:
                return j2_2.G0().localize(context, stringResolver, e3_2.Io);
            case 76:
                return j2_2.G0().localize(context, stringResolver, e3_2.La);
            case 77:
                return j2_2.G0().localize(context, stringResolver, e3_2.ya);
            case 78:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ga);
            case 79:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ja);
            case 80:
                return j2_2.G0().localize(context, stringResolver, e3_2.ii);
            case 81:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hh);
            case 82:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lh);
            case 83:
                return j2_2.G0().localize(context, stringResolver, e3_2.ro);
            case 84:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sj);
            case 85:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tn);
            case 86:
                return j2_2.G0().localize(context, stringResolver, e3_2.il);
            case 87:
                return j2_2.G0().localize(context, stringResolver, e3_2.ds);
            case 88:
                return j2_2.G0().localize(context, stringResolver, e3_2.er);
            case 89:
                return j2_2.G0().localize(context, stringResolver, e3_2.ns);
            case 90:
                return j2_2.G0().localize(context, stringResolver, e3_2.go);
            case 91:
                return j2_2.G0().localize(context, stringResolver, e3_2.ho);
            case 92:
                return j2_2.G0().localize(context, stringResolver, e3_2.ko);
            case 93:
                return j2_2.G0().localize(context, stringResolver, e3_2.io);
            case 94:
                return j2_2.G0().localize(context, stringResolver, e3_2.lo);
            case 95:
                return j2_2.G0().localize(context, stringResolver, e3_2.jo);
            case 96:
                return j2_2.G0().localize(context, stringResolver, e3_2.ql);
            case 97:
                return j2_2.G0().localize(context, stringResolver, e3_2.rn);
            case 98:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hm);
            case 99:
                return j2_2.G0().localize(context, stringResolver, e3_2.in);
            // Case labels are plain int values, so 100 matches only the int 100 and needs no
            // parsing or padding. Were this case removed, code 100 would not produce an error; it
            // would reach default and come back as the three-character string "100".
            case 100:
                return j2_2.G0().localize(context, stringResolver, e3_2.ks);
            case 101:
                return j2_2.G0().localize(context, stringResolver, e3_2.ls);
            case 102:
                return j2_2.G0().localize(context, stringResolver, e3_2.ms);
            case 103:
                return j2_2.G0().localize(context, stringResolver, e3_2.pi);
            case 104:
                return j2_2.G0().localize(context, stringResolver, e3_2.sn);
            case 105:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vh);
            case 106:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sm);
            case 107:
                return j2_2.G0().localize(context, stringResolver, e3_2.vs);
            case 108:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qr);
            case 109:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nc);
            case 110:
                return j2_2.G0().localize(context, stringResolver, e3_2.ha);
            case 111:
                return j2_2.G0().localize(context, stringResolver, e3_2.la);
            case 112:
                return j2_2.G0().localize(context, stringResolver, e3_2.ma);
            case 113:
                return j2_2.G0().localize(context, stringResolver, e3_2.ia);
            case 114:
                return j2_2.G0().localize(context, stringResolver, e3_2.ka);
            case 115:
                return j2_2.G0().localize(context, stringResolver, e3_2.ja);
            case 116:
                return j2_2.G0().localize(context, stringResolver, e3_2.vm);
            case 117:
                return j2_2.G0().localize(context, stringResolver, e3_2.sm);
            case 118:
                return j2_2.G0().localize(context, stringResolver, e3_2.tm);
            case 119:
                return j2_2.G0().localize(context, stringResolver, e3_2.um);
            case 120:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bb);
            case 121:
                return j2_2.G0().localize(context, stringResolver, e3_2.gl);
            case 122:
                return j2_2.G0().localize(context, stringResolver, e3_2.rp);
            case 123:
                return j2_2.G0().localize(context, stringResolver, e3_2.Al);
            case 124:
                return j2_2.G0().localize(context, stringResolver, e3_2.yl);
            // Java rejects duplicate case labels at compile time, so each code can name only one
            // constant. Nothing in this method checks the reverse direction, though: the switch
            // does not prevent two different codes from passing the same e3_2 constant to
            // localize.
            case 125:
                return j2_2.G0().localize(context, stringResolver, e3_2.zl);
            case 126:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bj);
            case 127:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ak);
            case 128:
                return j2_2.G0().localize(context, stringResolver, e3_2.fs);
            case 129:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lj);
            case 130:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mj);
            case 131:
                return j2_2.G0().localize(context, stringResolver, e3_2.gr);
            case 132:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ho);
            case 133:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hb);
            case 134:
                return j2_2.G0().localize(context, stringResolver, e3_2.tl);
            case 135:
                return j2_2.G0().localize(context, stringResolver, e3_2.gn);
            case 136:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xi);
            case 137:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yi);
            case 138:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ac);
            case 139:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wi);
            case 140:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vi);
            case 141:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yr);
            case 142:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zk);
            case 143:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vc);
            case 144:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qn);
            case 145:
                return j2_2.G0().localize(context, stringResolver, e3_2.gq);
            case 146:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jm);
            case 147:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kp);
            case 148:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lp);
            case 149:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mp);
            // All the working values are locals, either parameters or the stringResolver variable,
            // so concurrent calls on different threads do not share or overwrite them within this
            // class. Any sharing comes only from the object that j2_2.G0() returns and from what
            // localize does with it.
            case 150:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sl);
            case 151:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vl);
            case 152:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yl);
            case 153:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tl);
            case 154:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wl);
            case 155:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zl);
            case 156:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ip);
            case 157:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jp);
            case 158:
                return j2_2.G0().localize(context, stringResolver, e3_2.Np);
            case 159:
                return j2_2.G0().localize(context, stringResolver, e3_2.wc);
            case 160:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dm);
            case 161:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oc);
            case 162:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tq);
            case 163:
                return j2_2.G0().localize(context, stringResolver, e3_2.kr);
            case 164:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dr);
            case 165:
                return j2_2.G0().localize(context, stringResolver, e3_2.nc);
            case 166:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cc);
            case 167:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wc);
            case 168:
                return j2_2.G0().localize(context, stringResolver, e3_2.nq);
            case 169:
                return j2_2.G0().localize(context, stringResolver, e3_2.oi);
            case 170:
                return j2_2.G0().localize(context, stringResolver, e3_2.na);
            case 171:
                return j2_2.G0().localize(context, stringResolver, e3_2.wr);
            case 172:
                return j2_2.G0().localize(context, stringResolver, e3_2.qm);
            case 173:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bd);
            case 174:
                return j2_2.G0().localize(context, stringResolver, e3_2.ph);
            // The call and the returned value are the same for every case in this run; only the
            // constant differs, here e3_2.nh for code 175. A caller cannot tell from the returned
            // String which branch produced it, apart from the empty result on the null-Context
            // path.
            case 175:
                return j2_2.G0().localize(context, stringResolver, e3_2.nh);
            case 176:
                return j2_2.G0().localize(context, stringResolver, e3_2.kh);
            case 177:
                return j2_2.G0().localize(context, stringResolver, e3_2.mh);
            case 178:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nm);
            case 179:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yh);
            case 180:
                return j2_2.G0().localize(context, stringResolver, e3_2.kc);
            case 181:
                return j2_2.G0().localize(context, stringResolver, e3_2.kq);
            case 182:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bp);
            case 183:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dp);
            case 184:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fr);
            case 185:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sa);
            case 186:
                return j2_2.G0().localize(context, stringResolver, e3_2.ck);
            case 187:
                return j2_2.G0().localize(context, stringResolver, e3_2.rs);
            case 188:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ia);
            case 189:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ha);
            case 190:
                return j2_2.G0().localize(context, stringResolver, e3_2.hq);
            case 191:
                return j2_2.G0().localize(context, stringResolver, e3_2.vn);
            case 192:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nj);
            case 193:
                return j2_2.G0().localize(context, stringResolver, e3_2.xp);
            case 194:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fn);
            case 195:
                return j2_2.G0().localize(context, stringResolver, e3_2.En);
            case 196:
                return j2_2.G0().localize(context, stringResolver, e3_2.gs);
            case 197:
                return j2_2.G0().localize(context, stringResolver, e3_2.is);
            case 198:
                return j2_2.G0().localize(context, stringResolver, e3_2.hs);
            // Code 199 is the second to last entry of the first unbroken run, which starts at 0
            // and ends at 200. Within that run every integer from 0 to 200 has its own case, which
            // makes 201 mapped codes in total for the run.
            case 199:
                return j2_2.G0().localize(context, stringResolver, e3_2.qs);
            // Code 200 is the last mapped code before a gap. Codes 201 through 219 have no case: a
            // call with code 201 or 219 reaches default and returns "201" or "219", and no
            // localized text is produced for them.
            case 200:
                return j2_2.G0().localize(context, stringResolver, e3_2.ip);
            // Only 220 and 221 are mapped between 201 and 250. Code 219 just below this case and
            // code 222 just above the next one both return their decimal text from default, while
            // 220 itself goes to localize with e3_2.Pj.
            case 220:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pj);
            // Code 221 ends this short island of mapped codes. The next gap runs from 222 through
            // 250, so for example 230 returns "230" and 250 returns "250" through the default
            // branch.
            case 221:
                return j2_2.G0().localize(context, stringResolver, e3_2.cd);
            // Mapping resumes at 251, and from here every code up to 336 has its own case, with no
            // holes. That run covers 86 codes, each of which reaches localize with its own
            // constant.
            case 251:
                return j2_2.G0().localize(context, stringResolver, e3_2.br);
            case 252:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ub);
            case 253:
                return j2_2.G0().localize(context, stringResolver, e3_2.sc);
            case 254:
                return j2_2.G0().localize(context, stringResolver, e3_2.zb);
            // Code 255 is an ordinary int label with nothing in it tied to byte values. The next
            // case, 256, is therefore a separate mapping with its own constant. Neither value
            // wraps around to 0, so 256 returns the localize result for e3_2.Qa rather than the
            // result for code 0.
            case 255:
                return j2_2.G0().localize(context, stringResolver, e3_2.qa);
            case 256:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qa);
            case 257:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oa);
            case 258:
                return j2_2.G0().localize(context, stringResolver, e3_2.Es);
            case 259:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fs);
            case 260:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cs);
            case 261:
                return j2_2.G0().localize(context, stringResolver, e3_2.zs);
            case 262:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bs);
            case 263:
                return j2_2.G0().localize(context, stringResolver, e3_2.As);
            case 264:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ds);
            case 265:
                return j2_2.G0().localize(context, stringResolver, e3_2.rc);
            case 266:
                return j2_2.G0().localize(context, stringResolver, e3_2.qh);
            case 267:
                return j2_2.G0().localize(context, stringResolver, e3_2.us);
            case 268:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rl);
            case 269:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ui);
            case 270:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wp);
            case 271:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rc);
            case 272:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cj);
            case 273:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yj);
            case 274:
                return j2_2.G0().localize(context, stringResolver, e3_2.Km);
            case 275:
                return j2_2.G0().localize(context, stringResolver, e3_2.pj);
            case 276:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hn);
            case 277:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wh);
            case 278:
                return j2_2.G0().localize(context, stringResolver, e3_2.bo);
            case 279:
                return j2_2.G0().localize(context, stringResolver, e3_2.sp);
            case 280:
                return j2_2.G0().localize(context, stringResolver, e3_2.ac);
            case 281:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wq);
            case 282:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xq);
            case 283:
                return j2_2.G0().localize(context, stringResolver, e3_2.Uq);
            case 284:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pp);
            case 285:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lr);
            case 286:
                return j2_2.G0().localize(context, stringResolver, e3_2.yc);
            case 287:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sc);
            case 288:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yk);
            case 289:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tc);
            case 290:
                return j2_2.G0().localize(context, stringResolver, e3_2.bi);
            case 291:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ul);
            case 292:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xl);
            case 293:
                return j2_2.G0().localize(context, stringResolver, e3_2.am);
            case 294:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ni);
            case 295:
                return j2_2.G0().localize(context, stringResolver, e3_2.oa);
            case 296:
                return j2_2.G0().localize(context, stringResolver, e3_2.dc);
            case 297:
                return j2_2.G0().localize(context, stringResolver, e3_2.np);
            case 298:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oj);
            case 299:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zq);
            case 300:
                return j2_2.G0().localize(context, stringResolver, e3_2.cq);
            case 301:
                return j2_2.G0().localize(context, stringResolver, e3_2.bq);
            case 302:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jh);
            case 303:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xr);
            case 304:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vn);
            case 305:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mb);
            case 306:
                return j2_2.G0().localize(context, stringResolver, e3_2.ic);
            case 307:
                return j2_2.G0().localize(context, stringResolver, e3_2.hc);
            case 308:
                return j2_2.G0().localize(context, stringResolver, e3_2.gc);
            case 309:
                return j2_2.G0().localize(context, stringResolver, e3_2.ec);
            case 310:
                return j2_2.G0().localize(context, stringResolver, e3_2.fc);
            case 311:
                return j2_2.G0().localize(context, stringResolver, e3_2.wo);
            case 312:
                return j2_2.G0().localize(context, stringResolver, e3_2.kp);
            case 313:
                return j2_2.G0().localize(context, stringResolver, e3_2.Br);
            case 314:
                return j2_2.G0().localize(context, stringResolver, e3_2.to);
            case 315:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mn);
            case 316:
                return j2_2.G0().localize(context, stringResolver, e3_2.dd);
            case 317:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kn);
            case 318:
                return j2_2.G0().localize(context, stringResolver, e3_2.zn);
            case 319:
                return j2_2.G0().localize(context, stringResolver, e3_2.sr);
            case 320:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sh);
            case 321:
                return j2_2.G0().localize(context, stringResolver, e3_2.uo);
            case 322:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ln);
            case 323:
                return j2_2.G0().localize(context, stringResolver, e3_2.no);
            case 324:
                return j2_2.G0().localize(context, stringResolver, e3_2.oo);
            case 325:
                return j2_2.G0().localize(context, stringResolver, e3_2.po);
            case 326:
                return j2_2.G0().localize(context, stringResolver, e3_2.mo);
            case 327:
                return j2_2.G0().localize(context, stringResolver, e3_2.th);
            case 328:
                return j2_2.G0().localize(context, stringResolver, e3_2.uh);
            case 329:
                return j2_2.G0().localize(context, stringResolver, e3_2.vh);
            case 330:
                return j2_2.G0().localize(context, stringResolver, e3_2.wh);
            case 331:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vr);
            case 332:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jr);
            case 333:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pa);
            case 334:
                return j2_2.G0().localize(context, stringResolver, e3_2.gi);
            case 335:
                return j2_2.G0().localize(context, stringResolver, e3_2.zh);
            // Code 336 closes the second long run. Codes 337, 338 and 339 have no case, so each
            // returns its decimal form, for example "338", even with a valid Context and a live
            // resolver present.
            case 336:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wk);
            // Mapping resumes at 340 after the three-code gap. From here every integer up to 682
            // has a case, making 343 consecutive codes that all reach localize.
            case 340:
                return j2_2.G0().localize(context, stringResolver, e3_2.rk);
            case 341:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xh);
            case 342:
                return j2_2.G0().localize(context, stringResolver, e3_2.ur);
            case 343:
                return j2_2.G0().localize(context, stringResolver, e3_2.bb);
            case 344:
                return j2_2.G0().localize(context, stringResolver, e3_2.yq);
            case 345:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xc);
            case 346:
                return j2_2.G0().localize(context, stringResolver, e3_2.bd);
            case 347:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vq);
            case 348:
                return j2_2.G0().localize(context, stringResolver, e3_2.di);
            case 349:
                return j2_2.G0().localize(context, stringResolver, e3_2.jm);
            case 350:
                return j2_2.G0().localize(context, stringResolver, e3_2.xh);
            case 351:
                return j2_2.G0().localize(context, stringResolver, e3_2.ga);
            case 352:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pn);
            case 353:
                return j2_2.G0().localize(context, stringResolver, e3_2.ok);
            case 354:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cr);
            case 355:
                return j2_2.G0().localize(context, stringResolver, e3_2.ak);
            case 356:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nh);
            case 357:
                return j2_2.G0().localize(context, stringResolver, e3_2.eq);
            case 358:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ph);
            case 359:
                return j2_2.G0().localize(context, stringResolver, e3_2.qc);
            case 360:
                return j2_2.G0().localize(context, stringResolver, e3_2.zp);
            case 361:
                return j2_2.G0().localize(context, stringResolver, e3_2.yp);
            case 362:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zp);
            case 363:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qp);
            case 364:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rp);
            case 365:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oi);
            case 366:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pc);
            case 367:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bc);
            case 368:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ua);
            case 369:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xa);
            case 370:
                return j2_2.G0().localize(context, stringResolver, e3_2.zr);
            case 371:
                return j2_2.G0().localize(context, stringResolver, e3_2.mk);
            case 372:
                return j2_2.G0().localize(context, stringResolver, e3_2.nk);
            case 373:
                return j2_2.G0().localize(context, stringResolver, e3_2.fk);
            case 374:
                return j2_2.G0().localize(context, stringResolver, e3_2.On);
            case 375:
                return j2_2.G0().localize(context, stringResolver, e3_2.bl);
            case 376:
                return j2_2.G0().localize(context, stringResolver, e3_2.al);
            case 377:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zr);
            case 378:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dd);
            case 379:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fd);
            case 380:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ed);
            case 381:
                return j2_2.G0().localize(context, stringResolver, e3_2.Md);
            case 382:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rd);
            case 383:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qd);
            case 384:
                return j2_2.G0().localize(context, stringResolver, e3_2.ee);
            case 385:
                return j2_2.G0().localize(context, stringResolver, e3_2.je);
            case 386:
                return j2_2.G0().localize(context, stringResolver, e3_2.fe);
            case 387:
                return j2_2.G0().localize(context, stringResolver, e3_2.ne);
            case 388:
                return j2_2.G0().localize(context, stringResolver, e3_2.pe);
            case 389:
                return j2_2.G0().localize(context, stringResolver, e3_2.oe);
            case 390:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fe);
            case 391:
                return j2_2.G0().localize(context, stringResolver, e3_2.He);
            case 392:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ge);
            case 393:
                return j2_2.G0().localize(context, stringResolver, e3_2.Le);
            case 394:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ne);
            case 395:
                return j2_2.G0().localize(context, stringResolver, e3_2.Me);
            case 396:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xe);
            case 397:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ze);
            case 398:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ye);
            case 399:
                return j2_2.G0().localize(context, stringResolver, e3_2.be);
            case 400:
                return j2_2.G0().localize(context, stringResolver, e3_2.de);
            case 401:
                return j2_2.G0().localize(context, stringResolver, e3_2.ce);
            case 402:
                return j2_2.G0().localize(context, stringResolver, e3_2.ke);
            case 403:
                return j2_2.G0().localize(context, stringResolver, e3_2.me);
            case 404:
                return j2_2.G0().localize(context, stringResolver, e3_2.le);
            case 405:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ce);
            case 406:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ee);
            case 407:
                return j2_2.G0().localize(context, stringResolver, e3_2.De);
            case 408:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ie);
            case 409:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ke);
            case 410:
                return j2_2.G0().localize(context, stringResolver, e3_2.Je);
            case 411:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ue);
            case 412:
                return j2_2.G0().localize(context, stringResolver, e3_2.We);
            case 413:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ve);
            case 414:
                return j2_2.G0().localize(context, stringResolver, e3_2.lg);
            case 415:
                return j2_2.G0().localize(context, stringResolver, e3_2.qg);
            case 416:
                return j2_2.G0().localize(context, stringResolver, e3_2.mg);
            case 417:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zf);
            case 418:
                return j2_2.G0().localize(context, stringResolver, e3_2.hg);
            case 419:
                return j2_2.G0().localize(context, stringResolver, e3_2.dg);
            case 420:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pg);
            case 421:
                return j2_2.G0().localize(context, stringResolver, e3_2.ah);
            case 422:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wg);
            case 423:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nd);
            case 424:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pd);
            case 425:
                return j2_2.G0().localize(context, stringResolver, e3_2.Od);
            case 426:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gd);
            case 427:
                return j2_2.G0().localize(context, stringResolver, e3_2.Id);
            case 428:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hd);
            case 429:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sd);
            case 430:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ud);
            case 431:
                return j2_2.G0().localize(context, stringResolver, e3_2.Td);
            case 432:
                return j2_2.G0().localize(context, stringResolver, e3_2.hr);
            case 433:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lc);
            case 434:
                return j2_2.G0().localize(context, stringResolver, e3_2.tn);
            case 435:
                return j2_2.G0().localize(context, stringResolver, e3_2.un);
            case 436:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gm);
            case 437:
                return j2_2.G0().localize(context, stringResolver, e3_2.pk);
            case 438:
                return j2_2.G0().localize(context, stringResolver, e3_2.si);
            // Codes inside this last run follow the same path as those in the earlier runs, so the
            // boundaries matter only at the edges. For example, 439 goes to localize with e3_2.fp,
            // while 339, only a hundred lower, never reaches localize at all.
            case 439:
                return j2_2.G0().localize(context, stringResolver, e3_2.fp);
            case 440:
                return j2_2.G0().localize(context, stringResolver, e3_2.Em);
            case 441:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fm);
            case 442:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gr);
            case 443:
                return j2_2.G0().localize(context, stringResolver, e3_2.Er);
            case 444:
                return j2_2.G0().localize(context, stringResolver, e3_2.sa);
            case 445:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ro);
            case 446:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wj);
            case 447:
                return j2_2.G0().localize(context, stringResolver, e3_2.co);
            case 448:
                return j2_2.G0().localize(context, stringResolver, e3_2.qn);
            case 449:
                return j2_2.G0().localize(context, stringResolver, e3_2.fo);
            case 450:
                return j2_2.G0().localize(context, stringResolver, e3_2.gp);
            case 451:
                return j2_2.G0().localize(context, stringResolver, e3_2.kl);
            case 452:
                return j2_2.G0().localize(context, stringResolver, e3_2.pp);
            case 453:
                return j2_2.G0().localize(context, stringResolver, e3_2.uq);
            case 454:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qc);
            case 455:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ya);
            case 456:
                return j2_2.G0().localize(context, stringResolver, e3_2.Za);
            case 457:
                return j2_2.G0().localize(context, stringResolver, e3_2.Va);
            case 458:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wa);
            case 459:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ql);
            case 460:
                return j2_2.G0().localize(context, stringResolver, e3_2.dl);
            case 461:
                return j2_2.G0().localize(context, stringResolver, e3_2.qj);
            case 462:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ej);
            case 463:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nn);
            case 464:
                return j2_2.G0().localize(context, stringResolver, e3_2.lm);
            case 465:
                return j2_2.G0().localize(context, stringResolver, e3_2.mn);
            case 466:
                return j2_2.G0().localize(context, stringResolver, e3_2.on);
            case 467:
                return j2_2.G0().localize(context, stringResolver, e3_2.nn);
            case 468:
                return j2_2.G0().localize(context, stringResolver, e3_2.zc);
            case 469:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jd);
            case 470:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ld);
            case 471:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kd);
            case 472:
                return j2_2.G0().localize(context, stringResolver, e3_2.qe);
            case 473:
                return j2_2.G0().localize(context, stringResolver, e3_2.se);
            case 474:
                return j2_2.G0().localize(context, stringResolver, e3_2.re);
            case 475:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yd);
            case 476:
                return j2_2.G0().localize(context, stringResolver, e3_2.ae);
            case 477:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zd);
            case 478:
                return j2_2.G0().localize(context, stringResolver, e3_2.Oe);
            case 479:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qe);
            case 480:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pe);
            case 481:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vd);
            case 482:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xd);
            case 483:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wd);
            case 484:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bf);
            case 485:
                return j2_2.G0().localize(context, stringResolver, e3_2.Df);
            case 486:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cf);
            case 487:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qf);
            case 488:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sf);
            case 489:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rf);
            case 490:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wf);
            case 491:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yf);
            case 492:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xf);
            case 493:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pb);
            case 494:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qb);
            case 495:
                return j2_2.G0().localize(context, stringResolver, e3_2.tr);
            case 496:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hk);
            case 497:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ck);
            case 498:
                return j2_2.G0().localize(context, stringResolver, e3_2.jq);
            case 499:
                return j2_2.G0().localize(context, stringResolver, e3_2.an);
            case 500:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xm);
            case 501:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kj);
            case 502:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hj);
            case 503:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wm);
            case 504:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gj);
            case 505:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ym);
            case 506:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ij);
            case 507:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zm);
            case 508:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jj);
            case 509:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vm);
            case 510:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fj);
            case 511:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ah);
            case 512:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fh);
            case 513:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jo);
            case 514:
                return j2_2.G0().localize(context, stringResolver, e3_2.gb);
            case 515:
                return j2_2.G0().localize(context, stringResolver, e3_2.ss);
            case 516:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ib);
            case 517:
                return j2_2.G0().localize(context, stringResolver, e3_2.xj);
            case 518:
                return j2_2.G0().localize(context, stringResolver, e3_2.dk);
            case 519:
                return j2_2.G0().localize(context, stringResolver, e3_2.sh);
            case 520:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vp);
            case 521:
                return j2_2.G0().localize(context, stringResolver, e3_2.lp);
            case 522:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ta);
            case 523:
                return j2_2.G0().localize(context, stringResolver, e3_2.ys);
            case 524:
                return j2_2.G0().localize(context, stringResolver, e3_2.ge);
            case 525:
                return j2_2.G0().localize(context, stringResolver, e3_2.he);
            case 526:
                return j2_2.G0().localize(context, stringResolver, e3_2.ie);
            case 527:
                return j2_2.G0().localize(context, stringResolver, e3_2.te);
            case 528:
                return j2_2.G0().localize(context, stringResolver, e3_2.ue);
            case 529:
                return j2_2.G0().localize(context, stringResolver, e3_2.ve);
            case 530:
                return j2_2.G0().localize(context, stringResolver, e3_2.jf);
            case 531:
                return j2_2.G0().localize(context, stringResolver, e3_2.kf);
            case 532:
                return j2_2.G0().localize(context, stringResolver, e3_2.lf);
            case 533:
                return j2_2.G0().localize(context, stringResolver, e3_2.vf);
            case 534:
                return j2_2.G0().localize(context, stringResolver, e3_2.wf);
            case 535:
                return j2_2.G0().localize(context, stringResolver, e3_2.xf);
            case 536:
                return j2_2.G0().localize(context, stringResolver, e3_2.pf);
            case 537:
                return j2_2.G0().localize(context, stringResolver, e3_2.qf);
            case 538:
                return j2_2.G0().localize(context, stringResolver, e3_2.rf);
            // Adding a case for a code that is currently in a gap, such as 210, changes that
            // code's result from the decimal text "210" to whatever localize returns. Anything
            // that compares the output with the code's decimal form would then see a different
            // string for that code.
            case 539:
                return j2_2.G0().localize(context, stringResolver, e3_2.mf);
            case 540:
                return j2_2.G0().localize(context, stringResolver, e3_2.nf);
            case 541:
                return j2_2.G0().localize(context, stringResolver, e3_2.of);
            case 542:
                return j2_2.G0().localize(context, stringResolver, e3_2.sf);
            case 543:
                return j2_2.G0().localize(context, stringResolver, e3_2.tf);
            case 544:
                return j2_2.G0().localize(context, stringResolver, e3_2.uf);
            case 545:
                return j2_2.G0().localize(context, stringResolver, e3_2.yf);
            case 546:
                return j2_2.G0().localize(context, stringResolver, e3_2.zf);
            case 547:
                return j2_2.G0().localize(context, stringResolver, e3_2.Af);
            case 548:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hf);
            case 549:
                return j2_2.G0().localize(context, stringResolver, e3_2.If);
            case 550:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mf);
            case 551:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nf);
            case 552:
                return j2_2.G0().localize(context, stringResolver, e3_2.Of);
            case 553:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pf);
            case 554:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tf);
            case 555:
                return j2_2.G0().localize(context, stringResolver, e3_2.Uf);
            case 556:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vf);
            case 557:
                return j2_2.G0().localize(context, stringResolver, e3_2.ag);
            case 558:
                return j2_2.G0().localize(context, stringResolver, e3_2.bg);
            case 559:
                return j2_2.G0().localize(context, stringResolver, e3_2.cg);
            case 560:
                return j2_2.G0().localize(context, stringResolver, e3_2.rg);
            case 561:
                return j2_2.G0().localize(context, stringResolver, e3_2.sg);
            case 562:
                return j2_2.G0().localize(context, stringResolver, e3_2.wg);
            case 563:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jg);
            case 564:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kg);
            case 565:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lg);
            case 566:
                return j2_2.G0().localize(context, stringResolver, e3_2.Mg);
            case 567:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ng);
            case 568:
                return j2_2.G0().localize(context, stringResolver, e3_2.Og);
            case 569:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qg);
            case 570:
                return j2_2.G0().localize(context, stringResolver, e3_2.Rg);
            case 571:
                return j2_2.G0().localize(context, stringResolver, e3_2.Sg);
            case 572:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xg);
            case 573:
                return j2_2.G0().localize(context, stringResolver, e3_2.Yg);
            case 574:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zg);
            case 575:
                return j2_2.G0().localize(context, stringResolver, e3_2.bh);
            case 576:
                return j2_2.G0().localize(context, stringResolver, e3_2.ch);
            case 577:
                return j2_2.G0().localize(context, stringResolver, e3_2.dh);
            case 578:
                return j2_2.G0().localize(context, stringResolver, e3_2.eh);
            case 579:
                return j2_2.G0().localize(context, stringResolver, e3_2.fh);
            case 580:
                return j2_2.G0().localize(context, stringResolver, e3_2.gh);
            case 581:
                return j2_2.G0().localize(context, stringResolver, e3_2.hh);
            case 582:
                return j2_2.G0().localize(context, stringResolver, e3_2.ih);
            case 583:
                return j2_2.G0().localize(context, stringResolver, e3_2.jh);
            case 584:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kr);
            case 585:
                return j2_2.G0().localize(context, stringResolver, e3_2.uc);
            case 586:
                return j2_2.G0().localize(context, stringResolver, e3_2.Qm);
            case 587:
                return j2_2.G0().localize(context, stringResolver, e3_2.wm);
            case 588:
                return j2_2.G0().localize(context, stringResolver, e3_2.pn);
            case 589:
                return j2_2.G0().localize(context, stringResolver, e3_2.ir);
            case 590:
                return j2_2.G0().localize(context, stringResolver, e3_2.jr);
            case 591:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dh);
            case 592:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ch);
            case 593:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ic);
            case 594:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jc);
            case 595:
                return j2_2.G0().localize(context, stringResolver, e3_2.tc);
            case 596:
                return j2_2.G0().localize(context, stringResolver, e3_2.Eh);
            case 597:
                return j2_2.G0().localize(context, stringResolver, e3_2.Um);
            case 598:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bn);
            case 599:
                return j2_2.G0().localize(context, stringResolver, e3_2.An);
            case 600:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cn);
            case 601:
                return j2_2.G0().localize(context, stringResolver, e3_2.eg);
            case 602:
                return j2_2.G0().localize(context, stringResolver, e3_2.gg);
            case 603:
                return j2_2.G0().localize(context, stringResolver, e3_2.fg);
            case 604:
                return j2_2.G0().localize(context, stringResolver, e3_2.ng);
            case 605:
                return j2_2.G0().localize(context, stringResolver, e3_2.pg);
            case 606:
                return j2_2.G0().localize(context, stringResolver, e3_2.og);
            case 607:
                return j2_2.G0().localize(context, stringResolver, e3_2.Jf);
            case 608:
                return j2_2.G0().localize(context, stringResolver, e3_2.Lf);
            case 609:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kf);
            case 610:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ef);
            case 611:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gf);
            case 612:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ff);
            case 613:
                return j2_2.G0().localize(context, stringResolver, e3_2.ig);
            // Removing a case has a predictable effect. The code it held falls back to its decimal
            // text through default, not to "" and not to an exception. Code 614, for instance,
            // would then return "614" instead of the localize result for e3_2.kg.
            case 614:
                return j2_2.G0().localize(context, stringResolver, e3_2.kg);
            case 615:
                return j2_2.G0().localize(context, stringResolver, e3_2.jg);
            case 616:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ag);
            case 617:
                return j2_2.G0().localize(context, stringResolver, e3_2.Cg);
            case 618:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bg);
            case 619:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dg);
            case 620:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ig);
            case 621:
                return j2_2.G0().localize(context, stringResolver, e3_2.Hg);
            case 622:
                return j2_2.G0().localize(context, stringResolver, e3_2.we);
            case 623:
                return j2_2.G0().localize(context, stringResolver, e3_2.ye);
            case 624:
                return j2_2.G0().localize(context, stringResolver, e3_2.xe);
            case 625:
                return j2_2.G0().localize(context, stringResolver, e3_2.Kc);
            case 626:
                return j2_2.G0().localize(context, stringResolver, e3_2.Om);
            case 627:
                return j2_2.G0().localize(context, stringResolver, e3_2.Pm);
            case 628:
                return j2_2.G0().localize(context, stringResolver, e3_2.tg);
            case 629:
                return j2_2.G0().localize(context, stringResolver, e3_2.vg);
            case 630:
                return j2_2.G0().localize(context, stringResolver, e3_2.ug);
            case 631:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tg);
            case 632:
                return j2_2.G0().localize(context, stringResolver, e3_2.Vg);
            case 633:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ug);
            case 634:
                return j2_2.G0().localize(context, stringResolver, e3_2.Re);
            case 635:
                return j2_2.G0().localize(context, stringResolver, e3_2.Te);
            case 636:
                return j2_2.G0().localize(context, stringResolver, e3_2.Se);
            case 637:
                return j2_2.G0().localize(context, stringResolver, e3_2.db);
            case 638:
                return j2_2.G0().localize(context, stringResolver, e3_2.ze);
            case 639:
                return j2_2.G0().localize(context, stringResolver, e3_2.Be);
            case 640:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ae);
            case 641:
                return j2_2.G0().localize(context, stringResolver, e3_2.rl);
            case 642:
                return j2_2.G0().localize(context, stringResolver, e3_2.do_);
            case 643:
                return j2_2.G0().localize(context, stringResolver, e3_2.eo);
            case 644:
                return j2_2.G0().localize(context, stringResolver, e3_2.Wr);
            case 645:
                return j2_2.G0().localize(context, stringResolver, e3_2.Xj);
            case 646:
                return j2_2.G0().localize(context, stringResolver, e3_2.Bh);
            case 647:
                return j2_2.G0().localize(context, stringResolver, e3_2.fq);
            case 648:
                return j2_2.G0().localize(context, stringResolver, e3_2.yr);
            case 649:
                return j2_2.G0().localize(context, stringResolver, e3_2.ek);
            case 650:
                return j2_2.G0().localize(context, stringResolver, e3_2.Nl);
            case 651:
                return j2_2.G0().localize(context, stringResolver, e3_2.Eg);
            case 652:
                return j2_2.G0().localize(context, stringResolver, e3_2.Fg);
            case 653:
                return j2_2.G0().localize(context, stringResolver, e3_2.Gg);
            case 654:
                return j2_2.G0().localize(context, stringResolver, e3_2.xg);
            case 655:
                return j2_2.G0().localize(context, stringResolver, e3_2.yg);
            case 656:
                return j2_2.G0().localize(context, stringResolver, e3_2.zg);
            case 657:
                return j2_2.G0().localize(context, stringResolver, e3_2.af);
            case 658:
                return j2_2.G0().localize(context, stringResolver, e3_2.bf);
            case 659:
                return j2_2.G0().localize(context, stringResolver, e3_2.cf);
            case 660:
                return j2_2.G0().localize(context, stringResolver, e3_2.gf);
            case 661:
                return j2_2.G0().localize(context, stringResolver, e3_2.hf);
            case 662:
                return j2_2.G0().localize(context, stringResolver, e3_2.if__2);
            case 663:
                return j2_2.G0().localize(context, stringResolver, e3_2.df);
            case 664:
                return j2_2.G0().localize(context, stringResolver, e3_2.ef);
            case 665:
                return j2_2.G0().localize(context, stringResolver, e3_2.ff);
            case 666:
                return j2_2.G0().localize(context, stringResolver, e3_2.zs);
            case 667:
                return j2_2.G0().localize(context, stringResolver, e3_2.ws);
            case 668:
                return j2_2.G0().localize(context, stringResolver, e3_2.xs);
            case 669:
                return j2_2.G0().localize(context, stringResolver, e3_2.Dk);
            case 670:
                return j2_2.G0().localize(context, stringResolver, e3_2.Zj);
            case 671:
                return j2_2.G0().localize(context, stringResolver, e3_2.Tm);
            case 672:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ea);
            case 673:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ca);
            case 674:
                return j2_2.G0().localize(context, stringResolver, e3_2.va);
            case 675:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ma);
            case 676:
                return j2_2.G0().localize(context, stringResolver, e3_2.Na);
            case 677:
                return j2_2.G0().localize(context, stringResolver, e3_2.za);
            case 678:
                return j2_2.G0().localize(context, stringResolver, e3_2.Ba);
            case 679:
                return j2_2.G0().localize(context, stringResolver, e3_2.Aa);
            case 680:
                return j2_2.G0().localize(context, stringResolver, e3_2.xa);
            case 681:
                return j2_2.G0().localize(context, stringResolver, e3_2.Uh);
            // Code 682 is the highest mapped value. Code 683 and anything above it, up to
            // Integer.MAX_VALUE, skip every case and go to default, so for example 683 returns
            // "683".
            case 682:
                return j2_2.G0().localize(context, stringResolver, e3_2.li);
            // Reached for any code with no matching case, whether from the gaps 201 to 219, 222 to
            // 250 and 337 to 339, from below 0 or from above 682. String.valueOf gives plain
            // decimal text with a leading minus for negatives: -1 becomes "-1", Integer.MIN_VALUE
            // becomes "-2147483648" and 683 becomes "683". This branch makes no localize call and
            // never uses the resolver read above the switch.
            default:
                return String.valueOf(code);
        }
    }
}
