/*
 * Shifts a color's HSV brightness: darken scales the value component by 0.8 and lighten by 1.2,
 * leaving hue and saturation as they are.
 */
package com.pelrator.callblocker.util;

import android.graphics.Color;

public class ColorUtils {
    public static int dimColor = 0x77000000;

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    public static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // HSVToColor pins values above 1, so an already bright color may not change.
        hsv[2] *= 1.2f; // value component
        return Color.HSVToColor(hsv);
    }
}
