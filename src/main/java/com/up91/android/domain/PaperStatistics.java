/*
 * Fetches the scored result of a paper from the service in one call and maps it onto the
 * user-versus-average figures and a list of results per catalog. Each numeric field falls back to
 * 0 when the service omits it, and the catalog list stays empty when no catalogStats array is
 * sent.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a handed-in paper: the user's score and time against the average, and the
 * correct rates per catalog.
 */
public class PaperStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mPaperId;

    private float mUserScore;

    private float mAvgScore;

    private int mUserCostSeconds;

    private int mAvgCostSeconds;

    /**
     * Initialised here so getCatalogStats returns an empty list rather than null when the service
     * sends no catalog entries.
     */
    private List<CatalogStat> mCatalogStats = new ArrayList<CatalogStat>();

    /**
     * @throws com.up91.common.android.exception.BizException 试卷尚未交卷时
     */
    public static PaperStatistics load(int paperId) throws Exception {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/paper/statistics", "paperId", paperId));
        PaperStatistics statistics = new PaperStatistics();
        // The paper id is taken from the response, not from the argument.
        statistics.mPaperId = json.optInt("paperId");
        // Scores arrive as doubles and are narrowed to float, so 87.5 stays 87.5, while a missing
        // score becomes 0.
        statistics.mUserScore = (float) json.optDouble("userScore", 0);
        statistics.mAvgScore = (float) json.optDouble("avgScore", 0);
        // optInt drops any fraction, so an average sent as 95.6 seconds reads as 95.
        statistics.mUserCostSeconds = json.optInt("userCostSeconds");
        statistics.mAvgCostSeconds = json.optInt("avgCostSeconds");
        JSONArray stats = ApiHelper.asArray(json.optJSONArray("catalogStats"));
        for (int i = 0; i < stats.length(); i++) {
            JSONObject stat = stats.optJSONObject(i);
            // Arguments follow the constructor's order: title, user rate, average rate, then the
            // user's correct count.
            statistics.mCatalogStats.add(new CatalogStat(stat.optString("catalogTitle"),
                    (float) stat.optDouble("userCorrectRate", 0), (float) stat.optDouble("averageCorrectRate", 0),
                    stat.optInt("userCorrectCount")));
        }
        return statistics;
    }

    public int getPaperId() {
        return mPaperId;
    }

    public float getUserScore() {
        return mUserScore;
    }

    public float getAvgScore() {
        return mAvgScore;
    }

    public int getUserCostSeconds() {
        return mUserCostSeconds;
    }

    public int getAvgCostSeconds() {
        return mAvgCostSeconds;
    }

    public List<CatalogStat> getCatalogStats() {
        return mCatalogStats;
    }

    /**
     * 一个章节的正确率（0–1）和答对题数
     */
    public static class CatalogStat implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mCatalogTitle;

        private float mUserCorrectRate;

        private float mAverageCorrectRate;

        private int mUserCorrectCount;

        private CatalogStat(String catalogTitle, float userCorrectRate, float averageCorrectRate, int userCorrectCount) {
            mCatalogTitle = catalogTitle;
            mUserCorrectRate = userCorrectRate;
            mAverageCorrectRate = averageCorrectRate;
            mUserCorrectCount = userCorrectCount;
        }

        public String getCatalogTitle() {
            return mCatalogTitle;
        }

        public float getUserCorrectRate() {
            return mUserCorrectRate;
        }

        public float getAverageCorrectRate() {
            return mAverageCorrectRate;
        }

        public int getUserCorrectCount() {
            return mUserCorrectCount;
        }
    }
}
