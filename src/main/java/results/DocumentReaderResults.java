/*
 * Models one answer from the core and converts it from and to JSON. fromJson fills the positions,
 * page info, images, text fields and authenticity groups, and getField and getCheckStatus then
 * query the parsed fields and groups. toJson writes back the positions, the three counters, the
 * page count, the images and the fields. It does not write the authenticity groups or the
 * scan-state fields, so those do not survive a round trip.
 */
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
    /** The document's pages read so far. */
    public DocumentInfo documentInfo = new DocumentInfo();
    /** The page images the core returned (base64). */
    public List<String> images;
    /** The session this result belongs to (recorded scans). */
    public String sessionId;
    /** Where the document lies, for the next frames; the core asks to focus before the next picture. */
    public DocumentPosition documentBounds;
    public boolean focusRequired;
    /** Milliseconds the light sequence took (IR pass). */
    public int elapsedTime;
    /** Which pages the document has, for the next-page animation. */
    public int[] pageIndicators;
    /** The status the core shows (icon type and value) and the points it marks on the frame. */
    public int statusType;
    public int statusValue;
    public List<Point2> markers;
    public ResultsBundle authenticity;

    /**
     * A check's status (0 failed, 1 passed, 2 not done) of a type on a page; -1 as the field means any field, 0 as the
     * type any type. It is read from the authenticity groups, which hold their page's checks: a failed field fails
     * the check, a passed one passes it.
     */
    public int getCheckStatus(int type, int field, int pageIndex) {
        // Starts at 2 (not done) and can only go down: any failed field makes it 0, otherwise any
        // passed one makes it 1. Example: for a type-5 group with statuses 1, 2, 0, asking for
        // type 5 and field -1 gives 1 after the first field, skips the 2, and ends at 0; asking
        // for field 0 gives 1. The field argument is matched against a field's position within its
        // group.
        int status = 2;
        // Without authenticity groups the loop runs over an empty list, so the answer stays 2.
        for (ResultGroup group : authenticity != null ? authenticity.groups : new ArrayList<ResultGroup>())
            for (int i = 0; i < group.fields.size(); i++)
                if ((type == 0 || group.type == type) && (field == -1 || field == i) && group.fields.get(i).status < 2)
                    status = Math.min(status, group.fields.get(i).status == 0 ? 0 : 1);
        return status;
    }

    /** Text fields by type (1 = issuing state), e.g. read from the chip. */
    public Map<Integer, String> fields = new LinkedHashMap<>();

    /** The text of the field of this type, or null. */
    public String getField(int type) {
        // Returns null for a type the results do not contain.
        return fields.get(type);
    }

    public static DocumentReaderResults fromJson(JSONObject json) {
        DocumentReaderResults results = new DocumentReaderResults();
        JSONArray positions = json.optJSONArray("positions");
        // Absent positions leave the list empty rather than null.
        for (int i = 0; positions != null && i < positions.length(); i++)
            results.positions.add(DocumentPosition.fromJson(positions.optJSONObject(i)));
        results.morePagesAvailable = json.optInt("morePagesAvailable");
        results.rfidResult = json.optInt("rfidResult");
        results.resultCode = json.optInt("resultCode");
        // A missing documentInfo still yields an object, with a page count of 0.
        results.documentInfo = DocumentInfo.fromJson(json.optJSONObject("documentInfo"));
        JSONArray images = json.optJSONArray("images");
        // images stays null when the key is absent, which is different from an empty array. toJson
        // keeps that difference by writing images only when they are non-null.
        if (images != null) {
            results.images = new ArrayList<>();
            for (int i = 0; i < images.length(); i++)
                results.images.add(images.optString(i));
        }
        JSONArray fields = json.optJSONArray("fields");
        // A repeated type overwrites the earlier value but keeps the first one's place in the
        // map's order. A missing value becomes the empty string, which is optString's default.
        for (int i = 0; fields != null && i < fields.length(); i++)
            results.fields.put(fields.optJSONObject(i).optInt("type"), fields.optJSONObject(i).optString("value"));
        JSONObject authenticity = json.optJSONObject("authenticity");
        JSONArray groups = authenticity != null ? authenticity.optJSONArray("groups") : null;
        // authenticity is left null unless the groups array is present, and getCheckStatus treats
        // null as no checks.
        if (groups != null) {
            results.authenticity = new ResultsBundle();
            for (int i = 0; i < groups.length(); i++) {
                ResultGroup group = new ResultGroup();
                group.type = groups.optJSONObject(i).optInt("type");
                JSONArray checks = groups.optJSONObject(i).optJSONArray("fields");
                for (int j = 0; checks != null && j < checks.length(); j++) {
                    ResultField field = new ResultField();
                    field.status = checks.optJSONObject(j).optInt("status");
                    // Unlike the text fields, a check without a value keeps null.
                    field.value = checks.optJSONObject(j).optString("value", null);
                    group.fields.add(field);
                }
                results.authenticity.groups.add(group);
            }
        }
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
        JSONObject info = new JSONObject();
        // documentInfo is read without a null check, so it must not be set to null before toJson
        // is called.
        JsonUtils.put(info, "pageCount", documentInfo.primary.pageCount);
        JsonUtils.put(json, "documentInfo", info);
        if (images != null)
            JsonUtils.put(json, "images", new JSONArray(images));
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
