/*
 * Lists motivation videos page by page, starting at page 1. The list lives in a field that
 * outlives the view, so a view built again only rebuilds the adapter over items already loaded.
 * Otherwise the first request reads totalPage, and scrolls near the end fetch the next page.
 * isLoading starts true, so no scroll load can begin before the first page arrives.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.adaptors.AdaptorMotivation_RV;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.MotivationDs;
import com.mirabex.pakarmyjobs.webservice.ApiClient;
import com.mirabex.pakarmyjobs.webservice.ApiInterface;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MotivationFragment extends Fragment {
    AdaptorMotivation_RV adaptor_rv;
    ArrayList<MotivationDs.MotivationData> videosList = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Dialog dialog;
    Call<MotivationDs> call;
    int lastVisibleItem, totalItemCount, totalPage;
    private int visibleThreshold = 5;
    boolean isLoading = true;
    /**
     * One-based page number sent to the server; it keeps its value when the view is built again.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motivation, container, false);
        init(view);

        if (videosList.isEmpty()) {
            // The network is used only when nothing has been loaded yet.
            callApi(true);
        } else {
            setRecyclerView();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With 12 items and item 7 the last visible, 12 <= 7 + 5, so the next page is
                // requested.
                if (!isLoading && totalItemCount <= ((lastVisibleItem) + visibleThreshold)) {
                    isLoading = true;
                    page += 1;
                    // With totalPage 3 the pages fetched are 1, 2 and 3; after that isLoading
                    // stays true.
                    if (page <= totalPage) {
                        callApi(false);
                    }
                }
            }
        });
        return view;
    }

    void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adaptor_rv = new AdaptorMotivation_RV(videosList, getActivity());
        recyclerView.setLayoutManager(layoutManager);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptor_rv);
        ScaleInAnimationAdapter scaleAdaptor = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdaptor);

    }

    void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

    }

    void callApi(boolean isMain) {
        if (isMain) {
            dialog = MyHelper.progressDialog(getActivity());
        }
        // The request carries only the page number, as a string.
        call = ApiClient.getClient().create(ApiInterface.class).getAllVideos("" + page);
        call.enqueue(new Callback<MotivationDs>() {
            @Override
            public void onResponse(@NonNull Call<MotivationDs> call, @NonNull Response<MotivationDs> response) {

                // isLoading is cleared only on a successful response; otherwise it stays true and
                // blocks further loads, and an error status fails like a lost connection.
                if (response.isSuccessful()) {
                    videosList.addAll(response.body().motivationData);
                    isLoading = false;
                    if (isMain) {
                        // totalPage is read only from the first response.
                        totalPage = response.body().TotalPages;
                        dialog.dismiss();
                        setRecyclerView();
                    } else {
                        isLoading = false;
                        adaptor_rv.notifyDataSetChanged();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<MotivationDs> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
