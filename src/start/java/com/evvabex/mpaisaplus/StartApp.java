/*
 * Runs one launch of the app under Robolectric and checks nothing. It starts the local API server
 * and saves a signed-in user through Api, then builds HomeActivity with the package's launch
 * intent. It pumps the main looper until the list and the drawer header have filled in. Last, it
 * prints the visible texts, the header fields and any toast, and renders the window into a PNG.
 */
package com.evvabex.mpaisaplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its users do: the API stand-in runs, the user is signed in, and the
 * launcher screen opens under Robolectric. It prints the texts on screen and saves a picture of it
 * to target/home.png. Not a test: run it with mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Api.start();
        // The package manager's launch intent carries the MAIN action and LAUNCHER category that a
        // home-screen tap would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.list);
        // Both server answers must have arrived: the list has an adapter and the drawer's Username
        // field has text. Api.waitFor gives up after 500 polls of about 20 ms each.
        Api.waitFor(() -> list.getAdapter() != null && ((TextView) home.navigationView.getHeaderView(0)
                .findViewById(R.id.Username)).length() > 0);
        // Picasso hands its images to the main thread a little later
        for (int i = 0; i < 10; i++) {
            // Each pass advances the main looper's clock by 200 ms and gives background threads
            // 100 ms of real time, ten passes in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        View screen = home.getWindow().getDecorView();
        System.out.println("== On screen ==");
        printTexts(screen);
        View header = home.navigationView.getHeaderView(0);
        System.out.println("== Drawer header ==");
        for (int id : new int[]{R.id.Username, R.id.Mobile, R.id.Email}) {
            System.out.println("  " + ((TextView) header.findViewById(id)).getText());
        }
        // Printed only if some toast was shown during the run.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Drawn at the decor view's laid-out size, which the Config qualifiers set from 360 by 640
        // dp at xhdpi, about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file goes under target in the working directory, and
        // FileOutputStream throws if that directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each shown TextView with non-empty text; buttons are TextViews
     * too, so their labels appear.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
