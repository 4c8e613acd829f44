package com.pelrator.callblocker.contactpicker;

/**
 * One call log row shown in the picker.
 */
class CallLogEntry {

    String name;
    String number;
    int type;
    long date;
    final CallLogFragment owner;

    CallLogEntry(CallLogFragment owner) {
        this.owner = owner;
    }

    /**
     * Equality compares only the number, with null equal to null. This lets the loader keep one
     * entry per number.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        final CallLogEntry other = (CallLogEntry) obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;

        return true;
    }
}
