/*
 * Binds rows of the call-log cursor from CallDatabase to item_log views: newView inflates a row
 * and caches its three text views in a holder, and bindView fills them from the current cursor
 * row. Callers with no name show the formatted number in place of a name.
 */
package com.pelrator.callblocker.main;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.ContactHelper;

public class LogCursorAdapter extends CursorAdapter {

    final LogsFragment fragment;
    private LayoutInflater inflater;
    private final Context context;

    public LogCursorAdapter(LogsFragment fragment, Context context, Cursor c) {
        super(context, c);
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LogViewHolder holder = (LogViewHolder) view.getTag();
        // Columns are read by index: 1 is the timestamp, 2 the name, 3 the number, so this order
        // must match the log query.
        String name = cursor.getString(2);

        String formattedNumber = ContactHelper.formatPhoneNumber(fragment.getActivity(), cursor.getString(3));
        if (TextUtils.isEmpty(name)) {
            holder.nameView.setText(formattedNumber);
            // The second line is cleared rather than left alone because the row may be recycled
            // from an entry that had a name.
            holder.numberView.setText("");
        } else {
            holder.nameView.setText(name);
            holder.numberView.setText(formattedNumber);
        }

        long timestamp = cursor.getLong(1);
        holder.timeView.setText(ContactHelper.getRelativeTime(this.context, timestamp));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_log, null);
        LogViewHolder holder = new LogViewHolder(this);
        holder.nameView = v.findViewById(android.R.id.text1);
        holder.numberView = v.findViewById(android.R.id.text2);
        holder.timeView = v.findViewById(R.id.text3);
        v.setTag(holder);
        return v;
    }
}
