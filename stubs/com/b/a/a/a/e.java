/*
 * Stand-in for an encoded MMS header value (see f): the platform's EncodedStringValue as a string.
 */
package com.b.a.a.a;

import com.google.android.mms.pdu.EncodedStringValue;

public class e {
    private final EncodedStringValue value;

    e(EncodedStringValue value) {
        this.value = value;
    }

    /** The address string. */
    public String b() {
        return value.getString();
    }
}
