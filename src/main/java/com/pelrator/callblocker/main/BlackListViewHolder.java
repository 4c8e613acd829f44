/*
 * Caches the three text views of one blocked-number row, stored in the row's tag.
 */
package com.pelrator.callblocker.main;

import android.widget.TextView;

class BlackListViewHolder {
	final BlackListAdapter adapter;
	TextView nameView;
	TextView numberView;
	TextView reasonView;

	BlackListViewHolder(BlackListAdapter adapter) {
		this.adapter = adapter;
	}
}
