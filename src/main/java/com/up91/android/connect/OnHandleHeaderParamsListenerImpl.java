package com.up91.android.connect;

import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.connect.OnHandleHeaderParamsListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user and app parameters of each request to the question-bank service: app id, the current
 * account's id (0 for a guest) and the current course id.
 */
public class OnHandleHeaderParamsListenerImpl implements OnHandleHeaderParamsListener {

    @Override
    public Map<String, String> onHandleHeaderParams() {
        // Built anew for each request, so a change of user or course applies to the next one.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("X-App-Id", Config.APP_ID);
        params.put("X-User-Id", String.valueOf(User.getUser().getUserId()));
        params.put("X-Course-Id", String.valueOf(Course.getCurrID()));
        return params;
    }

    /**
     * @return 建议交流页的地址，带上与请求相同的用户和应用参数
     */
    public static String initCommunicateUrl() {
        // The values are read at call time, so the url must be built again after the user or
        // course changes.
        return Config.getServer() + "/web/communicate?appId=" + Config.APP_ID
                + "&userId=" + User.getUser().getUserId()
                + "&courseId=" + Course.getCurrID();
    }
}
