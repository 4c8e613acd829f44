package com.pelrator.callblocker.main;

import android.widget.TextView;

/**
 * Caches the text view of one keyword row, kept in the row's tag.
 */
class KeywordViewHolder {
	final KeywordAdapter adapter;
	TextView textView;

	KeywordViewHolder(KeywordAdapter adapter) {
		this.adapter = adapter;
	}
}
