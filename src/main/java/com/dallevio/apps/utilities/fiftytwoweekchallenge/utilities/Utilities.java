/*
 * Static helpers shared by the screens: applying the stored language, formatting and parsing
 * numbers, dates and hours, screen chrome, and deciding when ads and the rate-us dialog appear.
 * Preference-based decisions all read and write the one private preferences file. The banner check
 * looks for the purchase order and share-reward keys, and shareAndGetRewarded writes the latter.
 * Interstitial pacing instead keeps a static counter that lives only as long as the process.
 * ChangeLanguage also resets the default Locale, which the number and ordinal-date helpers read,
 * so it affects their output.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.R;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.DialogsHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.SingletonInAppBilling;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utilities {

    /**
     * Launches are counted under this key; every RATE_US_EVERY launches the rate-us dialog shows
     * until the user answers it (rated or said no thanks).
     */
    public static final String RATE_US_LAUNCHES = "rate_us_launches";
    /**
     * Once this is true, checkRateUs returns before counting, so the launch counter stops growing.
     */
    public static final String RATE_US_ANSWERED = "rate_us_answered";
    /**
     * With 5, the dialog comes up on launches 5, 10, 15 and so on.
     */
    private static final int RATE_US_EVERY = 5;
    /**
     * Week ticks between two interstitials.
     */
    private static final int INTERSTITIAL_EVERY = 3;
    /**
     * It is not persisted, so it restarts from zero with each new process.
     * AddInterstitialWithCount resets it whenever an interstitial is attempted.
     */
    private static int interstitialCount = 0;

    /**
     * Every preference lookup here goes through this file, so keys must match those written by
     * other screens into the same named file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }

    /**
     * Applies the language stored by LanguageSettingsActivity; with none stored the device's stays.
     */
    public static void ChangeLanguage(Context context) {
        // An empty default stands for "no choice stored", which leaves the device locale
        // untouched.
        String language = getPreferences(context).getString(context.getString(R.string.language_settings), "");
        if (language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        // Setting the JVM default matters beyond resources: getNumberString, getNumberDecimal and
        // formatDateWithOrdinal all format with Locale.getDefault().
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getNumberString(double number) {
        // Grouping and decimal marks follow the default locale; in a US locale 1002 gives "1,002"
        // and 1.234 gives "1.23".
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(2);
        return format.format(number);
    }

    /**
     * Reads a number written as getNumberString writes it; text that is no number gives 0.
     */
    public static Number getNumberDecimal(String number) {
        try {
            // NumberFormat.parse reads only a leading number and ignores trailing text, so "1,000"
            // gives 1000 and "12abc" gives 12. Text with no leading number lands in the catch and
            // yields 0. A null argument fails on trim.
            return NumberFormat.getNumberInstance(Locale.getDefault()).parse(number.trim());
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Turns a y-M-d date into yyyy-MM-dd, moved by the given number of days.
     */
    public static String getFormatedDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The single-letter month and day pattern accepts both "2024-3-5" and "2024-03-05";
            // unparseable text is returned unchanged.
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
        // Days may be negative, and Calendar carries over months and years, so "2024-12-30" moved
        // by 3 becomes "2025-01-02".
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Shows a yyyy-MM-dd date in words, e.g. "December 3rd, 2026".
     */
    public static String formatDateWithOrdinal(String date, Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String suffix = "th";
        // The days 11, 12 and 13 keep "th"; otherwise the last digit decides, so 1, 21 and 31 get
        // "st", 22 gets "nd", 3 and 23 get "rd", and the rest keep "th".
        if (day < 11 || day > 13) {
            switch (day % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
            }
        }
        // The suffix is spliced into the localized pattern before SimpleDateFormat reads it.
        // Letters outside quotes are pattern letters, so the resource must keep the placeholder
        // inside quoted text for the suffix to print literally.
        String pattern = String.format(context.getString(R.string.date_ordinal_pattern), suffix);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getDisplayHour(int hour) {
        // Hours 0 and 12 both map to 12, so 0 gives "12:00 AM", 12 gives "12:00 PM" and 23 gives
        // "11:00 PM".
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:00 %s", hour12, hour < 12 ? "AM" : "PM");
    }

    public static long getCurrentTimeStamp() {
        // The result is in seconds, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public static void closeKeyboard(Context context) {
        // Any other context, or an activity with no focused view, leaves the keyboard as it is.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void colorStatusBar(Context context, Window window) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }

    public static Animation AnimFadeIn() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(400);
        return fadeIn;
    }

    public static void goToLinks(Context context, String link) {
        // The link is parsed as given, with no chooser. If no installed app handles it,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Flips a week's check: checking plays the check animation, unchecking rewinds it. Returns the
     * new state.
     */
    public static boolean onClickCheckWeek(Context context, LottieAnimationView check, boolean checked) {
        // Stopping and rewinding first means both paths start from frame 0. Unchecking therefore
        // leaves a blank check, and checking plays from the start. The return value is the inverse
        // of the state passed in.
        check.cancelAnimation();
        check.setProgress(0f);
        if (checked) {
            return false;
        }
        check.playAnimation();
        return true;
    }

    /**
     * Banners show only to users who have neither donated nor shared the app.
     */
    public static void checkForBanner(Activity activity, AdView adView) {
        SharedPreferences prefs = getPreferences(activity);
        // Only the presence of either key counts, not its value, so any stored purchase order or
        // share flag hides the banner.
        if (prefs.contains(activity.getString(R.string.purchaseOrder)) || prefs.contains(activity.getString(R.string.shareAndRewarded))) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            // An ad is requested only for a visible banner; a hidden one never loads.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void checkForBigBanner(Activity activity, AdView adView) {
        // The large banner follows exactly the same donation and share rules as the small one.
        checkForBanner(activity, adView);
    }

    /**
     * Loads an interstitial and shows it once loaded; pro users get none.
     */
    public static void AddInterstitial(Context context) {
        // Pro users are filtered out before any ad object is built, so nothing is requested for
        // them.
        if (SingletonInAppBilling.Instance().isProUser()) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        // The ad shows only once loading finishes. Only onAdLoaded is handled, so a failed load
        // shows nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void AddInterstitialWithCount(Context context) {
        // The counter advances even for pro users, because the pro check sits inside
        // AddInterstitial. Calls 1 and 2 do nothing; call 3 resets the count to 0 and attempts an
        // interstitial.
        interstitialCount++;
        if (interstitialCount >= INTERSTITIAL_EVERY) {
            interstitialCount = 0;
            AddInterstitial(context);
        }
    }

    /**
     * Rewards sharing the app once: the banners go for good.
     */
    public static void shareAndGetRewarded(Activity activity, View coordinator, boolean showMessage) {
        SharedPreferences prefs = getPreferences(activity);
        // Only the first share writes the flag and shows the snackbar; later calls do nothing.
        // commit writes synchronously, so a banner check right afterwards already sees the flag.
        if (!prefs.contains(activity.getString(R.string.shareAndRewarded))) {
            prefs.edit().putBoolean(activity.getString(R.string.shareAndRewarded), true).commit();
            if (showMessage) {
                DialogsHelper.showSnackBar(coordinator, activity.getString(R.string.share_success), ContextCompat.getColor(activity, R.color.colorAccent));
            }
        }
    }

    public static void checkRateUs(SharedPreferences prefs, Activity activity) {
        if (prefs.getBoolean(RATE_US_ANSWERED, false)) {
            return;
        }
        int launches = prefs.getInt(RATE_US_LAUNCHES, 0) + 1;
        // With 4 launches stored, this run stores 5, and 5 % 5 == 0 opens the rate popup.
        prefs.edit().putInt(RATE_US_LAUNCHES, launches).commit();
        if (launches % RATE_US_EVERY == 0) {
            Popup.RatePopup(activity);
        }
    }
}
