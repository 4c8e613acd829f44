package com.pelrator.callblocker.contactpicker;

import android.widget.TextView;

/**
 * Cached views of one call log row, kept in the row view's tag.
 */
class CallLogViewHolder {

    TextView nameView;
    TextView numberView;
    public TextView dateView;
    final CallLogAdapter owner;

    CallLogViewHolder(CallLogAdapter owner) {
        this.owner = owner;
    }
}
