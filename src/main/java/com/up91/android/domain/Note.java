/*
 * Loads the user's own note and other users' notes on a quiz from the service, and saves the
 * user's note there. Notes built with the public constructor carry only the quiz id and the
 * content; notes from fromJson also carry a nick name and a creation time.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user's note on a quiz.
 */
public class Note {

    private int mQuizId;

    private String mContent;

    private String mNickName;

    private Date mCreateTime;

    public Note(int quizId, String content) {
        mQuizId = quizId;
        mContent = content;
    }

    private static Note fromJson(JSONObject json) {
        Note note = new Note(json.optInt("quizId"), json.optString("content"));
        note.mNickName = json.optString("nickName");
        // createTime is read as milliseconds since the epoch; a missing value gives 0, so the date
        // falls at the epoch itself.
        note.mCreateTime = new Date(json.optLong("createTime"));
        return note;
    }

    /**
     * 保存我的笔记（替换原有的）。
     */
    public boolean submit() throws Exception {
        ApiHelper.post("/api/note/save", "quizId", mQuizId, "content", mContent);
        return true;
    }

    /**
     * @return 我的笔记，没有时为 null
     */
    public static Note getMyNote(int quizId) throws Exception {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/note/mine", "quizId", quizId));
        // A missing object in the reply maps to null rather than to an empty note.
        return json == null ? null : fromJson(json);
    }

    /**
     * @param size -1 表示全部
     * @return 其他用户的笔记，新的在前
     */
    public static List<Note> listOthersNotes(int quizId, int size) throws Exception {
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/note/others", "quizId", quizId, "size", size));
        List<Note> notes = new ArrayList<Note>();
        for (int i = 0; i < array.length(); i++) {
            notes.add(fromJson(array.optJSONObject(i)));
        }
        return notes;
    }

    public String getContent() {
        return mContent;
    }

    public String getNickName() {
        return mNickName;
    }

    public Date getCreateTime() {
        return mCreateTime;
    }
}
