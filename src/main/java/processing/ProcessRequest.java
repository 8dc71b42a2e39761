/*
 * Wraps image parameters, process params and options for InputParamsBuilder; the two shorter
 * constructors pass null for the missing part, and toJson leaves out whatever is null, so a
 * request with nothing set serialises to {}.
 */
package processing;

import org.json.JSONObject;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import app.ui.config.ProcessParam;

/** One recognition request: the image parameters (if any), the process params and the request's own options. */
public class ProcessRequest implements ProcessingCommand {
    private final ImageParams imageParams;
    private final ProcessParam processParam;
    private final JSONObject options;

    public ProcessRequest(ImageParams imageParams, ProcessParam processParam, JSONObject options) {
        this.imageParams = imageParams;
        this.processParam = processParam;
        this.options = options;
    }

    public ProcessRequest(ProcessParam processParam, JSONObject options) {
        this(null, processParam, options);
    }

    public ProcessRequest(ImageParams imageParams, ProcessParam processParam) {
        this(imageParams, processParam, null);
    }

    public ImageParams getImageParams() {
        return imageParams;
    }

    public JSONObject getOptions() {
        return options;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (processParam != null)
            JsonUtils.putJson(json, "processParam", processParam.toJson());
        if (imageParams != null)
            JsonUtils.putJson(json, "imageParam", imageParams.toJson());
        if (options != null)
            JsonUtils.putJson(json, "options", options);
        return json;
    }
}
