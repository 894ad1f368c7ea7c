/* Stand-in for MPAndroidChart's Highlight (not served here): a selected value; carries nothing here. */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
