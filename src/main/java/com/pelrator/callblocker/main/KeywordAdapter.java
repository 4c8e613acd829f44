/*
 * Renders each keyword as a single line of text using the platform's simple_list_item_1 layout.
 * Recycled rows reuse the holder from the view tag, so only the text is rebound for each position.
 */
package com.pelrator.callblocker.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrator.callblocker.db.Keyword;

import java.util.ArrayList;

class KeywordAdapter extends ArrayAdapter<Keyword> {
	final KeywordEditor editor;
	private final LayoutInflater inflater;
	private final ArrayList<Keyword> keywords;

	public KeywordAdapter(KeywordEditor editor, Context context, ArrayList<Keyword> keywords) {
		super(context, 0, keywords);
		this.editor = editor;
		this.keywords = keywords;
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder;

		if (convertView == null) {
			View v = inflater.inflate(android.R.layout.simple_list_item_1, null);
			holder = new KeywordViewHolder(this);
			// The cast holds because the root of simple_list_item_1 is a TextView; a layout with a
			// wrapping view would fail here.
			holder.textView = (TextView) v;
			v.setTag(holder);
			convertView = v;
		} else {
			holder = (KeywordViewHolder) convertView.getTag();
		}

		Keyword k = keywords.get(position);
		holder.textView.setText(k.name);

		return convertView;
	}
}
