package com.pelrator.callblocker.contactpicker;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Adds the contact suggestion the user picked.
 */
class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final CustomNumberFragment fragment;
    final ContactSuggestionAdapter adapter;

    SuggestionClickListener(CustomNumberFragment fragment, ContactSuggestionAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        if (cursor != null) {
            // The cursor is already on the clicked row. Index 5 is the display name and index 3 is
            // the number, as in CONTACT_PROJECTION.
            String name = cursor.getString(5);
            String number = cursor.getString(3);
            fragment.getPicker().addEntry(name, number);
        }
    }
}
