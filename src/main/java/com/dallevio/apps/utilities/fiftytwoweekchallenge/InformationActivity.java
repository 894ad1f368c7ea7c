/*
 * Shows the information layout with a large ad banner and closes when the back toolbar is tapped.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

public class InformationActivity extends AppCompatActivity {

    @BindView(R.id.toolbarback)
    Toolbar toolbarback;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.ChangeLanguage(this);
        setContentView(R.layout.activity_information);
        Window window = this.getWindow();
        Utilities.colorStatusBar(this.getApplication(), window);
        ButterKnife.bind(this);
        // A second toolbar, R.id.toolbar, is looked up by hand rather than bound and becomes the
        // support action bar. This lookup only works after the setContentView call above.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utilities.checkForBigBanner(this, adView);



    }

    @OnClick(R.id.toolbarback)
    public void onViewClicked() {
        finish();
    }
}
