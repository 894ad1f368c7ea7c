package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * One access point to the Firebase services. Every node of a user hangs from the user's id:
 * goals, their weeks, FCM tokens and transactions. The paths are format strings that take the
 * user id (and the goal key for weeks).
 */
public class FirebaseHelper {

    private static final String GOALS_PATH = "/%s/goals";
    private static final String WEEKS_PATH = "/%s/goals/%s/weeks";
    private static final String FMC_PATH = "/%s/fmc";
    private static final String TRANSACTIONS_PATH = "/%s/transactions";
    private static final String TOPIC = "52weeks_%s";

    private static FirebaseHelper instance;
    private FirebaseDatabase database;
    private FirebaseAuth firebaseAuth;

    private FirebaseHelper() {
        database = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public static FirebaseHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseHelper();
        }
        return instance;
    }

    /**
     * Push messages go by topic, one topic per language: the stored language or, if none, the
     * device's.
     */
    public static void subscribeUnsubscribeTopic(Context context, boolean subscribe) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        String language = prefs.getString(context.getString(R.string.language_settings), "");
        if (language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        String topic = String.format(TOPIC, language);
        if (subscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    public DatabaseReference getDataReference() {
        return database.getReference();
    }

    public DatabaseReference getDataReference(String path) {
        return database.getReference(path);
    }

    public String getGOALS_PATH() {
        return GOALS_PATH;
    }

    public String getWEEKS_PATH() {
        return WEEKS_PATH;
    }

    public String getFMC_PATH() {
        return FMC_PATH;
    }

    public String getTRANSACTIONS_PATH() {
        return TRANSACTIONS_PATH;
    }
}
