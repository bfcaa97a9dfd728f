/*
 * Robolectric tests for the games flow: the wallet and refer game grids, the chain of game
 * screens, the redeem banner reward and the games hub. setUp starts the local API server through
 * Api and fills PrefManager with ad unit ids under the keys Game1_n, Game2_n and In, so every
 * screen finds a non-empty id. Completion state lives in the same preferences: DateCompleteX holds
 * the day, CompleteGameN_X flags each game and GameWalletX holds the balance, where X is the
 * GamesPlay value, 9 in the wallet tests and 10 for ReferGamesActivity. Tests that need a server
 * answer poll with Api.waitFor; the others idle the main looper once.
 */
package com.evvabex.mpaisaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Button ids in order, where index i is expected to store GameCounter i+1, so Game1 gives "1"
     * and Game20 gives "20".
     */
    private static final int[] GAME_BUTTONS = {R.id.Game1, R.id.Game2, R.id.Game3, R.id.Game4, R.id.Game5,
            R.id.Game6, R.id.Game7, R.id.Game8, R.id.Game9, R.id.Game10, R.id.Game11, R.id.Game12, R.id.Game13,
            R.id.Game14, R.id.Game15, R.id.Game16, R.id.Game17, R.id.Game18, R.id.Game19, R.id.Game20};
    /**
     * Same yyyy-MM-dd form that the tests write into the DateComplete keys and expect the wallet
     * screen to write back.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        Api.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // the ad unit ids that HomeActivity saves from the config
        for (int i = 1; i <= 20; i++) {
            // The values only need to be non-empty; the tests rely on a non-empty id loading and
            // an empty one failing under Robolectric.
            prefs.saveValue("Game1_" + i, "unit-game1-" + i);
            prefs.saveValue("Game2_" + i, "unit-game2-" + i);
        }
        for (int i = 1; i <= 10; i++) {
            prefs.saveValue("I" + i, "unit-i" + i);
        }
    }

    /**
     * Runs every task already queued on the main looper, such as ad listener callbacks posted
     * during setup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when the background is a plain ColorDrawable of colorGreen; a drawable of any
     * other type counts as not green.
     */
    private static boolean isGreen(View view) {
        return view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor()
                == ContextCompat.getColor(view.getContext(), R.color.colorGreen);
    }

    /**
     * Marks games 1 to count of one GamesPlay as done today. With count 0 it only stamps today's
     * date, so a flag the test sets afterwards is not reset when the screen opens.
     */
    private void completeGames(String gamesPlay, int count) {
        prefs.putString("DateComplete" + gamesPlay, TODAY);
        for (int i = 1; i <= count; i++) {
            prefs.putInt("CompleteGame" + i + "_" + gamesPlay, 1);
        }
    }

    @Test
    public void walletGamesResetFlagsOnANewDay() {
        // A past date must make the screen treat today as a new day: the flag is cleared and the
        // date rewritten to TODAY.
        prefs.putString("DateComplete9", "2000-01-01");
        prefs.putInt("CompleteGame3_9", 1);
        WalletGamesActivity games = Robolectric.setupActivity(WalletGamesActivity.class);
        assertEquals(0, prefs.getInt("CompleteGame3_9"));
        assertEquals(TODAY, prefs.getString("DateComplete9"));
        assertFalse(isGreen(games.findViewById(R.id.Game3)));
    }

    @Test
    public void walletGamesShowCompletedGamesGreenAndTheWalletAmount() {
        // With today's date stamped, the flag for game 3 survives and shows green, and the balance
        // 4 appears as the amount text.
        completeGames("9", 0);
        prefs.putInt("CompleteGame3_9", 1);
        prefs.putInt("GameWallet9", 4);
        WalletGamesActivity games = Robolectric.setupActivity(WalletGamesActivity.class);
        assertTrue(isGreen(games.findViewById(R.id.Game3)));
        assertFalse(isGreen(games.findViewById(R.id.Game4)));
        assertEquals("4", ((TextView) games.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void eachGameButtonSetsGameCounterAndOpensTheFirstGameScreen() {
        // Both grid screens must behave the same; the raw Class array makes the element type
        // unchecked.
        for (Class<? extends Activity> screen : new Class[]{WalletGamesActivity.class, ReferGamesActivity.class}) {
            Activity games = Robolectric.setupActivity(screen);
            for (int i = 0; i < GAME_BUTTONS.length; i++) {
                games.findViewById(GAME_BUTTONS[i]).performClick();
                // GameCounter is stored as a string, and getNextStartedActivity removes one intent
                // per call, so each click must start exactly one activity.
                assertEquals(String.valueOf(i + 1), prefs.getString("GameCounter"));
                assertEquals(GameActivity1.class.getName(),
                        shadowOf(games).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void completeGamesWithGamesMissingToastsNotCompletedAndSendsNothing() {
        // Only four flags are set, so neither the five-game nor the twenty-game button may
        // proceed, and no alert dialog may appear.
        completeGames("9", 4);
        WalletGamesActivity games = Robolectric.setupActivity(WalletGamesActivity.class);
        games.findViewById(R.id.CompleteGame5).performClick();
        assertEquals("Sorry, Your 5 Games Not Completed...", ShadowToast.getTextOfLatestToast());
        games.findViewById(R.id.CompleteGame20).performClick();
        assertEquals("Sorry, Your 20 Games Not Completed...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void completeFiveWalletGamesPostsThemAndToastsTheServersAnswer() throws Exception {
        completeGames("9", 5);
        WalletGamesActivity games = Robolectric.setupActivity(WalletGamesActivity.class);
        games.findViewById(R.id.CompleteGame5).performClick();
        // The toast follows the server's answer, which arrives on Volley's threads, so the looper
        // is pumped until one shows.
        Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text doubles as the failure message, so a failing run prints what the server
        // answered.
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith("5 coins added for 5 games"));
    }

    @Test
    public void completeTwentyReferGamesPostsThemAndToastsTheServersAnswer() throws Exception {
        completeGames("10", 20);
        ReferGamesActivity games = Robolectric.setupActivity(ReferGamesActivity.class);
        // ReferGamesActivity is expected to record 10 as GamesPlay on start, which is why
        // completeGames used 10.
        assertEquals("10", prefs.getString("GamesPlay"));
        games.findViewById(R.id.CompleteGame20).performClick();
        Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith("25 coins added for 20 games"));
    }

    @Test
    public void eachGameScreenEnablesNextWhenItsMainAdLoadsAndOpensTheNextScreen() {
        // The fifth entry is only the expected target of the fourth screen's Next; the loop runs i
        // from 0 to 3.
        Class<?>[] chain = {GameActivity1.class, GameActivity1_3.class, GameActivity1_4.class,
                GameActivity1_5.class, RedeemActivity1.class};
        for (int i = 0; i < 4; i++) {
            // Clearing the timestamp first means the later non-empty check proves that this
            // screen's main ad callback saved the time.
            prefs.saveTime("");
            Activity game = Robolectric.setupActivity(chain[i].asSubclass(Activity.class));
            Button next = (Button) game.findViewById(R.id.Next);
            // The ad load callback is delivered through the main looper, so Next is checked only
            // after idle has run it.
            idle();
            assertTrue(next.isEnabled());
            assertEquals("Continue...", next.getText().toString());
            assertFalse(prefs.getTimestamp().isEmpty());
            assertEquals(View.GONE, game.findViewById(R.id.refresh).getVisibility());
            next.performClick();
            assertEquals(chain[i + 1].getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            // The home menu item must finish the screen even after Next has already started the
            // following one.
            shadowOf(game).clickMenuItem(android.R.id.home);
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void eachGameScreenShowsRefreshWhenItsMainAdFailsAndRefreshRestartsIt() {
        // Main-ad keys listed in the same order as screens. GameActivity1 reads Game1_20, as its
        // loadAllAds shows; the other three screens are expected to read the keys listed here.
        String[] mainAdKeys = {"Game1_20", "Game2_20", "Game1_10", "Game2_10"};
        Class<?>[] screens = {GameActivity1.class, GameActivity1_3.class, GameActivity1_4.class,
                GameActivity1_5.class};
        for (int i = 0; i < screens.length; i++) {
            // An empty unit id makes the main ad fail, so Next must stay disabled and refresh must
            // become visible.
            prefs.saveValue(mainAdKeys[i], "");
            Activity game = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            idle();
            assertFalse(game.findViewById(R.id.Next).isEnabled());
            assertEquals(View.VISIBLE, game.findViewById(R.id.refresh).getVisibility());
            // Refresh must finish this instance and start a new one of the same class.
            game.findViewById(R.id.refresh).performClick();
            assertTrue(game.isFinishing());
            assertEquals(screens[i].getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Sets the game set and game number that RedeemActivity1 reads, opens it, clicks the AdView in
     * banner0 and returns that banner.
     */
    private AdView openRedeemBanner(String gamesPlay, String gameCounter) {
        prefs.putString("GamesPlay", gamesPlay);
        prefs.putString("GameCounter", gameCounter);
        RedeemActivity1 redeem = Robolectric.setupActivity(RedeemActivity1.class);
        idle();
        // Expects the banner to be the first child of banner0.
        AdView banner = (AdView) ((LinearLayout) redeem.findViewById(R.id.banner0)).getChildAt(0);
        banner.performClick();
        return banner;
    }

    @Test
    public void closingTheBannerAdAfterFifteenSecondsGrantsTheReward() {
        completeGames("9", 0);
        prefs.putInt("GameWallet9", 2);
        openRedeemBanner("9", "3");
        // The click is expected to show the ad in a dialog; pressing back on that dialog acts as
        // closing the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Backdating by exactly 15000 ms meets TimeChecker's greater-or-equal limit, so the reward
        // path runs.
        prefs.setTimestamp(Long.toString(System.currentTimeMillis() - 15000));
        ad.onBackPressed();
        idle();
        // The wallet goes from 2 to 3 and game 3 is flagged, one coin for the watched ad.
        assertEquals(3, prefs.getInt("GameWallet9"));
        assertEquals(1, prefs.getInt("CompleteGame3_9"));
        assertTrue(ShadowToast.showedToast("Congrats!, You have successfully Play Game 3"));
        assertEquals(RedeemActivity1.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // Opening the grid afterwards shows the reward was saved: game 3 is green and the amount
        // reads 3.
        WalletGamesActivity games = Robolectric.setupActivity(WalletGamesActivity.class);
        assertTrue(isGreen(games.findViewById(R.id.Game3)));
        assertEquals("3", ((TextView) games.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void closingTheBannerAdSoonerAsksToTryAgain() {
        // The banner click saves a fresh timestamp, so closing the ad right away comes in under
        // the 15 s limit.
        openRedeemBanner("10", "7");
        assertFalse(prefs.getTimestamp().isEmpty());
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertEquals("Try again, Ads watching time minimum 15 Seconds", ShadowToast.getTextOfLatestToast());
        // Both keys read as 0 when unset, so zero here means nothing was paid and no game was
        // marked.
        assertEquals(0, prefs.getInt("GameWallet10"));
        assertEquals(0, prefs.getInt("CompleteGame7_10"));
    }

    @Test
    public void redeemBannersUseTheAdUnitOfTheGamesPlayAndGameCounter() {
        // With GamesPlay 10 and counter 7 the banner is expected to use key Game2_7; emptying it
        // means no ad loads and no dialog opens.
        prefs.saveValue("Game2_7", "");
        openRedeemBanner("10", "7");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timeCheckerNeedsFifteenSeconds() {
        TimeChecker checker = new TimeChecker();
        // 15000 ms ago sits exactly on the limit and passes, while 14000 ms ago fails; time
        // passing between the two calls only makes the elapsed time larger.
        assertTrue(checker.hasElapsed(Long.toString(System.currentTimeMillis() - 15000)));
        assertFalse(checker.hasElapsed(Long.toString(System.currentTimeMillis() - 14000)));
    }

    @Test
    public void gamesHubOpensAnInstalledGameOrElseItsStorePage() {
        // For each of four buttons, a click first opens the store page with a VIEW intent; once a
        // launcher activity is registered for the package, the same click must open the app
        // instead.
        GamesActivity hub = Robolectric.setupActivity(GamesActivity.class);
        int[] buttons = {R.id.Game1, R.id.Game2, R.id.Game3, R.id.Game4};
        for (int i = 0; i < buttons.length; i++) {
            // Package names are numbered 1 to 4 to match Game1 to Game4.
            String app = "app.com.mpaisaplusappwork" + (i + 1);
            hub.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(hub).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + app, store.getDataString());

            // A ResolveInfo for MAIN and LAUNCHER in that package makes the package manager report
            // the app as installed.
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = app;
            launcher.activityInfo.name = app + ".MainActivity";
            shadowOf(hub.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), launcher);
            hub.findViewById(buttons[i]).performClick();
            Intent open = shadowOf(hub).getNextStartedActivity();
            assertEquals(app, open.getComponent().getPackageName());
            assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
        }
        shadowOf(hub).clickMenuItem(android.R.id.home);
        assertTrue(hub.isFinishing());
    }
}
