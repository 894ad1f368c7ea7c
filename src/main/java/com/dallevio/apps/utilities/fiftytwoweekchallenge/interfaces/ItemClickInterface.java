/*
 * Callback for a clicked item position and for an item deletion.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

public interface ItemClickInterface {
    void onItemClicked(int position);

    void onItemDelete();
}
