/*
 * Opens the contact picker when the add button is tapped, launching it from the fragment so the
 * result comes back to that fragment's onActivityResult.
 */
package com.pelrator.callblocker.main;

import android.content.Intent;
import android.view.View;

import com.pelrator.callblocker.contactpicker.ContactPicker;

class AddNumberClickListener implements View.OnClickListener {
	final BlockedNumbersFragment fragment;

	AddNumberClickListener(BlockedNumbersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ContactPicker.class);
		// Request code 100 must match the check in BlockedNumbersFragment.onActivityResult.
		fragment.startActivityForResult(intent, 100);
	}
}
