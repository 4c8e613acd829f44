/*
 * Filters incoming SMS and MMS broadcasts against the blacklist and the keyword list. onReceive
 * sends SMS_RECEIVED to handleSms and MMS WAP pushes to handleMms. A matched SMS has its ordered
 * broadcast aborted, is logged with CallDatabase.TYPE_BLOCK, may raise a notification, and is
 * removed from the provider by SmsDeleteTask. A matched MMS is logged, may be announced, and is
 * handed to DeleteReadSmsTask. Exceptions inside both handlers are caught and printed, so a
 * failure before abortBroadcast leaves the message delivered.
 */
package com.pelrator.callblocker.bgs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.df.callblocker.R;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.pelrator.callblocker.SettingsSections;
import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.db.Keyword;
import com.pelrator.callblocker.main.Main;
import com.pelrator.callblocker.util.PrefUtils;
import com.pelrator.callblocker.util.SmsUtils;

import java.util.ArrayList;

public class SmsPageReceiver extends BroadcastReceiver implements SettingsSections {
    public static final Uri MMS_URI = Uri.parse("content://mms");
    public static final Uri MMS_INBOX_URI = Uri.withAppendedPath(MMS_URI, "inbox");
    public static final Uri SMS_URI = Uri.parse("content://sms");
    /**
     * Built the same way as MMS_INBOX_URI and holds the same URI.
     */
    public static final Uri MMS_INBOX_PATH = Uri.withAppendedPath(SmsPageReceiver.MMS_URI, "inbox");


    /**
     * Takes the sender and body from the PDUs in the intent, and class 0 messages are never
     * filtered. A multipart message has its parts joined in order, while a single part or a
     * replace message uses only the first part's body. The blacklist is checked first, and
     * keywords only if it gave no match.
     */
    private void handleSms(Context context, Intent intent) {
        try {
            boolean match = false;
            SmsMessage[] messages = SmsUtils.getMessagesFromIntent(intent);
            if (messages != null && messages.length > 0) {
                SmsMessage sms = messages[0];
                String address = sms.getOriginatingAddress();
                if (sms.getMessageClass() != SmsMessage.MessageClass.CLASS_0) {
                    boolean isOldStyle = messages.length == 1 || sms.isReplace();
                    String msg = "";
                    try {
                        if (!isOldStyle) {
                            StringBuilder contents = new StringBuilder();
                            for (int i = 0; i < messages.length; i++) {
                                contents.append(messages[i].getDisplayMessageBody());
                            }
                            msg = contents.toString();
                        } else {
                            msg = sms.getDisplayMessageBody();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (msg != null) {
                        // A null sender becomes empty, so the lookups and the log receive a
                        // string.
                        if (address == null) address = "";
                        boolean sprintAutoMessage = isSprintAutoMessage(msg);
                        if (sprintAutoMessage) {
                            // avoid delete messages from sprint carrier
                            return;
                        }
                        // The blacklist step runs only while key_block_sms is off (default false);
                        // with it on, only keywords can match.
                        if (!PrefUtils.getBooleanPref(context, R.string.key_block_sms, false)) {
                            match = CallDatabase.getInstance(context).isBlackListed(address);
                        }
                        if (!match) {
                            if (!TextUtils.isEmpty(msg)) {
                                // compare case-insensitively, but keep the original body for logging and deletion
                                String lowerMsg = msg.toLowerCase();
                                ArrayList<Keyword> keywords = CallDatabase.getInstance(context).getKeywords();
                                for (Keyword k : keywords) {
                                    // Each keyword is a case-insensitive substring test, and empty
                                    // names are skipped. Example: the keyword "Promo" matches the
                                    // body "big PROMO today".
                                    match |= !TextUtils.isEmpty(k.name) && lowerMsg.contains(k.name.toLowerCase());
                                }
                            }
                        }
                        if (match) {
                            // Aborting only affects ordered broadcasts; it keeps lower-priority
                            // receivers from getting the message.
                            abortBroadcast();
                            setResultData(null);
                            CallDatabase.getInstance(context).insertLog(address, msg, CallDatabase.TYPE_BLOCK);
                            showBlockedNotification(context, address);
                            // The address and body become params[0] and params[1] of
                            // SmsDeleteTask.doInBackground.
                            new SmsDeleteTask(this, context).execute(address, msg);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Display a notification
     *
     * @param context Application Context
     * @param address The name/address of the blocked sender
     */
    private void showBlockedNotification(Context context, String address) {
        // Posts under id 1001, the same id as CallService, so blocked-SMS and blocked-call
        // notifications replace each other.
        boolean showNotification = PrefUtils.getBooleanPref(context, R.string.key_show_notification, false);
        if (showNotification) {
            Notification.Builder builder = new Notification.Builder(context).setContentTitle(context.getString(R.string.blocked_sms_, address)).setContentText(context.getString(R.string.app_name)).setSmallIcon(R.drawable.ic_call_missed_holo_dark).setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0)).setAutoCancel(true);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1001, notification);
        }
    }

    /**
     * Check if the message is an automatic message on Sprint devices
     */
    private boolean isSprintAutoMessage(String msg) {
        // True only when the device brand is exactly "sprint" and the trimmed body starts with
        // "//ANDROID:". Such messages return before any blacklist or keyword check.
        return "sprint".equals(Build.BRAND) && msg != null && msg.trim().startsWith("//ANDROID:");
    }

    /**
     * Parses the raw PDU from the "data" extra and goes on only when a sender is present or the
     * type is a forward request. Only the blacklist applies here, with the same key_block_sms rule
     * as for SMS. No keywords are checked and the broadcast is not aborted.
     */
    private synchronized void handleMms(Context context, Intent intent) {
        boolean match = false;
        try {
            byte[] data = intent.getByteArrayExtra("data");
            GenericPdu parsed = new PduParser(data, false).parse();
            if (parsed != null) {
                if (parsed.getFrom() != null || parsed.getMessageType() == PduHeaders.MESSAGE_TYPE_FORWARD_REQ) {
                    // A missing sender becomes empty, as in handleSms.
                    String address = parsed.getFrom() != null ? parsed.getFrom().getString() : "";
                    if (!PrefUtils.getBooleanPref(context, R.string.key_block_sms, false)) {
                        match = CallDatabase.getInstance(context).isBlackListed(address);
                    }
                    if (match) {
                        // Deletion runs asynchronously and is given only the sender address.
                        new DeleteReadSmsTask(this, context).execute(address);
                        CallDatabase.getInstance(context).insertLog(address, context.getString(R.string.mms_message), CallDatabase.TYPE_BLOCK);
                        showBlockedNotification(context, address);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            this.handleSms(context, intent);
        } else if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action) && "application/vnd.wap.mms-message".equals(type)) {
            this.handleMms(context, intent);
        }
    }
}
