/*
 * Runs the app once under Robolectric at a fixed phone-sized configuration with native graphics,
 * so the first screen can be printed as text and saved as a PNG. start() brings up a
 * FeedbackServer, calls serveHost, then launches and idles the launcher activity. Finally it walks
 * the decor view for texts and draws it to a bitmap. serveHost has to run before the launch,
 * because the billing binding and the permission are set on the application's shadow that the
 * activity then uses.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import feedback.FeedbackServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part. It starts the feedback server stand-in, serves the
 * billing stand-in, launches the activity named by the manifest's launcher intent, prints the texts
 * on screen and writes target/screenshot-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on the port taken from the feedback_base_url string resource, so the
        // app's requests reach it without changing that URL.
        FeedbackServer server = new FeedbackServer(android.net.Uri.parse(app.getString(R.string.feedback_base_url)).getPort()).start();
        serveHost(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is looked up by the name in the launcher intent, so whatever activity
        // the manifest names is the one launched and drawn.
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Idling the main looper runs work the activity posted during setup before the texts are
        // read.
        ShadowLooper.idleMainLooper();
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the configuration: 360 × 640 dp at xhdpi, which is 2 px
        // per dp, gives 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        File png = new File("target/screenshot-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * What the device gives the app: the Play Store's billing service (the unpaid stand-in) and
     * the INTERNET permission.
     */
    static void serveHost(Application app) {
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Bind requests with this action and package are answered with the given component name
        // and an UnpaidBillingService as the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), new UnpaidBillingService());
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree, so only
        // text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
