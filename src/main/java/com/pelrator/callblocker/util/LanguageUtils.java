package com.pelrator.callblocker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The utility class for managing the language preference. It can apply previously saved language
 * preferences.
 */
public class LanguageUtils {
    private static String translateKey = "translate";
    public static String languageKey = "language";
    // SharedPreferences holds its listeners weakly: this keeps the last bound one alive.
    private static LanguageChangeListener languageListener;

    public static String getSavedLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(languageKey, null);
    }

    /**
     * Bind the given <code>fragment</code> with the <code>listener</code>. The <code>fragment</code>
     * may have a preference with the key <code>translate</code>, and the <code>listener</code> will
     * be notified when the language preference changed.
     *
     * @param fragment The fragment to bind.
     * @param listener The callback for listening to the language preference change. It can be null.
     */
    public static void bindLanguageListener(PreferenceFragment fragment,
                                            LanguageChangeCallback listener) {

        // The translate preference is optional. Fragments without one still get the change
        // listener.
        Preference translate = fragment.findPreference(translateKey);
        if (translate != null) {
            translate.setOnPreferenceClickListener(new TranslateClickListener(fragment));
        }

        // The listener updates the summary and notifies only when a callback is given.
        languageListener = new LanguageChangeListener(listener, fragment);
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                .registerOnSharedPreferenceChangeListener(languageListener);
    }

    /**
     * Apply the language by given context. If the saved language is empty, then it won't apply
     * new locale and use the current default locale of the context.
     *
     * @param context The context to apply locale.
     */
    public static void applySavedLocale(Context context) {
        // An empty or missing saved value leaves the locale untouched.
        String lang = getSavedLanguage(context);
        if (!TextUtils.isEmpty(lang)) {
            Locale locale = null;
            // A value longer than two characters that splits into exactly two parts becomes
            // language and region, e.g. "pt_BR". Any other value is used whole as the language.
            if (lang.length() > 2) {
                // this is a language region pair
                String[] pair = lang.split("_");
                if (pair.length == 2) {
                    locale = new Locale(pair[0], pair[1]);
                } else {
                    locale = new Locale(lang);
                }
            } else {
                locale = new Locale(lang);
            }

            // The JVM default is set as well, so later Locale-dependent formatting matches the
            // resources.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        }
    }

}
