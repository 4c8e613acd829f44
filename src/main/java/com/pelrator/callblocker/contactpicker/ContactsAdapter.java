package com.pelrator.callblocker.contactpicker;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.ContactHelper;

/**
 * Cursor adapter for the contacts tab. Columns follow the ContactsLoader projection.
 */
public class ContactsAdapter extends CursorAdapter implements SectionIndexer {

    private AlphabetIndexer indexer;
    private LayoutInflater inflater;
    final ContactsFragment owner;

    public ContactsAdapter(ContactsFragment owner, Context context, Cursor c) {
        super(context, c);
        this.owner = owner;

        indexer = new AlphabetIndexer(c, 1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Index 1 is the display name and index 2 is the number.
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        String name = cursor.getString(1);
        String number = ContactHelper.formatPhoneNumber(owner.getActivity(), cursor.getString(2));

        // With no name, the number fills the first line. Visibility is set in both branches
        // because recycled views keep their last state.
        if (TextUtils.isEmpty(name)) {
            holder.nameView.setText(number);
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(name);
            holder.numberView.setText(number);
            holder.numberView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_2lines, null);

        ContactViewHolder holder = new ContactViewHolder(owner);
        holder.nameView = view.findViewById(android.R.id.text1);
        holder.numberView = view.findViewById(android.R.id.text2);

        view.setTag(holder);
        return view;
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }
}
