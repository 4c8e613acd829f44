/*
 * Exercises SMS and MMS blocking through the broadcasts the phone sends. PDUs are built by hand
 * and sent as an ordered broadcast, while a lower-priority receiver counts what the app lets
 * through. Each test then checks the log table, notification 1001 and the SMS or MMS content rows.
 * Every test starts with 5550001 on the blacklist and notifications switched on.
 */
package com.pelrator.callblocker.bgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.df.callblocker.R;
import com.pelrator.callblocker.Host;
import com.pelrator.callblocker.db.BlackListEntry;
import com.pelrator.callblocker.db.Keyword;
import com.pelrator.callblocker.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** SMS and MMS blocking, from the phone's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MessageBlockingTest {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private Application app;
    /**
     * Counts the broadcasts that reached the low-priority receiver, and receive compares it before
     * and after sending.
     */
    private int delivered;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        Host.db().insertBlackListEntry(new BlackListEntry(null, "5550001"));
        PrefUtils.putBooleanPref(app, app.getString(R.string.key_show_notification), true);
        // A receiver below the app, as the messaging app is: it sees only what is not aborted.
        IntentFilter below = new IntentFilter(SMS_RECEIVED);
        // Priority 0 places this receiver after any higher-priority one in ordered delivery, so an
        // abort keeps it from being called.
        below.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered++;
            }
        }, below);
    }

    /** A GSM SMS-DELIVER PDU from the number with the body in the 7-bit alphabet; dcs 0x10 is class 0. */
    private static byte[] pdu(String from, String body, int dcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        // An odd-length number is padded with F, and each pair of digits is written with the
        // second digit in the high nibble. So 5550001 becomes 5550001F and the bytes 0x55, 0x05,
        // 0x00, 0xF1.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(dcs);
        out.write(new byte[] {0x62, 0x21, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length written is the number of characters, not of packed bytes.
        out.write(body.length());
        int bits = 0;
        int acc = 0;
        for (char c : body.toCharArray()) {
            // Each character's 7 bits go above the bits still pending, and whole bytes are emitted
            // low end first. For "hi", 104 then 105 give 0xE8, and the 6 leftover bits give 0x34
            // after the loop.
            acc |= c << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Flushes the last partial byte, with its unused high bits zero.
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    /** Delivers the parts as the phone does and says whether the broadcast went past the app. */
    private boolean receive(byte[]... parts) throws Exception {
        int before = delivered;
        // An ordered broadcast lets the app's receiver abort it, and settle waits for the app's
        // background work before the count is read.
        app.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", (Object[]) parts), null);
        Host.settle();
        return delivered > before;
    }

    private void stored(String address, String body) {
        Host.insert("content://sms", "address", address, "body", body, "date", System.currentTimeMillis());
    }

    private int count(String uri) {
        try (Cursor c = app.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            return c.getCount();
        }
    }

    private String notified() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with id 1001 is showing, otherwise its content title.
        return shadowOf(manager).getNotification(1001) == null ? null
                : shadowOf(shadowOf(manager).getNotification(1001)).getContentTitle().toString();
    }

    @Test
    public void blacklistedSenderIsAbortedLoggedNotifiedAndDeleted() throws Exception {
        stored("5550001", "hello there");
        stored("5550009", "hello there");
        // The blocked message does not reach the lower receiver. The message already stored from
        // 5550001 is deleted, while the one from 5550009 stays.
        assertFalse(receive(pdu("5550001", "hello there", 0)));
        Cursor logs = Host.db().queryLogs();
        assertTrue(logs.moveToFirst());
        // For a message, column 2 holds the sender and column 3 the body.
        assertEquals("5550001", logs.getString(2));
        assertEquals("hello there", logs.getString(3));
        assertEquals("Blocked message from 5550001", notified());
        assertEquals(1, count("content://sms"));
    }

    @Test
    public void storedKeywordInAnyCaseBlocksEvenAcrossParts() throws Exception {
        Keyword keyword = new Keyword();
        keyword.name = "LOAN";
        Host.db().insertKeyword(keyword);
        stored("5550009", "cheap loan today");
        // The keyword is stored in capitals and the message is split mid-word over two PDUs, so a
        // match needs the parts joined and compared regardless of case. The stored message
        // containing the keyword is deleted too.
        assertFalse(receive(pdu("5550009", "cheap lo", 0), pdu("5550009", "an today", 0)));
        assertEquals(0, count("content://sms"));

        assertTrue(receive(pdu("5550009", "see you", 0)));
        // A class 0 message with the keyword still gets through, and neither it nor the harmless
        // message adds a log row.
        assertTrue(receive(pdu("5550009", "loan", 0x10)));
        assertEquals(1, Host.db().queryLogs().getCount());
    }

    @Test
    public void blacklistIsSkippedWhileBlockSmsIsOn() throws Exception {
        PrefUtils.putBooleanPref(app, app.getString(R.string.key_block_sms), true);
        // With the block-SMS option on, the blacklisted sender passes, no log row is written and
        // nothing is notified.
        assertTrue(receive(pdu("5550001", "hello there", 0)));
        assertEquals(0, Host.db().queryLogs().getCount());
        assertNull(notified());
    }

    /** An M-Notification.ind from the number: type, transaction id, version, sender, class, size, expiry, location. */
    private static byte[] mmsNotification(String from) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C);
        out.write(0x82);
        out.write(0x98);
        out.writeBytes("T1\0".getBytes(StandardCharsets.US_ASCII));
        out.write(0x8D);
        out.write(0x92);
        byte[] address = (from + "/TYPE=PLMN\0").getBytes(StandardCharsets.US_ASCII);
        out.write(0x89);
        // The length counts the one byte written just before the address, as well as the address
        // and its terminator.
        out.write(address.length + 1);
        out.write(0x80);
        out.writeBytes(address);
        out.write(0x8A);
        out.write(0x80);
        out.writeBytes(new byte[] {(byte) 0x8E, 0x02, 0x04, 0x00});
        out.writeBytes(new byte[] {(byte) 0x88, 0x04, (byte) 0x81, 0x02, 0x1C, 0x20});
        out.write(0x83);
        out.writeBytes("http://mmsc/1\0".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    @Test
    public void blacklistedMmsSenderIsLoggedNotifiedAndItsUnreadMmsDeleted() throws Exception {
        // Sets up two unread inbox MMS, one per sender. Each sender is stored in that message's
        // addr table, keyed by the inserted row's id.
        Uri blocked = Host.insert("content://mms/inbox", "read", 0, "date", 2);
        Host.insert("content://mms/" + blocked.getLastPathSegment() + "/addr", "address", "5550001");
        Uri other = Host.insert("content://mms/inbox", "read", 0, "date", 1);
        Host.insert("content://mms/" + other.getLastPathSegment() + "/addr", "address", "5550009");

        // Robolectric registers manifest receivers by their actions alone, without the data type
        // that the manifest's MMS filter names: that filter is registered here as the phone has it.
        app.registerReceiver(new SmsPageReceiver(),
                IntentFilter.create("android.provider.Telephony.WAP_PUSH_RECEIVED", "application/vnd.wap.mms-message"));
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED");
        push.setType("application/vnd.wap.mms-message");
        app.sendBroadcast(push.putExtra("data", mmsNotification("5550001")));
        // settle waits for the app to finish handling the push before the checks run.
        Host.settle();

        Cursor logs = Host.db().queryLogs();
        assertTrue(logs.moveToFirst());
        assertEquals("5550001", logs.getString(2));
        assertEquals(app.getString(R.string.mms_message), logs.getString(3));
        assertEquals("Blocked message from 5550001", notified());
        // Only the blocked sender's MMS and its address row are removed, while the other sender's
        // message and address stay.
        assertEquals(1, count("content://mms/inbox"));
        assertEquals(0, count("content://mms/" + blocked.getLastPathSegment() + "/addr"));
        assertEquals(1, count("content://mms/" + other.getLastPathSegment() + "/addr"));
    }
}
