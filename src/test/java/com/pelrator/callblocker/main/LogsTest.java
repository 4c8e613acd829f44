/*
 * Checks the logs tab of Main, with logs inserted straight into the app database before the
 * activity is built. One test covers row order, row text and the copy, call and text row actions.
 * The others cover the delete-all confirmation, including when the activity is recreated while it
 * is showing, and the case with no logs. openLogs sets the main field that the tests use for
 * menus, services and started intents, so it must run first.
 */
package com.pelrator.callblocker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The logs tab, its row menu and "delete all". */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    private Main main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Opens Main on tab 1 and keeps it in main; the list returned is looked up inside that
     * activity.
     */
    private ListView openLogs() throws Exception {
        main = Host.openMain(1);
        return main.findViewById(R.id.list);
    }

    @Test
    public void blockedCallAndSmsShowNewestFirstWithRowMenu() throws Exception {
        Host.db().insertLog("Alice", "5550001", 4);
        // Keeps the two inserts apart in time so that newest-first ordering can put the second one
        // at row 0.
        Thread.sleep(5);
        Host.db().insertLog("5550002", "buy now", 1);
        ListView list = openLogs();
        assertEquals(2, list.getCount());
        assertEquals("5550002", Host.text(Host.row(list, 0), android.R.id.text1));
        View call = Host.row(list, 1);
        assertEquals("Alice", Host.text(call, android.R.id.text1));
        // The stored number 5550001 shows in text2 with a hyphen as 555-0001, while text1 carries
        // the name.
        assertEquals("555-0001", Host.text(call, android.R.id.text2));
        assertFalse(Host.text(call, R.id.text3).isEmpty());

        list.performItemClick(Host.row(list, 1), 1, 0);
        Host.pickMenuItem(R.id.menu_copy_number);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the raw digits, not the formatted form shown in the row.
        assertEquals("5550001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.performItemClick(Host.row(list, 1), 1, 0);
        // The call action must start a direct ACTION_CALL with a tel: uri for the raw number, and
        // the text action below an ACTION_VIEW with an sms: uri.
        Host.pickMenuItem(R.id.menu_call);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550001", dial.getDataString());

        list.performItemClick(Host.row(list, 1), 1, 0);
        Host.pickMenuItem(R.id.menu_text);
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("sms:5550001", text.getDataString());
    }

    @Test
    public void deleteAllAsksThenClearsAndReloads() throws Exception {
        Host.db().insertLog("Alice", "5550001", 4);
        ListView list = openLogs();
        shadowOf(main).clickMenuItem(R.id.menu_delete_alls);
        Host.settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.delete_all_warning), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // After the positive button, the database, the list looked up again from main and the
        // dialog's shown state must all reflect the deletion.
        assertEquals(0, Host.db().queryLogs().getCount());
        list = main.findViewById(R.id.list);
        assertEquals(0, list.getCount());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAllAskSurvivesRecreate() throws Exception {
        Host.db().insertLog("Alice", "5550001", 4);
        openLogs();
        shadowOf(main).clickMenuItem(R.id.menu_delete_alls);
        Host.settle();
        // Recreating while the prompt is open checks that the dialog shown afterwards still clears
        // the logs when confirmed.
        main.recreate();
        Host.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(0, Host.db().queryLogs().getCount());
    }

    @Test
    public void deleteAllWithoutLogsAsksNothing() throws Exception {
        openLogs();
        shadowOf(main).clickMenuItem(R.id.menu_delete_alls);
        Host.settle();
        // With no logs stored, the delete-all item must show no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
