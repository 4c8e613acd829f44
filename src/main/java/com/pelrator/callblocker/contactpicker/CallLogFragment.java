package com.pelrator.callblocker.contactpicker;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.df.callblocker.R;

/**
 * Tab listing call log entries, one per distinct number. A tap adds that entry to the block list.
 */
public class CallLogFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    CallLogAdapter adapter;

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

        // The adapter is set only when the loader finishes, off the main thread.
        new CallLogLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name is null for calls with no cached contact name.
        if (position >= 0) {
            CallLogEntry listItem = adapter.getItem(position);
            getPicker().addEntry(listItem.name, listItem.number);
        }
    }
}
