/*
 * Serializes a result code, a message and an optional payload into a JSON object under the keys
 * ret, msg and data. The text is returned in a new StringBuilder so callers can append to it. The
 * three overloads differ only in where the values come from and whether data is written.
 */
package jallalor.dmp.active.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果的JSON封装
 */
public class CooperateResultPack {
    public static final String RET = "ret";
    public static final String MSG = "msg";
    public static final String DATA = "data";

    public static StringBuilder packResultJSON(int ret, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RET, ret);
        json.put(MSG, msg);
        // With org.json, putting a null value removes the key rather than storing null, so a null
        // data gives the same output as the two-argument overload.
        json.put(DATA, data);
        return new StringBuilder(json.toString());
    }

    public static StringBuilder packResultJSON(int ret, String msg) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RET, ret);
        json.put(MSG, msg);
        return new StringBuilder(json.toString());
    }

    /**
     * Reads ret and msg from the status object and writes no data key; a null status throws
     * NullPointerException at getRet.
     */
    public static StringBuilder packResultJSON(CooperateActionStatus cooperateActionStatus) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RET, cooperateActionStatus.getRet());
        json.put(MSG, cooperateActionStatus.getMsg());
        return new StringBuilder(json.toString());
    }

}
