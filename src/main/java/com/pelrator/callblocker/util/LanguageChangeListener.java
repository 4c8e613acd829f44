/*
 * Reacts to changes of the language key, but only when a callback was given. It reloads the saved
 * language code, parses it into a locale and writes that locale's label as the summary of the
 * fragment's language preference. It then passes the raw saved code to the callback.
 */
package com.pelrator.callblocker.util;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.util.Locale;

final class LanguageChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LanguageChangeCallback callback;
    final PreferenceFragment fragment;

    LanguageChangeListener(LanguageChangeCallback callback, PreferenceFragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (LanguageUtils.languageKey.equals(key) && callback != null) {
            String lang = LanguageUtils.getSavedLanguage(fragment.getActivity());
            Locale locale = LanguagePreference.parseLocale(lang);
            String languageName = LanguagePreference.getLanguageLabel(fragment.getActivity(), locale);
            // The bound fragment must hold a preference under the language key for this summary
            // update to work.
            Preference lp = fragment.findPreference(LanguageUtils.languageKey);
            lp.setSummary(languageName);
            callback.onLanguageChanged(lang);
        }
    }
}
