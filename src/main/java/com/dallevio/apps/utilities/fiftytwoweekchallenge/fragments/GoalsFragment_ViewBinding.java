/*
 * Fills the four view fields of GoalsFragment from an inflated layout by id and clears them again
 * on unbind. Each lookup throws an exception naming the field when the id is absent or the view
 * has another type.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;

public class GoalsFragment_ViewBinding implements Unbinder {
  private GoalsFragment target;

  @UiThread
  public GoalsFragment_ViewBinding(GoalsFragment target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.recyclerGoals = Utils.findRequiredViewAsType(source, R.id.recyclerGoals, "field 'recyclerGoals'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.linEmptyGoals = Utils.findRequiredViewAsType(source, R.id.linEmptyGoals, "field 'linEmptyGoals'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalsFragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.recyclerGoals = null;
    target.scroll = null;
    target.linEmptyGoals = null;
  }
}
