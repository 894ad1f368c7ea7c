/* Stand-in for MPAndroidChart's PercentFormatter (not served here): a marker; slice values are not drawn. */
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
