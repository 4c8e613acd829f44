/*
 * On a preference click, opens the URL held in the get_localization_url string resource through
 * LinkUtils, with the fragment's activity as context.
 */
package com.pelrator.callblocker.util;

import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.df.callblocker.R;

/**
 * Opens the localization page.
 */
class TranslateClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceFragment fragment;

    TranslateClickListener(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment must be attached, since both getActivity and getString need its activity.
        LinkUtils.openUrl(fragment.getActivity(), fragment.getString(R.string.get_localization_url));
        return true;
    }
}
