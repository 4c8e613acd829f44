package com.pelrator.callblocker.contactpicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.pelrator.callblocker.db.CallDatabase;

/**
 * Queries contact phone rows off the main thread and hands the cursor to the adapter on the main
 * thread.
 */
class ContactsLoader extends AsyncTask<Void, Void, Cursor> {

    final ContactsFragment owner;

    ContactsLoader(ContactsFragment owner) {
        this.owner = owner;
    }

    protected Cursor loadContacts(Void... params) {
        String[] projection = {
                Phone._ID,
                Phone.DISPLAY_NAME,
                Phone.NUMBER,
                Phone.TYPE
        };

        // Rows without a number are left out, and the rest are sorted by display name.
        return owner.getPicker().getContentResolver().
                query(Phone.CONTENT_URI, projection,
                        Phone.NUMBER + " IS NOT NULL ",
                        null,
                        Phone.DISPLAY_NAME + " asc");
    }

    /**
     * The CursorAdapter constructor used here is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    protected void populateAdapter(Cursor result) {
        // Errors are dropped, for example when the fragment was detached before the query
        // returned.
        try {
            owner.adapter = new ContactsAdapter(owner, owner.getActivity(), result);
            owner.listView.setAdapter(owner.adapter);
        } catch (Throwable ignore) {
            CallDatabase.closeCursor(result);
        }
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return loadContacts(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        populateAdapter(result);
    }
}
