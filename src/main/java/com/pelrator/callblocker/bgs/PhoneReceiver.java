/*
 * Turns a phone-state broadcast into a CallService request. Only when the enable preference
 * (default true) is on and the state is RINGING does it start CallService with action
 * "action.TELEPHONY", the incoming number and the state. All other states and actions are ignored.
 */
package com.pelrator.callblocker.bgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.df.callblocker.R;
import com.pelrator.callblocker.util.ContactHelper;
import com.pelrator.callblocker.util.PrefUtils;

/**
 * The receiver for incoming calls
 *
 */
public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ContactHelper.log("CB", "onReceive");
        if (intent != null) {
            String action = intent.getAction();
            ContactHelper.log("CB", " action: " + action);
            boolean isBlockCallsEnabled = PrefUtils.getBooleanPref(context, R.string.key_enable_cb, true);
            if (isBlockCallsEnabled && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                ContactHelper.log("CB", " state: " + state);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    // The number extra may be null or empty, and CallService treats that as a
                    // private caller.
                    context.startService(new Intent(context, CallService.class).setAction("action.TELEPHONY").putExtra("number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)).putExtra("state", state));
                }
            }
        }
    }
}
