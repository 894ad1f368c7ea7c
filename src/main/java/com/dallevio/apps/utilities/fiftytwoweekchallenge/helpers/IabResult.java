/*
 * Wraps a billing response code with a readable message. The constructor always looks up the
 * code's description through IabHelper.getResponseDesc, and the result counts as a success only
 * when the code is exactly zero.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

/**
 * Outcome of a billing operation: a response code (0 is success) and a readable message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        String desc = IabHelper.getResponseDesc(response);
        // A null, empty or blank message falls back to the description alone; otherwise the
        // description is appended, so "Purchase failed" with description D becomes "Purchase
        // failed (response: D)".
        mMessage = (message == null || message.trim().isEmpty())
                ? desc : message + " (response: " + desc + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
