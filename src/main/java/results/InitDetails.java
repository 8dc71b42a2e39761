/*
 * Wraps the init answer's JSON unchanged; the reference is fixed, but the object itself stays
 * mutable.
 */
package results;

import org.json.JSONObject;

/** The details the core gave with its init answer. */
public class InitDetails {
    public final JSONObject json;

    public InitDetails(JSONObject json) {
        this.json = json;
    }
}
