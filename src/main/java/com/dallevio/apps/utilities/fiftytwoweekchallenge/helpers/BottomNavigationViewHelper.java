package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * The main screen's bottom navigation bar.
 */
public class BottomNavigationViewHelper extends BottomNavigationView {

    public BottomNavigationViewHelper(Context context) {
        super(context);
    }

    public BottomNavigationViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows every item with its label, at a fixed place, instead of the shifting animation.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
