/*
 * Callback interface delivering one boolean result through its single method.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces;

public interface CheckUDIDListener {

    void checkUDIDFromFirebase(boolean purchase);
}
