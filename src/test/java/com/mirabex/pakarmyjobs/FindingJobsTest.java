/*
 * Drives the app under Robolectric against the web service replacement that AppHarness starts. The
 * tests check what the home list, its filter dialog, the browse tabs, the job listing screen and
 * both searches show, and which intents they start. Saved filter ids are put into UIApplication.db
 * before startApp, so the first home request already uses them. The failure tests either stop the
 * replacement or swap it for a server that answers 500, then restart it so later tests see the
 * normal data. The expected counts, such as 3, 20, 40 and 45, are what that data and its paging
 * return.
 */
package com.mirabex.pakarmyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirabex.pakarmyjobs.activities.AdvanceSearchActivity;
import com.mirabex.pakarmyjobs.activities.JobListingActivity;
import com.mirabex.pakarmyjobs.activities.JobsDetailsActivity;
import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.activities.SplashActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.fragments.CitiesFragment;
import com.mirabex.pakarmyjobs.fragments.EducationFragment;
import com.mirabex.pakarmyjobs.fragments.FavouriteFragment;
import com.mirabex.pakarmyjobs.fragments.Filter_Fragment;
import com.mirabex.pakarmyjobs.fragments.IndustryFragment;
import com.mirabex.pakarmyjobs.fragments.JobListingFragment;
import com.mirabex.pakarmyjobs.fragments.NewsPaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home list, its filter, the browse tabs, the job listing and both searches. */
@RunWith(RobolectricTestRunner.class)
public class FindingJobsTest extends AppHarness {

    @Test
    public void homeListsTheSavedFilterAndOpensATappedJob() {
        // cid 12 is the id that Lahore's row sends in the cities test, so saving it narrows home
        // to Lahore's 3 jobs.
        UIApplication.db.putInt("cid", 12);
        RecyclerView home = list(fragment(startApp(), JobListingFragment.class));
        assertEquals(3, count(home));
        for (int i = 0; i < 3; i++) {
            assertEquals("Lahore", text(home, i, R.id.cityTv));
        }
        // The tap on the middle row must start the details screen with the tapped position, 1, and
        // the list size, 3, under the extra keys as the app spells them.
        row(home, 1).findViewById(R.id.llStoresItem).performClick();
        Intent details = nextStarted();
        assertEquals(JobsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("currentPostion", -1));
        assertEquals(3, details.getIntExtra("size", 0));
    }

    @Test
    public void homeLoadsTheNextPagesOnScrollingUntilTheLast() {
        // With no saved filter, home starts with a first page of 20 rows. Reaching row 19 brings a
        // second page (40 rows), and reaching row 39 brings a last page of only 5 (45 rows).
        JobListingFragment fragment = fragment(startApp(), JobListingFragment.class);
        RecyclerView home = list(fragment);
        View top = fragment.getView().findViewById(R.id.topIv);
        assertEquals(20, count(home));
        // A job with no last date shows N/A in place of the date.
        assertEquals("Last Date : N/A", text(home, 2, R.id.tvJobsLDate));
        // Scrolling down to row 15 is what makes the top button appear.
        row(home, 15);
        assertEquals(View.VISIBLE, top.getVisibility());
        row(home, 19);
        waitFor(() -> count(home) == 40);
        row(home, 39);
        waitFor(() -> count(home) == 45);
        assertEquals("Assistant Director Jobs WAPDA", text(home, 44, R.id.orgNameTv));
        top.performClick();
        // A tap on the top button must bring the first visible position back to 0.
        waitFor(() -> ((LinearLayoutManager) home.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void errorStatusesOnTheMainScreenCloseTheProgressDialogs() {
        // The splash screen runs first so that the intent used to open the main screen is the one
        // the app starts itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted();
        withServerErrors(() -> {
            open(MainActivity.class, main);
            // The main screen's requests all get 500 here. The test ends only when no shown dialog
            // is still showing, so every error path has to dismiss its progress dialog, or waitFor
            // fails after 15 seconds.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            return null;
        });
    }

    @Test
    public void aFailedHomePageIsAskedForAgainOnTheNextScroll() {
        // A page that fails while scrolling leaves the bottom progress bar showing.
        JobListingFragment fragment = fragment(startApp(), JobListingFragment.class);
        RecyclerView home = list(fragment);
        View progress = fragment.getView().findViewById(R.id.mainProgressbar);
        withServerErrors(() -> {
            row(home, 19);
            waitFor(() -> progress.getVisibility() == View.VISIBLE);
            return null;
        });
        // Once the normal server is back, scrolling to the top and then down again must request
        // page two anew. This fails if the failed attempt left the list marked as loading or as
        // finished.
        row(home, 0);
        row(home, 19);
        waitFor(() -> count(home) == 40);
    }

    @Test
    public void filterPreselectsTheSavedIdsAndSearchReloadsHomeWithTheChoice() {
        // edu_id 2 is Intermediate and cid 12 is Lahore, and together they narrow home to a single
        // job.
        UIApplication.db.putInt("edu_id", 2);
        UIApplication.db.putInt("cid", 12);
        MainActivity main = startApp();
        RecyclerView home = list(fragment(main, JobListingFragment.class));
        assertEquals(1, count(home));
        Filter_Fragment filter = openFilter(main);
        Spinner education = filter.getView().findViewById(R.id.eduSp);
        Spinner cities = filter.getView().findViewById(R.id.citiesSp);
        // The filter's spinners must open on the names that match the saved ids.
        assertEquals("Intermediate", education.getSelectedItem());
        assertEquals("Lahore", cities.getSelectedItem());
        // Position 0 in each spinner is the all-entries choice. Searching with it stores 0 for
        // both ids and brings home back to a full first page of 20.
        education.setSelection(0);
        cities.setSelection(0);
        filter.getView().findViewById(R.id.searchBt).performClick();
        assertEquals(0, UIApplication.db.getInt("edu_id", -1));
        assertEquals(0, UIApplication.db.getInt("cid", -1));
        waitFor(() -> count(home) == 20);
        // The one-page list before the change doesn't keep the new one from paging.
        row(home, 19);
        waitFor(() -> count(home) == 40);
        // The filter is a platform DialogFragment under the tag dialog on getFragmentManager, not
        // on the support manager. executePendingTransactions makes its dismissal visible to
        // findFragmentByTag.
        main.getFragmentManager().executePendingTransactions();
        assertNull(main.getFragmentManager().findFragmentByTag("dialog"));

        // The close icon also removes the dialog, without searching.
        openFilter(main).getView().findViewById(R.id.closeIV).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertNull(main.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void filterSearchReloadsHomeAfterTheScreenIsRebuilt() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        loaded(list(fragment(controller.get(), JobListingFragment.class)));
        // recreate rebuilds MainActivity and its fragments. A filter opened from the rebuilt
        // screen must still reload the new home list, which shrinks to Lahore's 3 jobs.
        MainActivity main = controller.recreate().get();
        RecyclerView home = loaded(list(fragment(main, JobListingFragment.class)));
        Filter_Fragment filter = openFilter(main);
        Spinner cities = filter.getView().findViewById(R.id.citiesSp);
        // Lahore is chosen by name because the test does not rely on its position in the spinner.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("Lahore".equals(cities.getItemAtPosition(i))) {
                cities.setSelection(i);
            }
        }
        filter.getView().findViewById(R.id.searchBt).performClick();
        waitFor(() -> count(home) == 3);
    }

    /**
     * Detaching and then attaching a tab rebuilds its view. Each rebuilt list must hold as many
     * entries as before, not the old entries plus a second copy.
     */
    @Test
    public void aTabsViewBuiltAgainListsEachEntryOnce() {
        MainActivity main = startApp();
        for (Class<? extends Fragment> type : Arrays.asList(JobListingFragment.class, EducationFragment.class,
                IndustryFragment.class, NewsPaperFragment.class, CitiesFragment.class, FavouriteFragment.class)) {
            Fragment tab = fragment(main, type);
            int entries = entries(tab);
            main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            // This waits only for an adapter, since the count below reads the adapter and not the
            // laid-out rows.
            waitFor(() -> list(tab).getAdapter() != null);
            assertEquals(type.getSimpleName(), entries, entries(tab));
        }
    }

    /**
     * Only the cities tab has a header list of featured cities. For the other tabs the lookup
     * gives null and adds 0.
     */
    private static int entries(Fragment tab) {
        RecyclerView header = tab.getView().findViewById(R.id.recyclerView_header);
        return count(list(tab)) + (header == null ? 0 : count(header));
    }

    private static Filter_Fragment openFilter(MainActivity main) {
        // The home tab's floating filter button opens Filter_Fragment, which is then fetched by
        // its tag.
        fragment(main, JobListingFragment.class).getView().findViewById(R.id.filterFb).performClick();
        main.getFragmentManager().executePendingTransactions();
        return (Filter_Fragment) main.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void educationTabCountsJobsNarrowsByTextAndOpensTheListing() {
        EducationFragment education = fragment(startApp(), EducationFragment.class);
        RecyclerView levels = list(education);
        // Each level shows its job count. Examples here are 18 Jobs at row 1 and 0 Job at row 6.
        assertEquals("18 Jobs", text(levels, 1, R.id.tvJobsCount));
        assertEquals("0 Job", text(levels, 6, R.id.tvJobsCount));
        ((EditText) education.getView().findViewById(R.id.filterEt)).setText("INTER");
        waitFor(() -> count(levels) == 1);
        row(levels, 0).performClick();
        Intent listing = nextStarted();
        // The listing intent carries its ids as strings, with cid as "0", unlike the int ids kept
        // in the store.
        assertEquals("2", listing.getStringExtra("edu_id"));
        assertEquals("0", listing.getStringExtra("cid"));
        assertEquals("Intermediate", listing.getStringExtra("title"));
    }

    @Test
    public void aTapOnANameWithNoJobsOrOfflineOpensNothing() {
        RecyclerView levels = list(fragment(startApp(), EducationFragment.class));
        // Row 6 has no jobs, so its tap only toasts and starts nothing.
        row(levels, 6).performClick();
        assertEquals("No job found!", ShadowToast.getTextOfLatestToast());
        // Row 1 has jobs, so only the missing network stops the listing from opening.
        assertOfflineTapOpensNothing(row(levels, 1));
    }

    @Test
    public void industriesAreSortedAndEachTabSendsItsOwnId() {
        MainActivity main = startApp();
        RecyclerView industries = list(fragment(main, IndustryFragment.class));
        // Industries come sorted by name. The one at index 1 sends iid "1", and the newspaper at
        // index 1 sends nid "2".
        assertEquals("Banking", text(industries, 0, R.id.tvName));
        assertEquals("Defence", text(industries, 1, R.id.tvName));
        row(industries, 1).performClick();
        assertEquals("1", nextStarted().getStringExtra("iid"));
        RecyclerView papers = list(fragment(main, NewsPaperFragment.class));
        assertEquals("Daily Jang", text(papers, 0, R.id.tvName));
        row(papers, 1).performClick();
        assertEquals("2", nextStarted().getStringExtra("nid"));
    }

    @Test
    public void citiesShowTheFeaturedOnesThenAllSortedAndOpenTheirListing() {
        CitiesFragment cities = fragment(startApp(), CitiesFragment.class);
        // The featured header list is filled separately from the main list, so it is waited on by
        // itself. It holds 8 cities.
        RecyclerView featured = loaded(cities.getView().findViewById(R.id.recyclerView_header));
        assertEquals(8, count(featured));
        assertEquals("Lahore", text(featured, 1, R.id.text_name));
        // Lahore's featured item must have a background drawable set on its layout.
        assertTrue(row(featured, 1).findViewById(R.id.selectLinerLayout).getBackground() != null);
        row(featured, 1).findViewById(R.id.selectLinerLayout).performClick();
        assertEquals("12", nextStarted().getStringExtra("cid"));

        RecyclerView all = list(cities);
        // The full city list below the featured header is sorted alphabetically.
        assertEquals("Abbottabad", text(all, 0, R.id.tvName));
        assertEquals("Attock", text(all, 1, R.id.tvName));
        NestedScrollView scroll = cities.getView().findViewById(R.id.scrollar);
        View top = cities.getView().findViewById(R.id.topIv);
        // The tab scrolls as one NestedScrollView. Moving it 3200 pixels down makes the top button
        // appear.
        scroll.scrollTo(0, 3200);
        waitFor(() -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        // The top button scrolls smoothly back to 0. Robolectric draws no frames, so animate
        // drives computeScroll until scrollY reaches 0.
        animate(scroll, () -> scroll.getScrollY() == 0);
    }

    @Test
    public void listingShowsTheMatchingJobsUnderItsTitle() {
        Intent intent = listing("12", "Lahore");
        JobListingActivity listing = Robolectric.buildActivity(JobListingActivity.class, intent).setup().get();
        RecyclerView jobs = loaded(listing.findViewById(R.id.recyclerView));
        // Once the jobs arrive, the shimmer placeholder is hidden and the toolbar shows the title
        // extra.
        assertEquals(View.GONE, listing.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals("Lahore", ((Toolbar) listing.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, count(jobs));
        assertEquals("Lahore", text(jobs, 2, R.id.cityTv));
    }

    @Test
    public void listingFailureOffersRetryForTheSamePage() {
        // With the replacement stopped, the first load fails. The finally block restarts it even
        // if failedListing times out, so the Retry and later tests get data.
        stopServer();
        JobListingActivity listing;
        try {
            listing = failedListing();
        } finally {
            startServer();
        }
        click(screen(listing), "Retry");
        // Retry shows the shimmer again and then loads the same Lahore page of 3 jobs.
        assertEquals(View.VISIBLE, listing.findViewById(R.id.shimmer_view_container).getVisibility());
        RecyclerView jobs = loaded(listing.findViewById(R.id.recyclerView));
        assertEquals(3, count(jobs));

        // A 500 status must show the same error snackbar as a refused connection.
        withServerErrors(FindingJobsTest::failedListing);
    }

    private static JobListingActivity failedListing() {
        JobListingActivity listing = Robolectric.buildActivity(JobListingActivity.class, listing("12", "Lahore")).setup().get();
        waitFor(() -> shows(screen(listing), "Something wrong please try again!"));
        return listing;
    }

    /**
     * Builds the intent the way other screens do: every id extra is a string, and the ids not
     * under test are "0".
     */
    private static Intent listing(String city, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobListingActivity.class);
        intent.putExtra("oid", "0");
        intent.putExtra("nid", "0");
        intent.putExtra("iid", "0");
        intent.putExtra("cid", city);
        intent.putExtra("edu_id", "0");
        intent.putExtra("title", title);
        return intent;
    }

    @Test
    public void advancedSearchSendsTheKeywordAndChosenIds() {
        MainActivity main = startApp();
        main.findViewById(R.id.nav_advance).performClick();
        AdvanceSearchActivity search = open(AdvanceSearchActivity.class, nextStarted());
        Spinner education = search.findViewById(R.id.eduSp);
        // Both spinners start on their all-entries names.
        assertEquals("All Education", education.getSelectedItem());
        assertEquals("All Cites", ((Spinner) search.findViewById(R.id.citiesSp)).getSelectedItem());
        ((EditText) search.findViewById(R.id.AdvanceSearchEditText)).setText("clerk");
        // Education position 1 becomes edu_id "1" in the listing intent. searchType 1 marks the
        // advanced search, and the untouched newspaper stays "0".
        education.setSelection(1);
        search.findViewById(R.id.searchBt).performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("searchType", 0));
        assertEquals("1", intent.getStringExtra("edu_id"));
        assertEquals("0", intent.getStringExtra("nid"));

        RecyclerView jobs = loaded(open(JobListingActivity.class, intent).findViewById(R.id.recyclerView));
        // The listing for the keyword clerk at that education level returns 3 jobs.
        assertEquals(3, count(jobs));
        assertEquals("Sepoy Clerk Jobs Pakistan Army", text(jobs, 0, R.id.orgNameTv));

        // The search button also refuses to open anything when offline.
        assertOfflineTapOpensNothing(search.findViewById(R.id.searchBt));
    }

    @Test
    public void keywordSearchOpensTheListingOfTitlesHoldingTheWord() {
        MainActivity main = startApp();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("Engineer", true);
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("searchType", 0));
        JobListingActivity listing = open(JobListingActivity.class, intent);
        RecyclerView jobs = loaded(listing.findViewById(R.id.recyclerView));
        // The word Engineer matches 6 jobs, and every title shown must contain it.
        assertEquals(6, count(jobs));
        for (int i = 0; i < 6; i++) {
            assertTrue(text(jobs, i, R.id.orgNameTv).contains("Engineer"));
        }
    }

    @Test
    public void listingLoadsMorePagesOnScrolling() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobListingActivity.class);
        // Only searchType and the keyword are given. The keyword jobs matches more than one page,
        // so reaching row 19 loads the second page up to 40 rows.
        intent.putExtra("searchType", 2);
        intent.putExtra("keyword", "jobs");
        RecyclerView jobs = loaded(open(JobListingActivity.class, intent).findViewById(R.id.recyclerView));
        assertEquals(20, count(jobs));
        row(jobs, 19);
        waitFor(() -> count(jobs) == 40);
    }
}
