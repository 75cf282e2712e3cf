package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * 套餐: the courses a packet-mode app offers.
 */
public class Package {

    private List<Course> mCourses;

    private Package(List<Course> courses) {
        mCourses = courses;
    }

    /**
     * @param refresh passed as false by every caller; the packet is always loaded from the service
     */
    public static Package load(boolean refresh) throws Exception {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/package"));
        // Each course is parsed with Course.fromJson, so missing fields read as 0 or "".
        return new Package(Course.fromJson(ApiHelper.asArray(json.optJSONArray("courses"))));
    }

    public List<Course> getCourses() {
        return mCourses;
    }
}
