/*
 * Builds the home screen: a toolbar, a side drawer with its own buttons, and a seven-page
 * ViewPager whose tabs show custom label-and-icon views. onCreate runs init first, which finds the
 * views, creates the job-list and favourite fragments and wires the drawer buttons. It then sets
 * up the drawer only when an action bar exists, and last calls setPager, which gives the fragments
 * to the adapter and styles the tabs. The options menu search field opens JobListingActivity with
 * the typed query. The static instance and the two fragment fields let other code reach the live
 * fragments, and leaving the screen takes two back presses within four seconds.
 */
package com.mirabex.pakarmyjobs.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.Drawer;
import com.mirabex.pakarmyjobs.FilterInterface;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.fragments.CitiesFragment;
import com.mirabex.pakarmyjobs.fragments.EducationFragment;
import com.mirabex.pakarmyjobs.fragments.FavouriteFragment;
import com.mirabex.pakarmyjobs.fragments.IndustryFragment;
import com.mirabex.pakarmyjobs.fragments.JobListingFragment;
import com.mirabex.pakarmyjobs.fragments.MotivationFragment;
import com.mirabex.pakarmyjobs.fragments.NewsPaperFragment;
import com.mirabex.pakarmyjobs.helper.MyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the seven-tab pager and the side drawer. It implements FilterInterface so a dialog can
 * reset the job list filters through callApiFromDialog.
 */
public class MainActivity extends AppCompatActivity implements FilterInterface, NavigationView.OnNavigationItemSelectedListener {
    Drawer navDrawer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set in onCreate and returned by getInstance, so it refers to the most recently created
     * MainActivity.
     */
    static MainActivity instance;
    Toolbar toolbar;
    ActionBar actionBar;
    SearchView searchView;
    FavouriteFragment favouriteFragment;
    JobListingFragment jobListingFragment;
    TextView nav_home, nav_exit, nav_advance, nav_share, nav_rate;
    ImageView nav_cancel;
    Menu menu;
    /**
     * 0 means the next back press only shows the hint, and 1 means the next press exits. It is
     * volatile because the timer thread in onBackPressed writes it back to 0.
     */
    volatile int back=0;
    /**
     * Counts advanced-search launches so that advanceSearch can try an interstitial ad every few
     * launches.
     */
    int adShow=0;

    /**
     * Both arrays are indexed by tab position, so their order must match the order of addFragment
     * calls in setupViewPager. Each holds seven entries, one per tab.
     */
    private int[] navLabels = {R.string.home,R.string.education, R.string.industry, R.string.newspaper, R.string.cities, R.string.favourite, R.string.motivation};
    private int[] navIcons = {R.drawable.ic_home,R.drawable.ic_education, R.drawable.ic_industry, R.drawable.ic_news, R.drawable.ic_city
            , R.drawable.ic_favorite, R.drawable.ic_motivation};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        instance = this;
        init();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            setNavDrawer();
        }
        setPager();
    }
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * The adapter must be set before setupWithViewPager, because that call creates one tab per
     * page, and setupTabIcons then fetches those tabs with getTabAt. A limit of 7 exceeds the six
     * other pages, so no page is destroyed while swiping.
     */
    void setPager() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(7);
        setupTabIcons();
    }

    private void setupTabIcons() {
        // The fixed bound of 7 matches the seven fragments added in setupViewPager. With fewer
        // pages, getTabAt would return null here.
        for(int i=0 ; i<7 ; i++) {
            LinearLayout navTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
            TextView label = (TextView) navTab.findViewById(R.id.nav_label);
            ImageView icon = (ImageView) navTab.findViewById(R.id.nav_icon);
            label.setText(navLabels[i]);
            // Tab 0 is the page shown at start, so it is drawn highlighted right away. The other
            // tabs get the plain icon resource until they are selected.
            if (i==0){
                label.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                icon.setImageDrawable(changeIconColor(navIcons[i],getResources().getColor(R.color.colorPrimaryDark)));
            }
            else
                icon.setImageResource(navIcons[i]);
            tabLayout.getTabAt(i).setCustomView(navTab);
        }
        // Extending ViewPagerOnTabSelectedListener and calling super keeps the pager moving to the
        // tapped tab. The overrides only recolour the custom view: dark primary for the selected
        // tab, black text and blackLight icon for the tab being left.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View view = tab.getCustomView();
                TextView label = view.findViewById(R.id.nav_label);
                ImageView icon = view.findViewById(R.id.nav_icon);
                label.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                icon.setImageDrawable(changeIconColor(navIcons[tab.getPosition()],getResources().getColor(R.color.colorPrimaryDark)));
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View view = tab.getCustomView();
                TextView label = view.findViewById(R.id.nav_label);
                ImageView icon = view.findViewById(R.id.nav_icon);
                label.setTextColor(getResources().getColor(R.color.black));
                icon.setImageDrawable(changeIconColor(navIcons[tab.getPosition()],getResources().getColor(R.color.blackLight)));
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }

    /**
     * Loads the icon resource fresh on each call and wraps it with DrawableCompat so that setTint
     * applies on every supported API level.
     */
    Drawable changeIconColor(int icon, int color){
        Drawable drawable=DrawableCompat.wrap(AppCompatResources.getDrawable(this, icon));
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * The fragments created here are kept in fields so that callApiFromDialog and resetFavFragment
     * reach the instances added to the pager. After a recreation the pager shows the restored
     * fragments instead, and ViewPagerAdapter.instantiateItem puts those in the fields.
     */
    void init(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar= (Toolbar)findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        jobListingFragment=new JobListingFragment();
        favouriteFragment=new FavouriteFragment();

        nav_advance = (TextView) findViewById(R.id.nav_advance);
        nav_exit = (TextView) findViewById(R.id.nav_exit);
        nav_home = (TextView) findViewById(R.id.nav_home);
        nav_rate = (TextView) findViewById(R.id.nav_rate);
        nav_share = (TextView) findViewById(R.id.nav_share);
        nav_cancel = (ImageView) findViewById(R.id.nav_cancel);
        // Each drawer button except Exit and Home closes the drawer first and then runs its
        // action. Exit only finishes the activity, and Home closes the drawer itself.
        nav_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNav();
                advanceSearch();
            }
        });
        nav_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nav_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeScreen();
            }
        });
        nav_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNav();
                rateApp();
            }
        });
        nav_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNav();
                shareApp();
            }
        });
        nav_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNav();
            }
        });
    }

    /**
     * The order of these calls fixes the tab positions 0 to 6. jobListingFragment must be first
     * and favouriteFragment sixth for the icons, labels and instantiateItem to line up. The
     * visible tab text comes from the custom views set in setupTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        MainActivity.ViewPagerAdapter adapter = new MainActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(jobListingFragment, "");
        adapter.addFragment(new EducationFragment(), "Education");
        adapter.addFragment(new IndustryFragment(), "Industry");
        adapter.addFragment(new NewsPaperFragment(), "News Paper");
        adapter.addFragment(new CitiesFragment(), "Cities");
        adapter.addFragment(favouriteFragment, "Favourite");
        adapter.addFragment(new MotivationFragment(),"Motivation");
        viewPager.setAdapter(adapter);
    }

    /**
     * The toggle ties the drawer to the toolbar's home button, and syncState sets the indicator to
     * the drawer's current open or closed state. The second listener reacts to nothing.
     */
    private void setNavDrawer(){
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,toolbar,R.string.app_content,R.string.app_content);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mDrawerLayout.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends plain text with a subject through the system chooser, so the user picks the target
     * app.
     */
    void shareApp(){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Pakistan Jobs Pakistan");
        share.putExtra(Intent.EXTRA_TEXT, "Visit this app on play store  https://play.google.com/store/apps/details?id=com.mirabex.pakarmyjobs");
        startActivity(Intent.createChooser(share, "Share using"));
    }
    /**
     * ACTION_VIEW on the store page URI lets the system choose an app that can open it.
     */
    void rateApp(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mirabex.pakarmyjobs&hl=en")));
    }
    void advanceSearch(){
        startActivity(new Intent(this, AdvanceSearchActivity.class));

        // Trace of adShow: the counter runs 0,1,2,3, so the fifth launch is the first with a
        // nonzero multiple of four. If an ad is loaded, it is shown and a new one is requested,
        // adShow becomes 5, and the next try is the ninth launch at 8. If no ad is loaded, adShow
        // becomes -1 and then 0 after the increment, so the next try comes five launches later.
        if(adShow%4==0 && adShow!=0) {
            if (UIApplication.mInterstitialAd.isLoaded()) {
                UIApplication.mInterstitialAd.show();
                UIApplication.loadInterstitialAd();
            } else {
                adShow = -1;
                UIApplication.loadInterstitialAd();
            }
        }
        adShow++;
    }
    /**
     * Jumps back to tab 0 and closes the drawer.
     */
    void homeScreen(){
        viewPager.setCurrentItem(0);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
    void closeNav(){
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is kept because searchData looks up the search item in it, so searchData must
        // run only after inflation.
        this.menu=menu;
        searchData();
        return true;
    }
    void searchData(){
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Search By Name");
        // Keeps the search field expanded in the toolbar instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Without a connection only a toast is shown. Otherwise every filter id extra is
                // sent empty, and the query becomes both the keyword and the title with searchType
                // 2.
                if (MyHelper.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, JobListingActivity.class);
                    intent.putExtra("oid", "");
                    intent.putExtra("nid", "");
                    intent.putExtra("iid", "");
                    intent.putExtra("cid", "");
                    intent.putExtra("edu_id", "");
                    intent.putExtra("keyword",""+query);
                    intent.putExtra("searchType", 2);
                    intent.putExtra("title", query);
                    startActivity(intent);
                }else{
                    Toast.makeText(MainActivity.this,"Not Connected to Internet",Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks each text change as handled, so nothing runs while the user
                // types.
                return true;
            }
        });
    }

    @Override
    public void callApiFromDialog() {
        // Reached through FilterInterface; resets the filters on the tab 0 fragment.
        jobListingFragment.setFilterReset();
    }

    /**
     * Holds fragments and titles in parallel lists, so one position indexes both. Only getItem and
     * getPageTitle read them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment yet
            // for the position.
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either returns the fragment the manager already holds for this position or
            // creates one through getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof JobListingFragment) {
                jobListingFragment = (JobListingFragment) fragment;
            } else if (fragment instanceof FavouriteFragment) {
                favouriteFragment = (FavouriteFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * All calls must come before setAdapter, since getCount reports the list size the pager
         * reads.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint, sets back to 1 and starts a thread that puts it back to
        // 0 after four seconds. A press within that window finishes the activity and ends the
        // process with System.exit(0).
        if (back==0){
            MyHelper.snackBarWithAction(getWindow().getDecorView().getRootView(),this,"Press Back Again to Exit.");
            back++;

            // resets the back counter after four seconds
            final Thread timer = new Thread() {
                public void run() {
                    try {
                        // wait needs the thread's own monitor, hence synchronized(this). Nothing
                        // calls notify, so the wait lasts the full 4000 ms unless the thread is
                        // interrupted, and back is reset in either case.
                        synchronized (this) {
                            wait(4000);
                        }
                    }
                    catch(InterruptedException ex){
                        ex.printStackTrace();
                    }
                    back=0;
                }
            };

            timer.start();
        }
        else {
            finish();
            System.exit(0);
        }
    }
    /**
     * Acts on whichever FavouriteFragment the field holds, which after a recreation is the one set
     * by instantiateItem.
     */
    public void resetFavFragment(){
        favouriteFragment.ResetRecyclerView();
    }

}
