/*
 * Resolves a color attribute from a context's theme, with 0 when it does not resolve, and sets an
 * activity's style from the saved theme preference.
 */
package com.pelrator.callblocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

import com.df.callblocker.R;

public class ThemeUtils {

    public static int getThemeColor(Context context, int resId) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{resId});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static void applyTheme(Activity context) {
        if (context != null) {
            int theme;
            // The theme is stored as text and read through the parsing int getter. 1 selects the
            // dark style and 2 indigo; 0, any other number or unparseable text gives the default
            // App style.
            switch (PrefUtils.getIntPref(context, R.string.key_theme, 0)) {
                case 1:
                    theme = R.style.App_Dark;
                    break;
                case 2:
                    theme = R.style.App_Indigo;
                    break;
                case 0:
                default:
                    theme = R.style.App;
                    break;
            }
            context.setTheme(theme);
        }
    }
}
