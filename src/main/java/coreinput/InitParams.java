/*
 * Serialises the two paths into a JSON object under the keys storagePath and applicationPath.
 */
package coreinput;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

/** Where the core keeps its data: the storage and the application paths. */
public class InitParams {
    private final String storagePath;
    private final String applicationPath;

    public InitParams(String storagePath, String applicationPath) {
        this.storagePath = storagePath;
        this.applicationPath = applicationPath;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // On Android a null value removes the key, so a missing path is simply absent from the
        // JSON.
        JsonUtils.put(json, "storagePath", storagePath);
        JsonUtils.put(json, "applicationPath", applicationPath);
        return json;
    }
}
