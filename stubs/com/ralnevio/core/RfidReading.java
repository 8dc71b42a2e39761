package com.ralnevio.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native core's chip read (ShadowNativeWrapper.readRfid). Through the sender it selects the travel
 * document application (ICAO 9303 AID) and reads, by SELECT and READ BINARY, the files the session's process params
 * name (rfidFiles), telling the progress on the way; it gives up when the read takes longer than rfidTimeout
 * (action 6). The result code comes from the chip's answers: 1 read, 0x80000000 | SW for a refusal, CHIP_LOST when
 * the chip stopped answering mid-read, NO_ANSWER when it never answered. DG1's MRZ gives field 1 (issuing state).
 */
final class RfidReading {
    static final byte[] AID = {(byte) 0xA0, 0, 0, 2, 0x47, 0x10, 1};
    static final int OK = 1, CHIP_LOST = 0x80010001, NO_ANSWER = 0x80010002;
    /** The reader's transceiver takes type 1 as the progress (status = percent); type 0 carries an APDU. */
    private static final int APDU = 0, PROGRESS = 1;
    private static final int DG1 = 0x0101, CHUNK = 0xE0;

    private RfidReading() {
    }

    static String read(Object sender, JSONObject session) throws JSONException {
        JSONObject processParam = session.optJSONObject("processParam");
        JSONArray files = processParam != null ? processParam.optJSONArray("rfidFiles") : null;
        long timeout = processParam != null ? processParam.optLong("rfidTimeout") : 0;
        long start = System.currentTimeMillis();
        JSONObject results = new JSONObject().put("fields", new JSONArray());
        int count = files != null ? files.length() : 0;

        byte[] answer = send(sender, concat(new byte[]{0, (byte) 0xA4, 4, 0x0C, (byte) AID.length}, AID));
        int code = answer == null ? NO_ANSWER : status(answer);
        for (int i = 0; code == OK && i < count; i++) {
            progress(sender, i * 100 / count);
            if (timeout > 0 && System.currentTimeMillis() - start > timeout)
                return new JSONObject().put("action", 6).put("results", results)
                        .put("error", new JSONObject().put("code", 6).put("message", "Chip read timed out")).toString();
            int file = files.getInt(i);
            answer = send(sender, new byte[]{0, (byte) 0xA4, 2, 0x0C, 2, (byte) (file >> 8), (byte) file});
            code = answer == null ? CHIP_LOST : status(answer);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            while (code == OK) {
                int offset = data.size();
                answer = send(sender, new byte[]{0, (byte) 0xB0, (byte) (offset >> 8 & 0x7F), (byte) offset, (byte) CHUNK});
                if (answer == null) {
                    code = CHIP_LOST;
                } else if (sw(answer) == 0x6B00) {
                    break;
                } else if (sw(answer) == 0x9000 || sw(answer) == 0x6282) {
                    data.write(answer, 0, answer.length - 2);
                    if (sw(answer) == 0x6282 || answer.length - 2 < CHUNK)
                        break;
                } else {
                    code = status(answer);
                }
            }
            if (code == OK && file == DG1)
                results.getJSONArray("fields").put(new JSONObject().put("type", 1).put("value", issuingState(data.toByteArray())));
        }
        if (code == OK)
            progress(sender, 100);
        results.put("resultCode", code).put("rfidResult", code);
        return new JSONObject().put("action", code == OK ? 0 : 4).put("results", results).toString();
    }

    /** 1 for 9000, else the refusal's code. */
    private static int status(byte[] answer) {
        return sw(answer) == 0x9000 ? OK : 0x80000000 | sw(answer);
    }

    private static int sw(byte[] answer) {
        return answer.length < 2 ? 0 : (answer[answer.length - 2] & 0xFF) << 8 | answer[answer.length - 1] & 0xFF;
    }

    /** DG1 is 61 L { 5F1F L MRZ }; the issuing state is the MRZ's characters 2..4 without fillers. */
    private static String issuingState(byte[] dg1) {
        for (int i = 0; i + 2 < dg1.length; i++) {
            if ((dg1[i] & 0xFF) == 0x5F && dg1[i + 1] == 0x1F) {
                int length = dg1[i + 2] & 0xFF, at = i + 3;
                if (length == 0x81)
                    length = dg1[at++] & 0xFF;
                String mrz = new String(dg1, at, Math.min(length, dg1.length - at), StandardCharsets.US_ASCII);
                return mrz.length() >= 5 ? mrz.substring(2, 5).replace("<", "") : "";
            }
        }
        return "";
    }

    private static void progress(Object sender, int percent) {
        RequestResponse request = new RequestResponse();
        request.type = PROGRESS;
        request.status = percent;
        exchange(sender, request);
    }

    /** An APDU to the chip; null when no answer came. */
    private static byte[] send(Object sender, byte[] apdu) {
        RequestResponse request = new RequestResponse();
        request.type = APDU;
        request.data = apdu;
        RequestResponse response = exchange(sender, request);
        return response != null ? response.data : null;
    }

    /** The native side calls the transceiver's send (JNI ignores Java access rules, so reflection stands in). */
    private static RequestResponse exchange(Object sender, RequestResponse request) {
        if (sender == null)
            return null;
        try {
            Method send = sender.getClass().getDeclaredMethod("send", RequestResponse.class);
            send.setAccessible(true);
            return (RequestResponse) send.invoke(sender, request);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
