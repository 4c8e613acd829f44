/*
 * Holds one sender's name, number and detail line for the message picker list.
 */
package com.pelrator.callblocker.contactpicker;

class SmsEntry
{
	String	name;
	String	number;
	String	detail;
	final SmsFragment owner;
	SmsEntry(SmsFragment owner){
		this.owner = owner;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmsEntry other = (SmsEntry) obj;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		return true;
	}
}
