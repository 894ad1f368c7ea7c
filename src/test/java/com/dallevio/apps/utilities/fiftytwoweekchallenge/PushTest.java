/*
 * Checks the push-message path. LocalFirebaseMessagingService counts a badge in shared preferences
 * and toasts goal messages. FirebaseInstanceIDService stores the refreshed token ciphered.
 * MainActivity keeps one language topic subscribed, and a message's firebaseid opens that goal's
 * details. Services are started directly through Robolectric with the intents Firebase would send;
 * results are read from preferences, toasts, dialogs, started intents and, for topics, a private
 * field.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.GoalModel;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.services.FirebaseInstanceIDService;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.services.LocalFirebaseMessagingService;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.CipherAES;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void push(String title, String body, String firebaseid) {
        Bundle extras = new Bundle();
        // A null body or firebaseid is left out of the extras entirely, while a null title is
        // still put, as a null value.
        extras.putString("gcm.notification.title", title);
        if (body != null) extras.putString("gcm.notification.body", body);
        if (firebaseid != null) extras.putString("firebaseid", firebaseid);
        // create() followed by startCommand hands the intent to the service the way the system
        // would.
        Robolectric.buildService(LocalFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras)).create().startCommand(0, 1);
    }

    private void waitForToast() throws Exception {
        // Polls up to 40 times, 50 ms apart (about 2 s), until a toast shows, then idles 200 ms
        // more before the caller reads counts.
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == 0; i++) TestSupport.idleFor(50);
        TestSupport.idleFor(200);
    }

    private int badge() {
        // -1 marks a badge that was never written.
        return TestSupport.prefs().getInt(app.getString(R.string.badge_settings), -1);
    }

    private String refreshToken() throws Exception {
        Robolectric.buildService(FirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The token is stored ciphered with CipherAES under the fcmUser key; an absent value is
        // deciphered from an empty string.
        return CipherAES.decipher(TestSupport.prefs().getString(app.getString(R.string.fcmUser), ""));
    }

    @SuppressWarnings("unchecked")
    private Set<String> topics() throws Exception {
        // FirebaseMessaging keeps its subscribed topics in a private field named topics, read here
        // by reflection.
        Field field = FirebaseMessaging.class.getDeclaredField("topics");
        field.setAccessible(true);
        return (Set<String>) field.get(FirebaseMessaging.getInstance());
    }

    private MainActivity openFromMessage(String firebaseid) throws Exception {
        String uid = TestSupport.signIn();
        Map<String, Object> goal = new HashMap<>();
        goal.put("base", 1);
        goal.put("createtstamp", 1.0);
        goal.put("duration", 52);
        goal.put("duration_type", "incremental");
        goal.put("enddate", "2025-12-29");
        goal.put("goal", "Bike");
        goal.put("icon", "default_img");
        goal.put("notification_day", 1);
        goal.put("notification_hour", 9);
        goal.put("objective", 1378.0);
        goal.put("adjustment", 0.0);
        goal.put("startdate", "2025-01-06");
        goal.put("updatetstamp", 1.0);
        // Writes a goal under the key k1 for the signed-in user, with each field listed above,
        // before the activity is created.
        FirebaseDatabase.getInstance().getReference("/" + uid + "/goals/k1").setValue(goal);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("firebaseid", firebaseid)).create();
        // After create() alone a dialog is already showing; the remaining lifecycle steps follow.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.start().postCreate(null).resume().visible();
        TestSupport.idle();
        return controller.get();
    }

    @Test
    public void goalPushRaisesBadgeAndToastsTitle() throws Exception {
        push("Week 3", "Time to save", "k1");
        waitForToast();
        // One push with no badge stored before leaves a count of 1.
        assertEquals(1, badge());
        assertEquals("Week 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPushCountsButOnlyGoalPushesWithTitleAndBodyToast() throws Exception {
        // Starting from 3, each of the four pushes adds one, giving 7. Only the last push, which
        // has a title, a body and a firebaseid, shows a toast.
        TestSupport.prefs().edit().putInt(app.getString(R.string.badge_settings), 3).commit();
        push("No body", null, "k1");
        push("No goal", "body", null);
        push(null, "No title", "k1");
        push("Goal", "body", "k1");
        waitForToast();
        assertEquals(7, badge());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Goal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenRefreshStoresTheNewTokenCiphered() throws Exception {
        TestSupport.prefs().edit().putString(app.getString(R.string.fcmUser), CipherAES.cipher("earlier")).commit();
        // The earlier stored value must be replaced by the current token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), refreshToken());
    }

    @Test
    public void startSubscribesLanguageTopicAndLanguageChangeMovesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        String before = Locale.getDefault().getLanguage();
        // The single topic is 52weeks_ followed by the device language.
        assertEquals(Collections.singleton("52weeks_" + before), topics());

        main.findViewById(R.id.linLanguage).performClick();
        Intent languageIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity language = Robolectric.buildActivity(LanguageSettingsActivity.class, languageIntent).setup().get();
        // Picks a language different from the current one, Spanish unless it already is, so the
        // topic has to change.
        boolean spanish = !"es".equals(before);
        ((RadioGroup) language.findViewById(R.id.radioGroupLanguage)).check(spanish ? R.id.radioSpanish : R.id.radioEnglish);
        // Returning RESULT_OK from the language screen leaves exactly one topic, for the new
        // language, and starts MainActivity again.
        shadowOf(main).receiveResult(languageIntent, Activity.RESULT_OK, null);
        assertEquals(Collections.singleton(spanish ? "52weeks_es" : "52weeks_en"), topics());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goalMessageOpensItsDetailsOnce() throws Exception {
        MainActivity activity = openFromMessage("k1");
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DetailsGoalActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("k1", ((GoalModel) details.getSerializableExtra("goalModel")).getKeyFirebase());
        // No second activity may follow, so the details open only once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unknownGoalIdOpensNothing() throws Exception {
        assertNull(shadowOf(openFromMessage("other")).getNextStartedActivityForResult());
        // With no goal matching the id, nothing is opened and the dialog shown at create is no
        // longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
