/*
 * Produces the JSON text handed to a chip read.
 */
package coreinput;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

import app.ui.config.ProcessParam;
import results.DocumentReaderResults;

/** Builds the input of a chip read: the session's process params and the results read so far. */
public class SessionBuilder {
    public static String build(ProcessParam sessionRecord, ProcessParam settings, DocumentReaderResults results) {
        JSONObject json = new JSONObject();
        // settings wins when present. Otherwise sessionRecord is used, and it must then not be
        // null, since toJson is called on it.
        JsonUtils.putJson(json, "processParam", (settings != null ? settings : sessionRecord).toJson());
        // With no results yet, the results key is left out.
        if (results != null)
            JsonUtils.putJson(json, "results", results.toJson());
        return json.toString();
    }
}
