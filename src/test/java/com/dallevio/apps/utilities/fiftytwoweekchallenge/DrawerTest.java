/*
 * Exercises each drawer action of MainActivity and the information screen under Robolectric, with
 * shared state reset before each test and the default Locale restored after, since choosing a
 * language changes it. Small helpers click and idle, find dialog fragments by tag, read the
 * snackbar, poll for a toast and search a window for text. Intents the app starts are caught with
 * Robolectric shadows and either checked for action and data or turned into real activities
 * through open, which first asserts that the intent targets the expected class. Results are fed
 * back with receiveResult to check how the main screen reacts: a restart after a language change,
 * hidden ads after a share.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import feedback.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's jobs (language, links, rate us, feedback, share, remove ads) and the information
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so tearDown can undo the default-locale change a
     * stored language makes.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Returns null when the fragment was never shown or has been dismissed, which lets tests
     * assert that a dialog closed.
     */
    private static View dialog(MainActivity main, String tag) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    /**
     * Idles first so a snackbar posted by a result callback is attached; returns null when none is
     * showing.
     */
    private static String snackbar(MainActivity main) {
        TestSupport.idle();
        TextView text = main.getCoordinator().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds, because feedback is sent asynchronously;
     * on timeout the final assert reports the last toast seen.
     */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestSupport.idleFor(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Passes if any view in the decor view contains the text, wherever it sits.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Asserting the target class first makes a wrong intent fail with a clear message before the
     * activity is built and taken through setup.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void languageChoiceRestartsTheAppInSpanish() {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.linLanguage);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(525, started.requestCode);
        LanguageSettingsActivity language = open(LanguageSettingsActivity.class, started.intent);
        click(language.getWindow().getDecorView(), R.id.radioSpanish);
        assertEquals("es", TestSupport.prefs().getString(app.getString(R.string.language_settings), ""));
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());

        // Returning RESULT_OK for the language screen makes main finish and start a fresh
        // MainActivity, whose title then appears in Spanish.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Mis metas", restarted.getTitleFragment().getText().toString());
    }

    @Test
    public void storedLanguageSetsTheTextsOfEveryScreen() {
        Intent info = new Intent(app, InformationActivity.class);
        assertTrue(shows(open(InformationActivity.class, info), "How the challenge works"));
        // Storing "es" before opening makes the new screen use Spanish and also changes the
        // default Locale, which tearDown restores.
        TestSupport.prefs().edit().putString(app.getString(R.string.language_settings), "es").commit();
        assertTrue(shows(open(InformationActivity.class, info), "Cómo funciona el reto"));
        assertEquals("es", Locale.getDefault().getLanguage());

        LanguageSettingsActivity language = open(LanguageSettingsActivity.class, new Intent(app, LanguageSettingsActivity.class));
        assertTrue(shows(language, "Idioma"));
        // Choosing English overwrites the stored language, so the next information screen is in
        // English again.
        click(language.getWindow().getDecorView(), R.id.radioEnglish);
        assertEquals("en", TestSupport.prefs().getString(app.getString(R.string.language_settings), ""));
        assertTrue(shows(open(InformationActivity.class, info), "How the challenge works"));
    }

    @Test
    public void drawerLinksAndSocialIconsOpenTheirAddresses() {
        MainActivity main = TestSupport.launch();
        View root = main.getWindow().getDecorView();
        // Each row pairs a clickable view with the string resource holding the address its
        // ACTION_VIEW intent must carry.
        int[][] rows = {{R.id.linCurrency, R.string.link_currency}, {R.id.linLoanCalculator, R.string.link_LoanCalulator},
                {R.id.linTaxCalculator, R.string.link_TaxCalculator}, {R.id.linTipcalculator, R.string.link_tipCalculator},
                {R.id.linQuickConverter, R.string.link_quickConverter}, {R.id.linClashMate, R.string.link_ClashMate},
                {R.id.linXpressVote, R.string.link_xpressVote}, {R.id.linPrivacyPolicy, R.string.link_privacy_policy},
                {R.id.iconInstagram, R.string.follow_us_instagram}, {R.id.iconTwitter, R.string.follow_us_twitter_profile},
                {R.id.iconFacebook, R.string.follow_us_facebook_profile}};
        for (int[] row : rows) {
            click(root, row[0]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(app.getString(row[1]), intent.getDataString());
        }

        // Without the Twitter or Facebook app only a browser takes the link.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (int[] row : new int[][]{{R.id.iconTwitter, R.string.follow_us_twitter}, {R.id.iconFacebook, R.string.follow_us_facebook}}) {
            // These are the web addresses, not the profile addresses checked in the loop above.
            Uri web = Uri.parse(app.getString(row[1]));
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
            click(root, row[0]);
            assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
        }
    }

    @Test
    public void rateNowOpensTheStorePageAndStopsThePrompts() {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.linRateUs);
        // Rate now opens the store page for this package, records the answer and dismisses the
        // dialog.
        click(dialog(main, "rateus dialog"), R.id.btnRateNow);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(TestSupport.prefs().getBoolean(Utilities.RATE_US_ANSWERED, false));
        assertNull(dialog(main, "rateus dialog"));
    }

    @Test
    public void rateUsIsOfferedEveryFifthLaunchUntilAnswered() {
        // The first launch counts 1 and does not prompt.
        assertNull(dialog(TestSupport.launch(), "rateus dialog"));
        assertEquals(1, TestSupport.prefs().getInt(Utilities.RATE_US_LAUNCHES, 0));
        // Counter 3: the next launch makes 4 with no prompt, the one after makes 5 and prompts;
        // Later closes it without recording an answer.
        TestSupport.prefs().edit().putInt(Utilities.RATE_US_LAUNCHES, 3).commit();
        assertNull(dialog(TestSupport.launch(), "rateus dialog"));
        MainActivity fifth = TestSupport.launch();
        click(dialog(fifth, "rateus dialog"), R.id.btnLater);
        assertNull(dialog(fifth, "rateus dialog"));
        assertFalse(TestSupport.prefs().getBoolean(Utilities.RATE_US_ANSWERED, false));

        // Counter 8: launch nine shows nothing, launch ten prompts; No thanks records an answer.
        TestSupport.prefs().edit().putInt(Utilities.RATE_US_LAUNCHES, 8).commit();
        assertNull(dialog(TestSupport.launch(), "rateus dialog"));
        MainActivity tenth = TestSupport.launch();
        click(dialog(tenth, "rateus dialog"), R.id.btnNoThanks);
        assertNull(dialog(tenth, "rateus dialog"));
        assertTrue(TestSupport.prefs().getBoolean(Utilities.RATE_US_ANSWERED, false));

        // Counter 14: launch fifteen is a multiple of five, yet no prompt appears because the
        // answer is recorded.
        TestSupport.prefs().edit().putInt(Utilities.RATE_US_LAUNCHES, 14).commit();
        assertNull(dialog(TestSupport.launch(), "rateus dialog"));
    }

    @Test
    public void feedbackIsSentToTheFeedbackServer() throws Exception {
        // The server listens on the port of the configured feedback URL so the app's request
        // reaches it; it is stopped in finally so the port is freed even when an assert fails.
        FeedbackServer server = new FeedbackServer(Uri.parse(app.getString(R.string.feedback_base_url)).getPort()).start();
        try {
            MainActivity main = TestSupport.launch();
            click(main.getWindow().getDecorView(), R.id.linFeedback);
            View feedback = dialog(main, "feedbak dialog");
            ((EditText) feedback.findViewById(R.id.txtContentMail)).setText("More charts, please");
            ((EditText) feedback.findViewById(R.id.txtMail)).setText("saver@example.org");
            click(feedback, R.id.popUpFeedbackBoton);
            awaitToast(app.getString(R.string.feedback_sent));
            // The first recorded feedback holds the typed message and email under message and
            // email.
            Map<String, String> sent = server.getFeedbacks().get(0);
            assertEquals("More charts, please", sent.get("message"));
            assertEquals("saver@example.org", sent.get("email"));
            assertNull(dialog(main, "feedbak dialog"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyFeedbackIsRefusedAndAFailedSendingIsShown() throws Exception {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.linFeedback);
        View feedback = dialog(main, "feedbak dialog");
        ((EditText) feedback.findViewById(R.id.txtContentMail)).setText("   ");
        click(feedback, R.id.popUpFeedbackBoton);
        TestSupport.idleFor(500);
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        // No feedback server runs: the message cannot be delivered.
        ((EditText) feedback.findViewById(R.id.txtContentMail)).setText("Hello");
        click(feedback, R.id.popUpFeedbackBoton);
        awaitToast(app.getString(R.string.feedback_failed));
        // After a failed send the dialog stays open, so the user can try again.
        assertTrue(dialog(main, "feedbak dialog").isShown());
    }

    @Test
    public void sharingOnTwitterRemovesTheAds() {
        MainActivity main = TestSupport.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        click(main.getWindow().getDecorView(), R.id.linSharerewarded);
        click(dialog(main, "share dialog"), R.id.btnShareTwitter);
        // The tweet is started for a result, and its text parameter ends with the app's share
        // link.
        IntentForResult tweet = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, tweet.intent.getAction());
        assertTrue(tweet.intent.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tweet.intent.getData().getQueryParameter("text").endsWith(app.getString(R.string.share_link)));

        // RESULT_OK shows the success snackbar, stores the share reward and hides the ads; pages
        // without a banner view are allowed.
        shadowOf(main).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.share_success), snackbar(main));
        assertTrue(TestSupport.prefs().getBoolean(app.getString(R.string.shareAndRewarded), false));
        ViewPager pager = main.findViewById(R.id.viewpagerHome);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View banner = pager.getChildAt(i).findViewById(R.id.adView);
            assertTrue(banner == null || banner.getVisibility() == View.GONE);
        }
    }

    @Test
    public void facebookShareRewardsOnceAndTheRewardLasts() {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.linSharerewarded);
        click(dialog(main, "share dialog"), R.id.btnShareFacebook);
        IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        // The Facebook share runs through FacebookActivity for a result.
        assertEquals("com.facebook.FacebookActivity", share.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.share_success), snackbar(main));

        // The reward persists: a new launch has no banner, and a second share shows no success
        // snackbar.
        MainActivity next = TestSupport.launch();
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
        click(next.getWindow().getDecorView(), R.id.linSharerewarded);
        click(dialog(next, "share dialog"), R.id.btnShareTwitter);
        shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(snackbar(next));
    }

    @Test
    public void removeAdsOpensTheDonateTab() {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.linRemoveAds);
        ViewPager pager = main.findViewById(R.id.viewpagerHome);
        TestSupport.settle(pager);
        // Page index 2 of the pager is the donate tab, and the title changes with it.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(app.getString(R.string.donate_us), main.getTitleFragment().getText().toString());
    }

    @Test
    public void informationIconOpensTheInformationScreenAndBackClosesIt() {
        MainActivity main = TestSupport.launch();
        click(main.getWindow().getDecorView(), R.id.imgInformation);
        InformationActivity info = open(InformationActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(shows(info, app.getString(R.string.info_title)));
        // The toolbar back button finishes the information screen.
        click(info.getWindow().getDecorView(), R.id.toolbarback);
        assertTrue(info.isFinishing());
    }
}
