/*
 * Holds shared in-app donation purchase state for the app. The four donation product ids, their
 * price strings, the owned-donation flags and the IabHelper live in static fields, so every caller
 * sees the same values whichever way it reaches them. User state such as the pro flag, device id,
 * Firebase helper and pop-up counter lives on the single instance returned by Instance().
 * getDetailPackageSelected is a stateless parser that pulls the price and currency of one product
 * out of a product details Bundle.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.content.ServiceConnection;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingletonInAppBilling {

    /**
     * Created lazily by Instance() and reused on every later call.
     */
    private static SingletonInAppBilling instance;
    /**
     * The four product ids, returned by getSKUList and the getSkuPackage getters.
     */
    private static String SKU_PACKAGE_ICECREAM="com.dallevio.apps.utilities.fiftytwoweekchallenge.icecream";
    private static String SKU_PACKAGE_COFFEE="com.dallevio.apps.utilities.fiftytwoweekchallenge.coffee";
    private static String SKU_PACKAGE_RAMEN="com.dallevio.apps.utilities.fiftytwoweekchallenge.ramen";
    private static String SKU_PACKAGE_DINNER="com.dallevio.apps.utilities.fiftytwoweekchallenge.dinner";
    private ServiceConnection mServiceConn;
    private static IabHelper mHelper;
    /**
     * Owned-donation flags start false until a setter changes them.
     */
    private static boolean haveDonationIcecream,haveDonationCoffee,haveDonationRamen,haveDonationDinner;
    private static String finalPricepackage_ICECREAM="", finalPricepackage_COFFEE="", finalPricepackage_RAMEN="",finalPricepackage_DINNER="";
    private Bundle skuDetailsProducts;
    private boolean proUser;
    private String IS_FREE_OR_PREMIUM;
    private String UDID;
    private boolean showPopUp,isInvalidated;
    private FirebaseHelper firebaseHelper;
    /**
     * Starts at 0 on the single instance.
     */
    private int countPopUpWellDone=0;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static SingletonInAppBilling Instance(){
        if(instance == null){
            instance = new SingletonInAppBilling();
        }
        return instance;
    }

    /**
     * Scans the JSON strings in the bundle's "DETAILS_LIST" for the one whose productId equals
     * packageSelected, e.g. an entry with productId of the coffee id, price "1.09" and
     * price_currency_code "EUR" yields ["1.09", "EUR"].
     */
    public static String[] getDetailPackageSelected(Bundle skuDetailsProducts, String packageSelected){
        // Both slots stay null when the bundle or its list is null or no entry matches.
        String[] detailsPackageSelected=new String[2];
        if (skuDetailsProducts!=null){
            if(skuDetailsProducts.getStringArrayList("DETAILS_LIST")!=null) {
                for (String pack : skuDetailsProducts.getStringArrayList("DETAILS_LIST")) {
                    try {
                        JSONObject object = new JSONObject(pack);
                        // JSONObject.getString throws when a key is missing, so an entry without
                        // productId is skipped, a match without price sets nothing, and one
                        // without currency sets only the price; if two entries match, the later
                        // one overwrites.
                        if (object.getString("productId").equals(packageSelected)) {
                            detailsPackageSelected[0]=object.getString("price");
                            detailsPackageSelected[1]=object.getString("price_currency_code");
                        }
                    } catch (JSONException e) {
                        // A malformed entry is only logged, and the loop goes on to the next one.
                        e.printStackTrace();
                    }
                }
            }
        }
        return detailsPackageSelected;
    }

    public static String getFinalPricepackage_COFFEE() {
        return finalPricepackage_COFFEE;
    }

    public static String getFinalPricepackage_DINNER() {
        return finalPricepackage_DINNER;
    }

    public static String getFinalPricepackage_ICECREAM() {
        return finalPricepackage_ICECREAM;
    }

    public static String getFinalPricepackage_RAMEN() {
        return finalPricepackage_RAMEN;
    }

    /**
     * Builds a new list on each call in the fixed order ice cream, coffee, ramen, dinner, so
     * changing it does not affect the stored ids.
     */
    public static ArrayList<String> getSKUList(){
        ArrayList<String> list=new ArrayList<>();
        list.add(SKU_PACKAGE_ICECREAM);
        list.add(SKU_PACKAGE_COFFEE);
        list.add(SKU_PACKAGE_RAMEN);
        list.add(SKU_PACKAGE_DINNER);
        return list;
    }

    /**
     * Static, so the stored price is seen by all callers, not just one instance.
     */
    public static void setFinalPricepackage_COFFEE(String finalPricepackage_COFFEE) {
        SingletonInAppBilling.finalPricepackage_COFFEE = finalPricepackage_COFFEE;
    }

    public static void setFinalPricepackage_DINNER(String finalPricepackage_DINNER) {
        SingletonInAppBilling.finalPricepackage_DINNER = finalPricepackage_DINNER;
    }

    public static void setFinalPricepackage_ICECREAM(String finalPricepackage_ICECREAM) {
        SingletonInAppBilling.finalPricepackage_ICECREAM = finalPricepackage_ICECREAM;
    }

    public static void setFinalPricepackage_RAMEN(String finalPricepackage_RAMEN) {
        SingletonInAppBilling.finalPricepackage_RAMEN = finalPricepackage_RAMEN;
    }

    public static String getSkuPackageCoffee() {
        return SKU_PACKAGE_COFFEE;
    }

    public static String getSkuPackageDinner() {
        return SKU_PACKAGE_DINNER;
    }

    public static String getSkuPackageIcecream() {
        return SKU_PACKAGE_ICECREAM;
    }

    public static String getSkuPackageRamen() {
        return SKU_PACKAGE_RAMEN;
    }

    /**
     * Static helper, null until setmHelper stores one.
     */
    public static IabHelper getmHelper() {
        return mHelper;
    }

    public static boolean isHaveDonationCoffee() {
        return haveDonationCoffee;
    }

    public static boolean isHaveDonationDinner() {
        return haveDonationDinner;
    }

    public static boolean isHaveDonationIcecream() {
        return haveDonationIcecream;
    }

    public static boolean isHaveDonationRamen() {
        return haveDonationRamen;
    }

    public static void setHaveDonationCoffee(boolean haveDonationCoffee) {
        SingletonInAppBilling.haveDonationCoffee = haveDonationCoffee;
    }

    public static void setHaveDonationDinner(boolean haveDonationDinner) {
        SingletonInAppBilling.haveDonationDinner = haveDonationDinner;
    }

    public static void setHaveDonationIcecream(boolean haveDonationIcecream) {
        SingletonInAppBilling.haveDonationIcecream = haveDonationIcecream;
    }

    public static void setHaveDonationRamen(boolean haveDonationRamen) {
        SingletonInAppBilling.haveDonationRamen = haveDonationRamen;
    }

    public static void setmHelper(IabHelper mHelper) {
        SingletonInAppBilling.mHelper = mHelper;
    }

    public int getCountPopUpWellDone() {
        return countPopUpWellDone;
    }

    public FirebaseHelper getFirebaseHelper() {
        return firebaseHelper;
    }

    public String getIS_FREE_OR_PREMIUM() {
        return IS_FREE_OR_PREMIUM;
    }

    public Bundle getSkuDetailsProducts() {
        return skuDetailsProducts;
    }

    public String getUDID() {
        return UDID;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    public boolean isInvalidated() {
        return isInvalidated;
    }

    public boolean isProUser() {
        return proUser;
    }

    public boolean isShowPopUp() {
        return showPopUp;
    }

    public void setCountPopUpWellDone(int countPopUpWellDone) {
        this.countPopUpWellDone = countPopUpWellDone;
    }

    public void setFirebaseHelper(FirebaseHelper firebaseHelper) {
        this.firebaseHelper = firebaseHelper;
    }

    public void setIS_FREE_OR_PREMIUM(String IS_FREE_OR_PREMIUM) {
        this.IS_FREE_OR_PREMIUM = IS_FREE_OR_PREMIUM;
    }

    public void setInvalidated(boolean invalidated) {
        // Writes the isInvalidated field read by isInvalidated().
        isInvalidated = invalidated;
    }

    public void setProUser(boolean proUser) {
        this.proUser = proUser;
    }

    public void setShowPopUp(boolean showPopUp) {
        this.showPopUp = showPopUp;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }
}
