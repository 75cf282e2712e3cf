/*
 * Shows other users' notes for one quiz in a list. onCreateView first builds the list and its
 * adapter. A caller then uses loadNotes, which starts a loader keyed by the quiz id.
 * onCreateLoader hands that id to a NotesLoader that fetches the notes, and onLoadFinished puts
 * the result into the adapter and ends the NOTE_LOADING timing event. NoteAdapter draws each Note
 * as its content, nickname and creation date.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.common.android.helper.TimeDuration;
import com.up91.android.domain.Note;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class QuizNoteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Note>> {

	private static final String QUIZ_ID = "QUIZ_ID";

	private ListView mLVNotes;
	private NoteAdapter mNotesAdapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quiz_note_list, container, false);

		mLVNotes = ((ListView) v.findViewById(R.id.lv_quiz_notes));
		// Starts with no list; onLoadFinished supplies one later.
		mNotesAdapter = new NoteAdapter(getActivity(), null);
		mLVNotes.setAdapter(mNotesAdapter);

		return v;
	}

	void loadNotes(int quizId) {
		final Bundle args = new Bundle();
		args.putInt(QUIZ_ID, quizId);
		// The quiz id doubles as the loader id, so a second call for the same quiz reuses the
		// existing loader instead of fetching again, while a new quiz id starts a separate loader.
		// This must run after onCreateView, since onCreateLoader and onLoadFinished use the list
		// view and adapter made there.
		getLoaderManager().initLoader(quizId, args, this);
	}

	@Override
	public Loader<List<Note>> onCreateLoader(int id, Bundle args) {
		NotesLoader loader = new NotesLoader(getActivity(), mLVNotes);
		loader.setQuizId(args.getInt(QUIZ_ID));
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Note>> loader, List<Note> notes) {
		mNotesAdapter.setData(notes);
		// The notify makes the list query the adapter again so the new rows are drawn.
		mNotesAdapter.notifyDataSetChanged();
		TimeDuration.onEventEnd(getActivity(), "NOTE_LOADING");
	}

	@Override
	public void onLoaderReset(Loader<List<Note>> loader) {
	}

	private static class NoteAdapter extends SimpleListAdapter<Note> {

		private SimpleDateFormat formattor = new SimpleDateFormat("yyyy-MM-dd");

		public NoteAdapter(Context context, List<Note> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder;
			// A recycled row already carries its ViewHoder in its tag, so the three findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.quiz_note_list_item, null);
				holder = new ViewHoder();
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_quiz_note_content);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_quiz_note_name);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_quiz_note_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoder) convertView.getTag();
			}

			Note note = getData().get(position);
			holder.tvContent.setText(note.getContent());
			holder.tvName.setText(note.getNickName());
			// Creation time is printed as year-month-day only, dropping the time of day.
			holder.tvDate.setText(formattor.format(note.getCreateTime()));
			return convertView;
		}

		private class ViewHoder {
			TextView tvContent;
			TextView tvName;
			TextView tvDate;
		}

	}

	private static class NotesLoader extends SimpleLoader<List<Note>> {

		private int quizId;

		public NotesLoader(Context context, View view) {
			super(context, view);
		}

		public void setQuizId(int quizId) {
			this.quizId = quizId;
		}

		@Override
		protected List<Note> loadData() throws Exception {
			return Note.listOthersNotes(quizId, -1);
		}

	}
}
