/*
 * Turns numeric error ids into user-facing text. errorMessage first looks up an optional
 * StringResolver through j2_2.G0().getStringResolverReference(). A switch then picks an e3_2
 * string constant for each known id, and one call to localize on j2_2.G0() builds the text from
 * that constant, the Context and the resolver. Ids the switch does not list come back as their
 * decimal digits, and a null Context gives an empty string before j2_2 is touched. No state is
 * kept between calls, so each call repeats the resolver lookup.
 */
package app.messages;

import android.content.Context;

import app.camera.LocalizedStringSource;
import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Localized messages for error codes.
 */
public class ErrorMessages {

    /**
     * Localized error message
     * @param context Context used for localization
     * @param errorId Error id
     * @return Localized message string; an empty string for a null context, the id as text for an unknown id
     */
    public static String errorMessage(final Context context, final int errorId) {
        // A null Context returns an empty string before any resolver lookup or j2_2 call happens.
        // An unknown id behaves differently: it returns its own digits, not an empty string.
        if (context == null) return "";
        StringResolver resolver = null;
        // The resolver is looked up once, before the switch, so ids that end in the default branch
        // still make this call. A null Reference and a cleared one (get returns null) both leave
        // resolver null, and that null is passed to localize unchanged.
        final Reference<StringResolver> reference = j2_2.G0().getStringResolverReference();
        if (reference != null) resolver = reference.get();
        // 0 is only a starting value. Every case below overwrites it with an e3_2 constant before
        // the final localize call, and the default branch returns before it is read.
        int string = 0;
        // Every case assigns j2_2.G0() here and the default returns early, so source is non-null
        // at the final call. A new case that set only string would leave source null and throw
        // NullPointerException at localize.
        LocalizedStringSource source = null;
        // Case labels match by value, not by position, so the order of the groups below is only
        // for reading. Java rejects duplicate case labels at compile time, so adding an id that is
        // already listed will not build. Any id that falls in a gap between listed values goes to
        // default.
        switch (errorId) {
            // The first run covers -2147483647 to -2147483645 and then -2147483640 to -2147483617.
            // The four ids in between are not listed, so errorId -2147483644 returns the text
            // "-2147483644" rather than a localized message.
            case -2147483647:
                source = j2_2.G0();
                string = e3_2.O3;
                break;

            case -2147483646:
                source = j2_2.G0();
                string = e3_2.U3;
                break;

            case -2147483645:
                source = j2_2.G0();
                string = e3_2.N3;
                break;

            case -2147483640:
                source = j2_2.G0();
                string = e3_2.X3;
                break;
            case -2147483639:
                source = j2_2.G0();
                string = e3_2.W3;
                break;
            case -2147483638:
                source = j2_2.G0();
                string = e3_2.Y3;
                break;
            case -2147483631:
                source = j2_2.G0();
                string = e3_2.V3;
                break;
            case -2147483630:
                source = j2_2.G0();
                string = e3_2.S3;
                break;
            case -2147483629:
                source = j2_2.G0();
                string = e3_2.R3;
                break;
            case -2147483628:
                source = j2_2.G0();
                string = e3_2.T3;
                break;
            case -2147483627:
                source = j2_2.G0();
                string = e3_2.Q3;
                break;
            case -2147483626:
                source = j2_2.G0();
                string = e3_2.P3;
                break;
            case -2147483625:
                source = j2_2.G0();
                string = e3_2.F3;
                break;
            case -2147483624:
                source = j2_2.G0();
                string = e3_2.M3;
                break;
            case -2147483623:
                source = j2_2.G0();
                string = e3_2.H3;
                break;
            case -2147483622:
                source = j2_2.G0();
                string = e3_2.I3;
                break;
            case -2147483621:
                source = j2_2.G0();
                string = e3_2.G3;
                break;
            case -2147483620:
                source = j2_2.G0();
                string = e3_2.L3;
                break;
            case -2147483619:
                source = j2_2.G0();
                string = e3_2.K3;
                break;
            case -2147483618:
                source = j2_2.G0();
                string = e3_2.J3;
                break;
            case -2147483617:
                source = j2_2.G0();
                string = e3_2.E3;
                break;

            // Eight consecutive ids, -2147483616 through -2147483609, each map to their own e3_2
            // constant. The ids from -2147483608 to -2147483601 have no case and return their own
            // digits.
            case -2147483616:
                source = j2_2.G0();
                string = e3_2.a4;
                break;
            case -2147483615:
                source = j2_2.G0();
                string = e3_2.g4;
                break;
            case -2147483614:
                source = j2_2.G0();
                string = e3_2.b4;
                break;
            case -2147483613:
                source = j2_2.G0();
                string = e3_2.Z3;
                break;
            case -2147483612:
                source = j2_2.G0();
                string = e3_2.e4;
                break;
            case -2147483611:
                source = j2_2.G0();
                string = e3_2.c4;
                break;
            case -2147483610:
                source = j2_2.G0();
                string = e3_2.d4;
                break;
            case -2147483609:
                source = j2_2.G0();
                string = e3_2.f4;
                break;


            // Two labels share this body, so -2147483599 and the positive 2147483599 both produce
            // the text for e3_2.W4.
            case -2147483599:
            case 2147483599:
                source = j2_2.G0();
                string = e3_2.W4;
                break;
            // -2147483600 is listed after -2147483599 even though it is lower. Together with the
            // cases around it, the run covers -2147483600 to -2147483594 with no gaps.
            case -2147483600:
                source = j2_2.G0();
                string = e3_2.V4;
                break;
            case -2147483598:
                source = j2_2.G0();
                string = e3_2.Z4;
                break;
            case -2147483597:
                source = j2_2.G0();
                string = e3_2.a5;
                break;
            case -2147483596:
                source = j2_2.G0();
                string = e3_2.X4;
                break;
            case -2147483595:
                source = j2_2.G0();
                string = e3_2.p4;
                break;
            case -2147483594:
                source = j2_2.G0();
                string = e3_2.Y4;
                break;


            // Eleven consecutive ids, -2147483568 through -2147483558, each have a distinct e3_2
            // constant.
            case -2147483568:
                source = j2_2.G0();
                string = e3_2.j4;
                break;
            case -2147483567:
                source = j2_2.G0();
                string = e3_2.s4;
                break;
            case -2147483566:
                source = j2_2.G0();
                string = e3_2.r4;
                break;
            case -2147483565:
                source = j2_2.G0();
                string = e3_2.k4;
                break;
            case -2147483564:
                source = j2_2.G0();
                string = e3_2.l4;
                break;
            case -2147483563:
                source = j2_2.G0();
                string = e3_2.h4;
                break;
            case -2147483562:
                source = j2_2.G0();
                string = e3_2.o4;
                break;
            case -2147483561:
                source = j2_2.G0();
                string = e3_2.q4;
                break;
            case -2147483560:
                source = j2_2.G0();
                string = e3_2.n4;
                break;
            case -2147483559:
                source = j2_2.G0();
                string = e3_2.i4;
                break;
            case -2147483558:
                source = j2_2.G0();
                string = e3_2.m4;
                break;


            // -2147483536 and -2147483535 are the last ids near -2147483600. Every case after
            // these two uses numbers near -2130706000, except 1 and 135266310.
            case -2147483536:
                source = j2_2.G0();
                string = e3_2.U4;
                break;
            case -2147483535:
                source = j2_2.G0();
                string = e3_2.T4;
                break;
            case -2130706415:
                source = j2_2.G0();
                string = e3_2.t4;
                break;
            // Together with the cases that follow, -2130706400 through -2130706376 form a run of
            // 25 ids with no gaps.
            case -2130706400:
                source = j2_2.G0();
                string = e3_2.k5;
                break;


            case -2130706399:
                source = j2_2.G0();
                string = e3_2.r5;
                break;
            case -2130706398:
                source = j2_2.G0();
                string = e3_2.l5;
                break;
            case -2130706397:
                source = j2_2.G0();
                string = e3_2.g5;
                break;
            case -2130706396:
                source = j2_2.G0();
                string = e3_2.m5;
                break;
            case -2130706395:
                source = j2_2.G0();
                string = e3_2.q5;
                break;
            case -2130706394:
                source = j2_2.G0();
                string = e3_2.f5;
                break;
            case -2130706393:
                source = j2_2.G0();
                string = e3_2.h5;
                break;
            case -2130706392:
                source = j2_2.G0();
                string = e3_2.o5;
                break;
            case -2130706391:
                source = j2_2.G0();
                string = e3_2.n5;
                break;
            case -2130706390:
                source = j2_2.G0();
                string = e3_2.p5;
                break;
            case -2130706389:
                source = j2_2.G0();
                string = e3_2.d5;
                break;
            case -2130706388:
                source = j2_2.G0();
                string = e3_2.c5;
                break;
            case -2130706387:
                source = j2_2.G0();
                string = e3_2.e5;
                break;
            case -2130706386:
                source = j2_2.G0();
                string = e3_2.j5;
                break;
            case -2130706385:
                source = j2_2.G0();
                string = e3_2.i5;
                break;
            case -2130706384:
                source = j2_2.G0();
                string = e3_2.w4;
                break;
            case -2130706383:
                source = j2_2.G0();
                string = e3_2.v4;
                break;
            case -2130706382:
                source = j2_2.G0();
                string = e3_2.y4;
                break;
            case -2130706381:
                source = j2_2.G0();
                string = e3_2.u4;
                break;
            case -2130706380:
                source = j2_2.G0();
                string = e3_2.z4;
                break;
            case -2130706379:
                source = j2_2.G0();
                string = e3_2.B4;
                break;
            case -2130706378:
                source = j2_2.G0();
                string = e3_2.x4;
                break;
            case -2130706377:
                source = j2_2.G0();
                string = e3_2.C4;
                break;
            case -2130706376:
                source = j2_2.G0();
                string = e3_2.A4;
                break;
            // This stretch is sparse: -2130706336, -2130706334, -2130706333, -2130706331 and
            // -2130706320 to -2130706318 are handled. Ids such as -2130706335 or -2130706332 fall
            // through to default and return their digits.
            case -2130706336:
                source = j2_2.G0();
                string = e3_2.K4;
                break;
            case -2130706331:
                source = j2_2.G0();
                string = e3_2.M4;
                break;
            case -2130706320:
                source = j2_2.G0();
                string = e3_2.s5;
                break;
            case -2130706319:
                source = j2_2.G0();
                string = e3_2.u5;
                break;
            case -2130706318:
                source = j2_2.G0();
                string = e3_2.t5;
                break;
            // Eleven consecutive ids, -2130706080 through -2130706070.
            case -2130706080:
                source = j2_2.G0();
                string = e3_2.J4;
                break;
            case -2130706079:
                source = j2_2.G0();
                string = e3_2.H4;
                break;
            case -2130706078:
                source = j2_2.G0();
                string = e3_2.D4;
                break;
            case -2130706077:
                source = j2_2.G0();
                string = e3_2.P4;
                break;
            case -2130706076:
                source = j2_2.G0();
                string = e3_2.G4;
                break;
            case -2130706075:
                source = j2_2.G0();
                string = e3_2.E4;
                break;
            case -2130706074:
                source = j2_2.G0();
                string = e3_2.R4;
                break;
            case -2130706073:
                source = j2_2.G0();
                string = e3_2.S4;
                break;
            case -2130706072:
                source = j2_2.G0();
                string = e3_2.I4;
                break;
            case -2130706071:
                source = j2_2.G0();
                string = e3_2.L4;
                break;
            case -2130706070:
                source = j2_2.G0();
                string = e3_2.N4;
                break;
            // The runs -2130705920 through -2130705915 and, below, -2130705664 through -2130705654
            // are the numerically highest negative ids handled. They come before the -2130706368
            // group only because of listing order.
            case -2130705920:
                source = j2_2.G0();
                string = e3_2.R5;
                break;
            case -2130705919:
                source = j2_2.G0();
                string = e3_2.C5;
                break;
            case -2130705918:
                source = j2_2.G0();
                string = e3_2.B5;
                break;
            case -2130705917:
                source = j2_2.G0();
                string = e3_2.Q5;
                break;
            case -2130705916:
                source = j2_2.G0();
                string = e3_2.P5;
                break;
            case -2130705915:
                source = j2_2.G0();
                string = e3_2.O5;
                break;
            case -2130705664:
                source = j2_2.G0();
                string = e3_2.D5;
                break;
            case -2130705663:
                source = j2_2.G0();
                string = e3_2.F5;
                break;
            case -2130705662:
                source = j2_2.G0();
                string = e3_2.G5;
                break;
            case -2130705661:
                source = j2_2.G0();
                string = e3_2.M5;
                break;
            case -2130705660:
                source = j2_2.G0();
                string = e3_2.N5;
                break;
            case -2130705659:
                source = j2_2.G0();
                string = e3_2.H5;
                break;
            case -2130705658:
                source = j2_2.G0();
                string = e3_2.I5;
                break;
            case -2130705657:
                source = j2_2.G0();
                string = e3_2.L5;
                break;
            case -2130705656:
                source = j2_2.G0();
                string = e3_2.J5;
                break;
            case -2130705655:
                source = j2_2.G0();
                string = e3_2.E5;
                break;
            case -2130705654:
                source = j2_2.G0();
                string = e3_2.K5;
                break;
            // These six ids, -2130706368 through -2130706363, sit numerically between the
            // -2130706376 and -2130706352 groups but are listed here. Placement has no effect on
            // matching.
            case -2130706368:
                source = j2_2.G0();
                string = e3_2.x5;
                break;
            case -2130706367:
                source = j2_2.G0();
                string = e3_2.v5;
                break;
            case -2130706366:
                source = j2_2.G0();
                string = e3_2.w5;
                break;
            case -2130706365:
                source = j2_2.G0();
                string = e3_2.z5;
                break;
            case -2130706364:
                source = j2_2.G0();
                string = e3_2.A5;
                break;
            case -2130706363:
                source = j2_2.G0();
                string = e3_2.y5;
                break;


            // Eight consecutive ids, -2130706352 through -2130706345, each select a different e3_2
            // constant.
            case -2130706352:
                source = j2_2.G0();
                string = e3_2.A3;
                break;
            case -2130706351:
                source = j2_2.G0();
                string = e3_2.x3;
                break;
            case -2130706350:
                source = j2_2.G0();
                string = e3_2.y3;
                break;
            case -2130706349:
                source = j2_2.G0();
                string = e3_2.z3;
                break;
            case -2130706348:
                source = j2_2.G0();
                string = e3_2.B3;
                break;
            case -2130706347:
                source = j2_2.G0();
                string = e3_2.D3;
                break;
            case -2130706346:
                source = j2_2.G0();
                string = e3_2.w3;
                break;
            case -2130706345:
                source = j2_2.G0();
                string = e3_2.C3;
                break;


            case -2130706334:
                source = j2_2.G0();
                string = e3_2.Q4;
                break;
            case -2130706333:
                source = j2_2.G0();
                string = e3_2.F4;
                break;
            // errorId 1 selects e3_2.b5, so the method returns j2_2.G0().localize(context,
            // resolver, e3_2.b5). 1, 135266310 and 2147483599 are the only positive ids handled.
            case 1:
                source = j2_2.G0();
                string = e3_2.b5;
                break;

            // Positive ids other than 1, 135266310 and 2147483599, and also 0, reach default.
            case 135266310:
                source = j2_2.G0();
                string = e3_2.O4;
                break;
            // Unknown ids are not localized: String.valueOf turns errorId 0 into "0" and errorId
            // -5 into "-5". This early return skips localize, so the null source and the
            // placeholder string are never used.
            default: {
                return String.valueOf(errorId);
            }
        }
        // Only a matched case reaches this line, so source is j2_2.G0() and string is the chosen
        // e3_2 constant. The Context and the possibly null resolver from the top are passed on as
        // they are, and whatever localize returns becomes the result.
        return source.localize(context, resolver, string);
    }

}
