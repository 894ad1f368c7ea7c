/* Stand-in for MPAndroidChart's PieEntry (not served here): one slice's value, label and data. */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;
    private final Object data;

    public PieEntry(float value, String label, Object data) {
        super(value);
        this.label = label;
        this.data = data;
    }
}
