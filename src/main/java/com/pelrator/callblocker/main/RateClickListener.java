/*
 * On a preference click, opens the market listing for this app's own package, taking both the
 * context and the package name from the fragment's activity.
 */
package com.pelrator.callblocker.main;

import android.preference.Preference;

import com.pelrator.callblocker.util.LinkUtils;

/**
 * Opens the app's page in the market app.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LinkUtils.openMarketApp(fragment.getActivity(), fragment.getActivity().getPackageName());
        // Returning true marks the click as handled.
        return true;
    }
}
