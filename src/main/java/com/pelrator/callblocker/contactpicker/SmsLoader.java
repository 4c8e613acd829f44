package com.pelrator.callblocker.contactpicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelrator.callblocker.db.CallDatabase;

import java.util.ArrayList;

/**
 * Reads SMS rows off the main thread, keeps one entry per address, then starts the name lookup.
 */
class SmsLoader extends AsyncTask<Void, Void, ArrayList<SmsEntry>> {

    final SmsFragment owner;

    SmsLoader(SmsFragment owner) {
        this.owner = owner;
    }

    protected ArrayList<SmsEntry> loadMessages(Void... params) {
        ArrayList<SmsEntry> browseList = new ArrayList<SmsEntry>();

        String[] projection = {
                "_id", "person", "address", "body"
        };
        // Newest first, so the entry kept for an address carries its latest message body as the
        // detail.
        Cursor cursor = owner.getPicker().getContentResolver().
                query(Uri.parse("content://sms"), projection,
                        null,
                        null,
                        "date DESC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                SmsEntry entry = new SmsEntry(owner);
                entry.number = cursor.getString(2);
                entry.detail = cursor.getString(3);

                // contains uses SmsEntry.equals, so that method decides which rows count as
                // duplicates.
                if (!browseList.contains(entry)) {
                    browseList.add(entry);
                }
            } while (cursor.moveToNext());
        }
        CallDatabase.closeCursor(cursor);

        return browseList;
    }

    protected void populateList(ArrayList<SmsEntry> result) {
        try {
            owner.adapter = new SmsAdapter(owner, owner.getPicker(), result);
            // The adapter must be set before the name lookup starts, because each lookup result
            // calls notifyDataSetChanged on it.
            owner.listView.setAdapter(owner.adapter);

            // Lookup contact names
            new SmsNameResolver(owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result.toArray(new SmsEntry[0]));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ArrayList<SmsEntry> doInBackground(Void... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SmsEntry> result) {
        populateList(result);
    }
}
