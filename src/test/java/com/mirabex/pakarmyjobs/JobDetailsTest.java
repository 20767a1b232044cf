/*
 * Opens a job's details from a list, finds pager pages by their pos argument, and checks each
 * page's fields, its image in the full image dialog and its website link. Buttons in the page's
 * boom menu are tapped by their text in the latest dialog to test Favourite, Unfavoured, Download
 * and Share. A download runs by taking the service intent the activity started and handling it on
 * the test thread through Robolectric's intent service controller, then waiting on the main looper
 * for the result.
 */
package com.mirabex.pakarmyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirabex.pakarmyjobs.activities.JobsDetailsActivity;
import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.fragments.FavouriteFragment;
import com.mirabex.pakarmyjobs.fragments.FullImage_DialogFragment;
import com.mirabex.pakarmyjobs.fragments.JobListingFragment;
import com.mirabex.pakarmyjobs.helper.FileService;
import com.mirabex.pakarmyjobs.models.JobDataDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A job's details, favourites, the download and the downloads folder. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest extends AppHarness {

    private static File folder() {
        // This is the folder the download saves into. It matches the path named in the SAVED
        // snackbar text.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GovernmentJobImages");
    }

    @Test
    public void detailsShowTheTappedJobItsImageAndWebsite() {
        // Page 2 is the job at home row 2. That job has no last date, so it shows N/A, and its
        // education text keeps a trailing space as the data has it.
        JobsDetailsActivity details = openDetails(list(fragment(startApp(), JobListingFragment.class)), 2);
        View page = page(details, 2);
        assertEquals("Nursing Assistant Jobs Pakistan Air Force", text(page, R.id.titleTv));
        assertEquals("N/A", text(page, R.id.lastDateTv));
        assertEquals("Intermediate Diploma ", text(page, R.id.educationTv));
        assertEquals("Pakistan Air Force", text(page, R.id.organizationTv));
        ImageView image = page.findViewById(R.id.jobImage);
        waitFor(() -> image.getDrawable() != null);
        // The shimmer is hidden once the page's image is loaded.
        assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());

        // A tap on the image opens FullImage_DialogFragment under the tag dialog on the platform
        // fragment manager. Its own image load must finish before it is closed.
        image.performClick();
        details.getFragmentManager().executePendingTransactions();
        FullImage_DialogFragment full = (FullImage_DialogFragment) details.getFragmentManager().findFragmentByTag("dialog");
        waitFor(() -> ((ImageView) full.getView().findViewById(R.id.fullImage)).getDrawable() != null);
        full.getView().findViewById(R.id.closeIV).performClick();

        // The website text opens a browser view intent for its address.
        page.findViewById(R.id.officalWebTv).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.joinpaf.gov.pk", browser.getDataString());

        ((ViewPager) details.findViewById(R.id.jobViewPager)).setCurrentItem(3);
        View next = page(details, 3);
        assertEquals("Medical Officer Jobs Federal Investigation Agency", text(next, R.id.titleTv));
        assertEquals("N/A", text(next, R.id.officalWebTv));
        next.findViewById(R.id.officalWebTv).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void favouriteIsSavedListedAndUnfavouredFromItsTab() {
        MainActivity main = startApp();
        JobsDetailsActivity details = openDetails(list(fragment(main, JobListingFragment.class)), 0);
        // Favourite stores one JobDataDb row, and the favourites tab must list it without a
        // restart.
        menu(page(details, 0), "Favourite");
        assertEquals(1, JobDataDb.count(JobDataDb.class));
        RecyclerView favourites = list(fragment(main, FavouriteFragment.class));
        waitFor(() -> count(favourites) == 1);
        assertEquals("Sepoy Clerk Jobs Pakistan Army", text(favourites, 0, R.id.orgNameTv));

        JobsDetailsActivity favourite = openDetails(favourites, 0);
        // Unfavoured from the favourite's own details deletes the row, finishes that screen and
        // empties the tab.
        menu(page(favourite, 0), "Unfavoured");
        assertEquals(0, JobDataDb.count(JobDataDb.class));
        assertTrue(favourite.isFinishing());
        assertEquals(0, count(favourites));
    }

    @Test
    public void eachGrantedDownloadSavesTheImageAndTellsWhereWithANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobsDetailsActivity details = openDetails(list(fragment(startApp(), JobListingFragment.class)), 0);
        menu(page(details, 0), "Download");
        // Download first asks for WRITE_EXTERNAL_STORAGE. The test grants it and passes the result
        // to the activity as the system would, which starts FileService.
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        savesAndTells(details);

        // OK dismisses the snackbar. With the permission now held, a second Download must save
        // again and show the same snackbar and notification.
        click(screen(details), "OK");
        waitFor(() -> !shows(screen(details), SAVED));
        menu(page(details, 0), "Download");
        savesAndTells(details);
    }

    private static final String SAVED = "Image saved in Download/GovernmentJobImages/ folder.";

    /** Runs the started download, which ends with the progress dialog gone, the snackbar and the notification. */
    private static void savesAndTells(JobsDetailsActivity details) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Old notifications and any earlier file are cleared, so the checks below see only this
        // run.
        notifications.cancelAll();
        File saved = new File(folder(), "Sepoy Clerk Jobs Pakistan Army.png");
        saved.delete();
        // The dialog is taken before the service runs, so the dialog checked is the progress
        // dialog that Download opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // handleIntent runs the download on this thread, so the file exists when it returns. The
        // result reaches the activity through the main looper, which waitFor runs.
        Robolectric.buildIntentService(FileService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertTrue(Files.readAllBytes(saved.toPath()).length > 0);
        waitFor(() -> !progress.isShowing() && shows(screen(details), SAVED));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("Download completed", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void deniedStoragePermissionStartsNoDownload() {
        JobsDetailsActivity details = openDetails(list(fragment(startApp(), JobListingFragment.class)), 0);
        menu(page(details, 0), "Download");
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        // A denied result must start no service.
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With the rationale flag set, a second Download makes a new permission request instead of
        // starting the service.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        menu(page(details, 0), "Download");
        assertNotSame(request, shadowOf(details).getLastRequestedPermission());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aNameThatEscapesTheFolderFailsWithTheError() {
        Application app = RuntimeEnvironment.getApplication();
        // A name holding ../ must be refused before anything is written.
        Intent download = new Intent(app, FileService.class).setAction(FileService.ACTION_DOWNLOAD)
                .putExtra(FileService.EXTRA_URL, "http://127.0.0.1:" + PORT + "/images/job1.png")
                .putExtra(FileService.EXTRA_NAME, "../escape");
        Robolectric.buildIntentService(FileService.class, download).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        // The last broadcast must carry the failure message and an error that names the given
        // input.
        assertEquals("Download failed.", result.getStringExtra(FileService.EXTRA_MESSAGE));
        assertEquals("Invalid file name: ../escape", result.getStringExtra(FileService.EXTRA_ERROR));
        // No file may appear one level up, in Downloads itself.
        assertFalse(new File(folder().getParentFile(), "escape.png").exists());
    }

    @Test
    public void shareOpensTheDownloadsFolder() {
        JobsDetailsActivity details = openDetails(list(fragment(startApp(), JobListingFragment.class)), 0);
        menu(page(details, 0), "Share");
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(folder().getParent(), viewer.getDataString());
        assertEquals("*/*", viewer.getType());

        // With checkActivities on, Robolectric finds no app for that intent, so the app must toast
        // instead of starting it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(page(details, 0), "Share");
        assertEquals("No app found to open the folder!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a job in a list and opens the details page it asks for. */
    private static JobsDetailsActivity openDetails(RecyclerView list, int position) {
        row(list, position).performClick();
        return open(JobsDetailsActivity.class, nextStarted());
    }

    private static View page(JobsDetailsActivity details, int position) {
        for (Fragment page : details.getSupportFragmentManager().getFragments()) {
            // Every page fragment carries its pager position as the pos argument. Only pages the
            // pager has created are found, which is why the test pages with setCurrentItem first.
            if (page.getArguments().getInt("pos") == position) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Opens the page's boom menu and taps the button with this text. */
    private static void menu(View page, String button) {
        // The bmb view opens the boom menu as a dialog, and its buttons are found by their text.
        page.findViewById(R.id.bmb).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        // An always-true condition still idles the main looper once, so work posted by the click
        // runs before the caller checks anything.
        waitFor(() -> true);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
