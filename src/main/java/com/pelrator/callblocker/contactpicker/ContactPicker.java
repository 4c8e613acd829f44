package com.pelrator.callblocker.contactpicker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.df.callblocker.R;
import com.pelrator.callblocker.FragmentTabListener;
import com.pelrator.callblocker.SettingsSections;
import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.util.ThemeUtils;

/**
 * Picker with four tabs for choosing a number to block. A new entry goes back to the caller as the
 * "n" extra with RESULT_OK.
 */
public class ContactPicker extends Activity implements SettingsSections {

    private void setupTabs() {
        ActionBar actionBar = getActionBar();
        // All tabs swap fragments into R.id.main.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(true);

        String title = getString(R.string.call_logs);
        ActionBar.Tab tab = actionBar.newTab().setText(title)
                .setTabListener(new FragmentTabListener(R.id.main, this, title, CallLogFragment.class));
        actionBar.addTab(tab);
        // Selecting this tab makes the call log the one shown when the picker opens.
        actionBar.selectTab(tab);

        title = getString(R.string.contacts);
        tab = actionBar.newTab().setText(title)
                .setTabListener(new FragmentTabListener(R.id.main, this, title, ContactsFragment.class));
        actionBar.addTab(tab);

        title = getString(R.string.sms);
        tab = actionBar.newTab().setText(title)
                .setTabListener(new FragmentTabListener(R.id.main, this, title, SmsFragment.class));
        actionBar.addTab(tab);

        title = getString(R.string.input);
        tab = actionBar.newTab().setText(title)
                .setTabListener(new FragmentTabListener(R.id.main, this, title, CustomNumberFragment.class));
        actionBar.addTab(tab);
    }

    protected void addEntry(final String name, final String number) {
        CallDatabase database = CallDatabase.getInstance(this);

        // A number already on the list only shows a toast, and the picker stays open so another
        // can be chosen.
        if (database.isBlackListed(number)) {
            Toast.makeText(this, R.string.number_already_added, Toast.LENGTH_SHORT).show();
        } else {
            BlackListEntry entry = new BlackListEntry(name, number);
            // The reason text records when the entry was blocked, formatted from the current time.
            entry.reason = getString(R.string.block_since_,
                    DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_ABBREV_TIME));

            database.insertBlackListEntry(entry);

            Intent intent = new Intent();
            intent.putExtra("n", entry);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, so whatever theme it sets is in
        // place when the layout is inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_picker);

        setupTabs();
    }
}
