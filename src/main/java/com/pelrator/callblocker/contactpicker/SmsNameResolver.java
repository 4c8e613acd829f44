package com.pelrator.callblocker.contactpicker;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Looks up contact names in the background and applies each name found on the main thread.
 */
class SmsNameResolver extends AsyncTask<SmsEntry, Object, Void> {

    final SmsFragment owner;

    SmsNameResolver(SmsFragment owner) {
        this.owner = owner;
    }

    protected Void resolveNames(SmsEntry... entries) {
        ContentResolver resolver = owner.getPicker().getContentResolver();
        for (SmsEntry entry : entries) {
            String name = owner.lookupContactName(resolver, entry.number);
            if (!TextUtils.isEmpty(name)) {
                // Sends the entry and its name together. Entries with no match keep a null name.
                publishProgress(entry, name);
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(SmsEntry... params) {
        return resolveNames(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Errors are dropped, for example when the adapter or fragment is gone by the time an
        // update arrives.
        try {
            ((SmsEntry) values[0]).name = (String) values[1];
            owner.adapter.notifyDataSetChanged();
        } catch (Throwable ignore) {
        }
    }
}
