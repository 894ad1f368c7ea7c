package com.dallevio.apps.utilities.fiftytwoweekchallenge.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /*
     * onTokenRefresh
     *
     * Called when the FCM token is refreshed. Each new token is ciphered and stored in the
     * shared preferences, in place of the one before.
     *
     * */
    @Override
    public void onTokenRefresh() {
        // Get refresh token
        String refreshTokenFCM = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);

        final SharedPreferences.Editor ed = prefs.edit();
        String fcm = FirebaseInstanceId.getInstance().getToken();
        // If no token is available yet, nothing is saved, and the next refresh tries again.
        if (fcm != null){
            try {
                // The token is stored ciphered. A cipher failure keeps the stored token.
                ed.putString(getString(R.string.fcmUser), CipherAES.cipher(fcm));
                ed.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendRegistrationToServer(refreshTokenFCM);
    }

    /*
    * sendRegistrationToServer
    *
    * Does nothing; the token is not sent anywhere.
    *
    * */
    private void sendRegistrationToServer(String token) {
    }
}
