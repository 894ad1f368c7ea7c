/*
 * Connects EditActivity's annotated fields and click handler to the views of its layout;
 * ButterKnife.bind(this) in EditActivity creates it with the window's decor view as the root. The
 * constructor looks up each required view, casts it to the field's type and stores it on the
 * activity. For the four clickable views it also keeps the view here and installs a listener that
 * forwards to onViewClicked. unbind reverses this by nulling the activity's fields and detaching
 * those four listeners, and it may be called only once.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null target marks the bindings as already cleared.
   */
  private EditActivity target;

  /**
   * Only views with an onViewClicked binding are kept, so that unbind can remove their listeners.
   */
  private View toolbarbackView;

  private View txtEditView;

  private View relChangeImageView;

  private View txtRemindMeView;

  /**
   * Uses the decor view as the search root, so every id is looked up across the whole window.
   */
  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception that names the field and method if the id is missing
    // from the layout. A renamed id therefore fails here at bind time rather than showing up later
    // as a null.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbarback, "field 'toolbarback' and method 'onViewClicked'");
    target.toolbarback = Utils.castView(view, R.id.toolbarback, "field 'toolbarback'", Toolbar.class);
    toolbarbackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which keeps a double tap from saving twice or opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are found and cast in one call and are not kept here.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtEdit, "field 'txtEdit' and method 'onViewClicked'");
    target.txtEdit = Utils.castView(view, R.id.txtEdit, "field 'txtEdit'", TextView.class);
    txtEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.imgChangeImage = Utils.findRequiredViewAsType(source, R.id.imgChangeImage, "field 'imgChangeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relChangeImage, "field 'relChangeImage' and method 'onViewClicked'");
    target.relChangeImage = Utils.castView(view, R.id.relChangeImage, "field 'relChangeImage'", RelativeLayout.class);
    relChangeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.txtGoalName = Utils.findRequiredViewAsType(source, R.id.txtGoalName, "field 'txtGoalName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtRemindMe, "field 'txtRemindMe' and method 'onViewClicked'");
    target.txtRemindMe = Utils.castView(view, R.id.txtRemindMe, "field 'txtRemindMe'", TextView.class);
    txtRemindMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The day buttons are bound one by one, although EditActivity works through radioGroupDay,
    // whose child order sets the day mapping.
    target.txtMonday = Utils.findRequiredViewAsType(source, R.id.txtMonday, "field 'txtMonday'", RadioButton.class);
    target.txtTuesday = Utils.findRequiredViewAsType(source, R.id.txtTuesday, "field 'txtTuesday'", RadioButton.class);
    target.txtWednesday = Utils.findRequiredViewAsType(source, R.id.txtWednesday, "field 'txtWednesday'", RadioButton.class);
    target.txtThursday = Utils.findRequiredViewAsType(source, R.id.txtThursday, "field 'txtThursday'", RadioButton.class);
    target.txtFriday = Utils.findRequiredViewAsType(source, R.id.txtFriday, "field 'txtFriday'", RadioButton.class);
    target.txtSaturday = Utils.findRequiredViewAsType(source, R.id.txtSaturday, "field 'txtSaturday'", RadioButton.class);
    target.txtSunday = Utils.findRequiredViewAsType(source, R.id.txtSunday, "field 'txtSunday'", RadioButton.class);
    target.radioGroupDay = Utils.findRequiredViewAsType(source, R.id.radioGroupDay, "field 'radioGroupDay'", RadioGroup.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  /**
   * Clears the activity's view fields first, then detaches and forgets the stored click listeners,
   * so neither side keeps the views alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarback = null;
    target.txtTitle = null;
    target.txtEdit = null;
    target.adView = null;
    target.imgChangeImage = null;
    target.relChangeImage = null;
    target.cardView = null;
    target.txtGoalName = null;
    target.txtRemindMe = null;
    target.txtMonday = null;
    target.txtTuesday = null;
    target.txtWednesday = null;
    target.txtThursday = null;
    target.txtFriday = null;
    target.txtSaturday = null;
    target.txtSunday = null;
    target.radioGroupDay = null;
    target.coordinator = null;

    toolbarbackView.setOnClickListener(null);
    toolbarbackView = null;
    txtEditView.setOnClickListener(null);
    txtEditView = null;
    relChangeImageView.setOnClickListener(null);
    relChangeImageView = null;
    txtRemindMeView.setOnClickListener(null);
    txtRemindMeView = null;
  }
}
