/*
 * Caches the three TextViews of one inflated SmsAdapter row.
 */
package com.pelrator.callblocker.contactpicker;

import android.widget.TextView;

class SmsViewHolder {
	final SmsAdapter owner;

	SmsViewHolder(SmsAdapter owner) {
		this.owner = owner;
	} 

    TextView title;
    TextView subtitle;
    TextView detail;
}
