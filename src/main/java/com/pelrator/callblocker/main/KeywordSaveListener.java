/*
 * Saves the keyword dialog's text when OK is pressed: a non-negative position updates that
 * keyword, -1 inserts a new one, and then the editor reloads from the database.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.db.Keyword;

class KeywordSaveListener implements DialogInterface.OnClickListener {
	final KeywordEditor editor;
	final EditText input;
	final int position;

	KeywordSaveListener(KeywordEditor editor, EditText inp, int pos) {
		this.editor = editor;
		this.input = inp;
		this.position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String str = input.getText().toString();
		// The text is stored as typed, with no trimming or check for empty input.
		if (position >= 0) {
			Keyword keyword = editor.keywords.get(position);
			keyword.name = str;
			CallDatabase.getInstance(editor).updateKeyword(keyword);
		} else {
			Keyword k = new Keyword();
			k.name = str;
			CallDatabase.getInstance(editor).insertKeyword(k);
		}
		editor.loadKeywords();
	}
}
