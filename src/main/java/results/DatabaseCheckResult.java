/*
 * Parses the JSON message of a database check; a null or unparsable message gives null rather than
 * throwing.
 */
package results;

import org.json.JSONObject;

/** What a database check found: the version and date on offer, and whether it is newer than the installed one. */
public class DatabaseCheckResult {
    public String version;
    public String date;
    public boolean newer;

    public static DatabaseCheckResult fromMessage(String message) {
        if (message == null)
            return null;
        try {
            JSONObject json = new JSONObject(message);
            DatabaseCheckResult result = new DatabaseCheckResult();
            result.version = json.optString("version", null);
            result.date = json.optString("date", null);
            // Missing keys give a null version and date and newer false, so an empty {} yields an
            // object with nothing newer.
            result.newer = json.optBoolean("newer");
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
