/*
 * Maps a numeric barcode type code to its fixed "bct_"-prefixed name through one static switch,
 * keeping no state.
 */
package app.messages;

public class BarcodeTypeNames {
    /**
     * Codes 0 through 19 each have a name. Any other value, including negatives, yields an empty
     * string rather than null.
     */
    public static String getBarcodeTypeName(int barcodeType)
    {
        switch (barcodeType)
        {
            case 0: return "bct_unknown";
            case 1: return "bct_Code128";
            case 2: return "bct_Code39";
            case 3: return "bct_EAN8";
            case 4: return "bct_ITF";
            case 5: return "bct_PDF417";
            case 6: return "bct_STF";
            case 7: return "bct_MTF";
            case 8: return "bct_IATA";
            case 9: return "bct_CODABAR";
            case 10: return "bct_UPCA";
            case 11: return "bct_CODE93";
            case 12: return "bct_UPCE";
            case 13: return "bct_EAN13";
            case 14: return "bct_QRCODE";
            case 15: return "bct_AZTEC";
            case 16: return "bct_DATAMATRIX";
            case 17: return "bct_ALL_1D";
            case 18: return "bct_Code11";
            case 19: return "bct_JABCODE";
            // Example: 20 or -1 land here and give "", while 0 gives "bct_unknown", so an unknown
            // code and an out-of-range code read differently.
            default: return "";
        }
    }
}
