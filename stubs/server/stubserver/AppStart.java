// The app's start on this machine: runs the web service's replacement where the app's base URL
// setting points, starts the app in Robolectric (its host here) from the manifest's launcher, and
// prints what the main screen shows. Run it with: mvn -B test -Dtest=AppStart
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.MainActivity;
import com.mirabex.pakarmyjobs.activities.SplashActivity;
import com.mirabex.pakarmyjobs.fragments.JobListingFragment;
import com.mirabex.pakarmyjobs.webservice.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        WebServiceStub server = new WebServiceStub(URI.create(ApiClient.BASE_URL).getPort());
        server.start();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The splash screen could not reach the web service at " + ApiClient.BASE_URL);
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TabLayout tabs = main.findViewById(R.id.tabs);
            System.out.println("Main screen tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("  " + ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.nav_label)).getText());
            }
            RecyclerView home = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof JobListingFragment) {
                    home = fragment.getView().findViewById(R.id.recyclerView);
                }
            }
            for (int i = 0; i < 500 && home.getChildCount() == 0; i++) {
                idle();
            }
            System.out.println("Home, latest jobs:");
            for (int i = 0; i < home.getChildCount(); i++) {
                View row = home.getChildAt(i);
                System.out.println("  " + text(row, R.id.orgNameTv) + " | " + text(row, R.id.cityTv) + " | " + text(row, R.id.tvJobsLDate));
            }
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
