/*
 * Stand-in for the phone's own content providers, which the host (Robolectric) lacks: the call log
 * (call_log), contact phone rows and phone lookup (com.android.contacts), and the SMS and MMS stores
 * (sms, mms). Each registered instance keeps its rows in an in-memory SQLite database and answers query, insert and delete with the selection,
 * arguments and order that the caller passes. Register it for each authority with
 * Robolectric.setupContentProvider(PhoneProvider.class, authority) for each of call_log,
 * com.android.contacts, sms and mms.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class PhoneProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, date INTEGER)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, photo_id INTEGER, data2 INTEGER, data1 TEXT, data3 TEXT, display_name TEXT)");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT _id, data1 AS number, display_name FROM phones");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, person INTEGER, address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT)");
        return true;
    }

    /** The table, and the condition and argument that the path adds, for each uri the app uses. */
    private String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        String authority = uri.getAuthority();
        if ("call_log".equals(authority)) {
            return new String[] {"calls", null, null};
        } else if ("com.android.contacts".equals(authority)) {
            return "phone_lookup".equals(path.get(0))
                    ? new String[] {"phone_lookup", "PHONE_NUMBERS_EQUAL(number, ?)", path.get(1)}
                    : new String[] {"phones", null, null};
        } else if ("sms".equals(authority)) {
            return path.isEmpty() ? new String[] {"sms", null, null} : new String[] {"sms", "_id = ?", path.get(0)};
        } else if (path.size() == 2 && "addr".equals(path.get(1))) {
            return new String[] {"addr", "msg_id = ?", path.get(0)};
        }
        return new String[] {"mms", null, null};
    }

    private static String where(String selection, String[] target) {
        if (target[1] == null) {
            return selection;
        }
        return selection == null ? target[1] : "(" + selection + ") AND " + target[1];
    }

    private static String[] args(String[] selectionArgs, String[] target) {
        if (target[2] == null) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 0, n);
        }
        all[n] = target[2];
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        return db.query(t[0], projection, where(selection, t), args(selectionArgs, t), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        ContentValues row = new ContentValues(values);
        if ("addr".equals(t[0])) {
            row.put("msg_id", t[2]);
        }
        return ContentUris.withAppendedId(uri, db.insert(t[0], null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.delete(t[0], where(selection, t), args(selectionArgs, t));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.update(t[0], values, where(selection, t), args(selectionArgs, t));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
