/*
 * Acts as the app's main screen after sign-in: a side drawer and a bottom bar launch the other
 * screens, and each launch may first show one of two full-screen ads. Three Volley POST requests
 * start from onCreate and run asynchronously. The config request copies server keys into
 * PrefManager, the profile request fills the drawer header and can raise an update dialog, and the
 * slider request fills the ListView through ImageListAdapter. The ad unit IDs are read from
 * PrefManager when onCreate runs, so a config response that arrives later only affects the next
 * time the activity is created.
 */
package com.evvabex.mpaisaplus;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Receives the ImageListAdapter built when the slider response succeeds; it must be assigned
     * before loadSlider runs, since the response callback sets its adapter.
     */
    ListView listView;
    /**
     * Shared store that the config and profile callbacks write into and that the ad setup, share
     * text and profile request read from.
     */
    private PrefManager prefs;
    private Encryptor encryptor;
    private AppCompatButton confirmButton;
    /**
     * Three parallel lists that are replaced together on each successful slider response, so index
     * i in each list describes the same slide.
     */
    public ArrayList<String> sliderIds, sliderLinks, sliderImages;
    /**
     * Filled from the first element of the profile response's data array and shown in the drawer
     * header.
     */
    private String email, mobile, username;
    private static final String logTag = "HomeActivity";
    private SliderAdapter sliderAdapter;
    /**
     * Both ads are created and loaded once in loadInterstitialAds; the drawer uses ad one for its
     * first group of items and ad two for the rest, and the bottom bar uses only ad one.
     */
    private InterstitialAd interstitialAdOne, interstitialAdTwo;
    NavigationView navigationView;
    /**
     * Bottom-bar handler; returning true marks the tapped item as selected, while the false return
     * for an unmatched id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            // The ad is shown only when isLoaded() returns true. The next screen is
                            // started right after show(), whether or not the ad was shown.
                            if (interstitialAdOne.isLoaded()) {
                                interstitialAdOne.show();
                            }
                            // Starts another HomeActivity on top of this one without intent flags,
                            // so onCreate and all three network requests run again in the new
                            // instance.
                            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                            return true;
                        case R.id.navigation_products:
                            if (interstitialAdOne.isLoaded()) {
                                interstitialAdOne.show();
                            }
                            startActivity(new Intent(getApplicationContext(), ProductsActivity.class));
                            return true;
                        case R.id.navigation_daily_update:
                            if (interstitialAdOne.isLoaded()) {
                                interstitialAdOne.show();
                            }
                            startActivity(new Intent(getApplicationContext(), NewsActivity.class));
                            return true;
                    }
                    return false;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.list);
        setSupportActionBar(toolbar);
        // prefs and encryptor must exist before loadConfig and loadProfile queue their requests,
        // because the response callbacks and the profile request's getParams use them.
        prefs = new PrefManager(getApplicationContext());
        encryptor = new Encryptor();
        // The field is set here because the profile callback later reads the header view from it.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // loadConfig and loadProfile only queue requests and return at once; their callbacks run
        // later, after onCreate has finished.
        loadConfig();
       loadProfile();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        // The share and rating views in the layout call the same helpers that the drawer's share
        // item uses.
        findViewById(R.id.ShareApp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareApp();
            }
        });
        findViewById(R.id.Rating).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateApp();
            }
        });
        // loadSlider only needs listView, which is assigned above, so it can be queued at any
        // point after that.
        loadSlider();
        // Reads I1 and I2 from prefs as they stand now, which on a first launch is before any
        // config response has been saved.
        loadInterstitialAds();
    }

    private void rateApp() {
        // The market scheme opens the store app's page for this installed package name, so the
        // link follows whatever package the build uses.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback when no installed app handles the market URI; without this catch,
            // startActivity would throw and end the activity.
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each ad gets its own AdRequest and loads in the background; loading is requested only here,
     * so after an ad has been shown this activity does not ask for another.
     */
    public void loadInterstitialAds() {
        interstitialAdOne = new InterstitialAd(this);
        interstitialAdOne.setAdUnitId(prefs.getValue("I1"));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdOne.loadAd(adRequest);
        interstitialAdTwo = new InterstitialAd(this);
        interstitialAdTwo.setAdUnitId(prefs.getValue("I2"));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAdTwo.loadAd(adRequest2);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each branch shows the ad before startActivity, so the new screen or browser opens while
        // the ad is displayed.
        if (id == R.id.nav_wallet) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), WalletActivity.class));
        } else if (id == R.id.nav_recharge_wallet) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wallet-recharge.example/Payment"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_website) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://earning-site.example/work.php"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_advertise) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), AdsActivity.class));
        } else if (id == R.id.nav_game) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), WalletGamesActivity.class));
        } else if (id == R.id.nav_game_quick) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), GamesActivity.class));
        } else if (id == R.id.nav_refer_game) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), ReferGamesActivity.class));
        } else if (id == R.id.nav_website_profile) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
        } else if (id == R.id.nav_payment_request) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), PaymentsActivity.class));
        }else if (id == R.id.nav_notification) {
            if (interstitialAdOne.isLoaded()) {
                interstitialAdOne.show();
            }
            startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
        }  else if (id == R.id.nav_payment_myrequest) {
            // From here onward the branches use the second interstitial, so the two drawer groups
            // draw from separately loaded ads.
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), MyRequestActivity.class));
        } else if (id == R.id.nav_changepassword) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
        } else if (id == R.id.nav_mynetwork) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), LevelActivity.class));
        } else if (id == R.id.nav_share) {
            // Sharing shows no ad and opens the system share target directly.
            shareApp();
        } else if (id == R.id.nav_send) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), SendQueryActivity.class));
        } else if (id == R.id.nav_products) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), ProductsActivity.class));
        } else if (id == R.id.nav_contact) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), ContactActivity.class));
        }else if (id == R.id.nav_redeemproducts) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), RedeemproductsActivity.class));
        }else if (id == R.id.nav_daily_update) {
            if (interstitialAdTwo.isLoaded()) {
                interstitialAdTwo.show();
            }
            startActivity(new Intent(getApplicationContext(), NewsActivity.class));
        }
        // The drawer closes for every tapped item, including ids that match no branch, and true is
        // returned so the item shows as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends a fixed plain-text promotion through ACTION_SEND, with the user's refer code and
     * mobile number read from prefs at the moment of the call.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is one concatenated literal; only the prefs.getReferCode() and
        // prefs.getMobile() parts change between users or calls.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\ud83c\uddf3\ud83c\uddea\n" +
                        "  \ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\ud83d\udcb5\n" +
                        " \ud83d\udca5\u0927\u092e\u093e\u0915\u093e\ud83d\udca5 \u0938\u0941\u092a\u0930 \u0921\u0941\u092a\u0930 \u0927\u092e\u093e\u0915\u093e \u092a\u0939\u0932\u0940 \u092c\u093e\u0930 \u0915\u093f\u0938\u0940 \u090f\u092a\u094d\u092a \u092e\u0947\u0902 6000\u20b9 \u092e\u0939\u0940\u0928\u093e \u0938\u0947\u0932\u094d\u092b \u0907\u0928\u0915\u092e \u0930\u094b\u091c\u093e\u0928\u093e 200\u20b9\n" +
                        "  \ud83c\udf3e \u092d\u093e\u0930\u0924 \u0915\u0940 No 1 \u090f\u092a\u094d\u092a \u092e\u0947\u0902 \u092a\u093e\u0930\u094d\u091f \u091f\u093e\u0907\u092e \u0915\u093e\u092e \u0915\u0930\u0915\u0947 \u0918\u0930 \u092c\u0948\u0920\u0947 \u092c\u0928\u0947 \u0932\u0916\u092a\u0924\u093f \u092c\u093f\u0928\u093e \u0907\u0928\u094d\u0935\u0947\u0938\u094d\u091f\u092e\u0947\u0902\u091f \u0915\u0947\n" +
                        "\ud83c\udf3eCASHORBIT (APP) \u092d\u093e\u0930\u0924 \u092e\u0947\u0902 \u0918\u0930 \u0918\u0930 \u0915\u0940 \u092a\u0939\u0932\u0940 \u092a\u0938\u0902\u0926\ud83c\udf3e\n" +
                        "\ud83c\udf3e 100%\u0932\u0940\u0917\u0932 NO1 PLAN 1 \u092e\u0939\u0940\u0928\u0947 \u092e\u0947\u0902 \u0915\u092e\u093e\u092f\u0947 \u0932\u093e\u0916\u094b\u0902\u0964\ud83c\udf3e\n" +
                        "\u2666No Risk No investment\n" +
                        "\ud83c\udfc3\u200d\u2642\ud83c\udfc3\u200d\u2642Top Leader \u092c\u0928\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u092d\u0940 \u091c\u094d\u0935\u093e\u0907\u0928 \u0915\u0930\u0947\u0902\u0964 \ud83c\udfc3\u200d\u2642:\n" +
                        "\ud83d\ude46\u200d\u2642\u0915\u0932 \u0926\u0947\u0930 \u0939\u094b \u091c\u093e\u092f\u0947\u0917\u0940 \u091c\u094b \u0938\u094b\u091a\u0924\u0947 \u0925\u0947 \u0906\u091c \u092a\u091b\u0924\u093e \u0930\u0939\u0947 \u0939\u0948 \u0906\u092a \u092e\u0924 \u0938\u094b\u091a\u094b\u0964\n" +
                        "\u200b\u2666 \u0938\u092c\u0938\u0947 \u091c\u094d\u092f\u093e\u0926\u093e \u0906\u0947\u0948\u0930 \u0938\u092c\u0938\u0947  \u0905\u091a\u094d\u091b\u0940 Income \u0926\u0947\u0928\u0947 \u0935\u093e\u0932\u093e Free Earning App... \n" +
                        "24 \u0918\u0902\u091f\u0947 \u092e\u0947\u0902 \u0938\u093f\u0930\u094d\u092b 1 \u0918\u0902\u091f\u0947 \u0915\u093e\u092e \u0915\u0930\u0947 \u0914\u0930 \u0907\u0928\u0915\u092e \u0932\u093e\u0916\u094b \u092e\u0947\u0902 \u0939\u0930 \u092e\u0939\u0940\u0928\u0947 \u092c\u0948\u0902\u0915 \u0914\u0930 PAYTM \u092e\u0947\u0902\n" +
                        "\ud83d\udc47 Fill your details \ud83d\udc47\n" +
                        "\u26661~\u200bName\u200b\n" +
                        "\u26662~Mobile no\n" +
                        "\u26663~\u200bPassword\u200b\n" +
                        "\u26664~ E-mail\u200b\n" +
                        "\u26665~ \u200bGender\u200b\n" +
                        "\u26666~ \u200bRefer Code\n" + "\n" +
                        "Refer \ud83c\udd94: " + prefs.getReferCode() + "\n" +
                        "WhatsApp~ " + prefs.getMobile() + "\n"
                        + "Top Leader~  \n" +
                        "\u200b\n" +
                        "\u2666\u200b \u0938\u093f\u0930\u094d\u092b 10 \u0932\u094b\u0917\u094b\u0902 \u0915\u094b Refer \u0915\u0930\u0915\u0947 \u091f\u0940\u092e \u092c\u0928\u093e\u0913 \u0913\u0930 \u0932\u093e\u0916\u094b \u0930\u0941\u092a\u092f\u093e  Income \u0939\u0940 Income...\n" +
                        "\ud83d\udd386 LEVEL INCOME PLAN \ud83d\udd38\n" +
                        "\ud83d\udc47Only 10 joining Example\ud83d\udc47\n" +
                        "\u2666You can unlimited join\n" +
                        " 1,2,3,4,5,6,7&8 \u090f\u092a\u094d\u092a \u0935\u0930\u094d\u0915(1 \u0938\u0947 20 Game) \u0915\u0947 \u092c\u093e\u0926 THIS MONTH \u0935\u0949\u0932\u0947\u091f \u092e\u0947\u0902 \u091c\u093e\u092f\u0917\u0940 \u0930\u093f\u0921\u0940\u092e \u092a\u0930 \u092e\u0902\u0925 15 to 20 \u0924\u093e\u0930\u0940\u0916 \u0915\u094b\n" +
                        "\ud83c\udf3eCASHORBIT LEVEL PLAN\n" +
                        "\n" +
                        "CASHORBIT \u0938\u093f\u0930\u094d\u092b 4 \u0918\u0902\u091f\u0947 \u092e\u0947\u0902 8\u090f\u092a\u094d\u092a \u0935\u0930\u094d\u0915 \u0938\u0947 200\u20b9 \n" +
                        "\u091f\u094b\u091f\u0932 \u0938\u0947\u0932\u094d\u092b \u0907\u0928\u0915\u092e \ud83d\udd74200\u20b9\n" +
                        "\u091f\u0940\u092e \u0907\u0928\u0915\u092e\ud83d\udc6c \u0917\u0947\u092e \u0913\u0930 \u0935\u0947\u092c \u0938\u0947\n" +
                        "\n" +
                        " 20\u20b9\u00d7      10  =      200\n" +
                        " 10\u20b9\u00d7      100 =     1000\n" +
                        " 04\u20b9\u00d7     1000=     4000\n" +
                        " 02\u20b9\u00d7    10000= 20000\n" +
                        " 02\u20b9\u00d7   100000=200000\n" +
                        " 02\u20b9\u00d7 1000000= 2000000\n" +
                        "Totel PAR,DAY 2724400\u20b9\n" +
                        "\n" +
                        "\u0928\u094b\u091f\u0903 \u0938\u094d\u092a\u093f\u0928 \u0917\u0947\u092e \u0907\u0928\u0915\u092e \u0913\u0930 \u0921\u093e\u0909\u0928 \u0932\u093e\u0907\u0928 \u0915\u0947 \u0938\u094d\u092a\u093f\u0928 \u0917\u0947\u092e \u0916\u0947\u0932\u0928\u0947 \n" +
                        "\u0938\u0947 \u092f\u0939 \u0907\u0928\u0915\u092e \u0939\u094b\u0917\u0940\n" +
                        "\n" +
                        "\ud83c\udf3e\u092f\u0947 \u092a\u0948\u0938\u0947 6\u0932\u0947\u0935\u0932 \u0924\u0915 \u092e\u093f\u0932\u0924\u0947 \u0939\u0948 \u092e\u0924\u0932\u092c \u0915\u093f \u0906\u092a\u0915\u0947 \u0928\u093f\u091a\u0947 6 \u0932\u0947\u0935\u0932 \u0924\u0915 \u091c\u093f\u0924\u0928\u0947 \u091c\u094d\u092f\u093e\u0926\u093e \u0932\u094b\u0917 \u0909\u0924\u0928\u0940 \u091c\u094d\u092f\u093e\u0926\u093e \u0907\u0928\u0915\u092e\u0964 \ud83c\udf3e\n" +
                        " \ud83c\udf3e\u0926\u094b\u0938\u094d\u0924\u094b\u0902 CASHORBIT \u090f\u0915 \u092c\u0939\u0941\u0924 \u0939\u0940 Trusted App \u0939\u0948 \u0914\u0930 \u092f\u0947 1\u0938\u093e\u0932 \u0938\u0947 \u092e\u093e\u0930\u094d\u0915\u093f\u091f \u092e\u0947\u0902 \u0915\u093e\u092e \u0915\u0930 \u0930\u0939\u093e \u0939\u0948 \u0914\u0930 Payment \u0926\u0947 \u0930\u0939\u093e \u0939\u0948 \u0932\u0917\u093e\u0924\u093e\u0930\ud83c\udf3e \u2714\n" +
                        " APPJoin \u0915\u0930\u0924\u0947 \u0939\u0940 \u20b9 50\u0930\u0941\u092a\u092f\u0947 \u092e\u093f\u0932\u0924\u0947 \u0939\u0948\u0902\n" +
                        "\n" +
                        " \u200b \u2666Payment redeem\u2666 \n" +
                        "\u200b1\u20e3 Bank Transfer\u200b\n" +
                        "\u200b2\u20e3 Paytm \n" +
                        "\u2666 \u200b\u20b950Sinup Bonus\u200b\n" +
                        "\u2666 Redeem\u2666\n" +
                        "1nd,1000\u20b9 2nd2000\u20b9 3rd5000\u20b9 4 th10000\n" +
                        "2nd Redeem \u0938\u0947 \u0916\u0930\u0940\u0926\u093e\u0930\u0940 \u091c\u0930\u0942\u0930\u0940 \u0939\u0948\ud83d\udc47\ud83d\udc47 App Link \ud83d\udc47\ud83d\udc47\n" +
                        "https://play.google.com/store/apps/details?id=com.evvabex.mpaisaplus\n" +
                        "\ud83c\udf3e CASHORBIT \u092e\u0947 \u0915\u093e\u092e \u0915\u0930\u094b \u0907\u0924\u0928\u093e \u0915\u092e\u093e\u0913\u0917\u0947 \u0915\u0940 \u0917\u093f\u0928 \u0928\u0939\u0940 \u092a\u093e\u0913\u0917\u0947 \ud83d\ude31\n" +
                        "\ud83c\udfc3\u200d\u2642\ud83c\udfc3\u200d\u2642Top \u0932\u0940\u0921\u0930 \u092c\u0928\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u092d\u0940 \u091c\u094d\u0935\u093e\u0907\u0928 \u0915\u0930\u0947\u0902\u0964 \ud83c\udfc3\u200d\u2642:\n" +
                        "\n" +
                        "\ud83d\ude4fThanks for joining and support\ud83d\ude4f"
        );
        // The text/plain type limits the receivers to apps that accept plain text; the intent is
        // started directly, with no chooser wrapped around it.
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Loading Slider
     */
    private void loadSlider() {
        // Posts Location=slider and, on a response whose status matches the literal below,
        // rebuilds the slide lists and gives a new adapter to the ListView.
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.URL_SLIDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // Only a status exactly equal to this literal counts as success; any other
                    // value shows the server's message in a toast.
                    if (status.equals("succcess")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // New lists replace the old ones instead of clearing them, so adapters
                        // built from an earlier response keep their own lists.
                        sliderIds = new ArrayList<String>();
                        sliderImages = new ArrayList<String>();
                        sliderLinks = new ArrayList<String>();
                        // If any slide lacks id, image_url or link, getString throws, the loop
                        // stops and no adapter is set; the lists keep the slides added before the
                        // failing one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject slide = jsonArray.getJSONObject(i);
                            sliderIds.add(slide.getString("id"));
                            sliderImages.add(slide.getString("image_url"));
                            sliderLinks.add(slide.getString("link"));
                        }
                        // Both adapters share the same three list objects; only the
                        // ImageListAdapter is attached to a view here.
                        sliderAdapter = new SliderAdapter(getApplicationContext(), sliderIds, sliderLinks, sliderImages);
                        ImageListAdapter adapter = new ImageListAdapter(getApplicationContext(), sliderIds, sliderLinks, sliderImages);
                        listView.setAdapter(adapter);
                    } else {
                        // A response that parses but is not a success leaves the list's current
                        // adapter in place.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks status or message, ends here; that
                    // covers both parse failures and missing keys.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, so the list stays empty with no message
                // to the user.
                Log.e(logTag, "Signup Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login", ApiConfig.API_LOGIN);
                headers.put("Password", ApiConfig.API_PASSWORD);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Location", "slider");
                return params;
            }
        };
        // The tag given here lets the request be found in AppController's queue, for example to
        // cancel it.
        AppController.getInstance().addToRequestQueue(request, "req_Level");
    }

    /**
     * Loading Profile
     */
    private void loadProfile() {
        // Posts the user's encrypted mobile number and, from the response, saves support contact
        // values, checks the server's version name and fills the drawer header.
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.URL_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // status, message and VERSION_NAME are read before anything is saved, so a
                    // response missing one of them saves nothing and goes to the catch block.
                    String appVersion = obj.getString("VERSION_NAME");
                    // These five values are saved even when status is not a success, because the
                    // status check comes after them.
                    prefs.saveValue("Plan_Support", obj.getString("Plan_Support"));
                    prefs.saveValue("Technical_Support", obj.getString("Technical_Support"));
                    prefs.saveValue("Account_Support", obj.getString("Account_Support"));
                    prefs.saveValue("Developer_Support", obj.getString("Developer_Support"));
                    prefs.saveValue("MD_Support", obj.getString("MD_Support"));
                    // Ask for an update when the server reports another version
                    if (!"10.9.4".equals(appVersion)) {
                        // The dialog depends only on the version field, so it can appear together
                        // with the failure toast below.
                        showUpdateDialog();
                    }
                    if (status.equals("succcess")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Only the first element is used; an empty data array throws JSONException
                        // here and shows the JSON error toast.
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        email = jsonObj.getString("Email");
                        mobile = jsonObj.getString("Mobile");
                        username = jsonObj.getString("Username");
                        // Header view 0 is the drawer's header layout, which holds the three text
                        // views for the user's details.
                        View headerView = navigationView.getHeaderView(0);
                        TextView mobileText = (TextView) headerView.findViewById(R.id.Mobile);
                        TextView emailText = (TextView) headerView.findViewById(R.id.Email);
                        TextView usernameText = (TextView) headerView.findViewById(R.id.Username);
                        mobileText.setText(mobile);
                        emailText.setText(email);
                        usernameText.setText(username);
                    } else {
                        // Uses the activity as context, unlike the slider callback, which uses the
                        // application context.
                        Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivity.this,
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Signup Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login", ApiConfig.API_LOGIN);
                headers.put("Password", ApiConfig.API_PASSWORD);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The mobile number from prefs is encrypted and then passed through
                // Encryptor.encode before being sent; getParams runs when Volley sends the
                // request, so encryptor must already be set.
                params.put("Mobile", Encryptor.encode(encryptor.encrypt(prefs.getMobile())));
                return params;
            }
        };
        // The profile and config requests share this tag, so cancelling by tag would affect both.
        AppController.getInstance().addToRequestQueue(request, "Profile");
    }

    /**
     * Builds a dialog from the new_version layout whose confirm button closes it and opens the
     * app's store page.
     */
    private void showUpdateDialog() {
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.new_version, null);
        // The button field is reassigned on each call, so it always points at the most recently
        // built dialog's button.
        confirmButton = (AppCompatButton) alertLayout.findViewById(R.id.buttonConfirm);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        // dialog is final so that the click listener below can dismiss it.
        final AlertDialog dialog = alert.create();
        dialog.show();
        // Only the confirm button is wired up; the dialog keeps AlertDialog's default cancelable
        // behavior, so back or an outside tap also closes it without opening the store.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the store's web URL with ACTION_VIEW, and the system picks the app that
                // handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvabex.mpaisaplus"));
                startActivity(intent);
            }
        });

    }

    /**
     * Loading Config
     */
    private void loadConfig() {
        // Posts with an empty body and copies a long list of string keys from the response into
        // prefs, where other screens and the ad setup read them.
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.URL_CONFIG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // status and message are read but not checked; a missing one still throws and
                    // skips every save below.
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // Saves run in order, and a missing key throws at that point, so keys listed
                    // before it stay saved and those after it keep their old values. For example,
                    // a response lacking Game2_5 saves Login1 through Game2_4 and leaves Game2_5
                    // through I10 unchanged.
                    prefs.saveValue("Login1", obj.getString("Login1"));
                    prefs.saveValue("Login2", obj.getString("Login2"));
                    prefs.saveValue("Login3", obj.getString("Login3"));
                    prefs.saveValue("Reg1", obj.getString("Reg1"));
                    prefs.saveValue("Reg2", obj.getString("Reg2"));
                    prefs.saveValue("Reg3", obj.getString("Reg3"));
                    prefs.saveValue("Game1_1", obj.getString("Game1_1"));
                    prefs.saveValue("Game1_2", obj.getString("Game1_2"));
                    prefs.saveValue("Game1_3", obj.getString("Game1_3"));
                    prefs.saveValue("Game1_4", obj.getString("Game1_4"));
                    prefs.saveValue("Game1_5", obj.getString("Game1_5"));
                    prefs.saveValue("Game1_6", obj.getString("Game1_6"));
                    prefs.saveValue("Game1_7", obj.getString("Game1_7"));
                    prefs.saveValue("Game1_8", obj.getString("Game1_8"));
                    prefs.saveValue("Game1_9", obj.getString("Game1_9"));
                    prefs.saveValue("Game1_10", obj.getString("Game1_10"));
                    prefs.saveValue("Game1_11", obj.getString("Game1_11"));
                    prefs.saveValue("Game1_12", obj.getString("Game1_12"));
                    prefs.saveValue("Game1_13", obj.getString("Game1_13"));
                    prefs.saveValue("Game1_14", obj.getString("Game1_14"));
                    prefs.saveValue("Game1_15", obj.getString("Game1_15"));
                    prefs.saveValue("Game1_16", obj.getString("Game1_16"));
                    prefs.saveValue("Game1_17", obj.getString("Game1_17"));
                    prefs.saveValue("Game1_18", obj.getString("Game1_18"));
                    prefs.saveValue("Game1_19", obj.getString("Game1_19"));
                    prefs.saveValue("Game1_20", obj.getString("Game1_20"));
                    prefs.saveValue("Game2_1", obj.getString("Game2_1"));
                    prefs.saveValue("Game2_2", obj.getString("Game2_2"));
                    prefs.saveValue("Game2_3", obj.getString("Game2_3"));
                    prefs.saveValue("Game2_4", obj.getString("Game2_4"));
                    prefs.saveValue("Game2_5", obj.getString("Game2_5"));
                    prefs.saveValue("Game2_6", obj.getString("Game2_6"));
                    prefs.saveValue("Game2_7", obj.getString("Game2_7"));
                    prefs.saveValue("Game2_8", obj.getString("Game2_8"));
                    prefs.saveValue("Game2_9", obj.getString("Game2_9"));
                    prefs.saveValue("Game2_10", obj.getString("Game2_10"));
                    prefs.saveValue("Game2_11", obj.getString("Game2_11"));
                    prefs.saveValue("Game2_12", obj.getString("Game2_12"));
                    prefs.saveValue("Game2_13", obj.getString("Game2_13"));
                    prefs.saveValue("Game2_14", obj.getString("Game2_14"));
                    prefs.saveValue("Game2_15", obj.getString("Game2_15"));
                    prefs.saveValue("Game2_16", obj.getString("Game2_16"));
                    prefs.saveValue("Game2_17", obj.getString("Game2_17"));
                    prefs.saveValue("Game2_18", obj.getString("Game2_18"));
                    prefs.saveValue("Game2_19", obj.getString("Game2_19"));
                    prefs.saveValue("Game2_20", obj.getString("Game2_20"));
                    // I1 and I2 are the ad unit IDs that loadInterstitialAds reads; I3 to I10 are
                    // only stored by this activity.
                    prefs.saveValue("I1", obj.getString("I1"));
                    prefs.saveValue("I2", obj.getString("I2"));
                    prefs.saveValue("I3", obj.getString("I3"));
                    prefs.saveValue("I4", obj.getString("I4"));
                    prefs.saveValue("I5", obj.getString("I5"));
                    prefs.saveValue("I6", obj.getString("I6"));
                    prefs.saveValue("I7", obj.getString("I7"));
                    prefs.saveValue("I8", obj.getString("I8"));
                    prefs.saveValue("I9", obj.getString("I9"));
                    prefs.saveValue("I10", obj.getString("I10"));
                } catch (JSONException e) {
                    // Parse failures are printed and shown to no one, so stale config values stay
                    // in prefs.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Signup Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login", ApiConfig.API_LOGIN);
                headers.put("Password", ApiConfig.API_PASSWORD);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // An empty map means the POST carries no form fields; the headers alone go with
                // the request.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Shares the Profile tag with loadProfile.
        AppController.getInstance().addToRequestQueue(request, "Profile");
    }

    /**
     * RecyclerView adapter over the same three parallel slide lists; each row shows the slide id
     * and image, and tapping the image toasts the text in the amount view.
     */
    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
        ArrayList<String> ids, links, imageUrls;
        Context context;

        public SliderAdapter(Context context, ArrayList<String> ids, ArrayList<String> links, ArrayList<String> imageUrls) {
            this.ids = ids;
            this.links = links;
            this.imageUrls = imageUrls;
            this.context = context;
        }

        @Override
        public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding the view twice; RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_slider, parent, false);
            return new SliderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SliderViewHolder holder, final int position) {
            // Both text views receive the id, so the tap toast below shows the slide id.
            holder.idText.setText(ids.get(position));
            holder.amountText.setText(ids.get(position));
            // Picasso loads the image asynchronously; a rebound holder starts a new load into the
            // same ImageView.
            Picasso.with(context).load(imageUrls.get(position)).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text from the holder at tap time, so after rebinding it shows the
                    // current row's value rather than the one from when the listener was set.
                    Toast.makeText(HomeActivity.this, holder.amountText.getText().toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from ids alone, so the three lists must have equal length or the
            // other get calls go out of range.
            return ids.size();
        }

        /**
         * Holds the row's views so they are looked up once per created holder instead of on every
         * bind.
         */
        public class SliderViewHolder extends RecyclerView.ViewHolder {
            public TextView idText, amountText;
            public ImageView imageView;
            public AdView adView;
            public AdRequest adRequest;

            public SliderViewHolder(final View view) {
                super(view);
                idText = (TextView) view.findViewById(R.id.id);
                amountText = (TextView) view.findViewById(R.id.amount);
                imageView = (ImageView) view.findViewById(R.id.image);
                // ViewHolder has no findViewById, so this call resolves to the enclosing activity
                // and finds banner0 in the activity's layout, not in the row.
                adView = (AdView) findViewById(R.id.banner0);
                adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);

            }
        }
    }
    /**
     * ListView adapter over the parallel slide lists; each row shows id, link text and image, and
     * a tap opens the row's link in a browser.
     */
    public class ImageListAdapter extends BaseAdapter {
        ArrayList<String> ids, links, imageUrls;
        Context context;
        /**
         * Passing a null parent to inflate creates a detached view whose root layout params are
         * not applied from any parent.
         */
        final ViewGroup emptyParent = null;

        ImageListAdapter(Context context, ArrayList<String> ids, ArrayList<String> links, ArrayList<String> imageUrls) {
            this.ids = ids;
            this.links = links;
            this.imageUrls = imageUrls;
            this.context = context;
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the slide id string and getItemId the position, so ids are stable
            // only while the list order does not change.
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView passes back a row it scrolled off screen as convertView; a new row is
            // inflated only when none is offered.
            if(convertView==null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_slider, emptyParent);
            }
            TextView idText = (TextView) convertView.findViewById(R.id.id);
            TextView amountText = (TextView) convertView.findViewById(R.id.amount);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            // A recycled row gets a new Picasso request for the current position's image into the
            // same ImageView.
            Picasso.with(context).load(imageUrls.get(position)).into(imageView);

            idText.setText(ids.get(position));
            // The amount view shows the link, and the click listener reads it back from there; for
            // example, row 2 displays links.get(2), and tapping it parses that text as the URI.
            amountText.setText(links.get(position));
            // The listener is set again on every getView, and it reads the view's text only when
            // tapped, so a recycled row always opens its current link.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The views are looked up from the tapped view v, which is the row itself, so
                    // the lookup matches the row that was tapped.
                    TextView idText = (TextView) v.findViewById(R.id.id);
                    TextView amountText = (TextView) v.findViewById(R.id.amount);
                    // The amount view holds the slide's link
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(amountText.getText().toString()));
                    // An empty or unsupported link that no installed app can open raises
                    // ActivityNotFoundException, which is turned into a toast here.
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(HomeActivity.this, " unable to open link", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return convertView;
        }
    }
}
