/*
 * Covers the blocked-numbers tab end to end: the list's order and row layout, adding a number
 * through each of the picker's four tabs (call log, contacts, SMS, and typed number with
 * suggestions), the duplicate check, and the entry menu's note, copy and unblock actions. Contacts
 * Alice and bob are inserted before each test. Each add path opens the picker from Main, clicks an
 * entry, hands the picker's result back to Main, and checks the single stored entry and its row.
 */
package com.pelrator.callblocker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;
import com.pelrator.callblocker.contactpicker.ContactPicker;
import com.pelrator.callblocker.contactpicker.ContactSuggestionAdapter;
import com.pelrator.callblocker.db.BlackListEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The blocked numbers tab, the number picker and the entry menu. */
@RunWith(RobolectricTestRunner.class)
public class BlockedNumbersTest {
    /**
     * Set by openMain and used by the picker helpers, so openMain must run before openPicker or
     * returnResult.
     */
    private Main main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.insert("content://com.android.contacts/data/phones", "display_name", "Alice", "data1", "5550001", "data2", 2);
        Host.insert("content://com.android.contacts/data/phones", "display_name", "bob", "data1", "5550002", "data2", 2);
    }

    private ListView openMain() throws Exception {
        main = Host.openMain(0);
        return main.findViewById(R.id.list);
    }

    /** Presses the round add button and opens the picker on the given tab. */
    private ContactPicker openPicker(int tab) throws Exception {
        main.findViewById(R.id.action_new).performClick();
        // The add button must start the picker for a result, and the picker is then built from
        // that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ContactPicker.class.getName(), started.intent.getComponent().getClassName());
        ContactPicker picker = Robolectric.buildActivity(ContactPicker.class, started.intent).setup().get();
        // settle after selecting the tab lets the chosen tab's list finish loading.
        picker.getActionBar().selectTab(picker.getActionBar().getTabAt(tab));
        Host.settle();
        return picker;
    }

    /** Hands the picker's result back to Main, as the system does. */
    private void returnResult(ContactPicker picker) throws Exception {
        assertTrue(picker.isFinishing());
        // The request intent must match the one Main started, so that Robolectric can find its
        // request code. settle then waits for the entry to be stored.
        shadowOf(main).receiveResult(new android.content.Intent(main, ContactPicker.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
    }

    private void assertBlocked(String name, String number) throws Exception {
        List<BlackListEntry> stored = Host.db().getBlackList();
        assertEquals(1, stored.size());
        assertEquals(number, stored.get(0).number);
        // Entries added through the picker get a reason that starts with this text.
        assertTrue(stored.get(0).reason.startsWith("block since "));
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals(name, Host.text(Host.row(list, 0), R.id.name));
    }

    @Test
    public void listShowsEntriesNewestFirstWithContactNameAndReason() throws Exception {
        BlackListEntry older = new BlackListEntry(null, "5550001");
        Host.db().insertBlackListEntry(older);
        // The pause gives the two entries different times, so the newest-first order is fixed.
        Thread.sleep(5);
        BlackListEntry newer = new BlackListEntry(null, "5559999");
        newer.reason = "spam";
        Host.db().insertBlackListEntry(newer);

        ListView list = openMain();
        assertEquals(2, list.getCount());
        View first = Host.row(list, 0);
        // With no contact for 5559999, the formatted number serves as the name (compared as digits
        // only) and the number line is hidden.
        assertEquals("5559999", Host.text(first, R.id.name).replaceAll("\\D", ""));
        assertEquals(View.GONE, first.findViewById(R.id.number).getVisibility());
        assertEquals("spam", Host.text(first, R.id.reason));
        View second = Host.row(list, 1);
        assertEquals("Alice", Host.text(second, R.id.name));
        assertEquals(View.VISIBLE, second.findViewById(R.id.number).getVisibility());
        // A contact entry shows its name with the number below it and no reason line.
        assertEquals(View.GONE, second.findViewById(R.id.reason).getVisibility());
    }

    @Test
    public void addFromCallLogKeepsOneRowPerNumberNewestFirst() throws Exception {
        // 5550007 appears twice, oldest first, and its latest call at 3000 carries the name Carl.
        // So two rows remain, with Carl on top.
        Host.insert("content://call_log/calls", "number", "5550007", "type", 3, "date", 1000);
        Host.insert("content://call_log/calls", "number", "5550008", "type", 2, "date", 2000);
        Host.insert("content://call_log/calls", "number", "5550007", "name", "Carl", "type", 1, "date", 3000);
        openMain();
        ContactPicker picker = openPicker(0);
        ListView calls = picker.findViewById(R.id.list);
        assertEquals(2, calls.getCount());
        View first = Host.row(calls, 0);
        assertEquals("Carl", Host.text(first, android.R.id.text1));
        assertNotNull(((TextView) first.findViewById(R.id.text3)).getCompoundDrawables()[0]);

        calls.performItemClick(first, 0, 0);
        returnResult(picker);
        // The row shows the call log's name Carl, although no contact has that number.
        assertBlocked("Carl", "5550007");
    }

    @Test
    public void addFromContactsSortedByName() throws Exception {
        openMain();
        ContactPicker picker = openPicker(1);
        ListView contacts = picker.findViewById(R.id.list);
        assertEquals(2, contacts.getCount());
        View first = Host.row(contacts, 0);
        assertEquals("Alice", Host.text(first, android.R.id.text1));
        // The adapter is a section index, and section 2 starts at position 1, the second row.
        assertEquals(1, ((SectionIndexer) contacts.getAdapter()).getPositionForSection(2));

        contacts.performItemClick(first, 0, 0);
        returnResult(picker);
        assertBlocked("Alice", "5550001");
    }

    @Test
    public void addFromSmsShowsLatestBodyAndFillsInNames() throws Exception {
        Host.insert("content://sms", "address", "5550002", "body", "old", "date", 1000);
        Host.insert("content://sms", "address", "5550002", "body", "latest", "date", 2000);
        Host.insert("content://sms", "address", "5550009", "body", "hi", "date", 1500);
        openMain();
        ContactPicker picker = openPicker(2);
        ListView messages = picker.findViewById(R.id.list);
        // Three messages from two senders collapse into one row each, ordered by their newest
        // date, so bob's 2000 comes before 1500.
        assertEquals(2, messages.getCount());
        View first = Host.row(messages, 0);
        // SMS rows take their name from the contacts (here bob for 5550002) and show the newest
        // body.
        assertEquals("bob", Host.text(first, android.R.id.text1));
        assertEquals("latest", Host.text(first, R.id.text3));

        messages.performItemClick(first, 0, 0);
        returnResult(picker);
        assertBlocked("bob", "5550002");
    }

    @Test
    public void addTypedNumberIgnoringEmptyInput() throws Exception {
        openMain();
        ContactPicker picker = openPicker(3);
        picker.findViewById(R.id.btnAdd).performClick();
        // An empty number neither finishes the picker nor stores anything.
        assertFalse(picker.isFinishing());
        assertTrue(Host.db().getBlackList().isEmpty());

        ((EditText) picker.findViewById(R.id.txtNumber)).setText("5550123");
        picker.findViewById(R.id.btnAdd).performClick();
        returnResult(picker);
        // The typed number has no contact, so its row name is the formatted 555-0123.
        assertBlocked("555-0123", "5550123");
    }

    @Test
    public void addContactSuggestedByNamePrefix() throws Exception {
        openMain();
        ContactPicker picker = openPicker(3);
        AutoCompleteTextView input = picker.findViewById(R.id.txtNumber);
        ContactSuggestionAdapter suggestions = (ContactSuggestionAdapter) input.getAdapter();
        // The filter query runs on the test thread and its cursor is swapped in directly. The name
        // prefix bo matches only bob.
        suggestions.changeCursor(suggestions.runQueryOnBackgroundThread("bo"));
        assertEquals(1, suggestions.getCount());
        assertEquals("bob", suggestions.convertToString((android.database.Cursor) suggestions.getItem(0)));

        // Clicking the first suggestion adds that contact's number.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        returnResult(picker);
        assertBlocked("bob", "5550002");
    }

    @Test
    public void alreadyBlockedNumberOnlyToasts() throws Exception {
        Host.db().insertBlackListEntry(new BlackListEntry(null, "5550123"));
        openMain();
        ContactPicker picker = openPicker(3);
        ((EditText) picker.findViewById(R.id.txtNumber)).setText("555-0123");
        picker.findViewById(R.id.btnAdd).performClick();
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.number_already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.db().getBlackList().size());
    }

    @Test
    public void entryMenuSavesNoteUnblocksAndCopies() throws Exception {
        Host.db().insertBlackListEntry(new BlackListEntry(null, "5550001"));
        ListView list = openMain();

        // A plain click on a row opens the entry menu, and pickMenuItem then picks from the latest
        // dialog.
        list.performItemClick(Host.row(list, 0), 0, 0);
        Host.pickMenuItem(R.id.menu_note);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("robocall");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the save finish before the note is read back.
        Host.settle();
        assertEquals("robocall", Host.db().getBlackList().get(0).reason);

        // A long click opens the same menu.
        Host.row(list, 0).performLongClick();
        Host.pickMenuItem(R.id.menu_copy_number);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5550001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.number_copied), ShadowToast.getTextOfLatestToast());

        list.performItemClick(Host.row(list, 0), 0, 0);
        Host.pickMenuItem(R.id.menu_unblock);
        // Unblocking empties both the list and the stored blacklist.
        assertEquals(0, list.getCount());
        assertTrue(Host.db().getBlackList().isEmpty());
    }
}
