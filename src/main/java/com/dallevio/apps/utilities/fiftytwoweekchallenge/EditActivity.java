/*
 * Lets the user edit an existing goal that arrives in the launching Intent under "goalModel": its
 * name, icon, weekly reminder day and reminder hour. onCreate fills the form from that model and
 * wires listeners that write day changes straight into the shared goalModel field.
 * onActivityResult and onTimeSet do the same for the icon picker and the time picker. Pressing the
 * edit button copies the name field in, stamps the update time and passes the model to
 * GoalModel.updateGoal, whose callback either returns the model to the caller with RESULT_OK or
 * shows a snackbar. A launch without extras finishes at once.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.DialogsHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Date;

import org.joda.time.DateTime;

public class EditActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {


    @BindView(R.id.toolbarback)
    Toolbar toolbarback;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtEdit)
    TextView txtEdit;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.imgChangeImage)
    ImageView imgChangeImage;
    @BindView(R.id.relChangeImage)
    RelativeLayout relChangeImage;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.txtGoalName)
    EditText txtGoalName;
    @BindView(R.id.txtRemindMe)
    TextView txtRemindMe;
    @BindView(R.id.txtMonday)
    RadioButton txtMonday;
    @BindView(R.id.txtTuesday)
    RadioButton txtTuesday;
    @BindView(R.id.txtWednesday)
    RadioButton txtWednesday;
    @BindView(R.id.txtThursday)
    RadioButton txtThursday;
    @BindView(R.id.txtFriday)
    RadioButton txtFriday;
    @BindView(R.id.txtSaturday)
    RadioButton txtSaturday;
    @BindView(R.id.txtSunday)
    RadioButton txtSunday;
    @BindView(R.id.radioGroupDay)
    RadioGroup radioGroupDay;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Request code for the icon picker; onActivityResult acts only on results that carry this
     * code.
     */
    private int IMAGE_SELECTED=503;
    private SharedPreferences sharedPrefs;
    int year;
    int month;
    int day;
    DialogsHelper dialogsHelper;
    /**
     * The goal being edited. It is assigned only from the Intent in onCreate and changed in place
     * by the day listener, onTimeSet, onActivityResult and the save click, so it must exist before
     * any of them runs.
     */
    GoalModel goalModel;
    DateTime dateTime;
    /**
     * Handles the icon picker's reply. A picker closed without choosing delivers null data, which
     * is ignored. Otherwise the chosen name is resolved to a drawable id, and getIdentifier
     * reports 0 when no drawable has that name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SELECTED && data != null) {

            int resID = getResources().getIdentifier(data.getStringExtra("nameImg") , "drawable", getPackageName());

            // The preview and its shadow background change only when the name matched a drawable,
            // but the model takes the name below in either case.
            if (resID != 0){
                imgChangeImage.setImageResource(resID);
                relChangeImage.setBackgroundResource(R.drawable.shadow);
            }
            goalModel.setIcon(data.getStringExtra("nameImg"));



        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.ChangeLanguage(this);

        Window window = getWindow();
        Utilities.colorStatusBar(getApplication(), window);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        sharedPrefs = getSharedPreferences(
                getString(R.string.preferences_name), Context.MODE_PRIVATE);

        dateTime = new DateTime();
        year = dateTime.getYear();
        month = dateTime.getMonthOfYear();
        day = dateTime.getDayOfMonth();

        Utilities.checkForBanner(this, adView);

        dialogsHelper = new DialogsHelper(this);



        // Everything below depends on the goal extra, so a launch without extras closes the screen
        // instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            goalModel = (GoalModel) extras.get("goalModel");
            txtGoalName.setText(goalModel.getGoal());

            // The icon is stored as a drawable name and looked up by name in this app's package;
            // for example, "house" resolves to R.drawable.house if that drawable exists.
            int resID = getResources().getIdentifier(goalModel.getIcon() , "drawable", getPackageName());
            imgChangeImage.setImageResource(resID);

            // The listener is registered before the initial check below, so that check also fires
            // it and writes the already stored day back to the model.
            radioGroupDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // The listener receives the checked button's id, and each day id maps to a
                    // number from 1 to 7. Any other id leaves the model unchanged.
                    switch (i)
                    {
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

            // Notification days run from 1 (Monday) to 7 (Sunday), in the order of the radio buttons
            radioGroupDay.check(radioGroupDay.getChildAt(goalModel.getNotification_day()-1).getId());


            // Shows the stored hour through Utilities.getDisplayHour. Minutes are never stored,
            // because the picker disables them and onTimeSet keeps only the hour.
            txtRemindMe.setText(Utilities.getDisplayHour(goalModel.getNotification_hour()));



            // On the keyboard's Go or Done action, this closes the keyboard and drops focus from
            // the name field. Returning true marks the action as handled, and other actions fall
            // through to the default handling.
            txtGoalName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {

                        Utilities.closeKeyboard(EditActivity.this);

                        // Turning touch focus off around clearFocus keeps focus from being handed
                        // straight back to this field. Turning it on again lets a later tap edit
                        // the field.
                        txtGoalName.setFocusableInTouchMode(false);
                        txtGoalName.clearFocus();
                        txtGoalName.setFocusableInTouchMode(true);


                        return true;
                    }
                    return false;
                }
            });



        }else
        {
            finish();
        }

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        txtRemindMe.setText(Utilities.getDisplayHour(hourOfDay));
        goalModel.setNotification_hour(hourOfDay);
    }


    /**
     * One click handler serves the back toolbar, the save text, the icon area and the reminder
     * text, and tells them apart by view id.
     */
    @OnClick({R.id.toolbarback, R.id.txtEdit, R.id.relChangeImage, R.id.txtRemindMe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbarback:
                finish();
                break;
            case R.id.txtEdit:
                // The loading dialog is hidden inside the callback on both outcomes, so it stays
                // up until updateGoal reports back.
                dialogsHelper.showLoading();
                // The name field is read only here; typing alone does not change the model.
                goalModel.setGoal(txtGoalName.getText().toString());



                long updatetstamp = Utilities.getCurrentTimeStamp();

                goalModel.setUpdatetstamp(updatetstamp);

                GoalModel.updateGoal(this, goalModel, new FinishFirebaseListener() {
                    @Override
                    public void finishFirebase(boolean result) {
                        // On success, the edited model goes back to the caller under the same
                        // "goalModel" key it arrived with. On failure, the screen stays open so
                        // the save can be tried again.
                        if(result)
                        {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("goalModel",goalModel);
                            setResult(Activity.RESULT_OK,returnIntent);
                            finish();
                        }
                        else
                        {
                            DialogsHelper.showSnackBar(coordinator, getString(R.string.error_internet), getResources().getColor(R.color.alert_snackbar));
                        }
                        dialogsHelper.hideLoading();
                    }

                    // Empty, so nothing happens if updateGoal reports through this two-argument
                    // overload.
                    @Override
                    public void finishFirebase(boolean back, String message) {

                    }
                });


                break;
            case R.id.relChangeImage:
                // Opens the icon picker, whose reply comes back through onActivityResult with the
                // IMAGE_SELECTED code.
                startActivityForResult(new Intent(this, ImagesGoalsActivity.class), IMAGE_SELECTED);
                break;
            case R.id.txtRemindMe:

                // The picker starts at the current local hour and minute, and the false flag
                // selects 12-hour mode. The choice arrives in this activity's onTimeSet.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        this,
                        new Date().getHours(),
                        new Date().getMinutes(),
                        false
                );


                // Minutes are disabled to match the model, which stores only the hour.
                timePickerDialog.enableMinutes(false);
                timePickerDialog.setThemeDark(false);
                timePickerDialog.show(getFragmentManager(), "tag");
                break;
        }
    }
}
