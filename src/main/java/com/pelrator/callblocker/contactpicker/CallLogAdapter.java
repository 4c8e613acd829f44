package com.pelrator.callblocker.contactpicker;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.ContactHelper;

import java.util.ArrayList;

/**
 * Adapter over the loader's list, with one holder cached in each row view's tag.
 */
class CallLogAdapter extends ArrayAdapter<CallLogEntry> {

    private ArrayList<CallLogEntry> entries;
    private LayoutInflater inflater;
    final CallLogFragment owner;

    public CallLogAdapter(CallLogFragment owner, Context context, final ArrayList<CallLogEntry> entries) {
        super(context, 0, entries);
        this.owner = owner;
        inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogViewHolder holder;
        // A holder is made once per inflated view and reused through the tag when the view is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_3lines, null);
            holder = new CallLogViewHolder(this);
            holder.nameView = convertView.findViewById(android.R.id.text1);
            holder.numberView = convertView.findViewById(android.R.id.text2);
            holder.dateView = convertView.findViewById(R.id.text3);

            convertView.setTag(holder);
        } else {
            holder = (CallLogViewHolder) convertView.getTag();
        }

        CallLogEntry entry = entries.get(position);
        String number = ContactHelper.formatPhoneNumber(owner.getActivity(), entry.number);
        // With no name, the formatted number fills the first line and the second line is hidden.
        // Visibility is set in both branches because a recycled view keeps its last state.
        if (TextUtils.isEmpty(entry.name)) {
            holder.nameView.setText(number);
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(entry.name);
            holder.numberView.setText(number);
            holder.numberView.setVisibility(View.VISIBLE);
        }

        // The date is shown as a time relative to now.
        holder.dateView.setText(ContactHelper.getRelativeTime(owner.getActivity(), entry.date));

        // The icon on the date line shows the call direction.
        switch (entry.type) {
            case Calls.INCOMING_TYPE:
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_incoming_holo_dark, 0, 0, 0);
                break;
            case Calls.MISSED_TYPE:
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_missed_holo_dark, 0, 0, 0);
                break;
            case Calls.OUTGOING_TYPE:
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_outgoing_holo_dark, 0, 0, 0);
                break;
            default:
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        return convertView;
    }
}
