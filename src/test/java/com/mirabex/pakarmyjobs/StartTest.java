/*
 * Checks the app's start: the splash screen fetching and storing the lookup lists, the retry path
 * after a failed fetch, and the main screen's tabs and drawer. The splash tests build
 * SplashActivity directly and read the stored lists from UIApplication.db, while the others start
 * from the main screen through AppHarness. Tests that stop the server or drop the network put it
 * back before clicking Retry, so the second fetch can reach MainActivity.
 */
package com.mirabex.pakarmyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.activities.SplashActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.models.JobDataDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The start, and the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void splashStoresTheListsAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash title gets a custom typeface, so it must differ from the default one.
        assertNotEquals(Typeface.DEFAULT, ((TextView) splash.findViewById(R.id.texts_1)).getTypeface());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash finishes itself after starting the main screen, so back cannot return to it.
        assertTrue(splash.isFinishing());
        assertTrue(UIApplication.db.getString(Constants.CITIES).contains("\"name\":\"Lahore\""));
        // The job counts come from WebServiceStub.tables(), which counts the jobs naming each
        // item: Intermediate is named by 18 jobs and Banking by none, giving 0.
        assertTrue(UIApplication.db.getString(Constants.EDUCATION).contains("\"name\":\"Intermediate\",\"job_count\":18"));
        assertTrue(UIApplication.db.getString(Constants.INDUSTRY).contains("\"name\":\"Banking\",\"job_count\":0"));
        assertTrue(UIApplication.db.getString(Constants.NEWSPAPER).contains("\"name\":\"Dawn\""));
        // The interstitial object is created even though the ads stub never loads an ad.
        assertNotNull(UIApplication.mInterstitialAd);
        // Starting stores no job rows, so the local job table stays empty.
        assertEquals(0, JobDataDb.count(JobDataDb.class));
    }

    @Test
    public void failedFetchShowsRetryWhichFetchesAgain() {
        stopServer();
        SplashActivity splash;
        // The server is started again in finally, even if the wait fails, so later tests still
        // find it running.
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shows(screen(splash), "Something wrong please try again!"));
        } finally {
            startServer();
        }
        // Once the error shows, the progress bar must be gone, not left spinning under the
        // message.
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        // With the server back, Retry fetches again and this time opens the main screen.
        click(screen(splash), "Retry");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anErrorStatusOrNoNetworkAlsoOffersRetry() {
        // The same retry message must appear when the server answers with errors instead of being
        // unreachable.
        withServerErrors(() -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shows(screen(splash), "Something wrong please try again!"));
            return splash;
        });
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline case.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shows(screen(offline), "Something wrong please try again!"));
        // Restored before Retry; otherwise the second fetch would fail the same way and no
        // activity would start.
        shadowOf(manager).setActiveNetworkInfo(network);
        click(screen(offline), "Retry");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainScreenHasSevenTabsWithTheSelectedOneTintedAndTheDrawer() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] labels = new String[tabs.getTabCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(tabs, i).getText().toString();
            assertNotNull(((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.nav_icon)).getDrawable());
        }
        // The order matters: tab position 4 below is Cities.
        assertEquals(Arrays.asList("Home", "Education", "Industry", "News Paper", "Cities", "Favourite", "Motivation"), Arrays.asList(labels));
        // The selected tab's label is tinted colorPrimaryDark and the others are black, so the
        // tint must follow the selection.
        int selected = main.getResources().getColor(R.color.colorPrimaryDark);
        assertEquals(selected, label(tabs, 0).getCurrentTextColor());

        tabs.getTabAt(4).select();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(selected, label(tabs, 4).getCurrentTextColor());
        // Tab 0 lost the selection, so its label went back to black.
        assertEquals(main.getResources().getColor(R.color.black), label(tabs, 0).getCurrentTextColor());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        for (String item : new String[]{"Home", "Advanced Search", "Share", "Rate", "Exit"}) {
            assertTrue(item, shows(main.findViewById(R.id.nav_view), item));
        }
        // Cancel must only close the drawer, leaving the activity running, unlike Exit.
        main.findViewById(R.id.nav_cancel).performClick();
        animate(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    private static TextView label(TabLayout tabs, int position) {
        // Assumes every tab has a custom view holding nav_label; a tab without one would throw a
        // NullPointerException here.
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.nav_label);
    }
}
