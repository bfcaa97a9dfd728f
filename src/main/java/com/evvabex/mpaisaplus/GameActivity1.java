package com.evvabex.mpaisaplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

/**
 * First screen in the chain. Next opens GameActivity1_3, and refresh replaces this screen with a
 * new instance of the same class. It uses the same layout as the other game screens.
 */
public class GameActivity1 extends android.support.v7.app.AppCompatActivity {
    private PrefManager prefs;

    private Button nextButton;
    private InterstitialAd refreshAd, nextAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game6);

        prefs = new PrefManager(getApplicationContext());

        // Prepare the Interstitial Ad Before Loading
        refreshAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        refreshAd.setAdUnitId(prefs.getValue("I3"));

        // Request for Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        refreshAd.loadAd(adRequest);

        // Prepare the Interstitial Ad Before Loading
        nextAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        nextAd.setAdUnitId(prefs.getValue("I4"));

        // Request for Ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        nextAd.loadAd(adRequest2);

        // refresh button to reload ads
        findViewById(R.id.refresh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        if (refreshAd.isLoaded()) {
                            refreshAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1.class);
                        startActivity(intent);
                    }
                }
        );

        // next button navigates to the next game screen
        nextButton = (Button) findViewById(R.id.Next);

        findViewById(R.id.Next).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (nextAd.isLoaded()) {
                            nextAd.show();
                        }

                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_3.class);
                        startActivity(intent);

                    }
                }
        );

        loadAllAds();

        // To enable back button in actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (nextAd.isLoaded()) {
            nextAd.show();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same as addBanner, plus a listener. Its onAdLoaded() enables Next, sets the label, and saves the
     * current time as a decimal string of epoch milliseconds.
     */
    private void addMainAd(LinearLayout bannerContainerLayout, String adUnitId) {
        // Create a main banner.
        AdView mainBanner = new AdView(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mainBanner.setAdUnitId(adUnitId);
        // Request AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerContainerLayout.addView(mainBanner, layoutParams);

        mainBanner.setAdSize(AdSize.SMART_BANNER);
        mainBanner.loadAd(adRequest);

        mainBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // enable the next button
                nextButton.setEnabled(true);
                nextButton.setText("Continue...");
                // Save the current time
                Date currentTime = Calendar.getInstance().getTime();
                prefs.saveTime(Long.toString(currentTime.getTime()));

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // show the refresh button if the ad failed to load
                findViewById(R.id.refresh).setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Adds one full-width, wrap-height AdView. No field refers to it, so it is reachable only
     * through its container.
     */
    private void addBanner(LinearLayout bannerContainerLayout, String adUnitId) {

        // Create a banner.
        AdView mainBanner = new AdView(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mainBanner.setAdUnitId(adUnitId);
        // Request AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerContainerLayout.addView(mainBanner, layoutParams);

        mainBanner.setAdSize(AdSize.SMART_BANNER);
        mainBanner.loadAd(adRequest);

    }

    /**
     * Nine plain banners read keys Game1_11 to Game1_19, and the main ad reads Game1_20. Each
     * container id must exist in activity_game6; otherwise the cast yields null and addView throws
     * NullPointerException.
     */
    public void loadAllAds() {

        addBanner((LinearLayout) findViewById(R.id.banner1), prefs.getValue("Game1_11"));
        addBanner((LinearLayout) findViewById(R.id.banner2), prefs.getValue("Game1_12"));
        addBanner((LinearLayout) findViewById(R.id.banner3), prefs.getValue("Game1_13"));
        addBanner((LinearLayout) findViewById(R.id.banner4), prefs.getValue("Game1_14"));
        addBanner((LinearLayout) findViewById(R.id.banner5), prefs.getValue("Game1_15"));
        addBanner((LinearLayout) findViewById(R.id.banner6), prefs.getValue("Game1_16"));
        addBanner((LinearLayout) findViewById(R.id.banner7), prefs.getValue("Game1_17"));
        addBanner((LinearLayout) findViewById(R.id.banner8), prefs.getValue("Game1_18"));
        addBanner((LinearLayout) findViewById(R.id.banner9), prefs.getValue("Game1_19"));
        addMainAd((LinearLayout) findViewById(R.id.mainads), prefs.getValue("Game1_20"));

    }


}
