package com.pelrator.callblocker.contactpicker;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.df.callblocker.R;
import com.pelrator.callblocker.SettingsSections;

/**
 * Tab for typing a number by hand, with contact suggestions matched by name.
 */
public class CustomNumberFragment extends Fragment implements SettingsSections {

    AutoCompleteTextView numberInput;
    private Button addButton;

    ContactPicker getPicker() {
        return (ContactPicker) getActivity();
    }

    public Cursor queryContacts() {
        // Columns follow CONTACT_PROJECTION. Other classes read the name at index 5 and the number
        // at index 3. Only rows with a number are returned, sorted by display name.
        return getPicker().getContentResolver().
                query(Phone.CONTENT_URI, CONTACT_PROJECTION,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL",
                        null,
                        Phone.DISPLAY_NAME + " asc");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_number, container, false);
        addButton = rootView.findViewById(R.id.btnAdd);
        numberInput = rootView.findViewById(R.id.txtNumber);

        // The button adds the typed text as it stands, with no name.
        addButton.setOnClickListener(new AddNumberClickListener(this));

        // This is the starting cursor. Typing replaces it through the adapter's filtering.
        ContactSuggestionAdapter suggestionAdapter = new ContactSuggestionAdapter(this, getActivity(), queryContacts());
        numberInput.setAdapter(suggestionAdapter);
        numberInput.setOnItemClickListener(new SuggestionClickListener(this, suggestionAdapter));
        return rootView;
    }
}
