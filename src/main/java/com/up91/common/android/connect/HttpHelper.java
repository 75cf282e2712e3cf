/*
 * Sends one HTTP request per call and unwraps the service's JSON envelope. get and post encode
 * their parameters. request then opens the connection, adds any listener headers and the form
 * body, reads the whole response with read, and checks the envelope. Calls block the calling
 * thread while the request runs.
 */
package com.up91.common.android.connect;

import com.up91.common.android.exception.BizException;
import com.up91.common.android.exception.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP access to a JSON web service, on the calling thread: GET with query parameters, POST
 * with a form body, both UTF-8. Every answer is {"code":0,"message":"","data":...}: the data is
 * returned (JSONObject, JSONArray or null), a non-zero code becomes a BizException with the
 * message, and a failed connection or a malformed answer a NetworkException.
 */
public class HttpHelper {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static final String MSG_NO_NETWORK = "网络连接失败，请检查网络";

    private static final String MSG_BAD_ANSWER = "服务器响应异常";

    private String mBaseUrl;

    private OnHandleHeaderParamsListener mOnHandleHeaderParamsListener;

    /**
     * @param baseUrl  address the request paths are appended to, e.g. http://host:port
     * @param listener supplies the headers of each request; may be null
     */
    public HttpHelper(String baseUrl, OnHandleHeaderParamsListener listener) {
        mBaseUrl = baseUrl;
        mOnHandleHeaderParamsListener = listener;
    }

    public Object get(String path, Map<String, String> params) {
        String query = encode(params);
        // The question mark is added only when there are parameters, e.g. /api/quiz?quizId=12.
        return request("GET", mBaseUrl + path + (query.length() == 0 ? "" : "?" + query), null);
    }

    public Object post(String path, Map<String, String> params) {
        // encode never returns null, so a post always writes a body, which is empty when there are
        // no parameters.
        return request("POST", mBaseUrl + path, encode(params));
    }

    private Object request(String method, String url, String body) {
        String text;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MILLIS);
                conn.setReadTimeout(TIMEOUT_MILLIS);
                conn.setRequestMethod(method);
                // Headers are fetched on every request, so the listener can change them between
                // calls.
                if (mOnHandleHeaderParamsListener != null) {
                    for (Map.Entry<String, String> header
                            : mOnHandleHeaderParamsListener.onHandleHeaderParams().entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // A null body marks a GET; only then is no output stream opened.
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                // Any status other than 200 counts as a malformed answer, and the body is not
                // read.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new NetworkException(MSG_BAD_ANSWER);
                }
                text = read(conn.getInputStream());
            } finally {
                // The connection is dropped whether the read succeeded or threw.
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new NetworkException(MSG_NO_NETWORK, e);
        }

        JSONObject answer;
        try {
            answer = new JSONObject(text);
        } catch (JSONException e) {
            throw new NetworkException(MSG_BAD_ANSWER, e);
        }
        // An answer without code is rejected as malformed, not as a business error.
        if (!answer.has("code")) {
            throw new NetworkException(MSG_BAD_ANSWER);
        }
        // A non-numeric code reads as -1 and so becomes a BizException; e.g.
        // {"code":3,"message":"x"} throws BizException("x").
        if (answer.optInt("code", -1) != 0) {
            throw new BizException(answer.optString("message"));
        }
        Object data = answer.opt("data");
        // Both a missing data key and JSON null come back as null; e.g. {"code":0,"data":null}
        // returns null.
        return JSONObject.NULL.equals(data) ? null : data;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            // Bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads is decoded whole.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // Keys and values are URL-encoded in the map's iteration order, and a null
                    // value becomes empty; e.g. quizId 12 and paperId 0 give quizId=12&paperId=0.
                    sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
