/* Stand-in for MPAndroidChart's ColorTemplate (not served here): hex colour parsing only. */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Parses "#rrggbb" (the '#' is optional) into an opaque ARGB colour int. */
    public static int rgb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        int rgb = (int) Long.parseLong(digits, 16);
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }
}
