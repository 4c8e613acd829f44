/*
 * Caches the name, number and time views of one log row, stored in its tag.
 */
package com.pelrator.callblocker.main;

import android.widget.TextView;

class LogViewHolder {
    final LogCursorAdapter adapter;
    TextView nameView;
    TextView numberView;
    TextView timeView;
    
    LogViewHolder(LogCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
