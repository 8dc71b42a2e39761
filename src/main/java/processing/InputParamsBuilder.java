/*
 * Two paths share static state. build serialises a command for the core, fills in the scan's
 * process params when the command has none, and records the input and its JSON as pending.
 * fromImageInputData and fromBase64Images turn images into entries with image, light and page
 * index; request then attaches them with the context to the command's JSON and records the result
 * as the last online request.
 */
package processing;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.internal.utils.IoUtils;
import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.params.ImageInputData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;

import app.ui.config.ProcessParam;
import online.OnlineProcessingConfig;

/** Builds the input JSON of a core command and the request JSON of online processing. */
public class InputParamsBuilder {
    /** The core input being processed, cleared when its results are handled. */
    public static Object pendingInput, pendingParams;
    /** The last online request and the server's answer to it. */
    public static Object lastRequest, lastResponse;

    public static String build(ProcessingCommand input, ProcessParam scanParams, String base64) {
        JSONObject json = input != null ? input.toJson() : new JSONObject();
        // A process param already inside the command wins; ProcessRequest writes one whenever it
        // holds params, so scanParams fills in only otherwise.
        if (!json.has("processParam") && scanParams != null)
            JsonUtils.putJson(json, "processParam", scanParams.toJson());
        if (base64 != null)
            JsonUtils.put(json, "image", base64);
        pendingInput = input;
        pendingParams = json.toString();
        return (String) pendingParams;
    }

    public static String fromImageInputData(ProcessingCommand command, JSONObject context, OnlineProcessingConfig config, ImageInputData[] images) {
        JSONArray list = new JSONArray();
        for (ImageInputData image : images) {
            Bitmap bitmap = image.getBitmap();
            // Raw bytes are the pixels of a width x height image, four bytes each, as the core reads them.
            if (bitmap == null && image.getImgBytes() != null && image.getWidth() > 0 && image.getHeight() > 0
                    && image.getImgBytes().length >= image.getWidth() * image.getHeight() * 4) {
                // A 2 x 3 image needs at least 24 bytes.
                bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image.getImgBytes()));
            }
            // An image with neither a bitmap nor enough raw bytes is skipped, so page indexes in
            // the list can have gaps and the list can be empty.
            if (bitmap != null)
                list.put(imageJson(IoUtils.encodeBitmap(bitmap, config), image.getLight(), image.getPageIndex()));
        }
        return request(command, context, list);
    }

    public static String fromBase64Images(ProcessingCommand command, JSONObject context, OnlineProcessingConfig config, String[] base64) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < base64.length; i++)
            list.put(imageJson(base64[i], 6, i));
        return request(command, context, list);
    }

    private static JSONObject imageJson(String base64, int light, int pageIndex) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "image", base64);
        JsonUtils.put(json, "light", light);
        JsonUtils.put(json, "pageIndex", pageIndex);
        return json;
    }

    private static String request(ProcessingCommand command, JSONObject context, JSONArray images) {
        JSONObject json = command.toJson();
        JsonUtils.put(json, "context", context);
        JsonUtils.put(json, "images", images);
        String request = json.toString();
        lastRequest = request;
        // Cleared here so a response left from an earlier request is never read as the answer to
        // this one; OnlineProcessor fills it.
        lastResponse = null;
        return request;
    }
}
