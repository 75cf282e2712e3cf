/*
 * Stand-in for the question-bank web service's data and rules (see StandInService): the sample
 * data of bank-data.json plus what the users do, kept in memory. Answers are judged as the device
 * judges them (com.up91.android.domain.answer): a part is right when its chosen options are
 * exactly the expected ones, a quiz when all its parts are.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One call per request: call() takes "METHOD /path", the decoded parameters and the X-User-Id and
 * X-Course-Id headers, and returns the answer's data or throws a Refusal (code and message).
 */
class QuestionBank {

    /** call()'s answer to a request that is none of the service's: the server sends 404. */
    static final Object NO_ROUTE = new Object();

    private static final String[] COURSE_FIELDS = {"id", "title", "organName"};

    private static final String[] QUIZ_FIELDS = {"id", "baseType", "body", "explanation", "subQuizzes"};

    private static final String[] PAPER_FIELDS = {"id", "title", "totalScore", "completionSeconds", "quizIds"};

    /** The calls that need a logged-in account (X-User-Id). */
    private static final List<String> ACCOUNT_ROUTES = Arrays.asList("GET /api/catalog/children",
            "GET /api/catalog/quiz-ids", "GET /api/quiz", "POST /api/answer/submit", "GET /api/paper/answers",
            "GET /api/favor/stats", "GET /api/favor/quiz-ids", "GET /api/favor/state", "POST /api/favor/toggle",
            "GET /api/note/mine", "POST /api/note/save", "GET /api/note/others", "GET /api/msg/list",
            "POST /api/msg/read", "GET /api/paper/search", "POST /api/paper/hand-in", "POST /api/paper/reset",
            "GET /api/paper/statistics", "GET /api/paper/ranking");

    private final JSONObject mData;

    private final String mServer;

    private final Map<Integer, JSONObject> mCourses = new LinkedHashMap<Integer, JSONObject>();

    private final List<JSONObject> mCatalogs = new ArrayList<JSONObject>();

    private final List<JSONObject> mQuizzes = new ArrayList<JSONObject>();

    private final List<JSONObject> mPapers = new ArrayList<JSONObject>();

    private final List<JSONObject> mMessages = new ArrayList<JSONObject>();

    private final Map<Integer, Account> mAccounts = new LinkedHashMap<Integer, Account>();

    /** "source:userKey" → the bound identity */
    private final Map<String, Identity> mIdentities = new HashMap<String, Identity>();

    private final List<Note> mNotes = new ArrayList<Note>();

    /** paper id → its hand-ins, one per user */
    private final Map<Integer, List<HandIn>> mHandIns = new HashMap<Integer, List<HandIn>>();

    private int mNextUserId;

    QuestionBank(JSONObject data, String server) throws Exception {
        mData = data;
        mServer = server;
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            mCourses.put(courses.getJSONObject(i).getInt("id"), courses.getJSONObject(i));
        }
        addAll(mCatalogs, data.getJSONArray("catalogs"));
        addAll(mQuizzes, data.getJSONArray("quizzes"));
        addAll(mPapers, data.getJSONArray("papers"));
        addAll(mMessages, data.getJSONArray("messages"));
        Collections.sort(mMessages, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("createTime").compareTo(a.optString("createTime"));
            }
        });
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject json = accounts.getJSONObject(i);
            Account account = new Account(json.getInt("userId"), json.getString("userName"),
                    json.getString("password"), json.getString("nickName"));
            JSONArray joined = json.optJSONArray("joinedCourseIds");
            for (int j = 0; joined != null && j < joined.length(); j++) {
                account.join(joined.getInt(j));
            }
            mAccounts.put(account.mId, account);
            mNextUserId = Math.max(mNextUserId, account.mId + 1);
        }
        JSONArray notes = data.getJSONArray("notes");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < notes.length(); i++) {
            JSONObject json = notes.getJSONObject(i);
            mNotes.add(new Note(json.getInt("userId"), json.getInt("quizId"), json.getString("content"),
                    format.parse(json.getString("createTime")).getTime()));
        }
    }

    Object call(String route, Map<String, String> p, int userId, int courseId) throws Exception {
        if ("POST /api/account/login".equals(route)) {
            return userJson(checkPassword(text(p, "userName"), text(p, "password")));
        } else if ("POST /api/account/register".equals(route)) {
            return register(p);
        } else if ("POST /api/account/bind".equals(route)) {
            Account account = checkPassword(text(p, "userName"), text(p, "password"));
            bind(account, number(p, "source"), text(p, "userKey"), text(p, "accessToken"));
            return null;
        } else if ("POST /api/account/third-login".equals(route)) {
            return thirdLogin(number(p, "source"), text(p, "userKey"), text(p, "accessToken"));
        } else if ("GET /api/course/list".equals(route)) {
            List<Integer> packet = ints(mData.getJSONObject("package").getJSONArray("courseIds"));
            JSONArray list = new JSONArray();
            for (JSONObject course : mCourses.values()) {
                if (!packet.contains(course.getInt("id"))) {
                    list.put(courseJson(course));
                }
            }
            return list;
        } else if ("GET /api/package".equals(route)) {
            JSONObject pack = mData.getJSONObject("package");
            JSONArray courses = new JSONArray();
            for (int id : ints(pack.getJSONArray("courseIds"))) {
                courses.put(courseJson(mCourses.get(id)));
            }
            return new JSONObject().put("id", pack.getInt("id")).put("title", pack.getString("title"))
                    .put("courses", courses);
        } else if ("GET /api/course/join-status".equals(route)) {
            Account me = account(userId);
            int id = course(number(p, "courseId")).getInt("id");
            if (!me.mJoined.contains(id)) {
                throw new Refusal(2001, "尚未加入该课程");
            }
            me.mLastCourseId = id;
            return null;
        } else if ("POST /api/course/activate".equals(route)) {
            Account me = account(userId);
            JSONObject course = course(number(p, "courseId"));
            if (course.optBoolean("paid") && !me.mJoined.contains(course.getInt("id"))) {
                throw new Refusal(2002, "该课程需购买后才能使用");
            }
            me.join(course.getInt("id"));
            return null;
        } else if ("GET /api/trade/list".equals(route)) {
            return trades(number(p, "tradeId"), number(p, "level"));
        } else if ("GET /api/course/modules".equals(route)) {
            JSONArray modules = mData.getJSONObject("modules").optJSONArray(String.valueOf(courseId));
            return modules == null ? new JSONArray() : modules;
        } else if ("GET /api/app/version".equals(route)) {
            JSONObject latest = mData.getJSONObject("latestVersion");
            if (number(p, "versionCode") >= latest.getInt("versionCode")) {
                return null;
            }
            return new JSONObject(latest, new String[] {"versionCode", "versionName", "appName", "changelog",
                    "enforced"}).put("downloadUrl", mServer + downloadPath());
        }
        return ACCOUNT_ROUTES.contains(route) ? accountCall(route, p, account(userId), courseId) : NO_ROUTE;
    }

    private Object accountCall(String route, Map<String, String> p, Account me, int courseId) throws Exception {
        if ("GET /api/catalog/children".equals(route)) {
            return catalogChildren(me, courseId, number(p, "parentId"), number(p, "bankType"));
        } else if ("GET /api/catalog/quiz-ids".equals(route)) {
            return catalogQuizIds(me, number(p, "catalogId"), number(p, "bankType"), text(p, "scope"));
        } else if ("GET /api/quiz".equals(route)) {
            return new JSONObject(quiz(number(p, "quizId")), QUIZ_FIELDS);
        } else if ("POST /api/answer/submit".equals(route)) {
            submit(me, number(p, "quizId"), number(p, "paperId"), text(p, "costTime"), text(p, "choices"));
            return null;
        } else if ("GET /api/paper/answers".equals(route)) {
            JSONObject paper = paper(number(p, "paperId"));
            JSONArray list = new JSONArray();
            for (int quizId : ints(paper.getJSONArray("quizIds"))) {
                Stored stored = me.mAnswers.get(paper.getInt("id") + ":" + quizId);
                if (stored != null) {
                    list.put(new JSONObject().put("quizId", quizId).put("costTime", stored.mCostTime)
                            .put("choices", stored.mChoices).put("right", stored.mRight));
                }
            }
            return list;
        } else if ("GET /api/favor/stats".equals(route)) {
            JSONArray list = new JSONArray();
            for (JSONObject catalog : mCatalogs) {
                int count = 0;
                for (int quizId : me.mFavors) {
                    count += quiz(quizId).getInt("catalogId") == catalog.getInt("id") ? 1 : 0;
                }
                if (count > 0 && catalog.getInt("courseId") == courseId) {
                    list.put(new JSONObject().put("catalogId", catalog.getInt("id"))
                            .put("title", catalog.getString("name")).put("count", count));
                }
            }
            return list;
        } else if ("GET /api/favor/quiz-ids".equals(route)) {
            int catalogId = number(p, "catalogId");
            if (catalogId != 0) {
                catalog(catalogId);
            }
            JSONArray ids = new JSONArray();
            for (JSONObject quiz : mQuizzes) {
                boolean inScope = catalogId == 0 ? quiz.getInt("courseId") == courseId
                        : isUnder(quiz.getInt("catalogId"), catalogId);
                if (inScope && me.mFavors.contains(quiz.getInt("id")) && ids.length() != number(p, "size")) {
                    ids.put(quiz.getInt("id"));
                }
            }
            return ids;
        } else if ("GET /api/favor/state".equals(route)) {
            return new JSONObject().put("favored", me.mFavors.contains(quiz(number(p, "quizId")).getInt("id")));
        } else if ("POST /api/favor/toggle".equals(route)) {
            int quizId = quiz(number(p, "quizId")).getInt("id");
            if (!me.mFavors.remove(quizId)) {
                me.mFavors.add(quizId);
            }
            return new JSONObject().put("favored", me.mFavors.contains(quizId));
        } else if ("GET /api/note/mine".equals(route)) {
            int quizId = quiz(number(p, "quizId")).getInt("id");
            for (Note note : mNotes) {
                if (note.mUserId == me.mId && note.mQuizId == quizId) {
                    return noteJson(note);
                }
            }
            return null;
        } else if ("POST /api/note/save".equals(route)) {
            int quizId = quiz(number(p, "quizId")).getInt("id");
            String content = text(p, "content");
            if (content.length() > 200) {
                throw new Refusal(1004, "参数错误");
            }
            for (Iterator<Note> it = mNotes.iterator(); it.hasNext(); ) {
                Note note = it.next();
                if (note.mUserId == me.mId && note.mQuizId == quizId) {
                    it.remove();
                }
            }
            mNotes.add(new Note(me.mId, quizId, content, System.currentTimeMillis()));
            return null;
        } else if ("GET /api/note/others".equals(route)) {
            return othersNotes(me, quiz(number(p, "quizId")).getInt("id"), number(p, "size"));
        } else if ("GET /api/msg/list".equals(route)) {
            int size = number(p, "pageSize");
            JSONArray items = new JSONArray();
            for (int i = number(p, "pageIndex") * size; i >= 0 && i < mMessages.size() && items.length() < size; i++) {
                JSONObject msg = mMessages.get(i);
                items.put(new JSONObject(msg, new String[] {"id", "title", "createTime"})
                        .put("content", msg.getString("content").replace("{server}", mServer))
                        .put("hasRead", me.mReadMsgs.contains(msg.getInt("id"))));
            }
            return new JSONObject().put("totalCount", mMessages.size()).put("items", items);
        } else if ("POST /api/msg/read".equals(route)) {
            int msgId = number(p, "msgId");
            for (JSONObject msg : mMessages) {
                if (msg.getInt("id") == msgId) {
                    me.mReadMsgs.add(msgId);
                    return null;
                }
            }
            throw notFound();
        } else if ("GET /api/paper/search".equals(route)) {
            return searchPapers(me, courseId, number(p, "areaId"), number(p, "year"), number(p, "bankId"),
                    number(p, "pageIndex"), number(p, "pageSize"));
        } else if ("POST /api/paper/hand-in".equals(route)) {
            handIn(me, paper(number(p, "paperId")), number(p, "costSeconds"));
            return null;
        } else if ("POST /api/paper/reset".equals(route)) {
            int paperId = paper(number(p, "paperId")).getInt("id");
            for (Iterator<Stored> it = me.mAnswers.values().iterator(); it.hasNext(); ) {
                if (it.next().mPaperId == paperId) {
                    it.remove();
                }
            }
            HandIn handIn = handInOf(me, paperId);
            if (handIn != null) {
                mHandIns.get(paperId).remove(handIn);
            }
            return null;
        } else if ("GET /api/paper/statistics".equals(route)) {
            return statistics(me, paper(number(p, "paperId")));
        } else if ("GET /api/paper/ranking".equals(route)) {
            int paperId = paper(number(p, "paperId")).getInt("id");
            List<HandIn> ranking = new ArrayList<HandIn>(handIns(paperId));
            Collections.sort(ranking, new Comparator<HandIn>() {
                @Override
                public int compare(HandIn a, HandIn b) {
                    int byScore = Double.compare(b.mScore, a.mScore);
                    return byScore != 0 ? byScore : a.mCostSeconds - b.mCostSeconds;
                }
            });
            JSONArray list = new JSONArray();
            for (HandIn handIn : ranking) {
                list.put(new JSONObject().put("nickName", mAccounts.get(handIn.mUserId).mNickName)
                        .put("score", handIn.mScore).put("costSeconds", handIn.mCostSeconds));
            }
            return list;
        }
        return NO_ROUTE;
    }

    // ---- accounts

    private Account checkPassword(String userName, String password) {
        Account account = accountNamed(userName);
        if (account == null || !account.mPassword.equals(password)) {
            throw new Refusal(1001, "用户名或密码错误");
        }
        return account;
    }

    private Account accountNamed(String userName) {
        for (Account account : mAccounts.values()) {
            if (account.mName.equals(userName)) {
                return account;
            }
        }
        return null;
    }

    private Account account(int userId) {
        Account account = mAccounts.get(userId);
        if (account == null) {
            throw new Refusal(1000, "请先登录");
        }
        return account;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String userName = text(p, "userName");
        String password = text(p, "password");
        String nickName = text(p, "nickName");
        boolean withIdentity = p.containsKey("source");
        if (withIdentity) {
            checkIdentity(null, number(p, "source"), text(p, "userKey"), text(p, "accessToken"));
        }
        if (accountNamed(userName) != null) {
            throw new Refusal(1002, "该用户名已被注册");
        }
        Account account = new Account(mNextUserId++, userName, password, nickName);
        mAccounts.put(account.mId, account);
        if (withIdentity) {
            bind(account, number(p, "source"), p.get("userKey"), p.get("accessToken"));
        }
        return new JSONObject().put("userId", account.mId);
    }

    /** Refuses a bad token or an identity bound to an account other than the given one. */
    private void checkIdentity(Account account, int source, String userKey, String token) {
        if (!token.matches("[A-Za-z0-9]{16,}")) {
            throw new Refusal(1005, "授权已失效，请重新授权");
        }
        Identity identity = mIdentities.get(source + ":" + userKey);
        if (identity != null && identity.mAccount != account) {
            throw new Refusal(1003, "该第三方账号已绑定其他账号");
        }
    }

    private void bind(Account account, int source, String userKey, String token) {
        checkIdentity(account, source, userKey, token);
        for (Iterator<Identity> it = mIdentities.values().iterator(); it.hasNext(); ) {
            Identity identity = it.next();
            if (identity.mAccount == account && identity.mSource == source) {
                it.remove();
            }
        }
        mIdentities.put(source + ":" + userKey, new Identity(account, source, token));
    }

    private JSONObject thirdLogin(int source, String userKey, String token) throws JSONException {
        JSONObject result = new JSONObject().put("message", "").put("user", JSONObject.NULL);
        Identity identity = mIdentities.get(source + ":" + userKey);
        if (!token.matches("[A-Za-z0-9]{16,}")) {
            return result.put("state", "INVALID").put("message", "授权已失效，请重新授权");
        } else if (identity == null) {
            return result.put("state", "UNBINDED");
        }
        identity.mToken = token;
        return result.put("state", "BOUND").put("user", userJson(identity.mAccount));
    }

    private JSONObject userJson(Account account) throws JSONException {
        JSONObject course = mCourses.get(account.mLastCourseId);
        return new JSONObject().put("userId", account.mId).put("userName", account.mName)
                .put("nickName", account.mNickName).put("course", course == null ? JSONObject.NULL : courseJson(course));
    }

    // ---- courses, trades, catalogs and quizzes

    private static JSONObject courseJson(JSONObject course) throws JSONException {
        return new JSONObject(course, COURSE_FIELDS);
    }

    private JSONObject course(int id) {
        JSONObject course = mCourses.get(id);
        if (course == null) {
            throw notFound();
        }
        return course;
    }

    private JSONArray trades(int tradeId, int level) throws JSONException {
        JSONArray list = new JSONArray();
        if (level == 1) {
            JSONArray trades = mData.getJSONArray("trades");
            for (int i = 0; i < trades.length(); i++) {
                if (trades.getJSONObject(i).getInt("parentId") == tradeId) {
                    list.put(new JSONObject(trades.getJSONObject(i), new String[] {"id", "title"}));
                }
            }
        } else if (level == 2) {
            for (JSONObject course : mCourses.values()) {
                if (course.getInt("tradeId") == tradeId) {
                    list.put(courseJson(course));
                }
            }
        } else {
            throw new Refusal(1004, "参数错误");
        }
        return list;
    }

    private JSONObject catalog(int id) throws JSONException {
        for (JSONObject catalog : mCatalogs) {
            if (catalog.getInt("id") == id) {
                return catalog;
            }
        }
        throw notFound();
    }

    /** True when the catalog is the ancestor or one of its descendants. */
    private boolean isUnder(int catalogId, int ancestorId) throws JSONException {
        for (int id = catalogId; id != 0; id = catalog(id).getInt("parentId")) {
            if (id == ancestorId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject quiz(int id) throws JSONException {
        for (JSONObject quiz : mQuizzes) {
            if (quiz.getInt("id") == id) {
                return quiz;
            }
        }
        throw notFound();
    }

    /** The quizzes of the catalog's subtree with the bank type (0 = all), in data-file order. */
    private List<JSONObject> quizzesUnder(int catalogId, int bankType) throws JSONException {
        List<JSONObject> quizzes = new ArrayList<JSONObject>();
        for (JSONObject quiz : mQuizzes) {
            if ((bankType == 0 || quiz.getInt("bankType") == bankType) && isUnder(quiz.getInt("catalogId"), catalogId)) {
                quizzes.add(quiz);
            }
        }
        return quizzes;
    }

    /** @return NEW, WRONG or RIGHT after the user's latest practice answer */
    private static String scopeOf(Account me, int quizId) {
        Stored stored = me.mAnswers.get("0:" + quizId);
        return stored == null ? "NEW" : stored.mRight ? "RIGHT" : "WRONG";
    }

    private JSONArray catalogChildren(Account me, int courseId, int parentId, int bankType) throws JSONException {
        if (parentId != 0) {
            catalog(parentId);
        }
        JSONArray list = new JSONArray();
        for (JSONObject catalog : mCatalogs) {
            if (catalog.getInt("parentId") != parentId || catalog.getInt("courseId") != courseId) {
                continue;
            }
            int id = catalog.getInt("id");
            boolean hasChildren = false;
            for (JSONObject other : mCatalogs) {
                hasChildren |= other.getInt("parentId") == id;
            }
            List<JSONObject> quizzes = quizzesUnder(id, bankType);
            int right = 0;
            int wrong = 0;
            for (JSONObject quiz : quizzes) {
                String scope = scopeOf(me, quiz.getInt("id"));
                right += "RIGHT".equals(scope) ? 1 : 0;
                wrong += "WRONG".equals(scope) ? 1 : 0;
            }
            list.put(new JSONObject().put("id", id).put("name", catalog.getString("name"))
                    .put("hasChildren", hasChildren).put("totalCount", quizzes.size())
                    .put("newCount", quizzes.size() - right - wrong).put("wrongCount", wrong).put("rightCount", right)
                    .put("correctRate", right + wrong == 0 ? 0 : round(right * 100.0 / (right + wrong))));
        }
        return list;
    }

    private JSONArray catalogQuizIds(Account me, int catalogId, int bankType, String scope) throws JSONException {
        if (!"NEW".equals(scope) && !"WRONG".equals(scope) && !"RIGHT".equals(scope)) {
            throw new Refusal(1004, "参数错误");
        }
        catalog(catalogId);
        JSONArray ids = new JSONArray();
        for (JSONObject quiz : quizzesUnder(catalogId, bankType)) {
            if (scope.equals(scopeOf(me, quiz.getInt("id")))) {
                ids.put(quiz.getInt("id"));
            }
        }
        return ids;
    }

    private void submit(Account me, int quizId, int paperId, String costTime, String choicesText) throws JSONException {
        JSONObject quiz = quiz(quizId);
        if (paperId != 0 && !ints(paper(paperId).getJSONArray("quizIds")).contains(quizId)) {
            throw notFound();
        }
        JSONArray choices;
        long cost;
        try {
            choices = new JSONArray(choicesText);
            cost = Long.parseLong(costTime);
        } catch (Exception e) {
            throw new Refusal(1004, "参数错误");
        }
        me.mAnswers.put(paperId + ":" + quizId, new Stored(paperId, cost, choices, isRight(quiz, choices)));
    }

    /** As the device judges: every part's chosen options are exactly its expected ones. */
    private static boolean isRight(JSONObject quiz, JSONArray choices) throws JSONException {
        JSONArray subQuizzes = quiz.getJSONArray("subQuizzes");
        for (int i = 0; i < subQuizzes.length(); i++) {
            JSONObject subQuiz = subQuizzes.getJSONObject(i);
            // a subjective part offers two choices, "我会" (0, right) and "不会"
            int optionCount = subQuiz.optBoolean("objective", true) ? subQuiz.getJSONArray("options").length() : 2;
            if (!indexes(choices.optJSONArray(i), optionCount).equals(indexes(subQuiz.getJSONArray("answer"), optionCount))) {
                return false;
            }
        }
        return true;
    }

    private static Set<Integer> indexes(JSONArray array, int optionCount) {
        Set<Integer> set = new TreeSet<Integer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            int index = array.optInt(i, -1);
            if (index >= 0 && index < optionCount) {
                set.add(index);
            }
        }
        return set;
    }

    private JSONArray othersNotes(Account me, int quizId, int size) throws JSONException {
        List<Note> notes = new ArrayList<Note>();
        for (Note note : mNotes) {
            if (note.mQuizId == quizId && note.mUserId != me.mId) {
                notes.add(note);
            }
        }
        Collections.sort(notes, new Comparator<Note>() {
            @Override
            public int compare(Note a, Note b) {
                return Long.valueOf(b.mCreateTime).compareTo(a.mCreateTime);
            }
        });
        JSONArray list = new JSONArray();
        for (int i = 0; i < notes.size() && i != size; i++) {
            list.put(noteJson(notes.get(i)));
        }
        return list;
    }

    private JSONObject noteJson(Note note) throws JSONException {
        return new JSONObject().put("quizId", note.mQuizId).put("content", note.mContent)
                .put("nickName", mAccounts.get(note.mUserId).mNickName).put("createTime", note.mCreateTime);
    }

    // ---- papers

    private JSONObject paper(int id) throws JSONException {
        for (JSONObject paper : mPapers) {
            if (paper.getInt("id") == id) {
                return paper;
            }
        }
        throw notFound();
    }

    private JSONObject searchPapers(Account me, int courseId, int areaId, int year, int bankId, int pageIndex,
            int pageSize) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject paper : mPapers) {
            if (paper.getInt("courseId") == courseId && (areaId == 0 || paper.getInt("areaId") == areaId)
                    && (year == 0 || paper.getInt("year") == year) && (bankId == 0 || paper.getInt("bankType") == bankId)) {
                found.add(paper);
            }
        }
        JSONArray items = new JSONArray();
        JSONArray userStatus = new JSONArray();
        for (int i = pageIndex * pageSize; i >= 0 && i < found.size() && items.length() < pageSize; i++) {
            JSONObject paper = found.get(i);
            int paperId = paper.getInt("id");
            int status = 0;
            for (Stored stored : me.mAnswers.values()) {
                status = stored.mPaperId == paperId ? 1 : status;
            }
            status = handInOf(me, paperId) != null ? 2 : status;
            items.put(new JSONObject(paper, PAPER_FIELDS).put("quizCount", paper.getJSONArray("quizIds").length()));
            userStatus.put(new JSONObject().put("paperId", paperId).put("status", status));
        }
        return new JSONObject().put("totalCount", found.size()).put("items", items).put("userStatus", userStatus);
    }

    /** Scores the user's stored answers to the paper and keeps the result in place of an earlier one. */
    private void handIn(Account me, JSONObject paper, int costSeconds) throws JSONException {
        int paperId = paper.getInt("id");
        List<Integer> quizIds = ints(paper.getJSONArray("quizIds"));
        HandIn handIn = new HandIn(me.mId, costSeconds);
        boolean answered = false;
        int right = 0;
        for (int quizId : quizIds) {
            Stored stored = me.mAnswers.get(paperId + ":" + quizId);
            answered |= stored != null;
            if (stored != null && stored.mRight) {
                right++;
                int catalogId = quiz(quizId).getInt("catalogId");
                Integer count = handIn.mCatalogRight.get(catalogId);
                handIn.mCatalogRight.put(catalogId, count == null ? 1 : count + 1);
            }
        }
        if (!answered) {
            throw new Refusal(3001, "您还没有作答，不能交卷");
        }
        handIn.mScore = round(right * paper.getDouble("totalScore") / quizIds.size());
        HandIn earlier = handInOf(me, paperId);
        if (earlier != null) {
            handIns(paperId).remove(earlier);
        }
        handIns(paperId).add(handIn);
    }

    private List<HandIn> handIns(int paperId) {
        List<HandIn> handIns = mHandIns.get(paperId);
        if (handIns == null) {
            handIns = new ArrayList<HandIn>();
            mHandIns.put(paperId, handIns);
        }
        return handIns;
    }

    private HandIn handInOf(Account me, int paperId) {
        for (HandIn handIn : handIns(paperId)) {
            if (handIn.mUserId == me.mId) {
                return handIn;
            }
        }
        return null;
    }

    private JSONObject statistics(Account me, JSONObject paper) throws JSONException {
        int paperId = paper.getInt("id");
        HandIn mine = handInOf(me, paperId);
        if (mine == null) {
            throw new Refusal(3002, "试卷尚未交卷");
        }
        List<HandIn> all = handIns(paperId);
        double scoreSum = 0;
        long costSum = 0;
        for (HandIn handIn : all) {
            scoreSum += handIn.mScore;
            costSum += handIn.mCostSeconds;
        }
        List<Integer> quizIds = ints(paper.getJSONArray("quizIds"));
        JSONArray catalogStats = new JSONArray();
        for (JSONObject catalog : mCatalogs) {
            int catalogId = catalog.getInt("id");
            int count = 0;
            for (int quizId : quizIds) {
                count += quiz(quizId).getInt("catalogId") == catalogId ? 1 : 0;
            }
            if (count == 0) {
                continue;
            }
            double rateSum = 0;
            for (HandIn handIn : all) {
                rateSum += handIn.rightIn(catalogId) / (double) count;
            }
            catalogStats.put(new JSONObject().put("catalogTitle", catalog.getString("name"))
                    .put("userCorrectRate", round(mine.rightIn(catalogId) / (double) count))
                    .put("averageCorrectRate", round(rateSum / all.size()))
                    .put("userCorrectCount", mine.rightIn(catalogId)));
        }
        return new JSONObject().put("paperId", paperId).put("userScore", mine.mScore)
                .put("avgScore", round(scoreSum / all.size())).put("userCostSeconds", mine.mCostSeconds)
                .put("avgCostSeconds", Math.round((double) costSum / all.size())).put("catalogStats", catalogStats);
    }

    // ---- download and pages

    String downloadPath() {
        return "/app/download/" + mData.optJSONObject("latestVersion").optString("file");
    }

    /**
     * The download here is a short text naming the version, not the app package the real service
     * sends.
     */
    byte[] downloadBytes() throws Exception {
        return ("stand-in package " + mData.getJSONObject("latestVersion").getString("versionName")).getBytes("UTF-8");
    }

    String recommendHtml() throws JSONException {
        StringBuilder html = new StringBuilder("<ul>");
        for (JSONObject course : mCourses.values()) {
            html.append("<li>").append(course.getString("title")).append("（")
                    .append(course.getString("organName")).append("）</li>");
        }
        return html.append("</ul>").toString();
    }

    // ---- parameters and helpers

    private static String text(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().length() == 0) {
            throw new Refusal(1004, "参数错误");
        }
        return value;
    }

    private static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(text(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(1004, "参数错误");
        }
    }

    private static List<Integer> ints(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static Refusal notFound() {
        return new Refusal(4004, "数据不存在");
    }

    /** A refused request: the answer's code and message. */
    static class Refusal extends RuntimeException {

        private static final long serialVersionUID = 1L;

        final int mCode;

        Refusal(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    private static class Account {
        final int mId;
        final String mName;
        final String mPassword;
        final String mNickName;
        final Set<Integer> mJoined = new LinkedHashSet<Integer>();
        int mLastCourseId;
        final Set<Integer> mFavors = new LinkedHashSet<Integer>();
        final Set<Integer> mReadMsgs = new HashSet<Integer>();
        /** "paperId:quizId" (paper 0 = practice) → the latest answer */
        final Map<String, Stored> mAnswers = new LinkedHashMap<String, Stored>();

        Account(int id, String name, String password, String nickName) {
            mId = id;
            mName = name;
            mPassword = password;
            mNickName = nickName;
        }

        void join(int courseId) {
            mJoined.add(courseId);
            mLastCourseId = courseId;
        }
    }

    private static class Identity {
        final Account mAccount;
        final int mSource;
        String mToken;

        Identity(Account account, int source, String token) {
            mAccount = account;
            mSource = source;
            mToken = token;
        }
    }

    private static class Stored {
        final int mPaperId;
        final long mCostTime;
        final JSONArray mChoices;
        final boolean mRight;

        Stored(int paperId, long costTime, JSONArray choices, boolean right) {
            mPaperId = paperId;
            mCostTime = costTime;
            mChoices = choices;
            mRight = right;
        }
    }

    private static class Note {
        final int mUserId;
        final int mQuizId;
        final String mContent;
        final long mCreateTime;

        Note(int userId, int quizId, String content, long createTime) {
            mUserId = userId;
            mQuizId = quizId;
            mContent = content;
            mCreateTime = createTime;
        }
    }

    private static class HandIn {
        final int mUserId;
        final int mCostSeconds;
        double mScore;
        /** catalog id → right quizzes of the paper in it */
        final Map<Integer, Integer> mCatalogRight = new HashMap<Integer, Integer>();

        HandIn(int userId, int costSeconds) {
            mUserId = userId;
            mCostSeconds = costSeconds;
        }

        int rightIn(int catalogId) {
            Integer count = mCatalogRight.get(catalogId);
            return count == null ? 0 : count;
        }
    }
}
