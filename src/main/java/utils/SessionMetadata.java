/*
 * Keeps session facts in static fields. init records the device name and the external flag, the
 * scanner sets cameraId, and readVideoMetadata combines them with the video file's name and size.
 * init must run first, or device stays null.
 */
package utils;

import android.content.Context;
import android.os.Build;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;

/** What is sent along with a session's video: the device, the camera used and the video file. */
public final class SessionMetadata {
    /** The camera the scanner opened. */
    public static String cameraId;
    private static String device;
    private static boolean external;

    private SessionMetadata() {
    }

    /** Notes the device for this session; externalDevice when frames come from an external camera device. */
    public static void init(Context context, boolean externalDevice) {
        device = Build.MANUFACTURER + " " + Build.MODEL;
        external = externalDevice;
    }

    public static JSONObject readVideoMetadata(File video) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "device", device);
        JsonUtils.put(json, "externalDevice", external);
        JsonUtils.put(json, "cameraId", cameraId);
        JsonUtils.put(json, "fileName", video.getName());
        // File.length() gives 0 for a file that does not exist.
        JsonUtils.put(json, "size", video.length());
        return json;
    }
}
