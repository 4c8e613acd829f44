/*
 * Stand-in for the phone's telephony binder interface, which PhoneController casts the result of
 * TelephonyManager.getITelephony to. Only the phone hands in an implementation; where none is
 * handed in, PhoneController takes its fallbacks.
 */
package com.a.a.a;

public interface a {
    /** Ends the current call. */
    void a();

    /** Answers the ringing call. */
    void b();

    /** Silences the ringer. */
    void c();
}
