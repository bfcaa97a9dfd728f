package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

/**
 * Third screen in the chain. Next opens GameActivity1_4, and refresh replaces this screen with a
 * new instance of the same class. The layout activity_game6 is shared with the other game screens.
 */
public class GameActivity1_3 extends android.support.v7.app.AppCompatActivity {
    // LogCat tag
    private static final String logTag = SendQueryActivity.class.getSimpleName();

    ListView listView;

    private ProgressDialog progressDialog;

    private PrefManager prefs;
    private DatabaseHelper appHelper;
    private Encryptor encryptor;
    private TimeChecker timeChecker;

    private Button nextButton;
    private InterstitialAd refreshAd, nextAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Without it those calls return
        // null, and the casts and listener calls that follow would throw.
        setContentView(R.layout.activity_game6);

        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // prefs must exist before the ad setup, because every ad unit id on this screen is read
        // from it by key.
        prefs = new PrefManager(getApplicationContext());
        appHelper = new DatabaseHelper(getApplicationContext());
        encryptor = new Encryptor();
        timeChecker = new TimeChecker();
        listView = (ListView) findViewById(R.id.list);

        // Prepare the Interstitial Ad Before Loading
        refreshAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        refreshAd.setAdUnitId(prefs.getValue("I7"));

        // Request for Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        refreshAd.loadAd(adRequest);

        // Prepare the Interstitial Ad Before Loading
        nextAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        nextAd.setAdUnitId(prefs.getValue("I8"));

        // Request for Ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        nextAd.loadAd(adRequest2);

        // refresh button to reload ads
        findViewById(R.id.refresh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() only schedules this instance to close. The rest of the handler
                        // still runs, so the restart below goes ahead.
                        finish();
                        // show() is called only when isLoaded() returns true. Either way, the new instance
                        // is started next.
                        if (refreshAd.isLoaded()) {
                            refreshAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_3.class);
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

                        // The next screen starts whether or not this branch runs.
                        if (nextAd.isLoaded()) {
                            nextAd.show();
                        }

                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_4.class);
                        startActivity(intent);

                    }
                }
        );

        // Runs after nextButton is assigned, because the listener attached in addMainAd uses it.
        loadAllAds();

        // To enable back button in actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This check runs for every menu item, not only home.
        if (nextAd.isLoaded()) {
            nextAd.show();
        }
        // Only home closes the screen. Other items go straight to the superclass.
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
     * Nine plain banners read keys Game2_11 to Game2_19, and the main ad reads Game2_20. Each
     * container id must exist in activity_game6; otherwise the cast yields null and addView throws
     * NullPointerException.
     */
    public void loadAllAds() {

        addBanner((LinearLayout) findViewById(R.id.banner1), prefs.getValue("Game2_11"));
        addBanner((LinearLayout) findViewById(R.id.banner2), prefs.getValue("Game2_12"));
        addBanner((LinearLayout) findViewById(R.id.banner3), prefs.getValue("Game2_13"));
        addBanner((LinearLayout) findViewById(R.id.banner4), prefs.getValue("Game2_14"));
        addBanner((LinearLayout) findViewById(R.id.banner5), prefs.getValue("Game2_15"));
        addBanner((LinearLayout) findViewById(R.id.banner6), prefs.getValue("Game2_16"));
        addBanner((LinearLayout) findViewById(R.id.banner7), prefs.getValue("Game2_17"));
        addBanner((LinearLayout) findViewById(R.id.banner8), prefs.getValue("Game2_18"));
        addBanner((LinearLayout) findViewById(R.id.banner9), prefs.getValue("Game2_19"));
        addMainAd((LinearLayout) findViewById(R.id.mainads), prefs.getValue("Game2_20"));

    }


}
