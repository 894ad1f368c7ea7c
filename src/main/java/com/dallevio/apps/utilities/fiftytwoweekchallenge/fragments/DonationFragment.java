/*
 * Lets the user buy one of four donation packages through a billing helper taken from
 * SingletonInAppBilling, and shows each package's price or a thank-you text. A click on a card
 * starts the purchase flow for that package's SKU unless the package was already bought. The
 * billing result arrives in purchaseFinishedListener, which shows a dialog and, once the user
 * accepts, marks the package as bought in the singleton. It then refreshes the labels, records the
 * transaction with the chosen price, and stores the enciphered order id in the activity's shared
 * preferences. The singleton's bought flags are state shared by the click handler, the callback
 * and setPrices.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.MainActivity;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.DialogsHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.IabHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.IabResult;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.Purchase;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.PurchaseDialog;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.TransactionModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

public class DonationFragment extends Fragment {

    /**
     * These view fields are filled by DonationFragment_ViewBinding and set back to null on unbind,
     * which is why setPrices checks them for null.
     */
    @BindView(R.id.txtIcecream)
    TextView txtIcecream;
    @BindView(R.id.txtCoffee)
    TextView txtCoffee;
    @BindView(R.id.txtRamen)
    TextView txtRamen;
    @BindView(R.id.txtDinner)
    TextView txtDinner;
    Unbinder unbinder;
    /**
     * Read from SingletonInAppBilling in onCreate.
     */
    private IabHelper mHelper;
    @BindView(R.id.card_view_icecream)
    LinearLayout cardViewIcecream;
    @BindView(R.id.card_view_coffee)
    LinearLayout cardViewCoffee;
    @BindView(R.id.card_view_ramen)
    LinearLayout cardViewRamen;
    @BindView(R.id.card_view_dinner)
    LinearLayout cardViewDinner;


    private OnFragmentInteractionListener mListener;

    /**
     * Built in onCreateView and passed to every launchPurchaseFlow call in onViewClicked.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    /**
     * Holds the price text of the package last matched in the purchase callback and is read by
     * saveTransaction. It starts empty and keeps its previous value when a SKU matches none of the
     * four packages.
     */
    private String priceBought = "";


    /**
     * param1 and param2 are not read, so the fragment always gets an empty arguments bundle.
     */
    public static DonationFragment newInstance(String param1, String param2) {
        DonationFragment fragment = new DonationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads priceBought, so it must run after the callback has set the price for this purchase.
     * Dots in the order id become underscores, for example "A.1.2" becomes "A_1_2". The model's
     * map and the activity are then passed to setTransaction.
     */
    void saveTransaction(Purchase purchase) {
        String orderId = purchase.getOrderId().replace(".", "_");
        TransactionModel transactionModel = new TransactionModel(purchase.getSku(), orderId, priceBought, purchase.getToken());
        Map<String, Object> transactionModelKey = transactionModel.toMap();
        transactionModel.setTransaction(getActivity(), transactionModelKey);
    }


    public DonationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, which comes before onCreateView, so the language is switched before
        // the layout is inflated.
        Utilities.ChangeLanguage(getActivity());
        // Instance() is called before getmHelper so that the singleton exists when its helper is
        // read.
        SingletonInAppBilling.Instance();
        mHelper = SingletonInAppBilling.getmHelper();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donation, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                // The dialog gets success = !result.isFailure() and the result message. The
                // purchase handling below runs only when the dialog reports acceptance.
                DialogsHelper.purchaseFinish(getActivity(), !result.isFailure(), result.getMessage(), new PurchaseDialog() {
                    @Override
                    public void PurchaseDialogFinish(boolean acceptPurchase) {
                        if (acceptPurchase) {
                            // compareTo == 0 means the strings are equal. The four checks are
                            // independent ifs, so a SKU that matches none of them leaves every
                            // flag and priceBought unchanged.
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackageIcecream()) == 0) {
                                SingletonInAppBilling.setHaveDonationIcecream(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_ICECREAM();
                            }
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackageCoffee()) == 0) {
                                SingletonInAppBilling.setHaveDonationCoffee(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_COFFEE();
                            }
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackageRamen()) == 0) {
                                SingletonInAppBilling.setHaveDonationRamen(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_RAMEN();
                            }
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackageDinner()) == 0) {
                                SingletonInAppBilling.setHaveDonationDinner(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_DINNER();
                            }

                            // Order matters here: the flags and priceBought are set above,
                            // setPrices then shows "thanks" for the bought package, and
                            // saveTransaction reads priceBought.
                            setPrices();
                            saveTransaction(purchase);
                            // The editor comes from MainActivity, so this cast requires the
                            // fragment to be hosted by that activity.
                            SharedPreferences.Editor ed = ((MainActivity) getActivity()).getEd();
                            // If CipherAES.cipher throws, neither key is written, commit is
                            // skipped and removeLocksForNewGoal is not called. The exception is
                            // only printed.
                            try {
                                // The same enciphered order id is written under two preference
                                // keys, and commit() writes them synchronously.
                                ed.putString(getString(R.string.purchaseOrder), CipherAES.cipher(purchase.getOrderId()));
                                ed.putString(getString(R.string.shareAndRewarded), CipherAES.cipher(purchase.getOrderId()));
                                ed.commit();
                                ((MainActivity) getActivity()).removeLocksForNewGoal();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("Purchase", "error donation line 122");
                        }
                    }
                });
            }
        };

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null, after which setPrices skips the labels.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick({R.id.card_view_icecream, R.id.card_view_coffee, R.id.card_view_ramen, R.id.card_view_dinner})
    public void onViewClicked(View view) {
        // flagEndAsync runs on every click before any launch, whenever a helper exists.
        if (mHelper != null) {
            mHelper.flagEndAsync();
        }

        try {
            switch (view.getId()) {
                case R.id.card_view_icecream:
                    // && short-circuits: isSetupDone is not checked once this package is bought,
                    // and nothing happens until setup is done.
                    if (!SingletonInAppBilling.isHaveDonationIcecream() && mHelper.isSetupDone()) {
                        // Passes the SKU, MainActivity's getFinishPurchase value, the shared
                        // listener and the app name to the helper. The result arrives later in
                        // purchaseFinishedListener.
                        mHelper.launchPurchaseFlow(getActivity(), SingletonInAppBilling.getSkuPackageIcecream(), ((MainActivity) getActivity()).getFinishPurchase(), purchaseFinishedListener, getString(R.string.app_name));
                    }
                    break;
                case R.id.card_view_coffee:
                    if (!SingletonInAppBilling.isHaveDonationCoffee() && mHelper.isSetupDone()) {
                        mHelper.launchPurchaseFlow(getActivity(), SingletonInAppBilling.getSkuPackageCoffee(), ((MainActivity) getActivity()).getFinishPurchase(), purchaseFinishedListener, getString(R.string.app_name));
                    }
                    break;
                case R.id.card_view_ramen:
                    if (!SingletonInAppBilling.isHaveDonationRamen() && mHelper.isSetupDone()) {
                        mHelper.launchPurchaseFlow(getActivity(), SingletonInAppBilling.getSkuPackageRamen(), ((MainActivity) getActivity()).getFinishPurchase(), purchaseFinishedListener, getString(R.string.app_name));
                    }
                    break;
                case R.id.card_view_dinner:
                    if (!SingletonInAppBilling.isHaveDonationDinner() && mHelper.isSetupDone()) {
                        mHelper.launchPurchaseFlow(getActivity(), SingletonInAppBilling.getSkuPackageDinner(), ((MainActivity) getActivity()).getFinishPurchase(), purchaseFinishedListener, getString(R.string.app_name));
                    }
                    break;
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A launch that throws IabAsyncInProgressException is only printed, so that click has
            // no effect.
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Makes no change when the fragment is detached. For each package whose TextView is bound, it
     * shows the singleton's price text if the package is not yet bought, and otherwise the
     * "thanks" string.
     */
    public void setPrices() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (txtIcecream != null) {
                if (!SingletonInAppBilling.isHaveDonationIcecream()) {
                    txtIcecream.setText(SingletonInAppBilling.getFinalPricepackage_ICECREAM());
                } else {
                    txtIcecream.setClickable(false);
                    txtIcecream.setText(getActivity().getString(R.string.thanks));
                }
            }
            if (txtCoffee != null) {
                if (!SingletonInAppBilling.isHaveDonationCoffee()) {
                    txtCoffee.setText(SingletonInAppBilling.getFinalPricepackage_COFFEE());
                } else {
                    txtCoffee.setText(getActivity().getString(R.string.thanks));
                    // For coffee the card is made unclickable; for the other three packages the
                    // TextView is.
                    cardViewCoffee.setClickable(false);
                }
            }
            if (txtRamen != null) {
                if (!SingletonInAppBilling.isHaveDonationRamen()) {
                    txtRamen.setText(SingletonInAppBilling.getFinalPricepackage_RAMEN());
                } else {
                    txtRamen.setClickable(false);
                    txtRamen.setText(getActivity().getString(R.string.thanks));
                }
            }
            if (txtDinner != null) {
                if (!SingletonInAppBilling.isHaveDonationDinner()) {
                    txtDinner.setText(SingletonInAppBilling.getFinalPricepackage_DINNER());
                } else {
                    txtDinner.setClickable(false);
                    txtDinner.setText(getActivity().getString(R.string.thanks));
                }
            }
        }
    }
}
