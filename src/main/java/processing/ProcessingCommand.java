/*
 * InputParamsBuilder adds its own keys to whatever object toJson returns.
 */
package processing;

import org.json.JSONObject;

/** A request to the core or the server: what to send as its processing parameters. */
public interface ProcessingCommand {
    JSONObject toJson();
}
