/*
 * Records the language the user picks and closes the screen at once so the caller can react to it.
 * onCreate reads the stored code, or the device language if none is stored, and checks the
 * matching radio button. Only the first change of selection does any work: it leaves the current
 * push topic, saves "es" or "en" and finishes with RESULT_OK.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers.FirebaseHelper;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

import java.util.Locale;

/**
 * Lets the user choose the app's language. The choice is stored under language_settings, and
 * MainActivity restarts in it when this screen returns. The old language's push topic is left
 * first; MainActivity subscribes the new one.
 */
public class LanguageSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.ChangeLanguage(this);
        setContentView(R.layout.activity_language_settings);
        Utilities.colorStatusBar(getApplication(), getWindow());
        final SharedPreferences sharedPrefs = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // The device language is the fallback here, so with nothing stored on a French device
        // language is "fr" and English ends up checked below.
        String language = sharedPrefs.getString(getString(R.string.language_settings), Locale.getDefault().getLanguage());

        RadioGroup radioGroupLanguage = findViewById(R.id.radioGroupLanguage);
        // Only "es" selects Spanish; any other code, including "en" or the fallback "fr", checks
        // English.
        radioGroupLanguage.check("es".equals(language) ? R.id.radioSpanish : R.id.radioEnglish);
        // The listener is attached after check(), so the initial selection above does not fire it
        // and finish the screen as soon as it opens.
        radioGroupLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // This must run before the new value is saved, because subscribeUnsubscribeTopic
                // reads the stored language to build the topic name; after the save it would leave
                // the new language's topic instead of the old one.
                FirebaseHelper.subscribeUnsubscribeTopic(LanguageSettingsActivity.this, false);
                // commit() writes synchronously, so the new code is already stored when finish()
                // hands control back.
                sharedPrefs.edit().putString(getString(R.string.language_settings), checkedId == R.id.radioSpanish ? "es" : "en").commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.toolbarback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the toolbar sets no result, so the caller receives
                // RESULT_CANCELED and the stored language is unchanged.
                finish();
            }
        });
    }
}
