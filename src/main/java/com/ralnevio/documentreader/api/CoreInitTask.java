/*
 * Runs one initialisation round trip with the native core. It installs a fresh transceiver as the
 * core wrapper's sender and builds a JSON input with the app's package name plus either the
 * licence bytes or the Bluetooth device's hardware id. It then sends that input with INIT_COMMAND
 * and parses the reply. The listener hears three things in this order: the new transceiver, the
 * entry list from the reply, and the final result with status and details. A reply that is not
 * JSON skips the entry list and ends with status 500 and null details.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import config.BluetoothConfig;
import config.LicenseConfig;
import config.ReaderConfig;
import results.CoreEntry;
import results.InitDetails;

/** Initialises the core with the licence (or the Bluetooth device's id) and reports what the core answered. */
class CoreInitTask implements Runnable {
    /** The core command that checks the licence and starts the core. */
    static final int INIT_COMMAND = 12100;
    private final Context context;
    private final ReaderConfig config;
    private final Listener listener;

    CoreInitTask(Context context, ReaderConfig config, Listener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void run() {
        UniversalDataTransceiver transceiver = new UniversalDataTransceiver();
        // The sender is installed before process is called, so the core's traffic for this init
        // already goes through this transceiver.
        CoreWrapper.getInstance().setSender(transceiver);
        listener.onTransceiverCreated(transceiver);

        JSONObject initParam = new JSONObject();
        JsonUtils.put(initParam, "packageName", context.getPackageName());
        if (config instanceof LicenseConfig)
            JsonUtils.put(initParam, "license", Base64.encodeToString(((LicenseConfig) config).getLicense(), Base64.NO_WRAP));
        if (config instanceof BluetoothConfig)
            JsonUtils.put(initParam, "hardwareId", ((BluetoothConfig) config).getDevice().getHardwareId());
        // The parameters are nested under "initParam", e.g.
        // {"initParam":{"packageName":"…","license":"…"}}; a config that is neither kind sends
        // only the package name.
        JSONObject input = new JSONObject();
        JsonUtils.putJson(input, "initParam", initParam);
        String response = CoreWrapper.getInstance().process(INIT_COMMAND, null, input.toString());

        JSONObject answer;
        try {
            answer = new JSONObject(response);
        } catch (Exception e) {
            // A null response also lands here, since building a JSONObject from null throws;
            // onEntriesLoaded is never called on this path.
            listener.onInitFinished(new InitResult(false), new InitStatus(500, "Core did not answer the init"), null);
            return;
        }
        List<CoreEntry> entries = new ArrayList<>();
        JSONArray names = answer.optJSONArray("entries");
        // A reply without an "entries" array still delivers an empty list, so onEntriesLoaded runs
        // on every parsed reply.
        for (int i = 0; names != null && i < names.length(); i++)
            entries.add(new CoreEntry(names.optString(i)));
        listener.onEntriesLoaded(entries);
        // A missing code counts as 500, so success needs an explicit code of 0 from the core.
        int code = answer.optInt("code", 500);
        listener.onInitFinished(new InitResult(code == 0), new InitStatus(code, answer.optString("description", null)), new InitDetails(answer));
    }

    interface Listener {
        void onTransceiverCreated(UniversalDataTransceiver transceiver);

        void onEntriesLoaded(List<CoreEntry> entries);

        void onInitFinished(InitResult result, InitStatus status, InitDetails details);
    }
}
