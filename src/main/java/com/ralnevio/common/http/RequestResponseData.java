/*
 * Copies the four fields in either direction between this reader-side object and the core's
 * RequestResponse. The data array is passed by reference, so both objects share the same array.
 */
package com.ralnevio.common.http;

import com.ralnevio.core.RequestResponse;

/** The reader's side of the core's RequestResponse. */
public class RequestResponseData {
    public int type;
    public String url;
    public byte[] data;
    public int status;

    public void fromCoreObject(Object coreObject) {
        // Throws ClassCastException when given anything other than a RequestResponse.
        RequestResponse response = (RequestResponse) coreObject;
        type = response.type;
        url = response.url;
        data = response.data;
        status = response.status;
    }

    public Object toCoreObject() {
        RequestResponse response = new RequestResponse();
        response.type = type;
        response.url = url;
        response.data = data;
        response.status = status;
        return response;
    }
}
