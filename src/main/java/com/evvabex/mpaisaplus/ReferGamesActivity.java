/*
 * Shows a daily board of twenty game buttons and lets the user claim a reward once the first five,
 * or all twenty, are marked complete. All state lives in PrefManager under keys ending in the
 * value stored as "GamesPlay", which onCreate sets to "10" before anything reads it. A game button
 * stores its number under "GameCounter" and opens GameActivity1. onCreate zeroes the completion
 * flags when the stored date is not today, colours finished games green, fills twenty banner slots
 * and preloads two interstitials. The claim buttons set requestUrl and then call submitGameResult,
 * which POSTs the flags through Volley and reports the server's message.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Screen that lists twenty games and two claim buttons; it keeps no state of its own beyond view
 * and ad handles, reading and writing everything through PrefManager so that other screens see the
 * same flags.
 */
public class ReferGamesActivity extends android.support.v7.app.AppCompatActivity {

    // LogCat tag
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Built as non-cancelable in onCreate; submitGameResult only sets its message and shows a
     * separate local dialog for the request.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds every key this screen uses; keys are built as a base name plus the "GamesPlay" suffix,
     * so with suffix "10" game 4's flag is "CompleteGame4_10".
     */
    private PrefManager prefs;
    /**
     * Used only in getParams to turn the username into the value of the Username field.
     */
    private Encryptor encryptor;
    /**
     * The twenty button fields are kept only so onCreate can recolour finished games; their click
     * listeners are attached through separate findViewById lookups of the same ids.
     */
    Button game1Button;
    Button game2Button;
    Button game3Button;
    Button game4Button;
    Button game5Button;
    Button game6Button;
    Button game7Button;
    Button game8Button;
    Button game9Button;
    Button game10Button;
    Button game11Button;
    Button game12Button;
    Button game13Button;
    Button game14Button;
    Button game15Button;
    Button game16Button;
    Button game17Button;
    Button game18Button;
    Button game19Button;
    Button game20Button;
    /**
     * Shows the integer stored under "GameWallet" plus the suffix, read once in onCreate.
     */
    TextView amountText;
    /**
     * Endpoint for the next submitGameResult call; it must be assigned before that call because it
     * is read when the StringRequest is constructed, and the two claim handlers set it just before
     * calling.
     */
    private String requestUrl;
    /**
     * Shown when the user taps the up arrow, if it has finished loading by then.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shown when a claim request gets any response from the server, if it has finished loading.
     */
    private InterstitialAd secondInterstitialAd;

    /**
     * Builds the whole board in one pass: sets the key suffix, resets stale flags, wires the game
     * and claim buttons, colours finished games, then loads ads and the wallet value. The suffix
     * must be written first because every later key depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_games);

        // Created here so the field is never null when submitGameResult sets its message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The application context is used so the preferences helper does not hold on to this
        // activity.
        prefs = new PrefManager(getApplicationContext());
        encryptor = new Encryptor();
        // Overwritten on every launch, so the board always works with suffix "10" no matter what
        // an earlier screen stored.
        prefs.putString("GamesPlay", "10");

        final Date date = new Date();
        // Date as "yyyy-MM-dd" in the device's default time zone, for example "2000-01-31";
        // comparing this string with the stored one is what detects a new day.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(date);

        // Lookups rely on activity_refer_games containing all twenty Game ids; a missing id would
        // leave the field null and fail later at setBackgroundResource.
        game1Button = (Button) findViewById(R.id.Game1);
        game2Button = (Button) findViewById(R.id.Game2);
        game3Button = (Button) findViewById(R.id.Game3);
        game4Button = (Button) findViewById(R.id.Game4);
        game5Button = (Button) findViewById(R.id.Game5);
        game6Button = (Button) findViewById(R.id.Game6);
        game7Button = (Button) findViewById(R.id.Game7);
        game8Button = (Button) findViewById(R.id.Game8);
        game9Button = (Button) findViewById(R.id.Game9);
        game10Button = (Button) findViewById(R.id.Game10);
        game11Button = (Button) findViewById(R.id.Game11);
        game12Button = (Button) findViewById(R.id.Game12);
        game13Button = (Button) findViewById(R.id.Game13);
        game14Button = (Button) findViewById(R.id.Game14);
        game15Button = (Button) findViewById(R.id.Game15);
        game16Button = (Button) findViewById(R.id.Game16);
        game17Button = (Button) findViewById(R.id.Game17);
        game18Button = (Button) findViewById(R.id.Game18);
        game19Button = (Button) findViewById(R.id.Game19);
        game20Button = (Button) findViewById(R.id.Game20);

        // Reset the completion flags once per day
        if (!prefs.getString("DateComplete" + prefs.getString("GamesPlay")).equals(today)) {
            // Reached only when "DateComplete10" differs from today, including the first run when
            // nothing is stored yet. The date is written first, and then all twenty flags are set
            // to 0, so the reset happens at most once per calendar day however often the screen
            // opens.
            prefs.putString("DateComplete" + prefs.getString("GamesPlay"), today);
            prefs.putInt("CompleteGame1_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame2_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame3_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame4_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame5_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame6_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame7_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame8_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame9_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame10_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame11_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame12_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame13_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame14_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame15_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame16_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame17_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame18_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame19_" + prefs.getString("GamesPlay"), 0);
            prefs.putInt("CompleteGame20_" + prefs.getString("GamesPlay"), 0);
        }


        // Each game button follows the same pattern: store the game's number as a string under
        // "GameCounter", then open GameActivity1, which is started for all twenty games; only the
        // stored number tells the games apart.
        findViewById(R.id.Game1).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Written before startActivity so the number is already saved when the next
                // activity starts and can read it.
                prefs.putString("GameCounter", "1");
                // No finish() follows, so this board stays on the back stack beneath the game.
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game2).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "2");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("GameCounter", "3");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game4).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "4");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game5).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "5");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game6).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "6");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("GameCounter", "7");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game8).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "8");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game9).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "9");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game10).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "10");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("GameCounter", "11");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game12).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "12");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game13).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "13");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game14).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "14");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("GameCounter", "15");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game16).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "16");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game17).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "17");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game18).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "18");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game19).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("GameCounter", "19");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });
        findViewById(R.id.Game20).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                prefs.putString("GameCounter", "20");
                startActivity(new Intent(getApplicationContext(), GameActivity1.class));
            }
        });


        // A flag of 1 or more turns the matching button green. This check runs only in onCreate,
        // so a game finished while this activity stays alive shows as done only after the activity
        // is created again.
        if (prefs.getInt("CompleteGame1_" + prefs.getString("GamesPlay")) >= 1) {
            game1Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame2_" + prefs.getString("GamesPlay")) >= 1) {
            game2Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame3_" + prefs.getString("GamesPlay")) >= 1) {
            game3Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame4_" + prefs.getString("GamesPlay")) >= 1) {
            game4Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame5_" + prefs.getString("GamesPlay")) >= 1) {
            game5Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame6_" + prefs.getString("GamesPlay")) >= 1) {
            game6Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame7_" + prefs.getString("GamesPlay")) >= 1) {
            game7Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame8_" + prefs.getString("GamesPlay")) >= 1) {
            game8Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame9_" + prefs.getString("GamesPlay")) >= 1) {
            game9Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame10_" + prefs.getString("GamesPlay")) >= 1) {
            game10Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame11_" + prefs.getString("GamesPlay")) >= 1) {
            game11Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame12_" + prefs.getString("GamesPlay")) >= 1) {
            game12Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame13_" + prefs.getString("GamesPlay")) >= 1) {
            game13Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame14_" + prefs.getString("GamesPlay")) >= 1) {
            game14Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame15_" + prefs.getString("GamesPlay")) >= 1) {
            game15Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame16_" + prefs.getString("GamesPlay")) >= 1) {
            game16Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame17_" + prefs.getString("GamesPlay")) >= 1) {
            game17Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame18_" + prefs.getString("GamesPlay")) >= 1) {
            game18Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame19_" + prefs.getString("GamesPlay")) >= 1) {
            game19Button.setBackgroundResource(R.color.colorGreen);
        }
        if (prefs.getInt("CompleteGame20_" + prefs.getString("GamesPlay")) >= 1) {
            game20Button.setBackgroundResource(R.color.colorGreen);
        }

        // Both ad loaders read their unit ids from prefs; an id that was never stored reaches the
        // ad SDK as whatever PrefManager returns for a missing key.
        loadBanners();
        loadInterstitialAds();
        amountText = (TextView) findViewById(R.id.amount);
        // getInt returns an int, so String.valueOf is needed; passing the int straight to setText
        // would be read as a string resource id.
        amountText.setText(String.valueOf(prefs.getInt("GameWallet" + prefs.getString("GamesPlay"))));


        // Claim for the first five games: it submits only when flags 1 to 5 are all at least 1 and
        // otherwise shows a toast; flags 6 to 20 are not checked.
        findViewById(R.id.CompleteGame5).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (prefs.getInt("CompleteGame1_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame2_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame3_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame4_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame5_" + prefs.getString("GamesPlay")) >= 1) {
                    // Chooses the five-game endpoint; the claim differs from the twenty-game one
                    // only in this URL and in the precondition.
                    requestUrl = ApiConfig.URL_COMPLETE_FIVE_GAMES;
                    submitGameResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, Your 5 Games Not Completed...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Claim for the full board: every one of the twenty flags must be at least 1, because the
        // && chain stops at the first flag that is still 0 and falls through to the toast.
        findViewById(R.id.CompleteGame20).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (prefs.getInt("CompleteGame1_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame2_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame3_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame4_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame5_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame6_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame7_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame8_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame9_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame10_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame11_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame12_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame13_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame14_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame15_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame16_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame17_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame18_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame19_" + prefs.getString("GamesPlay")) >= 1 &&
                        prefs.getInt("CompleteGame20_" + prefs.getString("GamesPlay")) >= 1) {
                    // Sets the shared endpoint and submits at once, so no other claim can change
                    // requestUrl in between.
                    requestUrl = ApiConfig.URL_COMPLETE_TWENTY_GAMES;
                    submitGameResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, Your 20 Games Not Completed...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The action bar can be absent under a no-action-bar theme, so the up arrow is enabled
        // only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Every menu selection closes the screen. For the up arrow an interstitial is shown first when
     * it is ready; if it is not, the screen just closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isLoaded is checked so that show() is never called on an ad that has not finished
        // loading.
        if (item.getItemId() == android.R.id.home && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Called for any item, not only home, so the activity ends whichever menu entry was
        // chosen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one full-width, wrap-height AdView to the given container and starts loading it; the ad
     * appears only after the SDK finishes loading.
     */
    private void loadBannerAd(LinearLayout linearLayout, String bannerId) {
        // Each call creates a new AdView, so calling loadBanners twice would add a second ad to
        // every slot.
        AdView adV = new AdView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adV.setAdUnitId(bannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        linearLayout.addView(adV, params);
        // The size and unit id are both set before loadAd, which the ads SDK requires before it
        // will load an ad.
        adV.setAdSize(AdSize.SMART_BANNER);
        adV.loadAd(adRequest);
    }

    /**
     * Fills twenty banner slots in layout order; slots 1 to 10 take their unit ids from keys
     * "Game1_11" to "Game1_20", and slots 11 to 20 from "Game2_11" to "Game2_20".
     */
    public void loadBanners() {
        // Each cast assumes the banner id in the layout is a LinearLayout; a different container
        // type would throw ClassCastException here.
        loadBannerAd((LinearLayout) findViewById(R.id.banner1), prefs.getString("Game1_11"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner2), prefs.getString("Game1_12"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner3), prefs.getString("Game1_13"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner4), prefs.getString("Game1_14"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner5), prefs.getString("Game1_15"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner6), prefs.getString("Game1_16"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner7), prefs.getString("Game1_17"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner8), prefs.getString("Game1_18"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner9), prefs.getString("Game1_19"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner10), prefs.getString("Game1_20"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner11), prefs.getString("Game2_11"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner12), prefs.getString("Game2_12"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner13), prefs.getString("Game2_13"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner14), prefs.getString("Game2_14"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner15), prefs.getString("Game2_15"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner16), prefs.getString("Game2_16"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner17), prefs.getString("Game2_17"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner18), prefs.getString("Game2_18"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner19), prefs.getString("Game2_19"));
        loadBannerAd((LinearLayout) findViewById(R.id.banner20), prefs.getString("Game2_20"));

    }

    /**
     * Creates and starts loading both interstitials now, so that they may be ready by the time the
     * up arrow or a server response wants to show them.
     */
    public void loadInterstitialAds() {
        // Interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The unit id must be set before loadAd; the first ad uses the id stored under "I1".
        interstitialAd.setAdUnitId(prefs.getString("I1"));
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        // Interstitial ad
        secondInterstitialAd = new InterstitialAd(this);
        // The second ad uses the id stored under "I2" and gets its own AdRequest.
        secondInterstitialAd.setAdUnitId(prefs.getString("I2"));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(adRequest1);
    }

    /**
     * Sends the completed games of the day to requestUrl.
     */
    private void submitGameResult() {
        progressDialog.setMessage("Login in ...");
        // Indeterminate and cancelable, so the user can dismiss it with back while the request is
        // still running; both Volley callbacks dismiss it again.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...", true, true);
        // The URL is taken from requestUrl here, when the request is built, so changing the field
        // later has no effect on a request already queued.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                // Volley delivers callbacks on the main thread, so the ad, dialog and toasts can
                // be handled directly here. The interstitial is shown for any response body,
                // before it is parsed.
                if (secondInterstitialAd.isLoaded()) {
                    secondInterstitialAd.show();
                }
                // Dismissed before parsing, so a JSON failure below still leaves no spinner on
                // screen.
                dialog.dismiss();

                try {
                    // Expects an object with "status" and "message"; getString throws
                    // JSONException when either is missing, which lands in the catch and shows the
                    // parser's message.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    if (status.equals("succcess")) {
                        // Sets to 1 the flag of the game whose number was last stored under
                        // "GameCounter" by a button click; for example, after tapping Game3 the
                        // key is "CompleteGame3_10".
                        prefs.putInt("CompleteGame" + prefs.getString("GameCounter") + "_" + prefs.getString("GamesPlay"), 1);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // A body that is not valid JSON, for example an HTML error page, ends up here,
                    // and the parser's message is shown to the user.
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // Called for network failures and for HTTP error statuses. It only logs and closes the
            // dialog, so the user sees no message and no flag changes.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
            }
        }) {

            // Sends the API login and password from ApiConfig as request headers on every claim.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", ApiConfig.API_LOGIN);
                params.put("Password", ApiConfig.API_PASSWORD);
                return params;
            }

            // Volley calls this when it builds the form body, so the flag values are read from
            // prefs at send time. The map is sent form-encoded in the request body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username is encrypted and then passed through Encryptor.encode before being
                // sent.
                params.put("Username", Encryptor.encode(encryptor.encrypt(prefs.getUsername())));
                // Always sent as an empty string.
                params.put("Coin", "");
                // Holds the board suffix ("10"), not the game number stored under the
                // "GameCounter" preference, even though the form field has the same name.
                params.put("GameCounter", prefs.getString("GamesPlay"));
                // Game1 to Game20 carry each flag as a decimal string, normally "0" or "1", read
                // under the current suffix, so the server receives the whole board even for the
                // five-game claim.
                params.put("Game1", String.valueOf(prefs.getInt("CompleteGame1_" + prefs.getString("GamesPlay"))));
                params.put("Game2", String.valueOf(prefs.getInt("CompleteGame2_" + prefs.getString("GamesPlay"))));
                params.put("Game3", String.valueOf(prefs.getInt("CompleteGame3_" + prefs.getString("GamesPlay"))));
                params.put("Game4", String.valueOf(prefs.getInt("CompleteGame4_" + prefs.getString("GamesPlay"))));
                params.put("Game5", String.valueOf(prefs.getInt("CompleteGame5_" + prefs.getString("GamesPlay"))));
                params.put("Game6", String.valueOf(prefs.getInt("CompleteGame6_" + prefs.getString("GamesPlay"))));
                params.put("Game7", String.valueOf(prefs.getInt("CompleteGame7_" + prefs.getString("GamesPlay"))));
                params.put("Game8", String.valueOf(prefs.getInt("CompleteGame8_" + prefs.getString("GamesPlay"))));
                params.put("Game9", String.valueOf(prefs.getInt("CompleteGame9_" + prefs.getString("GamesPlay"))));
                params.put("Game10", String.valueOf(prefs.getInt("CompleteGame10_" + prefs.getString("GamesPlay"))));
                params.put("Game11", String.valueOf(prefs.getInt("CompleteGame11_" + prefs.getString("GamesPlay"))));
                params.put("Game12", String.valueOf(prefs.getInt("CompleteGame12_" + prefs.getString("GamesPlay"))));
                params.put("Game13", String.valueOf(prefs.getInt("CompleteGame13_" + prefs.getString("GamesPlay"))));
                params.put("Game14", String.valueOf(prefs.getInt("CompleteGame14_" + prefs.getString("GamesPlay"))));
                params.put("Game15", String.valueOf(prefs.getInt("CompleteGame15_" + prefs.getString("GamesPlay"))));
                params.put("Game16", String.valueOf(prefs.getInt("CompleteGame16_" + prefs.getString("GamesPlay"))));
                params.put("Game17", String.valueOf(prefs.getInt("CompleteGame17_" + prefs.getString("GamesPlay"))));
                params.put("Game18", String.valueOf(prefs.getInt("CompleteGame18_" + prefs.getString("GamesPlay"))));
                params.put("Game19", String.valueOf(prefs.getInt("CompleteGame19_" + prefs.getString("GamesPlay"))));
                params.put("Game20", String.valueOf(prefs.getInt("CompleteGame20_" + prefs.getString("GamesPlay"))));

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }


}
