/*
 * Downloads the list of redeemable products for the current user and shows each as a row with an
 * image, an id, an amount and three banner ads. The reply is split into three parallel lists
 * indexed alike, which the inner adapter reads by position. Tapping a row stores that product's id
 * and amount in preferences and opens the purchase screen. Two interstitials are loaded at start:
 * one is shown when the product reply arrives and the other when leaving through the home button.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class RedeemproductsActivity extends android.support.v7.app.AppCompatActivity {

    private static final String TAG = RedeemproductsActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private PrefManager prefs;
    private Encryptor encoder;

    /**
     * Filled together in fetchProducts, so index i in each of the three lists belongs to the same
     * product.
     */
    public ArrayList<String> productIds;
    public ArrayList<String> productImages;
    public ArrayList<String> productAmounts;
    private InterstitialAd adLevelExit;
    private InterstitialAd adLevelLoad;
    ListView productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_products);

        // Initialize
        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        encoder = new Encryptor();
        prefs = new PrefManager(getApplicationContext());
        productList = (ListView) findViewById(R.id.list);

        // Load Banners and InterstitialAds
        setupBanners();
        loadInterstitials();

        // Setting the Actionbar and displaying Home Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        fetchProducts();

    }

    /**
     * Handle the ActionBar option buttons
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The exit ad is tied to the home item only, but any option item closes the screen.
            if (adLevelExit.isLoaded()) {
                adLevelExit.show();
            }
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void setupBanners() {

    }

    /**
     * Load interstitials
     */

    public void loadInterstitials() {
        adLevelExit = new InterstitialAd(this);
        // The exit ad uses unit key "I1", and the ad shown after loading uses "I2".
        adLevelExit.setAdUnitId(prefs.getString("I1"));
        AdRequest adRequest_interstitial_level = new AdRequest.Builder().build();
        adLevelExit.loadAd(adRequest_interstitial_level);

        adLevelLoad = new InterstitialAd(this);
        adLevelLoad.setAdUnitId(prefs.getString("I2"));
        AdRequest adRequest_interstitial_load = new AdRequest.Builder().build();
        adLevelLoad.loadAd(adRequest_interstitial_load);
    }

    private void fetchProducts() {
        progressDialog.setMessage("Level in ...");

        // Neither indeterminate nor cancelable, so the user is held on this dialog until a
        // listener dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(RedeemproductsActivity.this, "Loading Products", "Please wait...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.URL_PRODUCTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // Shown after the dialog closes, before the reply is parsed, so the ad may cover
                // the list as it fills.
                if (adLevelLoad.isLoaded()) {
                    adLevelLoad.show();
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    if (status.equals("succcess")) {
                        JSONArray data = jObj.getJSONArray("data");
                        // New lists replace any earlier ones, and the adapter is built on these
                        // new lists.
                        productIds = new ArrayList<>();
                        productImages = new ArrayList<>();
                        productAmounts = new ArrayList<>();

                        // An empty "data" array gives an empty list. A record missing "id",
                        // "image" or "amount" throws before the adapter is set, so no rows are
                        // shown.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            productIds.add(c.getString("id"));
                            productImages.add(c.getString("image"));
                            productAmounts.add(c.getString("amount"));
                        }

                        // Arguments go in the order ids, amounts, images, which differs from the
                        // order the lists are declared in above.
                        ProductAdapter adapter = new ProductAdapter(getApplicationContext(), productIds, productAmounts, productImages);
                        productList.setAdapter(adapter);

                    } else {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The dialog is closed, but the failure is only logged; the list stays as it was.
                Log.e(TAG, "Signup Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", ApiConfig.API_LOGIN);
                params.put("Password", ApiConfig.API_PASSWORD);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting params to products url
                Map<String, String> params = new HashMap<String, String>();
                // The server picks the products by the username from preferences, encrypted then
                // encoded.
                params.put("Username", Encryptor.encode(encoder.encrypt(prefs.getUsername())));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_Level");
    }


    /**
     * Adapts the three parallel lists to list rows, one row per product id.
     */
    public class ProductAdapter extends BaseAdapter {

        ArrayList<String> ids;
        ArrayList<String> amounts;
        ArrayList<String> images;
        Context context;
        /**
         * Passed as the inflate parent, so new rows are not attached during inflation, and layout
         * params from the root of the row layout are not applied.
         */
        final ViewGroup rootGroup = null;

        ProductAdapter(Context ctx, ArrayList<String> _ids, ArrayList<String> _amounts, ArrayList<String> _images) {
            ids = _ids;
            amounts = _amounts;
            images = _images;
            context = ctx;
        }

        @Override
        public int getCount() {
            // The row count comes from the ids list alone, so the amounts and images lists must be
            // at least as long.
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the product id string at that position; the position itself serves as the
            // row id.
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows skip inflation, but every view in them is set again below, so nothing
            // stale carries over.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_products, rootGroup);
            }

            // Initialize
            TextView id = (TextView) convertView.findViewById(R.id.id);
            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);

            // Load Image
            Picasso.with(context)
                    .load(images.get(position))
                    .into(image);

            id.setText(ids.get(position));
            amount.setText(amounts.get(position));

            // Loading Banners
            AdView banner00 = (AdView) convertView.findViewById(R.id.banner0);
            AdRequest banner0Request = new AdRequest.Builder().build();
            banner00.loadAd(banner0Request);

            AdView banner01 = (AdView) convertView.findViewById(R.id.banner1);
            AdRequest banner1Request = new AdRequest.Builder().build();
            banner01.loadAd(banner1Request);

            AdView banner02 = (AdView) convertView.findViewById(R.id.banner2);
            AdRequest banner2Request = new AdRequest.Builder().build();
            banner02.loadAd(banner2Request);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the values back from the tapped row's own text views, which always
                    // show that row's current product.
                    TextView id = (TextView) view.findViewById(R.id.id);
                    TextView amount = (TextView) view.findViewById(R.id.amount);

                    // The product id and amount are stored under "P_Id" and "Amount" just before
                    // the purchase screen starts.
                    prefs.putString("P_Id", id.getText().toString());
                    prefs.putString("Amount", amount.getText().toString());
                    // Starts through the enclosing activity's startActivity, so the intent built
                    // on the application context runs from an activity.
                    startActivity(new Intent(getApplicationContext(), BuyRedeemProductActivity.class));
                }
            });

            return convertView;
        }
    }

}
