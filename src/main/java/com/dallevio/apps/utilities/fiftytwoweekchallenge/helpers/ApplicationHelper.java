package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * The app's Application: it keeps the application context for code that has none of its own,
 * such as the messaging service's constructor.
 */
public class ApplicationHelper extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The share dialog of MainActivity needs the Facebook SDK started first.
        FacebookSdk.sdkInitialize(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
