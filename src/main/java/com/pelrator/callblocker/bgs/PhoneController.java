/*
 * Silences, answers and ends calls and restores audio afterwards, for CallService to use within
 * one blocked call. Each telephony action first tries the non-public getITelephony method through
 * reflection, then the object held in telephonyStub, then root shell commands or broadcasts.
 * silenceRinger records what it changed both in fields and in the preferences RINGER_MODE_CHANGE,
 * RINGER_MODE_OLD and MUTE_CHANGE. restoreAudioState undoes those changes, so it must be called
 * after silenceRinger, and the stored flags let a later instance do the restore as well.
 */
package com.pelrator.callblocker.bgs;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.pelrator.callblocker.util.ContactHelper;
import com.pelrator.callblocker.util.PrefUtils;

import java.lang.reflect.Method;

/**
 * This is the class responsible to give commands to the telephony stack
 */
public class PhoneController {
    /**
     * Chooses the code for the "service call audio" command by SDK level: 5 up to
     * ICE_CREAM_SANDWICH_MR1, 9 up to JELLY_BEAN_MR2, and 11 after that.
     */
    static final int AUDIO_MUTE_CODE = Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? 5 : Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 9 : 11;

    /**
     * Filled lazily by initTelephonyStub and left null if reflection fails; calls on it then
     * throw, which sends the callers on to their next fallback.
     */
    private com.a.a.a.a telephonyStub = null;
    private TelephonyManager telephonyManager;
    /**
     * This indicates that the Ringer Mode has been changed
     */
    private boolean ringerChanged = false;

    private Context context;
    /**
     * Backup of the last Ringer mode
     */
    private int ringerModeBackup;
    private boolean speakerphoneWasOn;


    public PhoneController(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Sends a key-down and then a key-up media-button event for key, each as an ordered broadcast
     * to receivers holding CALL_PRIVILEGED.
     */
    private void sendMediaKeyEvent(Context context, int key) {
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
        down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
        up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key));
        context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
    }

    /**
     * Only attempts the lookup while the field is null, so a successful lookup is reused. Any
     * reflection failure is swallowed and leaves the field null.
     */
    private void initTelephonyStub() {
        if (telephonyStub == null) {
            try {
                // Reflects on the runtime class of the TelephonyManager instance, not the declared
                // type.
                Method method = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                telephonyStub = (com.a.a.a.a) method.invoke(telephonyManager);
            } catch (Exception e) {
            }
        }
    }

    /**
     * This will restore the audio settings to the user's preference. The
     * settings in this method already will consider the preference and therefore
     * restore the state permanently.
     */
    public void restoreAudioState() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Restores when this instance changed the mode or an earlier one left the stored flag set.
        // The flag is cleared first, so the restore runs only once.
        if (ringerChanged || PrefUtils.getBooleanPref(context, "RINGER_MODE_CHANGE", false)) {
            PrefUtils.putBooleanPref(context, "RINGER_MODE_CHANGE", false);
            ringerChanged = false;
            // Defaults to RINGER_MODE_SILENT when no old mode was stored.
            am.setRingerMode(PrefUtils.getIntPref(context, "RINGER_MODE_OLD", AudioManager.RINGER_MODE_SILENT));
        }
        if (speakerphoneWasOn) {
            am.setSpeakerphoneOn(false);
        }
        // Set by silenceRinger before it issued the root mute, so the unmute also happens from a
        // new instance.
        if (PrefUtils.getBooleanPref(context, "MUTE_CHANGE", false)) {
            PrefUtils.putBooleanPref(context, "MUTE_CHANGE", false);
            // Sends the same command that silenceRinger issued with argument 1, this time with
            // argument 0.
            ContactHelper.runAsRoot(String.format("service call  audio %s i32 0\n", AUDIO_MUTE_CODE));
        }
    }

    /**
     * Answer the incoming phone call
     *
     * @return false if every way to answer the call failed
     */
    public boolean answerCall(Context context) {
        Log.e("PhoneControler", "accept");
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object telephonyService = method.invoke(telephonyManager);
            method = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("answerRingingCall");
            method.setAccessible(true);
            method.invoke(telephonyService);
        } catch (Throwable e) {
            try {
                initTelephonyStub();
                telephonyStub.b();
                answerWithHeadset(context);
            } catch (Throwable e1) {
                ContactHelper.runAsRoot(String.format("service call phone %s\n", 5));
                try {
                    sendMediaKeyEvent(this.context, KeyEvent.KEYCODE_HEADSETHOOK);
                    answerWithHeadset(context);
                } catch (Throwable fallbackFailed) {
                    fallbackFailed.printStackTrace();
                    return false;
                }
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * This method will simulate an headset plug in. Apparently when the user
     * answers an call with an headset connected to his device instead of
     * receiving the phone call from the microphone you get it from the headset.
     *
     * @param context
     */
    public void answerWithHeadset(Context context) {
        Log.e("PhoneControler", "answerPhoneHeadsethook");
        Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        try {
            context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
        headsetPlugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        headsetPlugIntent.putExtra("state", 1);
        headsetPlugIntent.putExtra("name", "Headset");
        try {
            context.sendOrderedBroadcast(headsetPlugIntent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mute the telephone ringer
     */
    public boolean silenceRinger() {
        boolean retval;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            retval = false;
        } else {
            if (ringerChanged) {
                retval = true;
            } else {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                ringerModeBackup = am.getRingerMode();
                if (ringerModeBackup != AudioManager.RINGER_MODE_SILENT) {
                    // The flag is stored before the command, so restoreAudioState unmutes even if
                    // the process is restarted.
                    PrefUtils.putBooleanPref(context, "MUTE_CHANGE", true);
                    ContactHelper.runAsRoot(String.format("service call  audio %s i32 1\n", AUDIO_MUTE_CODE));
                }
                try {
                    initTelephonyStub();
                    telephonyStub.c();
                    retval = true;
                } catch (Throwable e) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        ringerChanged = true;
                        PrefUtils.putBooleanPref(context, "RINGER_MODE_CHANGE", true);
                        // Saves the mode before switching to silent, so restoreAudioState reads it
                        // back from RINGER_MODE_OLD.
                        PrefUtils.putIntPref(context, "RINGER_MODE_OLD", am.getRingerMode());
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    e.printStackTrace();
                    retval = false;
                }
            }
        }
        return retval;
    }

    /**
     * Use a method inside the telephony stack to end the call
     *
     * @return false if the call could not be ended
     */
    public boolean endCall() {

        Log.e("PhoneControler", "reject");
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object telephonyService = method.invoke(telephonyManager);
            method = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall");
            method.setAccessible(true);
            method.invoke(telephonyService);
        } catch (Throwable e) {
            try {
                initTelephonyStub();
                telephonyStub.a();
            } catch (Throwable e1) {
                ContactHelper.runAsRoot(String.format("service call phone %s\n", 4));
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
