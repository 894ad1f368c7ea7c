/*
 * Hosts the app's main screen: a three-page pager of goals, new goal and donation fragments kept
 * in step with a bottom navigation bar, a side drawer of links and settings, and toolbar controls
 * whose title and icons follow the current page. On creation it sets ad consent extras, restores
 * full-version status from preferences, starts in-app billing setup and, when no Firebase user is
 * stored, prepares an auth listener that saves the ciphered user id and then runs the UDID check.
 * Preferences are the shared state: the stored user id, purchase marker and share reward entry
 * decide which branches run on later launches. Fragments reach this activity through its public
 * getters and through setUserUdID, checkUDID and activeFull, and results from child activities
 * return through onActivityResult, which either forwards them or relaunches the activity.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.adapters.ViewPagerAdapter;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.DonationFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.GoalsFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.NewGoalFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments.ShareDialogFragment;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.BottomNavigationViewHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.DialogsHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.IabHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.IabResult;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Inventory;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.CheckUDIDListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.UserUdId;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Popup;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.navigation)
    BottomNavigationViewHelper navigation;
    @BindView(R.id.viewpagerHome)
    ViewPager viewpagerHome;
    @BindView(R.id.titleFragment)
    TextView titleFragment;
    @BindView(R.id.imgInformation)
    ImageView imgInformation;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.txtEdit)
    TextView txtEdit;
    /**
     * Facebook share dialog whose callback is registered on callbackManager; results only reach it
     * because onActivityResult forwards the share request codes.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    /**
     * Main-thread handler exposed through getHandler; a message whose arg1 is 0 shows the OhNo
     * popup, any other arg1 is ignored.
     */
    private Handler handler;

    private Unbinder unbinder;
    private ViewPagerAdapter adapter;
    /**
     * The three pager fragments are created once per onCreate in setupViewPager; activeFull and
     * onActivityResult reach their ad views through these fields.
     */
    private GoalsFragment goalsFragmet;
    private DonationFragment donationFragment;
    private NewGoalFragment newGoalFragment;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
    private UserUdId userUdId;
    private FirebaseHelper firebaseHelper;
    private DialogsHelper dialogsHelper;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor ed;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FinishFirebaseListener finishFirebaseListener;
    private FragmentManager fm;
    private String user;

    // FragmentActivity refuses request codes above 16 bits
    public static final int TWEET_COMPOSER_REQUEST_CODE = 642;
    /**
     * Request code matched in onActivityResult to forward a result to the Facebook callback
     * manager.
     */
    private int FACEBOOK_REQUEST_CODE = 64207;
    /**
     * Request code for activities opened by startActivityFromAdapter; when one returns, this
     * activity relaunches itself with its own intent.
     */
    private int RESULT_DETAIL_GOAL = 540;
    /**
     * Request code for the language screen; its return always restarts this activity.
     */
    private int ACTIVITY_CHANGE_LANGUAGE = 525;
    private boolean showPopUpDonate = false;
    /**
     * Set by other code through setHaveItemsInDashboard; page 0 shows the edit text when true and
     * the information icon when false.
     */
    private boolean haveItemsInDashboard = false;
    /**
     * Holds the "firebaseid" extra read from the launching intent in onCreate; stays empty when
     * the launch carried none.
     */
    public String firebaseid = "";
    /**
     * Returned by getUDID; nothing here assigns it.
     */
    private String UDID;


    //Full Version
    private IabHelper mHelper;
    /**
     * Request code for the purchase flow; onActivityResult hands results with this code to the
     * shared billing helper.
     */
    private static final int FINISH_PURCHASE = 10004;
    private ServiceConnection mServiceConn;
    IInAppBillingService inAppBillingService;
    /**
     * SKU details fetched in onServiceConnected; the four price lookups read from it.
     */
    private Bundle skuDetailsProducts;
    private String[] valsPackage;
    /**
     * Last successful inventory, kept after each query.
     */
    private Inventory inventoryUser;
    IabHelper.QueryInventoryFinishedListener queryInventoryListener;

    public List<GoalModel> goalModelList;


    /**
     * Starts an anonymous sign-in when either no Firebase user is signed in or no ciphered id is
     * saved. The sign-in outcome arrives through mAuthListener, which calls checkUDID, and
     * checkUDID finally calls the listener stored here, so that field must be set before sign-in
     * begins. When mAuth is null nothing happens and the listener is never called.
     */
    private void authUserToFirebase(FinishFirebaseListener finishFirebaseListener) {

        this.finishFirebaseListener = finishFirebaseListener;

        if (mAuth != null) {
            if (mAuth.getCurrentUser() == null || !sharedPrefs.contains(getString(R.string.userFirebase)))
                mAuth.signInAnonymously();
        }

    }

    public static int getFinishPurchase() {
        return FINISH_PURCHASE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated after the language change is
        // applied.
        Utilities.ChangeLanguage(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // GDPR consent extras handed to InMobi below; JSONException is only caught because put
        // declares it.
        JSONObject extras = new JSONObject();

        try {
            extras.put("gdpr_consent_available", true);
            extras.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Initialize the Handler
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Response received
                if (msg.arg1 == 0) {
                    Popup.OhNo(MainActivity.this);
                }
            }

        };

        // Consent is passed on after the handler is built, still before any ad view is created by
        // the fragments.
        InMobiConsent.updateGDPRConsent(extras);

        dialogsHelper = new DialogsHelper(MainActivity.this);

        // Links the drawer to the toolbar so the toolbar shows the drawer icon; syncState makes
        // the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigation.setSelectedItemId(R.id.navigation_home);
        // Applied after the home item is selected, so the bar starts on page 0 of the pager set up
        // just below.
        BottomNavigationViewHelper.removeShiftMode(navigation);

        setupViewPager(viewpagerHome);

        // The helper is handed to the billing singleton before setUpFull, which also shares the
        // billing helper through that singleton.
        firebaseHelper = FirebaseHelper.getInstance();
        SingletonInAppBilling.Instance().setFirebaseHelper(firebaseHelper);
        sharedPrefs = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        ed = sharedPrefs.edit();
        mAuth = firebaseHelper.getFirebaseAuth();

        // A "firebaseid" extra marks a launch that must wait for loading; a launch with no extras
        // at all instead hides the loading view and runs the rate-us check. A launch with extras
        // but no such id does neither.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("firebaseid") != null) {
                firebaseid = getIntent().getExtras().getString("firebaseid");
                getIntent().getExtras().remove("firebaseid");
                // Overwrites the launching intent's id with an empty string, so a later relaunch
                // through getIntent() (see onActivityResult) does not carry the original id.
                getIntent().putExtra("firebaseid", "");
                dialogsHelper.showLoading();
            }
        } else {
            dialogsHelper.hideLoading();
            Utilities.checkRateUs(sharedPrefs, MainActivity.this);
        }

        // Once activeFull has written the purchase marker, every later launch turns the full
        // version on here, before billing reports anything.
        if (sharedPrefs.contains(getString(R.string.purchaseOrder))) {
            activeFull();
        }

        //Full Version
        setUpFull();


        // The listener is only created when a Firebase user or a saved id is missing; otherwise
        // mAuthListener stays null and onStart and onStop skip it.
        if (mAuth.getCurrentUser() == null || !sharedPrefs.contains(getString(R.string.userFirebase))) {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                String uid;

                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    if (firebaseAuth.getCurrentUser() != null) {
                        //SignIn Get User ID
                        uid = firebaseAuth.getCurrentUser().getUid();
                        // If ciphering throws, nothing is saved under the user key, so the next
                        // launch takes this path again, yet checkUDID still runs with the plain
                        // uid.
                        String encrypted = "";
                        try {
                            encrypted = CipherAES.cipher(uid);
                            ed.putString(getString(R.string.userFirebase), encrypted);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        checkUDID(uid);
                    }
                }
            };

        }


        // Title and toolbar icons are updated in onPageScrolled, not onPageSelected, so they
        // change on every scroll frame; position is the page on the left of the scroll, 0 goals, 1
        // new goal, 2 donate, matching the order in setupViewPager.
        viewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Relies on the bottom menu items being in the same order as the pager pages,
                // since the page index picks the menu item.
                navigation.getMenu().getItem(position).setChecked(true);

                switch (position) {
                    case 0:
                        titleFragment.setText(getString(R.string.my_goals));
                        txtEdit.setVisibility(View.VISIBLE);
                        // On the goals page the edit text and the information icon are shown one
                        // at a time: edit text when the dashboard has items, icon when it is
                        // empty.
                        if (isHaveItemsInDashboard()) {
                            imgInformation.setVisibility(View.GONE);
                            txtEdit.setVisibility(View.VISIBLE);
                        } else {
                            txtEdit.setVisibility(View.GONE);
                            imgInformation.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        titleFragment.setText(getString(R.string.new_goal));
                        txtEdit.setVisibility(View.GONE);
                        imgInformation.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        titleFragment.setText(getString(R.string.donate_us));
                        txtEdit.setVisibility(View.GONE);
                        imgInformation.setVisibility(View.VISIBLE);
                        break;

                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Returning false tells BottomNavigationView not to mark the tapped item itself; the
        // pager's scroll listener checks it once the page moves.
        mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                setItemSelected(item.getItemId());
                return false;
            }
        };

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(MainActivity.this);
        // Only a successful share grants the share reward; cancel and error are just logged.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareAndGetRewarded();
            }

            @Override
            public void onCancel() {
                Log.d("", "");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("", "");
            }

        });

        // Subscribes the device to the messaging topic on each creation; onActivityResult repeats
        // it after a language change.
        FirebaseHelper.subscribeUnsubscribeTopic(MainActivity.this, true);

    }

    /**
     * Builds the billing helper, binds the Play billing service once setup succeeds and queries
     * owned purchases. The setup callback reads queryInventoryListener, which is assigned after
     * startSetup returns, so the callback must not run before then. On failure only a log line is
     * written and no service connection is made, which leaves mServiceConn null for onDestroy.
     */
    private void setUpFull() {
        mHelper = new IabHelper(MainActivity.this, CipherAES.getBaseKey());
        mHelper.startSetup(
                new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            Log.i("", "In-app Billing setup failed: " +
                                    result.getMessage());
                        } else {
                            setmServiceConn();
                            Intent serviceIntent =
                                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
                            // setPackage makes the bind intent explicit; Android refuses implicit
                            // intents for bindService on newer versions.
                            serviceIntent.setPackage("com.android.vending");
                            try {
                                if (mServiceConn != null) {
                                    bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                                    mHelper.queryInventoryAsync(queryInventoryListener);
                                }
                            } catch (Exception e) {
                                Log.d("Error Inventory", "Error: " + e.getMessage());
                            }
                        }
                    }
                });

        // For each of the four donation SKUs the user owns, the matching flag on the billing
        // singleton is set to true, and owning any of them turns on the full version. For example
        // owning only the coffee SKU sets the coffee flag and calls activeFull once. Flags are
        // never set back to false here. Prices on the donation page are refreshed after every
        // successful query, owned items or not.
        queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    // Nothing to update when the query fails
                } else {
                    //Check Kind of purchases
                    if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackageIcecream()) ||
                            inventory.hasPurchase(SingletonInAppBilling.getSkuPackageCoffee()) ||
                            inventory.hasPurchase(SingletonInAppBilling.getSkuPackageRamen()) ||
                            inventory.hasPurchase(SingletonInAppBilling.getSkuPackageDinner())) {
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackageIcecream())) {
                            SingletonInAppBilling.setHaveDonationIcecream(true);
                        }
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackageCoffee())) {
                            SingletonInAppBilling.setHaveDonationCoffee(true);
                        }
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackageRamen())) {
                            SingletonInAppBilling.setHaveDonationRamen(true);
                        }
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackageDinner())) {
                            SingletonInAppBilling.setHaveDonationDinner(true);
                        }
                        activeFull();
                    }
                    donationFragment.setPrices();
                    inventoryUser = inventory;
                }
            }

        };

        // Stores the helper in the singleton so onActivityResult can pass purchase results to it
        // through getmHelper.
        SingletonInAppBilling.Instance();
        SingletonInAppBilling.setmHelper(mHelper);
    }


    /**
     * The insertion order fixes the page indices used by setItemSelected and the scroll listener:
     * goals 0, new goal 1, donate 2. An offscreen limit of 3 covers all three pages, so none is
     * destroyed when the user moves between them.
     */
    private void setupViewPager(ViewPager viewpagerHome) {
        donationFragment = new DonationFragment();
        newGoalFragment = new NewGoalFragment();
        goalsFragmet = new GoalsFragment();

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(goalsFragmet, getString(R.string.goals));
        adapter.addFragment(newGoalFragment, getString(R.string.new_goal));
        adapter.addFragment(donationFragment, getString(R.string.donate_us));
        viewpagerHome.setOffscreenPageLimit(3);
        viewpagerHome.setAdapter(adapter);
    }

    /**
     * Grants the share reward only once: if any value already exists under the key, whether this
     * boolean or the string written by activeFull, nothing is shown or saved.
     */
    private void shareAndGetRewarded() {
        if (!sharedPrefs.contains(getString(R.string.shareAndRewarded))) {
            dialogsHelper.showSnackBar(coordinator, getString(R.string.share_success), getResources().getColor(R.color.colorAccent));
            ed.putBoolean(getString(R.string.shareAndRewarded), true);
            ed.commit();
        }
    }

    /**
     * Turns the full version on: saves ciphered markers under the purchase and share reward keys,
     * hides the ad views of the goals and new goal fragments, and marks the billing singleton as
     * pro. The null checks let it run before the fragments have made their ad views. A failure to
     * cipher skips the saved markers, so the next launch will not turn the full version on from
     * preferences, but ads are still hidden and the pro flag is still set.
     */
    public void activeFull() {
        try {
            String encripPurchaseOrder = CipherAES.cipher("OrderID");
            ed.putString(getString(R.string.purchaseOrder), encripPurchaseOrder);
            String encripShareAward = CipherAES.cipher("true");
            ed.putString(getString(R.string.shareAndRewarded), encripShareAward);
            ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goalsFragmet != null) {
            if (goalsFragmet.getAdView() != null) {
                goalsFragmet.getAdView().setVisibility(View.GONE);
            }
        }
        if (newGoalFragment != null) {
            if (newGoalFragment.getAdView() != null) {
                newGoalFragment.getAdView().setVisibility(View.GONE);
            }
        }
        SingletonInAppBilling.Instance().setProUser(true);
    }


    public UserUdId getUserUdId() {
        return userUdId;
    }

    public boolean isShowPopUpDonate() {
        return showPopUpDonate;
    }

    public void setShowPopUpDonate(boolean showPopUpDonate) {
        this.showPopUpDonate = showPopUpDonate;
    }

    public ImageView getImgInformation() {
        return imgInformation;
    }

    public FirebaseHelper getFirebaseHelper() {
        return firebaseHelper;
    }

    public TextView getTxtEdit() {
        return txtEdit;
    }

    public BottomNavigationViewHelper getNavigation() {
        return navigation;
    }

    public TextView getTitleFragment() {
        return titleFragment;
    }

    public CoordinatorLayout getCoordinator() {
        return coordinator;
    }

    public boolean isHaveItemsInDashboard() {
        return haveItemsInDashboard;
    }

    public void setHaveItemsInDashboard(boolean haveItemsInDashboard) {
        this.haveItemsInDashboard = haveItemsInDashboard;
    }

    /**
     * Maps a bottom menu id to its pager page; any other id leaves the pager unchanged.
     */
    public void setItemSelected(int item) {
        switch (item) {
            case R.id.navigation_home:
                this.viewpagerHome.setCurrentItem(0);
                break;
            case R.id.navigation_new_goal:
                this.viewpagerHome.setCurrentItem(1);
                break;
            case R.id.navigation_donate:
                this.viewpagerHome.setCurrentItem(2);
                break;
        }
    }

    public void removeLocksForNewGoal() {
        newGoalFragment.removeLocks();
    }

    /**
     * Starts the activity with RESULT_DETAIL_GOAL so its return relaunches this activity and
     * reloads its content.
     */
    public void startActivityFromAdapter(Intent intent) {
        startActivityForResult(intent, RESULT_DETAIL_GOAL);
    }

    /**
     * Needs userUdId, which setUserUdID creates, before it runs. When the free UDID check reports
     * back, the current FCM token is passed on for the same user, and the stored finish listener
     * is called with true whatever value the check returned.
     */
    public void checkUDID(String uid) {

        final String uId = uid;
        userUdId.CheckFreeUDIDNode(uid, firebaseHelper, new CheckUDIDListener() {

            @Override
            public void checkUDIDFromFirebase(boolean val) {
                //Get FCM token
                String tocken = FirebaseInstanceId.getInstance().getToken();
                userUdId.checkFreeFMCTocken(firebaseHelper, uId, tocken);
                if (finishFirebaseListener != null) {
                    finishFirebaseListener.finishFirebase(true);
                }
            }
        }, userUdId, this);

    }

    public String getUDID() {
        return UDID;
    }

    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    public Handler getHandler() {
        return handler;
    }

    public ShareDialog getShareDialog() {
        return shareDialog;
    }

    public SharedPreferences.Editor getEd() {
        return ed;
    }

    public SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    /**
     * Creates the UDID model from the saved language (empty when none) and the current timestamp,
     * then takes one of two paths. Without a saved user id it signs in and the finish listener is
     * called later through checkUDID. With one it deciphers the saved id, refreshes the FCM token
     * for it and calls the listener at once.
     */
    public void setUserUdID(FinishFirebaseListener finishFirebaseListener) {
        userUdId = new UserUdId(sharedPrefs.getString(getResources().getString(R.string.language_settings), ""), Utilities.getCurrentTimeStamp());

        if (!sharedPrefs.contains(getString(R.string.userFirebase))) {
            authUserToFirebase(finishFirebaseListener);
        } else {
            //Get FCM token
            String tocken = FirebaseInstanceId.getInstance().getToken();
            String encryptiontUID = sharedPrefs.getString(getString(R.string.userFirebase), "");
            try {
                String uid = CipherAES.decipher(encryptiontUID);
                userUdId.checkFreeFMCTocken(firebaseHelper, uid, tocken);
            } catch (Exception e) {
                e.printStackTrace();
            }

            finishFirebaseListener.finishFirebase(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading view shown in onCreate for a launch that carried a firebaseid.
        dialogsHelper.hideLoading();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("clashMate", "onPause");
        // Takes the realtime database offline whenever the activity leaves the foreground.
        firebaseHelper.getDatabase().goOffline();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_CHANGE_LANGUAGE) {
            FirebaseHelper.subscribeUnsubscribeTopic(this, true);
            // Starts a new instance of this activity with no animation so the new language is
            // applied from onCreate.
            intent = new Intent(MainActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            this.startActivity(intent);
            return;
        } else if (requestCode == FACEBOOK_REQUEST_CODE || requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // The share dialog's callback, registered in onCreate, gets its result from here.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Both OK and canceled count as finished, so returning from the share or profile
            // screen grants the reward and hides ads even when the user backed out.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                Utilities.shareAndGetRewarded(this, coordinator, true);
                if (goalsFragmet != null) {
                    if (goalsFragmet.getAdView() != null)
                        goalsFragmet.getAdView().setVisibility(View.GONE);
                }
                if (newGoalFragment != null) {
                    if (newGoalFragment.getAdView() != null)
                        newGoalFragment.getAdView().setVisibility(View.GONE);
                }
            }
            return;
        } else if (requestCode == FINISH_PURCHASE) {
            // Pass on the activity result to the helper for handling
            if (!SingletonInAppBilling.getmHelper().handleActivityResult
                    (requestCode, resultCode, data)) {
                // not handled by the billing helper
                super.onActivityResult(requestCode, resultCode, data);
            }
            // A completed purchase triggers a fresh inventory query, whose listener turns on the
            // full version for an owned donation.
            if (resultCode == RESULT_OK) {
                try {
                    if (mHelper != null && queryInventoryListener != null) {
                        mHelper.queryInventoryAsync(queryInventoryListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;

        } else if (requestCode == RESULT_DETAIL_GOAL) {
            // Reuses the current intent; its firebaseid extra was already replaced with an empty
            // string in onCreate.
            intent = getIntent();
        } else {
            return;
        }
        finish();
        startActivity(intent);
    }


    /**
     * Builds the connection bound in setUpFull. On connect it fetches details for the SKU list
     * (API version 3, "inapp" products) and, for each of the four donation packages, keeps the
     * first value of the selected package as its final price when that value is not null. A
     * RemoteException only prints its stack trace, leaving the earlier prices in place.
     */
    public void setmServiceConn() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clears the service when the connection drops; a later reconnect runs
                // onServiceConnected again.
                inAppBillingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                inAppBillingService = IInAppBillingService.Stub.asInterface(service);
                if (inAppBillingService != null) {
                    ArrayList<String> skuList = SingletonInAppBilling.getSKUList();
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    try {
                        skuDetailsProducts = inAppBillingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                        //Get IceCream Values
                        valsPackage =
                                SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackageIcecream());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_ICECREAM(valsPackage[0]);
                        //Get Coffee Values
                        valsPackage =
                                SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                        SingletonInAppBilling.getSkuPackageCoffee());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_COFFEE(valsPackage[0]);
                        //Get Ramen Values
                        valsPackage =
                                SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                        SingletonInAppBilling.getSkuPackageRamen());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_RAMEN(valsPackage[0]);
                        //Get Dinner Values
                        valsPackage =
                                SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                        SingletonInAppBilling.getSkuPackageDinner());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_DINNER(valsPackage[0]);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state members from saved instance
        super.onRestoreInstanceState(savedInstanceState);

        // When the goals fragment held in this field is not attached after a restore, the activity
        // relaunches itself with its own intent, so everything is rebuilt from onCreate.
        if (!goalsFragmet.isAdded()) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Required by the NavigationView listener interface; drawer taps are handled by the click
     * bindings in onViewClicked, so this marks nothing as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }


    /**
     * The auth listener is attached only while started, so sign-in results are not handled while
     * the activity is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAuthListener != null) {
            mAuth.addAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds it again.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mServiceConn is only created after billing setup succeeds, so there is no bind to undo
        // when it failed.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * One ButterKnife click handler for all drawer entries, social icons and the toolbar
     * information icon; the drawer is closed first so the chosen action is not hidden behind it.
     */
    @OnClick({R.id.linLanguage, R.id.linCurrency, R.id.linLoanCalculator,
            R.id.linTaxCalculator, R.id.linTipcalculator, R.id.linPrivacyPolicy,
            R.id.iconTwitter, R.id.iconInstagram, R.id.iconFacebook,
            R.id.linFeedback, R.id.linSharerewarded, R.id.linQuickConverter,
            R.id.linClashMate, R.id.linXpressVote, R.id.linRateUs, R.id.linRemoveAds,R.id.imgInformation})
    public void onViewClicked(View view) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        switch (view.getId()) {
            case R.id.linLanguage:
                Intent intentLanguage;
                intentLanguage = new Intent(this, LanguageSettingsActivity.class);
                // Started for a result so the return restarts the activity in the new language.
                startActivityForResult(intentLanguage, ACTIVITY_CHANGE_LANGUAGE);
                break;
            case R.id.linCurrency:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_currency));
                break;
            case R.id.linLoanCalculator:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_LoanCalulator));
                break;
            case R.id.linTaxCalculator:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_TaxCalculator));
                break;
            case R.id.linTipcalculator:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_tipCalculator));
                break;
            case R.id.linQuickConverter:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_quickConverter));
                break;
            case R.id.linClashMate:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_ClashMate));
                break;
            case R.id.linRateUs:
                Popup.RatePopup(MainActivity.this);
                break;
            case R.id.linRemoveAds:
                // Selecting the donate item fires the bottom navigation listener, which moves the
                // pager to the donation page.
                navigation.setSelectedItemId(R.id.navigation_donate);
                break;
            case R.id.linXpressVote:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_xpressVote));
                break;
            case R.id.linPrivacyPolicy:
                Utilities.goToLinks(MainActivity.this, getString(R.string.link_privacy_policy));
                break;
            case R.id.iconTwitter:
                try {
                    Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.follow_us_twitter_profile)));
                    // Started with the tweet request code so returning runs the same reward path
                    // as a share; if no app can open the profile address, the catch opens the web
                    // address instead.
                    startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.follow_us_twitter))));
                }
                break;
            case R.id.iconInstagram:
                Utilities.goToLinks(this, getString(R.string.follow_us_instagram));
                break;
            case R.id.iconFacebook:
                try {
                    // Falls back to the web address when no installed app can open the profile
                    // address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.follow_us_facebook_profile))));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.follow_us_facebook))));
                }
                break;
            case R.id.linFeedback:
                Popup.Feedback(MainActivity.this);
                break;
            case R.id.linSharerewarded:
                fm = getSupportFragmentManager();
                // The share dialog fragment is shown through the support fragment manager under
                // the tag "share dialog".
                ShareDialogFragment sharedFragment = ShareDialogFragment.newInstance();
                sharedFragment.show(fm, "share dialog");
                break;
            case R.id.imgInformation:
               Intent intent= new Intent(this, InformationActivity.class);
               startActivity(intent);
                break;
        }
    }

}
