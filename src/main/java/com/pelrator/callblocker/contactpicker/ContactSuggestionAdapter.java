package com.pelrator.callblocker.contactpicker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.df.callblocker.R;
import com.pelrator.callblocker.SettingsSections;
import com.pelrator.callblocker.util.ContactHelper;

/**
 * Autocomplete adapter over contact phone rows. After a pick, the field shows the display name.
 */
public class ContactSuggestionAdapter extends CursorAdapter implements SettingsSections {

    private LayoutInflater inflater;
    Activity activity;
    final CustomNumberFragment fragment;

    public ContactSuggestionAdapter(CustomNumberFragment fragment, Activity activity, Cursor c) {
        super(activity, c);
        this.fragment = fragment;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public Cursor queryByName(CharSequence constraint) {
        String queryString = null;
        String[] filterParams = null;

        // A null constraint means no filter, so every phone row comes back.
        if (null != constraint) {
            // Search for the name
            // Case-insensitive prefix match. Both sides are upper-cased and "*" is appended, so
            // typing "jo" matches names starting with "JO".
            queryString = "UPPER(display_name) GLOB ?";
            filterParams = new String[]{
                    constraint.toString().toUpperCase() + "*"
            };
        }

        // Query for the filter
        return activity.getContentResolver().
                query(Phone.CONTENT_URI, CONTACT_PROJECTION, queryString,
                        filterParams,
                        "display_name asc");
    }

    public String getDisplayName(Cursor cursor) {
        return cursor.getString(5);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactSuggestionViewHolder holder = (ContactSuggestionViewHolder) view.getTag();
        // Uses the same column indexes as SuggestionClickListener: 5 is the name and 3 is the
        // number.
        String name = cursor.getString(5);
        String number = ContactHelper.formatPhoneNumber(fragment.getActivity(), cursor.getString(3));

        // With no name, the number fills the first line. Visibility is set in both branches
        // because views are recycled.
        if (TextUtils.isEmpty(name)) {
            holder.nameView.setText(number);
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(name);
            holder.numberView.setText(number);
            holder.numberView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This text replaces the field's contents after a pick, so the field shows the name rather
     * than the number.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return getDisplayName(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_2lines, null);

        ContactSuggestionViewHolder holder = new ContactSuggestionViewHolder(fragment);
        holder.nameView = view.findViewById(android.R.id.text1);
        holder.numberView = view.findViewById(android.R.id.text2);

        view.setTag(holder);
        return view;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A filter provider set from outside takes precedence over the name query.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        return queryByName(constraint);
    }
}
