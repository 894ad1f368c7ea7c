/*
 * Launches the app the way the launcher would and checks the first screen and the bottom
 * navigation. It then drives the activity lifecycle and counts the sign-in listeners registered
 * with FirebaseAuth. The activity is built through a Robolectric controller so that its pause,
 * stop, restart and destroy can be driven later. The listener list is private, so it is read by
 * reflection.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.BottomNavigationViewHelper;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensGoalsPageWithEmptyStateAndPagesTheBottomNavigation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent through the package manager tests the manifest's launcher
        // entry, not just the class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        TestSupport.idle();

        TextView title = activity.findViewById(R.id.titleFragment);
        assertEquals(app.getString(R.string.my_goals), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linEmptyGoals).getVisibility());
        // With no goals stored, the scroll view is gone and the empty-state layout shows in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.getImgInformation().getVisibility());

        BottomNavigationViewHelper navigation = activity.getNavigation();
        ViewPager pager = activity.findViewById(R.id.viewpagerHome);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(3, pager.getAdapter().getCount());
        // Selecting a navigation item must move the pager to the matching page and update the
        // title: new goal is page 1, donate is page 2.
        navigation.setSelectedItemId(R.id.navigation_new_goal);
        TestSupport.settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(app.getString(R.string.new_goal), title.getText().toString());
        navigation.setSelectedItemId(R.id.navigation_donate);
        TestSupport.settle(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(app.getString(R.string.donate_us), title.getText().toString());

        // leaving and coming back keeps one sign-in listener, and none stays once the screen is gone
        controller.pause().stop().restart().resume();
        assertEquals(1, authListeners().size());
        controller.pause().stop().destroy();
        assertTrue(authListeners().isEmpty());
    }

    private static List<?> authListeners() throws Exception {
        // FirebaseAuth keeps its listeners in a private field named listeners, read here by
        // reflection; renaming that field breaks this helper.
        Field field = FirebaseAuth.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<?>) field.get(FirebaseAuth.getInstance());
    }
}
