/*
 * Drives the donate tab of MainActivity under Robolectric against a fake in-app billing service,
 * checking the price or thanks shown for each tier, a paid purchase and an unpaid tap. Each test
 * resets shared state, and start() opens the donate tab, settles the pager and idles so the
 * inventory query has finished before anything is asserted. The paid test binds PaidBilling as the
 * billing service and swaps a freshly generated RSA public key into the helper, so a purchase
 * signed in the test verifies; the purchase result is then fed straight into onActivityResult.
 * PaidBilling's latch holds back the purchase re-query, so the result dialog's effects are checked
 * before the re-query makes the user pro. The remaining tests set ownership and prices on
 * SingletonInAppBilling directly or call its detail parser.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.IabHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    /**
     * The SKUs come from SingletonInAppBilling, so the fake store's detail JSON and the assertions
     * use exactly the product ids the app asks for.
     */
    private static final String ICE = SingletonInAppBilling.getSkuPackageIcecream();
    private static final String COFFEE = SingletonInAppBilling.getSkuPackageCoffee();
    private static final String RAMEN = SingletonInAppBilling.getSkuPackageRamen();
    private static final String DINNER = SingletonInAppBilling.getSkuPackageDinner();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A Play store that prices three tiers (not dinner), sells, and reports what was bought once
     * the test lets it (so the test sees the result dialog's work before the re-query's).
     */
    static class PaidBilling extends IInAppBillingService.Stub {
        /**
         * Starts at one; getPurchases waits on it only after a purchase has been recorded, and the
         * test counts it down to let the re-query finish.
         */
        final CountDownLatch report = new CountDownLatch(1);
        /**
         * Volatile because getPurchases reads these on the billing thread while the test thread
         * sets them; null means nothing is owned yet.
         */
        volatile String data, sig;

        /**
         * Zero is the billing OK response, so setup goes on to query the inventory.
         */
        public int isBillingSupported(int api, String pkg, String type) {
            return 0;
        }

        /**
         * Ignores the requested SKUs and always answers with three details; dinner gets none, so
         * its price text stays empty.
         */
        public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
            Bundle b = new Bundle();
            b.putStringArrayList("DETAILS_LIST", new ArrayList<>(Arrays.asList(detail(ICE, "$0.99"),
                    detail(COFFEE, "$1.99"), detail(RAMEN, "$4.99"))));
            return b;
        }

        /**
         * Response code 0 and an empty immutable PendingIntent let the purchase start; the test
         * only checks that an activity was started and then delivers the result itself.
         */
        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        public Bundle getPurchases(int api, String pkg, String type, String token) {
            try {
                // While data is null the wait times out at once, so the first inventory query
                // returns nothing owned; after a purchase it blocks for up to 5 seconds until
                // report is counted down.
                report.await(data == null ? 0 : 5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Bundle b = new Bundle();
            // The data and signature lists stay parallel: both empty, or both holding the single
            // purchase.
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(data));
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list(sig));
            return b;
        }

        /**
         * Turns null into an empty list and a value into a one-element ArrayList, the type
         * putStringArrayList takes.
         */
        private static ArrayList<String> list(String s) {
            return s == null ? new ArrayList<String>() : new ArrayList<>(Collections.singletonList(s));
        }
    }

    /**
     * Builds one SKU detail entry in the store's JSON shape, always priced in USD; detail(ICE,
     * "$0.99") yields productId ICE, price "$0.99", currency "USD".
     */
    static String detail(String sku, String price) {
        return "{\"productId\":\"" + sku + "\",\"price\":\"" + price + "\",\"price_currency_code\":\"USD\"}";
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = TestSupport.launch();
        // Selecting the donate item moves the pager, and settle lets the page change finish so the
        // donate views are present before their text is read.
        activity.getNavigation().setSelectedItemId(R.id.navigation_donate);
        TestSupport.settle((ViewPager) activity.findViewById(R.id.viewpagerHome));
        TestSupport.idleFor(1000); // the inventory query runs on a thread
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checking the title of the newest dialog first makes a wrong dialog fail here; idling
     * afterwards runs whatever the button click posts.
     */
    private static void acceptDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void paidDonationThanksStoresTransactionAndMakesUserPro() throws Exception {
        PaidBilling store = new PaidBilling();
        // Registers the fake as the service returned when binding the billing intent to the store
        // package, so the helper's bind reaches PaidBilling.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        String uid = TestSupport.signIn();
        MainActivity activity = start();
        assertEquals("$0.99", text(activity, R.id.txtIcecream));
        assertEquals("$1.99", text(activity, R.id.txtCoffee));
        // The fake has no dinner detail, so no price is shown for it.
        assertEquals("", text(activity, R.id.txtDinner));

        // A new RSA pair replaces the helper's public key through reflection on mSignatureBase64,
        // so a signature made with the matching private key verifies.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Field key = IabHelper.class.getDeclaredField("mSignatureBase64");
        key.setAccessible(true);
        key.set(SingletonInAppBilling.getmHelper(), Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        String json = "{\"orderId\":\"GPA.12.34\",\"productId\":\"" + COFFEE + "\",\"purchaseToken\":\"tok\"}";
        // Signs the exact UTF-8 bytes of json; the same string is sent as INAPP_PURCHASE_DATA, and
        // any difference would fail verification.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String sig = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        activity.findViewById(R.id.card_view_coffee).performClick();
        TestSupport.idle();
        // The tap must launch the buy intent; the store's answer is then simulated below.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // Set before the result arrives so the later re-query reports the coffee purchase.
        store.data = json;
        store.sig = sig;
        activity.onActivityResult(10004, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sig));
        acceptDialog(app.getString(R.string.purchase_success));
        assertEquals(app.getString(R.string.thanks), text(activity, R.id.txtCoffee));
        assertEquals("$0.99", text(activity, R.id.txtIcecream));
        // The order id is kept in preferences in ciphered form; deciphering must give back the id
        // from the JSON.
        assertEquals("GPA.12.34", CipherAES.decipher(TestSupport.prefs().getString(app.getString(R.string.purchaseOrder), "")));
        Map<?, ?> stored = (Map<?, ?>) TestSupport.read("/" + uid + "/transactions");
        assertEquals(COFFEE, stored.get("itemid"));
        // The stored order id has its dots replaced by underscores (GPA.12.34 becomes GPA_12_34),
        // and paid holds the coffee price from the fake details.
        assertEquals("GPA_12_34", stored.get("orderid"));
        assertEquals("$1.99", stored.get("paid"));
        assertEquals("tok", stored.get("transtoken"));
        // Until the re-query finishes, the fixed-type radio shows no right-hand compound drawable.
        assertNull(((TextView) activity.findViewById(R.id.radioFixed)).getCompoundDrawables()[2]);

        // Releases the blocked getPurchases; idling lets the re-query finish, mark the user pro
        // and hide every ad banner.
        store.report.countDown();
        TestSupport.idleFor(1000);
        assertTrue(SingletonInAppBilling.Instance().isProUser());
        for (View banner : TestSupport.banners(activity)) {
            assertEquals(View.GONE, banner.getVisibility());
        }
        // an owned tier starts no second purchase
        activity.findViewById(R.id.card_view_coffee).performClick();
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a pro user keeps the fixed type past the revert delay
        RadioGroup type = activity.findViewById(R.id.radioGroupTypeIncremental);
        activity.findViewById(R.id.radioFixed).performClick();
        TestSupport.idleFor(3500);
        assertEquals(R.id.radioFixed, type.getCheckedRadioButtonId());
    }

    @Test
    public void unpaidTapShowsFailureAndUnlocksNothing() throws Exception {
        // No fake store is bound here, so no prices load and the purchase cannot go through.
        String uid = TestSupport.signIn();
        MainActivity activity = start();
        assertEquals("", text(activity, R.id.txtIcecream));
        activity.findViewById(R.id.card_view_icecream).performClick();
        TestSupport.idle();
        // After the failure dialog, nothing is owned, stored or unlocked, and the banners stay
        // visible.
        acceptDialog(app.getString(R.string.purchase_failed));
        assertFalse(SingletonInAppBilling.isHaveDonationIcecream());
        assertFalse(SingletonInAppBilling.Instance().isProUser());
        assertFalse(TestSupport.prefs().contains(app.getString(R.string.purchaseOrder)));
        assertNull(TestSupport.read("/" + uid + "/transactions"));
        assertEquals("", text(activity, R.id.txtIcecream));
        for (View banner : TestSupport.banners(activity)) {
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void ownedTiersShowThanksOthersTheirPrice() throws Exception {
        // Ownership and prices are set directly and no store is bound: owned tiers show thanks
        // even when a price is known (ice cream) or unknown (dinner).
        SingletonInAppBilling.setHaveDonationIcecream(true);
        SingletonInAppBilling.setHaveDonationDinner(true);
        SingletonInAppBilling.setFinalPricepackage_ICECREAM("$0.99");
        SingletonInAppBilling.setFinalPricepackage_COFFEE("$1.99");
        SingletonInAppBilling.setFinalPricepackage_RAMEN("$4.99");
        MainActivity activity = start();
        String thanks = app.getString(R.string.thanks);
        assertEquals(thanks, text(activity, R.id.txtIcecream));
        assertEquals("$1.99", text(activity, R.id.txtCoffee));
        assertEquals("$4.99", text(activity, R.id.txtRamen));
        assertEquals(thanks, text(activity, R.id.txtDinner));
    }

    @Test
    public void detailPackageSelectedReadsPriceAndCurrencyOfTheMatchOnly() {
        Bundle details = new Bundle();
        // The "not json" entry checks that an unparsable entry is skipped and the search goes on
        // to the match.
        details.putStringArrayList("DETAILS_LIST", new ArrayList<>(Arrays.asList("not json",
                detail(ICE, "$0.99"), detail(COFFEE, "$1.99"))));
        assertArrayEquals(new String[]{"$1.99", "USD"}, SingletonInAppBilling.getDetailPackageSelected(details, COFFEE));
        // An absent SKU, a null bundle and a bundle without DETAILS_LIST all give a two-element
        // array of nulls.
        assertArrayEquals(new String[2], SingletonInAppBilling.getDetailPackageSelected(details, DINNER));
        assertArrayEquals(new String[2], SingletonInAppBilling.getDetailPackageSelected(null, ICE));
        assertArrayEquals(new String[2], SingletonInAppBilling.getDetailPackageSelected(new Bundle(), ICE));
    }

}
