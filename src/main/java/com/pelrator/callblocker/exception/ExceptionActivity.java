/*
 * Shows a crash screen and lets the user send a crash report by email. startErrorActivity turns a
 * Throwable into its class simple name and printed stack trace, passes both as intent extras and
 * starts this activity, and onCreate reads them back. Pressing the report button builds a subject,
 * plus a body with device and app details, hands both to sendEmail and closes the screen.
 */
package com.pelrator.callblocker.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.LanguageUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionActivity extends Activity implements View.OnClickListener {
	private String	exceptionName;
	private String	stackTrace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_exception);
		// The extra keys must match those written in startErrorActivity; either value is null if
		// the activity is started without them.
		exceptionName = getIntent().getStringExtra("EXCEPTION");
		stackTrace = getIntent().getStringExtra("STACKTRACE");
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	private String buildDeviceInfo() {
		StringBuilder ret = new StringBuilder();
		ret.append("Manufactor: " + android.os.Build.MANUFACTURER).append("\n");
		ret.append("Model: " + android.os.Build.MODEL).append("\n");
		ret.append("Android version: " + android.os.Build.VERSION.RELEASE).append("\n");
		String lang = LanguageUtils.getSavedLanguage(getApplicationContext());
		ret.append("Langcode: " + lang).append("\n");
		return ret.toString();
	}

	/**
	 * Produces two lines, "Application: <app name> <version>" and "Package: <package name>".
	 */
	private String buildAppInfo(Context context) {
		StringBuilder ret = new StringBuilder();
		String appName = "Application: " + context.getString(R.string.app_name);
		String appVersion = getVersionName(context.getPackageName(), context);
		String packageName = "Package: " + context.getPackageName();
		ret.append(appName).append(" ").append(appVersion).append("\n").append(packageName);
		return ret.toString();
	}

	private String buildReport(String stackTrace) {
		return String.format("INFORMATION:\n%s\n%s\n\n\nEXCEPTION DETAILS:\n%s", buildDeviceInfo(), buildAppInfo(this), stackTrace);
	}

	/**
	 * Reads versionName for the context's own package; any lookup failure returns an empty string.
	 */
	public static String getVersionName(String packageName, Context context) {
		String ret = "";
		try {
			ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return ret;
	}

	public static void sendEmail(Context context, String to, String subject, String report) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, report);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Any failure, such as no app handling the send intent, is printed and swallowed so
			// the caller can go on to finish.
			context.startActivity(sendIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void reportCrash(Context context, Throwable e) {
		startErrorActivity(context, e, false);
	}

	public static void startErrorActivity(Context context, Throwable e, boolean fatal) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Prints the full stack trace, causes included, into a string for the STACKTRACE extra.
		e.printStackTrace(pw);
		String stacktrace = sw.toString();

		Intent intent = new Intent(context, ExceptionActivity.class);
		// NEW_TASK is needed because the context may be an Application rather than an Activity, as
		// when CrashHandler calls reportCrash.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXCEPTION", e.getClass().getSimpleName());
		intent.putExtra("STACKTRACE", stacktrace);

		context.startActivity(intent);
	}

	private String buildSubject(String exceptionName) {
		// For a NullPointerException this gives "[<app name> <version>] Report -
		// NullPointerException".
		return String.format("[%s %s] Report - %s", getString(R.string.app_name), getVersionName(getPackageName(), this), exceptionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_report:
				{
					String email = getString(R.string.feedback_email);

					String subject = buildSubject(exceptionName);
					String report = buildReport(stackTrace);

					sendEmail(this, email, subject, report);
					finish();
					break;
				}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
