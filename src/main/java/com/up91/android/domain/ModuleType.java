/*
 * Holds the current course's modules in a static cache that loadModuleTypes fills from the service
 * and find reads. loadPracitice and loadPaperExamModuleType fill the cache when it is empty, then
 * pick the spec-train or the paper module. reset empties the cache and the in-memory bank type;
 * Course calls it when the course id changes. The chosen bank type lives in memory, and its code
 * is also written to the course preferences under a key per course id, which loadBankTypeChoice
 * reads back.
 */
package com.up91.android.domain;

import android.content.Context;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A module (模板) of the current course: spec training or paper exam, with its bank types and, for
 * papers, the filter areas and years. The modules of the current course are loaded once and kept
 * until the course changes; the chosen bank type is kept per course.
 */
public class ModuleType {

    private static final String KEY_BANK_TYPE = "bank_type_";

    /**
     * This class only ever replaces the whole list and never edits it in place, so a reader sees
     * either the old or the new complete list.
     */
    private static volatile List<ModuleType> sModuleTypes;

    private static volatile BankType sCurBankType;

    private TypeKind mKind;

    private String mTitle;

    private List<BankType> mBankTypes = new ArrayList<BankType>();

    private List<AreaType> mAreaTypes = new ArrayList<AreaType>();

    private List<Integer> mYears;

    private static ModuleType fromJson(JSONObject json) {
        ModuleType moduleType = new ModuleType();
        // Any kind other than "PAPER", including a missing one, is treated as spec training.
        moduleType.mKind = "PAPER".equals(json.optString("kind")) ? TypeKind.PAPER : TypeKind.SPEC_TRAIN;
        moduleType.mTitle = json.optString("title");
        JSONArray bankTypes = ApiHelper.asArray(json.optJSONArray("bankTypes"));
        for (int i = 0; i < bankTypes.length(); i++) {
            JSONObject item = bankTypes.optJSONObject(i);
            moduleType.mBankTypes.add(new BankType(item.optInt("code"), item.optString("title")));
        }
        JSONArray areas = ApiHelper.asArray(json.optJSONArray("areas"));
        for (int i = 0; i < areas.length(); i++) {
            JSONObject item = areas.optJSONObject(i);
            moduleType.mAreaTypes.add(new AreaType(item.optInt("areaId"), item.optString("areaName")));
        }
        moduleType.mYears = ApiHelper.toIntList(json.optJSONArray("years"));
        return moduleType;
    }

    /**
     * 加载当前课程的模板。
     *
     * @param directLoadFromRemote true 时总是向服务端请求，否则已加载过就用已有的
     * @return 0 无模板，-1 全部模板，-2 无精品课程（章节练习）模板，-3 无试卷模板
     */
    public static int loadModuleTypes(boolean directLoadFromRemote) {
        // With false, a cache that is already filled is reused even if it holds no modules; only
        // null triggers a request.
        if (directLoadFromRemote || sModuleTypes == null) {
            JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/course/modules"));
            List<ModuleType> moduleTypes = new ArrayList<ModuleType>();
            for (int i = 0; i < array.length(); i++) {
                moduleTypes.add(fromJson(array.optJSONObject(i)));
            }
            // Assigned only after the whole list is built, so find never sees a half-filled list.
            sModuleTypes = moduleTypes;
        }
        boolean hasSpecTrain = find(TypeKind.SPEC_TRAIN) != null;
        boolean hasPaper = find(TypeKind.PAPER) != null;
        // Example: a course with only a spec-train module gives hasSpecTrain true and hasPaper
        // false, so -3 (no paper module) is returned.
        if (hasSpecTrain && hasPaper) {
            return -1;
        } else if (hasSpecTrain) {
            return -3;
        } else if (hasPaper) {
            return -2;
        }
        return 0;
    }

    private static ModuleType find(TypeKind kind) {
        // Read once into a local so that a concurrent reset cannot turn the field null between the
        // check and the loop.
        List<ModuleType> moduleTypes = sModuleTypes;
        if (moduleTypes != null) {
            for (ModuleType moduleType : moduleTypes) {
                // The first module of the kind wins; later ones of the same kind are never
                // returned.
                if (moduleType.mKind == kind) {
                    return moduleType;
                }
            }
        }
        return null;
    }

    /**
     * @return 已加载模板的标题，未加载或没有该模板时为空串
     */
    public static String getModuleTitle(TypeKind kind) {
        ModuleType moduleType = find(kind);
        return moduleType == null ? "" : moduleType.mTitle;
    }

    /**
     * @return 章节练习模板的题型，没有时为空列表
     */
    public static List<BankType> loadPracitice() {
        loadModuleTypes(false);
        ModuleType moduleType = find(TypeKind.SPEC_TRAIN);
        // Returns the cached module's own list, so changes a caller makes to it show up for later
        // callers until the cache is replaced.
        return moduleType == null ? new ArrayList<BankType>() : moduleType.mBankTypes;
    }

    /**
     * @return 试卷模板（题型、地区、年份），没有时为 null
     */
    public static ModuleType loadPaperExamModuleType() {
        loadModuleTypes(false);
        return find(TypeKind.PAPER);
    }

    /**
     * 丢弃已加载的模板和当前题型，如换课程或注销后。
     */
    public static void reset() {
        sModuleTypes = null;
        sCurBankType = null;
    }

    /**
     * @return 当前题型，尚未选择时为 null
     */
    public static BankType getCurBankType() {
        return sCurBankType;
    }

    /**
     * 设置当前题型，并记下它的编码作为当前课程的选择。
     */
    public static void setCurBankType(BankType bankType) {
        sCurBankType = bankType;
        // A null bank type clears only the in-memory choice; the stored code for the course stays.
        if (bankType != null) {
            // The key joins the prefix and the current course id, for example "bank_type_12" for
            // course 12, so the course must be saved before this call for the choice to be filed
            // under it.
            new SPrefHelper(App.getApplication(), Course.PREF_NAME)
                    .put(KEY_BANK_TYPE + Course.getCurrID(), bankType.getCode());
        }
    }

    /**
     * @return 当前课程上次选择的题型编码，0 表示没有
     */
    public static int loadBankTypeChoice(Context ctx) {
        return new SPrefHelper(ctx, Course.PREF_NAME).getInt(KEY_BANK_TYPE + Course.getCurrID());
    }

    /**
     * @return 按当前用户和课程区分的偏好键
     */
    public static String generateKey(String name) {
        // Example: user 5, course 12 and name "notes" give "5_12_notes"; a guest's keys start with
        // 0.
        return User.getUser().getUserId() + "_" + Course.getCurrID() + "_" + name;
    }

    public List<BankType> getBankTypes() {
        return mBankTypes;
    }

    public List<AreaType> getFilterAreasTypes() {
        return mAreaTypes;
    }

    public List<Integer> getFilterYears() {
        return mYears;
    }

    /**
     * 题型
     */
    public static class BankType implements Serializable {

        private static final long serialVersionUID = 1L;

        private int mCode;

        private String mTitle;

        private BankType(int code, String title) {
            mCode = code;
            mTitle = title;
        }

        public int getCode() {
            return mCode;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * 地区
     */
    public static class AreaType {

        private int mAreaId;

        private String mAreaName;

        private AreaType(int areaId, String areaName) {
            mAreaId = areaId;
            mAreaName = areaName;
        }

        public int getAreaId() {
            return mAreaId;
        }

        public String getAreaName() {
            return mAreaName;
        }
    }

    public enum TypeKind {
        PAPER, SPEC_TRAIN
    }
}
