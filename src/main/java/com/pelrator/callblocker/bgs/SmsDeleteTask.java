/*
 * Deletes a blocked SMS from the provider off the main thread. SmsPageReceiver runs it with the
 * sender address as params[0] and the body as params[1]. doInBackground retries the delete up to
 * eight times, one second apart, until a row is removed.
 */
package com.pelrator.callblocker.bgs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Calendar;

class SmsDeleteTask extends AsyncTask<String, Void, Void> {
    final SmsPageReceiver receiver;
    private Context context;

    public SmsDeleteTask(SmsPageReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * Stops on success, after the eighth failed attempt, or on the first exception. Eight misses
     * mean eight sleeps, about eight seconds in all.
     */
    private void deleteWithRetry(Context context, String address, String msg) {
        int delay = 1000;
        int tries = 0;
        boolean removed = false;
        // try deleting up to 8 times, one second apart
        while (!removed && tries < 8) {
            try {
                removed = deleteSmsFromProvider(context, address, msg);
                if (!removed) {
                    tries++;
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        deleteWithRetry(context, params[0], params[1]);
        return null;
    }

    /**
     * Deletes the SMS from the sender with the given body received in the last ten minutes.
     */
    synchronized boolean deleteSmsFromProvider(Context context, String address, String msg) {
        ContentResolver resolver = context.getContentResolver();
        int rem = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The escaped address is placed directly into the selection text instead of being
            // bound as an argument, so it must be quoted.
            String comp = DatabaseUtils.sqlEscapeString(address);
            rem = resolver.delete(SmsPageReceiver.SMS_URI, "(address = ?  OR PHONE_NUMBERS_EQUAL(address," + comp + ", 0 ) ) AND body = ? AND date > ? ", new String[]{address, msg, String.valueOf(Calendar.getInstance().getTimeInMillis() - 600000L)});
        } else {
            Cursor c = resolver.query(SmsPageReceiver.SMS_URI, new String[]{"_id"}, "address = ? AND body = ? AND date > ? ", new String[]{address, msg, String.valueOf(Calendar.getInstance().getTimeInMillis() - 600000L)}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        long id = c.getLong(0);
                        Uri path = Uri.withAppendedPath(SmsPageReceiver.SMS_URI, String.valueOf(id));
                        rem = resolver.delete(path, null, null);
                    }
                } catch (Throwable e) {
                    // A failure during the lookup or delete counts as nothing removed, so
                    // deleteWithRetry tries again.
                    rem = 0;
                } finally {
                    // Errors on close are ignored, so they cannot change the result.
                    try {
                        c.close();
                    } catch (Throwable dc) {
                    }
                }
            }
        }
        return rem > 0;
    }
}
