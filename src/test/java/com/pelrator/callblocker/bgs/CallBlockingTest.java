/*
 * Drives call blocking end to end. A ringing phone-state broadcast reaches the app, the service it
 * starts is run synchronously, and the outcome is read from the log table, notifications,
 * broadcasts and the call log. Contact Alice owns 5550001, so that number never counts as unknown.
 */
package com.pelrator.callblocker.bgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;
import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Call blocking, from a ringing PHONE_STATE broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        Host.insert("content://com.android.contacts/data/phones", "display_name", "Alice", "data1", "5550001");
    }

    private void set(int key, boolean on) {
        PrefUtils.putBooleanPref(app, app.getString(key), on);
    }

    /** Rings with the number; runs CallService if PhoneReceiver started it and returns its intent. */
    private Intent ring(String number) {
        // Clearing first makes getNextStartedService return only what this ring started, not a
        // service left over from an earlier ring.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(CallService.class.getName(), started.getComponent().getClassName());
            // onHandleIntent is called directly on the test thread, so the service's work has
            // finished when ring returns.
            Robolectric.buildService(CallService.class, started).create().get().onHandleIntent(started);
        }
        return started;
    }

    /** The type of the newest log row, or -1 if none was written. */
    private int loggedType() {
        // Host.db() is called first so that the app's database exists before the file is opened
        // directly by name.
        Host.db();
        SQLiteDatabase db = app.openOrCreateDatabase("cb.db", 0, null);
        try (Cursor c = db.rawQuery("SELECT _type FROM logs ORDER BY _id DESC", null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void rulesApplyInOrderAllPrivateUnknownBlacklist() {
        Host.db().insertBlackListEntry(new BlackListEntry(null, "5550001"));

        ring("5550002");
        // With no rule switched on and the number not listed, no log row is written.
        assertEquals(-1, loggedType());

        set(R.string.key_unknown_numbers, true);
        ring("5550002");
        assertEquals(3, loggedType());
        ring("555-0001");
        // The dashed number belongs to a contact, so the unknown rule skips it, but it still
        // matches the listed 5550001 and gives type 4 rather than 3.
        assertEquals(4, loggedType());

        set(R.string.key_private_numbers, true);
        ring(null);
        // A null number is a private caller, and with that rule on the type becomes 2 even though
        // the unknown rule is also on.
        assertEquals(2, loggedType());

        set(R.string.key_all_calls, true);
        ring("5550001");
        // Blocking all calls wins over the blacklist match and gives type 1.
        assertEquals(1, loggedType());
    }

    @Test
    public void blockedCallIsLoggedNotifiedPickedUpAndClearedFromCallLog() {
        Host.db().insertBlackListEntry(new BlackListEntry(null, "5550001"));
        set(R.string.key_show_notification, true);
        set(R.string.key_pickup_hangup, true);
        long now = System.currentTimeMillis();
        Host.insert("content://call_log/calls", "number", "5550001", "type", CallLog.Calls.MISSED_TYPE, "date", now);
        // Two missed calls come from the blocked number, one now and one ten minutes (600000 ms)
        // earlier. Only the recent one is expected to be cleared.
        Host.insert("content://call_log/calls", "number", "5550001", "type", CallLog.Calls.MISSED_TYPE, "date", now - 600000);

        ring("5550001");
        Cursor logs = Host.db().queryLogs();
        assertTrue(logs.moveToFirst());
        // In the log cursor, column 2 holds the contact name and column 3 the number.
        assertEquals("Alice", logs.getString(2));
        assertEquals("5550001", logs.getString(3));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1001);
        assertEquals("Blocked call from 5550001", shadowOf(shown).getContentTitle());
        // The pick-up-and-hang-up option shows up as a headset-plug broadcast, the last one sent.
        assertEquals(Intent.ACTION_HEADSET_PLUG, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        // ring already took the CallService start, so the next started service is the call-log
        // cleaner, which is run directly here.
        Intent clear = shadowOf(app).getNextStartedService();
        assertEquals(ClearCallLogs.class.getName(), clear.getComponent().getClassName());
        Robolectric.buildService(ClearCallLogs.class, clear).create().get().onHandleIntent(clear);
        Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {"date"}, null, null, null);
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals(now - 600000, left.getLong(0));
    }

    @Test
    public void nothingStartsWhileBlockingIsDisabled() {
        set(R.string.key_enable_cb, false);
        set(R.string.key_all_calls, true);
        // With blocking disabled, no service starts at all, even with all calls set to be blocked.
        assertNull(ring("5550001"));
        assertEquals(-1, loggedType());
    }
}
