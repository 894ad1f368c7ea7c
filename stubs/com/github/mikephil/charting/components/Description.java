/* Stand-in for MPAndroidChart's Description (not served here): an on/off flag only. */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
