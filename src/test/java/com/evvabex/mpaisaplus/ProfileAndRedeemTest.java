/*
 * Robolectric tests for ProfileActivity and RedeemproductsActivity against the shared local API
 * server that Api.start runs. A filled Email field is the sign that the profile answer has been
 * applied. A profile update is checked by loading a second activity, which must show what the
 * server stored. Server data that a test changes is restored in finally.
 */
package com.evvabex.mpaisaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndRedeemTest {
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        Api.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static ProfileActivity loadProfile() throws Exception {
        // setupActivity sends the profile request. An empty Email field means the answer has not
        // been applied yet, so the test waits until it is filled.
        final ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        Api.waitFor(() -> !text(profile, R.id.Email).isEmpty());
        return profile;
    }

    @Test
    public void profileFieldsFillFromTheServer() throws Exception {
        ProfileActivity profile = loadProfile();
        assertEquals("9876543210", text(profile, R.id.Mobile));
        assertEquals("rahul@mail.example", text(profile, R.id.Email));
        assertEquals("Rahul Sharma", text(profile, R.id.Name));
        assertEquals("rahul123", text(profile, R.id.ReferCode));
        assertEquals("9123456780", text(profile, R.id.RMobile));
        assertEquals("Amit Verma", text(profile, R.id.RName));
        assertEquals("amit4567", text(profile, R.id.RReferCode));
    }

    @Test
    public void updateRejectsAShortNameOrABadEmailWithoutPosting() throws Exception {
        ProfileActivity profile = loadProfile();
        EditText name = (EditText) profile.findViewById(R.id.Name);
        EditText email = (EditText) profile.findViewById(R.id.Email);
        // A four-letter name is rejected, and with a valid name an email with no dot after the @
        // is rejected. No dialog opened, which the test takes to mean nothing was posted.
        name.setText("Ravi");
        profile.findViewById(R.id.Update).performClick();
        assertEquals("Enter Name!", name.getError().toString());
        name.setText("Ravi Kumar");
        email.setText("ravi@mail");
        profile.findViewById(R.id.Update).performClick();
        assertEquals("Enter Valid Email!", email.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updatePostsNameAndEmailAndTheServerKeepsThem() throws Exception {
        Properties data = Api.server.data;
        try {
            ProfileActivity profile = loadProfile();
            ((EditText) profile.findViewById(R.id.Name)).setText("Rahul Kumar");
            ((EditText) profile.findViewById(R.id.Email)).setText("rahul.kumar@mail.example");
            profile.findViewById(R.id.Update).performClick();
            // The wait ends only when the latest toast is the success message, so an earlier toast
            // does not end it.
            Api.waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

            // A new activity fetches the profile again, so the check proves the server kept the
            // update and not just the edited fields.
            ProfileActivity fresh = loadProfile();
            assertEquals("Rahul Kumar", text(fresh, R.id.Name));
            assertEquals("rahul.kumar@mail.example", text(fresh, R.id.Email));
        } finally {
            // These restore the server's stored name and email for the default user, which the
            // update changed.
            data.setProperty("user.rahul123.name", "Rahul Sharma");
            data.setProperty("user.rahul123.email", "rahul@mail.example");
        }
    }

    @Test
    public void profileAndProductsOfAnUnknownUserToastTheServersMessage() throws Exception {
        prefs.putString("Mobile", "9000000000");
        // Both Mobile and Username are replaced, so the profile and the products requests each
        // name a user the server does not know.
        prefs.putString("Username", "nobody");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        Api.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(profile, R.id.Email));
        // The toast is reset so the second wait cannot pass on the profile screen's toast.
        ShadowToast.reset();

        RedeemproductsActivity products = Robolectric.setupActivity(RedeemproductsActivity.class);
        Api.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) products.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void productListLoadsWithItsImagesAndATapOpensBuying() throws Exception {
        final RedeemproductsActivity products = Robolectric.setupActivity(RedeemproductsActivity.class);
        // The progress dialog is captured before the answer arrives; once the list is set, it must
        // be closed.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        final ListView list = (ListView) products.findViewById(R.id.list);
        Api.waitFor(() -> list.getAdapter() != null);
        assertFalse(progress.isShowing());
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.id)).getText().toString());
        assertEquals("250", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        final ImageView image = (ImageView) row.findViewById(R.id.image);
        // Row images load off the main thread, so this waits up to 50 rounds of 200 ms looper time
        // plus 50 ms real time for a drawable.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertNotNull(image.getDrawable());

        // Tapping a row saves its P_Id and Amount in prefs, then starts BuyRedeemProductActivity.
        row.performClick();
        assertEquals("2", prefs.getString("P_Id"));
        assertEquals("250", prefs.getString("Amount"));
        assertEquals(BuyRedeemProductActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
