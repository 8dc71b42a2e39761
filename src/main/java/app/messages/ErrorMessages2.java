/*
 * Turns an integer error code into a user-facing string by matching it against a fixed table of
 * codes. The matched e3_2 field is handed to localize on the object j2_2.G0() returns, together
 * with the caller's Context and a StringResolver that may be null. The single static method first
 * rejects a null Context with an empty string. It then reads the resolver out of a Reference
 * obtained from that same object, afresh on every call, and returns straight from the matching
 * case. Codes with no case come back as their decimal text, so unknown codes still produce
 * something printable.
 */
package app.messages;

import android.content.Context;

import app.camera.StringResolver;

import com.ralnevio.documentreader.api.e3_2;
import com.ralnevio.documentreader.api.j2_2;

import java.lang.ref.Reference;

/**
 * Holds no fields and exposes one static method, so callers use it without creating an instance.
 * Each call works only from its two arguments and from what j2_2.G0() returns.
 */
public class ErrorMessages2
{
    // Maps an error code to its localized message; unknown codes are returned as their number.
    public static String getErrorMessage(Context cont, int error)
    {
        // A null Context stops the method before the resolver is read or any case is matched, so
        // the caller gets an empty string rather than the numeric fallback. For example,
        // getErrorMessage(null, 139272) returns "" even though 139272 has a case, and
        // getErrorMessage(null, 7) also returns "", not "7".
        if (cont == null)
            return "";
        // The resolver sits behind a java.lang.ref.Reference, and the Reference itself may be
        // null, so it is read in two guarded steps instead of chaining get() directly onto the
        // getter.
        Reference<StringResolver> rref = j2_2.G0().getStringResolverReference();
        // Starts as null so that, when no Reference exists, the method still goes on to call
        // localize with a null resolver instead of throwing here.
        StringResolver resolver = null;
        // Reference.get() can also return null once its referent has been cleared, so even with a
        // Reference present the resolver may end up null; no further check follows, and the value
        // is passed on as it is.
        if (rref != null)
            resolver = rref.get();
        // Every case returns directly, so nothing falls through and the order of the cases does
        // not change the result. Java rejects duplicate case labels at compile time, so each code
        // can map to only one field. To add a code, add a case returning localize with its field;
        // any code left out reaches the default.
        switch (error) {
            // -1845493483 through -1845493479 are five consecutive codes placed ahead of the
            // -1879048191 block even though they are numerically greater; Java does not require
            // case labels to be sorted, so new cases can go anywhere.
            case -1845493483:
                // Each case calls j2_2.G0() again rather than reusing a saved value, so localize
                // runs on whatever G0() returns at that moment, alongside the resolver read a few
                // lines above.
                return j2_2.G0().localize(cont, resolver, e3_2.C6);
            case -1845493482:
                return j2_2.G0().localize(cont, resolver, e3_2.A6);
            case -1845493481:
                return j2_2.G0().localize(cont, resolver, e3_2.y6);
            case -1845493480:
                return j2_2.G0().localize(cont, resolver, e3_2.z6);
            case -1845493479:
                return j2_2.G0().localize(cont, resolver, e3_2.B6);
            // This run covers -1879048191 to -1879048186 in steps of one, each with a different
            // field; -1879048185 has no case, so it falls to the default and comes back as the
            // text "-1879048185".
            case -1879048191:
                return j2_2.G0().localize(cont, resolver, e3_2.e6);
            case -1879048190:
                return j2_2.G0().localize(cont, resolver, e3_2.f6);
            case -1879048189:
                return j2_2.G0().localize(cont, resolver, e3_2.c6);
            case -1879048188:
                return j2_2.G0().localize(cont, resolver, e3_2.d6);
            case -1879048187:
                return j2_2.G0().localize(cont, resolver, e3_2.X5);
            case -1879048186:
                return j2_2.G0().localize(cont, resolver, e3_2.Y5);
            case -1879048184:
                return j2_2.G0().localize(cont, resolver, e3_2.g6);
            // From here the codes jump: -1879048178, -1879048177 and -1879048176 are consecutive,
            // then -1879048169 stands alone, and every value between them has no case.
            case -1879048178:
                return j2_2.G0().localize(cont, resolver, e3_2.Z5);
            case -1879048177:
                return j2_2.G0().localize(cont, resolver, e3_2.a6);
            case -1879048176:
                return j2_2.G0().localize(cont, resolver, e3_2.b6);
            case -1879048169:
                return j2_2.G0().localize(cont, resolver, e3_2.W5);
            // -1879048160 to -1879048154 form one consecutive run of seven codes, followed by
            // -1879048144 to -1879048141. As everywhere in this switch, the field names do not
            // follow numeric order, so each mapping has to be read case by case and cannot be
            // inferred from its neighbours.
            case -1879048160:
                return j2_2.G0().localize(cont, resolver, e3_2.r7);
            case -1879048159:
                return j2_2.G0().localize(cont, resolver, e3_2.s7);
            case -1879048158:
                return j2_2.G0().localize(cont, resolver, e3_2.t7);
            case -1879048157:
                return j2_2.G0().localize(cont, resolver, e3_2.u7);
            case -1879048156:
                return j2_2.G0().localize(cont, resolver, e3_2.o7);
            case -1879048155:
                return j2_2.G0().localize(cont, resolver, e3_2.p7);
            case -1879048154:
                return j2_2.G0().localize(cont, resolver, e3_2.q7);
            case -1879048144:
                return j2_2.G0().localize(cont, resolver, e3_2.l7);
            case -1879048143:
                return j2_2.G0().localize(cont, resolver, e3_2.n7);
            case -1879048142:
                return j2_2.G0().localize(cont, resolver, e3_2.k7);
            case -1879048141:
                return j2_2.G0().localize(cont, resolver, e3_2.m7);
            // -1879047936 starts a long block that runs one by one up to -1879047918. The next
            // case is -1879047915, so -1879047917 and -1879047916 return their decimal text, for
            // instance "-1879047917".
            case -1879047936:
                return j2_2.G0().localize(cont, resolver, e3_2.i6);
            case -1879047935:
                return j2_2.G0().localize(cont, resolver, e3_2.i9);
            case -1879047934:
                return j2_2.G0().localize(cont, resolver, e3_2.f9);
            case -1879047933:
                return j2_2.G0().localize(cont, resolver, e3_2.g9);
            case -1879047932:
                return j2_2.G0().localize(cont, resolver, e3_2.Z8);
            case -1879047931:
                return j2_2.G0().localize(cont, resolver, e3_2.Y8);
            case -1879047930:
                return j2_2.G0().localize(cont, resolver, e3_2.X8);
            case -1879047929:
                return j2_2.G0().localize(cont, resolver, e3_2.W8);
            case -1879047928:
                return j2_2.G0().localize(cont, resolver, e3_2.a9);
            case -1879047927:
                return j2_2.G0().localize(cont, resolver, e3_2.h9);
            case -1879047926:
                return j2_2.G0().localize(cont, resolver, e3_2.x6);
            case -1879047925:
                return j2_2.G0().localize(cont, resolver, e3_2.t6);
            case -1879047924:
                return j2_2.G0().localize(cont, resolver, e3_2.s6);
            case -1879047923:
                return j2_2.G0().localize(cont, resolver, e3_2.q6);
            case -1879047922:
                return j2_2.G0().localize(cont, resolver, e3_2.p6);
            case -1879047921:
                return j2_2.G0().localize(cont, resolver, e3_2.r6);
            case -1879047920:
                return j2_2.G0().localize(cont, resolver, e3_2.l6);
            case -1879047919:
                return j2_2.G0().localize(cont, resolver, e3_2.k6);
            case -1879047918:
                return j2_2.G0().localize(cont, resolver, e3_2.m6);
            case -1879047915:
                return j2_2.G0().localize(cont, resolver, e3_2.H6);
            case -1879047914:
                return j2_2.G0().localize(cont, resolver, e3_2.F6);
            case -1879047913:
                return j2_2.G0().localize(cont, resolver, e3_2.D6);
            case -1879047912:
                return j2_2.G0().localize(cont, resolver, e3_2.E6);
            case -1879047911:
                return j2_2.G0().localize(cont, resolver, e3_2.G6);
            case -1879047910:
                return j2_2.G0().localize(cont, resolver, e3_2.fa);
            case -1879047909:
                return j2_2.G0().localize(cont, resolver, e3_2.v6);
            case -1879047908:
                return j2_2.G0().localize(cont, resolver, e3_2.u6);
            case -1879047907:
                return j2_2.G0().localize(cont, resolver, e3_2.w6);
            case -1879047906:
                return j2_2.G0().localize(cont, resolver, e3_2.o6);
            case -1879047905:
                return j2_2.G0().localize(cont, resolver, e3_2.n6);
            // These codes are sparse: -1879047776 and -1879047775 are adjacent, while -1879047760
            // to -1879047758, -1879047744, -1879047736, -1879047728 and -1879047720 are spaced
            // apart, and every value in the gaps falls to the default.
            case -1879047776:
                return j2_2.G0().localize(cont, resolver, e3_2.j6);
            case -1879047775:
                return j2_2.G0().localize(cont, resolver, e3_2.h6);
            case -1879047760:
                return j2_2.G0().localize(cont, resolver, e3_2.e9);
            case -1879047759:
                return j2_2.G0().localize(cont, resolver, e3_2.d9);
            case -1879047758:
                return j2_2.G0().localize(cont, resolver, e3_2.c9);
            case -1879047744:
                return j2_2.G0().localize(cont, resolver, e3_2.b9);
            case -1879047736:
                return j2_2.G0().localize(cont, resolver, e3_2.V8);
            case -1879047728:
                return j2_2.G0().localize(cont, resolver, e3_2.J6);
            case -1879047720:
                return j2_2.G0().localize(cont, resolver, e3_2.I6);
            // -1879047680 starts a second long block that counts up by one to -1879047601, with
            // only -1879047641 and -1879047632 left without a case.
            case -1879047680:
                return j2_2.G0().localize(cont, resolver, e3_2.U8);
            case -1879047679:
                return j2_2.G0().localize(cont, resolver, e3_2.T8);
            case -1879047678:
                return j2_2.G0().localize(cont, resolver, e3_2.E8);
            case -1879047677:
                return j2_2.G0().localize(cont, resolver, e3_2.C8);
            case -1879047676:
                return j2_2.G0().localize(cont, resolver, e3_2.D8);
            case -1879047675:
                return j2_2.G0().localize(cont, resolver, e3_2.M8);
            case -1879047674:
                return j2_2.G0().localize(cont, resolver, e3_2.K8);
            case -1879047673:
                return j2_2.G0().localize(cont, resolver, e3_2.L8);
            case -1879047672:
                return j2_2.G0().localize(cont, resolver, e3_2.R8);
            case -1879047671:
                return j2_2.G0().localize(cont, resolver, e3_2.Q8);
            case -1879047670:
                return j2_2.G0().localize(cont, resolver, e3_2.P8);
            case -1879047669:
                return j2_2.G0().localize(cont, resolver, e3_2.G8);
            case -1879047668:
                return j2_2.G0().localize(cont, resolver, e3_2.S8);
            case -1879047667:
                return j2_2.G0().localize(cont, resolver, e3_2.z8);
            case -1879047666:
                return j2_2.G0().localize(cont, resolver, e3_2.g8);
            case -1879047665:
                return j2_2.G0().localize(cont, resolver, e3_2.h8);
            case -1879047664:
                return j2_2.G0().localize(cont, resolver, e3_2.f8);
            case -1879047663:
                return j2_2.G0().localize(cont, resolver, e3_2.B7);
            case -1879047662:
                return j2_2.G0().localize(cont, resolver, e3_2.z7);
            case -1879047661:
                return j2_2.G0().localize(cont, resolver, e3_2.A7);
            case -1879047660:
                return j2_2.G0().localize(cont, resolver, e3_2.C7);
            case -1879047659:
                return j2_2.G0().localize(cont, resolver, e3_2.y7);
            case -1879047658:
                return j2_2.G0().localize(cont, resolver, e3_2.E7);
            case -1879047657:
                return j2_2.G0().localize(cont, resolver, e3_2.D7);
            case -1879047656:
                return j2_2.G0().localize(cont, resolver, e3_2.W7);
            case -1879047655:
                return j2_2.G0().localize(cont, resolver, e3_2.V7);
            case -1879047654:
                return j2_2.G0().localize(cont, resolver, e3_2.U7);
            case -1879047653:
                return j2_2.G0().localize(cont, resolver, e3_2.x7);
            case -1879047652:
                return j2_2.G0().localize(cont, resolver, e3_2.v7);
            case -1879047651:
                return j2_2.G0().localize(cont, resolver, e3_2.w7);
            case -1879047650:
                return j2_2.G0().localize(cont, resolver, e3_2.y8);
            case -1879047649:
                return j2_2.G0().localize(cont, resolver, e3_2.x8);
            case -1879047648:
                return j2_2.G0().localize(cont, resolver, e3_2.o8);
            case -1879047647:
                return j2_2.G0().localize(cont, resolver, e3_2.n8);
            case -1879047646:
                return j2_2.G0().localize(cont, resolver, e3_2.m8);
            case -1879047645:
                return j2_2.G0().localize(cont, resolver, e3_2.v8);
            case -1879047644:
                return j2_2.G0().localize(cont, resolver, e3_2.u8);
            case -1879047643:
                return j2_2.G0().localize(cont, resolver, e3_2.t8);
            case -1879047642:
                return j2_2.G0().localize(cont, resolver, e3_2.w8);
            // -1879047641 is not listed between -1879047642 and -1879047640, so
            // getErrorMessage(context, -1879047641) returns "-1879047641" rather than a localized
            // message.
            case -1879047640:
                return j2_2.G0().localize(cont, resolver, e3_2.p8);
            case -1879047639:
                return j2_2.G0().localize(cont, resolver, e3_2.q8);
            case -1879047638:
                return j2_2.G0().localize(cont, resolver, e3_2.r8);
            case -1879047637:
                return j2_2.G0().localize(cont, resolver, e3_2.s8);
            case -1879047636:
                return j2_2.G0().localize(cont, resolver, e3_2.d8);
            case -1879047635:
                return j2_2.G0().localize(cont, resolver, e3_2.c8);
            case -1879047634:
                return j2_2.G0().localize(cont, resolver, e3_2.b8);
            case -1879047633:
                return j2_2.G0().localize(cont, resolver, e3_2.e8);
            // Likewise -1879047632 has no case; the block resumes here at -1879047631 and
            // continues without further gaps.
            case -1879047631:
                return j2_2.G0().localize(cont, resolver, e3_2.X7);
            case -1879047630:
                return j2_2.G0().localize(cont, resolver, e3_2.Y7);
            case -1879047629:
                return j2_2.G0().localize(cont, resolver, e3_2.Z7);
            case -1879047628:
                return j2_2.G0().localize(cont, resolver, e3_2.a8);
            case -1879047627:
                return j2_2.G0().localize(cont, resolver, e3_2.R7);
            case -1879047626:
                return j2_2.G0().localize(cont, resolver, e3_2.Q7);
            case -1879047625:
                return j2_2.G0().localize(cont, resolver, e3_2.T7);
            case -1879047624:
                return j2_2.G0().localize(cont, resolver, e3_2.O7);
            case -1879047623:
                return j2_2.G0().localize(cont, resolver, e3_2.P7);
            case -1879047622:
                return j2_2.G0().localize(cont, resolver, e3_2.L7);
            case -1879047621:
                return j2_2.G0().localize(cont, resolver, e3_2.K7);
            case -1879047620:
                return j2_2.G0().localize(cont, resolver, e3_2.M7);
            case -1879047619:
                return j2_2.G0().localize(cont, resolver, e3_2.H7);
            case -1879047618:
                return j2_2.G0().localize(cont, resolver, e3_2.G7);
            case -1879047617:
                return j2_2.G0().localize(cont, resolver, e3_2.F7);
            case -1879047616:
                return j2_2.G0().localize(cont, resolver, e3_2.I7);
            case -1879047615:
                return j2_2.G0().localize(cont, resolver, e3_2.H8);
            case -1879047614:
                return j2_2.G0().localize(cont, resolver, e3_2.F8);
            case -1879047613:
                return j2_2.G0().localize(cont, resolver, e3_2.O8);
            case -1879047612:
                return j2_2.G0().localize(cont, resolver, e3_2.B8);
            case -1879047611:
                return j2_2.G0().localize(cont, resolver, e3_2.I8);
            case -1879047610:
                return j2_2.G0().localize(cont, resolver, e3_2.A8);
            case -1879047609:
                return j2_2.G0().localize(cont, resolver, e3_2.J7);
            case -1879047608:
                return j2_2.G0().localize(cont, resolver, e3_2.j8);
            case -1879047607:
                return j2_2.G0().localize(cont, resolver, e3_2.k8);
            case -1879047606:
                return j2_2.G0().localize(cont, resolver, e3_2.i8);
            case -1879047605:
                return j2_2.G0().localize(cont, resolver, e3_2.S7);
            case -1879047604:
                return j2_2.G0().localize(cont, resolver, e3_2.N7);
            case -1879047603:
                return j2_2.G0().localize(cont, resolver, e3_2.l8);
            case -1879047602:
                return j2_2.G0().localize(cont, resolver, e3_2.N8);
            case -1879047601:
                return j2_2.G0().localize(cont, resolver, e3_2.J8);
            // These codes are spaced 65536 apart: -1878982656 plus 65536 gives -1878917120, the
            // next case, and the steps continue the same way up to -1878327296.
            case -1878982656:
                return j2_2.G0().localize(cont, resolver, e3_2.a7);
            case -1878917120:
                return j2_2.G0().localize(cont, resolver, e3_2.Z6);
            case -1878851584:
                return j2_2.G0().localize(cont, resolver, e3_2.c7);
            case -1878786048:
                return j2_2.G0().localize(cont, resolver, e3_2.b7);
            case -1878720512:
                return j2_2.G0().localize(cont, resolver, e3_2.f7);
            case -1878654976:
                return j2_2.G0().localize(cont, resolver, e3_2.e7);
            case -1878589440:
                return j2_2.G0().localize(cont, resolver, e3_2.d7);
            case -1878523904:
                return j2_2.G0().localize(cont, resolver, e3_2.X6);
            case -1878458368:
                return j2_2.G0().localize(cont, resolver, e3_2.W6);
            case -1878392832:
                return j2_2.G0().localize(cont, resolver, e3_2.Y6);
            case -1878327296:
                return j2_2.G0().localize(cont, resolver, e3_2.K6);
            // After -1878327296 the step widens to 327680, five times 65536, so the four values
            // spaced 65536 apart in between have no case. From -1877999616 the 65536 spacing
            // resumes up to -1877344256.
            case -1877999616:
                return j2_2.G0().localize(cont, resolver, e3_2.N6);
            case -1877934080:
                return j2_2.G0().localize(cont, resolver, e3_2.L6);
            case -1877868544:
                return j2_2.G0().localize(cont, resolver, e3_2.O6);
            case -1877803008:
                return j2_2.G0().localize(cont, resolver, e3_2.V6);
            case -1877737472:
                return j2_2.G0().localize(cont, resolver, e3_2.T6);
            case -1877671936:
                return j2_2.G0().localize(cont, resolver, e3_2.U6);
            case -1877606400:
                return j2_2.G0().localize(cont, resolver, e3_2.S6);
            case -1877540864:
                return j2_2.G0().localize(cont, resolver, e3_2.Q6);
            case -1877475328:
                return j2_2.G0().localize(cont, resolver, e3_2.R6);
            case -1877409792:
                return j2_2.G0().localize(cont, resolver, e3_2.M6);
            case -1877344256:
                return j2_2.G0().localize(cont, resolver, e3_2.P6);
            // A further block starts at -1862270976 and counts up by one through -1862270962,
            // fifteen codes in all, each mapped to its own field.
            case -1862270976:
                return j2_2.G0().localize(cont, resolver, e3_2.H9);
            case -1862270975:
                return j2_2.G0().localize(cont, resolver, e3_2.G9);
            case -1862270974:
                return j2_2.G0().localize(cont, resolver, e3_2.F9);
            case -1862270973:
                return j2_2.G0().localize(cont, resolver, e3_2.E9);
            case -1862270972:
                return j2_2.G0().localize(cont, resolver, e3_2.C9);
            case -1862270971:
                return j2_2.G0().localize(cont, resolver, e3_2.D9);
            case -1862270970:
                return j2_2.G0().localize(cont, resolver, e3_2.B9);
            case -1862270969:
                return j2_2.G0().localize(cont, resolver, e3_2.ca);
            case -1862270968:
                return j2_2.G0().localize(cont, resolver, e3_2.ba);
            case -1862270967:
                return j2_2.G0().localize(cont, resolver, e3_2.da);
            case -1862270966:
                return j2_2.G0().localize(cont, resolver, e3_2.J9);
            case -1862270965:
                return j2_2.G0().localize(cont, resolver, e3_2.I9);
            case -1862270964:
                return j2_2.G0().localize(cont, resolver, e3_2.z9);
            case -1862270963:
                return j2_2.G0().localize(cont, resolver, e3_2.A9);
            case -1862270962:
                return j2_2.G0().localize(cont, resolver, e3_2.y9);
            // -1862270720 to -1862270704 is a consecutive run of seventeen codes; -1862270961 up
            // to -1862270721, between the two blocks, all reach the default.
            case -1862270720:
                return j2_2.G0().localize(cont, resolver, e3_2.V9);
            case -1862270719:
                return j2_2.G0().localize(cont, resolver, e3_2.U9);
            case -1862270718:
                return j2_2.G0().localize(cont, resolver, e3_2.T9);
            case -1862270717:
                return j2_2.G0().localize(cont, resolver, e3_2.Q9);
            case -1862270716:
                return j2_2.G0().localize(cont, resolver, e3_2.L9);
            case -1862270715:
                return j2_2.G0().localize(cont, resolver, e3_2.M9);
            case -1862270714:
                return j2_2.G0().localize(cont, resolver, e3_2.K9);
            case -1862270713:
                return j2_2.G0().localize(cont, resolver, e3_2.O9);
            case -1862270712:
                return j2_2.G0().localize(cont, resolver, e3_2.P9);
            case -1862270711:
                return j2_2.G0().localize(cont, resolver, e3_2.N9);
            case -1862270710:
                return j2_2.G0().localize(cont, resolver, e3_2.Z9);
            case -1862270709:
                return j2_2.G0().localize(cont, resolver, e3_2.R9);
            case -1862270708:
                return j2_2.G0().localize(cont, resolver, e3_2.aa);
            case -1862270707:
                return j2_2.G0().localize(cont, resolver, e3_2.X9);
            case -1862270706:
                return j2_2.G0().localize(cont, resolver, e3_2.W9);
            case -1862270705:
                return j2_2.G0().localize(cont, resolver, e3_2.Y9);
            case -1862270704:
                return j2_2.G0().localize(cont, resolver, e3_2.S9);
            // -1862270463 to -1862270460 give four more consecutive codes, and -1862270208 stands
            // alone after them as the last negative case.
            case -1862270463:
                return j2_2.G0().localize(cont, resolver, e3_2.h7);
            case -1862270462:
                return j2_2.G0().localize(cont, resolver, e3_2.i7);
            case -1862270461:
                return j2_2.G0().localize(cont, resolver, e3_2.g7);
            case -1862270460:
                return j2_2.G0().localize(cont, resolver, e3_2.j7);
            case -1862270208:
                return j2_2.G0().localize(cont, resolver, e3_2.ea);
            // These are the only positive codes: 139272 to 139274, then 139277 to 139288. 139275
            // and 139276 are skipped and return "139275" and "139276". Because a code must match
            // exactly, including its sign, 139272 and -139272 are different inputs, and -139272
            // reaches the default.
            case 139272:
                return j2_2.G0().localize(cont, resolver, e3_2.p9);
            case 139273:
                return j2_2.G0().localize(cont, resolver, e3_2.s9);
            case 139274:
                return j2_2.G0().localize(cont, resolver, e3_2.t9);
            case 139277:
                return j2_2.G0().localize(cont, resolver, e3_2.v9);
            case 139278:
                return j2_2.G0().localize(cont, resolver, e3_2.u9);
            case 139279:
                return j2_2.G0().localize(cont, resolver, e3_2.l9);
            case 139280:
                return j2_2.G0().localize(cont, resolver, e3_2.j9);
            case 139281:
                return j2_2.G0().localize(cont, resolver, e3_2.k9);
            case 139282:
                return j2_2.G0().localize(cont, resolver, e3_2.x9);
            case 139283:
                return j2_2.G0().localize(cont, resolver, e3_2.o9);
            case 139284:
                return j2_2.G0().localize(cont, resolver, e3_2.m9);
            case 139285:
                return j2_2.G0().localize(cont, resolver, e3_2.n9);
            case 139286:
                return j2_2.G0().localize(cont, resolver, e3_2.w9);
            case 139287:
                return j2_2.G0().localize(cont, resolver, e3_2.r9);
            case 139288:
                return j2_2.G0().localize(cont, resolver, e3_2.q9);
            // Any code without a case, including 0 and Integer.MIN_VALUE, is turned into its
            // base-ten string with a leading minus for negatives. For example,
            // getErrorMessage(ctx, 0) gives "0", getErrorMessage(ctx, -5) gives "-5", and
            // Integer.MIN_VALUE gives "-2147483648".
            default:
                return String.valueOf(error);
        }
    }
}
