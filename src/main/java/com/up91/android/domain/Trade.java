package com.up91.android.domain;

import android.content.Context;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the TV edition's course picker: a trade at level 1, a course of a trade at level 2
 * (then the id is the course id).
 */
public class Trade {

    /**
     * Kept in the course preferences file, next to the current course.
     */
    private static final String KEY_TRADE_ID = "trade_id";

    private int mId;

    private String mTitle;

    private String mOrganName;

    private Trade(int id, String title, String organName) {
        mId = id;
        mTitle = title;
        mOrganName = organName;
    }

    /**
     * @param refresh passed as false by every caller; the rows are always loaded from the service
     * @param tradeId level 1: the parent trade; level 2: the trade whose courses are listed
     */
    public static List<Trade> load(boolean refresh, int tradeId, int level) throws Exception {
        // The meaning of tradeId depends on level: at level 1 it is the parent trade, at level 2
        // the trade whose courses are listed.
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/trade/list", "tradeId", tradeId, "level", level));
        List<Trade> trades = new ArrayList<Trade>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // At level 2 this id is a course id.
            trades.add(new Trade(json.optInt("id"), json.optString("title"), json.optString("organName")));
        }
        return trades;
    }

    /**
     * @return 保存的行业 id，0 表示没有
     */
    public static int loadFromLocal(Context ctx) {
        return new SPrefHelper(ctx, Course.PREF_NAME).getInt(KEY_TRADE_ID);
    }

    public static void save(Context ctx, int tradeId) {
        new SPrefHelper(ctx, Course.PREF_NAME).put(KEY_TRADE_ID, tradeId);
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getOrganName() {
        return mOrganName;
    }
}
