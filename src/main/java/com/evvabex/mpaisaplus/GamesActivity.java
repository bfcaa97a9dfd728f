/*
 * Lists four external games and opens whichever one is tapped, falling back to its store page when
 * it is not installed. Each button handler asks the package manager for a launch intent for a
 * fixed package name and starts it, or builds a market details intent when none exists. onCreate
 * then places four banners and preloads two interstitials, with IDs read from PrefManager.
 * Selecting any action bar item finishes the screen, showing firstAd first when Home was pressed
 * and that ad has loaded.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GamesActivity extends android.support.v7.app.AppCompatActivity {
    // LogCat tag
    private static final String logTag = HomeActivity.class.getSimpleName();

    private ProgressDialog progressDialog;

    private PrefManager prefs;
    /**
     * Created in loadInterstitials, which onCreate calls, so both are non-null by the time
     * onOptionsItemSelected can run.
     */
    private InterstitialAd firstAd, secondAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        prefs = new PrefManager(getApplicationContext());

        findViewById(R.id.Game1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLaunchIntentForPackage returns null when no installed package with
                        // this name has a launcher activity, and that null selects the store
                        // fallback below.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("app.com.mpaisaplusappwork1");
                        if (intent == null) {

                            // Open the store page when the app isn't installed
                            intent = new Intent(Intent.ACTION_VIEW);
                            // The market scheme is handled by an installed store app, and the id
                            // parameter is the same package name looked up above.
                            intent.setData(Uri.parse("market://details?id=" + "app.com.mpaisaplusappwork1"));
                            // NO_HISTORY keeps the store screen out of the back stack once the
                            // user leaves it, and NEW_TASK with NEW_DOCUMENT and MULTIPLE_TASK
                            // open it as a separate task instead of on top of this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);

                        } else {
                            // The launch intent from the package manager is started with the
                            // launcher category added.
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }
                    }

                }
        );
        // Same lookup and store fallback as Game1, for the second package name.
        findViewById(R.id.Game2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("app.com.mpaisaplusappwork2");
                        if (intent == null) {

                            // Open the store page when the app isn't installed
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + "app.com.mpaisaplusappwork2"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);

                        } else {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }
                    }

                }
        );
        // Same lookup and store fallback as Game1, for the third package name.
        findViewById(R.id.Game3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("app.com.mpaisaplusappwork3");
                        if (intent == null) {

                            // Open the store page when the app isn't installed
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + "app.com.mpaisaplusappwork3"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);

                        } else {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }
                    }

                }
        );
        // Same lookup and store fallback as Game1, for the fourth package name.
        findViewById(R.id.Game4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("app.com.mpaisaplusappwork4");
                        if (intent == null) {

                            // Open the store page when the app isn't installed
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + "app.com.mpaisaplusappwork4"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);

                        } else {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }
                    }

                }
        );

        // Both loaders read ad unit IDs from prefs, so they must run after prefs is created above.
        loadBanners();
        loadInterstitials();

        // To enable back button in actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // firstAd is shown only for Home and only once it has loaded; otherwise nothing is
            // shown.
            if (firstAd.isLoaded()) {
                firstAd.show();
            }
        }
        // finish() runs for every item, not just Home, so any action bar selection closes this
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds one SMART_BANNER AdView that fills the container's width and requests an ad with a
     * default request. No listener is attached, so a failed load is not reported here.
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
     * Uses prefs keys Game1_1 to Game1_4. Each banner ID must name a LinearLayout in
     * activity_games, because of the cast.
     */
    public void loadBanners() {
        addBanner((LinearLayout) findViewById(R.id.banner1), prefs.getValue("Game1_1"));
        addBanner((LinearLayout) findViewById(R.id.banner2), prefs.getValue("Game1_2"));
        addBanner((LinearLayout) findViewById(R.id.banner3), prefs.getValue("Game1_3"));
        addBanner((LinearLayout) findViewById(R.id.banner4), prefs.getValue("Game1_4"));
    }

    /**
     * Each interstitial gets its own ad unit ID from keys I1 and I2 and its own request, and
     * starts loading at once so it may be ready before the user presses Home.
     */
    public void loadInterstitials() {
        // Prepare the Interstitial Ad Before Loading
        firstAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        firstAd.setAdUnitId(prefs.getValue("I1"));

        // Request for Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        firstAd.loadAd(adRequest);

        // Prepare the Interstitial Ad Before Loading
        secondAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        secondAd.setAdUnitId(prefs.getValue("I2"));

        // Request for Ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        secondAd.loadAd(adRequest2);


    }


}
