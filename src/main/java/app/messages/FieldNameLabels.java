/*
 * Maps an integer field code to a label by choosing one e3_2 key for each recognised code and
 * passing it to localize on the object that j2_2.G0() returns, along with the context and a
 * StringResolver that may be null. The one static method returns the empty string at once when the
 * context is null. Otherwise it reads the resolver through a Reference, then runs a single switch
 * whose matching branch produces the label. No state is kept between calls, and codes absent from
 * the switch return the same empty string as a null context.
 */
package app.messages;

import android.content.Context;

import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Declares no fields, so calls share nothing through this class; its one member is static and is
 * reached without creating an instance.
 */
public class FieldNameLabels {
    /**
     * The result depends only on which case label equals field: a match yields whatever localize
     * returns for that case's key, and no match leaves the initial value. For example, field 1
     * selects e3_2.y and returns its localized text, while field 3, which no case lists, returns
     * the empty string.
     */
    public static String describeField(Context context, int field) {
        // Serves as the result both for a null context and for any code no case matches, since the
        // switch has no default branch.
        String result = "";
        // This return happens before j2_2.G0() is first called, so a null context triggers no
        // lookup at all.
        if (context == null)
            return result;

        // The resolver is fetched once, ahead of the switch, and the same value goes to whichever
        // branch runs; this lookup happens even when field turns out to match no case.
        Reference<StringResolver> stringResolverRef = j2_2.G0().getStringResolverReference();
        // A missing Reference and one whose referent has been cleared both give null here; no
        // branch checks for that, and the null is passed straight to localize.
        StringResolver stringResolver = stringResolverRef != null ? stringResolverRef.get() : null;

        // Java matches case labels by value, so their textual order has no effect on which branch
        // runs. Listing any code twice is a compile error, which keeps one code from mapping to
        // two keys.
        switch (field) {
            // Neighbouring codes do not take neighbouring keys: -2046820096 selects R0 while
            // -2046820095 selects O0, so each code and key pair has to be checked on its own when
            // either side is edited.
            case -2046820096:
                // Every branch calls j2_2.G0() again rather than reusing anything from the
                // resolver lookup, so a matching call reaches it twice: once for the Reference and
                // once for localize.
                result = j2_2.G0().localize(context, stringResolver, e3_2.R0);
                break;
            case -2046820095:
                result = j2_2.G0().localize(context, stringResolver, e3_2.O0);
                break;
            case -2046820094:
                result = j2_2.G0().localize(context, stringResolver, e3_2.P0);
                break;
            case -2046820093:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Q0);
                break;

            case -2046820352:
                result = j2_2.G0().localize(context, stringResolver, e3_2.ra);
                break;
            case -2046820351:
                result = j2_2.G0().localize(context, stringResolver, e3_2.C0);
                break;

            case -2046819840:
                result = j2_2.G0().localize(context, stringResolver, e3_2.e1);
                break;
            case -2046819839:
                result = j2_2.G0().localize(context, stringResolver, e3_2.d1);
                break;
            case -2046819838:
                result = j2_2.G0().localize(context, stringResolver, e3_2.f1);
                break;
            case -2046819837:
                result = j2_2.G0().localize(context, stringResolver, e3_2.g1);
                break;
            case -2046819836:
                result = j2_2.G0().localize(context, stringResolver, e3_2.c1);
                break;

            // These ten cases are not in numeric order: they run from -2046819581 down to
            // -2046819584, then from -2046819580 up to -2046819575. The order is harmless for
            // lookup, but a new code must be checked against the whole switch, not just its
            // neighbours.
            case -2046819581:
                result = j2_2.G0().localize(context, stringResolver, e3_2.N0);
                break;
            case -2046819582:
                result = j2_2.G0().localize(context, stringResolver, e3_2.K0);
                break;
            case -2046819583:
                result = j2_2.G0().localize(context, stringResolver, e3_2.h1);
                break;
            case -2046819584:
                result = j2_2.G0().localize(context, stringResolver, e3_2.S0);
                break;
            case -2046819580:
                result = j2_2.G0().localize(context, stringResolver, e3_2.M0);
                break;
            case -2046819579:
                result = j2_2.G0().localize(context, stringResolver, e3_2.U0);
                break;
            case -2046819578:
                result = j2_2.G0().localize(context, stringResolver, e3_2.L0);
                break;
            case -2046819577:
                result = j2_2.G0().localize(context, stringResolver, e3_2.I0);
                break;
            case -2046819576:
                result = j2_2.G0().localize(context, stringResolver, e3_2.D0);
                break;
            case -2046819575:
                result = j2_2.G0().localize(context, stringResolver, e3_2.H0);
                break;

            case -2097151920:
                result = j2_2.G0().localize(context, stringResolver, e3_2.A0);
                break;
            case -2097151919:
                result = j2_2.G0().localize(context, stringResolver, e3_2.y0);
                break;
            case -2097151918:
                result = j2_2.G0().localize(context, stringResolver, e3_2.z0);
                break;

            case -2097152000:
                result = j2_2.G0().localize(context, stringResolver, e3_2.C);
                break;
            case -2097151999:
                result = j2_2.G0().localize(context, stringResolver, e3_2.n0);
                break;
            case -2097151998:
                result = j2_2.G0().localize(context, stringResolver, e3_2.x0);
                break;
            // With no statement between them, -2097151968 falls through into the branch for
            // -2097151967, so both codes always produce the localized text of e3_2.U.
            case -2097151968:
            case -2097151967:
                result = j2_2.G0().localize(context, stringResolver, e3_2.U);
                break;
            case -2097151966:
                result = j2_2.G0().localize(context, stringResolver, e3_2.R);
                break;
            case -2097151965:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Q);
                break;
            case -2097151964:
                result = j2_2.G0().localize(context, stringResolver, e3_2.S);
                break;
            case -2097151963:
                result = j2_2.G0().localize(context, stringResolver, e3_2.P);
                break;
            case -2097151962:
                result = j2_2.G0().localize(context, stringResolver, e3_2.N);
                break;
            case -2097151961:
                result = j2_2.G0().localize(context, stringResolver, e3_2.M);
                break;
            case -2097151960:
                result = j2_2.G0().localize(context, stringResolver, e3_2.T);
                break;
            case -2097151959:
                result = j2_2.G0().localize(context, stringResolver, e3_2.L);
                break;
            case -2097151958:
                result = j2_2.G0().localize(context, stringResolver, e3_2.O);
                break;

            // Codes -2097151984 through -2097151972 form one unbroken run of thirteen values,
            // followed later by the separate pair -2097151952 and -2097151951. Values in the gaps,
            // such as -2097151971, match nothing and return the empty string.
            case -2097151984:
                result = j2_2.G0().localize(context, stringResolver, e3_2.w0);
                break;
            case -2097151983:
                result = j2_2.G0().localize(context, stringResolver, e3_2.u0);
                break;
            case -2097151982:
                result = j2_2.G0().localize(context, stringResolver, e3_2.v0);
                break;
            case -2097151981:
                result = j2_2.G0().localize(context, stringResolver, e3_2.r0);
                break;
            case -2097151980:
                result = j2_2.G0().localize(context, stringResolver, e3_2.s0);
                break;
            case -2097151979:
                result = j2_2.G0().localize(context, stringResolver, e3_2.q0);
                break;
            case -2097151978:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Z);
                break;
            case -2097151977:
                result = j2_2.G0().localize(context, stringResolver, e3_2.a0);
                break;
            case -2097151976:
                result = j2_2.G0().localize(context, stringResolver, e3_2.W);
                break;
            case -2097151975:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Y);
                break;
            case -2097151974:
                result = j2_2.G0().localize(context, stringResolver, e3_2.V);
                break;
            case -2097151973:
                result = j2_2.G0().localize(context, stringResolver, e3_2.X);
                break;
            case -2097151972:
                result = j2_2.G0().localize(context, stringResolver, e3_2.t0);
                break;
            case -2097151952:
                result = j2_2.G0().localize(context, stringResolver, e3_2.p0);
                break;
            case -2097151951:
                result = j2_2.G0().localize(context, stringResolver, e3_2.o0);
                break;

            // Each of these eight codes selects its own key among b0 to i0, but not in matching
            // order: -2096955392 gives h0 while -2097086464 gives g0.
            case -2096627712:
                result = j2_2.G0().localize(context, stringResolver, e3_2.b0);
                break;
            case -2096693248:
                result = j2_2.G0().localize(context, stringResolver, e3_2.c0);
                break;
            case -2096758784:
                result = j2_2.G0().localize(context, stringResolver, e3_2.d0);
                break;
            case -2096889856:
                result = j2_2.G0().localize(context, stringResolver, e3_2.e0);
                break;
            case -2097020928:
                result = j2_2.G0().localize(context, stringResolver, e3_2.f0);
                break;
            case -2096955392:
                result = j2_2.G0().localize(context, stringResolver, e3_2.h0);
                break;
            case -2097086464:
                result = j2_2.G0().localize(context, stringResolver, e3_2.g0);
                break;
            case -2096824320:
                result = j2_2.G0().localize(context, stringResolver, e3_2.i0);
                break;

            // -2097151904 stands alone, and in the run -2097151936 to -2097151934 the keys go in
            // reverse, giving m0, then l0, then k0.
            case -2097151904:
                result = j2_2.G0().localize(context, stringResolver, e3_2.j0);
                break;
            case -2097151936:
                result = j2_2.G0().localize(context, stringResolver, e3_2.m0);
                break;
            case -2097151935:
                result = j2_2.G0().localize(context, stringResolver, e3_2.l0);
                break;
            case -2097151934:
                result = j2_2.G0().localize(context, stringResolver, e3_2.k0);
                break;


            // Sixteen codes map to the single-letter keys h through w, listed out of numeric
            // order; none of those keys appears in any other case of this switch.
            case -2080178176:
                result = j2_2.G0().localize(context, stringResolver, e3_2.h);
                break;
            case -2080243712:
                result = j2_2.G0().localize(context, stringResolver, e3_2.i);
                break;
            case -2080112640:
                result = j2_2.G0().localize(context, stringResolver, e3_2.l);
                break;
            case -2080047104:
                result = j2_2.G0().localize(context, stringResolver, e3_2.m);
                break;
            case -2080374784:
                result = j2_2.G0().localize(context, stringResolver, e3_2.p);
                break;
            case -2079850496:
                result = j2_2.G0().localize(context, stringResolver, e3_2.r);
                break;
            case -2079719424:
                result = j2_2.G0().localize(context, stringResolver, e3_2.q);
                break;
            case -2079653888:
                result = j2_2.G0().localize(context, stringResolver, e3_2.n);
                break;
            case -2079588352:
                result = j2_2.G0().localize(context, stringResolver, e3_2.o);
                break;
            case -2079457280:
                result = j2_2.G0().localize(context, stringResolver, e3_2.u);
                break;
            case -2079391744:
                result = j2_2.G0().localize(context, stringResolver, e3_2.t);
                break;
            case -2079522816:
                result = j2_2.G0().localize(context, stringResolver, e3_2.v);
                break;
            case -2079916032:
                result = j2_2.G0().localize(context, stringResolver, e3_2.j);
                break;
            case -2079784960:
                result = j2_2.G0().localize(context, stringResolver, e3_2.k);
                break;
            case -2079981568:
                result = j2_2.G0().localize(context, stringResolver, e3_2.s);
                break;
            case -2080309248:
                result = j2_2.G0().localize(context, stringResolver, e3_2.w);
                break;

            // The small positive codes 1 and 2 sit among the large negative ones; the switch
            // treats every int alike, so neither the sign nor the size of a code gets special
            // handling.
            case 2:
                result = j2_2.G0().localize(context, stringResolver, e3_2.b);
                break;
            case -2147418110:
                result = j2_2.G0().localize(context, stringResolver, e3_2.z);
                break;
            case -2147418111:
                result = j2_2.G0().localize(context, stringResolver, e3_2.x);
                break;

            case 1:
                result = j2_2.G0().localize(context, stringResolver, e3_2.y);
                break;

            case -2147418108:
                result = j2_2.G0().localize(context, stringResolver, e3_2.g);
                break;
            case -2147418106:
                result = j2_2.G0().localize(context, stringResolver, e3_2.A);
                break;
            case -2147418107:
                result = j2_2.G0().localize(context, stringResolver, e3_2.B);
                break;
            case -2147458430:
                result = j2_2.G0().localize(context, stringResolver, e3_2.E0);
                break;
            case -2147458429:
                result = j2_2.G0().localize(context, stringResolver, e3_2.X0);
                break;

            // Codes -2147352576 to -2147352570 are seven consecutive values, split here across
            // three groups, with key Uc set off on its own.
            case -2147352560:
                result = j2_2.G0().localize(context, stringResolver, e3_2.H);
                break;
            case -2147352573:
                result = j2_2.G0().localize(context, stringResolver, e3_2.G);
                break;
            case -2147352572:
                result = j2_2.G0().localize(context, stringResolver, e3_2.J);
                break;
            case -2147352571:
                result = j2_2.G0().localize(context, stringResolver, e3_2.F);
                break;
            case -2147352576:
                result = j2_2.G0().localize(context, stringResolver, e3_2.I);
                break;

            case -2147352570:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Uc);
                break;

            case -2147352574:
                result = j2_2.G0().localize(context, stringResolver, e3_2.E);
                break;
            case -2147352575:
                result = j2_2.G0().localize(context, stringResolver, e3_2.K);
                break;

            // The codes -2147418111 through -2147418100 are spread over several groups and listed
            // out of order. -2147418109 and -2147418105 appear in none of them, so they return the
            // empty string.
            case -2147418104:
                result = j2_2.G0().localize(context, stringResolver, e3_2.f);
                break;

            case -2147418101:
                result = j2_2.G0().localize(context, stringResolver, e3_2.c);
                break;

            case -2147418100:
                result = j2_2.G0().localize(context, stringResolver, e3_2.D);
                break;

            case -2147418103:
                result = j2_2.G0().localize(context, stringResolver, e3_2.B0);
                break;

            case -2147418102:
                result = j2_2.G0().localize(context, stringResolver, e3_2.e);
                break;

            case -2147458112:
                result = j2_2.G0().localize(context, stringResolver, e3_2.V0);
                break;
            case -2147458111:
                result = j2_2.G0().localize(context, stringResolver, e3_2.a1);
                break;
            case -2147456256:
                result = j2_2.G0().localize(context, stringResolver, e3_2.F0);
                break;
            case -2147456382:
                result = j2_2.G0().localize(context, stringResolver, e3_2.G0);
                break;
            case -2147456376:
                result = j2_2.G0().localize(context, stringResolver, e3_2.T0);
                break;
            case -2147456384:
                result = j2_2.G0().localize(context, stringResolver, e3_2.J0);
                break;
            case -2147456637:
                result = j2_2.G0().localize(context, stringResolver, e3_2.W0);
                break;
            case -2147456636:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Y0);
                break;
            case -2147456635:
                result = j2_2.G0().localize(context, stringResolver, e3_2.b1);
                break;
            case -2146409536:
                result = j2_2.G0().localize(context, stringResolver, e3_2.Z0);
                break;
        }

        // Whatever branch ran, control reaches this single return, because every case ends in
        // break; a case added without break would fall into the next case's assignment and
        // overwrite its own result.
        return result;
    }
}
