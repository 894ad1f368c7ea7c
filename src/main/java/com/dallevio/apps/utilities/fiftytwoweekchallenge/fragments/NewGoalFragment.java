/*
 * Drives the form for creating a weekly savings goal and fills a GoalModel as the user works
 * through it. The inputs are a total or a per-week base amount, a week count on a seek bar, a
 * payment pattern, a start date, a reminder day and hour, and an icon. makeOperation is the hub:
 * the text watchers, the seek bar and the radio clicks all call it with blockCalc set, so its own
 * writes into the two amount fields do not call it again, and incrementalModified tells it which
 * of those fields is the source. For users who are not pro, rollbackSetup and createThread undo
 * locked week counts and patterns after a delay. The start button checks the name and base, waits
 * on the hosting MainActivity for a user-id step, then saves the goal from a background thread and
 * restarts the activity on success.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.ImagesGoalsActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.DialogsHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.UserUdId;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

@SuppressLint("ParcelCreator")
public class NewGoalFragment extends Fragment implements DatePickerDialog.OnDateSetListener, DateRangeLimiter, TimePickerDialog.OnTimeSetListener {
    /**
     * Zero-padded year-month-day start date last handed to goalModel.setStartdate; onCreateView
     * and setFormateDateSelected both rebuild it.
     */
    private String AuxToStart;

    /**
     * Set only when the host context implements OnFragmentInteractionListener, and cleared in
     * onDetach, so callers must null-check it.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.txtStartDay)
    TextView txtStartDay;
    @BindView(R.id.txtAmountToSave)
    EditText txtAmountToSave;
    @BindView(R.id.radioIncremental)
    RadioButton radioIncremental;
    @BindView(R.id.txtIncrement)
    EditText txtIncrement;
    @BindView(R.id.txtFirstWeekAmount)
    TextView txtFirstWeekAmount;
    @BindView(R.id.txtFinalWeekAmount)
    TextView txtFinalWeekAmount;
    @BindView(R.id.txtGoalName)
    EditText txtGoalName;
    @BindView(R.id.txtWeeks)
    TextView txtWeeks;
    @BindView(R.id.seekWeeks)
    SeekBar seekWeeks;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.txtDescriptionIncrement)
    TextView txtDescriptionIncrement;
    @BindView(R.id.txtRemindMe)
    TextView txtRemindMe;
    @BindView(R.id.radioFixed)
    RadioButton radioFixed;
    @BindView(R.id.conceptBaseAmount)
    TextView conceptBaseAmount;
    /**
     * Selected start date with a 1-based month (1 to 12), as Joda-Time gives it. onDateSet adds
     * one to the picker's zero-based month, and the date dialog is opened with one subtracted.
     */
    int day;
    int month;
    int year;
    private DateTime now;
    /**
     * The goal under construction: each listener writes its choice here and the start button saves
     * it.
     */
    private GoalModel goalModel;
    /**
     * Request code for the icon picker, matched again in onActivityResult.
     */
    private int IMAGE_SELECTED = 503;
    /**
     * Week count as the seek listeners last computed it, (progress + 1) * 4. It stays 0 until the
     * bar first reports, and the delayed revert in createThread tests this field rather than
     * reading the bar.
     */
    private int pasosSeekbar;
    @BindView(R.id.imgPhotocamera)
    ImageView imgPhotocamera;
    @BindView(R.id.imgChangeImage)
    ImageView imgChangeImage;
    @BindView(R.id.relChangeImage)
    RelativeLayout relChangeImage;
    private DialogsHelper dialogsHelper;
    Unbinder unbinder;
    /**
     * Re-entry guard: makeOperation writes into txtIncrement and txtAmountToSave, whose watchers
     * would call it again. Every caller sets this true around the call, and the watchers skip
     * while it is true.
     */
    private boolean blockCalc=false;
    /**
     * True when txtIncrement (the base amount per week) is the source of the calculation, false
     * when txtAmountToSave (the total) is. The two amount watchers set it, and so does the delayed
     * revert.
     */
    private boolean incrementalModified;
    /**
     * True from the moment a delayed revert is scheduled until it runs. While it is true, the
     * pattern listener leaves the description text to the revert.
     */
    private boolean rollbackSetupActive=false;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.radioGroupTypeIncremental)
    RadioGroup radioGroupTypeIncremental;
    @BindView(R.id.radioReverse)
    RadioButton radioReverse;
    @BindView(R.id.radioGroupDay)
    RadioGroup radioGroupDay;
    @BindView(R.id.linConteiner)
    LinearLayout linConteiner;

    public NewGoalFragment() {
        // Required empty public constructor
    }


    public  static NewGoalFragment newInstance(String param1, String param2) {
        NewGoalFragment fragment = new NewGoalFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    /**
     * Called after the date picker returns. It refreshes the visible start date and rebuilds the
     * padded date string that the model stores.
     */
    private void setFormateDateSelected() {

        // Unpadded string, so month 3 gives "-3-"; only the display path reformats it through
        // Utilities.
        String dateInString = year + "-" + month + "-" + day;
        dateInString = Utilities.getFormatedDate(dateInString, 0);

        txtStartDay.setText(Utilities.formatDateWithOrdinal(dateInString,getActivity()));

        // Pads single-digit months and days with a leading zero, so 3 becomes "03" and 7 becomes
        // "07".
        String aux = String.valueOf(month);
        if (month < 10)
            aux = "0" + aux;

        AuxToStart = year + "-" + aux + "-";
        if (day < 10)
            AuxToStart = AuxToStart + "0" + String.valueOf(day);
        else
            AuxToStart = AuxToStart + String.valueOf(day);
        goalModel.setStartdate(AuxToStart);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public Calendar getEndDate() {
        return null;
    }

    @Override
    public int getMaxYear() {
        return 2100;
    }

    @Override
    public int getMinYear() {
        return 2000;
    }

    @Override
    public Calendar getStartDate() {
        return null;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        return false;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Recomputes the linked amounts from whichever field is the source and writes the results back
     * into the fields, the first- and last-week labels and goalModel's adjustment. Callers must
     * set blockCalc first, because its setText calls fire the amount watchers.
     */
    public void makeOperation(){
        double increment = 0;
        double saveAmount=0;
        // Local count read straight from the bar, shadowing the field, so the figures are right
        // even before any seek callback has run. Progress 12 gives 52 weeks.
        int pasosSeekbar=(seekWeeks.getProgress() + 1) * 4;
        if (incrementalModified) {
            if (!txtIncrement.getText().toString().isEmpty())
                saveAmount=Utilities.getNumberDecimal(txtIncrement.getText().toString()).doubleValue();
            if (saveAmount != 0) {
                // A base entered directly leaves no remainder to spread, so the stored adjustment
                // is cleared.
                goalModel.setAdjustment(0);
                 increment=saveAmount;
                // Total from GoalModel for this base and week count; the fixed branch below
                // overwrites it.
                double saveAmount2 = goalModel.getFinalAmount(saveAmount, pasosSeekbar);
                txtAmountToSave.setText(Utilities.getNumberString(saveAmount2));
                // Incremental pattern: week one pays the base and the last week pays base times
                // weeks, for example base 1 over 52 weeks gives 1 and 52.
                if (radioGroupTypeIncremental.getCheckedRadioButtonId() == R.id.radioIncremental) {
                    txtFirstWeekAmount.setText(Utilities.getNumberString(saveAmount));
                    txtFinalWeekAmount.setText(Utilities.getNumberString(saveAmount * pasosSeekbar));
                } else {
                    // Reverse pattern shows the same two figures swapped, so the largest payment
                    // comes first.
                    if (radioGroupTypeIncremental.getCheckedRadioButtonId() == R.id.radioReverse) {
                        txtFinalWeekAmount.setText(Utilities.getNumberString(saveAmount));
                        txtFirstWeekAmount.setText(Utilities.getNumberString(saveAmount * pasosSeekbar));
                    } else {
                        // Fixed pattern: every week pays the base, so the total is weeks times
                        // base, for example 10 over 52 weeks gives 520.
                        txtFinalWeekAmount.setText(Utilities.getNumberString(saveAmount));
                        txtFirstWeekAmount.setText(Utilities.getNumberString(saveAmount));
                        txtAmountToSave.setText(Utilities.getNumberString(pasosSeekbar * saveAmount));
                    }
                }
            }
        }
        else {
            // Total-driven path: the per-week base is derived from the amount typed into
            // txtAmountToSave.
            if (!txtAmountToSave.getText().toString().isEmpty())
                saveAmount=Utilities.getNumberDecimal(txtAmountToSave.getText().toString()).doubleValue();
            if (saveAmount != 0) {
                // An increasing series base, 2·base, …, n·base sums to base·n(n+1)/2, so the base
                // is floor(2S / (n(n+1))). For S = 1378 and n = 52 that is 2756 / 2756 = 1.
                increment=Math.floor((2*saveAmount) /(pasosSeekbar*(pasosSeekbar+1)));
                // This write fires the txtIncrement watcher, which blockCalc keeps from recursing.
                txtIncrement.setText(Utilities.getNumberString(increment));
                // GoalModel supplies the part of the total that the floored base leaves over; it
                // is added to the largest week below.
                double adjustment= goalModel.getAdjustmentAmount(saveAmount,pasosSeekbar,increment);
                if (radioGroupTypeIncremental.getCheckedRadioButtonId() == R.id.radioIncremental) {
                    txtFirstWeekAmount.setText(Utilities.getNumberString(increment));
                    txtFinalWeekAmount.setText(Utilities.getNumberString((increment*pasosSeekbar)+adjustment));
                } else {
                    if (radioGroupTypeIncremental.getCheckedRadioButtonId() == R.id.radioReverse) {

                        txtFinalWeekAmount.setText(Utilities.getNumberString(increment));
                        // Reverse swaps the figures, so the first week carries the largest amount
                        // plus the adjustment.
                        txtFirstWeekAmount.setText(Utilities.getNumberString((increment*pasosSeekbar)+adjustment));

                    } else {
                        // Fixed pattern divides evenly and puts the remainder on the last week.
                        // For 1000 over 52 weeks: floor(1000/52) = 19, adjustment 1000 − 52·19 =
                        // 12, so the first week is 19 and the last is 31.
                        increment=(saveAmount/pasosSeekbar);
                        increment = Math.floor(increment);
                        txtIncrement.setText(Utilities.getNumberString(increment));
                        adjustment=Math.floor(saveAmount)-((pasosSeekbar)*Math.floor((saveAmount/pasosSeekbar)));
                        txtFinalWeekAmount.setText(Utilities.getNumberString((Math.floor((saveAmount/pasosSeekbar))+adjustment)));
                        txtFirstWeekAmount.setText(Utilities.getNumberString((Math.floor((saveAmount/pasosSeekbar)))));
                    }
                }
                // Stored so that the saved goal keeps the remainder it was built with.
                goalModel.setAdjustment(adjustment);
            }
        }
        // Empty or zero input clears both week labels. A nonzero total whose base floors to 0
        // keeps them: 100 over 52 weeks gives 200/2756, floored to 0, so the labels show 0.
        if(increment==0&&saveAmount==0){
            txtFirstWeekAmount.setText("");
            txtFinalWeekAmount.setText("");
        }


    }

    /**
     * Handles the icon picker's return, reading the drawable name from the "nameImg" extra.
     * resultCode is not checked, only that data is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==IMAGE_SELECTED){
            if(data!=null) {
                // getIdentifier returns 0 when no drawable has that name, and the check below
                // relies on that.
                int iden = getActivity().getResources().getIdentifier(data.getStringExtra("nameImg"), "drawable", getActivity().getPackageName());
                // Tints the camera icon opaque white once a result arrives, whether or not a
                // drawable was found.
                imgPhotocamera.setColorFilter(Color.argb(255,255,255,255));
                if(iden!=0) {

                    imgChangeImage.setImageResource(iden);
                    relChangeImage.setBackgroundResource(R.drawable.shadow);

                }
                // The name is stored on the model even when no matching drawable exists.
                goalModel.setIcon(data.getStringExtra("nameImg"));
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    /**
     * A host that does not implement the interface leaves mListener null, and onButtonPressed then
     * does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the views, seeds today's date, a week label and a base of 1, then wires every
     * listener. The bind must come first because the listeners and setters use the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_goal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // CHANGING transitions animate linConteiner's children when their sizes change, such as
        // when the description or amount texts change length.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        linConteiner.setLayoutTransition(transition);
        // The label starts at 52 weeks before any seek callback has fired.
        txtWeeks.setText("52 " + getString(R.string.weeks));
        // Joda-Time months are already 1-based, so unlike onDateSet no offset is added.
        now = new DateTime();
        year = now.getYear();
        month = now.getMonthOfYear();
        day = now.getDayOfMonth();
        Utilities.checkForBanner(getActivity(), adView);


        String dateInString = year + "-" + month + "-" + day;

        dateInString = Utilities.getFormatedDate(dateInString, 0);
        dialogsHelper = new DialogsHelper(getActivity());

        goalModel = new GoalModel();


        // Both result labels fade in on every change, including the ones makeOperation makes.
        txtFirstWeekAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                txtFirstWeekAmount.startAnimation(Utilities.AnimFadeIn());

            }



            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtFinalWeekAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                txtFinalWeekAmount.startAnimation(Utilities.AnimFadeIn());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same padding as setFormateDateSelected, applied to today's date so the model has a start
        // date even if the picker is never opened.
        String aux = String.valueOf(month);
        if (month < 10)
            aux = "0" + aux;


        AuxToStart = year + "-" + aux + "-";
        if (day < 10)
            AuxToStart = AuxToStart + "0" + String.valueOf(day);
        else
            AuxToStart = AuxToStart + String.valueOf(day);
        goalModel.setStartdate(AuxToStart);
        txtStartDay.setText(Utilities.formatDateWithOrdinal(dateInString, getActivity()));
        // Clears the lock icons from the fixed and reverse patterns for users with a stored
        // purchase order.
        removeLocks();

        seekWeeks.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress maps to multiples of 4: 0 gives 4 weeks, 5 gives 24 and 12 gives 52.
                pasosSeekbar = (i + 1) * 4;
                txtWeeks.setText(pasosSeekbar + " " + getString(R.string.weeks));
                // 4, 24 and 52 weeks are always open; other counts show a lock for users who are
                // not pro. Recalculation waits for release.
                if (pasosSeekbar == 4 || pasosSeekbar == 24
                        || pasosSeekbar == 52)
                    txtWeeks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                else {
                    if(!SingletonInAppBilling.Instance().isProUser())
                    txtWeeks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lock, 0);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recalculates once, on release rather than on every progress step. A locked count
                // then schedules a revert. A release without a move reports no progress change,
                // so the count is read here too.
                pasosSeekbar = (seekBar.getProgress() + 1) * 4;
                blockCalc=true;
                makeOperation();
                blockCalc=false;
                // Only the open counts clear the lock here; any other count goes through the
                // delayed revert, which for pro users just recalculates.
                if (pasosSeekbar == 4 || pasosSeekbar == 24
                        || pasosSeekbar == 52)
                    txtWeeks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                else {
                    rollbackSetup(2);
               }
            }
        });
        // Treats the name as a placeholder. Gaining focus moves the current text into the model
        // and empties the field, and leaving it empty puts the model's value back.
        txtGoalName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (txtGoalName != null) {
                    if (!b) {


                        if (txtGoalName.getText().toString().isEmpty())
                            txtGoalName.setText(goalModel.getGoal());
                        else {
                            // Leaving with text typed keeps that text in the field only; the start
                            // button reads it from the field when saving.
                            return;
                        }
                    } else {
                        goalModel.setGoal(txtGoalName.getText().toString());
                        txtGoalName.setText("");
                    }
                }
            }
        });
        txtGoalName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the GO key, hides the keyboard and drops focus, which triggers the focus
                // listener above.
                if (i == EditorInfo.IME_ACTION_GO) {
                    Utilities.closeKeyboard(getActivity());
                    // Turning touch focusability off before clearFocus and back on afterwards
                    // drops focus from the field while keeping it focusable for the next touch.
                    txtGoalName.setFocusableInTouchMode(false);
                    txtGoalName.clearFocus();
                    txtGoalName.setFocusableInTouchMode(true);

                    return true;
                }
                return false;
            }
        });
        // Focusing an amount field empties it. That fires the field's watcher, and with empty
        // input makeOperation clears the week labels.
        txtIncrement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    txtIncrement.setText("");
                }
            }
        });
        txtAmountToSave.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    txtAmountToSave.setText("");
                }
            }
        });



        // Any edit to the base not made by makeOperation makes the base the source and
        // recalculates.
        txtIncrement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!blockCalc) {
                    incrementalModified = true;
                    blockCalc=true;
                    makeOperation();
                    blockCalc=false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any edit to the total not made by makeOperation makes the total the source and
        // recalculates.
        txtAmountToSave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!blockCalc) {
                    incrementalModified = false;
                    blockCalc=true;
                    makeOperation();
                    blockCalc=false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtIncrement.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_GO) {
                    Utilities.closeKeyboard(getActivity());
                    if (!txtIncrement.getText().toString().isEmpty()) {
                        try {
                            // Only whole numbers are reformatted; text that fails to parse, such
                            // as a decimal, is left as typed. The setText call fires the watcher
                            // again, which recalculates.
                            int aux1 = Integer.parseInt(txtIncrement.getText().toString());
                            txtIncrement.setText(Utilities.getNumberString(aux1));
                        } catch (Exception ignored) {

                        }


                        txtIncrement.setFocusableInTouchMode(false);
                        txtIncrement.clearFocus();
                        txtIncrement.setFocusableInTouchMode(true);
                    }
                    return true;

                }

                return false;
            }

        });
        txtAmountToSave.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_GO) {
                    Utilities.closeKeyboard(getActivity());
                    // Same GO handling for the total: reformat a whole number, then drop focus.
                    if (!txtAmountToSave.getText().toString().isEmpty()) {
                        try {
                            int aux1 = Integer.parseInt(txtAmountToSave.getText().toString());
                            txtAmountToSave.setText(Utilities.getNumberString(aux1));
                        } catch (Exception ignored) {

                        }


                        txtAmountToSave.setFocusableInTouchMode(false);
                        txtAmountToSave.clearFocus();
                        txtAmountToSave.setFocusableInTouchMode(true);
                    }
                    return true;

                }

                return false;
            }
        });
        // Records the pattern on the model as a string resource and switches the base-amount
        // caption. Fixed uses its own caption; incremental and reverse share one.
        radioGroupTypeIncremental.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.radioIncremental:
                        goalModel.setDuration_type(getActivity().getString(R.string.duration_type_incremental));
                        // While a revert is pending, the description is not changed here; the
                        // revert sets the incremental description itself when it rechecks that
                        // button.
                        if(!rollbackSetupActive)
                        txtDescriptionIncrement.setText(R.string.description_increment);
                        conceptBaseAmount.setText(R.string.baseAmount);
                        break;
                    case R.id.radioFixed:
                        goalModel.setDuration_type(getActivity().getString(R.string.duration_type_fixed));
                        if(!rollbackSetupActive)
                        txtDescriptionIncrement.setText(R.string.description_fixed);
                        conceptBaseAmount.setText(R.string.fixedBaseAmount);
                        break;
                    case R.id.radioReverse:
                        goalModel.setDuration_type(getActivity().getString(R.string.duration_type_reverse));
                        if(!rollbackSetupActive)
                            txtDescriptionIncrement.setText(R.string.description_reverse);
                        conceptBaseAmount.setText(R.string.baseAmount);
                        break;
                }
            }
        });
        // Maps the reminder-day buttons to 1 for Monday through 7 for Sunday; an id outside these
        // cases leaves the model unchanged.
        radioGroupDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.txtMonday:
                        goalModel.setNotification_day(1);
                        break;
                    case R.id.txtTuesday:
                        goalModel.setNotification_day(2);
                        break;
                    case R.id.txtWednesday:
                        goalModel.setNotification_day(3);
                        break;
                    case R.id.txtThursday:
                        goalModel.setNotification_day(4);
                        break;
                    case R.id.txtFriday:
                        goalModel.setNotification_day(5);
                        break;
                    case R.id.txtSaturday:
                        goalModel.setNotification_day(6);
                        break;
                    case R.id.txtSunday:
                        goalModel.setNotification_day(7);
                        break;

                }
            }
        });
        // Seeds a base of 1. blockCalc is false at this point, so the increment watcher runs,
        // makes the base the source and produces the first figures.
        txtIncrement.setText(Utilities.getNumberString(1));
        return view;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month + 1;
        this.day = dayOfMonth;
        setFormateDateSelected();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Only the hour is stored, because the dialog opened from txtRemindMe has minutes
        // disabled.
        txtRemindMe.setText(Utilities.getDisplayHour(hourOfDay));
        goalModel.setNotification_hour(hourOfDay);
    }


    /**
     * One click handler for the start button, the date and reminder pickers, the icon picker and
     * the three pattern buttons.
     */
    @OnClick({R.id.txtStartDay, R.id.btnStart, R.id.relChangeImage,R.id.radioFixed,R.id.radioReverse,R.id.radioIncremental,R.id.txtRemindMe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                // Saving needs a goal name and a base of at least 1; otherwise a snackbar names
                // the missing part.
                if (!txtGoalName.getText().toString().isEmpty()) {
                    if (!txtIncrement.getText().toString().isEmpty() && Utilities.getNumberDecimal(txtIncrement.getText().toString()).doubleValue() >= 1) {


                        // A one-element array, so the anonymous callback can change it and a
                        // second successful callback does not save the goal twice.
                        final boolean[] proceed = {true};
                        dialogsHelper.showLoading();
                        ((MainActivity) getActivity()).setUserUdID(new FinishFirebaseListener() {
                            @Override
                            public void finishFirebase(boolean success) {
                                if (success && proceed[0]) {
                                    // Subscribes to the topic only once per install, marked by the
                                    // "52weeks_topic" preference written right after.
                                    if (!((MainActivity) getActivity()).getSharedPrefs().contains("52weeks_topic")) {
                                        ((MainActivity) getActivity()).getFirebaseHelper().subscribeUnsubscribeTopic(getActivity(), true);
                                        ((MainActivity) getActivity()).getEd().putBoolean("52weeks_topic", true);
                                        ((MainActivity) getActivity()).getEd().commit();
                                    }
                                    proceed[0] = false;

                                    // Waits 2 s on a background thread before filling and
                                    // inserting the goal.
                                    final Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // wait(2000) on the thread's own monitor acts as a
                                                // timed pause, since nothing notifies it. The
                                                // finally block saves even if the wait is
                                                // interrupted.
                                                synchronized (this) {
                                                    wait(2000);
                                                }
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } finally {

                                                // The duration is recomputed from the bar, as in
                                                // makeOperation, rather than taken from the
                                                // pasosSeekbar field.
                                                goalModel.setDuration((seekWeeks.getProgress() + 1) * 4);
                                                goalModel.setGoal(txtGoalName.getText().toString());
                                                long tsLong = Utilities.getCurrentTimeStamp();
                                                goalModel.setCreatetstamp(tsLong);
                                                // intValue truncates, so a base of 2.7 is saved as
                                                // 2; the objective below is truncated the same way.
                                                goalModel.setBase(Utilities.getNumberDecimal(txtIncrement.getText().toString()).intValue());
                                                // Creation and update stamps share one reading, so a
                                                // new goal starts with them equal.
                                                goalModel.setUpdatetstamp(tsLong);
                                                // The end date is derived from the start date and
                                                // the duration just set, so these two setters must
                                                // run first.
                                                goalModel.setEnddate(GoalModel.addWeeks(goalModel.getDuration(), goalModel.getStartdate()));
                                                goalModel.setObjective(Utilities.getNumberDecimal(txtAmountToSave.getText().toString()).intValue());
                                                goalModel.insertGoal(getActivity(), ((MainActivity) getActivity()).getFirebaseHelper(), goalModel, new FinishFirebaseListener() {
                                                    @Override
                                                    public void finishFirebase(boolean success) {

                                                    }

                                                    @Override
                                                    public void finishFirebase(boolean success, String message) {



                                                        // The stored user string is deciphered and checked
                                                        // with the language preference. Any exception is
                                                        // printed and swallowed, so the goal's result is
                                                        // still handled.
                                                        String userString = ((MainActivity) getActivity()).getSharedPrefs().getString(getActivity().getResources().getString(R.string.userFirebase), "");
                                                        try {
                                                            userString = CipherAES.decipher(userString);
                                                            UserUdId userUdId = new UserUdId(((MainActivity) getActivity()).getSharedPrefs().getString(getResources().getString(R.string.language_settings), ""), Utilities.getCurrentTimeStamp());
                                                            UserUdId.CheckUDIDAndroid(userString, ((MainActivity) getActivity()).getFirebaseHelper(), userUdId, getActivity());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // On success, the new goal's id rides as
                                                        // "firebaseid" on the activity's own launch intent,
                                                        // and the activity is finished and started again
                                                        // with it.
                                                        if (success) {
                                                            Intent intent = getActivity().getIntent();
                                                            intent.putExtra("firebaseid", message);
                                                            getActivity().finish();
                                                            ((MainActivity) getActivity()).startActivityFromAdapter(intent);
                                                        } else {
                                                            // Insert failure hides the loading dialog and
                                                            // reports a connection error.
                                                            dialogsHelper.hideLoading();
                                                            DialogsHelper.showSnackBar(((MainActivity) getActivity()).getCoordinator(), getActivity().getString(R.string.error_internet), getActivity().getResources().getColor(R.color.alert_snackbar));

                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    };
                                    thread.start();
                                } else {
                                    // A failed or repeated user-id callback hides the loading
                                    // dialog and shows the same connection error.
                                    dialogsHelper.hideLoading();
                                    DialogsHelper.showSnackBar(((MainActivity) getActivity()).getCoordinator(), getActivity().getString(R.string.error_internet), getActivity().getResources().getColor(R.color.alert_snackbar));

                                }
                            }

                            @Override
                            public void finishFirebase(boolean success, String message) {

                            }
                        });


                    } else {
                        DialogsHelper.showSnackBar(((MainActivity) getActivity()).getCoordinator(), getActivity().getString(R.string.error_base_amount), getActivity().getResources().getColor(R.color.alert_snackbar));

                    }
                } else {
                    DialogsHelper.showSnackBar(((MainActivity) getActivity()).getCoordinator(), getActivity().getString(R.string.goal_necesary), getActivity().getResources().getColor(R.color.alert_snackbar));

                }
                break;

            case R.id.txtStartDay:
                // The dialog takes a zero-based month, hence month - 1; onDateSet adds it back.
                DatePickerDialog dpd = DatePickerDialog.newInstance(NewGoalFragment.this, year, month - 1, day);
                dpd.setAccentColor(getResources().getColor(R.color.colorAccent));
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

                break;

            case R.id.relChangeImage:
                // The chosen icon's name comes back through onActivityResult under the
                // IMAGE_SELECTED code.
                Intent intent=new Intent(getActivity(), ImagesGoalsActivity.class);
                startActivityForResult(intent, IMAGE_SELECTED);
                break;


            case R.id.txtRemindMe:

                // Opens at the current hour, with minute selection disabled.
                TimePickerDialog tpd = TimePickerDialog.newInstance(NewGoalFragment.this,new Date().getHours(),new Date().getMinutes(),false);
                tpd.enableMinutes(false);
                tpd.setThemeDark(false);

                tpd.show(getActivity().getFragmentManager(), "tag");
                break;
            case R.id.radioFixed:
            case R.id.radioReverse:
            // Choosing fixed or reverse starts a pattern revert, which for users who are not pro
            // switches back to incremental after the delay.
            rollbackSetup(1);
            break;
            case R.id.radioIncremental:
                // Incremental is always allowed, so it only re-enables start and recalculates.
                btnStart.setEnabled(true);
            blockCalc=true;
            makeOperation();
            blockCalc=false;

                break;

        }
    }





    /**
     * The purchase-order key being present in shared preferences is the only test; the lock icons
     * are not restored when it is missing.
     */
    public void removeLocks() {

        if (((MainActivity) getActivity()).getSharedPrefs().contains(getActivity().getString(R.string.purchaseOrder))) {
            radioFixed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            radioReverse.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

    }

    public void reverseIfNoDonations() {
    }

                /**
                 * Builds the delayed revert. Mode 1 restores the incremental pattern and mode 2
                 * moves the week bar. After either, it may post a message to MainActivity's
                 * handler and always recalculates from the base.
                 */
                private Runnable createThread(int mode){
                    final Message msg = new Message();

                    Runnable aux=new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (this) {
                                    // Timed pause of 3 s on the runnable's own monitor; nothing
                                    // notifies it, and the finally block runs even if it is
                                    // interrupted.
                                    wait(3000);

                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // The revert touches views, so it is posted to the UI thread.
                                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Nothing to revert once the user has left the form.
                                        if (getView() == null) return;
                                        boolean doBreak=false;
                                        if(mode==1) {
                                        // Only a pattern other than incremental is reverted. The
                                        // description is set here because the pattern listener
                                        // skips it while rollbackSetupActive is true.
                                        if(radioGroupTypeIncremental.getCheckedRadioButtonId() != R.id.radioIncremental) {
                                            radioGroupTypeIncremental.check(R.id.radioIncremental);
                                            txtDescriptionIncrement.setText(R.string.description_increment);
                                            doBreak = true;
                                        }
                                         }
                                         if(mode==2){
                                            // Tests the pasosSeekbar field, which the seek
                                            // listeners keep current, and moves the bar to
                                            // progress 13 when the count is not 4, 24 or 52.
                                            // onProgressChanged then relabels it.
                                            if(pasosSeekbar!=4&&pasosSeekbar!=52&&pasosSeekbar!=24){
                                            doBreak = true;
                                            seekWeeks.setProgress(13);
                                        }
                                        }
                                        // The message is sent only when something was actually
                                        // reverted, and only while isShowPopUpDonate is false;
                                        // that flag is set first, so later reverts send nothing.
                                        if(doBreak) {
                                            msg.arg1 = 0;
                                            if (!((MainActivity) getActivity()).isShowPopUpDonate()) {
                                                ((MainActivity) getActivity()).setShowPopUpDonate(true);
                                                ((MainActivity) getActivity()).getHandler().sendMessageAtTime(msg, 0);
                                            }
                                        }
                                            // Clears the pending flag and recalculates with the
                                            // base as source, so the figures match the reverted
                                            // choice.
                                            rollbackSetupActive=false;
                                            incrementalModified=true;
                                            blockCalc=true;
                                            makeOperation();
                                            blockCalc=false;

                                    }
                                });
                            }
                        }
                    };
                    return aux;

                }
    /**
     * Recalculates right away, so the figures for the chosen setting show during the delay. Users
     * who are not pro then get a delayed revert of the given mode; pro users get a second
     * recalculation.
     */
    public void rollbackSetup(int mode){
        blockCalc=true;
        makeOperation();
        blockCalc=false;
        if ("".compareTo("") == 0) {


            if (!SingletonInAppBilling.Instance().isProUser()) {

                Runnable aux=createThread(mode);

                Thread thread = new Thread(aux);
                // Set before the thread starts, so the pattern listener already defers the
                // description while the revert is pending.
                rollbackSetupActive=true;
                thread.start();
            }
            else{
                blockCalc=true;
                makeOperation();
                blockCalc=false;
            }
        }
    }

    @Override
    public Calendar setToNearestDate(Calendar calendar) {
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }



}
