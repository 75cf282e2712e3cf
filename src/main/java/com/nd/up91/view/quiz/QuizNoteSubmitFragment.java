/*
 * Lets the user write a note of up to 200 characters for a quiz and submit it. onCreateView sets
 * up the input with its length cap and a character counter that afterTextChanged keeps current.
 * loadNote fills the input with the user's existing note through a MyNoteLoader. submit sends the
 * trimmed text as a new Note through SubmitNoteTask, which reports the outcome in a toast.
 * onCreateView must run before loadNote or submit, since both use the input field.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.android.domain.Note;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.helper.ToastHelper;

public class QuizNoteSubmitFragment extends Fragment implements TextWatcher, LoaderManager.LoaderCallbacks<Note> {

	private static final String QUIZ_ID = "QUIZ_ID";

	private EditText mETNoteContent;
	private TextView mTVWordLeft;

	/**
	 * Shows characters typed, not characters left: 35 characters give 35/200.
	 */
	private String mLeftWordPattern = "%d/200";

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quiz_note_submit, container, false);

		mETNoteContent = (EditText) v.findViewById(R.id.et_quiz_note_input);
		// The cap also applies to text put in by setText, such as a loaded note.
		mETNoteContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		mETNoteContent.addTextChangedListener(this);

		mTVWordLeft = (TextView) v.findViewById(R.id.tv_quiz_note_word_left);
		mTVWordLeft.setText(String.format(mLeftWordPattern, 0));
		
		return v;
	}

	public void submit(int quizId) {
		String noteContent = mETNoteContent.getText().toString().trim();
		if (TextUtils.isEmpty(noteContent)) {
			ToastHelper.toast(getActivity(), "请填写笔记内容再提交");
		} else {
			// Whitespace-only text was already rejected by the check above. The host activity must
			// implement ILoading, or this cast fails.
			new SubmitNoteTask((ILoading) getActivity()).execute(new Note(quizId, noteContent));
		}
	}

	public void loadNote(int quizId) {
		final Bundle args = new Bundle();
		args.putInt(QUIZ_ID, quizId);
		// The negated quiz id is the loader id, so each quiz gets its own loader and a repeated
		// call for the same quiz reuses the loaded result.
		getLoaderManager().initLoader(-quizId, args, this);
	}

	@Override
	public Loader<Note> onCreateLoader(int id, Bundle args) {
		MyNoteLoader loader = new MyNoteLoader(getActivity(), mETNoteContent);
		loader.setQuizId(args.getInt(QUIZ_ID));
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Note> loader, Note data) {
		// With no saved note the input is left as it is; otherwise setText also fires
		// afterTextChanged, so the counter follows the loaded text.
		if (data != null)
			mETNoteContent.setText(data.getContent());
	}

	@Override
	public void onLoaderReset(Loader<Note> loader) {
	}

	private class SubmitNoteTask extends SimpleAsyncTask<Note, Void, Boolean> {

		public SubmitNoteTask(ILoading activity) {
			super(activity);
		}

		@Override
		protected Boolean onLoad(Note... params) throws Exception {
			Note note = params[0];
			return note.submit();
		}

		@Override
		protected void onUI(Boolean isSucc) {
			// The Boolean returned by note.submit picks the success or failure message.
			ToastHelper.toast(getContext(), isSucc ? "笔记已提交" : "笔记提交失败");
		}

	}

	private static class MyNoteLoader extends SimpleLoader<Note> {

		private int quizId;

		public MyNoteLoader(Context context, View view) {
			super(context, view);
		}

		public void setQuizId(int quizId) {
			this.quizId = quizId;
		}

		@Override
		protected Note loadData() throws Exception {
			return Note.getMyNote(quizId);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mTVWordLeft.setText(String.format(mLeftWordPattern, s.length()));
	}
}
