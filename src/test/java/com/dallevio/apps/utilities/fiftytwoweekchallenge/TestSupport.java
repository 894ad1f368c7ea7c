/*
 * Helpers for Robolectric tests of the app. reset() nulls the cached singletons of the Firebase
 * classes, FirebaseHelper and SingletonInAppBilling by reflection and clears the donation flags
 * and prices, so the next getInstance() calls build fresh objects; it belongs before launch() or
 * signIn(). launch() starts MainActivity from the launcher intent, signIn() stores a new user's
 * ciphered uid in the preferences, and read() fetches one database value. Posted main-thread
 * callbacks run only when idle() drains the looper, and idleFor() adds real waiting for other
 * threads.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests. Robolectric keeps static state between tests, so each test starts
 * with reset().
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Each name must match a field declared by that exact class, or getDeclaredField throws
     * NoSuchFieldException. For FirebaseAuth, a null instance makes the next getInstance() build
     * an object with no user and no listeners.
     */
    static void reset() throws Exception {
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(FirebaseInstanceId.class, "instance", null);
        setStatic(FirebaseMessaging.class, "instance", null);
        setStatic(FirebaseHelper.class, "instance", null);
        setStatic(SingletonInAppBilling.class, "instance", null);
        setStatic(Utilities.class, "interstitialCount", 0);
        SingletonInAppBilling.setHaveDonationIcecream(false);
        SingletonInAppBilling.setHaveDonationCoffee(false);
        SingletonInAppBilling.setHaveDonationRamen(false);
        SingletonInAppBilling.setHaveDonationDinner(false);
        SingletonInAppBilling.setFinalPricepackage_ICECREAM("");
        SingletonInAppBilling.setFinalPricepackage_COFFEE("");
        SingletonInAppBilling.setFinalPricepackage_RAMEN("");
        SingletonInAppBilling.setFinalPricepackage_DINNER("");
        StartApp.serveHost(RuntimeEnvironment.getApplication());
    }

    /**
     * getDeclaredField does not search superclasses. The null target works only for static fields,
     * and a static final field still throws IllegalAccessException despite setAccessible.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // Opens the file named by the preferences_name string resource in private mode.
        return app.getSharedPreferences(app.getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }

    /**
     * Signs a user in through the auth stand-in and keeps its ciphered id, as MainActivity does.
     */
    static String signIn() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // getCurrentUser() is not null here because signInAnonymously sets the user before it
        // returns and only posts the listener calls.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // commit() writes synchronously, so the key is stored before idle() runs the posted auth
        // callbacks.
        prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.userFirebase), CipherAES.cipher(uid)).commit();
        idle();
        return uid;
    }

    /**
     * Runs the frames of a page change: Robolectric draws nothing, so the pager's scroll is
     * stepped by hand.
     */
    static void settle(ViewPager pager) {
        // 60 steps of 16 ms give about 960 ms of looper time, and computeScroll advances the
        // pager's scroller once per step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    /**
     * The banners of the goals and new-goal pages of MainActivity's pager.
     */
    static List<View> banners(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpagerHome);
        List<View> banners = new ArrayList<>();
        // Only pages the pager currently holds as child views are searched, and pages without an
        // adView add nothing, so the list can be shorter than the page count.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View banner = pager.getChildAt(i).findViewById(R.id.adView);
            if (banner != null) {
                banners.add(banner);
            }
        }
        return banners;
    }

    /**
     * Starts the app as the launcher does.
     */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        idle();
        return main;
    }

    /**
     * The value stored at path, read as the app reads it.
     */
    static Object read(String path) {
        // The one-element array lets the anonymous listener hand its value back. The array stays
        // null if onDataChange has not run by the time idle() returns, or on onCancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background threads (database callbacks, delayed reverts, the feedback call) finish
     * while the main looper keeps running.
     */
    static void idleFor(long millis) throws InterruptedException {
        // The loop always runs at least one round of a 50 ms sleep and a looper drain, so
        // idleFor(200) gives about four rounds of real time.
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            idle();
        } while (System.currentTimeMillis() < end);
    }
}
