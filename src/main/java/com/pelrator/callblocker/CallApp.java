/*
 * Applies the saved locale before the framework's own onCreate runs, then installs a CrashHandler
 * as the default handler for uncaught exceptions.
 */
package com.pelrator.callblocker;

import android.app.Application;

import com.pelrator.callblocker.exception.CrashHandler;
import com.pelrator.callblocker.util.LanguageUtils;

/**
 * The application class
 *
 */
public class CallApp extends Application {

    @Override
    public void onCreate() {
        LanguageUtils.applySavedLocale(this);
        super.onCreate();

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, true));
    }

}
