/*
 * Checks the goals list on the main screen against goals written straight into the database before
 * MainActivity launches. setUp clears state and signs a user in. Each test then reads rows, the
 * adapter and the database, calling TestSupport.idle() first so pending work can run. The first
 * test walks a row from display through delete mode to the empty state. The second checks how
 * stored fields, including quoted week keys and missing fields, become GoalModel values.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.RecyclerViewMyGoalsAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Weeks;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.goals;
import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.row;
import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.store;
import static com.dallevio.apps.utilities.fiftytwoweekchallenge.DetailsGoalTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalsListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The uid goes into DetailsGoalTest's static field, beside the store, goals, row and value
        // helpers this class imports statically from there.
        DetailsGoalTest.uid = TestSupport.signIn();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from, so
        // icons compare as R.drawable ids rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.imgGoal)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowStoredGoalsAndDeleteModeRemovesThemToEmptyState() {
        String incremental = store("incremental", 2, 52, 0, 10, 0, 2, 1, 4);
        String fixed = store("fixed", 5, 4, 0, 0, 0, 5);
        // The icon is overwritten with a name that has no drawable, so the row must fall back to
        // default_img, as checked for this goal below.
        goals().child(fixed + "/icon").setValue("no_such_icon");
        MainActivity main = TestSupport.launch();
        View row = row(main, incremental);
        assertEquals("incremental goal", text(row, R.id.txtTitle));
        assertEquals("Goal: 2,756", text(row, R.id.txtObjective));
        assertEquals("9:00 AM", text(row, R.id.txtRemindme));
        assertEquals("6", text(row, R.id.txtMoneySaved));
        assertEquals("Week 2", text(row, R.id.txtWeek));
        assertEquals(R.drawable.car, icon(row));
        View other = row(main, fixed);
        assertEquals(R.drawable.default_img, icon(other));
        assertEquals("25%\n", ((PieChart) other.findViewById(R.id.graphGoal)).getCenterText().toString());
        // The info image stays hidden while goals are listed and shows again once the list
        // empties, as the end of this test checks.
        assertEquals(View.GONE, main.getImgInformation().getVisibility());

        TextView edit = main.getTxtEdit();
        // Each click toggles delete mode: the label switches between Done and Edit, and the row's
        // delete icon between visible and gone.
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDelete).getVisibility());
        edit.performClick();
        assertEquals("Edit", edit.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.imgDelete).getVisibility());
        // A third click leaves delete mode on for the rebinding checks and the deletes that
        // follow.
        edit.performClick();
        // rows bound while delete mode is on, again or new, keep the delete controls
        RecyclerView list = main.findViewById(R.id.recyclerGoals);
        RecyclerViewMyGoalsAdapter adapter = (RecyclerViewMyGoalsAdapter) list.getAdapter();
        // Rebinding the existing holder at its own position binds it again while delete mode is
        // on; the row container must stay unclickable afterwards.
        adapter.bindViewHolder((RecyclerViewMyGoalsAdapter.ViewHolder) list.getChildViewHolder(row), list.getChildAdapterPosition(row));
        assertFalse(row.findViewById(R.id.linConteiner).isClickable());
        // A holder made from scratch and bound at position 0 must also show its delete icon, so
        // delete mode has to be applied at bind time and not only to rows already on screen.
        RecyclerViewMyGoalsAdapter.ViewHolder fresh = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(fresh, 0);
        assertEquals(View.VISIBLE, fresh.itemView.findViewById(R.id.imgDelete).getVisibility());
        row.findViewById(R.id.imgDelete).performClick();
        // Idling lets the database removal and the list refresh finish before the value and the
        // item count are read.
        TestSupport.idle();
        assertNull(value(incremental));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerGoals)).getAdapter().getItemCount());
        // With one goal left, the empty-state layout stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.linEmptyGoals).getVisibility());
        other.findViewById(R.id.imgDelete).performClick();
        TestSupport.idle();
        assertNull(value(fixed));
        // Removing the last goal shows the empty state and the info image and hides the Edit
        // label.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linEmptyGoals).getVisibility());
        assertEquals(View.VISIBLE, main.getImgInformation().getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
    }

    /** Quoted week keys, fractional amounts, and the defaults that stand for missing fields. */
    @Test
    public void storedGoalsParseQuotedWeekKeysAndDefaults() {
        String key = store("incremental", 1, 4, 0, 0, 0, 1);
        // The week key is written with literal quote characters around 3, which the parser has to
        // accept; its 2.5 is added to what the stored goal already held, giving 3.5 saved.
        goals().child(key + "/weeks/\"3\"").setValue(2.5);
        // A node holding only a goal name, under the key bare, still counts as a goal and must be
        // filled in with defaults.
        goals().child("bare/goal").setValue("Bare");
        MainActivity main = TestSupport.launch();
        assertEquals(2, main.goalModelList.size());
        for (GoalModel goal : main.goalModelList) {
            if (goal.getKeyFirebase().equals(key)) {
                assertEquals(3.5, goal.getMoneySaved(), 0);
                // 35 is 3.5 saved out of an objective of 10.
                assertEquals(35, goal.getPercentage());
                int weeks = 0;
                for (Weeks week : goal.getWeeks()) {
                    assertTrue(week.isChecked());
                    // Weeks 0 and 3 add 1 and any other week adds 9. A sum of 2 therefore needs
                    // exactly two entries, both numbered 0 or 3; a third week or a wrong number
                    // pushes it past 2.
                    weeks += week.getWeek() == 0 || week.getWeek() == 3 ? 1 : 9;
                }
                assertEquals(2, weeks);
            } else {
                assertEquals("Bare", goal.getGoal());
                assertEquals(52, goal.getDuration());
                assertEquals("incremental", goal.getDuration_type());
                assertEquals(0, goal.getWeeks().size());
                assertEquals(0, goal.getMoneySaved(), 0);
                // getIdentifier returns 0 for a name with no drawable, so this checks that the
                // default icon name resolves to a real drawable.
                assertTrue(main.getResources().getIdentifier(goal.getIcon(), "drawable", main.getPackageName()) != 0);
            }
        }
    }
}
