/*
 * Shows a paged list of jobs fetched with Retrofit, with banner and interstitial ads around it.
 * onCreate reads the search filters from the intent, binds views in init, requests the first page
 * through callApi, then adds a scroll listener that requests further pages as the user nears the
 * end. The first response builds the adapter and records the page total; later responses append to
 * the shared JobsDataList and refresh the adapter. The count field is the page index sent to the
 * server, and isLoading blocks the scroll listener while a page is pending or after the last page.
 */
package com.mirabex.pakarmyjobs.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.adaptors.AdaptorJob_RV;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.JobdDs;
import com.mirabex.pakarmyjobs.webservice.ApiClient;
import com.mirabex.pakarmyjobs.webservice.ApiInterface;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class JobListingActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    AdaptorJob_RV adaptorJob_rv;
    LinearLayoutManager layoutManager;
    /**
     * The adapter is built on this same list object, so appending here and calling
     * notifyDataSetChanged is how new pages reach the screen.
     */
    ArrayList<JobdDs.JobdDataDS> JobsDataList = new ArrayList<>();

    ConstraintLayout relativeLayout;

    ImageView topIv;

    Toolbar toolbar;
    ActionBar actionBar;

    /**
     * Set only from the first page's response; later pages never update it.
     */
    int totalPage;
    /**
     * Zero-based page index sent with every request; the scroll listener raises it before each
     * next-page call, and failures leave it unchanged.
     */
    int count = 0;

    Call<JobdDs> call;
    String oid, nid, iid, cid, edu_id;

    int totalItemCount, lastVisibleItem;
    /**
     * With 20 items loaded and item 15 the last visible, 20 <= 15 + 5, so the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * Set before a next-page request and cleared only on its success. With totalPage 3, pages 0 to
     * 2 load; once count reaches 3 no request is sent and isLoading stays true, so scrolling asks
     * for nothing more.
     */
    boolean isLoading;
    int searchType = 0;
    String keyword = "";

    ShimmerFrameLayout shimmerViewContainer;


    Dialog dialog = null;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joblisting);

        bannerAd();
        // Interstitial is shown on every tenth opening; if not loaded yet, the counter restarts
        if (UIApplication.showAdCount % 10 == 0) {

            if (UIApplication.mInterstitialAd.isLoaded()) {
                UIApplication.mInterstitialAd.show();
                UIApplication.loadInterstitialAd();
            } else {
                // -1 becomes 0 after the increment below, so the next opening passes the modulo
                // test and checks again.
                UIApplication.showAdCount = -1;
            }

        }

        UIApplication.showAdCount++;


        // A missing string extra is null, and callApi's "" + concatenation then sends the text
        // "null".
        oid = getIntent().getStringExtra("oid");
        nid = getIntent().getStringExtra("nid");
        iid = getIntent().getStringExtra("iid");
        cid = getIntent().getStringExtra("cid");
        edu_id = getIntent().getStringExtra("edu_id");
        keyword = getIntent().getStringExtra("keyword");
        searchType = getIntent().getIntExtra("searchType", 0);
        title = getIntent().getStringExtra("title");

        init();


        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        callApi(true);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();


                // Only these exact positions toggle the button, so between 10 and 15 it keeps
                // whatever state it last had.
                if (lastVisibleItem==15) {

                    topIv.setVisibility(View.VISIBLE);
                }else if (lastVisibleItem==10) {

                    topIv.setVisibility(View.GONE);
                }

                // Load the next page when nearing the end of the list
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    isLoading = true;
                    count++;

                    if (count < totalPage) {
                        progressBar.setVisibility(View.VISIBLE);
                        callApi(false);
                    }
                }

            }
        });


        topIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutManager.smoothScrollToPosition(recyclerView,null,0);
            }
        });

    }


    void bannerAd() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * isMain marks the first page: it shows the shimmer, takes the page total from the response
     * and builds the list, while other calls only append. The new Call is stored in the field so
     * Retry and onDestroy can cancel it.
     */
    void callApi(boolean isMain) {

        if (isMain) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmerAnimation();
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Type 0 filters by the ids, type 1 adds the keyword to the same filters, and type 2
        // searches by keyword and page alone.
        if (searchType == 0) {
            call = apiService.getJobsDataList("true", "" + oid, "" + nid, "" + iid, "" + cid, "1", "" + edu_id, "" + count);
        } else if (searchType == 1) {
            call = apiService.getAdvanceList("true", "" + oid, "" + nid, "" + iid, "" + cid, "1", "" + edu_id, "" + count, keyword);
        } else if (searchType == 2) {
            call = apiService.getKeywordSearch("true", "" + count, keyword);
        }


        call.enqueue(new Callback<JobdDs>() {
            @Override
            public void onResponse(Call<JobdDs> call, Response<JobdDs> response) {

                // An error status has no body and fails like a lost connection.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JobsDataList.addAll(response.body().jobx);

                if (isMain) {

                    totalPage = response.body().TotalPages;
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                    // The layout manager and adapter exist only from here on; the scroll listener
                    // and top button rely on them.
                    setRecyclerView();
                } else {
                    progressBar.setVisibility(View.GONE);
                    adaptorJob_rv.notifyDataSetChanged();
                    isLoading = false;
                }


            }

            @Override
            public void onFailure(Call<JobdDs> call, Throwable t) {

                if (isMain) {
                    showSnackBar(true);
                } else {
                    showSnackBar(false);
                }
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // count is not changed here, so Retry asks for the same page again. A failed next
                // page keeps isLoading set, so no scroll can ask for the page after it first.
                isLoading = !isMain;

            }
        });
    }

    /**
     * The job adapter is wrapped twice, alpha inside scale, so rows fade and grow in. A click
     * opens the details screen with the whole list and the clicked position.
     */
    void setRecyclerView() {

        adaptorJob_rv = new AdaptorJob_RV(JobsDataList, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptorJob_rv);

        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        adaptorJob_rv.setOnListItemClickedListener(new AdaptorJob_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int id, JobdDs.JobdDataDS item) {

                Intent intent = new Intent(JobListingActivity.this, JobsDetailsActivity.class);
                // The full list goes as one string, and the details pager uses the position to
                // open the clicked job within it.
                intent.putExtra("list", MyHelper.convertListToString(JobsDataList));
                intent.putExtra("currentPostion", id);
                intent.putExtra("size", JobsDataList.size());
                intent.putExtra("isFav", false);
                startActivity(intent);
            }
        });


    }


    void init() {

        relativeLayout = findViewById(R.id.relativeLayout);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        topIv = findViewById(R.id.topIv);
        progressBar = findViewById(R.id.progressBar);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any pending request before the views its callbacks use are cleared.
        call.cancel();
        recyclerView = null;
        adaptorJob_rv = null;
        JobsDataList = null;
        toolbar = null;
        actionBar = null;
        layoutManager = null;
        dialog = null;
        call = null;
    }


    /**
     * The snackbar stays until Retry is pressed. Retry cancels the stored call and repeats callApi
     * with the same isMain, so the first-page path rebuilds the list and a next-page retry clears
     * isLoading on success.
     */
    void showSnackBar(final boolean isMain) {

        final Snackbar snackbar = Snackbar.make(relativeLayout, "Something wrong please try again!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isMain) {
                    // onFailure hid the progress bar, so a next-page retry shows it again; the
                    // first-page path shows the shimmer instead.
                    progressBar.setVisibility(View.VISIBLE);
                }
                call.cancel();
                callApi(isMain);
            }
        }).show();
    }
}
