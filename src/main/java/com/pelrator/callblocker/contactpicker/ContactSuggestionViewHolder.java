package com.pelrator.callblocker.contactpicker;

import android.widget.TextView;

/**
 * Cached name and number views of one suggestion row, kept in the row view's tag.
 */
class ContactSuggestionViewHolder {

    TextView nameView;
    TextView numberView;
    final CustomNumberFragment fragment;

    ContactSuggestionViewHolder(CustomNumberFragment fragment) {
        this.fragment = fragment;
    }
}
