/*
 * Rebuilds BlackListEntry objects from a Parcel for the Parcelable framework; both interface
 * methods delegate to the named helpers.
 */
package com.pelrator.callblocker.db;

import android.os.Parcel;
import android.os.Parcelable;

final class BlackListEntryCreator implements Parcelable.Creator<BlackListEntry> {
	public BlackListEntry readEntry(Parcel p) {
		return new BlackListEntry(p);
	}

	public BlackListEntry[] newEntryArray(int n) {
		return new BlackListEntry[n];
	}

	@Override
	public BlackListEntry createFromParcel(Parcel p) {
		return readEntry(p);
	}

	@Override
	public BlackListEntry[] newArray(int n) {
		return newEntryArray(n);
	}
}
