/*
 * Shows a set of goal icons and returns the name of the tapped one to the activity that started
 * it, as EditActivity does for its icon picker. returnNameImage turns the tapped view's id into a
 * drawable name and finishes with RESULT_OK. The toolbar back button finishes without setting a
 * result.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.fiftytwoweekchallenge.utilities.Utilities;

public class ImagesGoalsActivity extends AppCompatActivity {

    @BindView(R.id.toolbarback)
    Toolbar toolbarback;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.ChangeLanguage(this);
        setContentView(R.layout.activity_images_goals);
        Window window = this.getWindow();
        Utilities.colorStatusBar(this.getApplication(), window);
        ButterKnife.bind(this);
        Utilities.checkForBigBanner(this, adView);

    }

    /**
     * Each case pairs an image view id with a drawable name. EditActivity turns that name back
     * into a resource with getIdentifier, so a new icon needs both a view id here and a drawable
     * with exactly that name.
     */
    public void returnNameImage (View view)
    {
        // An id that matches no case returns this initial value.
        String nameImg="";
        switch (view.getId())
        {
            case R.id.imgBeach:
                nameImg="beach";
                break;
            case R.id.imgCar:
                nameImg="car";
                break;
            case R.id.imgCity:
                nameImg="city";
                break;
            case R.id.imgClothes:
                nameImg="clothes";
                break;
            case R.id.imgCosmetics:
                nameImg="cosmetics";
                break;
            case R.id.imgDinner:
                nameImg="dinner";
                break;
            case R.id.imgEgipt:
                nameImg="egipt";
                break;
            case R.id.imgHouse:
                nameImg="house";
                break;
            case R.id.imgMoney:
                nameImg="money";
                break;
            case R.id.imgParty:
                nameImg="party";
                break;
            case R.id.imgSchool:
                nameImg="school";
                break;
            case R.id.imgTechnology:
                nameImg="technology";
                break;
            case R.id.imgToys:
                nameImg="toys";
                break;
            case R.id.imgTrip:
                nameImg="trip";
                break;
        }

        // The name goes back under the "nameImg" key that EditActivity.onActivityResult reads.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("nameImg",nameImg);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
    /**
     * Finishing without a result leaves the caller with RESULT_CANCELED and null data, which
     * EditActivity ignores.
     */
    @OnClick(R.id.toolbarback)
    public void onViewClicked() {
        finish();
    }
}
