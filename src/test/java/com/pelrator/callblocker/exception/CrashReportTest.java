/*
 * Checks the crash path. The app installs CrashHandler as the default handler, and an uncaught
 * exception goes on to the previous handler and opens ExceptionActivity with the exception's
 * simple class name. The report button then sends a mail carrying device, app and stack-trace
 * details, and the activity finishes.
 */
package com.pelrator.callblocker.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.df.callblocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash report. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void uncaughtExceptionOpensReportThatSendsEmail() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The app's handler also ends the process, which would end this test run; one that does
        // not hands the exception on to the handler that was there before it.
        Throwable[] handedOn = new Throwable[1];
        // Replaces the default handler, so the exception that is handed on lands in handedOn
        // instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        IllegalStateException boom = new IllegalStateException("boom");
        new CrashHandler(app, false).uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, handedOn[0]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
        // The EXCEPTION extra carries only the simple class name.
        assertEquals("IllegalStateException", started.getStringExtra("EXCEPTION"));

        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class, started).setup().get();
        // Clicking report starts a send intent and finishes the activity, as the final assertion
        // checks.
        activity.findViewById(R.id.btn_report).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[Call Blocker 1.0] Report - IllegalStateException", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body holds the device model, the app name and the exception's full text.
        assertTrue(report.contains("Model: "));
        assertTrue(report.contains("Application: Call Blocker 1.0"));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        assertTrue(activity.isFinishing());
    }
}
