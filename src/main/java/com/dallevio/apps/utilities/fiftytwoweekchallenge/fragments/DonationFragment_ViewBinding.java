/*
 * Butter Knife binding for DonationFragment. The constructor looks up four price TextViews and
 * four card layouts in the inflated view, assigns them to the fragment's fields, and routes clicks
 * on every card to onViewClicked. unbind undoes this by nulling the fields and removing the click
 * listeners, and it may run only once per binding.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;

public class DonationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second unbind call is detected and throws.
   */
  private DonationFragment target;

  /**
   * The card views are also kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View cardViewIcecreamView;
  private View cardViewCoffeeView;
  private View cardViewRamenView;
  private View cardViewDinnerView;

  @UiThread
  public DonationFragment_ViewBinding(final DonationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The string names the field in that error.
    target.txtIcecream = Utils.findRequiredViewAsType(source, R.id.txtIcecream, "field 'txtIcecream'", TextView.class);
    target.txtCoffee = Utils.findRequiredViewAsType(source, R.id.txtCoffee, "field 'txtCoffee'", TextView.class);
    target.txtRamen = Utils.findRequiredViewAsType(source, R.id.txtRamen, "field 'txtRamen'", TextView.class);
    target.txtDinner = Utils.findRequiredViewAsType(source, R.id.txtDinner, "field 'txtDinner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_icecream, "field 'cardViewIcecream' and method 'onViewClicked'");
    target.cardViewIcecream = Utils.castView(view, R.id.card_view_icecream, "field 'cardViewIcecream'", LinearLayout.class);
    cardViewIcecreamView = view;
    // A DebouncingOnClickListener ignores a click that comes while an earlier debounced click is
    // still pending, which limits rapid repeated taps on a card.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_coffee, "field 'cardViewCoffee' and method 'onViewClicked'");
    target.cardViewCoffee = Utils.castView(view, R.id.card_view_coffee, "field 'cardViewCoffee'", LinearLayout.class);
    cardViewCoffeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_ramen, "field 'cardViewRamen' and method 'onViewClicked'");
    target.cardViewRamen = Utils.castView(view, R.id.card_view_ramen, "field 'cardViewRamen'", LinearLayout.class);
    cardViewRamenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_dinner, "field 'cardViewDinner' and method 'onViewClicked'");
    target.cardViewDinner = Utils.castView(view, R.id.card_view_dinner, "field 'cardViewDinner'", LinearLayout.class);
    cardViewDinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DonationFragment target = this.target;
    // Throws on any call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIcecream = null;
    target.txtCoffee = null;
    target.txtRamen = null;
    target.txtDinner = null;
    target.cardViewIcecream = null;
    target.cardViewCoffee = null;
    target.cardViewRamen = null;
    target.cardViewDinner = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    cardViewIcecreamView.setOnClickListener(null);
    cardViewIcecreamView = null;
    cardViewCoffeeView.setOnClickListener(null);
    cardViewCoffeeView = null;
    cardViewRamenView.setOnClickListener(null);
    cardViewRamenView = null;
    cardViewDinnerView.setOnClickListener(null);
    cardViewDinnerView = null;
  }
}
