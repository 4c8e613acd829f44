/*
 * Adapts a list of SmsEntry items to rows built from the item_3lines layout, reusing each row's
 * SmsViewHolder to avoid repeated view lookups. getView formats the entry's number through
 * ContactHelper with the owning SmsFragment's activity. It shows the name above the number when a
 * name exists, otherwise the number alone, and always fills the third line with the detail text.
 */
package com.pelrator.callblocker.contactpicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.ContactHelper;

import java.util.ArrayList;

/**
 * Shows SmsEntry items as three-line rows. The owning fragment supplies the activity used to
 * format each number.
 */
class SmsAdapter extends ArrayAdapter<SmsEntry> {
	final SmsFragment owner;
	public SmsAdapter(SmsFragment owner, Context context, ArrayList<SmsEntry> items) {
        super(context, 0, items);
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    private LayoutInflater inflater;
    private ArrayList<SmsEntry> items;

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        SmsViewHolder holder;

        // A new row is inflated only when no recycled view is passed in; the holder is stored as
        // the tag so later calls can reuse its TextViews.
        if (row == null) {
            row = inflater.inflate(R.layout.item_3lines, null);
            holder = new SmsViewHolder(this);
            holder.title = row.findViewById(android.R.id.text1);
            holder.subtitle = row.findViewById(android.R.id.text2);
            holder.detail = row.findViewById(R.id.text3);
            row.setTag(holder);
        }
        else {
            holder = (SmsViewHolder) row.getTag();
            }

        SmsEntry e = items.get(position);
        String num = ContactHelper.formatPhoneNumber(owner.getActivity(),e.number);
        // With a null or empty name the formatted number becomes the title and the subtitle is
        // hidden; the other branch must set VISIBLE again because a recycled row may have been
        // hidden.
        if (TextUtils.isEmpty(e.name)) {
            holder.title.setText(num);
            holder.subtitle.setVisibility(View.GONE);
        }
        else {
            holder.title.setText(e.name);
            holder.subtitle.setText(num);
            holder.subtitle.setVisibility(View.VISIBLE);
        }
        holder.detail.setText(e.detail);
        return row;
    }
}
