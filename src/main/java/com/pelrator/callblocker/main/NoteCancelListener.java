/*
 * Cancel button of the note dialog; it does nothing, so the entry's reason stays unchanged.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;

class NoteCancelListener implements DialogInterface.OnClickListener {
	final BlockedNumbersFragment fragment;

	NoteCancelListener(BlockedNumbersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
