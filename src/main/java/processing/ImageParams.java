/*
 * Describes one frame for the core; the constructor sets size and format, and every other field
 * keeps its zero, false or null default until set. toJson writes every scalar each time and adds
 * the document bounds and crop only when present; ProcessRequest puts the result under
 * "imageParam".
 */
package processing;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import results.DocumentPosition;

/** The size and format of the image sent to the core, and how it was taken. */
public class ImageParams {
    public int width;
    public int height;
    public int format;
    public int rotation;
    /** The light the frame was taken in (6 white, 128 UV, 8 and 16 the IR sides), the image type, the sensor's ISO. */
    public int light;
    public int type;
    public int iso;
    /** 1 when the frame came as a JPEG picture. */
    public int bitmapSource;
    /** Seconds; null brightness when the camera does not report it. */
    public double exposureTime;
    public Float brightness;
    public boolean uvTorch;
    public boolean externalDevice;
    public boolean mirror;
    /** Where the document lay in the previous result, and the part of the frame to look at (frame pixels). */
    public DocumentPosition documentBounds;
    public Rect crop;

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
        JsonUtils.put(json, "light", light);
        JsonUtils.put(json, "type", type);
        JsonUtils.put(json, "iso", iso);
        JsonUtils.put(json, "exposureTime", exposureTime);
        JsonUtils.put(json, "brightness", brightness);
        JsonUtils.put(json, "uvTorch", uvTorch);
        JsonUtils.put(json, "externalDevice", externalDevice);
        JsonUtils.put(json, "mirror", mirror);
        // The position serialises itself, so these keys come from DocumentPosition.toJson.
        if (documentBounds != null)
            JsonUtils.put(json, "documentBounds", documentBounds.toJson());
        // The crop goes out as a four-number array in left, top, right, bottom order; a Rect(10,
        // 20, 110, 220) becomes [10,20,110,220].
        if (crop != null)
            JsonUtils.put(json, "crop", new JSONArray().put(crop.left).put(crop.top).put(crop.right).put(crop.bottom));
        return json;
    }
}
