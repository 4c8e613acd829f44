/*
 * Holds constant preference section keys and the column list used when querying contact phone
 * numbers. Classes that implement the interface can use these names without qualification.
 */
package com.pelrator.callblocker;

import android.provider.ContactsContract.CommonDataKinds;

/**
 * Shared constants: preference section keys and the projection used for contact phone numbers
 */
public interface SettingsSections {

    public static final CharSequence PREVIEW_SECTION = "preview";

    public static final CharSequence ABOUT_SECTION = "about";
    public static final CharSequence XDA_SECTION = "xda";
    public static final CharSequence DONATE_SECTION = "donate";
    public static final CharSequence VERSION_SECTION = "version";
    public static final CharSequence CREDITS_SECTION = "credits";
    public static final CharSequence SYSTEM_APP_SECTION = "system_app";

    /**
     * A cursor from a query with this projection returns the columns in this order, so index 0 is
     * the row id, 3 the number and 5 the display name.
     */
    public static final String[] CONTACT_PROJECTION = new String[] {
            CommonDataKinds.Phone._ID,
            CommonDataKinds.Phone.PHOTO_ID,
            CommonDataKinds.Phone.TYPE,
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.LABEL,
            CommonDataKinds.Phone.DISPLAY_NAME
    };
}
