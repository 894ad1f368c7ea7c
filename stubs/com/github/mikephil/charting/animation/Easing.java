/* Stand-in for MPAndroidChart's Easing (not served here): only the easing option the app names. */
package com.github.mikephil.charting.animation;

public class Easing {

    /** Easing curves for chart animations; this stand-in does not animate. */
    public enum EasingOption {
        EaseInOutSine
    }
}
