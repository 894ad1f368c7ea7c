/*
 * Shows a dialog with a message box and an e-mail box, and posts their text to the feedback server
 * through Retrofit. ButterKnife binds the views in onCreateView and unbinds them in onDestroyView.
 * The send button both closes the keyboard and calls sendFeedback, while "no thanks" only
 * dismisses. The server's answer comes back asynchronously and is always shown as a toast.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.api.ApiConfig;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.ResponseModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the user's feedback, with an optional e-mail to answer to, to the feedback server.
 */
public class FeedbackDialogFragment extends DialogFragment {

    @BindView(R.id.popUpFeedbackBoton)
    Button popUpFeedbackBoton;
    @BindView(R.id.txtContentMail)
    EditText txtContentMail;
    @BindView(R.id.relContent)
    RelativeLayout relContent;
    @BindView(R.id.txtTittleImg)
    TextView txtTittleImg;
    @BindView(R.id.popUpNoThanks)
    TextView popUpNoThanks;
    @BindView(R.id.txtMail)
    TextView txtMail;
    Unbinder unbinder;

    public static FeedbackDialogFragment newInstance() {
        return new FeedbackDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feedback, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views. The fields are not
        // usable after that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * popUpFeedbackBoton is bound both here and in onClick(View), so one press runs both handlers.
     */
    @OnClick(R.id.popUpFeedbackBoton)
    public void onClick() {
        Utilities.closeKeyboard(getActivity());
    }

    @OnClick({R.id.popUpFeedbackBoton, R.id.txtContentMail, R.id.popUpNoThanks, R.id.txtVotesPurchase})
    public void onClick(View view) {
        // Of the four bound ids, only these two cases do anything; clicks on txtContentMail or
        // txtVotesPurchase fall through the switch.
        switch (view.getId()) {
            case R.id.popUpFeedbackBoton:
                sendFeedback();
                break;
            case R.id.popUpNoThanks:
                dismiss();
                break;
        }
    }

    /**
     * An empty message is refused. The answer is shown as a toast; the dialog closes once the
     * server has kept the message.
     */
    private void sendFeedback() {
        // Trimming means a message of only spaces counts as empty and is refused.
        String message = txtContentMail.getText().toString().trim();
        // The application context is captured so the toasts in the callbacks still have a valid
        // context if the dialog has been closed before the answer arrives.
        final Context context = getActivity().getApplicationContext();
        if (message.isEmpty()) {
            Toast.makeText(context, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new Retrofit client is built on each send, with Gson converting the JSON reply into
        // ResponseModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.feedback_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The arguments are positional and must follow the order of ApiConfig.sendMail. The reply
        // address is trimmed and may be empty.
        retrofit.create(ApiConfig.class).sendMail(getString(R.string.feedback_api_key), context.getPackageName(),
                message, Locale.getDefault().getLanguage(), "android", getString(R.string.app_name),
                txtMail.getText().toString().trim()).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                ResponseModel body = response.body();
                // A reply counts as sent only if every level is present and success is true. A 200
                // reply without a success field, for example, gives the failure toast.
                boolean sent = response.isSuccessful() && body != null && body.getResponse() != null
                        && body.getResponse().getSuccess() != null && body.getResponse().getSuccess().getAsBoolean();
                Toast.makeText(context, sent ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_LONG).show();
                // isAdded guards against a reply that arrives after the dialog is gone.
                // dismissAllowingStateLoss avoids an exception if the host's state has already
                // been saved.
                if (sent && isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // On a network failure the dialog stays open, so the typed text is kept for
                // another try.
                Toast.makeText(context, R.string.feedback_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
