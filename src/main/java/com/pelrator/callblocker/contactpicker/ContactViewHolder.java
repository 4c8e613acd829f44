package com.pelrator.callblocker.contactpicker;

import android.widget.TextView;

/**
 * Cached name and number views of one contact row, kept in the row view's tag.
 */
class ContactViewHolder {

    TextView nameView;
    TextView numberView;
    final ContactsFragment owner;

    ContactViewHolder(ContactsFragment owner) {
        this.owner = owner;
    }
}
