/*
 * Activity listing stored keywords, with an options-menu item to add one and a per-row context
 * menu to edit or delete. Every change goes to CallDatabase and is followed by loadKeywords, which
 * rereads the whole list and swaps in a new adapter. The add and edit dialog is shared: position
 * -1 means a new keyword, and any other value indexes the current keywords list.
 */
package com.pelrator.callblocker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.df.callblocker.R;
import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.db.Keyword;

import java.util.ArrayList;

public class KeywordEditor extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * List position of the row whose context menu is open, read by the context menu actions. It is
	 * set from the menu info when the menu is built, by a tap or a long press.
	 */
	private int selectedPosition = -1;
	private KeywordAdapter adapter;
	private ListView listView;

	/**
	 * Package-visible so KeywordSaveListener can index it by position; each reload replaces the
	 * list rather than changing it.
	 */
	ArrayList<Keyword> keywords;

	/**
	 * Requires listView to be set, so onCreate calls it only after findViewById.
	 */
	final void loadKeywords() {
		keywords = CallDatabase.getInstance(this).getKeywords();
		adapter = new KeywordAdapter(this, this, keywords);
		listView.setAdapter(adapter);
	}

	private void showKeywordDialog(int position) {
		EditText editText = new EditText(this);
		// A negative position leaves the field empty for a new keyword.
		if (position >= 0) {
			editText.setText(keywords.get(position).name);
		}
		new AlertDialog.Builder(this).setTitle(R.string.keywords).setView(editText).setPositiveButton(android.R.string.ok, new KeywordSaveListener(this, editText, position)).setNegativeButton(android.R.string.cancel, new KeywordCancelListener(this)).show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_edit:
			showKeywordDialog(selectedPosition);
			break;

		case R.id.menu_delete:
			// Deleting by the row's id and then reloading keeps list positions in step with the
			// database.
			CallDatabase.getInstance(this).deleteKeyword(keywords.get(selectedPosition).id);
			loadKeywords();
			break;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keywords);
		listView = findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		// Registering the list makes a long press build the context menu; a plain tap reaches the
		// same menu through onItemClick.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(this);

		 loadKeywords();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_keyword_context, menu);
		selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_keyword, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		selectedPosition = pos;
		v.showContextMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			showKeywordDialog(-1);
		}
		return super.onOptionsItemSelected(item);
	}
}
