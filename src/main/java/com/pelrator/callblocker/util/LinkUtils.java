/*
 * Opens a URI, or the market page for an app id, in whichever activity handles ACTION_VIEW.
 * NEW_TASK allows a context that is not an activity, and NO_HISTORY drops the opened screen once
 * it is left. Any failure, such as there being no handler, is printed and swallowed.
 */
package com.pelrator.callblocker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.df.callblocker.R;

/**
 * The link utilities to open links in browser or market app.
 */
public class LinkUtils {

    /**
     * Open the given application in market app.
     */
    public static void openMarketApp(Context context, String appId) {
        try {
            // The market URI comes from a format string, with the app id filled into its
            // placeholder.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(
                    R.string.common_market_app_pattern, appId)));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(it);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(it);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

}
