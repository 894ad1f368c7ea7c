/*
 * Binds DetailsGoalActivity's annotated view fields. The constructor looks up each id in the given
 * root view, casts it to the field's type and assigns it to the activity. It also routes
 * toolbarback clicks to onViewClicked. unbind reverses this by nulling those fields and detaching
 * the click listener, and can succeed only once. The one-argument form uses the window's decor
 * view as root, so the content view must already be set; onCreate calls ButterKnife.bind after
 * setContentView.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.PieChart;

public class DetailsGoalActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; cleared by unbind, which is how a second unbind is detected.
   */
  private DetailsGoalActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View toolbarbackView;

  @UiThread
  public DetailsGoalActivity_ViewBinding(DetailsGoalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsGoalActivity_ViewBinding(final DetailsGoalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, when the id is absent from the layout
    // or the view has a different type, so a layout mismatch fails here instead of as a later
    // null.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTitleDescribe = Utils.findRequiredViewAsType(source, R.id.txtTitleDescribe, "field 'txtTitleDescribe'", TextView.class);
    target.imgGoal = Utils.findRequiredViewAsType(source, R.id.imgGoal, "field 'imgGoal'", ImageView.class);
    target.txtObjective = Utils.findRequiredViewAsType(source, R.id.txtObjective, "field 'txtObjective'", TextView.class);
    // toolbarback is fetched as a plain view first because it needs both the field assignment and
    // a click listener.
    view = Utils.findRequiredView(source, R.id.toolbarback, "field 'toolbarback' and method 'onViewClicked'");
    target.toolbarback = Utils.castView(view, R.id.toolbarback, "field 'toolbarback'", Toolbar.class);
    toolbarbackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtRemindMe = Utils.findRequiredViewAsType(source, R.id.txtRemindMe, "field 'txtRemindMe'", TextView.class);
    target.graphGoal = Utils.findRequiredViewAsType(source, R.id.graphGoal, "field 'graphGoal'", PieChart.class);
    target.txtMoneySaved = Utils.findRequiredViewAsType(source, R.id.txtMoneySaved, "field 'txtMoneySaved'", TextView.class);
    target.imgMainCheck = Utils.findRequiredViewAsType(source, R.id.imgMainCheck, "field 'imgMainCheck'", LottieAnimationView.class);
    target.animationPig = Utils.findRequiredViewAsType(source, R.id.animationPig, "field 'animationPig'", LottieAnimationView.class);
    target.cardViewTop = Utils.findRequiredViewAsType(source, R.id.cardViewTop, "field 'cardViewTop'", CardView.class);
    target.labelSave = Utils.findRequiredViewAsType(source, R.id.labelSave, "field 'labelSave'", TextView.class);
    target.relCheckCurrentWeek = Utils.findRequiredViewAsType(source, R.id.relCheckCurrentWeek, "field 'relCheckCurrentWeek'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.txtCurrentWeek = Utils.findRequiredViewAsType(source, R.id.txtCurrentWeek, "field 'txtCurrentWeek'", TextView.class);
    target.txtCurrentDate = Utils.findRequiredViewAsType(source, R.id.txtCurrentDate, "field 'txtCurrentDate'", TextView.class);
    target.editTopWeek = Utils.findRequiredViewAsType(source, R.id.editTopWeek, "field 'editTopWeek'", EditText.class);
    target.txtCurrentBalance = Utils.findRequiredViewAsType(source, R.id.txtCurrentBalance, "field 'txtCurrentBalance'", TextView.class);
    target.NestedScrollView = Utils.findRequiredViewAsType(source, R.id.NestedScrollView, "field 'NestedScrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsGoalActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTitleDescribe = null;
    target.imgGoal = null;
    target.txtObjective = null;
    target.toolbarback = null;
    target.txtDate = null;
    target.txtRemindMe = null;
    target.graphGoal = null;
    target.txtMoneySaved = null;
    target.imgMainCheck = null;
    target.animationPig = null;
    target.cardViewTop = null;
    target.labelSave = null;
    target.relCheckCurrentWeek = null;
    target.recyclerview = null;
    target.txtCurrentWeek = null;
    target.txtCurrentDate = null;
    target.editTopWeek = null;
    target.txtCurrentBalance = null;
    target.NestedScrollView = null;
    target.toolbar = null;

    // Detaching the listener drops its reference to the activity.
    toolbarbackView.setOnClickListener(null);
    toolbarbackView = null;
  }
}
