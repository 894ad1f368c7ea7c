/*
 * Holds one reusable, non-cancelable loading dialog for the activity it was built with, shown and
 * hidden through showLoading and hideLoading. The static helpers need no instance: one shows a
 * colored snackbar, the other shows a purchase result dialog whose accept button reports back
 * through PurchaseDialog.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.PurchaseDialog;

/**
 * The loading dialog of one screen, plus the snackbars and the purchase result dialog.
 */
public class DialogsHelper {

    private Activity activity;
    private AlertDialog loading;

    public DialogsHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        // The dialog is built on first use and then reused, so repeated calls never stack several
        // spinners.
        if (loading == null) {
            ProgressBar progressBar = new ProgressBar(activity);
            // 48 pixels above and below give the spinner room inside the dialog.
            progressBar.setPadding(0, 48, 0, 48);
            loading = new AlertDialog.Builder(activity).setView(progressBar).setCancelable(false).create();
        }
        // Showing a dialog for an activity that is finishing can fail, so the call is skipped
        // then, as it is when the dialog is already visible.
        if (!loading.isShowing() && !activity.isFinishing()) {
            loading.show();
        }
    }

    /**
     * This can be called before showLoading or more than once; it then does nothing.
     */
    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public static void showSnackBar(View view, String text, int color) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    /**
     * Tells the user how the purchase ended. Accepting hands the outcome to the callback.
     */
    public static void purchaseFinish(Activity activity, final boolean success, String message, final PurchaseDialog purchaseDialog) {
        // The dialog cannot be cancelled, so PurchaseDialogFinish runs only when the user presses
        // accept.
        new AlertDialog.Builder(activity)
                .setTitle(success ? R.string.purchase_success : R.string.purchase_failed)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        purchaseDialog.PurchaseDialogFinish(success);
                    }
                })
                .show();
    }
}
