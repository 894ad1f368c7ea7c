/*
 * Drives the new-goal page inside MainActivity: picking an icon, date, time and weekday, typing
 * amounts and pressing Start. It then reads what was saved to the database and which activities
 * were started. The plan fields are total, increment, first week and last week; they are
 * recalculated whenever one of them, the plan type or the week count changes, and the expected
 * numbers follow that arithmetic. Choices reserved for pro users revert after a delay, with a
 * donate popup, unless SingletonInAppBilling marks the user pro. start() finds the NewGoalFragment
 * and its view, which the click, type, slide and assert helpers then share through the main and
 * page fields.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.NewGoalFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewGoalTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View page;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void newGoalIsStoredAndOpensItsDetails() throws Exception {
        NewGoalFragment fragment = start();
        click(R.id.relChangeImage);
        // Tapping the image area launches ImagesGoalsActivity. Its result is handed back with
        // receiveResult, because Robolectric does not route results between activities by itself.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesGoalsActivity.class.getName(), pick.getComponent().getClassName());
        ImagesGoalsActivity images = Robolectric.buildActivity(ImagesGoalsActivity.class, pick).setup().get();
        images.findViewById(R.id.imgBeach).performClick();
        // Choosing an image finishes the picker at once, carrying the choice in its result intent.
        assertTrue(images.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        ImageView icon = page.findViewById(R.id.imgChangeImage);
        assertEquals(R.drawable.beach, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(R.id.txtStartDay);
        // Date picker months are zero-based, so 0 is January; the fragment's listener is called
        // directly with the dialog found by its tag.
        fragment.onDateSet((DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog"), 2027, 0, 5);
        assertEquals("January 5th, 2027", text(R.id.txtStartDay));
        click(R.id.txtRemindMe);
        // 18:00 shows as 6:00 PM and is stored below as notification_hour 18.
        fragment.onTimeSet((TimePickerDialog) main.getFragmentManager().findFragmentByTag("tag"), 18, 0, 0);
        assertEquals("6:00 PM", text(R.id.txtRemindMe));
        click(R.id.txtFriday);
        type(R.id.txtGoalName, "Trip");
        type(R.id.txtIncrement, "2");
        click(R.id.btnStart);
        // The three-second idle gives the save and the restart that follows time to complete
        // before the database is read.
        TestSupport.idleFor(3000);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> goals = (Map<String, Object>) TestSupport.read("/" + uid + "/goals");
        assertEquals(1, goals.size());
        String key = goals.keySet().iterator().next();
        Map<String, Object> goal = (Map<String, Object>) goals.get(key);
        assertEquals("Trip", goal.get("goal"));
        assertEquals("beach", goal.get("icon"));
        assertEquals("incremental", goal.get("duration_type"));
        // 52 weeks at an increment of 2 give 2 × (1 + 2 + … + 52) = 2 × 1378 = 2756. The end date
        // is 364 days after the start, the last day of week 52.
        assertEquals(52L, goal.get("duration"));
        assertEquals(2L, goal.get("base"));
        assertEquals(2756L, goal.get("objective"));
        assertEquals("2027-01-05", goal.get("startdate"));
        assertEquals("2028-01-04", goal.get("enddate"));
        // The Friday choice clicked above is stored as 5.
        assertEquals(5L, goal.get("notification_day"));
        assertEquals(18L, goal.get("notification_hour"));

        // Saving finishes this activity and starts MainActivity again with the new key as
        // firebaseid; the new instance opens that goal's details.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(key, restart.getStringExtra("firebaseid"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestSupport.idle();
        Intent details = shadowOf(again).getNextStartedActivity();
        assertEquals(DetailsGoalActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(key, ((GoalModel) details.getSerializableExtra("goalModel")).getKeyFirebase());
    }

    @Test
    public void calculatesBothWaysPerTypeAndWeekCount() throws Exception {
        // Pro status is set first, so no choice in this test reverts after the delay.
        SingletonInAppBilling.Instance().setProUser(true);
        start();
        type(R.id.txtIncrement, "2");
        // The arguments are total, increment, first week and last week. An increment of 2 over 52
        // weeks gives 2 × 1378 = 2756, and a last week of 2 × 52 = 104.
        assertPlan("2,756", "2", "2", "104");
        type(R.id.txtAmountToSave, "1400");
        // Typing the total works backwards. 1400 fits an increment of 1, which sums to 1378, and
        // the 22 left over lands on the last week: 52 + 22 = 74.
        assertPlan("1400", "1", "1", "74");

        click(R.id.radioReverse);
        // Reverse keeps the total and the increment but swaps the first and last week.
        assertPlan("1400", "1", "74", "1");
        type(R.id.txtIncrement, "2");
        assertPlan("2,756", "2", "104", "2");

        click(R.id.radioFixed);
        // Fixed saves the increment every week: 2 × 52 = 104.
        assertPlan("104", "2", "2", "2");
        type(R.id.txtAmountToSave, "1000");
        // 1000 over 52 weeks gives 19 a week, and 19 × 52 = 988; the last week takes the 12 left
        // over, so 19 + 12 = 31.
        assertPlan("1000", "19", "19", "31");
        type(R.id.txtIncrement, "1.5");
        // A fractional increment is kept as typed: 1.5 × 52 = 78.
        assertPlan("78", "1.5", "1.5", "1.5");

        // back to incremental, the typed increment still drives the plan
        click(R.id.radioIncremental);
        // 1.5 × 1378 = 2067, shown with a grouping comma, and the last week is 1.5 × 52 = 78.
        assertPlan("2,067", "1.5", "1.5", "78");
        // Seekbar progress p gives 4 × (p + 1) weeks, so 0 is 4 weeks and 12 is 52. Over 4 weeks,
        // 1.5 × (1 + 2 + 3 + 4) = 15 and the last week is 1.5 × 4 = 6.
        slide(0);
        assertEquals("4 weeks", text(R.id.txtWeeks));
        assertPlan("15", "1.5", "1.5", "6");
        slide(12);
        assertEquals("52 weeks", text(R.id.txtWeeks));
        assertPlan("2,067", "1.5", "1.5", "78");
    }

    @Test
    public void lockedChoicesRevertWithDonatePopupUnlessPro() throws Exception {
        start();
        click(R.id.radioFixed);
        assertPlan("52", "1", "1", "1");
        // Without pro, Fixed shows at first (52 × 1) and then reverts to incremental with a donate
        // popup; 3.5 s covers that delay.
        TestSupport.idleFor(3500);
        assertTrue(((CompoundButton) page.findViewById(R.id.radioIncremental)).isChecked());
        assertPlan("1,378", "1", "1", "52");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup's donate button moves the pager to the donate page, index 2.
        popup.findViewById(R.id.btnDonate).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpagerHome)).getCurrentItem());

        // after the revert the increment drives again; a locked week count goes back to 52
        slide(1);
        assertEquals("8 weeks", text(R.id.txtWeeks));
        // 8 weeks at an increment of 1 give 1 + … + 8 = 36.
        assertPlan("36", "1", "1", "8");
        TestSupport.idleFor(3500);
        assertEquals("52 weeks", text(R.id.txtWeeks));
        assertPlan("1,378", "1", "1", "52");
        Dialog second = ShadowDialog.getLatestDialog();
        // The second revert shows a new popup rather than reusing the first.
        assertNotSame(popup, second);
        second.dismiss();

        // moved on to a free count before the revert: kept, no popup
        slide(1);
        // By the time the delay ends, the count is 24 weeks, a free count, so it is kept and no
        // popup appears; 1 + … + 24 = 300.
        slide(5);
        TestSupport.idleFor(3500);
        assertEquals("24 weeks", text(R.id.txtWeeks));
        assertPlan("300", "1", "1", "24");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // With pro set before the click, Reverse stays checked after the delay.
        SingletonInAppBilling.Instance().setProUser(true);
        click(R.id.radioReverse);
        TestSupport.idleFor(3500);
        assertTrue(((CompoundButton) page.findViewById(R.id.radioReverse)).isChecked());
        assertPlan("300", "1", "24", "1");
    }

    @Test
    public void leavingBeforeTheRevertEndsItQuietly() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        start(controller.get());
        click(R.id.radioFixed);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Destroying the activity before the delay ends must stop the pending revert, so no
        // further dialog is shown.
        controller.pause().stop().destroy();
        TestSupport.idleFor(3500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startRefusesMissingNameOrIncrementBelowOne() throws Exception {
        start();
        click(R.id.btnStart);
        // An empty name is refused first, with its own snackbar text.
        assertEquals(app.getString(R.string.goal_necesary), snackbar());
        type(R.id.txtGoalName, "Trip");
        // 0.5 is below an increment of 1 and is refused with a different message.
        type(R.id.txtIncrement, "0.5");
        click(R.id.btnStart);
        assertEquals(app.getString(R.string.error_base_amount), snackbar());
        TestSupport.idleFor(2500);
        // Nothing was saved: no user is signed in and the database root reads as null.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(TestSupport.read("/"));
    }

    private NewGoalFragment start() {
        return start(TestSupport.launch());
    }

    private NewGoalFragment start(MainActivity launched) {
        main = launched;
        // The new-goal page is a NewGoalFragment held by the activity's fragment manager; its view
        // becomes page, which every helper below reads from.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewGoalFragment) {
                page = fragment.getView();
                return (NewGoalFragment) fragment;
            }
        }
        // Fails the test outright if no such fragment exists.
        throw new AssertionError("no NewGoalFragment");
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Idling lets work posted by the click run before the next check.
        TestSupport.idle();
    }

    /** Drags the weeks seekbar to progress and lets go. */
    private void slide(int progress) {
        SeekBar seek = page.findViewById(R.id.seekWeeks);
        seek.setProgress(progress);
        // setProgress alone only reports a progress change, so the stop-tracking callback is
        // called directly to act as letting go of the bar.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    private void assertPlan(String total, String increment, String first, String last) {
        assertEquals(total, text(R.id.txtAmountToSave));
        assertEquals(increment, text(R.id.txtIncrement));
        assertEquals(first, text(R.id.txtFirstWeekAmount));
        assertEquals(last, text(R.id.txtFinalWeekAmount));
    }

    private String snackbar() {
        TestSupport.idle();
        CoordinatorLayout coordinator = main.getCoordinator();
        // A shown snackbar is a child of the coordinator, so the children are searched from the
        // last one back for its text view; null means none was found.
        for (int i = coordinator.getChildCount() - 1; i >= 0; i--) {
            TextView text = coordinator.getChildAt(i).findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

}
