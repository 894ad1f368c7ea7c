/*
 * Robolectric tests of the goal details screen against the Firebase database. store writes a goal
 * in the stored layout under the signed-in user, and open taps its row in the goals list and
 * starts the details activity with the intent it asked for. The tests then tick weeks, type
 * amounts and rebind rows. They assert what is stored under each quoted week key, the running
 * balances, the money-saved total, the pie chart text, the dialogs and the week numbering.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.RecyclerViewWeeksAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsGoalTest {

    /**
     * It is static so the static helpers can build paths, and it is replaced in every setUp by a
     * fresh sign-in.
     */
    static String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = TestSupport.signIn();
    }

    static Date daysAgo(int days) {
        // The long literal keeps the multiplication from overflowing int. A negative count gives a
        // future date.
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    /** Stores a goal as GoalModel.toMap does; saved holds (week index, amount) pairs. */
    static String store(String type, int base, int duration, int adjustment, int daysAgo, int... saved) {
        Map<String, Object> goal = new HashMap<>();
        goal.put("base", base);
        goal.put("createtstamp", 1.0);
        goal.put("duration", duration);
        goal.put("duration_type", type);
        goal.put("enddate", "2030-01-01");
        goal.put("goal", type + " goal");
        goal.put("icon", "car");
        goal.put("notification_day", 2);
        goal.put("notification_hour", 9);
        // Fixed goals total base × duration; the other types sum base × week number over all
        // weeks. For incremental, base 2 over 52 weeks: 2·52·53/2 = 2756. The adjustment is added
        // to either total.
        goal.put("objective", (type.equals("fixed") ? base * duration : base * duration * (duration + 1) / 2) + adjustment);
        goal.put("adjustment", adjustment);
        goal.put("startdate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(daysAgo(daysAgo)));
        goal.put("updatetstamp", 1.0);
        Map<String, Object> weeks = new HashMap<>();
        for (int i = 0; i < saved.length; i += 2) {
            // Week indexes are stored with literal double quotes around them, so week 1 lives
            // under the key "1" including its quotes. saved must therefore hold an even number of
            // values.
            weeks.put("\"" + saved[i] + "\"", saved[i + 1]);
        }
        goal.put("weeks", weeks);
        // push creates a unique child key. That key identifies the goal in row lookups and
        // database reads.
        DatabaseReference ref = goals().push();
        ref.setValue(goal);
        return ref.getKey();
    }

    static DatabaseReference goals() {
        return FirebaseDatabase.getInstance().getReference("/" + uid + "/goals");
    }

    /** The value stored at /uid/goals/path. */
    static Object value(String path) {
        return TestSupport.read("/" + uid + "/goals/" + path);
    }

    static Object stored(String key, int week) {
        // This gives null for a week with no stored amount.
        return value(key + "/weeks/\"" + week + "\"");
    }


    /** The goals list row showing the goal stored under key. */
    static View row(MainActivity main, String key) {
        RecyclerView list = main.findViewById(R.id.recyclerGoals);
        // Only attached children are scanned, so the goal's row must be laid out on screen, or
        // null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the goal key carried as the delete icon's content description.
            if (key.equals(row.findViewById(R.id.imgDelete).getContentDescription())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the goal's row in the list and starts the details screen it asks for. */
    static DetailsGoalActivity open(MainActivity main, String key) throws Exception {
        row(main, key).findViewById(R.id.linConteiner).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DetailsGoalActivity.class.getName(), intent.getComponent().getClassName());
        DetailsGoalActivity details = Robolectric.buildActivity(DetailsGoalActivity.class, intent).setup().get();
        // This advances 200 ms of scheduled work so the screen has loaded the goal before being
        // read.
        TestSupport.idleFor(200);
        return details;
    }

    static RecyclerViewWeeksAdapter.ViewHolder week(DetailsGoalActivity details, int i) {
        // This is null for positions not currently laid out.
        return (RecyclerViewWeeksAdapter.ViewHolder) ((RecyclerView) details.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(i);
    }

    static String text(DetailsGoalActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    static void tick(DetailsGoalActivity details, int i) {
        week(details, i).imgCheckItem.performClick();
        TestSupport.idle();
    }

    @Test
    public void tickUntickAndAmountChangeStoreWeeksAndTotals() throws Exception {
        // An incremental goal with base 2 and 52 weeks, started 10 days ago, with week 0 saved at
        // 2. The current week is index 1, whose row date is start plus 7 days (3 days ago) and
        // whose default is 2 × 2 = 4.
        String key = store("incremental", 2, 52, 0, 10, 0, 2);
        DetailsGoalActivity details = open(TestSupport.launch(), key);
        assertEquals("2", text(details, R.id.txtMoneySaved));
        assertTrue(week(details, 51) != null);
        assertTrue(week(details, 1).txtDateItem.getText().toString()
                .startsWith(new SimpleDateFormat("MMMM d", Locale.US).format(daysAgo(3))));
        assertEquals("4", week(details, 1).editAmountWeek.getText().toString());

        tick(details, 1);
        // The tick stores the default 4, and the running balance becomes 2 + 4 = 6.
        assertEquals(4L, stored(key, 1));
        assertEquals("Balance: 6", week(details, 1).txtBalanceItem.getText().toString());
        assertEquals("6", text(details, R.id.txtMoneySaved));

        // typed into the current week's card, key by key at the cursor
        EditText card = details.findViewById(R.id.editTopWeek);
        card.setText("");
        for (char digit : "1000".toCharArray()) {
            card.getText().insert(card.getSelectionStart(), String.valueOf(digit));
        }
        // Each inserted digit re-stores the amount; only the final 1000 is checked.
        TestSupport.idle();
        assertEquals(1000L, stored(key, 1));
        assertEquals("1,000", week(details, 1).editAmountWeek.getText().toString());
        assertEquals("1,002", text(details, R.id.txtMoneySaved));
        // The total is 2 + 1000 = 1002. Against the 2756 objective that is 36.4%, shown as "36%".
        assertEquals("36%\n", ((PieChart) details.findViewById(R.id.graphGoal)).getCenterText().toString());

        tick(details, 0);
        // Ticking an already-saved week unticks it and removes its stored amount, so week 1's
        // balance drops to 1000 alone.
        assertNull(stored(key, 0));
        assertEquals("Balance: 1,000", week(details, 1).txtBalanceItem.getText().toString());
        assertEquals("1,000", text(details, R.id.txtMoneySaved));

        // Reopening rebuilds the rows from the database, which shows the untick and the typed
        // amount were persisted.
        details = open(TestSupport.launch(), key);
        assertFalse(week(details, 0).isChecked);
        assertTrue(week(details, 1).isChecked);
        assertEquals("Balance: 1,000", week(details, 1).txtBalanceItem.getText().toString());
        assertEquals("1,000", text(details, R.id.txtMoneySaved));
    }

    /** A row's holder bound again, to its own week and to another, as the list does on scrolling. */
    @Test
    public void reboundRowsFollowTheirWeekAndRunningTotal() throws Exception {
        // Eight weeks starting today, with week 0 saved at 2 and week 3 at 8. Week 3's balance is
        // 2 + 8 = 10, since the unsaved weeks 1 and 2 add nothing.
        String key = store("incremental", 2, 8, 0, 0, 0, 2, 3, 8);
        DetailsGoalActivity details = open(TestSupport.launch(), key);
        RecyclerViewWeeksAdapter adapter = (RecyclerViewWeeksAdapter) ((RecyclerView) details.findViewById(R.id.recyclerview)).getAdapter();
        RecyclerViewWeeksAdapter.ViewHolder holder = week(details, 3);
        adapter.bindViewHolder(holder, 3);
        assertEquals("Balance: 10", holder.txtBalanceItem.getText().toString());

        // Rebinding the same holder to week 1 must clear its checked state and show week 1's
        // default 4 with balance 2. The idle and the database reads that follow show the rebind
        // wrote nothing.
        adapter.bindViewHolder(holder, 1);
        TestSupport.idle();
        assertFalse(holder.isChecked);
        assertEquals("4", holder.editAmountWeek.getText().toString());
        assertEquals("Balance: 2", holder.txtBalanceItem.getText().toString());
        assertNull(stored(key, 1));
        assertEquals(8L, stored(key, 3));
        assertEquals("10", text(details, R.id.txtMoneySaved));
    }

    @Test
    public void wellDoneEveryThirdTickAndCongratulationsWhenAllTicked() throws Exception {
        // A fixed goal of six weeks at 5, with weeks 0 and 1 already saved.
        String key = store("fixed", 5, 6, 0, 0, 0, 5, 1, 5);
        DetailsGoalActivity details = open(TestSupport.launch(), key);
        // two weeks saved: the counter starts at 2, so the first tick is the third
        tick(details, 2);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing() && first.findViewById(R.id.imgClose) != null);
        tick(details, 3);
        tick(details, 4);
        assertSame(first, ShadowDialog.getLatestDialog());
        tick(details, 5);
        // Ticking week 5 saves all six weeks, so a different dialog replaces the well-done one and
        // the header reads the congratulations text.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(details.getString(R.string.congratulations), text(details, R.id.txtCurrentWeek));
        assertEquals(5L, stored(key, 5));
    }

    @Test
    public void finishedGoalOpensAndMenuDeleteRemovesIt() throws Exception {
        // A four-week goal started 40 days ago with nothing saved: 40 / 7 = 5 full weeks, plus
        // one, gives "Week 6", past the goal's end.
        String key = store("incremental", 2, 4, 0, 40);
        DetailsGoalActivity details = open(TestSupport.launch(), key);
        assertEquals("Week 6", text(details, R.id.txtCurrentWeek));
        assertEquals("Week  4", week(details, 3).txtWeekNumber.getText().toString());
        shadowOf(details).clickMenuItem(R.id.navigation_menu_delete);
        TestSupport.idle();
        // Deleting from the menu removes the whole goal node and closes the screen.
        assertNull(value(key));
        assertTrue(details.isFinishing());
    }

    /**
     * Rows 1, 2 and 4 of 4-week goals with base 2 and adjustment 3; the current-week card's
     * default (put back when the emptied card is left) agrees with that week's row, is stored only
     * once the card ticks the week.
     */
    @Test
    public void defaultAmountsPerTypeOnRowsAndCurrentWeekCard() throws Exception {
        String[] keys = {store("incremental", 2, 4, 3, 7, 0, 2, 2, 6), store("incremental", 2, 4, 3, 21),
                store("reverse", 2, 4, 3, 0), store("reverse", 2, 4, 3, 7), store("fixed", 2, 4, 3, 21)};
        // Expected amounts for rows 0, 1 and 3. Incremental is 2, 4, then 8 + 3 = 11, with the
        // adjustment on the last week. Reverse runs 8 + 3 = 11, 6, 2, with the adjustment on the
        // first week. Fixed is 2, 2, 2 + 3 = 5.
        String[] rows = {"2 4 11", "2 4 11", "11 6 2", "11 6 2", "2 2 5"};
        // This is the current week index for each goal: 0 days ago gives 0, 7 gives 1, and 21
        // gives 3.
        int[] current = {1, 3, 0, 1, 3};
        MainActivity main = TestSupport.launch();
        for (int g = 0; g < keys.length; g++) {
            DetailsGoalActivity details = open(main, keys[g]);
            String shown = week(details, 0).balance + " " + week(details, 1).balance + " " + week(details, 3).balance;
            assertEquals(keys[g], rows[g], shown);
            String row = week(details, current[g]).balance;
            EditText card = details.findViewById(R.id.editTopWeek);
            card.requestFocus();
            // Focusing the card and leaving it must fill in that week's default without writing it
            // to the database.
            card.clearFocus();
            TestSupport.idle();
            assertEquals(rows[g], row, card.getText().toString());
            assertNull(stored(keys[g], current[g]));
            details.findViewById(R.id.imgMainCheck).performClick();
            TestSupport.idle();
            assertTrue(week(details, current[g]).isChecked);
            // The stored amount is a long, so the row text is parsed for comparison; none of these
            // amounts has a grouping separator.
            assertEquals(Long.valueOf(row), stored(keys[g], current[g]));
        }
    }

    @Test
    public void weeksBetweenCountsTheCurrentWeekFromOne() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int[] ago = {-3, 0, 6, 7, 10, 21};
        // The week number is whole weeks elapsed plus one, and future start dates stay at 1: 6
        // days gives 1, 7 gives 2, and 21 gives 4.
        int[] expected = {1, 1, 1, 2, 2, 4};
        for (int i = 0; i < ago.length; i++) {
            assertEquals("days ago " + ago[i], expected[i], GoalModel.getWeeksBetween(day.format(daysAgo(ago[i]))));
        }
    }
}
