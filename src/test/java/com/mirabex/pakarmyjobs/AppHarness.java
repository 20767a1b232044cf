package com.mirabex.pakarmyjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.activities.SplashActivity;
import com.mirabex.pakarmyjobs.fragments.JobListingFragment;
import com.mirabex.pakarmyjobs.fragments.MotivationFragment;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.WebServiceStub;

/**
 * Runs the web service's replacement on a free port, which the app's base URL setting names before
 * any test's app code reads it, and drives the app from its own start as Robolectric hosts it.
 */
public abstract class AppHarness {

    static final int PORT = freePort();
    static WebServiceStub server;

    static {
        System.setProperty("pakarmyjobs.base_url", "http://127.0.0.1:" + PORT + "/");
        startServer();
    }

    static void startServer() {
        try {
            server = new WebServiceStub(PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.start();
    }

    static void stopServer() {
        server.stop();
    }

    /** Runs the step while the web service answers every request with a server error. */
    static <T> T withServerErrors(Supplier<T> step) {
        stopServer();
        try {
            HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                return step.get();
            } finally {
                failing.stop(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            startServer();
        }
    }

    /** Lets the main looper run the app's callbacks and frames until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app started, which Robolectric leaves for the test to open. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The launcher, then the main screen it opens once the tables are stored, back when the home
     * and motivation lists have their first pages.
     */
    public static MainActivity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(MainActivity.class, nextStarted());
        loaded(list(fragment(main, JobListingFragment.class)));
        loaded(list(fragment(main, MotivationFragment.class)));
        return main;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows rows, and returns it. */
    public static RecyclerView loaded(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The text of a view in the row at an adapter position, laid out first. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a view under root shows this text, as a snackbar's or a dialog's text does. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    public static void click(View root, String text) {
        find(root, text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs a view's scrolling or sliding, which Robolectric draws no frames for, until done. */
    public static void animate(View view, BooleanSupplier done) {
        waitFor(() -> {
            view.computeScroll();
            return done.getAsBoolean();
        });
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Offline, a tap on this view only gives the toast, and opens nothing. */
    public static void assertOfflineTapOpensNothing(View view) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        view.performClick();
        assertEquals("Not Connected to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
