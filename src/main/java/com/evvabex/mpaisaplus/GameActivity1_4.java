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
 * Fourth screen in the chain. Next opens GameActivity1_5, and refresh replaces this screen with a
 * new instance of the same class. It uses the same layout as GameActivity1_3.
 */
public class GameActivity1_4 extends android.support.v7.app.AppCompatActivity {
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
        // Must come before every findViewById below, or those lookups return null and later calls
        // on them throw.
        setContentView(R.layout.activity_game6);

        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Created before the ads because every ad unit id here, I9, I10 and Game1_1 to Game1_10,
        // comes from prefs.
        prefs = new PrefManager(getApplicationContext());
        appHelper = new DatabaseHelper(getApplicationContext());
        encryptor = new Encryptor();
        timeChecker = new TimeChecker();
        listView = (ListView) findViewById(R.id.list);

        // Prepare the Interstitial Ad Before Loading
        refreshAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        refreshAd.setAdUnitId(prefs.getValue("I9"));

        // Request for Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        refreshAd.loadAd(adRequest);

        // Prepare the Interstitial Ad Before Loading
        nextAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        nextAd.setAdUnitId(prefs.getValue("I10"));

        // Request for Ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        nextAd.loadAd(adRequest2);

        // refresh button to reload ads
        findViewById(R.id.refresh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() does not stop this handler. The isLoaded()/show() check and the restart
                        // still run afterwards.
                        finish();
                        // show() is called only when isLoaded() returns true.
                        if (refreshAd.isLoaded()) {
                            refreshAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_4.class);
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

                        // GameActivity1_5 is started regardless of this branch.
                        if (nextAd.isLoaded()) {
                            nextAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_5.class);
                        startActivity(intent);

                    }
                }
        );

        // Called after nextButton is assigned, since addMainAd's listener dereferences it.
        loadAllAds();

        // To enable back button in actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for any menu item. Only home also finishes the screen.
        if (nextAd.isLoaded()) {
            nextAd.show();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like addBanner, but its listener's onAdLoaded() enables Next and saves the current time in
     * milliseconds via prefs.saveTime. Its onAdFailedToLoad(int) shows the refresh button.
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
     * One full-width banner per container, with no callbacks attached.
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
     * Keys Game1_1 to Game1_4 are the same ones GamesActivity uses for its four banners. Each
     * container id must exist in activity_game6, or addView is called on null.
     */
    public void loadAllAds() {

        addBanner((LinearLayout) findViewById(R.id.banner1), prefs.getValue("Game1_1"));
        addBanner((LinearLayout) findViewById(R.id.banner2), prefs.getValue("Game1_2"));
        addBanner((LinearLayout) findViewById(R.id.banner3), prefs.getValue("Game1_3"));
        addBanner((LinearLayout) findViewById(R.id.banner4), prefs.getValue("Game1_4"));
        addBanner((LinearLayout) findViewById(R.id.banner5), prefs.getValue("Game1_5"));
        addBanner((LinearLayout) findViewById(R.id.banner6), prefs.getValue("Game1_6"));
        addBanner((LinearLayout) findViewById(R.id.banner7), prefs.getValue("Game1_7"));
        addBanner((LinearLayout) findViewById(R.id.banner8), prefs.getValue("Game1_8"));
        addBanner((LinearLayout) findViewById(R.id.banner9), prefs.getValue("Game1_9"));
        addMainAd((LinearLayout) findViewById(R.id.mainads), prefs.getValue("Game1_10"));

    }


}
