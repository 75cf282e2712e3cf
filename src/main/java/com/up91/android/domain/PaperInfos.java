/*
 * Runs a filtered, paged paper search against the service and wraps the result as a Page of papers
 * plus a parallel list of the user's status per paper. The static paperInfos list gathers loaded
 * pages: resetPaperInfos empties it and addInfos appends to it. Page N therefore sits at index N
 * only when pages are added in order from 0 after a reset.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.view.adapter.Page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paper search with the user's status of each paper, and the pages loaded so far.
 */
public class PaperInfos extends Page<Paper> {

    private static final long serialVersionUID = 1L;

    /** 已加载的页，第 N 页在下标 N */
    public static List<PaperInfos> paperInfos = new ArrayList<PaperInfos>();

    private List<UserStatus> mUserStatus;

    private PaperInfos(int totalCount, List<Paper> items, List<UserStatus> userStatus) {
        super(totalCount, items);
        mUserStatus = userStatus;
    }

    public static void resetPaperInfos() {
        paperInfos.clear();
    }

    public static void addInfos(PaperInfos infos) {
        paperInfos.add(infos);
    }

    /**
     * 查询试卷；筛选值为 0 表示不限。
     *
     * @param pageIndex 从 0 开始
     */
    public static PaperInfos load(int areaId, int year, int bankId, int pageIndex, int pageSize) {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/paper/search", "areaId", areaId,
                "year", year, "bankId", bankId, "pageIndex", pageIndex, "pageSize", pageSize));
        // Papers and statuses come from two separate JSON arrays and are not matched by paperId
        // here; the position rule of getUserStatus holds only if the service sends both arrays in
        // the same order.
        List<Paper> papers = new ArrayList<Paper>();
        JSONArray items = ApiHelper.asArray(json.optJSONArray("items"));
        for (int i = 0; i < items.length(); i++) {
            papers.add(Paper.fromJson(items.optJSONObject(i)));
        }
        List<UserStatus> userStatus = new ArrayList<UserStatus>();
        JSONArray statuses = ApiHelper.asArray(json.optJSONArray("userStatus"));
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject status = statuses.optJSONObject(i);
            userStatus.add(new UserStatus(status.optInt("paperId"), status.optInt("status")));
        }
        // totalCount is the size of the whole search, not of this page; a missing value reads as
        // 0.
        return new PaperInfos(json.optInt("totalCount"), papers, userStatus);
    }

    /**
     * @return 每份试卷的用户状态，与 getItems() 顺序相同
     */
    public List<UserStatus> getUserStatus() {
        return mUserStatus;
    }

    /**
     * 用户做某份试卷的状态：0 未开始，1 进行中，2 已完成。
     */
    public static class UserStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        private int mPaperId;

        private int mStatus;

        public UserStatus(int paperId, int status) {
            mPaperId = paperId;
            mStatus = status;
        }

        public int getPaperId() {
            return mPaperId;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
