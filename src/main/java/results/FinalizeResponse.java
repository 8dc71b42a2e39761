/*
 * Parses the core's finalise answer into a JSONObject. fromJson returns null instead of throwing
 * when the text does not parse as a JSON object.
 */
package results;

import org.json.JSONObject;

/** The core's answer to finalising a backend package. */
public class FinalizeResponse {
    public JSONObject json;

    public static FinalizeResponse fromJson(String response) {
        FinalizeResponse finalizeResponse = new FinalizeResponse();
        try {
            finalizeResponse.json = new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
        return finalizeResponse;
    }
}
