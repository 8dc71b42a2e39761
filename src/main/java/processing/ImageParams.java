package processing;

import org.json.JSONObject;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

/** The size and format of the image sent to the core, and how it was taken. */
public class ImageParams {
    public int width;
    public int height;
    public int format;
    public int rotation;

    public ImageParams(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "width", width);
        JsonUtils.put(json, "height", height);
        JsonUtils.put(json, "format", format);
        JsonUtils.put(json, "rotation", rotation);
        return json;
    }
}
