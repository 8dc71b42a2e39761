/*
 * Holds the four TCC settings as public strings and serialises them under keys equal to the field
 * names. The passphrase is written into the JSON alongside the URLs, so the output carries it as
 * given.
 */
package tccparams;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

/** The TCC service's parameters: its service and PFX URLs and the PFX certificate. */
public class TccParams {
    public String serviceUrlTA;
    public String serviceUrlPA;
    public String pfxCertUrl;
    public String pfxPassPhrase;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "serviceUrlTA", serviceUrlTA);
        JsonUtils.put(json, "serviceUrlPA", serviceUrlPA);
        JsonUtils.put(json, "pfxCertUrl", pfxCertUrl);
        JsonUtils.put(json, "pfxPassPhrase", pfxPassPhrase);
        return json;
    }
}
