/*
 * Catalog nodes are built from the service's JSON, and static loaders fetch children and quiz id
 * lists for a node. The bank type from ModuleType and the shared sCurrScope are read each time a
 * request is made or a count is returned. sCurrScope must therefore be set before calling
 * getQuizIdsByCatalogScope or getTotleCountByScope. Network and service failures pass through
 * unchecked from ApiHelper, and the id loaders turn an empty list into NullDataException.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.exception.NullDataException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the chapter/section tree of the current course, with the user's counts for the
 * current bank type.
 */
public class Catalog implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前范围（新题、错题、对题） */
    public static CatalogScope sCurrScope = CatalogScope.NEW;

    private int mId;

    private String mName;

    private boolean mHasChildren;

    private int mTotalCount;

    private int mNewCount;

    private int mWrongCount;

    private int mRightCount;

    private float mCorrectInPercent;

    /**
     * Missing keys fall back to 0, "" or false, so a partial node still loads, with zero counts.
     */
    private static Catalog fromJson(JSONObject json) {
        Catalog catalog = new Catalog();
        catalog.mId = json.optInt("id");
        catalog.mName = json.optString("name");
        catalog.mHasChildren = json.optBoolean("hasChildren");
        catalog.mTotalCount = json.optInt("totalCount");
        catalog.mNewCount = json.optInt("newCount");
        catalog.mWrongCount = json.optInt("wrongCount");
        catalog.mRightCount = json.optInt("rightCount");
        catalog.mCorrectInPercent = (float) json.optDouble("correctRate", 0);
        return catalog;
    }

    /**
     * @param parentId 0 表示根章节
     * @return 子章节，按当前题型统计
     */
    public static List<Catalog> loadChildren(int parentId) throws Exception {
        // asArray turns a missing or non-array answer into an empty array, so the result is then
        // an empty list rather than null.
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/catalog/children",
                "parentId", parentId, "bankType", curBankTypeCode()));
        List<Catalog> catalogs = new ArrayList<Catalog>();
        for (int i = 0; i < array.length(); i++) {
            catalogs.add(fromJson(array.optJSONObject(i)));
        }
        return catalogs;
    }

    /**
     * @return 章节中属于当前题型和当前范围的题目 id
     * @throws NullDataException 没有题目时
     */
    public static List<Integer> getQuizIdsByCatalogScope(int catalogId) {
        // The scope goes out as its enum constant name, such as "WRONG", not the display name.
        List<Integer> ids = ApiHelper.toIntList(ApiHelper.asArray(ApiHelper.get("/api/catalog/quiz-ids",
                "catalogId", catalogId, "bankType", curBankTypeCode(), "scope", sCurrScope.name())));
        if (ids.isEmpty()) {
            // The exception message is the scope's display name.
            throw new NullDataException(sCurrScope.getName());
        }
        return ids;
    }

    /**
     * @param catalogId 0 表示全部章节
     * @param size      -1 表示全部
     * @return 收藏的题目 id
     * @throws NullDataException 没有收藏时
     */
    public static List<Integer> getFavorQuizIds(int catalogId, int size) {
        List<Integer> ids = ApiHelper.toIntList(ApiHelper.asArray(ApiHelper.get("/api/favor/quiz-ids",
                "catalogId", catalogId, "size", size)));
        if (ids.isEmpty()) {
            throw new NullDataException("没有收藏的题目");
        }
        return ids;
    }

    /**
     * When there is no current bank type, 0 is sent as the code.
     */
    private static int curBankTypeCode() {
        ModuleType.BankType bankType = ModuleType.getCurBankType();
        return bankType == null ? 0 : bankType.getCode();
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return 是否还有下一级章节；没有时进入做题
     */
    public boolean hasChildren() {
        return mHasChildren;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * @return 正确率，0–100
     */
    public float getCorrectInPercent() {
        return mCorrectInPercent;
    }

    /**
     * @return 当前范围（sCurrScope）的题目数
     */
    public int getTotleCountByScope() {
        // Any scope other than WRONG or RIGHT, that is NEW, returns the new-question count.
        switch (sCurrScope) {
            case WRONG:
                return mWrongCount;
            case RIGHT:
                return mRightCount;
            default:
                return mNewCount;
        }
    }

    /**
     * name() is the form sent to the service; getName() is the text shown to the user.
     */
    public enum CatalogScope {
        NEW("新题"), WRONG("错题"), RIGHT("对题");

        private String mName;

        CatalogScope(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
