package com.ralnevio.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The core stand-in's answers about light, for the scanner's frames (12101). A frame darker than DARK on average,
 * taken with the camera's light off, asks for the white light (action 5). In a scenario that checks authenticity
 * (AUTHENTICITY), a frame showing the document asks for the UV and white frames (action 102). The result of a set of
 * frames with UV ones in it has an authenticity check per frame: its type the frame's light, its value the frame's
 * page, its status 1 when the document was found on it (0 otherwise).
 */
final class Lights {
    static final int DARK = 50, UV = 128;
    /** The bit of a frame's light that says the camera's own light was on (the scanner sends 6 with it). */
    static final int CAMERA_LIGHT_ON = 0x4000000;
    static final List<String> AUTHENTICITY = Arrays.asList("FullAuth", "Test", "Test2", "Test3");

    private Lights() {
    }

    /** The answer to one frame when light decides it (5 or 102), else null. */
    static String frame(int[] luma, JSONObject input, JSONObject page) throws JSONException {
        long sum = 0;
        for (int value : luma)
            sum += value;
        boolean dark = sum < (long) DARK * luma.length && (input.getJSONObject("imageParam").getInt("light") & CAMERA_LIGHT_ON) == 0;
        JSONObject processParam = input.optJSONObject("processParam");
        boolean authenticity = page != null && processParam != null && AUTHENTICITY.contains(processParam.optString("scenario"));
        if (!dark && !authenticity)
            return null;
        JSONArray positions = page != null ? new JSONArray().put(page) : new JSONArray();
        return new JSONObject().put("action", dark ? 5 : 102).put("results", new JSONObject().put("positions", positions)).toString();
    }

    /** A set of frames' answer, with the frames' checks when UV frames are among them. */
    static String frames(ImageResult[] images, boolean[] found, String answer) throws JSONException {
        JSONArray checks = new JSONArray();
        boolean uv = false;
        for (int i = 0; i < images.length; i++) {
            uv |= images[i].light == UV;
            JSONObject check = new JSONObject().put("status", found[i] ? 1 : 0).put("value", "page " + images[i].pageIndex);
            checks.put(new JSONObject().put("type", images[i].light).put("fields", new JSONArray().put(check)));
        }
        if (!uv)
            return answer;
        JSONObject json = new JSONObject(answer);
        json.getJSONObject("results").put("authenticity", new JSONObject().put("groups", checks));
        return json.toString();
    }
}
