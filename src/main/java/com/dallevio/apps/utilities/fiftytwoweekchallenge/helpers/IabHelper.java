/*
 * Drives the billing service through one bound connection: startSetup binds it and fills mService
 * and mSetupDone, which stay valid until the service disconnects. queryInventoryAsync and
 * launchPurchaseFlow both take the single async slot through flagStartAsync, and flagEndAsync
 * frees it before each listener runs. A purchase finishes only when the activity forwards its
 * result to handleActivityResult. Every purchase passes verifyPurchase before it becomes a
 * Purchase. Results carry either the service's own response codes or this helper's negative codes,
 * and getResponseDesc turns any of them into text.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Small client for the in-app billing v3 service: setup, owned-purchase query and purchase flow
 * for one-time ("inapp") products. Listeners run on the main thread, and only one async
 * operation (inventory query or purchase) may run at a time.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Thrown when an async operation is started while another one is still running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private static final String TAG = "IabHelper";
    /**
     * The billing API version sent as the first argument of every service call.
     */
    private static final int API = 3;
    private static final String INAPP = "inapp";
    private static final int OK = 0;
    /**
     * Used both for a real service answer of 3 and for the local case where no service is bound.
     */
    private static final int BILLING_UNAVAILABLE = 3;
    // Local failures of this helper (the service's own codes are 0 and up).
    private static final int REMOTE_EXCEPTION = -101;
    private static final int BAD_RESPONSE = -102;
    private static final int VERIFICATION_FAILED = -103;
    private static final int SEND_INTENT_FAILED = -104;
    private static final int USER_CANCELLED = -105;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -106;

    private final Context mContext;
    private final String mPackageName;
    /**
     * Used to deliver listener calls on the main thread from the inventory worker thread, and to
     * defer the setup failure.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Publisher's Base64 RSA public key; a purchase is accepted only if signed with it. */
    private String mSignatureBase64;

    private ServiceConnection mServiceConn;
    /**
     * These are volatile because the service callbacks write them while other threads may read
     * them through isSetupDone or the worker.
     */
    private volatile IInAppBillingService mService;
    private volatile boolean mSetupDone;
    /**
     * Read and written only inside the synchronized flagStartAsync and flagEndAsync.
     */
    private String mAsyncOperation; // null when no async operation runs
    /**
     * These three are set only while the purchase screen is open. The request code is what lets
     * handleActivityResult tell the purchase result apart from other results.
     */
    private boolean mPurchasePending;
    private int mPurchaseRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Bind through the application so the binding does not pin (or leak from) an activity.
        Context app = ctx.getApplicationContext();
        mContext = app != null ? app : ctx;
        mPackageName = ctx.getPackageName();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds the billing service and checks that v3 "inapp" billing is supported. The listener is
     * called later on the main thread, never from inside this method.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call throws. After a failed bind mServiceConn is reset to null, so setup may be
        // tried again.
        if (mServiceConn != null) {
            throw new IllegalStateException("IabHelper is already set up");
        }
        mServiceConn = new ServiceConnection() {
            // Held per connection and cleared once used, so the setup listener is called at most
            // once.
            private OnIabSetupFinishedListener mPending = listener;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                mService = service;
                IabResult result;
                try {
                    // asInterface returns null for a null binder; that case is reported as
                    // BILLING_UNAVAILABLE rather than failing with a NullPointerException.
                    int code = service == null ? BILLING_UNAVAILABLE
                            : service.isBillingSupported(API, mPackageName, INAPP);
                    result = new IabResult(code, code == OK ? "setup successful" : "billing v3 not supported");
                } catch (RemoteException e) {
                    result = new IabResult(REMOTE_EXCEPTION, "remote exception during setup");
                }
                // Only an OK answer marks setup as done. After a RemoteException mService stays
                // set, but isSetupDone is false.
                mSetupDone = result.isSuccess();
                // Only the first connection answers setup; a later reconnect just refreshes state.
                OnIabSetupFinishedListener l = mPending;
                mPending = null;
                if (l != null) {
                    l.onIabSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mServiceConn is kept, so a later reconnect goes through onServiceConnected again
                // while startSetup still refuses to run twice.
                mService = null;
                mSetupDone = false;
            }
        };
        // setPackage makes the intent explicit, as bindService requires for service intents, and
        // pins it to the Play Store's package.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        boolean bound;
        try {
            bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            try {
                // The connection is unregistered even though the bind failed. The catch covers the
                // case where nothing was registered.
                mContext.unbindService(mServiceConn);
            } catch (RuntimeException ignored) {
                // nothing was bound
            }
            // The field is cleared before the listener is posted, so the listener may call
            // startSetup again.
            mServiceConn = null;
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "billing service unavailable"));
                    }
                });
            }
        }
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Loads the owned "inapp" purchases on a background thread; only purchases whose signature
     * verifies go into the inventory. On failure the listener gets a null inventory.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // If another operation is running this throws, and no thread is started.
        flagStartAsync("queryInventory");
        // The service is read once, so a disconnect during the query cannot swap it halfway. A
        // null service gives BILLING_UNAVAILABLE without any call.
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The inventory is filled only by the worker thread and handed over through the
                // post, so nothing reads it while it is being filled.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = service == null ? new IabResult(BILLING_UNAVAILABLE, "billing is not set up")
                            : queryPurchases(service, inv);
                } catch (RemoteException e) {
                    result = new IabResult(REMOTE_EXCEPTION, "remote exception while refreshing inventory");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, "error parsing purchase data");
                }
                final IabResult done = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is freed before the listener runs, so the listener can start a
                        // purchase right away.
                        flagEndAsync();
                        if (listener != null) {
                            // On failure the listener gets null even if earlier pages already
                            // added purchases to inv.
                            listener.onQueryInventoryFinished(done, done.isSuccess() ? inv : null);
                        }
                    }
                });
            }
        }, "iab-query-inventory").start();
    }

    private IabResult queryPurchases(IInAppBillingService service, Inventory inv)
            throws RemoteException, JSONException {
        // A null token asks for the first page. For example, a first page returning token "t"
        // leads to a second call with "t"; if that page has no token the loop ends.
        String token = null;
        do {
            Bundle owned = service.getPurchases(API, mPackageName, INAPP, token);
            int code = responseCodeOf(owned);
            // A non-OK page ends the whole query with that code.
            if (code != OK) {
                return new IabResult(code, "error refreshing inventory");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> sigs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A page without a data list adds nothing. A signature list shorter than the data list
            // leaves sig null, which fails verification.
            for (int i = 0; data != null && i < data.size(); i++) {
                String sig = sigs != null && i < sigs.size() ? sigs.get(i) : null;
                if (verifyPurchase(data.get(i), sig)) { // unverified purchases are skipped
                    inv.addPurchase(new Purchase(data.get(i), sig));
                }
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (token != null && !token.isEmpty());
        return new IabResult(OK, "inventory refresh successful");
    }

    /**
     * Opens the Play purchase screen for sku; its result must be passed to handleActivityResult.
     * If the screen cannot be opened the listener is called at once with a failure.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // This throws before touching any state if an inventory query or another purchase is still
        // running.
        flagStartAsync("launchPurchaseFlow");
        IInAppBillingService service = mService;
        IabResult failure;
        try {
            Bundle buy = service == null ? null : service.getBuyIntent(API, mPackageName, sku, INAPP, extraData);
            int code = service == null ? BILLING_UNAVAILABLE : responseCodeOf(buy);
            // buy is non-null whenever code is OK, because responseCodeOf returns BAD_RESPONSE for
            // a null bundle.
            PendingIntent pending = code == OK ? (PendingIntent) buy.getParcelable("BUY_INTENT") : null;
            if (pending != null) {
                // The pending state is stored before the screen starts, so a result that comes
                // back is recognised. If starting throws, the state is reset below.
                mPurchasePending = true;
                mPurchaseRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // The async slot stays taken on this path; handleActivityResult frees it when the
                // screen returns.
                return;
            }
            // An OK code without a BUY_INTENT becomes BAD_RESPONSE, so the listener never sees a
            // success without a purchase.
            failure = new IabResult(code == OK ? BAD_RESPONSE : code, "unable to buy item " + sku);
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(SEND_INTENT_FAILED, "failed to send purchase intent");
        } catch (RemoteException e) {
            failure = new IabResult(REMOTE_EXCEPTION, "remote exception while starting purchase");
        }
        mPurchasePending = false;
        mPurchaseListener = null;
        flagEndAsync();
        if (listener != null) {
            listener.onIabPurchaseFinished(failure, null);
        }
    }

    /**
     * Finishes the purchase started by launchPurchaseFlow. Returns false, doing nothing, when
     * requestCode is not the pending purchase's; otherwise calls its listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mPurchasePending || requestCode != mPurchaseRequestCode) {
            return false;
        }
        // The pending state is cleared and the slot freed before the listener runs, so the
        // listener may start another operation.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchasePending = false;
        mPurchaseListener = null;
        flagEndAsync();

        Purchase purchase = null;
        IabResult result;
        // Cancellation is checked first, so a cancelled result with null data still reports
        // USER_CANCELLED. RESULT_OK with null data gives BAD_RESPONSE.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELLED, "user cancelled");
        } else if (data == null) {
            result = new IabResult(BAD_RESPONSE, "null data in purchase result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "unknown purchase result code " + resultCode);
        } else {
            // Null extras give BAD_RESPONSE through responseCodeOf, while extras with no
            // RESPONSE_CODE count as OK.
            int code = responseCodeOf(data.getExtras());
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String sig = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (code != OK) {
                result = new IabResult(code, "problem purchasing item");
            } else if (json == null || sig == null) {
                result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "purchase data or signature missing");
            } else if (!verifyPurchase(json, sig)) {
                result = new IabResult(VERIFICATION_FAILED, "signature verification failed");
            } else {
                try {
                    purchase = new Purchase(json, sig);
                    result = new IabResult(OK, "purchase successful");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, "failed to parse purchase data");
                }
            }
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }

    /** Clears the in-progress marker so another async operation may start. */
    public synchronized void flagEndAsync() {
        mAsyncOperation = null;
    }

    /**
     * Stores the operation's name so the exception can report which operation is blocking. For
     * example, a second query during a purchase names launchPurchaseFlow.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException(
                    "can't start " + operation + ": " + mAsyncOperation + " is in progress");
        }
        mAsyncOperation = operation;
    }

    /** RESPONSE_CODE of a service bundle (Integer or Long); absent means OK, anything else is bad. */
    private static int responseCodeOf(Bundle bundle) {
        if (bundle == null) {
            return BAD_RESPONSE;
        }
        Object code = bundle.get("RESPONSE_CODE");
        // Example: Long 7L gives 7, Integer 0 gives OK, and a String "0" gives BAD_RESPONSE.
        return code == null ? OK : code instanceof Integer ? (Integer) code
                : code instanceof Long ? (int) (long) (Long) code : BAD_RESPONSE;
    }

    /** True only when signature is a valid SHA1withRSA signature of data by the publisher's key. */
    private boolean verifyPurchase(String data, String signature) {
        String key = mSignatureBase64;
        // With a blank key every purchase is rejected, and the inventory is empty.
        if (isBlank(key) || isBlank(data) || isBlank(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            // The exact UTF-8 bytes of the JSON as received are verified; any reformatting of the
            // string would make verification fail.
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "signature verification error: " + e);
            return false;
        }
    }

    private static boolean isBlank(String s) {
        // Whitespace-only strings count as blank.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Codes 0 to 7 are the service's, and the negative ones are this helper's. Any other code,
     * such as 2, gives "unknown response code 2".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "user canceled";
            case 3: return "billing unavailable";
            case 4: return "item unavailable";
            case 5: return "developer error";
            case 6: return "error";
            case 7: return "item already owned";
            case REMOTE_EXCEPTION: return "remote exception";
            case BAD_RESPONSE: return "bad response";
            case VERIFICATION_FAILED: return "purchase signature verification failed";
            case SEND_INTENT_FAILED: return "send intent failed";
            case USER_CANCELLED: return "user cancelled";
            case UNKNOWN_PURCHASE_RESPONSE: return "unknown purchase response";
            default: return "unknown response code " + code;
        }
    }
}
