/*
 * Builds the settings screen from the pref XML and attaches click listeners for the keywords,
 * contact and rate entries. It enables the SMS blocking options only when the Xposed module
 * reports active on KitKat or later. While resumed, it listens to default shared preference
 * changes and restarts the main activity when the language or theme key changes. Registering in
 * onResume and unregistering in onPause keep that listener paired with the visible lifecycle.
 */
package com.pelrator.callblocker.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.LanguageUtils;
import com.pelrator.callblocker.util.PrefUtils;
import com.pelrator.xposed.ModConst;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * CLEAR_TOP drops any activities above an existing Main instance, and NEW_TASK lets the start
     * work from a context that is not an activity.
     */
    public void openMainActivity(Context activity) {
        Intent intent = new Intent(activity, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved locale is applied before super.onCreate and before the preferences are
        // inflated, so their titles load in the chosen language.
        LanguageUtils.applySavedLocale(getActivity());
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);
        LanguageUtils.bindLanguageListener(this, null);

        if (ModConst.isXposedActive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findPreference(getString(R.string.key_block_sms)).setEnabled(true);
            findPreference(getString(R.string.key_block_sms_keyword)).setEnabled(true);
        }

        findPreference(getString(R.string.key_keywords)).setOnPreferenceClickListener(
                new KeywordsClickListener(this));

        findPreference("contact").setOnPreferenceClickListener(
                new ContactClickListener(this));

        // The rate entry shows only once more than a week has passed since the first-start time.
        // With no stored time the default of 0 makes the difference equal to the full current
        // time, so the entry shows.
        if (System.currentTimeMillis() - PrefUtils.getLongPref(getActivity(), R.string.key_first_start, 0) > DateUtils.WEEK_IN_MILLIS) {
            findPreference("rate").setOnPreferenceClickListener(new RateClickListener(this));
        } else {
            ((PreferenceCategory) findPreference("info")).removePreference(findPreference("rate"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (LanguageUtils.languageKey.equals(key)) {
            openMainActivity(getActivity());
        } else if (getString(R.string.key_theme).equals(key)) {
            openMainActivity(getActivity());
        }
    }
}
