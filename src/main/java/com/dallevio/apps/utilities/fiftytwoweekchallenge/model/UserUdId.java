/*
 * Describes one device record (language, timezone, timestamps, state and an optional purchase) and
 * writes part of it to Firebase. toMap emits only language, os, timezone, version and, when set,
 * the transaction. The timestamps, expiry date, state and udids are kept in memory but never put
 * in that map. The two static methods merge that map into the node named by the given id with
 * updateChildren, so existing children not in the map stay. checkFreeFMCTocken reads the
 * messaging-token node once and adds the token with the current time stamp only when it is not
 * already there.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.model;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.interfaces.CheckUDIDListener;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class UserUdId {
    /**
     * Both constants go into every map built by toMap and cannot be changed through setters.
     */
    private final String os  = "android";
    private final String version = "1.7.6";

    private double createdtstamp;
    private double expirationtstamp;

    private String expiredate;
    private String language;
    private String timezone;
    private String state;

    private TransactionModel transaction;
    private HashMap<String, Object> udids;

    /**
     * The timezone is captured once from the device default at construction, and the long creation
     * stamp is widened to double.
     */
    public UserUdId(String language, long createdTstamp) {
        this.createdtstamp = createdTstamp;
        this.language = language;
        this.timezone = TimeZone.getDefault().getID();
    }

    /**
     * Null input returns without ever calling the listener. Otherwise false is reported right
     * after the update is issued, without waiting for the write to finish.
     */
    public static void CheckFreeUDIDNode(String uuId, FirebaseHelper fb, CheckUDIDListener listener, UserUdId userdevice, Context context){
        if (uuId == null || userdevice == null)
            return;

        DatabaseReference dbReference = fb.getDataReference("/"+uuId+"/");
        dbReference.updateChildren(userdevice.toMap());

        listener.checkUDIDFromFirebase(false);
    }

    public static void CheckUDIDAndroid(String uuId, FirebaseHelper fb, UserUdId userdevice, Context context){
        if (uuId == null || userdevice == null)
            return;

        // The same merge as the method above, but the path has no trailing slash and no listener
        // is notified.
        DatabaseReference dbReference = fb.getDataReference("/"+ uuId);
        dbReference.updateChildren(userdevice.toMap());
    }

    public void checkFreeFMCTocken(final FirebaseHelper fb, final String userId,final String fmcToken) {
        DatabaseReference dbReference = fb.getDataReference(String.format(fb.getFMC_PATH(),userId));
        // A single-value listener fires once with the current data and then detaches, so later
        // changes are not observed.
        dbReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The token is the child key, so a token already present keeps its original time
                // stamp and is not rewritten.
                if (!snapshot.hasChild(fmcToken)) {
                    double currentTimeStamp = Utilities.getCurrentTimeStamp();
                    DatabaseReference dbReference = fb.getDataReference(String.format(fb.getFMC_PATH(),userId));
                    dbReference.child(fmcToken).setValue(currentTimeStamp);
                }
            }

            // A cancelled or failed read writes nothing.
            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
    }

    public double getCreatedtstamp() {
        return createdtstamp;
    }

    public double getExpirationtstamp() {
        return expirationtstamp;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public String getLanguage() {
        return language;
    }

    public String getState() {
        return state;
    }

    public String getTimezone() {
        return timezone;
    }

    public TransactionModel getTransactionModel() {
        return transaction;
    }

    public HashMap<String, Object> getUdids() {
        return udids;
    }

    public void setCreatedtstamp(double createdtstamp) {
        this.createdtstamp = createdtstamp;
    }

    public void setExpirationtstamp(double expirationtstamp) {
        this.expirationtstamp = expirationtstamp;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTransactionModel(TransactionModel transaction) {
        this.transaction = transaction;
    }

    public void setUdids(HashMap<String, Object> udids) {
        this.udids = udids;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("language", language);
        result.put("os", os);
        result.put("timezone", timezone);
        // The model object itself is stored rather than its map, so Firebase's object mapping
        // serializes it through its public getters.
        if (transaction!= null)
            result.put("transaction", transaction);

        result.put("version", version);

        return result;
    }
}
