/*
 * Shows the jobs saved in the local JobDataDb table as a vertical list, reusing the job-listing
 * layout with its filter button hidden. The stored rows are turned into JSON and parsed back as
 * JobdDs.JobdDataDS, which converts one model type into the other. Tapping a job opens
 * JobsDetailsActivity with the whole list, the tapped position, the size and isFav set to true.
 * ResetRecyclerView reloads rows in place, so it relies on the list and adaptor that
 * setRecyclerView set for the current view.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobsDetailsActivity;
import com.mirabex.pakarmyjobs.adaptors.AdaptorJob_RV;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.JobDataDb;
import com.mirabex.pakarmyjobs.models.JobdDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FavouriteFragment extends Fragment {


    RecyclerView recyclerView;
    AdaptorJob_RV adaptorJob_rv;
    ArrayList<JobdDs.JobdDataDS> JobsDataList = new ArrayList<>();
    FloatingActionButton filterFb;
    LinearLayoutManager layoutManager;
    int count=0;
    public FavouriteFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_joblisting, container, false);
        init(view);
        setRecyclerView();
        return view;
    }



    void setRecyclerView() {
        // A new list, since onDestroyView drops the old one.
        JobsDataList = new ArrayList<>();
        // Reads every stored row, so the list holds all saved jobs.
        List<JobDataDb> list = JobDataDb.listAll(JobDataDb.class);
        JobsDataList.addAll((Collection<? extends JobdDs.JobdDataDS>) MyHelper.fromJson(MyHelper.convertListToString(list), new TypeToken<ArrayList<JobdDs.JobdDataDS>>() {
        }.getType()));

        adaptorJob_rv = new AdaptorJob_RV(JobsDataList, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptorJob_rv);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdapter);
        adaptorJob_rv.setOnListItemClickedListener(new AdaptorJob_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int pos, JobdDs.JobdDataDS item) {

                Intent intent = new Intent(getActivity(), JobsDetailsActivity.class);
                // The details screen gets the full list as JSON plus the tapped position, not just
                // the single item.
                intent.putExtra("list",MyHelper.convertListToString(JobsDataList));
                intent.putExtra("currentPostion",pos);
                intent.putExtra("size",JobsDataList.size());
                intent.putExtra("isFav",true);
                startActivity(intent);

            }
        });


    }


    void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        filterFb = (FloatingActionButton) view.findViewById(R.id.filterFb);
        // The shared layout's filter button has no use here.
        filterFb.hide();



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops references to the destroyed view's objects; setRecyclerView creates new ones when
        // the view is built again.
        recyclerView= null;
        adaptorJob_rv = null;
        JobsDataList = null;
        layoutManager = null;

    }

    public void ResetRecyclerView() {

        // Refills the same list object the adaptor holds, so notifyDataSetChanged shows the new
        // rows.
        JobsDataList.clear();
        List<JobDataDb> list = JobDataDb.listAll(JobDataDb.class);
        JobsDataList.addAll((Collection<? extends JobdDs.JobdDataDS>) MyHelper.fromJson(MyHelper.convertListToString(list), new TypeToken<ArrayList<JobdDs.JobdDataDS>>() {
        }.getType()));
        adaptorJob_rv.notifyDataSetChanged();

    }


}
