/*
 * Fills a list preference with the locale codes from the display_language_values array. Each code
 * is labelled in its own language and sorted by label, ignoring case. Both constructors run
 * loadEntries, which reads the saved language to pick the summary and sets the title, dialog title
 * and a negative button. Pressing that button opens the localization URL. The language change
 * listener also reuses parseLocale and getLanguageLabel to refresh the summary.
 */
package com.pelrator.callblocker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.df.callblocker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Creates a preference for selecting the display language.
 */
public class LanguagePreference extends ListPreference {

    private String selectedLanguage;

    public LanguagePreference(Context context) {
        super(context);
        loadEntries(context);
    }

    public LanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadEntries(context);
    }

    public static String getLanguageLabel(Context context, Locale locale) {
        // write the language name in its own locale to help the users
        // find their own language.
        String languageName = locale.getDisplayLanguage(locale);

        if (TextUtils.isEmpty(languageName)) {
            // An empty name, as for a locale with no language part, falls back to the default
            // label.
            languageName = context.getString(R.string.default_);
        }

        // The country is named in the device's default locale, not the entry's. For example, pt_BR
        // under an English default gives Português (Brazil).
        String country = locale.getDisplayCountry();
        if (!TextUtils.isEmpty(country)) {
            languageName += " (" + country + ")";
        }
        if (languageName.length() >= 1) {
            // Only the first character is upper-cased, using the default locale's case rules.
            languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1);
        }

        return languageName;
    }

    public static Locale parseLocale(String key) {
        Locale locale = null;
        // A code with underscores splits into language and country, and any third part is ignored.
        // en_US gives language en and country US. en_ gives one part, since split drops trailing
        // empty strings. A code made only of underscores splits to no parts and yields null.
        if (key.contains("_")) {
            String[] keyParts = key.split("_");
            if (keyParts.length == 1) {
                locale = new Locale(keyParts[0]);
            } else if (keyParts.length > 1) {
                locale = new Locale(keyParts[0], keyParts[1]);
            }
        } else {
            locale = new Locale(key);
        }
        return locale;
    }

    private void loadEntries(Context context) {
        selectedLanguage = LanguageUtils.getSavedLanguage(context);
        String summary = "";
        // With no saved language, the summary is the default label. A saved code that matches an
        // array entry replaces it in the loop below, while a saved code missing from the array
        // leaves the summary empty.
        if (TextUtils.isEmpty(selectedLanguage)) {
            summary = context.getString(R.string.default_);
        }
        // The negative button serves as a translate link, which onClick handles.
        setNegativeButtonText(R.string.translate);
        setTitle(R.string.language);
        setDialogTitle(R.string.language);
        String[] loc = context.getResources().getStringArray(R.array.display_language_values);
        Locale locale;
        String name;
        List<LanguageEntry> entryList = new ArrayList<LanguageEntry>();
        if (loc != null) {
            for (String key : loc) {
                locale = parseLocale(key);
                if (locale != null) {
                    name = getLanguageLabel(context, locale);
                    if (selectedLanguage != null && selectedLanguage.equals(key)) {
                        summary = name;
                    }
                    entryList.add(new LanguageEntry(key, name));
                }
            }
        }
        try {
            // The sort uses the case-insensitive comparator, not LanguageEntry's collator order.
            // If the sort throws, the entries keep the array order.
            Collections.sort(entryList, new LanguageComparator(this));
        } catch (Throwable ignore) {
        }
        int length = entryList.size();
        String[] entries = new String[length];
        String[] entryValues = new String[length];
        setSummary(summary);
        for (int i = 0; i < length; i++) {
            LanguageEntry entry = entryList.get(i);
            entries[i] = entry.displayName;
            entryValues[i] = entry.localeCode;
        }
        setEntries(entries);
        setEntryValues(entryValues);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // super.onClick runs first so ListPreference still records which button was pressed.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(
                    R.string.get_localization_url)));
            getContext().startActivity(intent);
        }
    }
}
