/*
 * Forwards preference clicks to InfoPreference.handleClick. Any Throwable, such as a failed
 * activity start, is caught and printed, and the click is then reported as unhandled.
 */
package com.pelrator.callblocker.util;

import android.preference.Preference;

class InfoPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final InfoPreference infoPreference;

    InfoPreferenceClickListener(InfoPreference infoPreference) {
        this.infoPreference = infoPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            return infoPreference.handleClick(preference);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
