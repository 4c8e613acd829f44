/*
 * Handles a click on the contact entry in settings. It builds a mailto URI from the feedback
 * address, with the app name as the subject, and offers it through a chooser of email apps.
 */
package com.pelrator.callblocker.main;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.df.callblocker.R;

class ContactClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ContactClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String uri = "mailto:" + fragment.getString(R.string.feedback_email) + "?subject="
                + fragment.getString(R.string.app_name) + "&body=";
        // Spaces, such as any in the app name, are encoded as %20 so that Uri.parse keeps the
        // subject whole.
        uri = uri.replace(" ", "%20");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        fragment.startActivity(Intent.createChooser(emailIntent,
                fragment.getString(R.string.contact_dev)));
        return true;
    }
}
