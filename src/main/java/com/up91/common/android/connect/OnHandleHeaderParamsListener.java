package com.up91.common.android.connect;

import java.util.Map;

/**
 * Supplies the user and app parameters that HttpHelper sends as headers with every request.
 */
public interface OnHandleHeaderParamsListener {

    /**
     * @return header name to value, read anew for each request
     */
    Map<String, String> onHandleHeaderParams();
}
