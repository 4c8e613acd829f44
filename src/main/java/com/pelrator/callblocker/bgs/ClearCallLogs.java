/*
 * Removes the missed-call log entry left by a blocked call. CallService starts it with the number.
 * The worker thread deletes missed entries for that exact number from the last five minutes
 * (300000 ms), retrying every 15 seconds until a row is removed or the tries run out.
 */
package com.pelrator.callblocker.bgs;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.CallLog;

import com.pelrator.callblocker.util.ContactHelper;

public class ClearCallLogs extends IntentService {

    public ClearCallLogs() {
        super("ClearCallLogs");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String number = intent.getStringExtra("number");
        // retry until the missed call entry of the last five minutes has been removed, at most 10 retries
        int delay = 15000;
        int tries = 0;
        while (true) {
            try {
                ContentResolver resolver = getContentResolver();
                int removed = resolver.delete(CallLog.Calls.CONTENT_URI, "number = ? AND date >= ? AND type = ? ", new String[]{number, String.valueOf(System.currentTimeMillis() - 300000L), String.valueOf(CallLog.Calls.MISSED_TYPE)});
                ContactHelper.log(CallService.LOG_TAG, "Clear call logs: " + number + "/" + removed);
                // tries starts at 0 and is checked before it is incremented, so there are up to 11
                // delete calls and 10 sleeps, about 150 seconds in all.
                if (removed > 0 || tries >= 10) {
                    break;
                } else {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tries++;
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
