/*
 * Shows job details as swipeable pages, one fragment per job from the list the caller passed as a
 * JSON string. onCreate decodes the list and reads the start position, page count and favourite
 * flag, then sets up the banner ad, toolbar and ViewPager, which opens at that position. resetList
 * forwards to MainActivity's static instance so its favourites fragment refreshes.
 */
package com.mirabex.pakarmyjobs.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.ListResetInterface;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.fragments.JobDetailsFragment;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.JobData;

import java.util.ArrayList;
import java.util.Collection;

public class JobsDetailsActivity extends AppCompatActivity implements ListResetInterface {


    Toolbar toolbar;
    ActionBar actionBar;
    int currentPostion = 0;
    ArrayList<JobData> jobData = new ArrayList<>();
    ViewPager jobViewPager;
    /**
     * Page count taken from the caller rather than from jobData; it must not exceed the decoded
     * list's length, since getItem indexes jobData by pager position.
     */
    int size;
    Boolean isFav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetails);

        currentPostion = getIntent().getIntExtra("currentPostion", 0);
        size = getIntent().getIntExtra("size", 0);
        isFav = getIntent().getBooleanExtra("isFav", false);
        // The caller's JSON is parsed by Gson into JobData objects through the TypeToken; the raw
        // Collection cast lets addAll accept the parsed result.
        jobData.addAll((Collection) MyHelper.fromJson(getIntent().getStringExtra("list"), new TypeToken<ArrayList<JobData>>() {
        }.getType()));

        bannerAd();
        init();
        setToolbar();
        setPager();

    }

    void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Job Details");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    void bannerAd() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    void init() {
        jobViewPager = findViewById(R.id.jobViewPager);
    }

    void setPager() {
        setupViewPager();
    }


    class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page receives its position, its job re-encoded as a string, and the one isFav
            // flag shared by every page.
            return JobDetailsFragment.newInstance(position, MyHelper.ConvertObjToString(jobData.get(position)), isFav);
        }


        @Override
        public int getCount() {
            return size;
        }
    }


    private void setupViewPager() {


        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        jobViewPager.setAdapter(viewPagerAdapter);

        // Must follow setAdapter, since the pager can only move to a page its adapter reports.
        jobViewPager.setCurrentItem(currentPostion);


    }

    @Override
    public void resetList() {

        // Relies on MainActivity having set its static instance.
        MainActivity.getInstance().resetFavFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toolbar = null;
        jobData = null;
        jobViewPager = null;

        Runtime.getRuntime().gc();

    }
}
