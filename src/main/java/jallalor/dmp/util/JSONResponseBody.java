/*
 * An immutable pair of status and payload. toJSON puts the payload in as the object itself, so
 * fastjson serializes it along with the rest of the reply.
 */
package jallalor.dmp.util;

import com.alibaba.fastjson.JSONObject;

import jallalor.libs.web.meta.ActionStatus;

/**
 * Reply envelope of the inner query APIs: {"status": ActionStatus code, "data": ...}.
 */
public class JSONResponseBody<T> {

    private final ActionStatus status;
    private final T data;

    public JSONResponseBody(ActionStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // status must not be null, because inValue() is called on it here.
        json.put("status", status.inValue());
        json.put("data", data);
        return json;
    }
}
