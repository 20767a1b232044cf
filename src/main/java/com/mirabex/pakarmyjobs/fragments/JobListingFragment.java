/*
 * Shows a paged list of jobs matching five filter ids that are stored in UIApplication.db.
 * onCreateView reads the filters, sends the first request and listens for scrolls; each scroll
 * near the end asks callApi for the next page, counted in count. The first response sets totalPage
 * and builds the adapter over JobsDataList. Later pages are appended to the same list, and the
 * adapter is told to refresh. setFilterReset cancels the request held in call and loads page 0
 * again. The isLoading flag allows only one page request at a time.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobsDetailsActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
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

public class JobListingFragment extends Fragment {

    RecyclerView recyclerView;
    AdaptorJob_RV adaptorJob_rv;
    /**
     * One list shared by the adapter, the scroll loader and the details intent; pages are appended
     * to it in order.
     */
    ArrayList<JobdDs.JobdDataDS> JobsDataList = new ArrayList<>();
    Toolbar toolbar;
    ImageView topIv;
    ActionBar actionBar;
    LinearLayoutManager layoutManager;
    /**
     * totalPage comes only from the first page's response and stays 0 until that arrives, so
     * scroll-triggered loads send nothing before then.
     */
    int lastVisibleItem, totalItemCount, totalPage;
    private int visibleThreshold = 5;
    boolean isLoading;
    Dialog dialog = null;
    ProgressBar mainProgressbar;
    Call<JobdDs> call;
    /**
     * Zero-based page index sent with every request; pages 0 to totalPage - 1 are fetched.
     */
    public int count = 0;
    FloatingActionButton filterFb;
    String oid, nid, iid, cid, edu_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joblisting, container, false);
        init(view);
        // A view built again starts afresh from the first page, in a new list.
        JobsDataList = new ArrayList<>();
        count = 0;
        isLoading = false;
        setFilterValues();
        callApi(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The top button shows when position 15 is the last visible and hides at 10;
                // between those positions it keeps its last state.
                if (lastVisibleItem == 15) {
                    topIv.setVisibility(View.VISIBLE);
                } else if (lastVisibleItem == 10) {
                    topIv.setVisibility(View.GONE);
                }
                // With 20 items and item 15 the last visible, 20 <= 15 + 5, so the next page is
                // requested.
                if (!isLoading && totalItemCount <= ((lastVisibleItem) + visibleThreshold)) {
                    isLoading = true;
                    // count is advanced before the bound check, and taken back if the page fails.
                    // Once it reaches totalPage no request is sent, so isLoading stays true and no
                    // further page is requested until a filter reset.
                    count += 1;
                    // With totalPage 3, requests go out for count 0, 1 and 2; at 3 the check
                    // fails.
                    if (count < totalPage) {
                        callApi(false);
                    }
                }
            }
        });
        filterFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Filter_Fragment df = new Filter_Fragment();
                // The dialog is shown through the platform fragment manager of the host activity,
                // under the tag "dialog".
                df.show(getActivity().getFragmentManager(), "dialog");
            }
        });
        topIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            }
        });
        return view;
    }

    /**
     * Each missing key falls back to 0, and the ints become the strings sent as query values.
     */
    public void setFilterValues() {
        oid = String.valueOf(UIApplication.db.getInt("oid", 0));
        nid = String.valueOf(UIApplication.db.getInt("nid", 0));
        iid = String.valueOf(UIApplication.db.getInt("iid", 0));
        cid = String.valueOf(UIApplication.db.getInt("cid", 0));
        edu_id = String.valueOf(UIApplication.db.getInt("edu_id", 0));
    }

    /**
     * Resets the page index and the loading flag, cancels a page still loading and clears the list
     * before reloading, so the first page replaces the old results and paging starts afresh.
     * callApi(true) rebuilds the adapter and reads totalPage again.
     */
    public void setFilterReset() {
        count = 0;
        isLoading = false;
        // call must already hold a request; onCreateView always makes one, so this needs a built
        // view.
        call.cancel();
        JobsDataList.clear();
        setFilterValues();
        callApi(true);
    }

    public void callApi(boolean isMain) {
        if (isMain) {
            dialog = MyHelper.progressDialog(getActivity());
        }
        // Each call replaces call, so only the latest request can be cancelled; count picks the
        // page.
        call = ApiClient.getClient().create(ApiInterface.class).getJobsDataList("true", "" + oid, "" + nid, "" + iid, "" + cid, "1", "" + edu_id, "" + count);
        call.enqueue(new Callback<JobdDs>() {
            @Override
            public void onResponse(@NonNull Call<JobdDs> call, @NonNull Response<JobdDs> response) {
                // An error status has no body and fails like a lost connection.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                JobsDataList.addAll(response.body().jobx);
                if (isMain) {
                    // Only the first page sets totalPage and rebuilds the adapter over the list,
                    // which already holds this page.
                    totalPage = response.body().TotalPages;
                    mainProgressbar.setVisibility(View.GONE);
                    setRecyclerView();
                } else {
                    adaptorJob_rv.notifyDataSetChanged();
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<JobdDs> call, @NonNull Throwable t) {
                // A cancelled request was replaced or its view is gone; it changes nothing.
                if (call.isCanceled()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The main spinner is shown again on any failure, whether for the first page or a
                // later one.
                mainProgressbar.setVisibility(View.VISIBLE);
                // Clearing isLoading and taking back count lets the next scroll past the threshold
                // ask for the failed page again.
                isLoading = false;
                if (!isMain) {
                    count -= 1;
                }
            }
        });
    }

    void setRecyclerView() {
        // The adapter wraps JobsDataList itself, so later addAll calls show up after
        // notifyDataSetChanged.
        adaptorJob_rv = new AdaptorJob_RV(JobsDataList, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptorJob_rv);
        ScaleInAnimationAdapter scaleAdaptor = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdaptor);
        adaptorJob_rv.setOnListItemClickedListener(new AdaptorJob_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int position, JobdDs.JobdDataDS list) {
                Intent intent = new Intent(getActivity(), JobsDetailsActivity.class);
                // The whole loaded list goes to the details screen as one string, with the tapped
                // position and the list size.
                intent.putExtra("list", MyHelper.convertListToString(JobsDataList));
                intent.putExtra("currentPostion", position);
                intent.putExtra("size", JobsDataList.size());
                intent.putExtra("isFav", false);
                startActivity(intent);
            }
        });
    }

    void init(View view) {
        mainProgressbar = (ProgressBar) view.findViewById(R.id.mainProgressbar);
        topIv = (ImageView) view.findViewById(R.id.topIv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        filterFb = (FloatingActionButton) view.findViewById(R.id.filterFb);
        // The filter button is shown each time the view is built.
        filterFb.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest request, held in call, and closes its progress dialog before the
        // fields they use are dropped.
        call.cancel();
        dialog.dismiss();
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
     * Sets the five filter ids to "0" in memory only; the stored values stay as they were, and
     * setFilterValues reads them back.
     */
    void setFilter() {
        nid = "0";
        oid = "0";
        iid = "0";
        cid = "0";
        edu_id = "0";
    }


}
