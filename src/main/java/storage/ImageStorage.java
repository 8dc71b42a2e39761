/*
 * Packs four strings into a JSON object under the keys device, application, sdk and value, for a
 * backend session. The method keeps no state between calls.
 */
package storage;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

/** Builds the metadata sent with a backend session. */
public class ImageStorage {
    public static JSONObject buildMetadata(String device, String application, String sdk, String value) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "device", device);
        JsonUtils.put(json, "application", application);
        JsonUtils.put(json, "sdk", sdk);
        JsonUtils.put(json, "value", value);
        return json;
    }
}
