/*
 * Draws a completion percentage as a two-slice half-donut gauge on a supplied MPAndroidChart
 * PieChart. The constructor does all the work in order: it loads the font and two colors, splits
 * the progress into a done slice and a remaining slice, and styles the chart. It then writes the
 * progress as centre text, builds the data set through setData and starts the fill animation. The
 * instance also registers itself as the chart's selection listener.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;

import java.util.ArrayList;

public class PieGoalChart implements OnChartValueSelectedListener{

    private PieChart mChart;
    /**
     * Two colors read from resources; the data set applies them by entry index, so the first
     * colors the progress slice and the second colors the remainder.
     */
    private int[] MATERIAL_COLORS;
    /**
     * left_progress holds the progress percent and val_progress the rest up to 100, e.g. progress
     * 30 gives 30 and 70.
     */
    private int left_progress,val_progress;
    private Typeface fontFace;

    @SuppressLint("ResourceType")
    public PieGoalChart(PieChart mChart, Context contxt, int progress){
        fontFace= ResourcesCompat.getFont(contxt,R.font.altehaasgroteskbold);
        this.mChart= mChart;
        MATERIAL_COLORS = new int[] {
                Color.parseColor(contxt.getString(R.color.colorAccent)),
                Color.parseColor(contxt.getString(R.color.colorGreenLight))
        };
        // the chart slices are capped at 100%
        if(progress<101){
            // Progress from 0 to 100 splits into the two slices; above 100, e.g. 150, the gauge is
            // drawn full (100 and 0) while the centre text still shows 150%.
            this.val_progress=100-progress;
            this.left_progress=progress;
        }else{
            this.val_progress=0;
            this.left_progress=100;
        }

        // With percent values on, each slice is taken as a share of the slice total, which is 100
        // whenever progress lies between 0 and 100.
        this.mChart.setUsePercentValues(true);
        this.mChart.getDescription().setEnabled(false);
        this.mChart.setDragDecelerationFrictionCoef(20.9f);

        this.mChart.setDrawHoleEnabled(true);
        this.mChart.setDrawEntryLabels(false);
        // Clears any highlighted slice before the data is set.
        this.mChart.highlightValues(null);
        this.mChart.setHoleColor(Color.WHITE);
        this.mChart.setTransparentCircleColor(Color.WHITE);
        this.mChart.setTransparentCircleAlpha(55);
        this.mChart.setHoleRadius(60f);
        this.mChart.setTransparentCircleRadius(67f);
        this.mChart.setDrawCenterText(true);
        // half-donut gauge
        this.mChart.setRotationAngle(180);
        // A 180-degree maximum angle with a 180-degree start rotation lays both slices across one
        // half of the circle, starting from the left side.
        this.mChart.setMaxAngle(180);
        // Rotation is off so the half gauge cannot be spun out of place by a drag.
        this.mChart.setRotationEnabled(false);
        this.mChart.setHighlightPerTapEnabled(true);
        this.mChart.setOnChartValueSelectedListener(this);

        Legend l = this.mChart.getLegend();
        l.setEnabled(false);
        this.mChart.setCenterTextColor(Color.parseColor(contxt.getString(R.color.colorPrimaryDark)));

        // The centre text shows the raw progress value followed by a newline, e.g. "45%\n", drawn
        // at 90% of the centre text size.
        SpannableString ss = new SpannableString((progress+"%"+"\n"));
        ss.setSpan(new RelativeSizeSpan(0.9f), 0, ss.length(), 0);

        this.mChart.setCenterText(ss);
        this.mChart.setCenterTextSize(16.0f);
        this.mChart.setCenterTextTypeface(fontFace);


        // Data is built only after all styling is applied, so the first draw already uses it.
        this.setData(100);

        // Grows the slices along the Y axis over 1500 ms.
        this.mChart.animateY(1500, Easing.EasingOption.EaseInOutSine);

    }

    private void setData(float range) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Entry order matches the color order: progress first, remainder second; labels are empty
        // since entry labels are not drawn.
        entries.add(new PieEntry(this.left_progress, "", null));
        entries.add(new PieEntry(this.val_progress, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : MATERIAL_COLORS) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A value text size of 0 hides the slice percentages, leaving only the centre text
        // readable.
        data.setValueTextSize(0f);
        dataSet.setSliceSpace(2f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        dataSet.setValueLineVariableLength(false);
        dataSet.setValueLinePart1Length(2f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLineWidth(2);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // A zero selection shift keeps a tapped slice from moving outward when highlighted.
        dataSet.setSelectionShift(0f);

        data.setValueTextColor(ColorTemplate.rgb("#283149"));

        mChart.setData(data);
        // Forces a redraw so the new data appears.
        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Clearing a selection only writes a log line.
     */
    @Override
    public void onNothingSelected() {
        Log.i("PieGoalChart", "nothing selected");
    }


}
