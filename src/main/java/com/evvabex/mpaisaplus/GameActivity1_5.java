/*
 * Shows one game screen filled with ads and opens the redeem screen from its Next button. onCreate
 * reads ad unit IDs from PrefManager by key, preloads two interstitials, wires the refresh and
 * Next buttons, then calls loadAllAds to place nine plain banners and one main banner. When the
 * main banner loads, its listener enables Next and records the load time in prefs. When it fails,
 * the refresh button becomes visible. Refresh restarts this same activity and Next opens
 * RedeemActivity1, each first showing its own interstitial only if that ad has finished loading.
 */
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

public class GameActivity1_5 extends android.support.v7.app.AppCompatActivity {
    // LogCat tag
    private static final String logTag = SendQueryActivity.class.getSimpleName();

    ListView listView;

    private ProgressDialog progressDialog;

    private PrefManager prefs;
    private DatabaseHelper appHelper;
    private Encryptor encryptor;
    private TimeChecker timeChecker;

    private Button nextButton;
    /**
     * Both are loaded once per activity instance in onCreate. A restart through the refresh button
     * creates a new instance, which loads a fresh pair.
     */
    private InterstitialAd refreshAd, nextAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define list, refresh, Next, banner1 to banner9 and mainads, because the
        // findViewById results here and in loadAllAds are cast and used without null checks.
        setContentView(R.layout.activity_game6);

        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        prefs = new PrefManager(getApplicationContext());
        appHelper = new DatabaseHelper(getApplicationContext());
        encryptor = new Encryptor();
        timeChecker = new TimeChecker();
        listView = (ListView) findViewById(R.id.list);

        // Prepare the Interstitial Ad Before Loading
        refreshAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        refreshAd.setAdUnitId(prefs.getValue("I1"));

        // Request for Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        refreshAd.loadAd(adRequest);

        // Prepare the Interstitial Ad Before Loading
        nextAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        nextAd.setAdUnitId(prefs.getValue("I2"));

        // Request for Ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        nextAd.loadAd(adRequest2);


        // refresh button to reload ads
        findViewById(R.id.refresh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() only marks this instance to close, so the interstitial check
                        // and the restart below still run in this same handler.
                        finish();
                        // show() is called only when isLoaded() returns true.
                        if (refreshAd.isLoaded()) {
                            refreshAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), GameActivity1_5.class);
                        // The new instance reruns onCreate, which requests all ten banners and
                        // both interstitials again.
                        startActivity(intent);
                    }
                }
        );

        // next button navigates to the redeem screen
        nextButton = (Button) findViewById(R.id.Next);

        // Next is enabled by the main banner's onAdLoaded listener, and this handler does not
        // check that state itself.
        findViewById(R.id.Next).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If the interstitial has not finished loading, it is skipped and
                        // navigation goes ahead anyway.
                        if (nextAd.isLoaded()) {
                            nextAd.show();
                        }
                        // Starting Activity
                        Intent intent = new Intent(getApplicationContext(), RedeemActivity1.class);
                        startActivity(intent);

                    }
                }
        );

        // Called only after nextButton is assigned, because the main banner's onAdLoaded listener
        // dereferences that field.
        loadAllAds();

        // To enable back button in actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // nextAd is shown for any selected item, not only Home. Only Home also finishes the
        // activity, and every item is still passed on to the superclass.
        if (nextAd.isLoaded()) {
            nextAd.show();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like addBanner, plus a listener. Its onAdLoaded() enables Next and stores the time in epoch
     * milliseconds, and its onAdFailedToLoad(int) reveals the refresh button.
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
                // Stores epoch milliseconds as a decimal string; for example, a getTime() of 12345
                // is saved as "12345".
                prefs.saveTime(Long.toString(currentTime.getTime()));

            }

            @Override
            public void onAdLeftApplication() {
            }

            // The failure code i is ignored, so every failure just reveals the refresh button and
            // leaves Next as it was.
            @Override
            public void onAdFailedToLoad(int i) {
                // show the refresh button if the ad failed to load
                findViewById(R.id.refresh).setVisibility(View.VISIBLE);

            }
        });
    }


    private void addBanner(LinearLayout bannerContainerLayout, String adUnitId) {

        // Create a banner.
        AdView mainBanner = new AdView(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mainBanner.setAdUnitId(adUnitId);
        // Request AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();

        // The view is added to the container before its size is set, but the size and unit ID are
        // both set before loadAd, which the ads library needs.
        bannerContainerLayout.addView(mainBanner, layoutParams);

        mainBanner.setAdSize(AdSize.SMART_BANNER);
        mainBanner.loadAd(adRequest);

    }

    /**
     * Fills banner1 to banner9 with plain banners from prefs keys Game2_1 to Game2_9, and mainads
     * with the main banner from Game2_10. Each container is cast to LinearLayout, so each of these
     * IDs must name a LinearLayout in activity_game6.
     */
    public void loadAllAds() {

        addBanner((LinearLayout) findViewById(R.id.banner1), prefs.getValue("Game2_1"));
        addBanner((LinearLayout) findViewById(R.id.banner2), prefs.getValue("Game2_2"));
        addBanner((LinearLayout) findViewById(R.id.banner3), prefs.getValue("Game2_3"));
        addBanner((LinearLayout) findViewById(R.id.banner4), prefs.getValue("Game2_4"));
        addBanner((LinearLayout) findViewById(R.id.banner5), prefs.getValue("Game2_5"));
        addBanner((LinearLayout) findViewById(R.id.banner6), prefs.getValue("Game2_6"));
        addBanner((LinearLayout) findViewById(R.id.banner7), prefs.getValue("Game2_7"));
        addBanner((LinearLayout) findViewById(R.id.banner8), prefs.getValue("Game2_8"));
        addBanner((LinearLayout) findViewById(R.id.banner9), prefs.getValue("Game2_9"));
        addMainAd((LinearLayout) findViewById(R.id.mainads), prefs.getValue("Game2_10"));

    }


}
