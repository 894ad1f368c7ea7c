/*
 * Binds InformationActivity's back toolbar and ad view, searching from the window's decor view,
 * and routes debounced toolbar clicks to onViewClicked. Only the toolbar is kept here, so unbind
 * can detach its listener after clearing both activity fields. A second unbind throws
 * IllegalStateException.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View toolbarbackView;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with a message naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.toolbarback, "field 'toolbarback' and method 'onViewClicked'");
    target.toolbarback = Utils.castView(view, R.id.toolbarback, "field 'toolbarback'", Toolbar.class);
    toolbarbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarback = null;
    target.adView = null;

    toolbarbackView.setOnClickListener(null);
    toolbarbackView = null;
  }
}
