/*
 * Keeps the current course in the "course" preferences and asks the service about courses.
 * saveCurrentCourse writes the id, title and organ name and, only when the id differs from the
 * stored one, drops ModuleType's cached modules and bank type. checkJoinStatus, activate and
 * verifyCurrCourse turn the service's answer into User's course-valid flag. Success sets the flag
 * true. A BizException sets it false in activate and verifyCurrCourse but not in checkJoinStatus
 * itself, and other exceptions leave it unchanged.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.App;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course. The current course is kept in the "course" preferences; the course list, the join
 * status and the activation come from the service.
 */
public class Course implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private because ModuleType and Trade keep their own keys in this same preferences
     * file.
     */
    static final String PREF_NAME = "course";

    private static final String KEY_CURR_ID = "curr_id";
    private static final String KEY_CURR_NAME = "curr_name";
    private static final String KEY_CURR_ORGAN_NAME = "curr_organ_name";

    private int mId;

    private String mTitle;

    private String mOrganName;

    private Course(int id, String title, String organName) {
        mId = id;
        mTitle = title;
        mOrganName = organName;
    }

    /**
     * Missing fields fall back to optInt's 0 and optString's empty string, so an entry without an
     * id yields a course with id 0, the value that means no course chosen.
     */
    static Course fromJson(JSONObject json) {
        return new Course(json.optInt("id"), json.optString("title"), json.optString("organName"));
    }

    static List<Course> fromJson(JSONArray array) {
        List<Course> courses = new ArrayList<Course>();
        for (int i = 0; i < array.length(); i++) {
            courses.add(fromJson(array.optJSONObject(i)));
        }
        return courses;
    }

    /**
     * A new helper is built on each call, and every read and write goes to the same "course"
     * preferences through the application context.
     */
    private static SPrefHelper pref() {
        return new SPrefHelper(App.getApplication(), PREF_NAME);
    }

    /**
     * @return 当前课程 id，0 表示尚未选择
     */
    public static int getCurrID() {
        return pref().getInt(KEY_CURR_ID);
    }

    public static String getCurrName() {
        return pref().getString(KEY_CURR_NAME);
    }

    public static String getCurrOrganName() {
        return pref().getString(KEY_CURR_ORGAN_NAME);
    }

    /**
     * 保存当前课程。换了课程时，上一课程的模板和题型不再有效。
     */
    public static void saveCurrentCourse(int id, String title, String organName) {
        SPrefHelper pref = pref();
        // Compared before the put calls overwrite the stored id, so saving the same course again
        // (for example id 12 over 12) keeps the loaded modules.
        boolean changed = pref.getInt(KEY_CURR_ID) != id;
        pref.put(KEY_CURR_ID, id);
        pref.put(KEY_CURR_NAME, title);
        // A null organ name is stored as an empty string, so the key always receives a string
        // value.
        pref.put(KEY_CURR_ORGAN_NAME, organName == null ? "" : organName);
        if (changed) {
            ModuleType.reset();
        }
    }

    /**
     * @param refresh passed as false by every caller; the list is always loaded from the service
     * @return 可选的课程
     */
    public static List<Course> getCourses(boolean refresh) throws Exception {
        return fromJson(ApiHelper.asArray(ApiHelper.get("/api/course/list")));
    }

    /**
     * 用户已加入该课程时正常返回，当前课程可用。
     *
     * @throws BizException 尚未加入
     */
    public static void checkJoinStatus(int courseId) throws Exception {
        // A BizException thrown here skips the next line, so the flag is set true only on success;
        // setting it false is left to the caller, as verifyCurrCourse does.
        ApiHelper.get("/api/course/join-status", "courseId", courseId);
        User.getUser().setCurCourseValid(true);
    }

    /**
     * 加入（激活）课程。失败时当前课程不可用。
     *
     * @throws BizException 无法激活，如需购买的课程
     */
    public static void activate(int courseId) throws Exception {
        try {
            ApiHelper.post("/api/course/activate", "courseId", courseId);
        } catch (BizException e) {
            User.getUser().setCurCourseValid(false);
            throw e;
        }
        User.getUser().setCurCourseValid(true);
    }

    public void activateCourse() throws Exception {
        activate(mId);
    }

    /**
     * 校验当前课程是否已加入，并记下结果（User.isCurCourseValid）。
     *
     * @return 当前课程是否可用
     */
    public static boolean verifyCurrCourse() throws Exception {
        try {
            checkJoinStatus(getCurrID());
            return true;
        } catch (BizException e) {
            User.getUser().setCurCourseValid(false);
            return false;
        }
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
