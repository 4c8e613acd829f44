/*
 * Carries one blacklist row (id, name, number, reason, creation time) between CallDatabase and the
 * rest of the app, and can travel through a Parcel via the CREATOR field.
 */
package com.pelrator.callblocker.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * Represents a blacklist entry
 */
public class BlackListEntry implements Parcelable {
	public long		id;//相当于传统的_id
	public String	name;
	public String	number;
	public String	reason;
	public long	created;
	public BlackListEntry() {
	}

	public BlackListEntry(String name, String number) {
		this.name = name;
		// Trims the number when it is non-empty, so " 555 " becomes "555"; null and empty values
		// are stored unchanged.
		this.number = !TextUtils.isEmpty(number)?number.trim():number;
	}

	public String getDisplayName(Context c) {
		// Falls back to the number when name is null or empty.
		return TextUtils.isEmpty(name)?number:name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		boolean ret;
		if (this == other) {
			ret = true;
		}else if (other == null) {
			ret = false;
		}else if (getClass() != other.getClass()) {
			ret = false;
		}else{
			BlackListEntry e2 = (BlackListEntry) other;
			if (number == null) {
				ret = (e2.number == null);
			} else {
				// Both the exact string match and PhoneNumberUtils.compare must hold, so
				// differently formatted numbers such as "555-1234" and "5551234" are not equal.
				ret = number.equals(e2.number)
					&& PhoneNumberUtils.compare(number, e2.number);
			}
		}
		return ret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor, or fields
		// would be read into the wrong members.
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(reason);
		dest.writeLong(id);
		dest.writeLong(created);
	}

	public static final Parcelable.Creator<BlackListEntry>	CREATOR				= new BlackListEntryCreator();

	/* package */BlackListEntry(Parcel p) {
		name = p.readString();
		number = p.readString();
		reason = p.readString();
		id = p.readLong();
		created = p.readLong();
	}
}
