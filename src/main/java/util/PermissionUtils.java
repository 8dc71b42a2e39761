/*
 * Wraps ContextCompat.checkSelfPermission into a yes-or-no answer.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Permission checks. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app holds the permission (for install-time ones such as NFC: whether its manifest asks for it). */
    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; a denied result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
