/*
 * Two concerns. isRetryableCode picks out the one core result code that means the chip was lost
 * during a read. The dispatch pair routes ISO-DEP tags to the foreground activity. Android accepts
 * enabling only while the activity is resumed, so the usual pairing is enable in onResume and
 * disable in onPause.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Build;

/** The phone's NFC for the chip screen: which read results are worth a retry, and tag delivery to the screen. */
public final class NfcUtils {
    /** The result code the core gives when the chip stops answering in the middle of a read (the tag was lost). */
    public static final int CHIP_LOST = 0x80010001;

    private NfcUtils() {
    }

    /** A chip that was lost during the read can be held to the phone again. */
    public static boolean isRetryableCode(int code) {
        return code == CHIP_LOST;
    }

    /** While the activity is resumed, an ISO-DEP tag comes to it as ACTION_TECH_DISCOVERED in onNewIntent. */
    public static void enableForegroundDispatch(Activity activity, NfcAdapter adapter) {
        // SINGLE_TOP makes the running instance of the same activity class receive the tag in
        // onNewIntent instead of a new instance being started.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The system fills in the tag, so the intent must stay mutable (API 31 makes immutable the default).
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        // Only tags that offer IsoDep match; tags of other technologies are not delivered.
        String[][] techLists = {{IsoDep.class.getName()}};
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
    }

    public static void disableForegroundDispatch(Activity activity, NfcAdapter adapter) {
        adapter.disableForegroundDispatch(activity);
    }
}
