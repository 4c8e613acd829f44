/*
 * Builds one list row per blocked-number entry, showing the contact name over the formatted
 * number, or only the number when no name is known, plus an optional reason line. It reads from
 * the same ArrayList the fragment holds, so the fragment's adds and removes appear after
 * notifyDataSetChanged.
 */
package com.pelrator.callblocker.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.df.callblocker.R;
import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.util.ContactHelper;

import java.util.ArrayList;

class BlackListAdapter extends ArrayAdapter<BlackListEntry> {
	final BlockedNumbersFragment fragment;
	private LayoutInflater inflater;
	private ArrayList<BlackListEntry> entries;

	public BlackListAdapter(BlockedNumbersFragment fragment, Context ctx, ArrayList<BlackListEntry> entries) {
		super(ctx, 0, entries);

		this.fragment = fragment;
		inflater = LayoutInflater.from(ctx);
		this.entries = entries;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BlackListViewHolder holder;

		// A row is inflated only when no recycled view is offered; the holder kept in the tag
		// saves the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_number, null);
			holder = new BlackListViewHolder(this);
			holder.nameView = convertView.findViewById(R.id.name);
			holder.numberView = convertView.findViewById(R.id.number);
			holder.reasonView = convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
		}

		BlackListEntry entry = this.entries.get(position);

		String formattedNumber = ContactHelper.formatPhoneNumber(fragment.getActivity(), entry.number);
		
		// Both branches set visibility explicitly because a recycled row may still carry the other
		// state from a previous entry.
		if (TextUtils.isEmpty(entry.name)) {
			holder.nameView.setText(formattedNumber);
			holder.numberView.setVisibility(View.GONE);
		} else {
			holder.nameView.setText(entry.name);
			holder.numberView.setText(formattedNumber);
			holder.numberView.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(entry.reason)) {
			holder.reasonView.setVisibility(View.GONE);
		} else {
			holder.reasonView.setText(entry.reason);
			holder.reasonView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
