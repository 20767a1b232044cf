/*
 * Shows the industry entries stored as JSON in UIApplication.db under Constants.INDUSTRY as an
 * alphabetical list that can be filtered by typing. onCreateView inflates the layout and then
 * calls init to find the views. It then calls setRecyclerView to build the list and adapter, and
 * only after that attaches the filter watcher, because the watcher calls into adaptor_rv. Tapping
 * an entry that has jobs, while a network is available, opens JobListingActivity for that
 * industry's id.
 */
package com.mirabex.pakarmyjobs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobListingActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.adaptors.Adaptor_RV;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class IndustryFragment extends Fragment {

    EditText filterEt;
    RecyclerView recyclerView;
    /**
     * Backing list shared with Adaptor_RV; its contents come from the stored JSON, sorted by name.
     */
    ArrayList<ListModels> IndustryList = new ArrayList<>();
    Adaptor_RV adaptor_rv;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_latest, container, false);
        init(view);
        // Writes the stored ORGANIZATION string to the error log; the value plays no part in
        // building the list.
        Log.e("Data",UIApplication.db.getString(Constants.ORGANIZATION));
        setRecyclerView();
        filterEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Lowercases the typed text before filtering, so typing Bank filters with bank.
                // The filter runs on adaptor_rv, the innermost adapter, not on the animation
                // wrappers around it.
                adaptor_rv.getFilter().filter(charSequence.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }




    /**
     * Clears IndustryList before adding the stored entries, so a view built again lists each once.
     */
    void setRecyclerView(){

        IndustryList.clear();
        IndustryList.addAll((ArrayList<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.INDUSTRY), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));

        // Case-insensitive sort by name, so bank sorts before Energy. Each model needs a non-null
        // name, because compareToIgnoreCase is called on it.
        Collections.sort(IndustryList, new Comparator<ListModels>() {
            @Override
            public int compare(ListModels model1, ListModels model2) {
                return model1.getName().compareToIgnoreCase(model2.getName());
            }
        });

        adaptor_rv=new Adaptor_RV(IndustryList,getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Wraps the adapter first in an alpha adapter and then in a scale adapter, so rows fade
        // and scale in. The RecyclerView holds only the outer wrapper, while the filter and click
        // listener stay on adaptor_rv.
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(adaptor_rv));
        recyclerView.setAdapter(scaleAdapter);
        adaptor_rv.setOnListItemClickedListener(new Adaptor_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int position, ListModels industry) {
                // Connectivity is checked before job_count. With no network the toast appears
                // whatever the count is, and with a count of zero no activity starts.
                if (MyHelper.isNetworkAvailable(getActivity())) {
                    if (industry.getJob_count()>0) {
                        Intent jobListing=new Intent(getActivity(), JobListingActivity.class);
                        // Only iid carries a value from the tapped entry: oid, nid, cid and edu_id
                        // are sent as the string 0. The industry id is sent as a String, so 12
                        // becomes "12", and the name is sent as the title.
                        jobListing.putExtra("oid","0");
                        jobListing.putExtra("nid","0");
                        jobListing.putExtra("iid",industry.getId()+"");
                        jobListing.putExtra("cid","0");
                        jobListing.putExtra("edu_id","0");
                        jobListing.putExtra("title",industry.getName());
                        startActivity(jobListing);
                    }else {
                        Toast.makeText(getActivity(), "No job found!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Not Connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    void init(View view){
        filterEt=(EditText)view.findViewById(R.id.filterEt);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);

    }
}
