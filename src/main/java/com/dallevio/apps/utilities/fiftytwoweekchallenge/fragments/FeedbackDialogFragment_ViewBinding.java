/*
 * Butter Knife binding for FeedbackDialogFragment. The constructor finds the dialog's views,
 * stores six of them in the fragment's fields, and attaches debounced click listeners to four, all
 * forwarding to the fragment's onClick methods. unbind nulls those fields and detaches the
 * listeners, and throws if it has already run.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;

public class FeedbackDialogFragment_ViewBinding implements Unbinder {
  private FeedbackDialogFragment target;

  /**
   * References to the four clickable views, kept so that unbind can detach their listeners.
   */
  private View popUpFeedbackBotonView;
  private View txtContentMailView;
  private View popUpNoThanksView;
  private View txtVotesPurchaseView;

  @UiThread
  public FeedbackDialogFragment_ViewBinding(final FeedbackDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.popUpFeedbackBoton, "field 'popUpFeedbackBoton', method 'onClick', and method 'onClick'");
    target.popUpFeedbackBoton = Utils.castView(view, R.id.popUpFeedbackBoton, "field 'popUpFeedbackBoton'", Button.class);
    popUpFeedbackBotonView = view;
    // This button has two handlers: the no-argument onClick runs first, then onClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
        target.onClick(p0);
      }
    });
    // The EditText is also clickable and sends its clicks to onClick(View).
    view = Utils.findRequiredView(source, R.id.txtContentMail, "field 'txtContentMail' and method 'onClick'");
    target.txtContentMail = Utils.castView(view, R.id.txtContentMail, "field 'txtContentMail'", EditText.class);
    txtContentMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relContent, txtTittleImg and txtMail are only assigned and get no listener.
    target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
    target.txtTittleImg = Utils.findRequiredViewAsType(source, R.id.txtTittleImg, "field 'txtTittleImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.popUpNoThanks, "field 'popUpNoThanks' and method 'onClick'");
    target.popUpNoThanks = Utils.castView(view, R.id.popUpNoThanks, "field 'popUpNoThanks'", TextView.class);
    popUpNoThanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtMail = Utils.findRequiredViewAsType(source, R.id.txtMail, "field 'txtMail'", TextView.class);
    // txtVotesPurchase has no field in the fragment; only its click is bound, so the view is kept
    // here alone.
    view = Utils.findRequiredView(source, R.id.txtVotesPurchase, "method 'onClick'");
    txtVotesPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDialogFragment target = this.target;
    // Reading and clearing target first makes a second unbind throw instead of touching cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popUpFeedbackBoton = null;
    target.txtContentMail = null;
    target.relContent = null;
    target.txtTittleImg = null;
    target.popUpNoThanks = null;
    target.txtMail = null;

    // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
    popUpFeedbackBotonView.setOnClickListener(null);
    popUpFeedbackBotonView = null;
    txtContentMailView.setOnClickListener(null);
    txtContentMailView = null;
    popUpNoThanksView.setOnClickListener(null);
    popUpNoThanksView = null;
    txtVotesPurchaseView.setOnClickListener(null);
    txtVotesPurchaseView = null;
  }
}
