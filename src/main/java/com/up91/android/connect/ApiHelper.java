package com.up91.android.connect;

import com.up91.android.domain.config.Config;
import com.up91.common.android.connect.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the question-bank service at Config.getServer(), each with the parameters of
 * OnHandleHeaderParamsListenerImpl. Parameters are given as name, value, name, value, ...; the
 * result is the answer's data (JSONObject, JSONArray or null). Failures are the unchecked
 * NetworkException and BizException of HttpHelper.
 */
public class ApiHelper {

    private static HttpHelper sHttpHelper;

    /**
     * Created once, so Config.getServer() is read only at the first request.
     */
    private static synchronized HttpHelper getHttpHelper() {
        if (sHttpHelper == null) {
            sHttpHelper = new HttpHelper(Config.getServer(), new OnHandleHeaderParamsListenerImpl());
        }
        return sHttpHelper;
    }

    public static Object get(String path, Object... nameValues) {
        return getHttpHelper().get(path, toParams(nameValues));
    }

    public static Object post(String path, Object... nameValues) {
        return getHttpHelper().post(path, toParams(nameValues));
    }

    /**
     * @return the data as an object, or null when it is none
     */
    public static JSONObject asObject(Object data) {
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /**
     * @return the data as an array, empty when it is none
     */
    public static JSONArray asArray(Object data) {
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    public static ArrayList<Integer> toIntList(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optInt gives 0 for an element that is not a number.
                list.add(array.optInt(i));
            }
        }
        return list;
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private static Map<String, String> toParams(Object[] nameValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // A trailing name with no value is dropped, and a null value is sent as "null". A repeated
        // name keeps its last value at the position of its first.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
        }
        return params;
    }
}
