/*
 * Static helpers for contact and phone work. They format relative times and phone numbers, run a
 * command in a root shell, and look up contacts by number. lookupContactName and hasContact both
 * query the PhoneLookup filter URI for the encoded number. They differ only in what they take from
 * the first row, and each closes a non-null cursor in finally.
 */
package com.pelrator.callblocker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class ContactHelper {

    public static CharSequence getRelativeTime(Context context, long time) {
        // Spans are counted in whole days. Times older than a week switch to an absolute date, and
        // either form is followed by the clock time.
        return DateUtils.getRelativeDateTimeString(context, time,
                DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);
    }


    public static String formatPhoneNumber(Context context, String number) {
        // If formatting throws, the input is returned unchanged.
        try {
            number = PhoneNumberUtils.formatNumber(number);
        } catch (Throwable t) {
        }
        return number;
    }

    public static void runAsRoot(String command) {
        try {
            // Starts a su shell, writes the command and then exit to its stdin, and waits for the
            // shell to end. The command needs its own trailing newline, or it runs together with
            // exit on one line.
            Process p = Runtime.getRuntime().exec("su");
            DataOutputStream dos = new DataOutputStream(p.getOutputStream());
            if (!TextUtils.isEmpty(command)) {
                dos.writeBytes(command);
                dos.flush();
            }
            dos.writeBytes("exit\n");
            dos.flush();
            p.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that the interrupted wait cleared, so callers can still
            // see it.
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void placeholder(String createCall, String commands) {
    }


    public static String lookupContactName(Context context, String phoneNumber) {
        Cursor cursor = null;
        try {
            // Uri.encode keeps characters outside the URI's allowed set inside the single appended
            // path segment.
            Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME};
            cursor = context.getContentResolver().query(phoneUri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Index 2 is DISPLAY_NAME in the projection above. Only the first matching row
                    // is read, and null is returned when nothing matches or the query fails.
                    return cursor.getString(2);
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean hasContact(Context context, String phoneNumber) {
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[]{
                ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(phoneUri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // One matching row is enough. A null cursor, no rows or any failure gives
                    // false.
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
