/*
 * Shows the blocked-number list with a floating add button and per-row actions. onCreateView finds
 * the views, styles the add button and loads entries from CallDatabase, attaching contact names
 * before the adapter is built. A tap or long press opens a context menu to edit the note, unblock,
 * or copy the number; the add button starts the contact picker and onActivityResult appends the
 * returned entry. The entries list is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.pelrator.callblocker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.df.callblocker.R;
import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.util.ColorUtils;
import com.pelrator.callblocker.util.ContactHelper;
import com.pelrator.callblocker.util.ThemeUtils;
import com.pelrator.callblocker.util.ViewUtil;

import java.util.ArrayList;

public class BlockedNumbersFragment extends Fragment implements AdapterView.OnItemClickListener {
	private BlackListAdapter adapter;
	private ArrayList<BlackListEntry> entries;
	private ListView listView;
	private ImageView addButton;

	/**
	 * Returns a circle of the given color layered over the round shadow drawable; layers draw in
	 * array order, so the shadow sits beneath the circle.
	 */
	private Drawable createCircleDrawable(int color) {
		ShapeDrawable circleDrawable = new ShapeDrawable(new OvalShape());
		circleDrawable.getPaint().setColor(color);

		Drawable shadow = getResources().getDrawable(R.drawable.round_shadow);

		return new LayerDrawable(new Drawable[] {
			shadow,
			circleDrawable
		});
	}

	private void setupAddButton() {
		Resources res = getResources();
		Activity context = getActivity();
		// From Lollipop on, platform elevation supplies the shadow; older versions get a
		// hand-built pressed and normal background instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			addButton.setAlpha(0.9f);
			addButton.setElevation(30);
		} else {
			int addButtonColor = ThemeUtils.getThemeColor(context, R.attr.colorAccent);
			int colorDark = ColorUtils.darken(addButtonColor);
			int colorNormal = ColorUtils.lighten(addButtonColor);

			Drawable bgPressed = createCircleDrawable(colorDark);
			Drawable bgNormal = createCircleDrawable(colorNormal);

			StateListDrawable buttonBg = new StateListDrawable();
			buttonBg.addState(new int[] { android.R.attr.state_pressed }, bgPressed);
			// The empty state set matches every state, so it must come after the pressed state,
			// because a StateListDrawable uses the first entry that matches.
			buttonBg.addState(new int[0], bgNormal);

			ViewUtil.setBackground(addButton, buttonBg);

			int padding = res.getDimensionPixelSize(R.dimen.padding_normal);
			addButton.setPadding(padding, padding, padding, padding);
		}
		addButton.setOnClickListener(new AddNumberClickListener(this));

	}

	/**
	 * Prefills an editor with the entry's current reason; only the OK button writes, through
	 * NoteSaveListener, and cancel leaves the entry untouched.
	 */
	private void showNoteDialog(final BlackListEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(entry.getDisplayName(getActivity()));

		EditText inputView = new EditText(getActivity());
		inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		inputView.setHint(R.string.why_block);
		inputView.setPadding(12, 12, 12, 12);
		inputView.setText(entry.reason);

		builder.setView(inputView);

		builder.setPositiveButton(android.R.string.ok, new NoteSaveListener(this, inputView, entry));
		builder.setNegativeButton(android.R.string.cancel, new NoteCancelListener(this));

		builder.show();
	}

	/**
	 * Contact names are looked up one entry at a time on the calling thread, here the UI thread
	 * during onCreateView, before the adapter first renders.
	 */
	private void loadEntries() {
		entries = CallDatabase.getInstance(getActivity()).getBlackList();

		// Load contact names
		for (BlackListEntry blackListEntry : entries) {
			blackListEntry.name = ContactHelper.lookupContactName(getActivity(), blackListEntry.number);
		}

		adapter = new BlackListAdapter(this, getActivity(), entries);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 100, used by AddNumberClickListener, is handled here; a canceled pick
		// or a missing "n" extra leaves the list unchanged. The entry is only appended in memory
		// and no contact-name lookup is done, so the row shows whatever name the returned entry
		// carries.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				BlackListEntry n = data.getParcelableExtra("n");
				if (n != null) {
					entries.add(n);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The entry is taken before any removal, so the unblock branch still has its id after the
		// list shrinks.
		BlackListEntry entry = entries.get(info.position);
		if (itemId == R.id.menu_note) {
			showNoteDialog(entry);
		} else if (itemId == R.id.menu_unblock) {
			// Unblocking removes the row from the shown list first and then deletes the stored
			// entry by id.
			entries.remove(info.position);
			adapter.notifyDataSetChanged();
			CallDatabase.getInstance(getActivity()).deleteBlackListEntry(entry.id);
		} else if (itemId == R.id.menu_copy_number) {
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label comes from the block_number string, and the clip text is the raw
			// stored number, not the formatted one.
			cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.block_number), entry.number));
			Toast.makeText(getActivity(), R.string.number_copied, Toast.LENGTH_SHORT).show();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		BlackListEntry entry = entries.get(info.position);
		menu.setHeaderTitle(entry.getDisplayName(getActivity()));

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_blacklist_context, menu);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_blocked_numbers, container, false);
		// Views must be found before setupAddButton and loadEntries, which use addButton and
		// listView.
		listView = view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		addButton = view.findViewById(R.id.action_new);
		setupAddButton();

		loadEntries();
        return view;
    }

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		// A plain tap opens the same context menu a long press would.
		v.showContextMenu();
	}
}
