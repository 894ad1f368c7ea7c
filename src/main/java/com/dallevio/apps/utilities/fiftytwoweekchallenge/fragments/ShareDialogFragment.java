/*
 * Offers two ways to share a link and closes itself after either one. Facebook goes through the
 * ShareDialog owned by MainActivity, and Twitter through a web intent started for a result with
 * MainActivity's request code. Both rely on the host activity being MainActivity.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares the app on Facebook or Twitter. Both come back to MainActivity.onActivityResult, which
 * rewards the user.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.btnShareFacebook).setOnClickListener(this);
        view.findViewById(R.id.btnShareTwitter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String link = getString(R.string.share_link);
        switch (view.getId()) {
            case R.id.btnShareFacebook:
                // The cast throws ClassCastException if this dialog is shown from any activity
                // other than MainActivity.
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
                ((MainActivity) getActivity()).getShareDialog().show(content);
                break;
            case R.id.btnShareTwitter:
                // Uri.encode escapes the message and link, so spaces, & or # in them do not break
                // the tweet URL's query.
                Uri tweet = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(getString(R.string.share_message) + " " + link));
                // The result is started from the activity, not from the fragment, so the result
                // reaches the activity with TWEET_COMPOSER_REQUEST_CODE unchanged.
                getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, tweet), MainActivity.TWEET_COMPOSER_REQUEST_CODE);
                break;
        }
        dismiss();
    }
}
