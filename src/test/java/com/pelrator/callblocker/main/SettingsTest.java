/*
 * Checks the settings tab of Main, opened on tab 2, where the SettingsFragment is found with the
 * settings string as its tag. Helpers look up preferences by string resource key. They simulate a
 * click by calling the preference's click listener directly, then read the next activity the
 * application started, so each check sees the intent its click produced. Other tests change theme
 * or language in shared preferences, or seed the first start time, then check the relaunch intent
 * or build a new Main from it.
 */
package com.pelrator.callblocker.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;
import com.pelrator.callblocker.util.InfoPreference;
import com.pelrator.callblocker.util.LanguagePreference;
import com.pelrator.callblocker.util.PrefUtils;
import com.pelrator.callblocker.util.ThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings tab and its language, version, contact and rate entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Main main;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private void openSettings() throws Exception {
        main = Host.openMain(2);
        settings = (SettingsFragment) main.getFragmentManager().findFragmentByTag(main.getString(R.string.settings));
    }

    private Preference pref(int key) {
        return settings.findPreference(main.getString(key));
    }

    /**
     * Calls the listener rather than clicking a view, so a preference without a listener fails
     * here; started activities are read from the application's shadow, not from main's.
     */
    private Intent click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void prefsInflateWithSmsOptionsDisabledWithoutXposed() throws Exception {
        openSettings();
        for (int key : new int[] {R.string.key_enable_cb, R.string.key_all_calls, R.string.key_private_numbers,
                R.string.key_unknown_numbers, R.string.key_pickup_hangup, R.string.key_show_notification, R.string.key_theme}) {
            assertNotNull(pref(key));
        }
        // The two SMS blocking entries must be present but disabled, and with no first start a
        // week back the rate entry must be absent.
        assertFalse(pref(R.string.key_block_sms).isEnabled());
        assertFalse(pref(R.string.key_block_sms_keyword).isEnabled());
        assertNull(settings.findPreference("rate"));

        assertEquals(KeywordEditor.class.getName(), click(pref(R.string.key_keywords)).getComponent().getClassName());

        // The contact entry wraps an ACTION_SENDTO mailto intent in a chooser; the inner intent is
        // read from EXTRA_INTENT.
        Intent chooser = click(settings.findPreference("contact"));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com?subject=Call%20Blocker&body=", mail.getDataString());
    }

    @Test
    public void rateShowsAWeekAfterFirstStartAndOpensMarket() throws Exception {
        // A first start one week and one second in the past is just beyond the week threshold, so
        // the rate entry gets added.
        PrefUtils.putLongPref(RuntimeEnvironment.getApplication(), R.string.key_first_start,
                System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS - 1000);
        openSettings();
        Intent market = click(settings.findPreference("rate"));
        assertEquals("market://details?id=com.df.callblocker", market.getDataString());
    }

    @Test
    public void themeChangeRelaunchesMainInThatTheme() throws Exception {
        openSettings();
        // Committing the theme value must by itself make Main relaunch with
        // FLAG_ACTIVITY_CLEAR_TOP, since nothing else runs before the started intent is read.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(main.getString(R.string.key_theme), "1").commit();
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(Main.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building a fresh Main from that intent checks that the chosen theme's accent colour
        // takes effect.
        Main dark = Robolectric.buildActivity(Main.class, relaunch).setup().get();
        assertEquals(0xFFFF7043, ThemeUtils.getThemeColor(dark, R.attr.colorAccent));
    }

    @Test
    public void languageChangeRelaunchesMainInThatLanguage() throws Exception {
        openSettings();
        LanguagePreference language = (LanguagePreference) settings.findPreference("language");
        assertEquals(main.getString(R.string.default_), language.getSummary());
        CharSequence[] labels = language.getEntries();
        // Labels must be in case-insensitive ascending order; the <= 0 check allows equal
        // neighbours.
        for (int i = 1; i < labels.length; i++) {
            assertTrue(labels[i - 1].toString().compareToIgnoreCase(labels[i].toString()) <= 0);
        }
        assertTrue(java.util.Arrays.asList(labels).contains("Deutsch"));
        assertTrue(java.util.Arrays.asList(labels).contains("Português (Brazil)"));

        assertEquals(Intent.ACTION_VIEW, click(settings.findPreference("translate")).getAction());

        // Once the language key is committed, the relaunched Main must run with German resources,
        // and a new LanguagePreference built on it must show "Deutsch" as its summary.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("language", "de").commit();
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(Main.class.getName(), relaunch.getComponent().getClassName());
        Main german = Robolectric.buildActivity(Main.class, relaunch).setup().get();
        assertEquals("de", german.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Deutsch", new LanguagePreference(german).getSummary());
    }

    @Test
    public void versionShowsVersionNameAndOpensMarketOrItsTarget() throws Exception {
        openSettings();
        InfoPreference version = (InfoPreference) settings.findPreference("version");
        // The summary carries the version name, and clicking it opens the market entry.
        assertEquals("version 1.0", version.getSummary());
        assertEquals("market://details?id=com.df.callblocker", click(version).getDataString());

        // A uri attribute that is a link is opened as a uri, while one holding a class name starts
        // that activity as a component.
        InfoPreference link = new InfoPreference(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uri, "https://example.com/help").build());
        assertEquals("https://example.com/help", click(link).getDataString());
        InfoPreference component = new InfoPreference(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uri, KeywordEditor.class.getName()).build());
        assertEquals(KeywordEditor.class.getName(), click(component).getComponent().getClassName());
    }
}
