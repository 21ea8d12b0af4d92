/*
 * Reads values from server-sent JSON with null-tolerant defaults, so callers need not check for a
 * missing object or key.
 */
package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 读取服务器下发的 JSON（动作、表单、应答）
 */
public final class ResourceUtils {
    /** 取字符串；对象为空或没有该项时返回 "" */
    public static String getString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    public static String readString(JSONObject obj, String key) {
        return getString(obj, key);
    }

    /** 取数组；没有时返回 null */
    public static JSONArray readArray(JSONObject obj, String key) {
        // A key that holds a non-array value also yields null.
        return obj == null ? null : obj.optJSONArray(key);
    }
}
