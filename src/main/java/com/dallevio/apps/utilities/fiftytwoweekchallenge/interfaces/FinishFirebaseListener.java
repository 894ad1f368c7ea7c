/*
 * Completion callback: insertGoal reports the new key, updateGoal reports none.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

public interface FinishFirebaseListener {
    void finishFirebase(boolean result,String key);
    void finishFirebase(boolean result);
}
