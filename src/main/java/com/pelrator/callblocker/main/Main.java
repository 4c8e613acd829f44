/*
 * Entry activity: applies the saved theme and locale, starts the background init task, and builds
 * three action-bar tabs that swap the blocked-numbers, logs and settings fragments into R.id.main.
 * It also dismisses notification 1001 and records the first launch time once.
 */
package com.pelrator.callblocker.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.df.callblocker.R;
import com.pelrator.callblocker.FragmentTabListener;
import com.pelrator.callblocker.SettingsSections;
import com.pelrator.callblocker.util.LanguageUtils;
import com.pelrator.callblocker.util.PrefUtils;
import com.pelrator.callblocker.util.ThemeUtils;
import com.pelrator.xposed.ModConst;

public class Main extends Activity implements SettingsSections {

	private void setupTabs() {
		final ActionBar ab = getActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ab.setDisplayShowTitleEnabled(true);

		String titleBlockNumbers = getString(R.string.block_numbers);
		ActionBar.Tab tabNumbers = ab.newTab().setText(titleBlockNumbers).setTabListener(new FragmentTabListener(R.id.main, this, titleBlockNumbers, BlockedNumbersFragment.class));
		
		String titleLogs = getString(R.string.logs);
		ab.addTab(tabNumbers);
		// The blocked-numbers tab is selected as soon as it is added, so it shows first, before
		// the other tabs exist.
		ab.selectTab(tabNumbers);
		ab.addTab(ab.newTab().setText(titleLogs).setTabListener(new FragmentTabListener(R.id.main, this, titleLogs, LogsFragment.class)));

		String titleSettings = getString(R.string.settings);
		ab.addTab(ab.newTab().setText(titleSettings).setTabListener(new FragmentTabListener(R.id.main, this, titleSettings, SettingsFragment.class)));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and locale are applied before super.onCreate and setContentView so the inflated
		// views use them.
		ThemeUtils.applyTheme(this);
		LanguageUtils.applySavedLocale(this);
		// The thread-pool executor lets this task run alongside other AsyncTasks instead of
		// queuing on the default serial executor.
		new BackgroundInitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Log.e("Main", "xposed: " + ModConst.isXposedActive());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1001);

		setupTabs();

		long firstRun = PrefUtils.getLongPref(this, R.string.key_first_start, 0L);
		// A stored 0 means no first-start time yet; later launches keep the first value.
		if (firstRun == 0L) {
			PrefUtils.putLongPref(this, R.string.key_first_start, System.currentTimeMillis());
		}
	}
}
