/*
 * Shows the signed-in user's profile and lets them change their name and email. On creation it
 * adds three banner ads, fetches the profile with a POST keyed by the stored mobile number, and
 * fills seven fields from the reply. The Update button checks the name and email locally and only
 * then sends them with the encrypted username. Both requests send the same login and password
 * headers through the app-wide request queue, and their replies are read as JSON with a status and
 * a message. Any option item may show a preloaded interstitial, and the home item closes the
 * screen.
 */
package com.evvabex.mpaisaplus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Logs from this screen are tagged with RegisterActivity's simple name, so filter on that name
     * to see them.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private PrefManager prefs;
    private DatabaseHelper helper;
    private Encryptor encoder;

    /**
     * Never assigned in this class, so the null checks in the click handler skip showing it.
     */
    private InterstitialAd adBack;
    private InterstitialAd adInterstitial;

    private EditText mobileField;
    private EditText emailField;
    private EditText nameField;
    private EditText referCodeField;
    private EditText referMobileField;
    private EditText referNameField;
    /**
     * Filled from the profile reply; of the seven fields, only the name and email are ever sent
     * back to the server.
     */
    private EditText referrerCodeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new PrefManager(getApplicationContext());
        helper = new DatabaseHelper(getApplicationContext());
        encoder = new Encryptor();

        loadBanners();

        Button update = (Button) findViewById(R.id.Update);
        mobileField = (EditText) findViewById(R.id.Mobile);
        emailField = (EditText) findViewById(R.id.Email);
        nameField = (EditText) findViewById(R.id.Name);
        referCodeField = (EditText) findViewById(R.id.ReferCode);
        referMobileField = (EditText) findViewById(R.id.RMobile);
        referNameField = (EditText) findViewById(R.id.RName);
        referrerCodeField = (EditText) findViewById(R.id.RReferCode);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name shorter than five characters is refused before the email is looked at.
                // For example, "Ravi" (4) is refused and "Ravin" (5) passes.
                if (nameField.getText().toString().length() < 5) {
                    if (adBack != null && adBack.isLoaded()) {
                        adBack.show();
                    }
                    nameField.setError("Enter Name!");
                } else if (emailField.getText().toString().length() >= 0 && emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                    String email = emailField.getText().toString();
                    String name = nameField.getText().toString();
                    updateProfile(email, name);
                } else {
                    if (adBack != null && adBack.isLoaded()) {
                        adBack.show();
                    }
                    emailField.setError("Enter Valid Email!");
                }
            }
        });

        // Show Profile
        fetchProfile();

        // Load InterstitialAd
        adInterstitial = new InterstitialAd(this);
        // The unit id comes from preferences under "I2"; the ad is loaded once here and only shown
        // later from the options menu.
        adInterstitial.setAdUnitId(prefs.getString("I2"));
        AdRequest adRequest_interstitial = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest_interstitial);

        // Setting the Actionbar and displaying Home Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked on every option item, not just home, so any menu tap can bring up the ad before
        // the screen closes.
        if (adInterstitial.isLoaded()) {
            adInterstitial.show();
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The view is attached first and given its size before loadAd, because an AdView needs its
     * unit id and size set before any load.
     */
    private void addBannerAd(LinearLayout layout, String bannerId) {
        AdView adView = new AdView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        adView.setAdUnitId(bannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout.addView(adView, layoutParams);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest); }

    /**
     * Each of the three layout slots gets its own banner, with unit ids read from preferences
     * under "Login1", "Login2" and "Login3".
     */
    public void loadBanners() {
        LinearLayout banner0 = (LinearLayout) findViewById(R.id.banner0);
        addBannerAd(banner0, prefs.getString("Login1"));

        LinearLayout banner1 = (LinearLayout) findViewById(R.id.banner1);
        addBannerAd(banner1, prefs.getString("Login2"));

        LinearLayout banner2 = (LinearLayout) findViewById(R.id.banner2);
        addBannerAd(banner2, prefs.getString("Login3"));
    }
    
    /**
     * Posts the new email and name and reports the server's reply as a toast; the fields are not
     * refreshed afterwards.
     */
    private void updateProfile(final String email, final String name) {
        progressDialog.setMessage("Update in ...");

        // Indeterminate and cancelable by the user; both the success and error listeners dismiss
        // it.
        final ProgressDialog dialog = ProgressDialog.show(ProfileActivity.this, "Update Processing", "Please wait...", true, true);

        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.URL_UPDATE_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Signup Response: " + response);
                dialog.dismiss();
                try {
                    // On a success status and on any other status, the server message is shown the
                    // same way. If the body is not JSON with both keys, the raw body is shown
                    // instead.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    if (status.equals("succcess")) {
                        Toast.makeText(getApplicationContext(), message,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            response, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged, so the user sees the dialog close with
                // no message.
                Log.e(TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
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
                Map<String, String> params = new HashMap<String, String>();
                // The username from preferences is encrypted and then encoded. Volley calls this
                // when it builds the body, so the value is read at send time, not when the request
                // is created.
                params.put("Username", Encryptor.encode(encoder.encrypt(prefs.getUsername())));
                params.put("Email", email);
                params.put("Name", name);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Loads the profile for the mobile number stored in preferences and copies the first record of
     * the reply into the form.
     */
    private void fetchProfile() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.URL_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    if (status.equals("succcess")) {
                        JSONArray data = jObj.getJSONArray("data");
                        // Only the first record is used. An empty array makes getJSONObject throw,
                        // and that lands in the JSON error toast below.
                        JSONObject c = data.getJSONObject(0);

                        emailField.setText(c.getString("Email"));
                        mobileField.setText(c.getString("Mobile"));
                        nameField.setText(c.getString("Name"));

                        // The user's own code field is filled from the record's "Username", while
                        // the referrer's code comes from "Refcode".
                        referCodeField.setText(c.getString("Username"));
                        referMobileField.setText(c.getString("RMobile"));
                        referNameField.setText(c.getString("RName"));
                        referrerCodeField.setText(c.getString("Refcode"));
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
                // Posting params to profile url
                Map<String, String> params = new HashMap<String, String>();
                // The server finds the profile by mobile number, encrypted and encoded the same
                // way as the username in the update request.
                params.put("Mobile", Encryptor.encode(encoder.encrypt(prefs.getMobile())));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Profile");

    }

}
