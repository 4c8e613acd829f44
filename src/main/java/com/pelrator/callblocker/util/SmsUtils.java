/*
 * Turns the pdus extra of an SMS intent into SmsMessage objects, one per PDU and in the same
 * order. It returns null when the extra is missing or empty.
 */
package com.pelrator.callblocker.util;

import android.content.Intent;
import android.telephony.SmsMessage;

public class SmsUtils {

	@SuppressWarnings("deprecation")
	public static final SmsMessage[] getMessagesFromIntent(Intent intent) {

		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
		if (messages == null) {
			return null;
		}

		if (messages.length == 0) {
			return null;
		}

		// pdu is the byte array that contains the message data.
		byte[][] pduObjs = new byte[messages.length][];

		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}

		SmsMessage[] msgs = new SmsMessage[pduObjs.length];
		for (int i = 0; i < pduObjs.length; i++) {
			// This single-argument createFromPdu is deprecated, which is why the method suppresses
			// deprecation warnings.
			msgs[i] = SmsMessage.createFromPdu(pduObjs[i]);
		}

		return msgs;
	}

}
