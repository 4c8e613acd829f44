/*
 * Stand-in for a parsed MMS PDU (see m): its message type and its sender, read from the
 * platform's com.google.android.mms.pdu.GenericPdu.
 */
package com.b.a.a.a;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;

public class f {
    private final GenericPdu pdu;

    f(GenericPdu pdu) {
        this.pdu = pdu;
    }

    /** The message type, e.g. 130 for M-Notification.ind. */
    public int a() {
        return pdu.getMessageType();
    }

    /** The sender, or null when the PDU names none. */
    public e b() {
        EncodedStringValue from = pdu.getFrom();
        return from == null ? null : new e(from);
    }
}
