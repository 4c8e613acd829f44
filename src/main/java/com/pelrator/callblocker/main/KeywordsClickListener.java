/*
 * Opens the KeywordEditor activity when the keywords preference is clicked, and returns true so
 * the click counts as handled.
 */
package com.pelrator.callblocker.main;

import android.content.Intent;
import android.preference.Preference;

class KeywordsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    KeywordsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(fragment.getActivity(), KeywordEditor.class));
        return true;
    }
}
