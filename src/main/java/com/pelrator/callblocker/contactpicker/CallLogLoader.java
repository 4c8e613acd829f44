package com.pelrator.callblocker.contactpicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog.Calls;

import com.pelrator.callblocker.db.CallDatabase;

import java.util.ArrayList;

/**
 * Reads the call log off the main thread and gives the list to the fragment on the main thread.
 */
class CallLogLoader extends AsyncTask<Void, Void, ArrayList<CallLogEntry>> {

    final CallLogFragment owner;

    CallLogLoader(CallLogFragment owner) {
        this.owner = owner;
    }

    protected ArrayList<CallLogEntry> loadCallLog(Void... params) {
        ArrayList<CallLogEntry> entries = new ArrayList<CallLogEntry>();

        String[] projection = {
                Calls._ID,
                Calls.CACHED_NAME,
                Calls.NUMBER,
                Calls.TYPE,
                Calls.DATE
        };

        // Newest first, so the check below keeps the most recent call for each number. Indexes
        // follow the projection: 1 name, 2 number, 3 type, 4 date.
        Cursor rs = owner.getPicker().getContentResolver().
                query(Calls.CONTENT_URI, projection,
                        null,
                        null,
                        Calls.DATE + " DESC");

        if (rs != null && rs.moveToFirst()) {
            do {
                CallLogEntry entry = new CallLogEntry(owner);
                entry.name = rs.getString(1);
                entry.number = rs.getString(2);
                entry.type = rs.getInt(3);
                entry.date = rs.getLong(4);

                // contains uses CallLogEntry.equals, which compares numbers only, and scans the
                // list once per row.
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
            } while (rs.moveToNext());
        }
        CallDatabase.closeCursor(rs);
        return entries;
    }

    protected void populateList(ArrayList<CallLogEntry> entries) {
        // Errors are dropped, for example when the fragment was detached before loading finished.
        try {
            owner.adapter = new CallLogAdapter(owner, owner.getActivity(), entries);
            owner.listView.setAdapter(owner.adapter);
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected ArrayList<CallLogEntry> doInBackground(Void... params) {
        return loadCallLog(params);
    }

    @Override
    protected void onPostExecute(ArrayList<CallLogEntry> result) {
        populateList(result);
    }
}
