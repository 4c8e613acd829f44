package com.pelrator.callblocker.contactpicker;

import android.widget.TextView;

/**
 * Holds a row's three text views so getView does not look them up again on every bind.
 */
class ContactViewHolder2 {
	final ContactAdapter owner;

	ContactViewHolder2(ContactAdapter $owner) {
		owner = $owner;
	} 

    TextView title;
    TextView subtitle;
    TextView detail;
}
