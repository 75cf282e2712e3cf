/*
 * Drives the quiz note screen from a practice quiz, using PracticeSteps taps and AppHost to run
 * the looper. It checks the note another learner left on quiz 1001. It then writes, submits and
 * reloads the user's own note, and at the end logs in as a second account to find that note under
 * the first user's nickname. The steps share app and account state, so each later check depends on
 * the note submitted before it.
 */
package com.nd.up91.view.quiz;

import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.up91.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the notes of the quiz shown: others' notes (xiaoli's on 1001), and the user's own, which
 * is written, submitted, found again and read by the others.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizNoteTest {

    @Test
    public void writesAnOwnNoteAndReadsOthersNotes() {
        // practise(0, 0) opens the first quiz of the first practice, which the intent check below
        // expects to be quiz 1001.
        Activity quiz = practise(0, 0);
        tap(quiz.findViewById(R.id.btn_quiz_note));
        Activity note = AppHost.follow(quiz);
        assertEquals(1001, note.getIntent().getIntExtra("quiz_id", 0));
        ListView others = (ListView) note.findViewById(R.id.lv_quiz_notes);
        waitForRows(others, 1);
        assertEquals(1, others.getAdapter().getCount());
        assertEquals("李同学", text(others.getChildAt(0).findViewById(R.id.tv_quiz_note_name)));
        assertEquals("核算和监督是两项基本职能，要记牢。", text(others.getChildAt(0).findViewById(R.id.tv_quiz_note_content)));

        // Tapping the header's right text while the input is empty must be refused with a toast.
        tap(note.findViewById(R.id.tv_header_right));
        assertEquals("请填写笔记内容再提交", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_quiz_note_input)).setText("核算、监督");
        // The counter shows characters typed against the limit of 200: the five characters just
        // set give 5/200.
        assertEquals("5/200", text(note, R.id.tv_quiz_note_word_left));
        tap(note.findViewById(R.id.tv_header_right));
        // Submission finishes asynchronously, so the looper is run until the success toast appears
        // rather than asserted at once.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "笔记已提交".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // A fresh note screen started with the same intent must refill the input with the saved
        // note once it loads.
        final Activity again = AppHost.start(QuizNoteActivity.class, note.getIntent());
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "核算、监督".equals(text(again, R.id.et_quiz_note_input));
            }
        });

        // Logging in another account at the domain level makes the next screen load notes for that
        // account, which now sees the first user's note among others' notes.
        User.login("xiaoli", "654321");
        Activity hers = AppHost.start(QuizNoteActivity.class, note.getIntent());
        ListView mine = (ListView) hers.findViewById(R.id.lv_quiz_notes);
        waitForRows(mine, 1);
        assertEquals("演示学员", text(mine.getChildAt(0).findViewById(R.id.tv_quiz_note_name)));
        assertEquals("核算、监督", text(mine.getChildAt(0).findViewById(R.id.tv_quiz_note_content)));
    }
}
