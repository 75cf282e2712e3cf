/*
 * Calls the domain layer directly against StandInService. setUp starts and resets the service
 * before each test, and restores a guest user, the module types and the NEW catalog scope. The
 * tests follow the app's paths: register and log in, choose and activate a course, load catalogs
 * and quiz ids, answer through Answer as the quiz screen does, hand in a paper, and read its
 * statistics and ranking. Refusals are checked by their BizException message through
 * assertRefused. Within a test each submit and hand-in changes what the service reports next.
 */
package com.up91.android.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.App;
import com.up91.common.android.exception.BizException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.StandInService;

/**
 * Domain calls against the stand-in question-bank service, as the app makes them, checked against
 * its sample data (stubs/server/standin/bank-data.json) and the calls made before.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainServiceTest {

    /**
     * The same token is passed to login and bind, while the value "expired" is reported as
     * INVALID.
     */
    private static final String TOKEN = "0123456789ABCDEF0123456789ABCDEF";

    @Before
    public void setUp() {
        StandInService.start();
        StandInService.reset();
        User.generateGuestUser();
        ModuleType.reset();
        // sCurrScope is static and one test sets it to WRONG, so it is set back before every test.
        Catalog.sCurrScope = Catalog.CatalogScope.NEW;
    }

    @Test
    public void practiseAndSitAPaper() throws Exception {
        User.register("xiaowang", "abc123", "小王", null);
        User.login("xiaowang", "abc123");
        assertEquals("小王", User.getUser().getNickName());
        // A newly registered user has current course id 0.
        assertEquals(0, Course.getCurrID());

        List<Course> courses = Course.getCourses(false);
        assertEquals(2, courses.size());
        Course course = courses.get(0);
        assertEquals("会计基础", course.getTitle());
        Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());
        // Saving the course is not enough: verifyCurrCourse stays false until activateCourse runs.
        assertFalse(Course.verifyCurrCourse());
        course.activateCourse();
        assertTrue(Course.verifyCurrCourse());

        // The test expects -1 from loadModuleTypes(true) and then picks the first practice bank
        // type.
        assertEquals(-1, ModuleType.loadModuleTypes(true));
        ModuleType.setCurBankType(ModuleType.loadPracitice().get(0));
        List<Catalog> chapters = Catalog.loadChildren(0);
        assertEquals("第一章 总论", chapters.get(0).getName());
        assertEquals(4, chapters.get(0).getTotalCount());
        Catalog section = Catalog.loadChildren(chapters.get(0).getId()).get(0);
        assertEquals(Arrays.asList(1001, 1002), Catalog.getQuizIdsByCatalogScope(section.getId()));

        // Option index 0 is A: 1001 is right and 1002 with A and B is wrong, so the section's rate
        // is 1 of 2, which is 50.
        assertTrue(submit(1001, 0, new int[] {0}));
        assertFalse(submit(1002, 0, new int[] {0, 1}));
        section = Catalog.loadChildren(chapters.get(0).getId()).get(0);
        assertEquals(50f, section.getCorrectInPercent(), 0.01f);
        // In NEW scope the count drops to 0 once both quizzes of the section are answered.
        assertEquals(0, section.getTotleCountByScope());
        Catalog.sCurrScope = Catalog.CatalogScope.WRONG;
        // WRONG scope keeps only the quiz answered wrong.
        assertEquals(Arrays.asList(1002), Catalog.getQuizIdsByCatalogScope(section.getId()));

        ModuleType paperModule = ModuleType.loadPaperExamModuleType();
        int bankId = paperModule.getBankTypes().get(0).getCode();
        Paper paper = PaperInfos.load(0, 0, bankId, 0, 10).getItems().get(0);
        assertEquals(Arrays.asList(1001, 1002, 1004, 1007, 1010), paper.getQuizIds());
        assertTrue(submit(1001, paper.getId(), new int[] {0}));
        // 1010 is right only with a choice in each of its three parts, and 1007 with option C is
        // wrong.
        assertTrue(submit(1010, paper.getId(), new int[] {0}, new int[] {0, 1}, new int[] {0}));
        assertFalse(submit(1007, paper.getId(), new int[] {2}));
        // Hand-in takes the paper id and the seconds spent. As the only hand-in, its 600 s comes
        // back as the average cost below.
        Paper.handIn(paper.getId(), 600);
        assertEquals(2, PaperInfos.load(0, 0, bankId, 0, 10).getUserStatus().get(0).getStatus());

        PaperStatistics statistics = PaperStatistics.load(paper.getId());
        // Two right out of the paper's five quizzes gives 40. With a single hand-in, the average
        // equals it.
        assertEquals(40f, statistics.getUserScore(), 0.01f);
        assertEquals(40f, statistics.getAvgScore(), 0.01f);
        assertEquals(600, statistics.getAvgCostSeconds());
        List<PaperStatistics.CatalogStat> stats = statistics.getCatalogStats();
        assertEquals(4, stats.size());
        assertEquals("第一节 会计概念", stats.get(0).getCatalogTitle());
        // Catalog rates run from 0 to 1, unlike the 0 to 100 section percentage above.
        assertEquals(0.5f, stats.get(0).getUserCorrectRate(), 0.01f);
        assertEquals(1f, stats.get(3).getUserCorrectRate(), 0.01f);

        List<RankingItemInfo> ranking = RankingItemInfo.load(paper.getId());
        assertEquals(1, ranking.size());
        assertEquals("小王", ranking.get(0).getNickName());
        assertEquals(40f, ranking.get(0).getScore(), 0.01f);
    }

    @Test
    public void accountRules() throws Exception {
        assertRefused("用户名或密码错误", new Call() {
            public void run() throws Exception {
                User.login("demo", "wrong");
            }
        });
        assertRefused("该用户名已被注册", new Call() {
            public void run() throws Exception {
                User.register("demo", "abc123", "重名", null);
            }
        });
        User.login("demo", "123456");
        // The demo account comes with course 1 already chosen and valid.
        assertEquals(1, Course.getCurrID());
        assertTrue(User.getUser().isCurCourseValid());
    }

    @Test
    public void thirdPartyIdentityIsUnboundUntilBound() throws Exception {
        // An identity not yet bound reports UNBINDED. After bind, the same login returns null and
        // signs in as the bound account.
        assertEquals(User.UserInfo.AccessTokenStates.UNBINDED,
                User.login(App.getApplication(), 20, "QQ-OPENID-1", TOKEN));
        assertEquals(User.UserInfo.AccessTokenStates.INVALID,
                User.login(App.getApplication(), 20, "QQ-OPENID-1", "expired"));
        User.bind("demo", "123456", 20, "QQ-OPENID-1", TOKEN);
        assertNull(User.login(App.getApplication(), 20, "QQ-OPENID-1", TOKEN));
        assertEquals("演示学员", User.getUser().getNickName());
        // An identity already bound to one account cannot be bound to another.
        assertRefused("该第三方账号已绑定其他账号", new Call() {
            public void run() throws Exception {
                User.bind("xiaoli", "654321", 20, "QQ-OPENID-1", TOKEN);
            }
        });
    }

    @Test
    public void handInNeedsAnswersAndStatisticsNeedAHandIn() throws Exception {
        User.login("demo", "123456");
        // Paper 501 with no answers from this user cannot be handed in, and with no hand-in its
        // statistics are refused.
        assertRefused("您还没有作答，不能交卷", new Call() {
            public void run() throws Exception {
                Paper.handIn(501, 60);
            }
        });
        assertRefused("试卷尚未交卷", new Call() {
            public void run() throws Exception {
                PaperStatistics.load(501);
            }
        });
    }

    @Test
    public void rankingIsByScoreThenTime() throws Exception {
        // a and c each get two right, and c's 200 s beats a's 300 s, so c ranks first; b with one
        // right is last. Scores of 40, 20 and 40 average to 33.33.
        handIn("a", 300, 1001, 1004);
        handIn("b", 100, 1001);
        handIn("c", 200, 1001, 1004);
        List<RankingItemInfo> ranking = RankingItemInfo.load(501);
        assertEquals("c", ranking.get(0).getNickName());
        assertEquals("a", ranking.get(1).getNickName());
        assertEquals("b", ranking.get(2).getNickName());
        assertEquals(33.33f, PaperStatistics.load(501).getAvgScore(), 0.01f);
    }

    @Test
    public void resetClearsOnlyThatUsersPaper() throws Exception {
        // b's reset removes only b's answers and hand-in, so a is left alone in the ranking.
        handIn("a", 300, 1001);
        handIn("b", 100, 1001, 1004);
        Paper.reset(501);
        assertTrue(Answer.loadPaperAnswers(501).isEmpty());
        assertEquals(0, PaperInfos.load(0, 0, 0, 0, 10).getUserStatus().get(0).getStatus());
        List<RankingItemInfo> ranking = RankingItemInfo.load(501);
        assertEquals(1, ranking.size());
        assertEquals("a", ranking.get(0).getNickName());
    }

    /** Registers and logs in a user named and nicknamed name, answers the quizzes right and hands in. */
    private static void handIn(String name, int costSeconds, int... quizIds) throws Exception {
        // The nickname equals the name, so rankings can be checked by name.
        User.register(name, "abc123", name, null);
        User.login(name, "abc123");
        // Sets course 1 as current without activating it, before any answer is made.
        Course.saveCurrentCourse(1, "会计基础", "示例职业学院");
        for (int quizId : quizIds) {
            // Option 0 is the choice for each quiz, which callers rely on being right for 1001 and
            // 1004.
            submit(quizId, 501, new int[] {0});
        }
        Paper.handIn(501, costSeconds);
    }

    /**
     * Answers the quiz as the quiz screen does: checks the options of each part, then submits.
     *
     * @return the device's judgement
     */
    private static boolean submit(int quizId, int paperId, int[]... checked) throws Exception {
        Quiz quiz = Quiz.loadQuiz(quizId);
        // A fresh Answer rather than AnswerManager, so nothing carries over between calls.
        Answer answer = new Answer(quizId);
        for (int i = 0; i < checked.length; i++) {
            for (int option : checked[i]) {
                answer.getSubAnswer(quiz, quiz.getSubQuizzes().get(i)).check(option, true);
            }
        }
        answer.genActualAnswer();
        answer.submit(paperId);
        // The judgement is made on the device against the loaded quiz, after submit has sent the
        // answer for the paper.
        return answer.isRight(quiz);
    }

    private interface Call {
        void run() throws Exception;
    }

    /**
     * Only BizException counts as a refusal, and its message must match exactly. Any other
     * exception propagates and fails the test.
     */
    private static void assertRefused(String message, Call call) throws Exception {
        try {
            call.run();
            fail("not refused: " + message);
        } catch (BizException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
