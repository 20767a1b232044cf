/*
 * Runs the app in Robolectric through AppHarness and checks, from the user's side, the motivation
 * video list, the navigation drawer's items and the back key. Each test starts the main screen
 * afresh with startApp, acts on views by id, and checks the intent each action starts as read back
 * by nextStarted.
 */
package com.mirabex.pakarmyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.activities.Youtube_Activity;
import com.mirabex.pakarmyjobs.fragments.MotivationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Motivation videos, the drawer's share, rate and exit, and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class MotivationAndDrawerTest extends AppHarness {

    @Test
    public void videosLoadPageByPageAndATapPlaysTheCardsVideo() {
        RecyclerView videos = list(fragment(startApp(), MotivationFragment.class));
        // The first page holds 10 videos, the video page size of WebServiceStub.
        assertEquals(10, count(videos));
        assertEquals("How to prepare for the army initial test", text(videos, 0, R.id.nameTv));
        // Reaching the tenth row is expected to fetch page two; the list grows to 12, so that page
        // adds two videos.
        row(videos, 9);
        waitFor(() -> count(videos) == 12);
        assertEquals("Success stories", text(videos, 11, R.id.nameTv));

        // Row 1 is the second card, so its video id, not row 0's, must travel in the "video"
        // extra.
        row(videos, 1).performClick();
        Intent play = nextStarted();
        assertEquals("vid-physical-test", play.getStringExtra("video"));
        // The YouTube player stub writes the id it is asked to load into the view, so the text
        // shows which video the activity would play.
        assertEquals("vid-physical-test", ((TextView) open(Youtube_Activity.class, play).findViewById(R.id.youTube)).getText());

        assertOfflineTapOpensNothing(row(videos, 0));
    }

    @Test
    public void drawerSharesAndRatesTheAppAndCloses() {
        MainActivity main = startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so its items can be clicked on
        // the next line.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.nav_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the store link built from this package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.mirabex.pakarmyjobs"));
        // The drawer closes after the share with an animation, so the check waits on the condition
        // instead of asserting at once.
        animate(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.nav_rate).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mirabex.pakarmyjobs&hl=en", store.getDataString());
    }

    @Test
    public void drawerHomeShowsTheFirstTabAndExitFinishes() {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Moving off the first tab first makes the return to tab 0 by Home observable.
        pager.setCurrentItem(3);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.nav_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.nav_exit).performClick();
        assertTrue(main.isFinishing());
    }

    /** The second press within four seconds ends the process, which a test can't outlive. */
    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity main = startApp();
        main.onBackPressed();
        waitFor(() -> shows(screen(main), "Press Back Again to Exit."));
        // One press must leave the activity running.
        assertFalse(main.isFinishing());
    }
}
