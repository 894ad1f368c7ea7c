/*
 * Callback delivering one boolean outcome through its single method.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

public interface PurchaseDialog {

    void PurchaseDialogFinish(boolean purchase);
}
