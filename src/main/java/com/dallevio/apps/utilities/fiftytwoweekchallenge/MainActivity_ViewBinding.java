/*
 * Connects MainActivity's layout to its fields and click handler, and undoes this in unbind. The
 * constructor looks up each view by id inside source, casts it where the activity holds a typed
 * field, and gives each clickable view a listener that forwards to target.onViewClicked with the
 * clicked view. Every clickable view is also kept in a field of this class, so unbind can detach
 * its listener. unbind may run only once, after which the activity's bound fields are null.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.BottomNavigationViewHelper;

/**
 * Binds MainActivity's views and routes the drawer's rows, the social icons and the information
 * icon to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * These views hold no field in MainActivity. They are kept only so unbind can remove their
   * listeners, which reference target.
   */
  private View imgInformationView;
  private View linLanguageView;
  private View linCurrencyView;
  private View linLoanCalculatorView;
  private View linTaxCalculatorView;
  private View linTipcalculatorView;
  private View linPrivacyPolicyView;
  private View iconTwitterView;
  private View iconInstagramView;
  private View iconFacebookView;
  private View linFeedbackView;
  private View linSharerewardedView;
  private View linQuickConverterView;
  private View linClashMateView;
  private View linXpressVoteView;
  private View linRateUsView;
  private View linRemoveAdsView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window's decor view, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the description string if the id is
    // missing or the view is of another class. The layout must therefore declare R.id.navigation
    // as BottomNavigationViewHelper.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationViewHelper.class);
    target.viewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpagerHome, "field 'viewpagerHome'", ViewPager.class);
    target.titleFragment = Utils.findRequiredViewAsType(source, R.id.titleFragment, "field 'titleFragment'", TextView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txtEdit, "field 'txtEdit'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // The description names both the field and the method, so a missing imgInformation is reported
    // as needed by both.
    view = Utils.findRequiredView(source, R.id.imgInformation, "field 'imgInformation' and method 'onViewClicked'");
    // castView checks the view found above against ImageView before it is stored in the activity.
    target.imgInformation = Utils.castView(view, R.id.imgInformation, "field 'imgInformation'", ImageView.class);
    imgInformationView = view;
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap on a drawer row opens its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the rows are bound only for clicks. A layout without one of these ids still
    // fails construction, because findRequiredView is used.
    view = Utils.findRequiredView(source, R.id.linLanguage, "method 'onViewClicked'");
    linLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linCurrency, "method 'onViewClicked'");
    linCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linLoanCalculator, "method 'onViewClicked'");
    linLoanCalculatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTaxCalculator, "method 'onViewClicked'");
    linTaxCalculatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTipcalculator, "method 'onViewClicked'");
    linTipcalculatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linPrivacyPolicy, "method 'onViewClicked'");
    linPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three social icons share the single onViewClicked handler with the drawer rows, so that
    // handler must tell them apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.iconTwitter, "method 'onViewClicked'");
    iconTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconInstagram, "method 'onViewClicked'");
    iconInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconFacebook, "method 'onViewClicked'");
    iconFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linFeedback, "method 'onViewClicked'");
    linFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linSharerewarded, "method 'onViewClicked'");
    linSharerewardedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linQuickConverter, "method 'onViewClicked'");
    linQuickConverterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linClashMate, "method 'onViewClicked'");
    linClashMateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linXpressVote, "method 'onViewClicked'");
    linXpressVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linRateUs, "method 'onViewClicked'");
    linRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last bound row. A new clickable view needs a field above, a block like this one and a
    // matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.linRemoveAds, "method 'onViewClicked'");
    linRemoveAdsView = view;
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
    // The binding is read into a local variable and the field is cleared first, so a second unbind
    // throws below instead of clearing things twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected once unbound; the activity
    // must not touch these fields after unbind.
    target.navigation = null;
    target.viewpagerHome = null;
    target.titleFragment = null;
    target.coordinator = null;
    target.txtEdit = null;
    target.toolbar = null;
    target.drawer = null;
    target.imgInformation = null;

    // Each listener is an anonymous class that holds target, so removing it drops the last
    // reference from the view tree back to the activity.
    imgInformationView.setOnClickListener(null);
    imgInformationView = null;
    linLanguageView.setOnClickListener(null);
    linLanguageView = null;
    linCurrencyView.setOnClickListener(null);
    linCurrencyView = null;
    linLoanCalculatorView.setOnClickListener(null);
    linLoanCalculatorView = null;
    linTaxCalculatorView.setOnClickListener(null);
    linTaxCalculatorView = null;
    linTipcalculatorView.setOnClickListener(null);
    linTipcalculatorView = null;
    linPrivacyPolicyView.setOnClickListener(null);
    linPrivacyPolicyView = null;
    iconTwitterView.setOnClickListener(null);
    iconTwitterView = null;
    iconInstagramView.setOnClickListener(null);
    iconInstagramView = null;
    iconFacebookView.setOnClickListener(null);
    iconFacebookView = null;
    linFeedbackView.setOnClickListener(null);
    linFeedbackView = null;
    linSharerewardedView.setOnClickListener(null);
    linSharerewardedView = null;
    linQuickConverterView.setOnClickListener(null);
    linQuickConverterView = null;
    linClashMateView.setOnClickListener(null);
    linClashMateView = null;
    linXpressVoteView.setOnClickListener(null);
    linXpressVoteView = null;
    linRateUsView.setOnClickListener(null);
    linRateUsView = null;
    linRemoveAdsView.setOnClickListener(null);
    linRemoveAdsView = null;
  }
}
