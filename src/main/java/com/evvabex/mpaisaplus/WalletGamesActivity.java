/*
 * Shows twenty game slots, marks finished ones green, and lets the user claim a reward for
 * finishing the first five or all twenty. All state lives in PrefManager keys suffixed with the
 * "GamesPlay" value, so that value is written first in onCreate before any key is built from it.
 * onCreate clears the twenty completion flags when a new calendar day begins, wires each slot to
 * open GameActivity1 with "GameCounter" set, colors finished slots, loads ads and shows the wallet
 * total. The two claim buttons check the flags, set requestUrl and call submitGameResult. That
 * method posts the encrypted username and all flags with Volley and, on a success status, writes
 * one flag chosen by the stored GameCounter.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletGamesActivity extends AppCompatActivity {
    /**
     * Log lines from this activity are tagged with HomeActivity's simple name, so filter the log
     * by that name to find them.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Shows the integer stored under "GameWallet" plus the GamesPlay suffix; it is set once in
     * onCreate and not refreshed after a claim.
     */
    TextView amountView;
    /**
     * Made non-cancelable in onCreate; the wait indicator actually shown and dismissed during a
     * claim request is a separate dialog created inside submitGameResult.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds every key this screen reads or writes: the day stamp, the twenty completion flags, the
     * slot counter, the wallet amount and the ad unit ids.
     */
    private PrefManager sessionPrefs;

    /**
     * Used only in getParams to encrypt the username before Encryptor.encode turns it into the
     * posted string.
     */
    private Encryptor userCrypto;
    /**
     * Set by a claim button handler just before submitGameResult runs; the StringRequest reads it
     * when it is constructed, so it must be assigned before that call.
     */
    private String requestUrl;
    /**
     * Loaded in loadInterstitialAds with unit id "I1" and shown only when the Up button is pressed
     * and the ad has finished loading.
     */
    private InterstitialAd interstitialAd;
    /**
     * Loaded with unit id "I2" and shown from the claim response callback if it has loaded by
     * then.
     */
    private InterstitialAd secondInterstitialAd;

    /**
     * The twenty button fields are kept only so onCreate can recolor them; field N matches view id
     * GameN and preference key "CompleteGameN_" plus the GamesPlay suffix.
     */
    Button gameButton1;
    Button gameButton2;
    Button gameButton3;
    Button gameButton4;
    Button gameButton5;
    Button gameButton6;
    Button gameButton7;
    Button gameButton8;
    Button gameButton9;
    Button gameButton10;
    Button gameButton11;
    Button gameButton12;
    Button gameButton13;
    Button gameButton14;
    Button gameButton15;
    Button gameButton16;
    Button gameButton17;
    Button gameButton18;
    Button gameButton19;
    Button gameButton20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_games);

        // The dialog is built on this activity rather than the application context, which a
        // ProgressDialog window needs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        sessionPrefs = new PrefManager(getApplicationContext());
        userCrypto = new Encryptor();

        // Written on every creation, before any key is built from it, so with this value a slot
        // key reads, for example, "CompleteGame3_9" and the day stamp key reads "DateComplete9".
        sessionPrefs.putString("GamesPlay", "9");
        // The date is formatted in the device's default time zone as a plain year-month-day
        // string, so the comparison below changes exactly when the local calendar day changes.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final String formattedDate = df.format(c);

        // Lookups must follow setContentView; the casts assume each GameN view in the layout is a
        // Button.
        gameButton1 = (Button) findViewById(R.id.Game1);
        gameButton2 = (Button) findViewById(R.id.Game2);
        gameButton3 = (Button) findViewById(R.id.Game3);
        gameButton4 = (Button) findViewById(R.id.Game4);
        gameButton5 = (Button) findViewById(R.id.Game5);
        gameButton6 = (Button) findViewById(R.id.Game6);
        gameButton7 = (Button) findViewById(R.id.Game7);
        gameButton8 = (Button) findViewById(R.id.Game8);
        gameButton9 = (Button) findViewById(R.id.Game9);
        gameButton10 = (Button) findViewById(R.id.Game10);
        gameButton11 = (Button) findViewById(R.id.Game11);
        gameButton12 = (Button) findViewById(R.id.Game12);
        gameButton13 = (Button) findViewById(R.id.Game13);
        gameButton14 = (Button) findViewById(R.id.Game14);
        gameButton15 = (Button) findViewById(R.id.Game15);
        gameButton16 = (Button) findViewById(R.id.Game16);
        gameButton17 = (Button) findViewById(R.id.Game17);
        gameButton18 = (Button) findViewById(R.id.Game18);
        gameButton19 = (Button) findViewById(R.id.Game19);
        gameButton20 = (Button) findViewById(R.id.Game20);

        // Daily reset: when the stored day stamp differs from today's string, today is saved and
        // all twenty flags go back to 0. On a second visit the same day the strings match and the
        // flags are kept, so finished slots stay green.
        if (!sessionPrefs.getString("DateComplete" + sessionPrefs.getString("GamesPlay")).equals(formattedDate)) {
            // The stamp is saved before the flags are cleared; both writes happen in the same
            // branch, so a match on the stamp always means the flags were already reset for today.
            sessionPrefs.putString("DateComplete" + sessionPrefs.getString("GamesPlay"), formattedDate);
            sessionPrefs.putInt("CompleteGame1_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame2_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame3_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame4_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame5_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame6_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame7_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame8_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame9_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame10_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame11_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame12_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame13_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame14_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame15_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame16_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame17_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame18_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame19_" + sessionPrefs.getString("GamesPlay"), 0);
            sessionPrefs.putInt("CompleteGame20_" + sessionPrefs.getString("GamesPlay"), 0);
        }

        // Each listener stores its slot number as a string in "GameCounter" before starting the
        // activity. Every slot starts the same GameActivity1 class and only that stored value
        // tells them apart; submitGameResult later reads it to choose which flag to set.
        findViewById(R.id.Game1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "1");
                // The intent is built from the application context but started from this activity,
                // so it joins this activity's task.
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "2");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "3");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "4");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "5");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "6");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "7");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game8).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "8");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game9).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "9");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game10).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "10");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game11).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "11");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game12).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "12");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game13).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "13");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game14).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "14");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game15).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "15");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game16).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "16");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game17).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "17");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game18).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "18");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game19).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "19");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });
        findViewById(R.id.Game20).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sessionPrefs.putString("GameCounter", "20");
                Intent paymentListScreen = new Intent(getApplicationContext(), GameActivity1.class);
                startActivity(paymentListScreen);
            }
        });

        // A slot turns green when its flag is 1 or more; there is no branch that sets a non-green
        // color. The checks run only in onCreate, so a flag written while this activity stays in
        // the back stack shows once the activity is recreated.
        if (sessionPrefs.getInt("CompleteGame1_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton1.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame2_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton2.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame3_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton3.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame4_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton4.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame5_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton5.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame6_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton6.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame7_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton7.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame8_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton8.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame9_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton9.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame10_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton10.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame11_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton11.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame12_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton12.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame13_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton13.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame14_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton14.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame15_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton15.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame16_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton16.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame17_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton17.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame18_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton18.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame19_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton19.setBackgroundResource(R.color.colorGreen);
        if (sessionPrefs.getInt("CompleteGame20_" + sessionPrefs.getString("GamesPlay")) >= 1)
            gameButton20.setBackgroundResource(R.color.colorGreen);

        // Both ad loaders look up views or read preference keys, so they run after setContentView
        // and after the preference store is created.
        loadBannerAds();
        loadInterstitialAds();

        //Amount
        amountView = (TextView) findViewById(R.id.amount);
        // getInt returns an int, and String.valueOf turns it into text, because passing an int
        // straight to setText would be read as a string resource id.
        amountView.setText(String.valueOf(sessionPrefs.getInt("GameWallet" + sessionPrefs.getString("GamesPlay"))));

        // Five-game claim: all of flags 1 through 5 must be at least 1. The && chain stops at the
        // first unset flag, so flags 1,1,1,0,1 fail at slot 4 and show the toast without any
        // network call.
        findViewById(R.id.CompleteGame5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sessionPrefs.getInt("CompleteGame1_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame2_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame3_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame4_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame5_" + sessionPrefs.getString("GamesPlay")) >= 1) {
                    // The URL is chosen here and read when submitGameResult builds its request, so
                    // this assignment must come before that call.
                    requestUrl = ApiConfig.URL_COMPLETE_FIVE_GAMES;
                    submitGameResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, Your 5 Games Not Completed...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Twenty-game claim: the same rule extended to all twenty flags; a single unset flag
        // anywhere shows the toast instead of posting.
        findViewById(R.id.CompleteGame20).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sessionPrefs.getInt("CompleteGame1_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame2_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame3_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame4_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame5_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame6_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame7_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame8_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame9_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame10_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame11_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame12_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame13_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame14_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame15_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame16_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame17_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame18_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame19_" + sessionPrefs.getString("GamesPlay")) >= 1 && sessionPrefs.getInt("CompleteGame20_" + sessionPrefs.getString("GamesPlay")) >= 1) {
                    // Shares submitGameResult with the five-game claim; only the endpoint differs,
                    // and the posted body is the same full set of twenty flags.
                    requestUrl = ApiConfig.URL_COMPLETE_TWENTY_GAMES;
                    submitGameResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, Your 20 Games Not Completed...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The action bar can be absent with some themes, hence the null check before enabling the
        // Up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the Up arrow the first interstitial is shown only if it has finished loading; an
        // unloaded ad is skipped without waiting.
        if (item.getItemId() == android.R.id.home) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        // finish() runs for every menu item, not only Up, and the activity closes while the
        // interstitial is showing over it.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates one AdView per container, sized to match the parent width and wrap its content. The
     * ad unit id and size are both set before loadAd, which the Mobile Ads SDK needs before it can
     * load a banner.
     */
    private void addBannerAd(LinearLayout adContainerView, String bannerId) {
        AdView adView = new AdView(this);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        adView.setAdUnitId(bannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainerView.addView(adView, p);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
    }

    /**
     * Fills banner1 to banner20 with ad unit ids from preferences: banners 1 to 10 use keys
     * "Game1_1" to "Game1_10" and banners 11 to 20 use "Game2_1" to "Game2_10". For example,
     * banner13 reads "Game2_3".
     */
    public void loadBannerAds() {
        LinearLayout adContainerView1 = (LinearLayout) findViewById(R.id.banner1);
        String bannerId1 = sessionPrefs.getString("Game1_1");
        addBannerAd(adContainerView1, bannerId1);
        LinearLayout adContainerView2 = (LinearLayout) findViewById(R.id.banner2);
        String bannerId2 = sessionPrefs.getString("Game1_2");
        addBannerAd(adContainerView2, bannerId2);
        LinearLayout adContainerView3 = (LinearLayout) findViewById(R.id.banner3);
        String bannerId3 = sessionPrefs.getString("Game1_3");
        addBannerAd(adContainerView3, bannerId3);
        LinearLayout adContainerView4 = (LinearLayout) findViewById(R.id.banner4);
        String bannerId4 = sessionPrefs.getString("Game1_4");
        addBannerAd(adContainerView4, bannerId4);
        LinearLayout adContainerView5 = (LinearLayout) findViewById(R.id.banner5);
        String bannerId5 = sessionPrefs.getString("Game1_5");
        addBannerAd(adContainerView5, bannerId5);
        LinearLayout adContainerView6 = (LinearLayout) findViewById(R.id.banner6);
        String bannerId6 = sessionPrefs.getString("Game1_6");
        addBannerAd(adContainerView6, bannerId6);
        LinearLayout adContainerView7 = (LinearLayout) findViewById(R.id.banner7);
        String bannerId7 = sessionPrefs.getString("Game1_7");
        addBannerAd(adContainerView7, bannerId7);
        LinearLayout adContainerView8 = (LinearLayout) findViewById(R.id.banner8);
        String bannerId8 = sessionPrefs.getString("Game1_8");
        addBannerAd(adContainerView8, bannerId8);
        LinearLayout adContainerView9 = (LinearLayout) findViewById(R.id.banner9);
        String bannerId9 = sessionPrefs.getString("Game1_9");
        addBannerAd(adContainerView9, bannerId9);
        LinearLayout adContainerView10 = (LinearLayout) findViewById(R.id.banner10);
        String bannerId10 = sessionPrefs.getString("Game1_10");
        addBannerAd(adContainerView10, bannerId10);
        LinearLayout adContainerView11 = (LinearLayout) findViewById(R.id.banner11);
        String bannerId11 = sessionPrefs.getString("Game2_1");
        addBannerAd(adContainerView11, bannerId11);
        LinearLayout adContainerView12 = (LinearLayout) findViewById(R.id.banner12);
        String bannerId12 = sessionPrefs.getString("Game2_2");
        addBannerAd(adContainerView12, bannerId12);
        LinearLayout adContainerView13 = (LinearLayout) findViewById(R.id.banner13);
        String bannerId13 = sessionPrefs.getString("Game2_3");
        addBannerAd(adContainerView13, bannerId13);
        LinearLayout adContainerView14 = (LinearLayout) findViewById(R.id.banner14);
        String bannerId14 = sessionPrefs.getString("Game2_4");
        addBannerAd(adContainerView14, bannerId14);
        LinearLayout adContainerView15 = (LinearLayout) findViewById(R.id.banner15);
        String bannerId15 = sessionPrefs.getString("Game2_5");
        addBannerAd(adContainerView15, bannerId15);
        LinearLayout adContainerView16 = (LinearLayout) findViewById(R.id.banner16);
        String bannerId16 = sessionPrefs.getString("Game2_6");
        addBannerAd(adContainerView16, bannerId16);
        LinearLayout adContainerView17 = (LinearLayout) findViewById(R.id.banner17);
        String bannerId17 = sessionPrefs.getString("Game2_7");
        addBannerAd(adContainerView17, bannerId17);
        LinearLayout adContainerView18 = (LinearLayout) findViewById(R.id.banner18);
        String bannerId18 = sessionPrefs.getString("Game2_8");
        addBannerAd(adContainerView18, bannerId18);
        LinearLayout adContainerView19 = (LinearLayout) findViewById(R.id.banner19);
        String bannerId19 = sessionPrefs.getString("Game2_9");
        addBannerAd(adContainerView19, bannerId19);
        LinearLayout adContainerView20 = (LinearLayout) findViewById(R.id.banner20);
        String bannerId20 = sessionPrefs.getString("Game2_10");
        addBannerAd(adContainerView20, bannerId20);
    }

    /**
     * Both interstitials start loading at creation so they may be ready when Up is pressed or when
     * a claim response arrives. Each one is created and loaded once here and is not reloaded after
     * it is shown.
     */
    public void loadInterstitialAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(sessionPrefs.getString("I1"));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        secondInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd.setAdUnitId(sessionPrefs.getString("I2"));
        AdRequest secondInterstitialAdReq = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(secondInterstitialAdReq);
    }

    /**
     * Sends the completion flags to whichever endpoint requestUrl holds and updates one local flag
     * if the server reports success. Callers must set requestUrl first, because it is read only
     * when the request is constructed.
     */
    private void submitGameResult() {
        progressDialog.setMessage("Login in ...");
        // The dialog is indeterminate and cancelable; both the response and the error callbacks
        // dismiss this instance, so it closes on either outcome.
        final ProgressDialog dialog = ProgressDialog.show(WalletGamesActivity.this, "",
                "Please wait...", true, true);

        // A Volley POST whose form body comes from getParams and whose headers come from
        // getHeaders, both built when Volley sends the request.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                // The second interstitial is shown before the body is parsed, so it appears
                // whether the claim succeeds, fails or returns malformed JSON.
                if (secondInterstitialAd.isLoaded()) {
                    secondInterstitialAd.show();
                }
                dialog.dismiss();
                try {
                    // getString throws JSONException when "status" or "message" is missing or the
                    // body is not a JSON object; that lands in the catch below, which shows the
                    // parser error as a toast.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    // Only the exact status literal compared here counts as success; any other
                    // value shows the server message and changes no preferences.
                    if (status.equals("succcess")) {
                        // The key is built from the last slot tapped, not from the kind of claim:
                        // with GameCounter "7" and GamesPlay "9" this writes 1 to
                        // "CompleteGame7_9". Before any slot has been tapped, GameCounter holds
                        // whatever PrefManager returns for a missing key.
                        sessionPrefs.putInt("CompleteGame" + sessionPrefs.getString("GameCounter") + "_" + sessionPrefs.getString("GamesPlay"), 1);
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse failure leaves every flag unchanged; the dialog was already
                    // dismissed above, so nothing is left open.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            // Network and HTTP errors are only logged and the dialog is dismissed; the user sees
            // no toast, and flags and the wallet text stay unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
            }
        }) {

            // The API login and password from ApiConfig go out as request headers on every claim.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", ApiConfig.API_LOGIN);
                params.put("Password", ApiConfig.API_PASSWORD);
                return params;
            }

            // The body carries the encrypted username, an empty "Coin", the GamesPlay value under
            // the name "GameCounter", and each slot's flag as a decimal string, for example
            // "Game4" set to "1" once slot 4 is finished.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username is encrypted by the instance cipher and then passed through the
                // static Encryptor.encode so it can travel as a form value.
                params.put("Username", Encryptor.encode(userCrypto.encrypt(sessionPrefs.getUsername())));
                params.put("Coin", "");
                // This posts the GamesPlay value, not the local "GameCounter" slot number, even
                // though the parameter is named GameCounter.
                params.put("GameCounter", sessionPrefs.getString("GamesPlay"));
                // Flags are read when Volley builds the body, so they reflect preferences at send
                // time, after the claim handler's check has already passed.
                params.put("Game1", String.valueOf(sessionPrefs.getInt("CompleteGame1_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game2", String.valueOf(sessionPrefs.getInt("CompleteGame2_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game3", String.valueOf(sessionPrefs.getInt("CompleteGame3_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game4", String.valueOf(sessionPrefs.getInt("CompleteGame4_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game5", String.valueOf(sessionPrefs.getInt("CompleteGame5_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game6", String.valueOf(sessionPrefs.getInt("CompleteGame6_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game7", String.valueOf(sessionPrefs.getInt("CompleteGame7_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game8", String.valueOf(sessionPrefs.getInt("CompleteGame8_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game9", String.valueOf(sessionPrefs.getInt("CompleteGame9_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game10", String.valueOf(sessionPrefs.getInt("CompleteGame10_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game11", String.valueOf(sessionPrefs.getInt("CompleteGame11_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game12", String.valueOf(sessionPrefs.getInt("CompleteGame12_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game13", String.valueOf(sessionPrefs.getInt("CompleteGame13_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game14", String.valueOf(sessionPrefs.getInt("CompleteGame14_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game15", String.valueOf(sessionPrefs.getInt("CompleteGame15_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game16", String.valueOf(sessionPrefs.getInt("CompleteGame16_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game17", String.valueOf(sessionPrefs.getInt("CompleteGame17_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game18", String.valueOf(sessionPrefs.getInt("CompleteGame18_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game19", String.valueOf(sessionPrefs.getInt("CompleteGame19_" + sessionPrefs.getString("GamesPlay"))));
                params.put("Game20", String.valueOf(sessionPrefs.getInt("CompleteGame20_" + sessionPrefs.getString("GamesPlay"))));
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
}
