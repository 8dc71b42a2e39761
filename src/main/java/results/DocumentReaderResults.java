package results;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a recognition or a chip read found. */
public class DocumentReaderResults {
    /** The document's position on each page. */
    public List<DocumentPosition> positions = new ArrayList<>();
    /** Non-zero while the document has more pages to scan. */
    public int morePagesAvailable;
    public int rfidResult;
    public int resultCode;
    /** Text fields by type (1 = issuing state), e.g. read from the chip. */
    public Map<Integer, String> fields = new LinkedHashMap<>();

    /** The text of the field of this type, or null. */
    public String getField(int type) {
        return fields.get(type);
    }

    public static DocumentReaderResults fromJson(JSONObject json) {
        DocumentReaderResults results = new DocumentReaderResults();
        JSONArray positions = json.optJSONArray("positions");
        for (int i = 0; positions != null && i < positions.length(); i++)
            results.positions.add(DocumentPosition.fromJson(positions.optJSONObject(i)));
        results.morePagesAvailable = json.optInt("morePagesAvailable");
        results.rfidResult = json.optInt("rfidResult");
        results.resultCode = json.optInt("resultCode");
        JSONArray fields = json.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++)
            results.fields.put(fields.optJSONObject(i).optInt("type"), fields.optJSONObject(i).optString("value"));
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
        JSONArray fieldArray = new JSONArray();
        for (Map.Entry<Integer, String> field : fields.entrySet()) {
            JSONObject item = new JSONObject();
            JsonUtils.put(item, "type", field.getKey());
            JsonUtils.put(item, "value", field.getValue());
            fieldArray.put(item);
        }
        JsonUtils.put(json, "fields", fieldArray);
        return json;
    }
}
