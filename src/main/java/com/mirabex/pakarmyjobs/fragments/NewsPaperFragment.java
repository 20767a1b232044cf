/*
 * Shows a two-column grid of newspapers parsed from a JSON list stored under Constants.NEWSPAPER,
 * sorted by name. Text typed in filterEt is lowercased and passed to the adapter's filter. Tapping
 * a paper opens JobListingActivity filtered by that paper's id. It opens only when a connection is
 * available and the paper's job count is above zero; otherwise a toast explains why.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.activities.JobListingActivity;
import com.mirabex.pakarmyjobs.activities.UIApplication;
import com.mirabex.pakarmyjobs.adaptors.Adaptor_Grid_RV;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.ListModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class NewsPaperFragment extends Fragment {

    RecyclerView recyclerView;
    Adaptor_Grid_RV adaptor_rv;
    /**
     * Rebuilt from storage on every view build, not fetched from the network.
     */
    ArrayList<ListModels> NewsPaperList = new ArrayList<>();
    EditText filterEt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        init(view);
        Log.e("Data", UIApplication.db.getString(Constants.ORGANIZATION));
        setRecyclerView();

        filterEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Called on each keystroke with the whole current text, lowercased; the matching
                // itself is done by the adapter.
                adaptor_rv.getFilter().filter(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;


    }

    void setRecyclerView() {
        // Parses the stored list under Constants.NEWSPAPER and puts it in the emptied field list
        // the adapter will wrap, so a view built again lists each paper once.
        NewsPaperList.clear();
        NewsPaperList.addAll((ArrayList<ListModels>) MyHelper.fromJson(UIApplication.db.getString(Constants.NEWSPAPER), new TypeToken<ArrayList<ListModels>>() {
        }.getType()));
        Collections.sort(NewsPaperList, new Comparator<ListModels>() {
            @Override
            public int compare(final ListModels object1, final ListModels object2) {
                // Case is ignored, so "dawn" sorts before "Express", though a plain compareTo
                // would put it after.
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        });
        adaptor_rv = new Adaptor_Grid_RV(NewsPaperList, getActivity());
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adaptor_rv);
        ScaleInAnimationAdapter scaleAdaptor = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdaptor);
        adaptor_rv.setOnListItemClickedListener(new Adaptor_Grid_RV.OnListItemClickedListener() {
            @Override
            public void OnReply(int position, ListModels list) {
                if (MyHelper.isNetworkAvailable(getActivity())) {
                    if (list.getJob_count() > 0) {
                        Intent in = new Intent(getActivity(), JobListingActivity.class);
                        // Only nid carries a value; the other four ids are "0", and the paper's
                        // name becomes the title.
                        in.putExtra("oid", "0");
                        in.putExtra("nid", "" + list.getId());
                        in.putExtra("iid", "0");
                        in.putExtra("cid", "0");
                        in.putExtra("edu_id", "0");
                        in.putExtra("title", list.getName());
                        startActivity(in);

                    } else {
                        Toast.makeText(getActivity(), "No job found!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Not Connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void init(View view) {
        filterEt = view.findViewById(R.id.filterEt);
        recyclerView = view.findViewById(R.id.recyclerView);
    }
}
