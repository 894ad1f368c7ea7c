package com.dallevio.apps.utilities.fiftytwoweekchallenge.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.ApplicationHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Handles incoming Firebase Cloud Messaging messages and keeps an app-icon badge count in shared
 * preferences. The count is raised each time the system creates an instance of this service, not
 * once per message. onMessageReceived shows a notification's title as a toast only for messages
 * that carry a "firebaseid" data key.
 */
public class LocalFirebaseMessagingService extends FirebaseMessagingService {
    String gcmTag = "GCM";
    private Context context;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor ed;

    /**
     * The service's own Context is not yet attached while its constructor runs, so the application
     * context from ApplicationHelper is used instead. For example, a stored count of 3 becomes 4.
     * That value is committed synchronously and then applied to the launcher icon.
     */
    public LocalFirebaseMessagingService() {
        Log.d("Message noion service", "message");
        context = ApplicationHelper.getAppContext();
        sharedPrefs = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        int badge = sharedPrefs.getInt(context.getString(R.string.badge_settings), 0);
        badge++;
        ed = sharedPrefs.edit();
        ed.putInt(context.getString(R.string.badge_settings), badge);
        ed.commit();

        ShortcutBadger.applyCount(context, badge);
    }

    /*
    * onMessageReceived
    *
    * Called when a message is received from firebase.
    *
    * - Shows the notification title as a toast when the message carries a "firebaseid" and has
    *   a title
    *
    * */

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // Data-only messages and notifications without a body end here and are ignored.
        if (message.getNotification() == null || message.getNotification().getBody() == null) {
            return;
        }

        if (message.getData().containsKey("firebaseid") && message.getNotification().getTitle() != null) {
           try {
                // This callback does not run on the main thread, and a Toast must be shown from
                // the UI thread, so it is posted there.
                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, message.getNotification().getTitle(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                // Any failure to post the toast is only logged, and the message is otherwise
                // dropped.
                Log.d("push", "is: " + e.getMessage());
            }
        }
    }
}
