/*
 * Shows blocked-call logs from a CallDatabase cursor, opening a context menu on tap or long press
 * to copy, call or text the logged number. An options item asks for confirmation through
 * DeleteLogsDialogFragment before clearing all logs. Context menu handlers read the row straight
 * from the adapter's cursor by moving it to the clicked position, so loadLogs must have run before
 * any menu opens.
 */
package com.pelrator.callblocker.main;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.df.callblocker.R;
import com.pelrator.callblocker.db.CallDatabase;

public class LogsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private LogCursorAdapter logsAdapter;
    /**
     * Set from the menu info in both context-menu handlers, and read right after being set.
     */
    private int selectedPosition;

    /**
     * Each call creates a new cursor and a new adapter, and closes the previous adapter's cursor.
     */
    protected void loadLogs() {
        Cursor cursor = CallDatabase.getInstance(getActivity()).queryLogs();
        if (logsAdapter != null) {
            CallDatabase.closeCursor(logsAdapter.getCursor());
        }
        logsAdapter = new LogCursorAdapter(this, getActivity(), cursor);
        listView.setAdapter(logsAdapter);
    }
    
    @Override public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        selectedPosition = info.position;
        
        // CursorAdapter repositions the cursor before binding each row, so moving it here does not
        // disturb the list.
        Cursor cursor = logsAdapter.getCursor();
        cursor.moveToPosition(selectedPosition);
        // Column 3 holds the raw number, the same value the adapter formats for display.
        final String number = cursor.getString(3);
        
        if (itemId == R.id.menu_copy_number) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.block_number), number));
            Toast.makeText(getActivity(), R.string.number_copied, Toast.LENGTH_SHORT).show();

        } else if (itemId == R.id.menu_call) {
            // ACTION_CALL places the call at once rather than opening the dialer, and needs the
            // CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } else if (itemId == R.id.menu_text) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The sms: URI opens a messaging app addressed to the number.
            intent.setData(Uri.parse("sms:" + number));
            startActivity(intent);
        }
        
        return super.onContextItemSelected(item);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        selectedPosition = info.position;
        
        Cursor cursor = logsAdapter.getCursor();
        cursor.moveToPosition(selectedPosition);
        // Column 2 is the contact name, which can be empty for numbers with no contact, as the
        // adapter's own check allows.
        menu.setHeaderTitle(cursor.getString(2));
        
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_log_context, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_logs, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the menu_logs options menu, with its delete-all item, appear while this tab is
        // shown.
        setHasOptionsMenu(true);
        
        View view = inflater.inflate(R.layout.fragment_logs, container, false);
        listView = view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty));
        registerForContextMenu(listView);
        listView.setOnItemClickListener(this);
        
        loadLogs();
        return view;
    }

    @Override public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        v.showContextMenu();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The confirmation opens only when there is at least one log row, and the dialog keeps a
        // reference to this fragment.
        if (item.getItemId() == R.id.menu_delete_alls && logsAdapter != null && logsAdapter.getCount() > 0) {
            DialogFragment dialog = new DeleteLogsDialogFragment(this);
            dialog.show(getFragmentManager(), "NoticeDialogFragment");
        }
        return super.onOptionsItemSelected(item);
    }

}
