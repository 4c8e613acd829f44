package com.pelrator.callblocker.contactpicker;

import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.df.callblocker.R;

/**
 * Tab with one entry per address found in the SMS store. SmsNameResolver fills in contact names
 * after the list shows.
 */
public class SmsFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    SmsAdapter adapter;

    /**
     * Returns the display name of the first contact matching the number. It returns null when
     * nothing matches or the query gives no cursor.
     */
    final String lookupContactName(ContentResolver resolver, String phoneNumber) {
        String name = null;
        String[] contactCols = new String[] {
                PhoneLookup.DISPLAY_NAME, PhoneLookup._ID
        };

        // The number is encoded because it becomes a path segment of the lookup URI.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));

        Cursor cursor = resolver.query(uri, contactCols, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        }

        return name;
    }

    ContactPicker getPicker() {
        return (ContactPicker) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_number, container, false);

        listView = rootView.findViewById(R.id.list);
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);

        new SmsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            // The name is still null if the lookup has not finished or found no contact.
            SmsEntry listItem = adapter.getItem(position);
            getPicker().addEntry(listItem.name, listItem.number);
        }
    }
}
