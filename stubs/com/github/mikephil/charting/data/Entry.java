/* Stand-in for MPAndroidChart's Entry (not served here): a chart value. */
package com.github.mikephil.charting.data;

public class Entry {

    private final float value;

    protected Entry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
