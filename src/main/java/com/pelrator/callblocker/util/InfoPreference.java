/*
 * A preference whose click target comes from a styled uri attribute: a web or file link, the app's
 * store page, or an activity component. The constructor reads the attribute once into url. When
 * url equals the version URI string, it also shows the installed version as the summary. Finally
 * it installs an InfoPreferenceClickListener that forwards clicks to handleClick.
 */
package com.pelrator.callblocker.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import com.df.callblocker.R;
import com.pelrator.callblocker.AttrIds;

/**
 * A preference that opens a link, the app's market page or an activity. The target is read from
 * the preference's first styled attribute.
 */
public class InfoPreference extends Preference {

    private String url;

    public InfoPreference(Context context) {
        this(context, null);
    }

    public InfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.lib_info_preference);
        url = typedArray.getString(AttrIds.lib_info_preference_uri); // link, version uri or component name
        typedArray.recycle();

        // setup version info.
        if (context.getString(R.string.version_uri).equals(url)) {
            try {
                PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(
                        getContext().getPackageName(), 0);
                // The summary is the version label, a space, then the versionName reported by the
                // package manager.
                setSummary(context.getString(R.string.version) + " " + pinfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        setOnPreferenceClickListener(new InfoPreferenceClickListener(this));
    }

    protected boolean handleClick(Preference preference) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            LinkUtils.openUrl(getContext(), url);
        } else if ("file".equals(scheme)) {
            // File links open only when the context is an activity; otherwise the click does
            // nothing.
            if (getContext() instanceof Activity) {
                LinkUtils.openUrl(getContext(), url);
            }
        } else {
            if (getContext().getString(R.string.version_uri).equals(url)) {
                LinkUtils.openMarketApp(getContext(), getContext().getPackageName());
            } else {
                // A value containing a slash is parsed as package/class. A bare class name is
                // resolved against this context's package.
                ComponentName componentName = url.contains("/") ? ComponentName
                        .unflattenFromString(url) : new ComponentName(getContext(), url);

                Intent intent = new Intent();
                intent.setComponent(componentName);
                getContext().startActivity(intent);
            }
        }
        // The result false is passed back by the click listener as the click result.
        return false;
    }
}
