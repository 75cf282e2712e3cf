/*
 * Keeps one in-memory current user. getUser loads it lazily from the "user" preferences, and
 * setUser replaces it and writes the id, nick name and course-valid flag back. Account login and a
 * successful third-party login go through startSession, which builds the new user from the
 * service's reply and, when the reply names a course, makes it the current course. register and
 * bind only send requests and never change the session. UserInfo reads and writes the stored
 * credentials, the third-party identity and the login flags in the same preferences file.
 */
package com.up91.android.domain;

import android.content.Context;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONObject;

/**
 * The current session: a guest (user id 0) or a logged-in account, kept in memory and in the
 * "user" preferences so it survives a restart of the process. Account login, third-party login,
 * registration and binding go to the service.
 */
public class User {

    static final String PREF_NAME = "user";

    private static final String KEY_USER_ID = "curr_user_id";
    private static final String KEY_NICK_NAME = "curr_nick_name";
    private static final String KEY_COURSE_VALID = "curr_course_valid";

    /**
     * Guarded by the class lock: getUser and setUser, the only methods that read or assign it, are
     * both synchronized.
     */
    private static User sUser;

    private int mUserId;

    private String mNickName;

    private boolean mCurCourseValid;

    private User(int userId, String nickName, boolean curCourseValid) {
        mUserId = userId;
        mNickName = nickName;
        mCurCourseValid = curCourseValid;
    }

    /**
     * @return the current user, never null; a guest until someone logs in
     */
    public static synchronized User getUser() {
        if (sUser == null) {
            SPrefHelper pref = pref(App.getApplication());
            // Read only when no user is in memory; later calls return the same instance until
            // setUser replaces it.
            sUser = new User(pref.getInt(KEY_USER_ID), pref.getString(KEY_NICK_NAME),
                    pref.getBoolean(KEY_COURSE_VALID));
        }
        return sUser;
    }

    public static boolean isGuest() {
        return getUser().mUserId == 0;
    }

    /**
     * 当前用户变为游客
     */
    public static void generateGuestUser() {
        // The guest is saved to the preferences too, so a restart keeps it; stored credentials and
        // login flags are left untouched.
        setUser(new User(0, "游客", false));
    }

    /**
     * @return 上次账号登录保存的用户名和密码，没有时为 null
     */
    public static UserInfo read(Context ctx) {
        SPrefHelper pref = pref(ctx);
        String username = pref.getString(UserInfo.KEY_USERNAME);
        String password = pref.getString(UserInfo.KEY_PASSWORD);
        // Both values must be present; a stored username without a password returns null, and so
        // does the opposite case.
        if (username == null || password == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.username = username;
        info.password = password;
        return info;
    }

    /**
     * 账号登录。成功后当前用户为该账号，保存用户名和密码以便自动登录；服务端记录的课程成为当前课程。
     *
     * @throws com.up91.common.android.exception.BizException 用户名或密码错误
     */
    public static void login(String userName, String password) {
        JSONObject user = ApiHelper.asObject(ApiHelper.post("/api/account/login",
                "userName", userName, "password", password));
        // Runs before anything is stored, so a failed login, which is an exception from post,
        // leaves the saved credentials and flags unchanged.
        startSession(user);

        Context ctx = App.getApplication();
        SPrefHelper pref = pref(ctx);
        pref.put(UserInfo.KEY_USERNAME, userName);
        pref.put(UserInfo.KEY_PASSWORD, password);
        pref.put(UserInfo.KEY_LAST_USER_NAME, userName);
        pref.put(UserInfo.KEY_AUTO_LOGIN, true);
        // Marks this as an account login and clears the manual-logout flag, so isThirdLogin and
        // isLogout both read false afterwards.
        UserInfo.setIsThirdLogin(ctx, false);
        UserInfo.changeLogout(ctx, false);
    }

    /**
     * 第三方账号登录（source 10 新浪微博，20 QQ）。
     *
     * @return null 表示已绑定账号并登录成功；UNBINDED 未绑定；INVALID 授权无效（msg 为提示）
     */
    public static UserInfo.AccessTokenStates login(Context ctx, int source, String userKey, String accessToken)
            throws Exception {
        JSONObject result = ApiHelper.asObject(ApiHelper.post("/api/account/third-login",
                "source", source, "userKey", userKey, "accessToken", accessToken));
        String state = result.optString("state");
        // Neither UNBINDED nor INVALID changes the session or the stored flags; only the success
        // path below does.
        if ("UNBINDED".equals(state)) {
            return UserInfo.AccessTokenStates.UNBINDED;
        }
        if ("INVALID".equals(state)) {
            // The enum constant is shared, so each INVALID result overwrites msg for every holder
            // of it; msg must be read right after the call.
            UserInfo.AccessTokenStates invalid = UserInfo.AccessTokenStates.INVALID;
            invalid.msg = result.optString("message");
            return invalid;
        }
        startSession(result.optJSONObject("user"));
        // Only the auto-login flag is written here; this method does not touch the third-login
        // flag or the stored third-party identity.
        pref(ctx).put(UserInfo.KEY_AUTO_LOGIN, true);
        return null;
    }

    /**
     * 注册账号；thirdInfo 不为 null 时同时绑定其中的第三方账号。不登录。
     *
     * @throws com.up91.common.android.exception.BizException 用户名已被注册等
     */
    public static void register(String userName, String password, String nickName, UserInfo thirdInfo) {
        // With thirdInfo null, only the three account fields are sent; otherwise its source,
        // userKey and accessToken are added to the same request.
        if (thirdInfo == null) {
            ApiHelper.post("/api/account/register",
                    "userName", userName, "password", password, "nickName", nickName);
        } else {
            ApiHelper.post("/api/account/register",
                    "userName", userName, "password", password, "nickName", nickName,
                    "source", thirdInfo.source, "userKey", thirdInfo.userKey, "accessToken", thirdInfo.accessToken);
        }
    }

    /**
     * 将第三方账号绑定到已有账号。不登录。
     *
     * @throws com.up91.common.android.exception.BizException 用户名或密码错误、授权无效等
     */
    public static void bind(String userName, String password, int source, String userKey, String accessToken) {
        ApiHelper.post("/api/account/bind", "userName", userName, "password", password,
                "source", source, "userKey", userKey, "accessToken", accessToken);
    }

    private static void startSession(JSONObject user) {
        // The validity of the current course follows from whether the reply holds a course object:
        // present means valid, absent means invalid.
        JSONObject course = user.optJSONObject("course");
        setUser(new User(user.optInt("userId"), user.optString("nickName"), course != null));
        if (course != null) {
            // Goes through Course, so a course id different from the stored one also drops
            // ModuleType's cached modules and bank type.
            Course.saveCurrentCourse(course.optInt("id"), course.optString("title"), course.optString("organName"));
        }
    }

    private static synchronized void setUser(User user) {
        sUser = user;
        // Every replacement is persisted at once, so the next process start sees the same user.
        user.save();
    }

    private void save() {
        SPrefHelper pref = pref(App.getApplication());
        pref.put(KEY_USER_ID, mUserId);
        pref.put(KEY_NICK_NAME, mNickName);
        pref.put(KEY_COURSE_VALID, mCurCourseValid);
    }

    /**
     * Package-private; it builds a fresh helper on the "user" preferences per call, and both User
     * and UserInfo use it.
     */
    static SPrefHelper pref(Context ctx) {
        return new SPrefHelper(ctx, PREF_NAME);
    }

    public int getUserId() {
        return mUserId;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * @return 当前课程是否可用（已加入或已激活），由登录、课程校验和激活的结果决定
     */
    public boolean isCurCourseValid() {
        return mCurCourseValid;
    }

    void setCurCourseValid(boolean valid) {
        // Called by Course after join checks and activation; the flag is written to the
        // preferences straight away, so it survives a restart.
        mCurCourseValid = valid;
        save();
    }

    /**
     * Stored login information: the last account's credentials, the third-party identity and the
     * login flags.
     */
    public static class UserInfo {

        /**
         * These four keys are package-private so that User.login can write the credentials and the
         * auto-login flag.
         */
        static final String KEY_USERNAME = "username";
        static final String KEY_PASSWORD = "password";
        static final String KEY_LAST_USER_NAME = "last_user_name";
        static final String KEY_AUTO_LOGIN = "auto_login";
        private static final String KEY_THIRD_LOGIN = "third_login";
        private static final String KEY_LOGOUT = "logout";
        private static final String KEY_SOURCE = "source";
        private static final String KEY_USER_KEY = "user_key";
        private static final String KEY_ACCESS_TOKEN = "access_token";

        /** 第三方来源：0 无，10 新浪微博，20 QQ */
        public int source;

        public String userKey;

        public String accessToken;

        public String username;

        public String password;

        /**
         * @return 保存的第三方授权信息；没有时 source 为 0，userKey 和 accessToken 为空串
         */
        public static UserInfo loadThidOauthInfos(Context ctx) {
            SPrefHelper pref = pref(ctx);
            UserInfo info = new UserInfo();
            info.source = pref.getInt(KEY_SOURCE);
            // Strings pass through nonNull, so callers never get null for userKey or accessToken.
            info.userKey = nonNull(pref.getString(KEY_USER_KEY));
            info.accessToken = nonNull(pref.getString(KEY_ACCESS_TOKEN));
            return info;
        }

        /**
         * 保存第三方授权得到的来源、用户标识和 token，供 loadThidOauthInfos 读取。
         */
        public static void saveThirdOauthInfos(Context ctx, int source, String userKey, String accessToken) {
            SPrefHelper pref = pref(ctx);
            pref.put(KEY_SOURCE, source);
            pref.put(KEY_USER_KEY, userKey);
            pref.put(KEY_ACCESS_TOKEN, accessToken);
        }

        /**
         * 记录用户是否手动注销
         */
        public static void changeLogout(Context ctx, boolean logout) {
            // Within these classes, only account login calls this, and it passes false.
            pref(ctx).put(KEY_LOGOUT, logout);
        }

        public static boolean isLogout(Context ctx) {
            return pref(ctx).getBoolean(KEY_LOGOUT);
        }

        public static boolean isAutoLogin(Context ctx) {
            return pref(ctx).getBoolean(KEY_AUTO_LOGIN);
        }

        /**
         * @return 上次成功的登录是否为第三方登录
         */
        public static boolean isThirdLogin(Context ctx) {
            return pref(ctx).getBoolean(KEY_THIRD_LOGIN);
        }

        public static void setIsThirdLogin(Context ctx, boolean isThirdLogin) {
            pref(ctx).put(KEY_THIRD_LOGIN, isThirdLogin);
        }

        public static String getLastLoginUserName(Context ctx) {
            return pref(ctx).getString(KEY_LAST_USER_NAME);
        }

        private static String nonNull(String s) {
            return s == null ? "" : s;
        }

        /**
         * 第三方账号登录的结果；登录成功时不返回任何状态（null）。
         */
        public enum AccessTokenStates {
            /** 未绑定账号 */
            UNBINDED,
            /** 授权验证失败 */
            INVALID;

            /** 给用户的提示 */
            public String msg;
        }
    }
}
