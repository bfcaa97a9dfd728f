/*
 * Robolectric tests that start HomeActivity from the launcher intent against the local API server
 * from Api.start, which also stores the signed-in user in PrefManager. Some tests check views
 * right after launch. Others use launchAndLoad or Api.waitFor to run the main looper until
 * Volley's config, profile and slider answers have been applied. The server is held in a static
 * field and shared by every test, so a test that edits Api.server.data puts the value back in a
 * finally block. Otherwise later tests would get altered answers.
 */
package com.evvabex.mpaisaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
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
public class HomeActivityTest {
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        // Api.start starts the server only on its first call, but it writes Mobile, Username and
        // ReferCode on every call, so each test begins with the default user.
        Api.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    private HomeActivity launch() {
        // The activity is built from the package's real launch intent, so the test fails if the
        // manifest's launcher entry stops pointing at HomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvabex.mpaisaplus");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its requests are already
        // sent when launch returns.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Starts from the launcher entry and waits until config, profile and slider have answered. */
    private HomeActivity launchAndLoad() throws Exception {
        final HomeActivity home = launch();
        // The three answers can arrive in any order, so all three marks are checked: I10 saved by
        // config, a non-empty Username in the drawer header from profile, and an adapter on the
        // list from slider.
        Api.waitFor(() -> !prefs.getString("I10").isEmpty() && header(home, R.id.Username).length() > 0
                && ((ListView) home.findViewById(R.id.list)).getAdapter() != null);
        return home;
    }

    private static TextView header(HomeActivity home, int id) {
        // The drawer header is view index 0 of navigationView, which the test reads directly from
        // the activity.
        return (TextView) home.navigationView.getHeaderView(0).findViewById(id);
    }

    /** Runs the drawer's slide animation, which Robolectric does not draw, to its end. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 20 ms advance two seconds of looper time, and computeScroll moves the
        // drawer one step further each time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static Intent next(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so repeated calls give the started
        // intents in order, or null when none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWithToolbarDrawerAndBottomBar() {
        HomeActivity home = launch();
        assertNotNull(home.getSupportActionBar());
        assertNotNull(home.findViewById(R.id.toolbar));
        assertNotNull(home.findViewById(R.id.drawer_layout));
        assertEquals(3, ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu().size());
    }

    @Test
    public void startSavesConfigFillsHeaderAndListsSlides() throws Exception {
        HomeActivity home = launchAndLoad();
        // The config answer is saved key by key, including per-game ad units such as Game2_20 and
        // support contacts such as Plan_Support.
        assertEquals("stub-unit-i1", prefs.getString("I1"));
        assertEquals("stub-unit-game2-20", prefs.getValue("Game2_20"));
        assertEquals("+91 90000 00001", prefs.getString("Plan_Support"));
        assertEquals("rahul123", header(home, R.id.Username).getText().toString());
        assertEquals("9876543210", header(home, R.id.Mobile).getText().toString());
        assertEquals("rahul@mail.example", header(home, R.id.Email).getText().toString());
        ListView list = (ListView) home.findViewById(R.id.list);
        // Two slides are listed, and the id text of row 1 is "2", so rows keep the server's order.
        assertEquals(2, list.getAdapter().getCount());
        TextView id = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.id);
        assertEquals("2", id.getText().toString());
        // With no dialog and no toast, the versions matched and no request reported an error.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sliderRowTapOpensItsLink() throws Exception {
        HomeActivity home = launchAndLoad();
        ListView list = (ListView) home.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = next(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://offers.example/summer", intent.getDataString());
    }

    @Test
    public void sliderLinkThatNoAppOpensToastsInsteadOfCrashing() throws Exception {
        HomeActivity home = launchAndLoad();
        // checkActivities(true) makes startActivity throw when no app resolves the intent, so the
        // click must end in this toast rather than an exception; the toast text, including its
        // leading space, must match exactly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = (ListView) home.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(" unable to open link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherServerVersionShowsUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        Properties data = Api.server.data;
        // A server version that differs from the app's brings up the update dialog; the finally
        // block restores the default so the other tests see no dialog.
        data.setProperty("VERSION_NAME", "11.0.0");
        try {
            HomeActivity home = launch();
            // The dialog only appears after the config answer, so the test waits for it instead of
            // checking right away.
            Api.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.buttonConfirm).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("https://play.google.com/store/apps/details?id=com.evvabex.mpaisaplus",
                    next(home).getDataString());
        } finally {
            data.setProperty("VERSION_NAME", "10.9.4");
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        HomeActivity home = launchAndLoad();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        Menu menu = home.navigationView.getMenu();
        // Each row pairs a menu item id with its expected result: a Class means an explicit intent
        // to that activity, ACTION_SEND means a share intent, and any other String is the data URI
        // of a view intent.
        Object[][] items = {
                {R.id.nav_wallet, WalletActivity.class},
                {R.id.nav_recharge_wallet, "http://wallet-recharge.example/Payment"},
                {R.id.nav_website, "http://earning-site.example/work.php"},
                {R.id.nav_advertise, AdsActivity.class},
                {R.id.nav_game, WalletGamesActivity.class},
                {R.id.nav_game_quick, GamesActivity.class},
                {R.id.nav_refer_game, ReferGamesActivity.class},
                {R.id.nav_website_profile, ProfileActivity.class},
                {R.id.nav_payment_request, PaymentsActivity.class},
                {R.id.nav_notification, NotificationActivity.class},
                {R.id.nav_payment_myrequest, MyRequestActivity.class},
                {R.id.nav_changepassword, ChangePasswordActivity.class},
                {R.id.nav_mynetwork, LevelActivity.class},
                {R.id.nav_share, Intent.ACTION_SEND},
                {R.id.nav_send, SendQueryActivity.class},
                {R.id.nav_products, ProductsActivity.class},
                {R.id.nav_contact, ContactActivity.class},
                {R.id.nav_redeemproducts, RedeemproductsActivity.class},
                {R.id.nav_daily_update, NewsActivity.class},
        };
        // Because of this count, a menu item added without a row in the table fails the test.
        assertEquals(items.length, menu.size());
        for (Object[] item : items) {
            // Opening without animation makes the drawer open at once; the item's action then
            // closes it with an animation, which settle runs to the end.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent intent = next(home);
            if (item[1] instanceof Class) {
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
                // resolveActivity returns non-null only if the target activity is declared in the
                // manifest.
                assertNotNull(home.getPackageManager().resolveActivity(intent, 0));
            } else if (Intent.ACTION_SEND.equals(item[1])) {
                assertEquals(Intent.ACTION_SEND, intent.getAction());
            } else {
                assertEquals(item[1], intent.getDataString());
            }
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        HomeActivity home = launch();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer, and the activity keeps running; only the
        // second press finishes it.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bottomBarOpensHomeProductsAndDailyUpdate() {
        HomeActivity home = launch();
        BottomNavigationView bar = (BottomNavigationView) home.findViewById(R.id.navigation);
        int[] ids = {R.id.navigation_home, R.id.navigation_products, R.id.navigation_daily_update};
        Class<?>[] screens = {HomeActivity.class, ProductsActivity.class, NewsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // setSelectedItemId fires the item listener as a tap would, and even the Home item
            // starts a new HomeActivity.
            bar.setSelectedItemId(ids[i]);
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void shareSendsReferCodeAndMobileAsPlainText() {
        HomeActivity home = launch();
        home.findViewById(R.id.ShareApp).performClick();
        Intent intent = next(home);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Only the refer code and mobile lines of the share text are checked, not the rest of the
        // message.
        assertTrue(text.contains(": rahul123\n"));
        assertTrue(text.contains("WhatsApp~ 9876543210\n"));
    }

    @Test
    public void rateOpensTheStorePageOrToastsWithoutAStoreApp() {
        HomeActivity home = launch();
        home.findViewById(R.id.Rating).performClick();
        assertEquals("market://details?id=com.evvabex.mpaisaplus", next(home).getDataString());
        // The first click resolved normally; once resolution is checked, the same click finds no
        // store app and toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.Rating).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserGetsTheServersMessageButSupportContactsAreSaved() throws Exception {
        // Only the mobile is changed after setUp, so the profile lookup fails while the config
        // answer, which does not depend on the user, still saves MD_Support.
        prefs.putString("Mobile", "9000000000");
        HomeActivity home = launch();
        Api.waitFor(() -> ShadowToast.showedToast("User not found"));
        assertEquals("", header(home, R.id.Username).getText().toString());
        assertEquals("md@support.example", prefs.getString("MD_Support"));
    }

    @Test
    public void wrongApiLoginToastsTheSliderMessageAndTheProfileJsonError() throws Exception {
        Properties data = Api.server.data;
        // With the server's password changed, the app's Login and Password headers no longer
        // match; no config value is saved, so I1 stays empty.
        data.setProperty("api.password", "changed");
        try {
            launch();
            Api.waitFor(() -> ShadowToast.showedToast("Invalid API login")
                    && ShadowToast.showedToast("Json error: No value for VERSION_NAME"));
            assertEquals("", prefs.getString("I1"));
        } finally {
            data.setProperty("api.password", "Api@2019");
        }
    }

    @Test
    public void slideWithoutLinkToastsJsonErrorAndListsNothing() throws Exception {
        Properties data = Api.server.data;
        // A third slide that has an image but no link makes parsing of the slider answer fail, and
        // the adapter stays null, so no partial list is shown.
        data.setProperty("slide.slider.3.image", "images/slide1.png");
        try {
            HomeActivity home = launch();
            Api.waitFor(() -> ShadowToast.showedToast("Json error: No value for link"));
            assertNull(((ListView) home.findViewById(R.id.list)).getAdapter());
        } finally {
            data.remove("slide.slider.3.image");
        }
    }
}
