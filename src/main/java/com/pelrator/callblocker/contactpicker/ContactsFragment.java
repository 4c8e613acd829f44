package com.pelrator.callblocker.contactpicker;

import android.app.Fragment;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.df.callblocker.R;

/**
 * Tab listing contact phone numbers sorted by name. A tap adds that name and number.
 */
public class ContactsFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    ContactsAdapter adapter;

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
        listView.setTextFilterEnabled(true);

        // Loaded off the main thread. The adapter stays unset until the loader finishes.
        new ContactsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            // Columns follow the ContactsLoader projection: 1 is the display name and 2 is the
            // number.
            Cursor cursor = (Cursor) listView.getItemAtPosition(position);
            getPicker().addEntry(cursor.getString(1), cursor.getString(2));
        }
    }
}
