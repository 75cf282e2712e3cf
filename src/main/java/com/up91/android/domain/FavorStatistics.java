/*
 * Fetches the favourite counts per catalog of the current course from the service in a single call
 * and turns each JSON entry into an instance.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog of the current course that holds favourite quizzes, with their number.
 */
public class FavorStatistics {

    private int mId;

    private String mTitle;

    private int mCount;

    public static List<FavorStatistics> load() throws Exception {
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/favor/stats"));
        List<FavorStatistics> stats = new ArrayList<FavorStatistics>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            FavorStatistics stat = new FavorStatistics();
            // The id is read from catalogId, so getId returns the catalog's id; absent numbers
            // read as 0 and an absent title as an empty string.
            stat.mId = json.optInt("catalogId");
            stat.mTitle = json.optString("title");
            stat.mCount = json.optInt("count");
            stats.add(stat);
        }
        return stats;
    }

    /**
     * @return 章节 id
     */
    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCount() {
        return mCount;
    }
}
