/*
 * Shows three banner ads and rewards the user for opening one and staying away long enough before
 * closing it. Opening a banner saves the current time in preferences and starts a short on-screen
 * countdown. On close, a TimeChecker compares that saved time with now; if enough time has passed,
 * a game wallet counter is increased and the game is marked complete. Preference keys built from
 * "GamesPlay" and "GameCounter" pick the banner unit and the counters to update, so those two
 * values must be set before this screen opens.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

public class RedeemActivity1 extends android.support.v7.app.AppCompatActivity {
    private static final String TAG = RedeemActivity1.class.getSimpleName();

    private ProgressDialog progressDialog;
    private PrefManager prefs;
    private DatabaseHelper helper;
    private InterstitialAd adExit;
    private InterstitialAd adReward;
    private Encryptor encoder;
    /**
     * Decides from the saved open time whether the user stayed away long enough for a reward.
     */
    private TimeChecker cooldown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem1);

        // Initialize
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new PrefManager(getApplicationContext());
        helper = new DatabaseHelper(getApplicationContext());
        encoder = new Encryptor();
        cooldown = new TimeChecker();

        // Load Banners and InterstitialAds
        loadBanners();
        loadInterstitials();

        // Setting the Actionbar and displaying Home Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item shows the exit ad, but every item then finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            // Show Ads
            if (adExit.isLoaded()) {
                adExit.show();
            }
        }

        finish();
        return super.onOptionsItemSelected(item);
    }

    private void addBannerAd(LinearLayout layout, String bannerId) {
        AdView adView = new AdView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setAdUnitId(bannerId);

        AdRequest adRequest = new AdRequest.Builder().build();
        layout.addView(adView, layoutParams);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);

        // The listener is set after loadAd, but the open and close callbacks only fire when the
        // user opens the ad later, so nothing is missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Reset Timer
                if (adExit.isLoaded()) {
                    adExit.show();
                }
                Date dt = Calendar.getInstance().getTime();
                // Saved as milliseconds since the epoch in text form. The matching close callback
                // reads it back, so a later open overwrites the start of an earlier one.
                prefs.setTimestamp(Long.toString(dt.getTime()));
                startCountdown();
            }

            @Override
            public void onAdClosed() {
                // Without a prior open, the timestamp read here is whatever was last saved in
                // preferences.
                if (cooldown.hasElapsed(prefs.getTimestamp())) {
                    grantReward();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again, Ads watching time minimum 15 Seconds", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void loadBanners() {

        String bannerId;
        // The unit-id key depends on the game type and counter. For example, GamesPlay "9" and
        // GameCounter "3" give "Game1_3", and any other GamesPlay with counter "3" gives
        // "Game2_3".
        if (prefs.getString("GamesPlay").equals("9")) {
            bannerId = "Game1_" + prefs.getString("GameCounter");
        } else {
            bannerId = "Game2_" + prefs.getString("GameCounter");
        }

        LinearLayout banner0 = (LinearLayout) findViewById(R.id.banner0);
        // All three slots load the same unit id, and each banner gets the reward listener.
        addBannerAd(banner0, prefs.getString(bannerId));
        LinearLayout banner1 = (LinearLayout) findViewById(R.id.banner1);
        addBannerAd(banner1, prefs.getString(bannerId));
        LinearLayout banner2 = (LinearLayout) findViewById(R.id.banner2);
        addBannerAd(banner2, prefs.getString(bannerId));
    }

    public void loadInterstitials() {
        adExit = new InterstitialAd(this);
        adExit.setAdUnitId(prefs.getString("I5"));
        AdRequest adRequest_interstitial = new AdRequest.Builder().build();
        adExit.loadAd(adRequest_interstitial);

        // Loaded here but never shown by this class.
        adReward = new InterstitialAd(this);
        adReward.setAdUnitId(prefs.getString("I6"));
        AdRequest adRequest_interstitial_complete = new AdRequest.Builder().build();
        adReward.loadAd(adRequest_interstitial_complete);
    }

    private void startCountdown() {
        // Runs six seconds with one-second ticks, showing the remaining whole seconds as long
        // toasts. These queue up and can stay on screen after the timer ends.
        CountDownTimer timer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                String temp = String.valueOf(millisUntilFinished / 1000);
                Toast.makeText(getApplicationContext(), temp,
                        Toast.LENGTH_LONG).show();
            }

            public void onFinish() {
                Toast.makeText(getApplicationContext(), "Press Back Button",
                        Toast.LENGTH_LONG).show();
            }
        };
        timer.start();
    }

    private void grantReward() {
        // Adds one to the wallet for the current game type. For example, GamesPlay "9" turns
        // "GameWallet9" from 4 into 5.
        prefs.putInt("GameWallet" + prefs.getString("GamesPlay"), prefs.getInt("GameWallet" + prefs.getString("GamesPlay")) + 1);
        // Marks this game number done for this type, so counter "3" and type "9" set
        // "CompleteGame3_9" to 1.
        prefs.putInt("CompleteGame" + prefs.getString("GameCounter") + "_" + prefs.getString("GamesPlay"), 1);
        // Opens a new copy of this screen on top without finishing the current one, so banners and
        // interstitials load again.
        startActivity(new Intent(getApplicationContext(), RedeemActivity1.class));
        Toast.makeText(getApplicationContext(), "Congrats!, You have successfully Play Game " + prefs.getString("GameCounter"), Toast.LENGTH_LONG).show();
    }
    
}
