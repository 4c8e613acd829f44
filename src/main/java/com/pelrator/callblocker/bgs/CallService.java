/*
 * Decides whether an incoming call should be blocked and carries out the block. PhoneReceiver
 * starts it with action "action.TELEPHONY" and the caller number. onHandleIntent runs on the
 * IntentService worker thread and passes the intent to handleTelephonyAction, which checks the
 * preferences in a fixed order: all calls, then private, then unknown, then the blacklist. A
 * blocked call is silenced and ended through PhoneController, logged in CallDatabase and
 * optionally announced, and ClearCallLogs is then started to remove its missed-call entry.
 */
package com.pelrator.callblocker.bgs;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.df.callblocker.R;
import com.pelrator.callblocker.SettingsSections;
import com.pelrator.callblocker.db.CallDatabase;
import com.pelrator.callblocker.main.Main;
import com.pelrator.callblocker.util.ContactHelper;
import com.pelrator.callblocker.util.PrefUtils;

/**
 * The service that handles the actual blocking procedure
 *
 */
public class CallService extends IntentService implements SettingsSections {
    /**
     * Package-visible so that ClearCallLogs logs under the same tag.
     */
    static String LOG_TAG = "CallService";

    public CallService() {
        super(LOG_TAG);
    }

    /**
     * The first rule that matches wins. blockAll skips every other check, an empty number only
     * consults the private setting, and a present number checks unknown-contact and then the
     * blacklist. Example: with only the unknown setting on, a number with no contact gives blocked
     * true and type 3, while a saved contact falls through to the blacklist lookup.
     */
    private void handleTelephonyAction(Intent intent) {
        String number = intent.getStringExtra("number");
        ContactHelper.log(LOG_TAG, "onTelephonyAction: " + number);
        boolean blocked = false;
        // reason of the block: 1 all calls, 2 private number, 3 unknown number, 4 black listed number
        int type = -1;
        final Context context = getApplicationContext();
        boolean blockAll = PrefUtils.getBooleanPref(context, R.string.key_all_calls, false);
        if (blockAll) {
            blocked = true;
            type = 1;
        }
        // null if the caller id cannot be determined
        if (!blocked) {
            // Null or empty covers withheld callers, and the blacklist is never consulted for
            // them.
            if (TextUtils.isEmpty(number)) {
                // private number
                boolean blockPrivate = PrefUtils.getBooleanPref(context, R.string.key_private_numbers, false);
                if (blockPrivate) {
                    blocked = true;
                    type = 2;
                }
            } else {
                boolean blockUnknown = PrefUtils.getBooleanPref(context, R.string.key_unknown_numbers, false);
                if (blockUnknown) {
                    // Blocked exactly when no contact matches the number.
                    blocked = !ContactHelper.hasContact(context, number);
                    if (blocked)
                        type = 3;
                }
                if (!blocked) {
                    blocked = CallDatabase.getInstance(context).isBlackListed(number);
                    if (blocked)
                        type = 4;
                }
            }
        }
        if (blocked) {
            Log.e(LOG_TAG, "blocked " + number);
            // One controller is used for the whole call, because silenceRinger records state in
            // its fields that restoreAudioState reads later.
            PhoneController phoneController = new PhoneController(context);
            phoneController.silenceRinger();
            boolean hangup = PrefUtils.getBooleanPref(context, R.string.key_pickup_hangup, false);
            // With the pick-up option the call is answered first and then ended; otherwise it is
            // rejected directly.
            if (hangup) {
                phoneController.answerCall(context);
                phoneController.endCall();
            } else {
                phoneController.endCall();
            }
            // Records the resolved contact name, the raw number and the reason code chosen above.
            CallDatabase.getInstance(context).insertLog(ContactHelper.lookupContactName(context, number), number, type);
            try {
                // Blocks the worker thread for two seconds before the notification and audio
                // restore, which also delays any intents queued behind this one.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean showNotification = PrefUtils.getBooleanPref(context, R.string.key_show_notification, false);
            if (showNotification) {
                Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle(getString(R.string.blocked_call_, number))
                        .setContentText(getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_call_missed_holo_dark)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0))
                        .setAutoCancel(true);
                Notification notification;
                // build() exists from Jelly Bean on; older releases use getNotification().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builder.build();
                } else {
                    notification = builder.getNotification();
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Uses the fixed id 1001, so each new block notification replaces the previous
                // one; SmsPageReceiver posts under the same id.
                notificationManager.notify(1001, notification);
            }
            // Undoes the ringer and mute changes made by silenceRinger on this same instance, or
            // recorded in preferences.
            phoneController.restoreAudioState();

            // Log removal runs as a separate service because its retry loop can last minutes.
            Intent clearLogs = new Intent(this, ClearCallLogs.class);
            clearLogs.putExtra("number", number);
            startService(clearLogs);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through startService.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ContactHelper.log(LOG_TAG, "onHandleIntent");
            if ("action.TELEPHONY".equals(intent.getAction())) {
                this.handleTelephonyAction(intent);
            }
        }
    }
}
