/*
 * Cancel button of the keyword dialog; it does nothing, so the typed text is discarded.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;

class KeywordCancelListener implements DialogInterface.OnClickListener {
	final KeywordEditor editor;

	KeywordCancelListener(KeywordEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
