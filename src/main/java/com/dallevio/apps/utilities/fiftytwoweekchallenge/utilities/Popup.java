/*
 * Static helpers that show the app's popups. OhNo and WellDone inflate a layout into an
 * AlertDialog and store it in the shared static alertDialog. Their close handlers dismiss whatever
 * that field holds when clicked, which is the most recently shown dialog. WellDone shows its popup
 * only on every third call, tracked by a counter in SingletonInAppBilling. Feedback and RatePopup
 * show DialogFragments through the support FragmentManager. Because of the casts, the context must
 * be a FragmentActivity for these two and a MainActivity for OhNo.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.FeedbackDialogFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.RateusDialogFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;

public class Popup {
    private static final String TAG = "QuickConverter";

    private static Context contextFull;
    private static Activity contextPopup;

    private static View viewPop;
    /**
     * Shared by OhNo and WellDone, so opening one replaces the reference held for the other.
     */
    private static AlertDialog alertDialog;

    /**
     * The donate button and the dismiss listener cast the context to MainActivity, so any other
     * context throws when they run.
     */
    public static void OhNo(final Context context){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogBuilder.setCancelable(true);
        View dialogView = inflater.inflate(R.layout.pop_up_oh_no, null);

        final ImageView imgClose = dialogView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button btnDonate = dialogView.findViewById(R.id.btnDonate);
        btnDonate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, and that dismissal also fires the
                // listener that clears the donate-popup flag.
                alertDialog.dismiss();
                ((MainActivity) context).getNavigation().setSelectedItemId(R.id.navigation_donate);
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.create();

        // show() builds and displays the dialog itself. The instance it returns is the one stored
        // for the click handlers.
        alertDialog = dialogBuilder.show();
        // The listener fires on every kind of dismissal: the close icon, the donate button, or
        // back and outside taps, since the dialog is cancelable.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface arg0) {
                ((MainActivity) context).setShowPopUpDonate(false);
            }
        });

        // With a transparent window background, only the inflated layout's own drawing is visible
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void WellDone(Context context) {
        // Starting from 0, the first two calls only raise the counter to 1 and then 2. The third
        // call sees 2, shows the popup and resets to 0, so the popup appears on calls 3, 6, 9 and
        // so on.
        if (SingletonInAppBilling.Instance().getCountPopUpWellDone() >= 2 ) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogBuilder.setCancelable(true);
            View dialogView = inflater.inflate(R.layout.pop_up_well_done, null);

            final ImageView imgClose = dialogView.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            dialogBuilder.setView(dialogView);
            dialogBuilder.create();

            alertDialog = dialogBuilder.show();

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The reset happens right after showing, so the count restarts whether or not the user
            // closes the dialog.
            SingletonInAppBilling.Instance().setCountPopUpWellDone(0);
        }else {
            SingletonInAppBilling.Instance().setCountPopUpWellDone(SingletonInAppBilling.Instance().getCountPopUpWellDone() + 1);
        }
    }

    public static void Feedback(Context context){
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();

        // Create and show the dialog.
        FeedbackDialogFragment feedbackDialogFragment = FeedbackDialogFragment.newInstance();
        // The tag identifies the fragment in the FragmentManager.
        feedbackDialogFragment.show(fm,"feedbak dialog");
    }

    public static void RatePopup(Context context){
        FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();

        // Create and show the dialog.
        RateusDialogFragment rateusDialogFragment = RateusDialogFragment.newInstance();
        rateusDialogFragment.show(fm, "rateus dialog");
    }

}
