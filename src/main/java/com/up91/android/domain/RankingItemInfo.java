/*
 * Fetches a paper's ranking from the service and turns each row into a nick name, a time in
 * seconds and a score.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a paper's ranking.
 */
public class RankingItemInfo {

    private String mNickName;

    private int mCostSeconds;

    private float mScore;

    /**
     * @return 按名次排列：分数高者在前，同分用时少者在前
     */
    public static List<RankingItemInfo> load(int paperId) throws Exception {
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/paper/ranking", "paperId", paperId));
        // Rows keep the order the service sends; nothing here sorts them, so the ranking order
        // rests on the response.
        List<RankingItemInfo> items = new ArrayList<RankingItemInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            RankingItemInfo item = new RankingItemInfo();
            item.mNickName = json.optString("nickName");
            item.mCostSeconds = json.optInt("costSeconds");
            // A missing score reads as 0 through optDouble's default, before the float cast.
            item.mScore = (float) json.optDouble("score", 0);
            items.add(item);
        }
        return items;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getCostSeconds() {
        return mCostSeconds;
    }

    public float getScore() {
        return mScore;
    }
}
