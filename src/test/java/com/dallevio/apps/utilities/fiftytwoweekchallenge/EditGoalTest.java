/*
 * Edits a goal from its details screen end to end: a goal is stored with DetailsGoalTest helpers,
 * the edit menu item starts EditActivity for a result, the form is prefilled from the goal,
 * changes are saved to the database, and passing the result back refreshes the details screen.
 * setUp signs in and hands the uid to DetailsGoalTest so its store and value helpers address this
 * user's data.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.store;
import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.text;
import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditGoalTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        DetailsGoalTest.uid = TestSupport.signIn();
    }

    @Test
    public void editFromDetailsMenuSavesNameIconDayAndHourAndShowsThem() throws Exception {
        String key = store("incremental", 2, 52, 0, 10, 0, 2);
        DetailsGoalActivity details = DetailsGoalTest.open(TestSupport.launch(), key);
        shadowOf(details).clickMenuItem(R.id.navigation_menu_edit);
        Intent started = shadowOf(details).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        EditText name = edit.findViewById(R.id.txtGoalName);
        assertEquals("incremental goal", name.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.txtTuesday)).isChecked());
        // The prefilled form shows the stored goal's name, its Tuesday reminder day and 9:00 AM.
        assertEquals("9:00 AM", ((android.widget.TextView) edit.findViewById(R.id.txtRemindMe)).getText().toString());

        name.setText("Trip to Rome");
        edit.findViewById(R.id.txtWednesday).performClick();
        // Calls the time callback directly with hour 20, minute 0 instead of opening a picker; the
        // view argument goes unused here.
        edit.onTimeSet(null, 20, 0, 0);
        edit.findViewById(R.id.relChangeImage).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImagesGoalsActivity.class.getName(), picker.getComponent().getClassName());
        // The image picker's answer carries the name "trip", which is saved as the icon and later
        // shown as R.drawable.trip.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("nameImg", "trip"));
        TestSupport.idle();
        edit.findViewById(R.id.txtEdit).performClick();
        TestSupport.idle();
        assertTrue(edit.isFinishing());
        assertEquals("Trip to Rome", value(key + "/goal"));
        assertEquals("trip", value(key + "/icon"));
        // Wednesday is saved as day 3 and the hour as 20; base and the first week stay at 2, so
        // editing leaves the savings untouched.
        assertEquals(3L, value(key + "/notification_day"));
        assertEquals(20L, value(key + "/notification_hour"));
        assertTrue((Long) value(key + "/updatetstamp") > 1);
        assertEquals(2L, value(key + "/base"));
        assertEquals(2L, value(key + "/weeks/\"0\""));

        // Forwarding the editor's own result code and intent is what makes the details screen
        // reload its title, reminder text and icon.
        shadowOf(details).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Trip to Rome", text(details, R.id.txtTitle));
        assertEquals("Wednesday at 8:00 PM", text(details, R.id.txtRemindMe));
        ImageView icon = details.findViewById(R.id.imgGoal);
        assertEquals(R.drawable.trip, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
