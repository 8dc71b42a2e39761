package app.ui.config;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import processing.DetectionResult;
import results.DocumentPosition;

/** The reader's process params: sent to the core with every command. */
public class ProcessParam {
    public String scenario;
    public Boolean manualCrop;
    public Boolean debugSaveLogs;
    public String logsPath;
    /** Turns the core's own log on or off when the reader starts. */
    public Boolean logs;
    public JSONObject extraParams;
    /** Filled by the core: the folder that holds the session's logs. */
    public String sessionLogFolder;
    /** Filled by the core: the backend transaction of the session. */
    public String transactionId;
    /** The document corners the user set for this session (manual crop). */
    public DocumentPosition configHolder;
    /** The scanner reads further pages while the core reports more. */
    public Boolean multipageProcessing;
    /** The scenario a picture taken with the capture button is recognised with (the scan's own when null). */
    public String captureScenario;
    /** Frame checks before recognition. */
    public ImageQA imageQa = new ImageQA();
    /** Filled by the scanner: objects found on the frame before it goes to the core. */
    public DetectionResult[] detections;
    /** The backend processing asked for (the scan is uploaded to a backend session); null when none. */
    public JSONObject backendProcessing;
    /** What the scanner's overlay shows besides the frame. */
    public JSONObject displayOptions;
    /** The chip's files (file ids, e.g. 0x0101) a chip read reads. */
    public int[] rfidFiles;
    /** How long a chip read may take (ms); the core ends a longer one as timed out (action 6). */
    public Integer rfidTimeout;

    public boolean manualCrop() {
        return Boolean.TRUE.equals(manualCrop);
    }

    public Boolean coreSettings() {
        return logs;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "scenario", scenario);
        JsonUtils.put(json, "manualCrop", manualCrop);
        JsonUtils.put(json, "debugSaveLogs", debugSaveLogs);
        JsonUtils.put(json, "logsPath", logsPath);
        JsonUtils.put(json, "extraParams", extraParams);
        JsonUtils.put(json, "multipageProcessing", multipageProcessing);
        if (configHolder != null)
            JsonUtils.put(json, "documentPosition", configHolder.toJson());
        if (rfidFiles != null) {
            JSONArray files = new JSONArray();
            for (int file : rfidFiles)
                files.put(file);
            JsonUtils.put(json, "rfidFiles", files);
        }
        JsonUtils.put(json, "rfidTimeout", rfidTimeout);
        return json;
    }
}
