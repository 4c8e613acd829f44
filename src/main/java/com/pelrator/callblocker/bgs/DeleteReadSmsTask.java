package com.pelrator.callblocker.bgs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelrator.callblocker.db.CallDatabase;

import java.util.ArrayList;

/**
 * Background task that removes inbox MMS rows linked to one sender. The sender is the first
 * argument to execute.
 */
class DeleteReadSmsTask extends AsyncTask<String, Void, Void> {

    final SmsPageReceiver receiver;
    private Context context;

    public DeleteReadSmsTask(SmsPageReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * Delete unread messages from a blocked number, retrying up to 8 times
     */
    private void deleteWithRetry(Context context, String from) {
        boolean deleted = false;
        int retry = 0;
        // The loop ends on the first pass that removes something, after 8 failed passes, or at
        // once if deleteFromNumber throws. Worst case is 8 attempts with a one-second sleep after
        // each, about 8 seconds.
        while (!deleted) {
            if (retry >= 8) {
                return;
            }

            try {
                deleted = deleteFromNumber(context, from);
            } catch (Throwable ignore) {
                return;
            }

            if (!deleted) {
                retry++;

                try {
                    // Wait for a second for retry
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

    protected Void deleteBlockedMessages(String... params) {
        // Only the first argument is used, so an empty argument array throws here.
        deleteWithRetry(context, params[0]);
        return null;
    }

    /**
     * Query for the ids of unread messages in the inbox
     */
    synchronized ArrayList<Long> queryUnreadMessageIds(Context context, long ignoreThreadId) {
        // Query for all the unread messages
        String[] projection = new String[] {
                "_id",
        };
        String selection = "read=0";
        String[] selectionArgs = null;
        // An id of zero or less turns off the thread filter, so every unread row is returned.
        if (ignoreThreadId > 0) {
            selection += " and thread_id != ?";
            selectionArgs = new String[] {
                    String.valueOf(ignoreThreadId),
            };
        }

        // Collects the _id of each unread inbox row, newest first. A null cursor or no rows gives
        // an empty list.
        Cursor rs = context.getContentResolver().
                query(SmsPageReceiver.MMS_INBOX_URI, projection,
                        selection,
                        selectionArgs,
                        "date DESC");

        ArrayList<Long> messageIds = new ArrayList<Long>();
        if (rs != null && rs.moveToFirst()) {
            do {
                messageIds.add(rs.getLong(0));
            } while (rs.moveToNext());
        }
        CallDatabase.closeCursor(rs);

        return messageIds;
    }

    /**
     * Delete MMS messages from a phone number
     */
    synchronized boolean deleteFromNumber(Context context, String from) {
        boolean deleted = false;
        // Passing 0 excludes no thread.
        ArrayList<Long> messageIds = queryUnreadMessageIds(context, 0);
        for (long messageId : messageIds) {
            // A row is removed only if at least one of its address rows matched the sender. The
            // result is true if any row matched.
            if (deleteAddress(context, from, messageId)) {
                deleteMessage(context, messageId);
                deleted = true;
            }
        }

        return deleted;
    }

    /**
     * Delete an address from a message
     */
    synchronized boolean deleteAddress(Context context, String from, long messageId) {
        // The match is exact string equality, so the same number written in another format does
        // not match.
        int count = context.getContentResolver().delete(Uri
                .parse("content://mms/" + messageId + "/addr"),
                "address = ?", new String[] {
                        from,
                });

        return count > 0;
    }

    /**
     * Delete a message
     */
    synchronized void deleteMessage(Context context, long messageId) {
        // Removes the inbox row whose _id equals the given value, which is an _id from
        // queryUnreadMessageIds.
        context.getContentResolver().delete(
                SmsPageReceiver.MMS_INBOX_URI,
                "_id = ? ",
                new String[] {
                        messageId + "",
                });
    }

    @Override
    protected Void doInBackground(String... params) {
        return deleteBlockedMessages(params[0]);
    }
}
