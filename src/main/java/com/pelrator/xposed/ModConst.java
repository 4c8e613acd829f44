package com.pelrator.xposed;

/**
 * Constants shared with the Xposed side.
 */
public class ModConst {

    /**
     * True when the Xposed framework is loaded in this process, that is when its bridge class can
     * be found.
     */
    public static boolean isXposedActive() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
