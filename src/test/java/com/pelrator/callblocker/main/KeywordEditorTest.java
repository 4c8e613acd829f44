/*
 * Runs the keyword editor under Robolectric through a full add, edit and delete cycle. After each
 * step it checks both the stored keyword list and the ListView count. The answer helper fills in
 * and confirms the latest dialog. The keyword helper reads a stored name by position, and the
 * checks expect positions to follow insertion order.
 */
package com.pelrator.callblocker.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The keyword editor. */
@RunWith(RobolectricTestRunner.class)
public class KeywordEditorTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Works on whatever dialog was shown last, so it must follow the menu click that opened the
     * add or edit prompt; it puts the text into the dialog's EditText view, presses the positive
     * button, then calls Host.settle so callers can check results straight after.
     */
    private static void answer(String text) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /**
     * Reads position i from the keyword list as the database returns it, not as the ListView shows
     * it.
     */
    private static String keyword(int i) {
        return Host.db().getKeywords().get(i).name;
    }

    @Test
    public void addEditAndDeleteKeywords() throws Exception {
        KeywordEditor editor = Robolectric.buildActivity(KeywordEditor.class).setup().get();
        ListView list = editor.findViewById(R.id.list);

        shadowOf(editor).clickMenuItem(R.id.menu_add);
        answer("loan");
        shadowOf(editor).clickMenuItem(R.id.menu_add);
        answer("prize");
        assertEquals(2, list.getCount());

        // Row 1 is "prize", the second keyword added; tapping it selects that row before the edit
        // item is picked from its menu.
        list.performItemClick(Host.row(list, 1), 1, 0);
        Host.pickMenuItem(R.id.menu_edit);
        assertEquals("prize", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        answer("winner");
        assertEquals("winner", keyword(1));

        // A long press opens the same menu for the pressed row, not the one tapped last.
        Host.row(list, 0).performLongClick();
        Host.pickMenuItem(R.id.menu_edit);
        answer("loans");
        assertEquals("loans", keyword(0));
        assertEquals("winner", keyword(1));

        // Deleting row 0 ("loans") must leave only "winner", now at position 0 in the store and as
        // the single list row.
        list.performItemClick(Host.row(list, 0), 0, 0);
        Host.pickMenuItem(R.id.menu_delete);
        List<?> left = Host.db().getKeywords();
        assertEquals(1, left.size());
        assertEquals("winner", keyword(0));
        assertEquals(1, list.getCount());
    }
}
