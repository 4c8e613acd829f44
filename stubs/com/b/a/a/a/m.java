/*
 * Stand-in for the MMS PDU parser that SmsPageReceiver uses: it hands the bytes on to the
 * platform's com.google.android.mms.pdu.PduParser.
 */
package com.b.a.a.a;

import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;

public class m {
    private final byte[] data;

    public m(byte[] data) {
        this.data = data;
    }

    /** The parsed PDU, or null when the bytes are no valid PDU. */
    public f a() {
        GenericPdu pdu = new PduParser(data, false).parse();
        return pdu == null ? null : new f(pdu);
    }
}
