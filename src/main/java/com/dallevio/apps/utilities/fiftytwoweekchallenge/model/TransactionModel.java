/*
 * Holds one in-app purchase record as four strings (item id, order id, paid and token) and turns
 * it into a key/value map for a Firebase Realtime Database write. setTransaction does not read the
 * instance's own fields. It writes whatever map it is given, such as the result of toMap, under
 * the transactions path of the current user. That user id is read ciphered from shared preferences
 * and deciphered first, and the database handle comes from the FirebaseHelper held by
 * SingletonInAppBilling.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;

import java.util.HashMap;
import java.util.Map;

public class TransactionModel {
    private String itemid;
    private String orderid;
    private String paid;
    private String transtoken;

    public TransactionModel(String itemid, String orderid, String paid, String transtoken) {
        this.itemid = itemid;
        this.orderid = orderid;
        this.paid = paid;
        this.transtoken = transtoken;
    }

    public String getItemid() {
        return itemid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPaid() {
        return paid;
    }

    public String getTranstoken() {
        return transtoken;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setTransaction(Context context, Map<String, Object> transaction) {
        FirebaseHelper fb = SingletonInAppBilling.Instance().getFirebaseHelper();
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);

        try {

            // Any exception from deciphering, building the path or starting the write is caught
            // below and only logged, so nothing is written.
            String uId = CipherAES.decipher(pref.getString(context.getString(R.string.userFirebase), ""));
            // The transactions path is a format template filled with the deciphered user id.
            DatabaseReference dbReference = fb.getDataReference(String.format(fb.getTRANSACTIONS_PATH(), uId));
            // setValue replaces everything stored at that node with the given map, rather than
            // merging into it.
            dbReference.getRef().setValue(transaction);
        } catch (Exception ex) {
            // Appending "" makes the log text a non-null string, which becomes "null" when the
            // exception has no message.
            Log.d("Purchase error", ex.getMessage() + "");
        }

    }

    public void setTranstoken(String transtoken) {
        this.transtoken = transtoken;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // The keys match the field names, and any null field is stored as a null value in the map.
        result.put("itemid", itemid);
        result.put("orderid", orderid);
        result.put("paid", paid);
        result.put("transtoken", transtoken);
        return result;
    }
}
