/*
 * Robolectric tests of ad behaviour. They check that banners on the main pages and on the
 * information screen show and load for a new user, and hide without loading once a purchase order
 * or share flag exists. They also check that interstitials come on every third week tick and never
 * for pro users. Banner state is read from a private "loaded" field of AdView through reflection.
 * Interstitial shows are counted from ShadowLog entries tagged "InterstitialAd".
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The first test calls reset again mid-way, so each case starts from the same clean state.
        TestSupport.reset();
    }

    /** "VISIBLE loaded" or "GONE ..." for the main pages' banners and the information screen's. */
    private List<String> banners() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work posted during setup run before the banners are read.
        TestSupport.idle();
        List<View> banners = TestSupport.banners(main);
        // The list from TestSupport.banners is added to here, so it must be mutable.
        banners.add(Robolectric.buildActivity(InformationActivity.class).setup().get().findViewById(R.id.adView));
        // getDeclaredField throws NoSuchFieldException if the AdView class on the test classpath
        // has no field named "loaded".
        Field loaded = AdView.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        List<String> states = new ArrayList<>();
        for (View banner : banners) {
            states.add((banner.getVisibility() == View.VISIBLE ? "VISIBLE " : "GONE ") + loaded.get(banner));
        }
        return states;
    }

    @Test
    public void bannersShowForFreshUserAndHideAfterDonationOrShare() throws Exception {
        String shown = "VISIBLE true";
        // Three entries are expected: those TestSupport.banners finds on the main pages plus the
        // information screen's one.
        assertEquals(java.util.Arrays.asList(shown, shown, shown), banners());
        TestSupport.prefs().edit().putString(app.getString(R.string.purchaseOrder), "order").commit();
        for (String state : banners()) {
            assertEquals("GONE false", state);
        }
        TestSupport.reset();
        // The prefs are cleared so the earlier purchase order is gone and only the share flag can
        // hide the banners.
        TestSupport.prefs().edit().clear().putBoolean(app.getString(R.string.shareAndRewarded), true).commit();
        for (String state : banners()) {
            assertEquals("GONE false", state);
        }
    }

    @Test
    public void interstitialEveryThirdTickAndNeverForPro() {
        // These are cumulative show counts after each of nine calls, so shows land on calls 3, 6
        // and 9.
        int[] expected = {0, 0, 1, 1, 1, 2, 2, 2, 3};
        for (int shown : expected) {
            Utilities.AddInterstitialWithCount(app);
            TestSupport.idle();
            assertEquals(shown, shows());
        }
        SingletonInAppBilling.Instance().setProUser(true);
        // Without the pro flag, these three rounds would add three direct shows plus one counted
        // one; the total must stay at 3.
        for (int i = 0; i < 3; i++) {
            Utilities.AddInterstitialWithCount(app);
            Utilities.AddInterstitial(app);
            TestSupport.idle();
        }
        assertEquals(3, shows());
    }

    private static int shows() {
        int shows = 0;
        // ShadowLog keeps every entry since it was last reset, so the count is cumulative across
        // calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            shows += "InterstitialAd".equals(item.tag) ? 1 : 0;
        }
        return shows;
    }
}
