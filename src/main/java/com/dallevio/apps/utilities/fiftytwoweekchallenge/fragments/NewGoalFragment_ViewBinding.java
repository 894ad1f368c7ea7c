/*
 * Connects NewGoalFragment to its inflated layout: the constructor assigns its 22 view fields by
 * id, and unbind sets every one back to null. Seven of those views also forward clicks to the
 * fragment's onViewClicked: the remind-me and start-day labels, the change-image area, the start
 * button and the three increment-type radio buttons. Those clicks pass through
 * DebouncingOnClickListener, which ignores repeated clicks in quick succession. Each of the seven
 * views is kept in its own field so unbind can detach its listener after the fragment's fields are
 * cleared.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;

public class NewGoalFragment_ViewBinding implements Unbinder {
  private NewGoalFragment target;

  /**
   * Kept only so unbind can remove the click listener from each clickable view.
   */
  private View remindMeView;
  private View startDayView;
  private View changeImageView;
  private View btnStartView;
  private View incrementalView;
  private View reverseView;
  private View fixedView;

  @UiThread
  public NewGoalFragment_ViewBinding(final NewGoalFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; it holds the raw view so one lookup serves both the cast
    // field and the listener.
    View view;
    target.txtGoalName = Utils.findRequiredViewAsType(source, R.id.txtGoalName, "field 'txtGoalName'", EditText.class);
    target.txtWeeks = Utils.findRequiredViewAsType(source, R.id.txtWeeks, "field 'txtWeeks'", TextView.class);
    target.seekWeeks = Utils.findRequiredViewAsType(source, R.id.seekWeeks, "field 'seekWeeks'", SeekBar.class);
    target.txtIncrement = Utils.findRequiredViewAsType(source, R.id.txtIncrement, "field 'txtIncrement'", EditText.class);
    target.imgPhotocamera = Utils.findRequiredViewAsType(source, R.id.imgPhotocamera, "field 'imgPhotocamera'", ImageView.class);
    target.imgChangeImage = Utils.findRequiredViewAsType(source, R.id.imgChangeImage, "field 'imgChangeImage'", ImageView.class);
    // The lookup and the cast are separate steps so the uncast view can receive the listener; the
    // description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.txtRemindMe, "field 'txtRemindMe' and method 'onViewClicked'");
    target.txtRemindMe = Utils.castView(view, R.id.txtRemindMe, "field 'txtRemindMe'", TextView.class);
    remindMeView = view;
    // The clicked view is passed through, so onViewClicked can tell the seven sources apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStartDay, "field 'txtStartDay' and method 'onViewClicked'");
    target.txtStartDay = Utils.castView(view, R.id.txtStartDay, "field 'txtStartDay'", TextView.class);
    startDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relChangeImage, "field 'relChangeImage' and method 'onViewClicked'");
    target.relChangeImage = Utils.castView(view, R.id.relChangeImage, "field 'relChangeImage'", RelativeLayout.class);
    changeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use the single typed lookup and keep no extra reference.
    target.radioGroupDay = Utils.findRequiredViewAsType(source, R.id.radioGroupDay, "field 'radioGroupDay'", RadioGroup.class);
    target.radioGroupTypeIncremental = Utils.findRequiredViewAsType(source, R.id.radioGroupTypeIncremental, "field 'radioGroupTypeIncremental'", RadioGroup.class);
    target.txtFirstWeekAmount = Utils.findRequiredViewAsType(source, R.id.txtFirstWeekAmount, "field 'txtFirstWeekAmount'", TextView.class);
    target.txtFinalWeekAmount = Utils.findRequiredViewAsType(source, R.id.txtFinalWeekAmount, "field 'txtFinalWeekAmount'", TextView.class);
    target.txtAmountToSave = Utils.findRequiredViewAsType(source, R.id.txtAmountToSave, "field 'txtAmountToSave'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDescriptionIncrement = Utils.findRequiredViewAsType(source, R.id.txtDescriptionIncrement, "field 'txtDescriptionIncrement'", TextView.class);
    // A missing or mistyped banner view fails here like any other required view.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.radioIncremental, "field 'radioIncremental' and method 'onViewClicked'");
    target.radioIncremental = Utils.castView(view, R.id.radioIncremental, "field 'radioIncremental'", RadioButton.class);
    incrementalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioReverse, "field 'radioReverse' and method 'onViewClicked'");
    target.radioReverse = Utils.castView(view, R.id.radioReverse, "field 'radioReverse'", RadioButton.class);
    reverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioFixed, "field 'radioFixed' and method 'onViewClicked'");
    target.radioFixed = Utils.castView(view, R.id.radioFixed, "field 'radioFixed'", RadioButton.class);
    fixedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two lookups complete the 22 fields cleared in unbind.
    target.linConteiner = Utils.findRequiredViewAsType(source, R.id.linConteiner, "field 'linConteiner'", LinearLayout.class);
    target.conceptBaseAmount = Utils.findRequiredViewAsType(source, R.id.conceptBaseAmount, "field 'conceptBaseAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGoalFragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first, so the fragment no longer reaches any view from this layout.
    target.txtGoalName = null;
    target.txtWeeks = null;
    target.seekWeeks = null;
    target.txtIncrement = null;
    target.imgPhotocamera = null;
    target.imgChangeImage = null;
    target.txtRemindMe = null;
    target.txtStartDay = null;
    target.relChangeImage = null;
    target.radioGroupDay = null;
    target.radioGroupTypeIncremental = null;
    target.txtFirstWeekAmount = null;
    target.txtFinalWeekAmount = null;
    target.txtAmountToSave = null;
    target.btnStart = null;
    target.txtDescriptionIncrement = null;
    target.adView = null;
    target.radioIncremental = null;
    target.radioReverse = null;
    target.radioFixed = null;
    target.linConteiner = null;
    target.conceptBaseAmount = null;

    // Removing each listener drops the link from the view to the listener that holds the fragment;
    // each stored view is then nulled.
    remindMeView.setOnClickListener(null);
    remindMeView = null;
    startDayView.setOnClickListener(null);
    startDayView = null;
    changeImageView.setOnClickListener(null);
    changeImageView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    incrementalView.setOnClickListener(null);
    incrementalView = null;
    reverseView.setOnClickListener(null);
    reverseView = null;
    fixedView.setOnClickListener(null);
    fixedView = null;
  }
}
