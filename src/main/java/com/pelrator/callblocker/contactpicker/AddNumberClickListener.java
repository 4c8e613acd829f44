package com.pelrator.callblocker.contactpicker;

import android.text.TextUtils;
import android.view.View;

/**
 * Adds the typed number to the block list without a name.
 */
class AddNumberClickListener implements View.OnClickListener {

    final CustomNumberFragment fragment;

    AddNumberClickListener(CustomNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String number = fragment.numberInput.getText().toString();
        // Empty input is ignored. The text is not trimmed or reformatted.
        if (!TextUtils.isEmpty(number)) {
            fragment.getPicker().addEntry(null, number);
        }
    }
}
