/*
 * Screen for writing and listing notes on one quiz, made of a header, a note list fragment and a
 * note submit fragment declared in the layout. Through the BaseActivity hooks, the layout is set,
 * then the fragments are looked up and the quiz id is read from the intent, and then the note and
 * the list are loaded. The header's right-hand text submits the note. onClick and onAfterCreate
 * depend on the fragments and id set in setFieldValues.
 */
package com.nd.up91.view.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.umeng.analytics.MobclickAgent;

public class QuizNoteActivity extends BaseActivity implements View.OnClickListener{

    private CustomHeaderFragment mFgHeader;
    private QuizNoteListFragment mFgNoteList;
    private QuizNoteSubmitFragment mFgNoteSubmit;
    
    private int mQuizId;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quiz_note);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setFieldValues() {
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.fg_header);
        mFgHeader.setCenterText(R.string.quiz_note_title);
        
        mFgNoteList = (QuizNoteListFragment) getSupportFragmentManager().findFragmentById(R.id.fg_quiz_note_list);
        mFgNoteSubmit = (QuizNoteSubmitFragment) getSupportFragmentManager().findFragmentById(R.id.fg_quiz_note_submit);
        
        // Inflating into the header's right root attaches the view there; the text view is then
        // found inside that root.
        TextView tvHeaderRight = (TextView) getLayoutInflater().inflate(R.layout.customheader_right, mFgHeader.getRightRoot()).findViewById(R.id.tv_header_right);
        tvHeaderRight.setText(R.string.quiz_note_submit);
        tvHeaderRight.setOnClickListener(this);
            
        Intent intent = getIntent();
        // A missing "quiz_id" extra leaves -1, which is passed on unchanged to the fragments.
        mQuizId = intent.getIntExtra("quiz_id", -1);
    }
    
    @Override
    public void onClick(View v) {
        // The analytics event is recorded on every tap, before the submit fragment handles the
        // note.
        MobclickAgent.onEvent(this, "QUIZ_NOTE_COMMIT");
        mFgNoteSubmit.submit(mQuizId);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        mFgNoteSubmit.loadNote(mQuizId);
        mFgNoteList.loadNotes(mQuizId);
    }
}
