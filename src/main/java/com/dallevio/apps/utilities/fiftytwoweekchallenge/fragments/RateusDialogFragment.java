/*
 * Shows a three-button dialog asking for a rating. "Rate now" and "no thanks" store a true flag
 * under Utilities.RATE_US_ANSWERED, and "rate now" also opens the store page. Every button then
 * dismisses the dialog.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

/**
 * Asks the user to rate the app. Rating and "no thanks" both answer it for good; "later" only
 * closes it.
 */
public class RateusDialogFragment extends DialogFragment implements View.OnClickListener {

    public static RateusDialogFragment newInstance() {
        return new RateusDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rateus, container, false);
        view.findViewById(R.id.btnRateNow).setOnClickListener(this);
        view.findViewById(R.id.btnLater).setOnClickListener(this);
        view.findViewById(R.id.btnNoThanks).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // btnLater matches no case, so it only reaches the dismiss() below and stores nothing.
        switch (view.getId()) {
            case R.id.btnRateNow:
                setAnswered();
                String packageName = getActivity().getPackageName();
                try {
                    // The market: scheme opens the store app. If no app handles it, the same page
                    // opens in a browser instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case R.id.btnNoThanks:
                setAnswered();
                break;
        }
        dismiss();
    }

    private void setAnswered() {
        // commit() writes synchronously, so the flag is stored before the dialog closes.
        getActivity().getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE)
                .edit().putBoolean(Utilities.RATE_US_ANSWERED, true).commit();
    }
}
