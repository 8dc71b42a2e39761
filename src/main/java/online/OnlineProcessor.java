/*
 * Posts the request JSON with HttpClient, stores the raw answer in InputParamsBuilder.lastResponse
 * next to the request saved when it was built, and hands ResultParser's action, results and error
 * to the listener. It is built only through Builder, which wraps one config.
 */
package online;

import java.util.Map;

import app.tls.HttpClient;
import completion.CompletionListener;
import errors.CaptureError;
import parser.ResultParser;
import processing.InputParamsBuilder;
import results.DocumentReaderResults;

/** Sends a request JSON to the online-processing server and reports the parsed answer. */
public class OnlineProcessor {
    private final OnlineProcessingConfig config;

    private OnlineProcessor(OnlineProcessingConfig config) {
        this.config = config;
    }

    /** Runs on the caller's thread; a transport or HTTP error reports action 4. */
    public void process(String inputJson, CompletionListener callback) {
        String response;
        try {
            response = HttpClient.postJson(config.url, inputJson);
        } catch (Exception e) {
            callback.onCompleted(4, null, new CaptureError(e));
            return;
        }
        // Stored before parsing, so even an unreadable answer remains available.
        InputParamsBuilder.lastResponse = response;
        Map<String, Object> result = ResultParser.parseResults(response);
        // The parser's map always holds the action as an Integer, so the cast cannot fail; results
        // and error may be null.
        callback.onCompleted((int) result.get("action"), (DocumentReaderResults) result.get("docReaderResults"), (CaptureError) result.get("error"));
    }

    public static class Builder {
        private final OnlineProcessingConfig config;

        public Builder(OnlineProcessingConfig config) {
            this.config = config;
        }

        public OnlineProcessor build() {
            return new OnlineProcessor(config);
        }
    }
}
