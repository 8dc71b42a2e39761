/*
 * Carries one page's document placement between the core's JSON and Java objects. fromJson reads
 * each key with a default, and toJson writes the same keys back, so a position survives the round
 * trip. The corners go through point and pointJson, which keep a missing corner as null in both
 * directions.
 */
package results;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONObject;

/** Where the document lies on a page: its four corners, size, tilt angle and the page's brightness. */
public class DocumentPosition {
    public int pageIndex;
    public Point2 topLeft;
    public Point2 topRight;
    public Point2 bottomRight;
    public Point2 bottomLeft;
    public int width;
    public int height;
    public double angle;
    public int brightness;
    /** How much of the frame the document covers, in percent. */
    public int occupiedArea;

    /**
     * Expects a non-null object. Missing numbers become 0 (angle 0.0) and missing corners become
     * null.
     */
    static DocumentPosition fromJson(JSONObject json) {
        DocumentPosition position = new DocumentPosition();
        position.pageIndex = json.optInt("pageIndex");
        position.topLeft = point(json.optJSONObject("topLeft"));
        position.topRight = point(json.optJSONObject("topRight"));
        position.bottomRight = point(json.optJSONObject("bottomRight"));
        position.bottomLeft = point(json.optJSONObject("bottomLeft"));
        position.width = json.optInt("width");
        position.height = json.optInt("height");
        position.angle = json.optDouble("angle", 0);
        position.brightness = json.optInt("brightness");
        position.occupiedArea = json.optInt("occupiedArea");
        return position;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "pageIndex", pageIndex);
        JsonUtils.put(json, "topLeft", pointJson(topLeft));
        JsonUtils.put(json, "topRight", pointJson(topRight));
        JsonUtils.put(json, "bottomRight", pointJson(bottomRight));
        JsonUtils.put(json, "bottomLeft", pointJson(bottomLeft));
        JsonUtils.put(json, "width", width);
        JsonUtils.put(json, "height", height);
        JsonUtils.put(json, "angle", angle);
        JsonUtils.put(json, "brightness", brightness);
        JsonUtils.put(json, "occupiedArea", occupiedArea);
        return json;
    }

    /**
     * Reads x and y in whole pixels; a corner object that lacks them gives 0 for each.
     */
    private static Point2 point(JSONObject json) {
        if (json == null)
            return null;
        Point2 point = new Point2();
        point.x = json.optInt("x");
        point.y = json.optInt("y");
        return point;
    }

    /**
     * A null corner stays null in the output, mirroring what point does on input.
     */
    private static JSONObject pointJson(Point2 point) {
        if (point == null)
            return null;
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "x", point.x);
        JsonUtils.put(json, "y", point.y);
        return json;
    }
}
