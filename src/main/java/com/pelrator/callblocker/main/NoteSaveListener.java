/*
 * Writes the note dialog's text as the entry's reason and updates the stored entry. The entry is
 * the same object held in the fragment's list, so the row shows the new reason the next time it is
 * bound.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.db.CallDatabase;

class NoteSaveListener implements DialogInterface.OnClickListener {
	final BlockedNumbersFragment fragment;
	final EditText noteInput;
	final BlackListEntry entry;

	NoteSaveListener(BlockedNumbersFragment fragment, EditText noteInput, BlackListEntry entry) {
		this.fragment = fragment;
		this.noteInput = noteInput;
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String note = noteInput.getText().toString();
		entry.reason = note;
		CallDatabase.getInstance(fragment.getActivity()).updateBlackListEntry(entry);
	}
}
