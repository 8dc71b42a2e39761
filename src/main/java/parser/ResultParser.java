/*
 * Parses a JSON answer into a map keyed "action", "error" and "docReaderResults" that callers read
 * by these names. parseResults adds the results object to parseActionResult's map; the
 * backend-transaction variant returns only the error and writes the transaction id into the
 * params. Null, empty or non-object text fails the same way every time.
 */
package parser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.ui.config.ProcessParam;
import errors.CaptureError;
import results.DocumentReaderResults;

/**
 * Reads the core's (and the server's) answers. Every map holds "action"; an empty or unreadable answer is action 4
 * with an error.
 */
public class ResultParser {
    public static Map<String, Object> parseResults(String response) {
        Map<String, Object> map = parseActionResult(response);
        JSONObject json = parse(response);
        JSONObject results = json != null ? json.optJSONObject("results") : null;
        if (results != null)
            map.put("docReaderResults", DocumentReaderResults.fromJson(results));
        return map;
    }

    public static Map<String, Object> parseActionResult(String response) {
        Map<String, Object> map = new HashMap<>();
        JSONObject json = parse(response);
        if (json == null) {
            map.put("action", 4);
            map.put("error", new CaptureError(500, "Core returned an empty or invalid response"));
            return map;
        }
        // A missing or non-numeric action falls back to 4; for example {"action":1} gives action 1
        // with no error key.
        map.put("action", json.optInt("action", 4));
        CaptureError error = error(json);
        if (error != null)
            map.put("error", error);
        return map;
    }

    public static Map<String, Object> parseTccResults(String response) {
        return parseActionResult(response);
    }

    /** The error of a backend transaction's answer, or null when it opened; the transaction id goes to the params. */
    public static CaptureError parseBackendTransaction(String response, ProcessParam processParam) {
        JSONObject json = parse(response);
        if (json == null)
            return new CaptureError(500, "Core returned an empty or invalid response");
        CaptureError error = error(json);
        // Only a successful answer touches the params; an answer without transactionId sets it to
        // null.
        if (error == null)
            processParam.transactionId = json.optString("transactionId", null);
        return error;
    }

    private static CaptureError error(JSONObject json) {
        JSONObject error = json.optJSONObject("error");
        // A missing code becomes 0 and a missing message null.
        return error == null ? null : new CaptureError(error.optInt("code"), error.optString("message", null));
    }

    private static JSONObject parse(String response) {
        if (response == null || response.isEmpty())
            return null;
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
