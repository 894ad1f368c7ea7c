/*
 * Callback receiving the current list of Weeks entries after a change.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Weeks;

import java.util.List;

public interface WeeksChangeListener {
    void onChangeStatus(List<Weeks> weeks);
}
