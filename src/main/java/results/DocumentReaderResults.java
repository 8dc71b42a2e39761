package results;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What a recognition or a chip read found. */
public class DocumentReaderResults {
    /** The document's position on each page. */
    public List<DocumentPosition> positions = new ArrayList<>();
    /** Non-zero while the document has more pages to scan. */
    public int morePagesAvailable;
    public int rfidResult;
    public int resultCode;

    public static DocumentReaderResults fromJson(JSONObject json) {
        DocumentReaderResults results = new DocumentReaderResults();
        JSONArray positions = json.optJSONArray("positions");
        for (int i = 0; positions != null && i < positions.length(); i++)
            results.positions.add(DocumentPosition.fromJson(positions.optJSONObject(i)));
        results.morePagesAvailable = json.optInt("morePagesAvailable");
        results.rfidResult = json.optInt("rfidResult");
        results.resultCode = json.optInt("resultCode");
        return results;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (DocumentPosition position : positions)
            array.put(position.toJson());
        JsonUtils.put(json, "positions", array);
        JsonUtils.put(json, "morePagesAvailable", morePagesAvailable);
        JsonUtils.put(json, "rfidResult", rfidResult);
        JsonUtils.put(json, "resultCode", resultCode);
        return json;
    }
}
