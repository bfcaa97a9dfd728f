package com.evvabex.mpaisaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWithToolbarDrawerAndBottomBar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvabex.mpaisaplus");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertNotNull(home.findViewById(R.id.toolbar));
        assertNotNull(home.getSupportActionBar());
        assertEquals(3, ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu().size());
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(android.support.v4.view.GravityCompat.START);
    }
}
